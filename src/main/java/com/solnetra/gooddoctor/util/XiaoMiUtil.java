/*
 * Reads the given package's manifest meta-data through PackageManager to tell which distribution
 * channel the build was packaged for.
 */
package com.solnetra.gooddoctor.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 判断安装包是否为小米应用商店的渠道包
 */
public class XiaoMiUtil {

    /**
     * 包 packageName 的渠道（meta-data UMENG_CHANNEL）为 xiaomi 时为 true
     */
    public static boolean isXiaoMi(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // metaData is null when the manifest has no meta-data. A missing key gives null, which
            // equalsIgnoreCase treats as no match.
            return info.metaData != null && "xiaomi".equalsIgnoreCase(info.metaData.getString("UMENG_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed gives false.
            return false;
        }
    }
}
