/* Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app; the served versions are too new, and no payment can run here).
   payV2 answers at once, without network: "cancelled" (resultStatus 6001) unless a test has called setPayForTests(true);
   then "paid" (resultStatus 9000) and paidHook, if set, is told the order string. */
package com.alipay.sdk.app;

import android.app.Activity;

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
        if (paid && hook != null) {
            hook.onPaid(orderInfo);
        }
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paid ? "" : "用户取消");
        return result;
    }
}
