/*
 * Reports whether external storage is mounted, gives its root path, and measures free space on
 * external or internal data storage with StatFs. Both free-space methods count available blocks
 * minus four, times the block size.
 */
package com.solnetra.gooddoctor.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 判断android中是否有外存的工具类
 */
public class StorageUtils {

    private StorageUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 判断外部存储(SD卡)是否可用
     */
    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
        return  Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取外部存储根目录的绝对路径（以分隔符结尾）
     */
    public static String getExternalStorageRoot() {
        // The trailing separator is part of the prefix that getAvailableSize matches paths
        // against.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /**
     * 获取SD卡的剩余空间
     */
    public static long getAvailableSdCardSize() {
        long l = 0L;
        if (isExternalStorageMounted()) {
            StatFs statFs = new StatFs(getExternalStorageRoot());
            // Four blocks are held back: 1000 free blocks of 4096 bytes give 996*4096 = 4,079,616
            // bytes. When storage is not mounted the result stays 0.
            l = (statFs.getAvailableBlocks() - 4L) * statFs.getBlockSize();
        }
        return l;
    }

    public static long getAvailableSize(String path) {
        // Any path starting with the external root is measured there; every other path is measured
        // against the data directory, wherever it really lives.
        String directory = (path.startsWith(getExternalStorageRoot())) ? getExternalStorageRoot() : Environment.getDataDirectory().getAbsolutePath();
        StatFs stat = new StatFs(directory);
        long blockSize = stat.getBlockSize();
        // The block count is widened to long, so the product with the block size does not overflow
        // int on large volumes.
        long availableBlocks = stat.getAvailableBlocks() - 4;
        return availableBlocks * blockSize;
    }

    public static String getRootDirectoryPath() {
        return Environment.getRootDirectory().getAbsolutePath();
    }
}
