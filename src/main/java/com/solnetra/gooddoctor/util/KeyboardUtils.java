/*
 * Shows, hides and checks the soft keyboard through the InputMethodManager, fetched from the given
 * context on each call.
 */
package com.solnetra.gooddoctor.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 键盘工具类
 *
 */
public class KeyboardUtils {

    /**
     * 显示键盘
     * @param editText
     * @param context
     */
    public static void showKeyboard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        // The forced toggle also brings up the keyboard when showSoftInput is ignored because the
        // view can't take input yet. Being a toggle, it can close a keyboard that is already open.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 隐藏键盘
     * @param editText
     * @param context
     */
    public static void hideKeyboard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the EditText's window token, so it only takes effect while the view is
        // attached to a window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    /**
     * 当前键盘是否录入
     * @param context
     * @return
     * */
    public static boolean isKeyboardActive(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() with no view reports whether any view is active for the input method, not
        // whether the keyboard is on screen.
        return imm.isActive();
    }
}
