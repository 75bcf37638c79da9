/* Stand-in for the Alibaba IM kit (OpenIM "mobileim", not served by any registry): only what activity.WxChattingActvity calls.
   No IM service runs here: the chat screen opens with an empty chat fragment. */
package com.alibaba.wxlib.util;

public class SysUtil {

    /** Whether the kit runs in its debug mode, which shows extra toasts; it does not here. */
    public static boolean isDebug() {
        return false;
    }
}
