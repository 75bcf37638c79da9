/*
 * Lets the logged-in user change their user name. The edit box starts with the name from the
 * stored login info. A click checks the trimmed text and, if it passes, sends a Task to
 * LoadingActivity, which runs the request and answers through onActivityResult. Request code 5
 * links the launch in modifyNickName to its reply. Result code 1 carries the updated TbUser under
 * "result" and -1 carries an AppException under "error". On success the name is copied into the
 * saved login info, the activity registered as "PageMyResourseActivity" is refreshed, and this
 * screen closes.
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
import com.solnetra.gooddoctor.app.AppManager;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.TbUser;
import com.solnetra.gooddoctor.util.StringUtils;

import java.util.HashMap;

public class ModifyNickNameActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText myself_nickname_edit;
	private ImageButton myself_modify_nickname_button;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myself_modify_nickname);
		initView();
	}

	private void initView() {
		myself_nickname_edit = (EditText) findViewById(R.id.myself_nickname_edit);
		myself_nickname_edit.setText(application.getLoginInfo().getUserName());
		myself_modify_nickname_button = (ImageButton) findViewById(R.id.myself_modify_nickname_button);
		myself_modify_nickname_button.setOnClickListener(this);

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
		case R.id.myself_modify_nickname_button:
			modifyNickName();
			break;
		default:
			break;
		}

	}

	/**
	 * Trims before checking, so surrounding spaces neither fail the check nor get sent. The button
	 * is disabled only on the path that launches the request, so a failed format check leaves it
	 * usable. The Task's first argument and the request code are both 5.
	 */
	protected void modifyNickName() {
		String name = myself_nickname_edit.getText().toString().trim();
		if(!StringUtils.checkUsernameInput(name)){
			Toast.makeText(this, "请输入正确的格式", Toast.LENGTH_SHORT).show();
		}else{
			myself_modify_nickname_button.setEnabled(false);
			Intent it = new Intent(this, LoadingActivity.class);
			Bundle mBundle = new Bundle();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("new_nick_name", name);
			Task task = new Task(5,
					params, 2, "user/modifyNickName", TbUser.class,
					"parseRegisterData");
			mBundle.putSerializable("task", task);
			it.putExtras(mBundle);
			startActivityForResult(it, 5);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 5) {
			if (resultCode == 1) {
				// Only the name is copied from the returned user into the stored login object, so
				// its other stored fields are saved as they were.
				TbUser user = application.getLoginInfo();
				TbUser newnickuser = (TbUser) data.getSerializableExtra("result");
				user.setUserName(newnickuser.getUserName());
				application.saveLoginInfo(user);
				application.login = true;
				Toast.makeText(this, "修改成功", Toast.LENGTH_LONG).show();
				// getActivityByName must find that activity in the AppManager registry; "nick" is
				// what its refresh receives.
				AppManager.getAppManager().getActivityByName("PageMyResourseActivity").refresh("nick");;
				finish();
			}else if (resultCode == -1) {
				myself_modify_nickname_button.setEnabled(true);
				AppException ae = (AppException)data.getSerializableExtra("error");
				ae.makeToast(this);
			}
		}
		// Runs for every returned request, including a reply that is neither 1 nor -1, so the
		// button is never left disabled after a round trip.
		myself_modify_nickname_button.setEnabled(true);
	}

}
