/*
 * Shows short toasts; showShortText just calls show.
 */
package com.solnetra.gooddoctor.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时提示
 */
public class ToastUtils {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showShortText(Context context, String text) {
        show(context, text);
    }
}
