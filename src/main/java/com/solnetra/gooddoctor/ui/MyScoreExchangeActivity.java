/*
 * Confirms a phone-credit exchange. It shows the amount passed in the "huafei" extra and, on tap,
 * sends an exchange request through LoadingActivity, then reports the outcome. init wires the
 * amount label and button, getApplyPayment builds the request, and onActivityResult reads the
 * reply under request code 145.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.MyScoreBean;
import com.solnetra.gooddoctor.net.ApiClient;

import java.util.HashMap;

public class MyScoreExchangeActivity extends BaseActivity{
	
	private TextView tv_yuan;
	private TextView exchange_button; //兑换 手机话费
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myscore_exchange);
	}

	@Override
	public void init() {
		
		String huafei = getIntent().getStringExtra("huafei");
		tv_yuan = (TextView) findViewById(R.id.tv_yuan);
		tv_yuan.setText(huafei);
		

		exchange_button = (TextView) findViewById(R.id.exchange_button);		
		exchange_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getApplyPayment();
				
			}
		});
	}

	@Override
	public void refresh(Object... param) {
		
	}
	
	private void getApplyPayment() {
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = ApiClient.getShareParams(application);
		// Maps the shown amount to a payment code, each a single bit: 5→1, 10→2, 30→4, 50→8,
		// 100→16. Any other text adds no payment key.
		if("5".equals(tv_yuan.getText())){
			params.put("payment", 1);
		}
		if("10".equals(tv_yuan.getText())){
			params.put("payment", 2);
		}
		if("30".equals(tv_yuan.getText())){
			params.put("payment", 4);
		}
		if("50".equals(tv_yuan.getText())){
			params.put("payment", 8);
		}
		if("100".equals(tv_yuan.getText())){
			params.put("payment", 16);
		}
	   
		// 提交兑换申请
		Task task = new Task(145, params,
				2, "user/apply_payment",
				MyScoreBean.class, "parseObjectList");
		// The task goes to LoadingActivity under "task", and the reply returns to onActivityResult
		// with the same code 145.
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 145);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Result code 1 means success; -1 carries an AppException in the "error" extra, which is
		// shown as a toast.
		if (requestCode == 145) {
			if (resultCode == 1) {
			  Toast.makeText(getApplicationContext(), "兑换成功，我们会在48小时内充值到你的卡上", Toast.LENGTH_SHORT).show();
			}else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error")).makeToast(this);
			}
		}
		
	}

}
