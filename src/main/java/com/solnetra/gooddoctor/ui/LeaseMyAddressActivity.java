/*
 * Shows the user's saved lease addresses and lets the user reload, delete, modify or add them.
 * Each server call is packed as a Task in an intent to LoadingActivity and started for a result.
 * onActivityResult then dispatches on the request code. When the result code is 1 it reads a
 * "result" extra, and when it is -1 it reads an AppException under "error". Load and delete both
 * replace the whole list and rebuild the adapter, while a successful modify returns the chosen
 * address to the caller and closes the screen.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.LeaseMyAddressAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.LeaseAddressBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LeaseMyAddressActivity extends BaseActivity implements OnClickListener {

	private ListView listView;
	private LeaseMyAddressAdapter adapter;
	/**
	 * Holds the rows the adapter shows. A load or delete result replaces this list rather than
	 * changing it, and modifyAddress indexes into it by position.
	 */
	private List<LeaseAddressBean> list = new ArrayList<LeaseAddressBean>();
	private ImageButton ib_add;
	/**
	 * Taken from the launching intent's "status" extra, defaulting to 0, and handed unchanged to
	 * every adapter built here.
	 */
	private int status = 0;
	private TextView null_message;
	/**
	 * The address picked by modifyAddress, kept until the 223 result arrives so it can be returned
	 * to the caller.
	 */
	private LeaseAddressBean bean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lease_my_address);
		null_message = (TextView) findViewById(R.id.null_message);
		status = getIntent().getIntExtra("status", 0);
		listView = (ListView) findViewById(R.id.lease_my_address_list);
		ib_add = (ImageButton) findViewById(R.id.lease_my_address_add);
		ib_add.setOnClickListener(this);
		getAllAddress();
	}

	private void getAllAddress() {
		Intent intent = new Intent(LeaseMyAddressActivity.this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap hashMap = new HashMap();
		// The first Task argument equals the request code given to startActivityForResult, so the
		// reply lands in the 220 branch of onActivityResult.
		Task task = new Task(220, hashMap, 3,
				"Leasegoods/getMyAllAddr", LeaseAddressBean.class, "getList");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 220);
	}

	public void deleteAddress(int id) {
		Intent intent = new Intent(LeaseMyAddressActivity.this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap hashMap = new HashMap();
		hashMap.put("id", id);
		// The delete reply carries the address list, so the 222 branch redraws from it without
		// calling getAllAddress again.
		Task task = new Task(222, hashMap, 3,
				"Leasegoods/delMyAddr", LeaseAddressBean.class, "getList");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 222);
	}

	public void modifyAddress(int position) {
		bean = list.get(position);
		Intent intent = new Intent(LeaseMyAddressActivity.this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap hashMap = new HashMap();
		hashMap.put("id", bean.getId());
		hashMap.put("add_name", bean.getAdd_name());
		hashMap.put("add_tel", bean.getAdd_tel());
		hashMap.put("add_dress", bean.getAdd_dress());
		hashMap.put("add_fix_tel", bean.getAdd_fix_tel());
		// The used key is always sent with the same fixed value, whatever the bean holds.
		hashMap.put("used", "是");
		Task task = new Task(223, hashMap, 2, "Leasegoods/mofMyAddr",
				LeaseAddressBean.class, "getString");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 223);
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 220) {
			if (resultCode == 1) {
				// 获取所有地址
				list = (List<LeaseAddressBean>) data.getSerializableExtra("result");
				// An empty list shows the null_message text instead of a blank list, and any rows
				// hide it again.
				if (list.size() == 0) {
					null_message.setVisibility(View.VISIBLE);
				} else {
					null_message.setVisibility(View.INVISIBLE);
				}
				adapter = new LeaseMyAddressAdapter(list, application, LeaseMyAddressActivity.this, status);
				listView.setAdapter(adapter);
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error")).makeToast(LeaseMyAddressActivity.this);
			}
		} else if (requestCode == 222) {
			if (resultCode == 1) {
				// 删除地址
				Toast.makeText(application, "删除成功", Toast.LENGTH_SHORT).show();
				list = (List<LeaseAddressBean>) data.getSerializableExtra("result");
				if (list.size() == 0) {
					null_message.setVisibility(View.VISIBLE);
				} else {
					null_message.setVisibility(View.INVISIBLE);
				}
				adapter = new LeaseMyAddressAdapter(list, application, LeaseMyAddressActivity.this, status);
				listView.setAdapter(adapter);
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error")).makeToast(LeaseMyAddressActivity.this);
			}
		} else if (requestCode == 223) {
			if (resultCode == 1) {
				// 修改地址
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Returns the bean captured in modifyAddress, not data from the reply, with result
				// code 1 so the opener can tell the change succeeded.
				bundle.putSerializable("address", bean);
				intent.putExtras(bundle);
				setResult(1, intent);
				finish();
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error")).makeToast(LeaseMyAddressActivity.this);
			}
		} else if (requestCode == 1) {// 从LeaseAddAddressActivity返回的信息
			// Only a result code of 1 from the add screen triggers a fresh full load. Any other
			// code leaves the current list as it is.
			if (resultCode == 1) {
				// 获取所有地址
				getAllAddress();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lease_my_address_add:
			Intent intent = new Intent(LeaseMyAddressActivity.this, LeaseAddAddressActivity.class);
			startActivityForResult(intent, 1);
			break;
		}
	}
}
