package com.solnetra.gooddoctor.util;

import android.content.Context;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.text.DecimalFormat;

import okhttp3.Call;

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

    /**
     * 语音 url 是否已下载到 SoundFiles.SOUND_DIR（文件名为 url 的 MD5）
     */
    public static boolean checkSoundExist(String url) {
        return SoundFiles.soundFileExists(url);
    }

    /**
     * 后台把语音 url 下载到 SoundFiles.SOUND_DIR，文件名为 url 的 MD5；已下载的不再下载
     */
    public static void downloadSoundFile(Context context, String url) {
        if (checkSoundExist(url)) {
            return;
        }
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(SoundFiles.SOUND_DIR, MD5.MD5Encode(url)) {
            @Override
            public void onError(Call call, Exception e, int id) {
                new File(SoundFiles.SOUND_DIR, MD5.MD5Encode(url)).delete();
            }

            @Override
            public void onResponse(File response, int id) {
            }
        });
    }
}
