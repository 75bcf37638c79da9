/*
 * Reads and writes the app's default SharedPreferences, choosing the typed getter or setter from
 * the runtime class of the value passed in.
 */
package com.solnetra.gooddoctor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences读写，值的类型由默认值/写入值的类型决定（String、Integer、Boolean、Float、Long）
 */
public class PreferenceUtils {

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The default must have the type the key was stored with, or SharedPreferences throws
        // ClassCastException. A String or null default reaches getString.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, such as Double, lands here, and the cast throws ClassCastException.
            editor.putString(key, (String) value);
        }
        // commit writes synchronously on the calling thread and returns whether the write
        // succeeded.
        editor.commit();
    }
}
