package com.solnetra.gooddoctor.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 由推送消息（topic appName:startService / appName:stopService）启动和停止的后台服务
 */
public class NotificationService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
