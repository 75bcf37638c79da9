/*
 * First registration step: proves ownership of a phone number with an SMS check code before moving
 * to RegisterSecondActivity. Requesting a code (request 1) uses the same LoadingActivity task flow
 * and 60-second countdown as the full registration screen. next_step needs both fields and sends
 * the phone and code for validation (request 2). On success, onActivityResult forwards the phone,
 * the code and the launching Intent's "tag" and "which_nurse" extras to the second step, then
 * finishes this screen.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.TbUser;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class RegisterFirstActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_name;// 号码
	private EditText et_checkcode;// 验证码
	private Button get_verification_btn;
	private Chronometer timer = null;
	private long timeTotalInS = 0;
	private long timeLeftInS = 0;
	private Button next_step;
	private int i = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gooddoctor_register_first);
		initView();
	}

	private void initView() {
		et_name = (EditText) findViewById(R.id.gooddoctor_register_name_edit);
		timer = (Chronometer) findViewById(R.id.chronometer);
		get_verification_btn = (Button) findViewById(R.id.get_verification_btn);
		et_checkcode = (EditText) findViewById(R.id.gooddoctor_register_checkcode_edit);
		next_step = (Button) findViewById(R.id.next_step);
		next_step.setOnClickListener(this);
		get_verification_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_step:
			// Only an empty phone field is rejected at this point; the mobile-number format is
			// checked only when a code is requested.
			if(et_name.getText().toString()==null||"".equals(et_name.getText().toString())){
				//请输入手机号
				Toast.makeText(getApplicationContext(),"请输入手机号", Toast.LENGTH_SHORT).show();
			}else{
				if(et_checkcode.getText().toString()==null||"".equals(et_checkcode.getText().toString())){
					//验证码为空
					Toast.makeText(getApplicationContext(),"需先输入验证码", Toast.LENGTH_SHORT).show();
				}else{
					textCheckcode();
				}
		
			}
			break;

		case R.id.get_verification_btn:// 获取激活码
			String  name = et_name.getText().toString();
			// A malformed number stops here with a toast, before any Task is built.
			if (name.equals("") || !StringUtils.isMobileNumber(name)) {
				Toast.makeText(getApplicationContext(),"请输入正确的手机号", Toast.LENGTH_SHORT).show();
				break;
			}
			TbUser user = new TbUser();
			user.setTelphone(name);
			user.setTaskType(1);
			Intent it = new Intent(RegisterFirstActivity.this,LoadingActivity.class);
			Bundle mBundle = new Bundle();
	        HashMap<String,Object> map =  ApiClient.getShareParams(application);
	        map.put("telno", user.getTelphone());
			Task task = new Task(1, map, 1, "user/requestcheckcode", TbUser.class, "parseCheckCode");
			mBundle.putSerializable("task", task);
			it.putExtras(mBundle);
			startActivityForResult(it, 1);
			break;
		default:
			break;
		}
	}

	/**
	 * Works like the full registration countdown: each tick formats the remaining seconds as
	 * mm:ss, then lowers them by one. With 60, the text runs from 01:00 to 00:01, and the 61st
	 * tick stops the timer and brings back the code button.
	 */
	private void initTimer(long time) {
		this.timeTotalInS = time;
		this.timeLeftInS = time;
		timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			public void onChronometerTick(Chronometer chronometer) {
				timer.setFormat("MM:SS");// 设置格式
				SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
				String remain_time = sdf.format(timeLeftInS * 1000);// Chronometer用的时ms
				if (timeLeftInS <= 0) {

					timer.stop();
					get_verification_btn.setVisibility(View.VISIBLE);// 按钮
					get_verification_btn.setEnabled(true);
					timer.setVisibility(View.GONE);
				} else {
					timeLeftInS -= 1;
					refreshTimeLeft(remain_time);
				}
			}
		});
	}
	
	/**
	 * 验证验证码是否一致
	 */
	private void textCheckcode(){
		Intent it = new Intent(RegisterFirstActivity.this,LoadingActivity.class);
		Bundle mBundle = new Bundle();
        // Unlike the code request, this map starts empty rather than from
        // ApiClient.getShareParams, so only check_code and telno are sent.
        HashMap<String,Object> params =  new HashMap<String,Object>();
        params.put("check_code", et_checkcode.getText().toString());
        params.put("telno", et_name.getText().toString());
		// Request code 2 pairs with case 2 of onActivityResult.
		Task task = new Task(2, params, 2, "user/validateCheckCode", TbUser.class, "parseLogoutData");
		mBundle.putSerializable("task", task);
		it.putExtras(mBundle);
		startActivityForResult(it, 2);
	}

	public void setTaskName(String taskName) {
		this.setTitle(taskName);
	}

	
	@Override protected void onActivityResult(int requestCode, int resultCode,		Intent data) {
		System.out.println("data....is ...s" + data);
		super.onActivityResult(requestCode, resultCode, data);
				switch (requestCode) {
				case 1:
					// Success (1) hides the code button and starts the countdown; -1 shows the
					// AppException carried under "error".
					if (resultCode == 1) {
						get_verification_btn.setVisibility(View.GONE);// 隐藏按钮
						timer.setVisibility(View.VISIBLE);// 显示timer
						initTimer(60L);
						timer.start();
						Toast.makeText(this, "我们将给您发送一条验证码短信，请将验证码填写到下面", Toast.LENGTH_SHORT).show();
					} else if (resultCode == -1) {
						AppException e = (AppException) data.getSerializableExtra("error");
						e.makeToast(this);
					}
					break;
				case 2://验证码验证是否正确，通过后进入下一界面
					if (resultCode == 1) {
						// tag and which_nurse come from the Intent that started this screen and
						// are passed on unchanged; Bundle.getInt gives 0 for a missing key.
						int tag = getIntent().getExtras().getInt("tag");
						Intent intent = new Intent(this,RegisterSecondActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("checkcode", et_checkcode.getText().toString());
						bundle.putString("name", et_name.getText().toString());
						bundle.putInt("which_nurse",getIntent().getExtras().getInt("which_nurse"));
						bundle.putInt("tag",tag);
						intent.putExtras(bundle);
						startActivity(intent);
						// Finishing removes this screen from the back stack, so pressing back in
						// the second step does not return here.
						this.finish();
					} else if (resultCode == -1) {
						AppException e = (AppException) data.getSerializableExtra("error");
						e.makeToast(this);
					}
					break;	
				default:
					break;
				}
	}

	private void refreshTimeLeft(String timeLeftInMS) {
		timer.setText(timeLeftInMS);
	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
	}
}
