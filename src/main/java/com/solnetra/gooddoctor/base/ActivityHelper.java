/*
 * Stores Serializable values by key as files under the app's files directory, one file per key, so
 * they outlive the process. A singleton bound to the application context holds that directory. put
 * overwrites the key's file, and readObject, getCache and getServices all read it back, returning
 * null when the file is missing or cannot be deserialized. Failures are printed, never thrown.
 */
package com.solnetra.gooddoctor.base;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 页面间共享数据的文件缓存：对象序列化后按键保存在应用文件目录（files/activity_helper，清理缓存不会删除）中
 * （例如首页把服务类型列表保存在键 "5" 下，详情页再读出）
 */
public class ActivityHelper {

    private static ActivityHelper instance;

    private final File cacheDir;

    private ActivityHelper(Context context) {
        cacheDir = new File(context.getFilesDir(), "activity_helper");
        cacheDir.mkdirs();
    }

    public static synchronized ActivityHelper getInstance(Context context) {
        if (instance == null) {
            // Uses the application context so the singleton does not keep the first caller's
            // Activity alive.
            instance = new ActivityHelper(context.getApplicationContext());
        }
        return instance;
    }

    public static ActivityHelper get(Context context) {
        return getInstance(context);
    }

    public void put(String key, Serializable value) {
        // Recreated on each write in case the directory was removed after construction.
        cacheDir.mkdirs();
        ObjectOutputStream out = null;
        try {
            // The key is used directly as the file name, so it must be a valid single file name;
            // writing the same key again replaces the old file.
            out = new ObjectOutputStream(new FileOutputStream(new File(cacheDir, key)));
            out.writeObject(value);
        } catch (Exception e) {
            // A failed write is swallowed; a half-written file then makes readObject fail and
            // return null.
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读出键对应的对象，没有缓存或读取失败时返回null
     */
    public Object readObject(String key) {
        File file = new File(cacheDir, key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // The caller casts the result; a class that changed since the write fails here and
            // also yields null.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Object getCache(String key) {
        return readObject(key);
    }

    public Object getServices(String key) {
        return readObject(key);
    }
}
