/*
 * Loads the current user's own records for the registration screen on a background thread and
 * reports the outcome to the UI thread through the shared requsetHandler. onCreate runs
 * initHandler and initView before loadData(1), because loadData starts the spinner and its worker
 * thread posts to the handler. The parsed response is kept in the `all` field. Both the success
 * message and the failure message stop the refresh spinner.
 */
package com.solnetra.gooddoctor.ui;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.GuahaoDoctorsAll;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.swipe.SwipyRefreshLayout;

import java.util.HashMap;

/**
 * 挂号报名
 */
public class GuahaoOrderActivity extends BaseActivity {
	private SwipyRefreshLayout swipeRefreshLayout;
	private ListView lv_order;

	private GuahaoDoctorsAll all;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guahao_order);
		initHandler();
		initView();
		loadData(1);
	}

	@Override
	public void init() {
		
	}

	@Override
	public void refresh(Object... param) {
		
	}

	private void initHandler() {
		requsetHandler = new MyHandler(this) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// -1 is the failure code set in loadData's catch block; msg.obj carries the
				// AppException, which shows its own toast.
				case -1:
					((AppException) msg.obj).makeToast(application);
					swipeRefreshLayout.setRefreshing(false);
					break;
				// 296 is the success code; `all` was already assigned on the worker thread, so
				// here only the spinner is stopped.
				case 296:
					swipeRefreshLayout.setRefreshing(false);
					break;

				default:
					break;
				}
			}
		};
	}

	private void initView() {
		swipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.guahao_order_swipe);
		lv_order = (ListView) findViewById(R.id.guahao_order_list);
	}

	private void loadData(final int pageIndex) {
		swipeRefreshLayout.setRefreshing(true);
		// The network call runs off the UI thread and touches no views; its result reaches the UI
		// only through the Message sent to requsetHandler.
		new Thread() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				Message msg = new Message();
				try {
					HashMap<String, Object> params = ApiClient
							.getShareParams(application);
					// The page number and a fixed page size of 20 are added to the common
					// parameters returned by ApiClient.getShareParams.
					params.put("page_no", pageIndex);
					params.put("page_size", 20);
					// 自己的数据
					all = (GuahaoDoctorsAll) ApiClient.requestBeanData(application, params, "service/service/myQyiwRequire", GuahaoDoctorsAll.class, "getDetail");
					msg.what = 296;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				requsetHandler.sendMessage(msg);
			}
		}.start();
	}
}
