/* Stand-in for the WeChat open SDK (com.tencent.mm.opensdk; the served versions are too new). No WeChat app runs here:
   sendReq of a pay request plays WeChat and answers at once by starting the app's <package>.wxapi.WXPayEntryActivity with
   the result, which the activity reads back through handleIntent. The answer is "cancelled" (errCode -2) unless a test has
   called setPayForTests(true); then it is "paid" (errCode 0) and paidHook, if set, is told the prepay id. */
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static volatile boolean pay;

    /** Called on a "paid" answer with the request's prepay id; for notifying a backend stand-in (a test sets it). */
    public interface PaidHook {
        void onPaid(String prepayId);
    }

    public static volatile PaidHook paidHook;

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
                PaidHook hook = paidHook;
                if (paid && hook != null) {
                    hook.onPaid(((PayReq) req).prepayId);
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
}
