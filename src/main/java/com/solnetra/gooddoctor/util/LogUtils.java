package com.solnetra.gooddoctor.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {

	public static boolean enabled = true;  // 为了控制log日志的输出，可以在这里设置
	private static final String TAG = "way"; // 默认的tag

    private LogUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 用默认tag打印日志的四个函数，分别是
     * <b> 1.Log.i(String) <br>
     * 2.Log.d(String) <br>
     * 3.Log.e(String) <br>
     * 4.Log.v(String)
     *
     * @param msg 需要输出的日志
     */
    public static void info(String msg) {
        if (enabled)
            Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        if (enabled)
            Log.d(TAG, msg);
    }

    public static void error(String msg) {
        if (enabled)
            Log.e(TAG, msg);
    }

    public static void verbose(String msg) {
        if (enabled)
            Log.v(TAG, msg);
    }

    /**
     * 用自定的tag打印日志的四个函数，分别是
     * <b>
     * 1.Log.i(String,String) <br>
     * 2.Log.d(String,String) <br>
     * 3.Log.e(String,String) <br>
     * 4.Log.v(String,String)
     *
     * @param tag 自定义的tag
     * @param msg 需要输出的日志
     */
    public static void logInfoWithTag(String tag, String msg) {
        if (enabled)
            Log.i(tag, msg);
    }

    public static void logDebugWithTag(String tag, String msg) {
        if (enabled)
            Log.d(tag, msg);
    }

    public static void logErrorWithTag(String tag, String msg) {
        if (enabled)
            Log.e(tag, msg);
    }

    public static void logVerboseWithTag(String tag, String msg) {
        if (enabled)
            Log.v(tag, msg);
    }
}
