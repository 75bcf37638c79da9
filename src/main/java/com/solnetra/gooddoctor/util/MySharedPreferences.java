package com.solnetra.gooddoctor.util;

import android.content.Context;

/**
 * 按文件名读取、清空 SharedPreferences（如 "push" 文件）
 */
public class MySharedPreferences {

    /**
     * 文件 file 中 key 的整数值，没有时为 0
     */
    public static int getSharePreInt(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, 0);
    }

    /**
     * 清空文件 file 的全部内容
     */
    public static void deleteFile(Context context, String file) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
