package com.solnetra.gooddoctor.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 旧版界面的页面缓存（logic.BaseActivity 的 mCache，键见 logic.ACacheID）：
 * 对象序列化后存在应用缓存目录下，可带有效期（秒），过期后读出为 null 并删除
 */
public class ACache {

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    /**
     * 长期保存
     */
    public void put(String key, Serializable value) {
        put(key, value, -1);
    }

    /**
     * 保存 saveTime 秒；saveTime 不大于 0 时长期保存
     */
    public void put(String key, Serializable value, int saveTime) {
        long deadline = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : -1;
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)));
            try {
                out.writeUTF(key);
                out.writeLong(deadline);
                out.writeObject(value);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            file(key).delete();
        }
    }

    /**
     * 保存的对象；没有、已过期或读不出时为 null
     */
    public Object getAsObject(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
            try {
                if (!key.equals(in.readUTF())) {
                    return null;
                }
                long deadline = in.readLong();
                if (deadline > 0 && System.currentTimeMillis() > deadline) {
                    in.close();
                    f.delete();
                    return null;
                }
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean remove(String key) {
        return file(key).delete();
    }
}
