/* Stand-in for the Alibaba IM kit (OpenIM "mobileim", not served by any registry): only what activity.WxChattingActvity calls.
   No IM service runs here: the chat screen opens with an empty chat fragment. */
package com.alibaba.mobileim.kit.common;

import android.content.Context;

public class IMUtility {

    /** Whether the kit runs inside Alibaba's travel app, which needs a workaround; never here. */
    public static boolean isTrip(Context context) {
        return false;
    }
}
