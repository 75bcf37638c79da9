package com.solnetra.gooddoctor.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.activity.MyMessageActivity;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.ApiUrls;
import com.solnetra.gooddoctor.base.RequestData;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;
import com.shizhefei.task.TaskHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 由推送消息（topic appName:startService / appName:stopService）启动和停止的后台服务：
 * 运行期间在通知栏显示未读消息数，点击打开我的消息；停止时收回通知
 */
public class NotificationService extends Service {

	private static final int NOTIFICATION_ID = 1;
	private static final String CHANNEL_ID = "message";

	private TaskHelper<Object> requestManager = new TaskHelper<>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		RequestData requestData = new RequestData(ApiUrls.GET_UMENG_COUNT,
				new HashMap<String, String>(), 63, 0);
		requestManager.execute(new ApiRequest(requestData, (AppContext) getApplication()), countCallback);
		return super.onStartCommand(intent, flags, startId);
	}

	private ICallback<String> countCallback = new ICallback<String>() {

		@Override
		public void onPreExecute(Object arg0) {
		}

		@Override
		public void onProgress(Object arg0, int arg1, long arg2, long arg3, Object arg4) {
		}

		@Override
		public void onPostExecute(Object arg0, Code requestState, Exception e, String s) {
			if (requestState == Code.SUCCESS) {
				try {
					showCount(new JSONObject(s).getInt("res"));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
	};

	/**
	 * 通知栏显示未读消息数
	 */
	private void showCount(int count) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		Intent intent = new Intent(this, MyMessageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		builder.setSmallIcon(R.mipmap.ic_launcher)
				.setContentTitle(getString(R.string.app_name))
				.setContentText("您有" + count + "条未读消息")
				.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE));
		manager.notify(NOTIFICATION_ID, builder.build());
	}

	@Override
	public void onDestroy() {
		requestManager.destroy();
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
		super.onDestroy();
	}

}
