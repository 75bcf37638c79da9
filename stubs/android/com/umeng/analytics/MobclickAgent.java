/* Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent; stubbed with the rest of Umeng): only what this app calls; every call is a no-op, nothing is sent. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum EScenarioType { E_UM_NORMAL }

    public static void setDebugMode(boolean debug) {
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void setCatchUncaughtExceptions(boolean catchExceptions) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
