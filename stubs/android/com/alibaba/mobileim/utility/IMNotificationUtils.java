/* Stand-in for the Alibaba IM kit (OpenIM "mobileim", not served by any registry): only what activity.WxChattingActvity calls.
   No IM service runs here: the chat screen opens with an empty chat fragment. */
package com.alibaba.mobileim.utility;

import android.content.Context;
import android.widget.Toast;

public class IMNotificationUtils {
    private static final IMNotificationUtils instance = new IMNotificationUtils();

    public static IMNotificationUtils getInstance() {
        return instance;
    }

    public void showToast(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
