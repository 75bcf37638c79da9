/*
 * Displays one user's details from the "user" extra, plus a verification status worked out from
 * idcard_img and checkid. Tapping the status while it reads 未认证 opens QuyiwUserCheckActivity with
 * request 91. A result of 1 from that screen switches the label to 审核中 and sets result 1 for this
 * activity's own caller. getDel posts code 304 or -1 from a worker thread, and 304 sets result 1
 * and finishes.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.QuyiwUser;
import com.solnetra.gooddoctor.net.ApiClient;

import java.util.HashMap;

public class QuyiwUserInfoActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_del, tv_name, tv_idcard, tv_gender, tv_tel, tv_card, tv_check;
	private QuyiwUser user;
	private LinearLayout ll_card;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quyiw_user_info);

		user = (QuyiwUser) getIntent().getSerializableExtra("user");

		initHandler();
		initView();
	}

	// 初始化Handler
	private void initHandler() {
		requsetHandler = new MyHandler(this) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// 失败
				case -1:
					if (loadingDialog2.isShowing()) {
						loadingDialog2.dismiss();
					}
					((AppException) msg.obj).makeToast(application);
					break;
				// 删除
				case 304:
					if (loadingDialog2.isShowing()) {
						loadingDialog2.dismiss();
					}
					// Result 1 makes QuyiwUserManageActivity reload its list when it gets request
					// 92 back.
					setResult(1);
					finish();
					break;

				default:
					break;
				}

			}

		};
	}

	// 初始化视图
	private void initView() {
		tv_del = (TextView) findViewById(R.id.quyiw_user_info_del);
		tv_name = (TextView) findViewById(R.id.quyiw_user_info_name);
		tv_idcard = (TextView) findViewById(R.id.quyiw_user_info_idcard);
		tv_gender = (TextView) findViewById(R.id.quyiw_user_info_gender);
		tv_tel = (TextView) findViewById(R.id.quyiw_user_info_tel);
		tv_card = (TextView) findViewById(R.id.quyiw_user_info_card);
		tv_check = (TextView) findViewById(R.id.quyiw_user_info_check);
		ll_card = (LinearLayout) findViewById(R.id.quyiw_user_info_card_ll);

		tv_name.setText(user.getName());
		tv_idcard.setText(user.getIdcard_num());
		tv_gender.setText(user.getGender());
		tv_tel.setText(user.getTel());
		// 未认证
		if (user.getIdcard_img().equals("0") && user.getCheckid() == 0) {
			tv_check.setText("未认证");
			// 审核中
		} else if (!user.getIdcard_img().equals("0") && user.getCheckid() == 0) {
			tv_check.setText("审核中");
			// 通过
		} else if (!user.getIdcard_img().equals("0") && user.getCheckid() == 1) {
			tv_check.setText("通过");
		}

		// setFlags replaces every paint flag, including anti-aliasing, which is why anti-aliasing
		// is switched back on after it.
		tv_check.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		tv_check.getPaint().setAntiAlias(true);// 抗锯齿

		tv_del.setOnClickListener(this);
		ll_card.setOnClickListener(this);
		tv_check.setOnClickListener(this);

	}

	// 删除
	private void getDel() {
		// Runs the request on a worker thread and posts 304 with the result string, or -1 with the
		// AppException, to requsetHandler.
		showLoadingDialog2();
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					HashMap<String, Object> params = ApiClient.getShareParams(application);
					// Only the shared params are sent; no user id is added to this request.
					String result = ApiClient.requestStringData(application, params, "Qyiw/addUseeDocGetTelCode", QuyiwUser.class, "getCode");
					msg.what = 304;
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

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 审核
		case R.id.quyiw_user_info_check:
			// The decision is read back from the label text, so this string must match the one set
			// in initView exactly. Once the label becomes 审核中, further taps do nothing.
			if (tv_check.getText().toString().trim().equals("未认证")) {
				Intent intent = new Intent(this, QuyiwUserCheckActivity.class);
				intent.putExtra("user", user);
				startActivityForResult(intent, 91);
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 91:
			if (resultCode == 1) {
				tv_check.setText("审核中");
				// Without finish, the result is delivered when this screen is left, and the list
				// screen reloads on code 1.
				setResult(1);
			}
			break;
		default:
			break;
		}
	}

}
