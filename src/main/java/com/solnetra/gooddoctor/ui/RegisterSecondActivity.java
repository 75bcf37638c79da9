/*
 * Collects a password, its repeat and an optional recommendation code for the phone number
 * verified in the previous step, then registers the user through LoadingActivity. onClick
 * validates the input and register() starts LoadingActivity with request code 10. onActivityResult
 * stores the returned user and either logs in at once or shows a dialog whose answer reaches
 * refresh(). Choosing "yes" there opens DoctorInfoSet on request code 90, and login() runs after
 * it returns. The user field is shared state: onActivityResult sets it, and login(), mHandler and
 * refresh() read it.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.TbUser;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.DialogHelper;

import java.util.HashMap;

/**
 * 注册第二步：设置密码
 */
public class RegisterSecondActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText et_pass;// 密码
	private EditText et_pass_to;// 重复密码
	private EditText et_code; // 推荐码
	private Chronometer timer = null;
	/**
	 * Phone number from the "name" extra; it is sent as telno when registering.
	 */
	private String userName;
	private long timeTotalInS = 0;
	private long timeLeftInS = 0;
	private int i = 1;
	private String checkcode;
	/**
	 * Chooses which agreement title is shown and is passed on as "type" to UserAgreementActivity.
	 */
	private int tag;
	private TextView register_text;// 注册协议
	private CheckBox register_checkbox;// 同意选择框
	private Button next_register;// 下一步
	private DialogHelper helper;
	private int width;// 窗口宽度
	/**
	 * First holds the user returned by registration, then is replaced by the login response;
	 * login() reads the phone number from it, so it must be set before login() runs.
	 */
	private TbUser user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gooddoctor_register_second);
		WindowManager wm = this.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		helper = new DialogHelper(this, application, width);
		initView();
	}

	private void initView() {
		// Needs the starting intent to carry extras, because every read below goes through this
		// bundle.
		Bundle bundle = getIntent().getExtras();
		userName = bundle.getString("name");
		tag = bundle.getInt("tag");
		checkcode = bundle.getString("checkcode");
		et_pass = (EditText) findViewById(R.id.gooddoctor_register_pass_edit);
		et_pass_to = (EditText) findViewById(R.id.gooddoctor_register_pass_edit_to);
		et_code = (EditText) findViewById(R.id.gooddoctor_register_code);

		timer = (Chronometer) findViewById(R.id.chronometer);
		register_text = (TextView) findViewById(R.id.register_text);
		register_text.setOnClickListener(this);
		register_checkbox = (CheckBox) findViewById(R.id.register_checkbox);

		next_register = (Button) findViewById(R.id.next_register);

		// Values 0, 1 and 2 each pick a different agreement title; any other value leaves the text
		// from the layout.
		if (tag == 0) {
			register_text.setText("《点点医用户服务协议》");
		} else if (1 == tag) {
			register_text.setText("《医生护士注册协议（点点医）》");

		} else if (2 == tag) {
			register_text.setText("《护工注册协议（点点医）》");
		}
		next_register.setOnClickListener(this);
	}

	@Override
	public void init() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_text:
			Intent intent = new Intent(RegisterSecondActivity.this,
					UserAgreementActivity.class);
			intent.putExtra("type", tag);
			startActivity(intent);
			break;
		case R.id.next_register:
			String pass = et_pass.getText().toString();
			// Checks run in order: length, then match, then the agreement box, and register() is
			// called only when all three pass. For example, "abc12" (5 characters) is rejected and
			// "abc123" passes.
			if (pass.length() < 6) {
				Toast.makeText(RegisterSecondActivity.this, "请输入大于五位数字字母组合的密码！",
						Toast.LENGTH_SHORT).show();
			} else {
				if (!et_pass.getText().toString()
						.equals(et_pass_to.getText().toString())) {// 密码不一致
					Toast.makeText(RegisterSecondActivity.this, "您两次输入的密码不一致！",
							Toast.LENGTH_SHORT).show();
				} else {
					if (!register_checkbox.isChecked()) {// 未选择同意通知
						Toast.makeText(this, "请同意用户协议", Toast.LENGTH_LONG)
								.show();
					} else {
						register();
					}
				}
			}
			break;

		}

	}

	public void setTaskName(String name) {
		this.setTitle(name);
	}

	private void refreshTimeLeft(String remain_time) {
		timer.setText(remain_time);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Result code 1 carries the user under "result"; -1 carries an AppException under "error".
		case 3:
			switch (resultCode) {
			case 1:
				// 保存信息并跳转
				user = (TbUser) data.getSerializableExtra("result");
				user.setUserPassword(et_pass.getText().toString());
				application.saveLoginInfo(user);
				application.login = true;
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				this.finish();
				break;
			case -1:
				AppException exception = (AppException) data
						.getSerializableExtra("error");
				exception.makeToast(this);
				break;
			}
			break;
		// Result of the register() request started with code 10.
		case 10:
			if (data != null) {
				Log.v("data", data.toString());
			}
			switch (resultCode) {
			case 1:
				// 保存信息并跳转
				user = (TbUser) data.getSerializableExtra("result");
				user.setUserPassword(et_pass.getText().toString());
				application.saveLoginInfo(user);
				application.login = true;
				Toast.makeText(RegisterSecondActivity.this, "注册成功",
						Toast.LENGTH_SHORT).show();

				// A which_nurse of 0 logs in straight away; any other value asks whether to
				// complete the profile, and the answer arrives in refresh().
				if (getIntent().getExtras().getInt("which_nurse") == 0) {
					login();
				} else {
					helper.showTextTipsWhiteBg("注册成功", "立即补全信息可以更快的审核您的身份，是否补全相关信息？",
							"RegisterSecondActivity", "yes", "no", "补全相关信息", "稍后补全");
				}
				break;
			// On failure the error is shown and LoginActivity is opened, but this activity stays
			// on the back stack.
			case -1:
				AppException exception = (AppException) data
						.getSerializableExtra("error");
				exception.makeToast(this);
				Intent intent3 = new Intent(RegisterSecondActivity.this,
						LoginActivity.class);
				startActivity(intent3);
				break;
			}
			break;
		// DoctorInfoSet returns here; only result code 2 leads to a login, and other results do
		// nothing.
		case 90:
			if (resultCode == 2) {
				login();
			}
			break;
		}
	}

	/** 注册 **/
	private void register() {
		// The invitation code is always sent empty, while the recommendation code is the trimmed
		// text of et_code.
		String invitation_code = "";
		Intent itLoading = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = ApiClient.getShareParams(application);
		params.put("telno", userName);
		params.put("password", et_pass.getText().toString());
		params.put("check_code", checkcode);
		params.put("invite_code", invitation_code);// 邀请码
		// The same which_nurse value later decides between an immediate login and the profile
		// dialog.
		params.put("user_type", getIntent().getExtras().getInt("which_nurse"));// 注册身份
		params.put("recom_code", et_code.getText().toString().trim());
		// Describes the "user/register" call parsed into TbUser; LoadingActivity runs it and
		// returns the outcome on request code 10.
		Task task = new Task(10, params, 2,
				"user/register", TbUser.class, "parseRegisterData");
		mBundle.putSerializable("task", task);
		itLoading.putExtras(mBundle);
		startActivityForResult(itLoading, 10);
	}

	/**
	 * Created on the main thread, so the login thread hands its results here for UI work. A what
	 * of 1 means success and 2 means failure, with the AppException in obj.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadingDialog2.dismiss();
				user.setUserPassword(et_pass.getText().toString());
				application.saveLoginInfo(user);
				application.login = true;
				Intent intent = new Intent(RegisterSecondActivity.this,
						MainActivity.class);
				startActivity(intent);
				RegisterSecondActivity.this.finish();
				break;
			case 2:
				loadingDialog2.dismiss();
				((AppException) msg.obj).makeToast(RegisterSecondActivity.this);
				break;
			}
		}
	};

	private void login() {
		showLoadingDialog2();
		// The network call runs off the main thread. The user field is overwritten with the login
		// response before message 1 is sent, so the handler saves the login data, not the
		// registration data.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap params = new HashMap();
					params.put("telno", user.getTelphone());
					params.put("password", et_pass.getText().toString()
							.trim());
					params.put("drive_token", application.device_token);
					user = (TbUser) ApiClient.requestBeanData(application,
							params, "user/login", TbUser.class,
							"parseRegisterData");
					mHandler.sendEmptyMessage(1);
				} catch (AppException e) {
					e.printStackTrace();
					mHandler.obtainMessage(2, e).sendToTarget();
				}
			}
		}).start();
	}

	@Override
	public void refresh(Object... param) {
		// Compares against the "yes" value given to the dialog; any other value logs in directly.
		if (((String) param[0]).equals("yes")) {// 补全相关信息
			Intent intent2 = new Intent(this, DoctorInfoSet.class);
			Bundle bundle = getIntent().getExtras();
			// Reuses this activity's extras bundle, adding the password, a "chich_name" of 3 and
			// the registered user for DoctorInfoSet.
			bundle.putString("pass", et_pass.getText().toString());
			bundle.putInt("which_nurse", getIntent().getExtras().getInt(
					"which_nurse"));
			bundle.putInt("chich_name", 3);
			bundle.putSerializable("user", user);
			intent2.putExtras(bundle);
			startActivityForResult(intent2, 90);
		} else {
			login();
		}
	}

}
