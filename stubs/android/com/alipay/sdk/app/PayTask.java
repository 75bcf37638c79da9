/* Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app; the served versions are too new, and no payment can run here).
   payV2 answers at once: "cancelled" (resultStatus 6001) unless a test has called setPayForTests(true); then it plays Alipay
   paying the order string: it tells the merchant's server at the order string's notify_url, as Alipay's asynchronous notice
   does (a form POST with out_trade_no, total_amount and trade_status TRADE_SUCCESS), and answers "paid" (resultStatus 9000). */
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class PayTask {
    private static volatile boolean pay;

    /** Tests only: true makes payV2 answer "paid", false (the default) "cancelled". */
    public static void setPayForTests(boolean paid) {
        pay = paid;
    }

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        boolean paid = pay;
        if (paid) {
            notifyMerchant(orderInfo);
        }
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paid ? "" : "用户取消");
        return result;
    }

    /** Alipay's notice of the paid trade, sent to the notify_url the merchant's server put into the order string. */
    private static void notifyMerchant(String orderInfo) {
        try {
            Map<String, String> order = new HashMap<String, String>();
            for (String pair : orderInfo.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) order.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            String notifyUrl = order.get("notify_url");
            if (notifyUrl == null || order.get("biz_content") == null) return;
            JSONObject biz = new JSONObject(order.get("biz_content"));
            Map<String, String> notice = new LinkedHashMap<String, String>();
            notice.put("notify_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            notice.put("notify_type", "trade_status_sync");
            notice.put("notify_id", Long.toHexString(System.nanoTime()));
            notice.put("app_id", String.valueOf(order.get("app_id")));
            notice.put("charset", "utf-8");
            notice.put("version", "1.0");
            notice.put("trade_no", "2088" + System.currentTimeMillis());
            notice.put("out_trade_no", biz.getString("out_trade_no"));
            notice.put("trade_status", "TRADE_SUCCESS");
            notice.put("total_amount", biz.getString("total_amount"));
            notice.put("receipt_amount", biz.getString("total_amount"));
            notice.put("subject", biz.optString("subject"));
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> e : notice.entrySet()) {
                if (form.length() > 0) form.append('&');
                form.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            post(notifyUrl, "application/x-www-form-urlencoded;charset=utf-8", form.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void post(String url, String type, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            OutputStream out = c.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; in != null && (n = in.read(buf)) > 0; ) answer.write(buf, 0, n);
            if (in != null) in.close();
            c.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
