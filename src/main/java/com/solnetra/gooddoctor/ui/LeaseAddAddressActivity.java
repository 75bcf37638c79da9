/*
 * Lets the user create a lease delivery address, or edit one passed in as the "bean" extra.
 * Tapping finish reads and trims the four fields and requires name, mobile and address; the fixed
 * phone may be empty. It then packs them into a Task that LoadingActivity runs. The result comes
 * back in onActivityResult, where 1 means success and -1 carries an AppException under "error".
 * Whether bean is present decides both the prefill and which request is sent.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.LeaseAddressBean;

import java.util.HashMap;

/**
 * 租赁-地址管理页面
 */

public class LeaseAddAddressActivity extends BaseActivity{
	private ImageButton ib_finish;
	private EditText et_name;
	private EditText et_phone;
	private EditText et_address;
	private EditText et_fix_tel;
	
	private LeaseAddressBean bean = null;
	
	private String add_name;
	private String add_tel;
	private String add_dress;
	private String add_fix_tel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lease_add_address);
		initView();
	}

	private void initView() {
		ib_finish = (ImageButton) findViewById(R.id.lease_address_add_finish);
		et_name = (EditText) findViewById(R.id.lease_address_add_name);
		et_phone = (EditText) findViewById(R.id.lease_address_add_phone);
		et_address = (EditText) findViewById(R.id.lease_address_add_ress);
		et_fix_tel = (EditText) findViewById(R.id.lease_address_add_tel);
		// A non-null bean switches the screen to edit mode: the fields are prefilled from it, and
		// finish sends the modify request with its id.
		bean = (LeaseAddressBean) getIntent().getSerializableExtra("bean");
		if (bean != null) {
			et_name.setText(bean.getAdd_name());
			et_phone.setText(bean.getAdd_tel());
			et_address.setText(bean.getAdd_dress());
			et_fix_tel.setText(bean.getAdd_fix_tel());
		} else {
			// For a new address, the address field starts with the application's current location
			// text, which the user can still change.
			et_address.setText(application.mLocation);
		}
		ib_finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bean != null) {
					modifyAddress();
				} else {
					putNewAddress();
				}
			}
		});
	}

	/**
	 * 添加一个租赁地址
	 */
	private void putNewAddress() {
		add_name = et_name.getText().toString().trim();
		add_tel = et_phone.getText().toString().trim();
		add_dress = et_address.getText().toString().trim();
		add_fix_tel = et_fix_tel.getText().toString().trim();
		// The checks run in order and stop at the first blank field, so only one toast shows; for
		// example, a blank name and a blank phone report only the name.
		if(add_name.equals("")){
			Toast.makeText(application, "请输入收货人", Toast.LENGTH_SHORT).show();
		}else if(add_tel.equals("")){
			Toast.makeText(application,"请输入手机号",Toast.LENGTH_SHORT).show();
		}else if(add_dress.equals("")){
			Toast.makeText(application,"请输入地址",Toast.LENGTH_SHORT).show();
		}else{
			Intent intent = new Intent(LeaseAddAddressActivity.this, LoadingActivity.class);
			Bundle mBundle = new Bundle();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("add_name", add_name);
			params.put("add_tel", add_tel);
			params.put("add_dress", add_dress);
			params.put("add_fix_tel", add_fix_tel);
			// The task id 221 matches the request code below, so onActivityResult can tell an add
			// result from a modify result (223).
			Task task = new Task(
					221,
					params,
					2, "Leasegoods/addMyAddr",
					LeaseAddressBean.class, 
					"getString");
	
			mBundle.putSerializable("task",
					task);
			intent.putExtras(mBundle);
			startActivityForResult(intent, 221);
		}
	}
	
	/**
	 * 修改租赁地址
	 */
	private void modifyAddress() {
		add_name = et_name.getText().toString().trim();
		add_tel = et_phone.getText().toString().trim();
		add_dress = et_address.getText().toString().trim();
		add_fix_tel = et_fix_tel.getText().toString().trim();
		if(add_name.equals("")){
			Toast.makeText(application, "请输入收货人", Toast.LENGTH_SHORT).show();
		}else if(add_tel.equals("")){
			Toast.makeText(application,"请输入手机号",Toast.LENGTH_SHORT).show();
		}else if(add_dress.equals("")){
			Toast.makeText(application,"请输入地址",Toast.LENGTH_SHORT).show();
		}else{
			Intent intent = new Intent(LeaseAddAddressActivity.this, LoadingActivity.class);
			Bundle mBundle = new Bundle();
			HashMap<String, Object> params = new HashMap<String, Object>();
			// The existing record's id is the only parameter here that an add does not send.
			params.put("id", bean.getId());
			params.put("add_name", add_name);
			params.put("add_tel", add_tel);
			params.put("add_dress", add_dress);
			params.put("add_fix_tel", add_fix_tel);
			Task task = new Task(
					223,
					params,
					2, "Leasegoods/mofMyAddr",
					LeaseAddressBean.class, 
					"getString");
	
			mBundle.putSerializable("task",
					task);
			intent.putExtras(mBundle);
			startActivityForResult(intent, 223);
		}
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
		if (requestCode == 221) {
			if (resultCode == 1) {
				Toast.makeText(application, "添加地址成功", Toast.LENGTH_SHORT).show();
				setResult(1);
				// is_from picks the next screen after an add. 1 reopens MallRightBuyActivity with
				// the caller's "task" (is_from_car 0). 2 reopens it with the caller's "json_str"
				// (is_from_car 1). Every value returns 1 to the caller.
				int is_from = getIntent().getIntExtra("is_from", 0);
				if(is_from == 1){
					Intent intent = new Intent(this, MallRightBuyActivity.class);
					Bundle bundle = new Bundle();
					// The "task" and "json_str" extras are forwarded unchanged from this screen's
					// own intent, so the caller must have supplied the one that its is_from value
					// uses.
					bundle.putSerializable("task", getIntent().getSerializableExtra("task"));
					intent.putExtras(bundle);
					intent.putExtra("is_from_car", 0);
					startActivity(intent);
					finish();
				}else if(is_from == 2){
					Intent in_right_buy = new Intent(this, MallRightBuyActivity.class);
					in_right_buy.putExtra("json_str", getIntent().getStringExtra("json_str"));
					in_right_buy.putExtra("is_from_car", 1);
					startActivityForResult(in_right_buy, 100);
					finish();
				}else{
					finish();
				}
			} else if (resultCode == -1) {
				// On failure the screen stays open with the entered text, so the user can correct
				// it and tap finish again.
				AppException e = (AppException) data
						.getSerializableExtra("error");
				e.makeToast(application);
			}
		}else if(requestCode == 223){
			// A successful modify returns 1 and closes this screen; a failure keeps it open.
			if (resultCode == 1) {
				Toast.makeText(application, "修改地址成功", Toast.LENGTH_SHORT).show();
				setResult(1);
				finish();
			}else if (resultCode == -1){
				AppException e = (AppException) data
						.getSerializableExtra("error");
				e.makeToast(application);
			}
		}
		// This check runs after the request-code branches and for any request code, so a result of
		// 100 from any child screen also closes this one.
		switch (resultCode) {
			case 100:
				finish();
				break;
			default:
				break;
		}
	}
}
