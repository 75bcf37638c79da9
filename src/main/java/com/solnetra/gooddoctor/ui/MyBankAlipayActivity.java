/*
 * Form for adding an Alipay account. onClick checks the account and holder name. addMyAli then
 * hands a Task with request code 214 to LoadingActivity, which calls User/addMyAliCard.
 * onActivityResult closes the screen on result 1, and on -1 it toasts the AppException passed back
 * in the error extra.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.MyYinHangKaBean;
import com.solnetra.gooddoctor.util.StringUtils;

import java.util.HashMap;

public class MyBankAlipayActivity extends BaseActivity implements View.OnClickListener{
	private TextView my_alipay_finish;
	private EditText alipay_number_edit,alipay_number_name_edit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bank_alipay);
		my_alipay_finish = (TextView) findViewById(R.id.my_alipay_finish);
		alipay_number_edit = (EditText) findViewById(R.id.alipay_number_edit);
		alipay_number_name_edit = (EditText) findViewById(R.id.alipay_number_name_edit);
		my_alipay_finish.setOnClickListener(this);
	}
	
	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}
	public void addMyAli(){
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("ali_id", alipay_number_edit.getText().toString());
		params.put("ali_name", alipay_number_name_edit.getText().toString());
		// The first argument, 214, is the same as the request code passed to
		// startActivityForResult, so onActivityResult can match the result to this call.
		Task task = new Task(214, params, 2, "User/addMyAliCard", MyYinHangKaBean.class, "addUnion");
		
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		this.startActivityForResult(intent, 214);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 214:
			switch (resultCode) {
			case 1:
				finish();
				break;
			// Any other code, such as 0 when LoadingActivity is backed out of, leaves the form
			// open with no message.
			case -1:
				AppException error = (AppException) data
						.getSerializableExtra("error");
				error.makeToast(this);
				break;
			}

			break;
		}
	};
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.my_alipay_finish:
			// The holder name must pass checkNameChese and both fields must be non-empty. An empty
			// account number alone is enough to show the toast.
			if (StringUtils.checkNameChese(alipay_number_name_edit
					.getText().toString())
					&& alipay_number_edit.getText().toString().length() > 0
					&& alipay_number_name_edit.getText().toString().length() > 0) {				
				addMyAli();				
			} else {
				Toast.makeText(this, "请输入合法的账号或者姓名", Toast.LENGTH_SHORT)
						.show();
			}
			
			break;
		default:
			break;
		}
	}

}
