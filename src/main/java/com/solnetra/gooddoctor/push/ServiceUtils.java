package com.solnetra.gooddoctor.push;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceUtils {

	/**
	 * 判断名为 className 的服务是否正在运行
	 */
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo info : activityManager.getRunningServices(Integer.MAX_VALUE)) {
			if (className.equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

}
