/* Stand-in for the Alibaba IM kit (OpenIM "mobileim", not served by any registry): only what activity.WxChattingActvity calls.
   No IM service runs here: the chat screen opens with an empty chat fragment. */
package com.alibaba.wxlib.track;

/** The kit's timing tracker; nothing is reported here. */
public class Tracker {

    public static void startSession(String session) {
    }

    /** Starts timing a step; the returned handle ends it. */
    public static Object beginStep(String name, String step) {
        return name + "/" + step;
    }

    public static void endStep(Object handle, int result, String name) {
    }
}
