/*
 * Runs queued network tasks one at a time on a background thread and passes each result to the
 * activity AppManager returns for the name LoadingActivity. Callers enqueue through the static
 * newTask. The thread started in onStart polls the shared list and runs its first task through
 * ApiClient according to the task's return type. The result or exception is posted to a Handler
 * that calls refresh. onDestroy clears isrun, which ends the loop after its current pass.
 */
package com.solnetra.gooddoctor.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppManager;
import com.solnetra.gooddoctor.net.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class MainService extends Service implements Runnable {
	/** 标记服务是否在运行 */
	public static boolean isrun = false;

	/** 所有任务列表 */
	private static ArrayList<Task> allTask = new ArrayList();

	AppContext application;

	/**
	 * Stops the loop from picking a head while doTask runs; the running task stays first in the
	 * list until doTask removes it after the request.
	 */
	private boolean doTaskFlag = false;

	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * 将需要与MainService交互的Activity加入
	 * 
	 * @param ia
	 */
	public static void addActivity(BaseActivity ia) {
		AppManager.getAppManager().addActivity(ia);
	}

	/**
	 * 从交互列表中删除不必要交互的Activity
	 * 
	 * @param ia
	 */
	public static void removeActivity(BaseActivity ia) {
		AppManager.getAppManager().finishActivity(ia);
	}

	/**
	 * 将任务添加到任务列表中
	 * 
	 * @param ts
	 */
	public static void newTask(Task ts) {
		synchronized (allTask) {
			allTask.add(ts);
		}
	}

	/**
	 * 把任务结果交给LoadingActivity刷新界面
	 */
	private final Handler hand = new Handler() {
		// Runs on the looper of the thread that created the service; any exception from the lookup
		// or from refresh is caught and only logged.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.d("MainService", "hand receive an messege ..and msg.what="
					+ msg.what);

			try {
				AppManager.getAppManager()
						.getActivityByName("LoadingActivity").refresh(
						msg.what, msg.obj, msg.arg1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public void onCreate() {
		super.onCreate();
		application = (AppContext) getApplication();
	}

	public void onDestroy() {
		super.onDestroy();
		isrun = false;
	}

	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		isrun = true;
		// Each onStart call starts another worker thread, and all of them share the static list
		// and isrun.
		Thread t = new Thread(this);
		t.start();
	}

	public void run() {
		while (isrun) {

			Task head = null;
			synchronized (allTask) {
				if (allTask.size() > 0 && !doTaskFlag) {
					Log.i("MainService1",allTask.size()+"......" + allTask.get(0).toString());
					head = allTask.get(0);
				}
			}
			if (head != null) {
				doTask(head);
			} else {
				try {
					// Idle polling interval, so a task queued into an empty list may wait up to
					// two seconds before it starts.
					Thread.sleep(2000l);
				} catch (Exception e) {
				}
			}
		}
	}

	private void doTask(Task ts) {
		doTaskFlag = true;
		Message message = hand.obtainMessage();
		AppContext ac = (AppContext) getApplication();
		Object data = null;
		switch (ts.getReturnType()) {
		case Task.RETURN_TYPE_BEAN:
			try {
				data = ApiClient.requestBeanData(ac, ts.getTaskParam(), ts
						.getBizName(), ts.getBeanCls(), ts
						.getMethodName());
				// arg1 tells refresh the outcome: 1 with the result in obj, -1 with the exception
				// in obj.
				message.arg1 = 1;
				message.obj = data;
			} catch (Exception e) {
				e.printStackTrace();
				message.arg1 = -1;
				message.obj = e;
			}
			break;

		case Task.RETURN_TYPE_LIST:
			try {
				data = ApiClient.getDataList(ac, ts.getTaskParam(), ts
						.getBizName(), ts.getBeanCls(), ts
						.getMethodName());
				message.arg1 = 1;
				message.obj = data;
			} catch (Exception e) {
				e.printStackTrace();
				message.arg1 = -1;
				message.obj = e;
			}
			break;

		case Task.RETURN_TYPE_STRING:
			try {
				data = ApiClient.requestStringData(ac, ts.getTaskParam(), ts
						.getBizName(), ts.getBeanCls(), ts
						.getMethodName());
				message.arg1 = 1;
				message.obj = data;
			} catch (Exception e) {
				e.printStackTrace();
				message.arg1 = -1;
				message.obj = e;
			}
			break;

		// An unknown return type still removes the task and sends a message with arg1 0 and a null
		// obj.
		default:
			break;
		}
		
		Log.d("MainService", "currrent msg is" + message);
		synchronized (allTask) {
			allTask.remove(ts);
		}
		hand.sendMessage(message);
		doTaskFlag = false;
	}

}
