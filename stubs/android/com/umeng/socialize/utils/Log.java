/* Stand-in for the Umeng social SDK's log helper (com.umeng.socialize.utils.Log, not on Maven Central): writes to android.util.Log. */
package com.umeng.socialize.utils;

public class Log {

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
