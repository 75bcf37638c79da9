/*
 * Registers a new account from a phone number, a password and an SMS check code. Requesting a code
 * and submitting the form each put a Task into LoadingActivity through startActivityForResult. The
 * Task holds the shared ApiClient params plus the form fields, and onActivityResult then branches
 * on request code 1 or 10. When a code request succeeds, the code button is hidden and a 60-second
 * Chronometer countdown starts, driven by the tick listener that initTimer installs. When
 * registration succeeds, the login is saved and the user is handed back to the caller; a separate
 * routine posts a share through the Umeng social SDK.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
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
import com.solnetra.gooddoctor.util.StringUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_name;// 电话
	private EditText et_pass;// 密码
	private EditText et_checkcode;// 验证码
	private EditText et_invitationcode;//邀请码
	private Button register_btn;
	private Button get_verification_btn;
	private Chronometer timer = null;//计时器
	private long timeTotalInS = 0;//总时长
	/**
	 * Seconds still to count down; the tick listener reads it to pick between showing the time and
	 * restoring the code button, and lowers it by one per tick.
	 */
	private long timeLeftInS = 0;//剩余时长
	private TextView register_text;
	private CheckBox register_checkbox;
	private int i = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gooddoctor_register);
		initView();
	}

	private void initView() {
		et_name = (EditText) findViewById(R.id.gooddoctor_register_name_edit);
		et_pass = (EditText) findViewById(R.id.gooddoctor_register_pass_edit);
		et_checkcode = (EditText) findViewById(R.id.gooddoctor_register_checkcode_edit);
		timer = (Chronometer) findViewById(R.id.chronometer);
		register_btn = (Button) findViewById(R.id.gooddoctor_register_btn);
		get_verification_btn = (Button) findViewById(R.id.get_verification_btn);
		register_btn.setOnClickListener(this);
		get_verification_btn.setOnClickListener(this);
		register_text = (TextView) findViewById(R.id.register_text);
		register_text.setOnClickListener(this);
		register_checkbox = (CheckBox) findViewById(R.id.register_checkbox);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gooddoctor_register_btn:// 注册按钮
			register();
			break;

		case R.id.get_verification_btn:// 获取激活码
			// An empty or non-mobile number ends the case here with a toast, so no request is
			// started.
			String  name = et_name.getText().toString();
			if (name.equals("") || !StringUtils.isMobileNumber(name)) {
				Toast.makeText(RegisterActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				break;
			}
			TbUser user = new TbUser();
			user.setTelphone(name);
			user.setTaskType(1);
			Intent it = new Intent(RegisterActivity.this,LoadingActivity.class);
			Bundle mBundle = new Bundle();
	        HashMap<String,Object> map =  ApiClient.getShareParams(application);
	        map.put("telno", user.getTelphone());
			// The first Task argument matches the request code given to startActivityForResult
			// below, which routes the reply to case 1 of onActivityResult.
			Task task = new Task(1, map, 1, "user/requestcheckcode", TbUser.class, "parseCheckCode");
			mBundle.putSerializable("task", task);
			it.putExtras(mBundle);
			startActivityForResult(it, 1);
			break;
		case R.id.register_text:
			Intent intent = new Intent(this, UserAgreementActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sets both counters to the given seconds and installs the tick listener; the caller must then
	 * start the timer, since this method only prepares it.
	 */
	private void initTimer(long time) {
		this.timeTotalInS = time;
		this.timeLeftInS = time;
		timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			public void onChronometerTick(Chronometer chronometer) {
				timer.setFormat("MM:SS");// 设置格式
				SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
				// Seconds are turned into milliseconds for SimpleDateFormat, so 60 seconds left
				// formats as 01:00.
				String remain_time = sdf.format(timeLeftInS * 1000);// Chronometer用的时ms
				// With 60 seconds, ticks 1 to 60 show 01:00 down to 00:01, because the text is
				// formatted before the decrement. The 61st tick finds 0, stops the timer and shows
				// the button again.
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

	public void setTaskName(String taskName) {
		this.setTitle(taskName);
	}

	@Override
	public void init() {
	}

	@Override protected void onActivityResult(int requestCode, int resultCode,		Intent data) {
		System.out.println("data....is ...s" + data);
		super.onActivityResult(requestCode, resultCode, data);
		// A return with no data Intent leaves the screen as it was, since both branches below read
		// their extras from it.
		if (data == null) {
			return;
		}
				switch (requestCode) {
				case 1:
					// LoadingActivity reports success as 1 and failure as -1, with an AppException
					// under "error"; any other code is ignored in this case.
					if (resultCode == 1) {
						get_verification_btn.setVisibility(View.GONE);// 隐藏按钮
						timer.setVisibility(View.VISIBLE);// 显示timer
						// The countdown starts only after the request succeeded, and the button
						// stays hidden until it ends, so no second code can be asked for
						// meanwhile.
						initTimer(60L);
						timer.start();
						Toast.makeText(this, "我们将给您发送一条验证码短信，请将验证码填写到下面", Toast.LENGTH_SHORT).show();
					} else if (resultCode == -1) {
						AppException e = (AppException) data.getSerializableExtra("error");
						e.makeToast(this);
					}
					break;
				case 10:
					if (resultCode == 1) {
						TbUser tbUser = (TbUser) data.getSerializableExtra("result");
						// The returned user gets the password typed in the form before it is
						// saved, so the stored login info includes it.
						tbUser.setUserPassword(et_pass.getText().toString());
						application.saveLoginInfo(tbUser);
						Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
						// The same result Intent goes back to the caller with result code 0,
						// carrying the user under "tbuser".
						data.putExtra("tbuser", tbUser);
						setResult(0, data);
						finish();
					} else {
						// Here every code other than 1 is treated as a failure, whereas case 1
						// acts only on -1.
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
	public void refresh(Object... param) {
	}

	/**
	 * Requires the agreement box, then a non-empty phone and password; if either is empty, nothing
	 * happens and no message is shown. The request is sent only when StringUtils.isRightPass
	 * returns false for the password.
	 */
	private void register() {
		if (!register_checkbox.isChecked()) {
			Toast.makeText(RegisterActivity.this, "请同意用户协议", Toast.LENGTH_LONG).show();
		} else {
			String name = et_name.getText().toString();
			String pass = et_pass.getText().toString();
			String check_code = et_checkcode.getText().toString();
			// The invitation code is always sent as an empty string.
			String invitation_code = "";
			if (!name.equals("") && !pass.equals("")) {
				if (StringUtils.isRightPass(pass)) {
					Toast.makeText(RegisterActivity.this, "请输入大于六位数字字母组合的密码！", Toast.LENGTH_SHORT).show();
				}else{
					
					Intent it = new Intent(RegisterActivity.this, LoadingActivity.class);
					Bundle mBundle = new Bundle();
					HashMap<String, Object> params = ApiClient.getShareParams(application);
					params.put("telno", name);
					params.put("password", pass);
					params.put("check_code", check_code);
					params.put("invite_code", invitation_code);
					// Request code 10 matches the first Task argument and case 10 in
					// onActivityResult.
					Task task = new Task(10, params, 2, "user/register", TbUser.class, "parseRegisterData");
					mBundle.putSerializable("task", task);
					it.putExtras(mBundle);
					startActivityForResult(it, 10);
				}
			}
		}
	}
	//***************************友盟分享code***********************//

	private UMSocialService mController = null;
	private Context mContext = null;
	private String mShareContent = "";
	/**
	 * Takes the share text from the share_info string resource, registers a WeChat Moments
	 * handler, sets the friend and Moments share media, then posts to WEIXIN_CIRCLE. The listener
	 * reports the start and the outcome by toast.
	 */
	private void shareWx() {
		mContext = this;
		mController = UMServiceFactory.getUMSocialService("com.solnetra.gooddoctor");

		// 获取分享内容
		mShareContent = getResources().getString(R.string.share_info);

		// 设置分享内容
		mController.setShareContent(mShareContent);

		// 微信开发平台注册应用的AppID
		String appId = "YOUR_WX_APP_ID";

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appId);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		// 设置微信好友分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// 设置分享文字
		weixinContent.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，微信");
		// 设置title
		weixinContent.setTitle("友盟社会化分享组件-微信");
		// 设置分享内容跳转URL
		weixinContent.setTargetUrl("http://www.clinic-share.example");
		mController.setShareMedia(weixinContent);

		// 设置微信朋友圈分享内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，朋友圈");
		circleMedia.setTitle("友盟社会化分享组件-朋友圈");
		circleMedia.setTargetUrl("http://www.clinic-share.example/download/index.htm");
		mController.setShareMedia(circleMedia);

		// 设置微信朋友圈分享内容
		CircleShareContent circleShareContent = new CircleShareContent();
		circleShareContent.setTitle("点点医分享");
		circleShareContent.setShareContent(mShareContent);
		mController.setShareMedia(circleShareContent);

		// 分享到微信朋友圈
		mController.postShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {
						Toast.makeText(mContext, "开始分享.", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
						// Code 200 counts as success. A code of -101 adds a "not authorized" note
						// to the failure toast, and any other code shows only its number.
						if (eCode == 200) {
							Toast.makeText(mContext, "分享成功.", Toast.LENGTH_SHORT).show();
						} else {
							String eMsg = "";
							if (eCode == -101) {
								eMsg = "没有授权";
							}
							Toast.makeText(mContext, "分享失败[" + eCode + "] " + eMsg, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Returns true only when the WeChat app is both installed and supports the API, and prints a
	 * message otherwise.
	 */
	private static boolean isWXAppInstalledAndSupported(Context context,IWXAPI api) {
		Boolean sIsWXAppInstalledAndSupported = api.isWXAppInstalled()	&& api.isWXAppSupportAPI();
		if (!sIsWXAppInstalledAndSupported) {
			System.out.println("微信客户未安装");
		}
		return sIsWXAppInstalledAndSupported;
	}
}
