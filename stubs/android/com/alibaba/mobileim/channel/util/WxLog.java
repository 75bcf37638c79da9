/* Stand-in for the Alibaba IM kit (OpenIM "mobileim", not served by any registry): only what activity.WxChattingActvity calls.
   No IM service runs here: the chat screen opens with an empty chat fragment. */
package com.alibaba.mobileim.channel.util;

import android.util.Log;

public class WxLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
