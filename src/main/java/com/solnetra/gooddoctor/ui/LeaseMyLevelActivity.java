/*
 * Loads the user's credit level through LoadingActivity and shows the level, its description and a
 * status value. getLevel runs on create and again on every restart, and the 228 result fills the
 * three text views. Tapping the info row passes the shown status text on to
 * LeaseYibaoInfoActivity.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.LeaseLevelBean;

import java.util.HashMap;

public class LeaseMyLevelActivity extends BaseActivity implements
		OnClickListener {

	private TextView tv_level, tv_reduce;
	private RelativeLayout rl_info_com;
	/**
	 * Last level reply, set only once a 228 result with code 1 arrives.
	 */
	private LeaseLevelBean bean;
	private TextView perfect_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lease_my_level);
		initView();
		getLevel();
	}

	private void initView() {
		tv_level = (TextView) findViewById(R.id.lease_my_level_num);
		tv_reduce = (TextView) findViewById(R.id.lease_my_level_reduce);
		rl_info_com = (RelativeLayout) findViewById(R.id.lease_my_level_info);
		perfect_data = (TextView) findViewById(R.id.perfect_data);
		rl_info_com.setOnClickListener(this);
	}

	private void getLevel() {
		Intent intent = new Intent(LeaseMyLevelActivity.this,
				LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap hashMap = new HashMap();
		Task task = new Task(228,
				hashMap, 2, "Leasegoods/userCreditLevel",
				LeaseLevelBean.class, "getLevel");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 228);
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	protected void onRestart() {
		// Reloading here refreshes the values after returning from any screen that stopped this
		// one, such as the info screen.
		getLevel();
		super.onRestart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lease_my_level_info:
			Intent intent = new Intent(LeaseMyLevelActivity.this,
					LeaseYibaoInfoActivity.class);
			// Sends whatever text perfect_data holds at that moment, so before the first reply
			// arrives it is the layout's initial text.
			intent.putExtra("status", perfect_data.getText().toString());
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 228) {
			if (resultCode == 1) {
				// 获取信用等级
				bean = (LeaseLevelBean) data
						.getSerializableExtra("result");
				tv_level.setText(bean.getCredit_level());
				tv_reduce.setText(bean.getStr_info());
				// Status is turned into a string by concatenation so it can be shown and later
				// forwarded as the status extra.
				perfect_data.setText(bean.getStatus() + "");
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(LeaseMyLevelActivity.this);
			}
		}
	}
}
