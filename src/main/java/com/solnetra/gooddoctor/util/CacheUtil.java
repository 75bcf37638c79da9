package com.solnetra.gooddoctor.util;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 应用缓存目录的大小统计与清理
 */
public class CacheUtil {

    /**
     * 缓存目录的大小，如 "1.25MB"
     */
    public static String formatCacheSize(File dir) {
        long size = getFolderSize(dir);
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        }
        return df.format(size / (1024.0 * 1024.0)) + "MB";
    }

    /**
     * 缓存大小，单位MB（向上取整），用作清理进度的总数
     */
    public static int getCacheSize(Context context) {
        return (int) Math.ceil(getFolderSize(context.getCacheDir()) / (1024.0 * 1024.0));
    }

    /**
     * 删除缓存目录下的全部文件
     */
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
