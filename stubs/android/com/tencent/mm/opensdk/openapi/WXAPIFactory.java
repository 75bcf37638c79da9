/* Stand-in for the WeChat open SDK (com.tencent.mm.opensdk; the served versions are too new). No WeChat app runs here:
   sendReq of a pay request plays WeChat and answers at once by starting the app's <package>.wxapi.WXPayEntryActivity with
   the result, which the activity reads back through handleIntent. The answer is "cancelled" (errCode -2) unless a test has
   called setPayForTests(true); then it is "paid" (errCode 0), and first WeChat's notice goes to the merchant's server as the
   real service sends it: an XML POST (return_code, result_code, out_trade_no, total_fee) to the notify address. The stand-in
   backend mints the prepay id with that address in it: "wx" + Base64URL of "notify_url|out_trade_no|total_fee". */
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public class WXAPIFactory {
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static volatile boolean pay;

    /** Tests only: true makes WeChat pay answer "paid", false (the default) "cancelled". */
    public static void setPayForTests(boolean paid) {
        pay = paid;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq)) {
                    return false;
                }
                boolean paid = pay;
                if (paid) {
                    notifyMerchant(((PayReq) req).prepayId);
                }
                Intent intent = new Intent();
                intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.putExtra(EXTRA_ERR_CODE, paid ? 0 : -2);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
                handler.onResp(resp);
                return true;
            }
        };
    }

    /** WeChat's payment notice to the notify address carried by the prepay id (sent off the caller's thread, awaited). */
    private static void notifyMerchant(String prepayId) {
        if (prepayId == null || !prepayId.startsWith("wx")) return;
        final String[] parts;
        try {
            parts = new String(Base64.decode(prepayId.substring(2), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP), "UTF-8").split("\\|");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return;
        }
        if (parts.length != 3) return;
        final String xml = "<xml><appid><![CDATA[stand-in]]></appid><mch_id><![CDATA[stand-in]]></mch_id>"
                + "<nonce_str><![CDATA[" + Long.toHexString(System.nanoTime()) + "]]></nonce_str>"
                + "<return_code><![CDATA[SUCCESS]]></return_code><result_code><![CDATA[SUCCESS]]></result_code>"
                + "<out_trade_no><![CDATA[" + parts[1] + "]]></out_trade_no><total_fee>" + parts[2] + "</total_fee>"
                + "<transaction_id><![CDATA[4200" + System.currentTimeMillis() + "]]></transaction_id>"
                + "<trade_type><![CDATA[APP]]></trade_type></xml>";
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(parts[0]).openConnection();
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
                    OutputStream out = c.getOutputStream();
                    out.write(xml.getBytes("UTF-8"));
                    out.close();
                    InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
                    if (in != null) {
                        while (in.read() >= 0) {
                            // the merchant's acknowledgement is not needed here
                        }
                        in.close();
                    }
                    c.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
