/*
 * Converts dp and sp sizes to pixels from the context's display metrics; dp2px and dip2px both
 * just call dpToPx.
 */
package com.solnetra.gooddoctor.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp/sp与像素的换算
 */
public class DensityHelper {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * 文字大小sp转像素
     */
    public static int toPixels(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
