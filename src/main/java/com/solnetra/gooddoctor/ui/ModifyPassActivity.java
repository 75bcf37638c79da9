/*
 * Changes the logged-in user's password. The phone field starts with the number from the stored
 * login info. A click checks the old, new and repeated new passwords, then sends a Task through
 * LoadingActivity with request code 4. On result code 1 the returned TbUser gets the new password,
 * is saved as the login info, and MainActivity is started. On -1 the AppException from the extras
 * shows its own toast.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.TbUser;
import com.solnetra.gooddoctor.util.StringUtils;

import java.util.HashMap;

public class ModifyPassActivity extends BaseActivity implements View.OnClickListener {
	private EditText myself_tel_edit;
	private EditText myself_oldpass_edit;
	private EditText myself_newpass_edit;
	private EditText myself_newpass_again_edit;
	private ImageButton myself_modify_password_button;
	/**
	 * Written by modifyPassWord and read in onActivityResult after the round trip. They hold the
	 * last submitted values, not the current text of the edit boxes.
	 */
	String newpass;String oldpass;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myself_modify_pass);
		initView();
	}

	private void initView() {
		myself_modify_password_button = (ImageButton) findViewById(R.id.myself_modify_password_button);
		myself_tel_edit = (EditText) findViewById(R.id.myself_tel_edit);
		myself_oldpass_edit = (EditText) findViewById(R.id.myself_oldpass_edit);
		myself_newpass_edit = (EditText) findViewById(R.id.myself_newpass_edit);
		myself_newpass_again_edit = (EditText) findViewById(R.id.myself_newpass_again_edit);
		myself_modify_password_button.setOnClickListener(this);
		myself_tel_edit.setText(application.getLoginInfo().getTelphone());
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
		case R.id.myself_modify_password_button:
			modifyPassWord();
			break;
		default:
			break;
		}

	}

	/**
	 * Checks run in order and stop at the first match: old equal to new, then a true result from
	 * StringUtils.isRightPass, then a mismatch with the repeated entry. Only when none match is
	 * the request sent. Passwords are not trimmed, so a trailing space counts as part of the
	 * value.
	 */
	protected void modifyPassWord() {
		 newpass = myself_newpass_edit.getText().toString();
		 oldpass = myself_oldpass_edit.getText().toString();
		String againpass = myself_newpass_again_edit.getText().toString();
		if (oldpass.equals(newpass)) {
			Toast.makeText(this, "新密码和旧密码不能一样", Toast.LENGTH_SHORT)
					.show();
		} else if (StringUtils
				.isRightPass(newpass)) {
			Toast.makeText(this, "请输入正确的格式", Toast.LENGTH_SHORT).show();
		} else if (!againpass.equals(newpass)) {
			Toast.makeText(this, "两次输入的新密码不一致", Toast.LENGTH_SHORT)
					.show();
		} else {
			Intent it = new Intent(this, LoadingActivity.class);
			Bundle mBundle = new Bundle();
			TbUser user = application.getLoginInfo();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("new_password", newpass);
			// The phone number sent comes from the stored login info, not from the phone edit box,
			// so editing that box does not change the request.
			params.put("telno", user.getTelphone());
			params.put("password", oldpass);
			Task task = new Task(4,
					params, 2, "user/modifyPassword", TbUser.class,
					"parseRegisterData");
			mBundle.putSerializable("task", task);
			it.putExtras(mBundle);
			startActivityForResult(it, 4);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 4) {
			if (resultCode == 1) {
				TbUser user = (TbUser) data.getSerializableExtra("result");
				// The password is set locally from newpass before saving, so the stored login info
				// holds the password just submitted rather than whatever the reply carried.
				user.setUserPassword(newpass);
				application.saveLoginInfo(user);
				Toast.makeText(this, "修改密码成功", Toast.LENGTH_LONG).show();
				Intent it = new Intent(this,MainActivity.class);
				startActivity(it);
			}else if (resultCode == -1) {
				AppException ae = (AppException)data.getSerializableExtra("error");
				ae.makeToast(this);
			}
		}

	}

}
