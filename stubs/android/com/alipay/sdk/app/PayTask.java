/* Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app; the served versions are too new, and no payment can run here).
   payV2 answers at once: "cancelled" (resultStatus 6001) unless a test has called setPayForTests(true); then "paid"
   (resultStatus 9000), and first, as Alipay does for a merchant, it posts the payment notice to the order string's
   notify_url (out_trade_no, total_amount, trade_status TRADE_SUCCESS); paidHook, if set, is told the order string. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean pay;

    /** Called on a "paid" answer with the order string; for notifying a backend stand-in (nothing sets it yet). */
    public interface PaidHook {
        void onPaid(String orderInfo);
    }

    public static volatile PaidHook paidHook;

    /** Tests only: true makes payV2 answer "paid", false (the default) "cancelled". */
    public static void setPayForTests(boolean paid) {
        pay = paid;
    }

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        boolean paid = pay;
        PaidHook hook = paidHook;
        if (paid) {
            notifyMerchant(orderInfo);
        }
        if (paid && hook != null) {
            hook.onPaid(orderInfo);
        }
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paid ? "" : "用户取消");
        return result;
    }

    /** Alipay's asynchronous notice to the merchant's server, sent to the notify_url the merchant put in the order string. */
    private static void notifyMerchant(String orderInfo) {
        Map<String, String> order = new HashMap<String, String>();
        try {
            for (String pair : orderInfo.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) order.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            String notifyUrl = order.get("notify_url");
            if (notifyUrl == null || notifyUrl.isEmpty()) return;
            String body = "notify_type=trade_status_sync&trade_status=TRADE_SUCCESS"
                    + "&out_trade_no=" + URLEncoder.encode(String.valueOf(order.get("out_trade_no")), "UTF-8")
                    + "&total_amount=" + URLEncoder.encode(String.valueOf(order.get("total_amount")), "UTF-8")
                    + "&trade_no=" + System.currentTimeMillis();
            HttpURLConnection http = (HttpURLConnection) new URL(notifyUrl).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            OutputStream out = http.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            http.getResponseCode();
            http.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
