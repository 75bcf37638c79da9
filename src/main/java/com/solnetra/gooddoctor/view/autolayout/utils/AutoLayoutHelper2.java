/*
 * Text-size hooks that change nothing: both size methods return their pixel argument as given, and
 * isAutoSized always reports false.
 */
package com.solnetra.gooddoctor.view.autolayout.utils;

import android.widget.TextView;

/**
 * 文字大小的适配：字号以sp书写，读出的px已按屏幕密度换算，无需再缩放
 */
public class AutoLayoutHelper2 {

    /**
     * 文字是否已经被适配过（本应用不另行缩放文字，所以总是false）
     */
    public static boolean isAutoSized(TextView textView) {
        return false;
    }

    /**
     * 适配后的文字大小（px）
     */
    public static int getAutoTextSize(int textSizePx) {
        // Identity mapping, so the auto and plain sizes are always equal; for example, 42 returns
        // 42.
        return textSizePx;
    }

    /**
     * 不做适配的文字大小（px）
     */
    public static int getPlainTextSize(int textSizePx) {
        return textSizePx;
    }
}
