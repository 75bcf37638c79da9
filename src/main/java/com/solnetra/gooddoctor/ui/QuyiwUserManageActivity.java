/*
 * Lists users in a pull-to-refresh list that starts from the "list" extra. It reloads from
 * Qyiw/getUseeDoc on a top pull, on a 306 reply, and when request 91 or 92 returns 1. Worker
 * threads post to requsetHandler. Code 303 replaces both list and adapter, 306 follows a
 * default-user request made through refresh("check", id), and -1 shows the error. Each load that
 * finds a user with is_used 1 sets this activity's result to 1, carrying that user.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.QuyiwUserAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.QuyiwUser;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.swipe.SwipyRefreshLayout;
import com.solnetra.gooddoctor.swipe.SwipyRefreshLayoutDirection;
import com.solnetra.gooddoctor.view.MyMesureListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuyiwUserManageActivity extends BaseActivity implements View.OnClickListener {

	private QuyiwUserAdapter adapter;
	private TextView tv_add;
	private MyMesureListView lv_user;
	private SwipyRefreshLayout swipeRefreshLayout;
	/**
	 * This empty list is replaced in onCreate by the extra, which is null when the extra is
	 * absent.
	 */
	private List<QuyiwUser> list = new ArrayList<QuyiwUser>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quyiw_user_manage);

		list = (List<QuyiwUser>) getIntent().getSerializableExtra("list");

		initHandler();
		initView();
	}

	// 初始化Handler
	@SuppressWarnings("unchecked")
	private void initHandler() {
		requsetHandler = new MyHandler(this) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// 失败
				case -1:
					((AppException) msg.obj).makeToast(application);
					// loadData never opens loadingDialog2, so the dialog may not exist yet when an
					// error arrives; the null check covers that case.
					if (loadingDialog2 != null && loadingDialog2.isShowing()) {
						loadingDialog2.dismiss();
					}
					// Both replies end the refresh spinner that loadData switched on.
					swipeRefreshLayout.setRefreshing(false);
					break;
				// 获取用户
				case 303:
					list = (List<QuyiwUser>) msg.obj;
					if (loadingDialog2 != null && loadingDialog2.isShowing()) {
						loadingDialog2.dismiss();
					}
					if (list != null && list.size() > 0) {
						// setResult is called for every match, so the last one wins. With is_used
						// flags [0,1,1], the intent carries the third user.
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getIs_used() == 1) {
								Intent intent = new Intent();
								intent.putExtra("user", list.get(i));
								setResult(1, intent);
							}
						}
					}
					// A new adapter is needed because list was just assigned a new object; the old
					// adapter still holds the previous one.
					adapter = new QuyiwUserAdapter(list, application);
					lv_user.setAdapter(adapter);
					swipeRefreshLayout.setRefreshing(false);
					break;
				// 设为默认
				case 306:
					// loadingDialog2, opened by checkUser, stays visible until the reload's 303 or
					// -1 reply dismisses it.
					loadData();
					break;
				default:
					break;
				}

			}

		};
	}

	// 初始化视图
	private void initView() {

		tv_add = (TextView) findViewById(R.id.quyiw_user_manage_add);

		swipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.quyiw_user_mamage_swipe);
		lv_user = (MyMesureListView) findViewById(R.id.quyiw_user_mamage_list);

		tv_add.setOnClickListener(this);
		adapter = new QuyiwUserAdapter(list, application);
		lv_user.setAdapter(adapter);
		lv_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(QuyiwUserManageActivity.this, QuyiwUserInfoActivity.class);
				// position indexes list, which is the same object the current adapter holds,
				// because 303 replaces the two together.
				intent.putExtra("user", list.get(position));
				startActivityForResult(intent, 92);
			}
		});
		swipeRefreshLayout.setColorSchemeResources(R.color.gooddoctor_color_orange);
		swipeRefreshLayout.setSize(1);
		swipeRefreshLayout.setProgressBackgroundColor(getResources().getColor(R.color.white));
		swipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				if (direction == SwipyRefreshLayoutDirection.TOP) {
					loadData();
				} else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {

				}

			}
		});
	}

	// 获取数据
	private void loadData() {
		// The spinner is turned on here, so reloads started from code (306, 91, 92) show it as
		// well as pulls.
		swipeRefreshLayout.setRefreshing(true);
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					HashMap<String, Object> params = ApiClient.getShareParams(application);
					// Every reload sends is_used 0 along with the shared params.
					params.put("is_used", 0);
					// The new list is handed to the handler side, which assigns list when 303
					// arrives.
					msg.obj = ApiClient.getDataList(application, params, "Qyiw/getUseeDoc", QuyiwUser.class, "getList");
					msg.what = 303;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				requsetHandler.sendMessage(msg);
			}
		}.start();
	}

	// 设为默认
	private void checkUser(final String id) {
		showLoadingDialog2();
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					HashMap<String, Object> params = ApiClient.getShareParams(application);
					params.put("id", id);
					String result = ApiClient.requestStringData(application, params, "Qyiw/setDefaultUseedoc", QuyiwUser.class, "checkUser");
					msg.what = 306;
					msg.obj = result;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				requsetHandler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {
		// Callers must pass a String first argument; for "check" the second argument must be the
		// user id as a String.
		if (((String) param[0]).equals("check")) {
			checkUser((String) param[1]);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Adding a user (91) and changing one in the detail screen (92) both trigger a reload only
		// on result code 1.
		case 91:
			if (resultCode == 1) {
				loadData();
			}
			break;
		case 92:
			if (resultCode == 1) {
				loadData();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 添加
		case R.id.quyiw_user_manage_add:
			Intent intent = new Intent(this, QuyiwUserAddActivity.class);
			startActivityForResult(intent, 91);
			break;
		default:
			break;
		}
	}
}
