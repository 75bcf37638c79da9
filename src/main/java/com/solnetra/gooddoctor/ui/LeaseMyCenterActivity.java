/*
 * Menu screen that opens the lease order list, the credit level screen or the address list when
 * the matching row is tapped. initView registers this activity as the click listener for all three
 * rows. onClick then starts the chosen screen with a plain startActivity, so no result comes back
 * here.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.logic.BaseActivity;

public class LeaseMyCenterActivity extends BaseActivity implements
		OnClickListener {

	private RelativeLayout rl_order, rl_level, rl_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lease_my_center);
		initView();
	}

	private void initView() {
		rl_order = (RelativeLayout) findViewById(R.id.lease_my_order);
		rl_level = (RelativeLayout) findViewById(R.id.lease_my_level);
		rl_address = (RelativeLayout) findViewById(R.id.lease_my_address);
		rl_order.setOnClickListener(this);
		rl_level.setOnClickListener(this);
		rl_address.setOnClickListener(this);
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. The address list is opened without a status extra,
		// so it uses its default of 0.
		switch (v.getId()) {
		case R.id.lease_my_order:
			Intent intent = new Intent(LeaseMyCenterActivity.this, LeaseMyOrderActivity.class);
			startActivity(intent);
			break;
		case R.id.lease_my_level:
			Intent intent2 = new Intent(LeaseMyCenterActivity.this,
					LeaseMyLevelActivity.class);
			startActivity(intent2);
			break;
		case R.id.lease_my_address:
			Intent intent3 = new Intent(LeaseMyCenterActivity.this,
					LeaseMyAddressActivity.class);
			startActivity(intent3);
			break;
		}
	}
}
