/*
 * Handles each incoming Umeng push: it parses the body into a UMessage, logs it and records a
 * click. It then reads a "topic" from the custom payload to start or stop NotificationService. A
 * running check before each action skips the call when the service is already in the wanted state.
 */
package com.solnetra.gooddoctor.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * Receives Umeng push messages; the custom "topic" starts or stops
 * {@link NotificationService}.
 */
public class MyPushIntentService extends UmengBaseIntentService {
	private static final String TAG = MyPushIntentService.class.getName();

	@Override
	public void onMessage(Context context, Intent intent) {
		try {
			String message = intent.getStringExtra("body");
			UMessage msg = new UMessage(new JSONObject(message));
			Log.d(TAG, "message=" + message); // 消息体
			Log.d(TAG, "custom=" + msg.custom); // 自定义消息的内容
			Log.d(TAG, "title=" + msg.title); // 通知标题
			Log.d(TAG, "text=" + msg.text); // 通知内容

			// 记录消息点击
			UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);

			// The topics compared are exactly "appName:startService" and "appName:stopService",
			// and any other topic does nothing.
			String appName = "appName";

			// topic自定义
			String topic = new JSONObject(msg.custom).getString("topic");
			// getString above throws when custom is not JSON or lacks a topic key, so such
			// messages end in the catch after the click has been tracked.
			Log.d(TAG, "topic="+topic);
			if (topic != null && topic.equals(appName + ":startService")) {
				// 查询 NotificationService 是否正常运行
				if (ServiceUtils.isServiceRunning(
						context,
						NotificationService.class.getName())) {

					return ;
				}

				Intent intentService = new Intent();
				intentService.setClass(context, NotificationService.class);
				context.startService(intentService);

			} else if (topic != null && topic.equals(appName + ":stopService")) {
				// 查询 NotificationService 是否正常运行
				if (!ServiceUtils.isServiceRunning(
						context,
						NotificationService.class.getName())) {

					return ;
				}

				Intent intentService = new Intent();
				intentService.setClass(context, NotificationService.class);
				context.stopService(intentService);

			}

		} catch (Exception e) {
            // Any failure, including a malformed body, is only logged, and the message is dropped.
            Log.e(TAG, e.getMessage());
		}
	}

}
