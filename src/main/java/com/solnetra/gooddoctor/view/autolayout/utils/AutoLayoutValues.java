/*
 * Tells whether a TypedValue holds a dimension such as dp, sp or px.
 */
package com.solnetra.gooddoctor.view.autolayout.utils;

import android.util.TypedValue;

/**
 * 屏幕适配用到的数值判断
 */
public class AutoLayoutValues {

    /**
     * 是否为尺寸值（如 14sp、12dp、20px）
     */
    public static boolean isDimensionValue(TypedValue value) {
        // A null value is treated as not a dimension instead of throwing; type alone decides, so
        // the unit is not checked.
        return value != null && value.type == TypedValue.TYPE_DIMENSION;
    }
}
