/*
 * Login screen that prefills the phone and password from the application's saved login info, then
 * sends credentials or a forgot-password request through LoadingActivity, which it starts for a
 * result. The request code sent to LoadingActivity picks the branch in onActivityResult: 3 for
 * login and 9 for forgot-password, with result code 1 meaning success and -1 meaning a serialized
 * AppException carried in the "error" extra. A successful login saves the user to the application
 * and the local user table, opens MainActivity and finishes this screen. Returning from
 * registration with request code 0 triggers an automatic login with the freshly saved credentials.
 */
package com.solnetra.gooddoctor.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.app.AppManager;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.TbUser;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

	private EditText ed_phonenum;
	private EditText ed_password;
	private Button login_btn;
	private Button register_btn;
	/**
	 * Holds the phone number from the last login() call; onActivityResult copies it onto the user
	 * returned by the server.
	 */
	private String tel;
	/**
	 * Holds the password from the last login() call for the same purpose, since the server result
	 * is not relied on to include it.
	 */
	private String pass;
	private LinearLayout ll_register_yihu;
	private LinearLayout ll_register_hugong;
	private SharedPreferences share;
	private int which_nurse = 0;
	private Button forget_password;
	
	private static final String TAG = "LoginActivity";
	private boolean isFirst;
	private List<TbUser> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gooddoctor_login);
		list = new ArrayList<TbUser>();
		
		initView();
		
		share=getSharedPreferences("test",0);
	}
	
	private void initView() {
		ed_phonenum = (EditText) findViewById(R.id.login_phonenum_edit);
		ed_password = (EditText) findViewById(R.id.login_pass_edit);
		login_btn = (Button) findViewById(R.id.gooddoctor_login);
		register_btn = (Button) findViewById(R.id.redict_register);
		
		login_btn.setOnClickListener(this);
		register_btn.setOnClickListener(this);
		
		TbUser tb = application.getLoginInfo(); 
		// A null saved phone or password shows as an empty field rather than the text "null".
		ed_phonenum.setText(tb.getTelphone()!=null?tb.getTelphone():"");
		ed_password.setText(tb.getUserPassword()!=null?tb.getUserPassword():"");
		
		forget_password = (Button) findViewById(R.id.forget_password);
		ll_register_yihu = (LinearLayout) findViewById(R.id.register_yihu);
		ll_register_hugong = (LinearLayout) findViewById(R.id.register_hugong);
		forget_password.setOnClickListener(this);
		ll_register_yihu.setOnClickListener(this);
		ll_register_hugong.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.forget_password:
				// Forgot-password does nothing at all unless the trimmed phone passes the
				// mobile-number check.
				if(StringUtils.isMobileNumber(ed_phonenum.getText().toString().trim())){
					forgetPassword();
				}
				break;
			case R.id.gooddoctor_login:
				login();
				break;
			case R.id.redict_register:
				Intent it = new Intent(this,RegisterFirstActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("tag", 0);
				it.putExtras(bundle);
				// Started for a result with request code 0, so coming back from registration can
				// reach the auto-login branch in onActivityResult.
				startActivityForResult(it, 0);
				break;
			case R.id.register_yihu:
				Intent intent_yihu = new Intent(this,RegisterYihuActivity.class);
				startActivity(intent_yihu);
				break;
			case R.id.register_hugong:
				Intent intent_hugong = new Intent(this,RegisterFirstActivity.class);
				Bundle bundle_hugong = new Bundle();
				bundle_hugong.putInt("tag", 2);
				bundle_hugong.putInt("which_nurse", 3);
				intent_hugong.putExtras(bundle_hugong);
				// Started without a result, unlike the plain register button, so it never triggers
				// the auto-login branch.
				startActivity(intent_hugong);
				break;
			default:
				break;
		}
	}
	
	
	private void forgetPassword(){
		Intent it = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		// Starts from the shared request params and adds the phone to them, while login() builds
		// its params from an empty map.
		HashMap<String, Object> map = ApiClient.getShareParams(application);
		map.put("telno",ed_phonenum.getText().toString());

		Task task = new Task(9, map, 1, 
				"user/getNewPass", TbUser.class, 
				"parseForgetCode");
		
		mBundle.putSerializable("task", task);
		it.putExtras(mBundle);
		// Request code 9 is the value onActivityResult checks to show the password-retrieval
		// outcome.
		startActivityForResult(it, 9);
	}
	
	private void login(){
		
		tel = ed_phonenum.getText().toString();
		pass = ed_password.getText().toString();
			
		// Both fields must be non-empty; the phone is not trimmed or format-checked here, unlike
		// in forgot-password.
		if(!tel.equals("")&&!pass.equals("")){
			Intent it = new Intent(this, LoadingActivity.class);
			Bundle mBundle = new Bundle();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("telno",tel);
			params.put("password",pass);
			params.put("drive_token",application.device_token);

			Task task = new Task(3, params, 2, 
					"user/login", TbUser.class, 
					"parseRegisterData");
			
			mBundle.putSerializable("task", task);
			it.putExtras(mBundle);
			// Request code 3 routes the LoadingActivity outcome to the login branch of
			// onActivityResult.
			startActivityForResult(it, 3);
		}else{
			Toast.makeText(LoginActivity.this, "请输入完整信息", Toast.LENGTH_SHORT).show();
			login_btn.setEnabled(true);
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
		Log.d(TAG, "login ....");
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==9){
			if(resultCode==1){
				
				Toast.makeText(LoginActivity.this, "获取密码成功", Toast.LENGTH_LONG).show();
			}else if(resultCode==-1){
				application.login=false;
				((AppException)data.getSerializableExtra("error")).makeToast(LoginActivity.this);
			}
		}else{
			if(requestCode==1001){
					if(resultCode==1){
						
					}else if(resultCode==-1){
						((AppException)data.getSerializableExtra("error")).makeToast(LoginActivity.this);
					}
			}
			
			// Needs a non-null data intent; the credentials come from getLoginInfo, not from the
			// returned intent.
			if(requestCode == 0 && resultCode == 0 && data!=null){
				TbUser tb = application.getLoginInfo(); 
				ed_phonenum.setText(tb.getTelphone());
				ed_password.setText(tb.getUserPassword());
				
				login();
				
			}else if(requestCode==3){
				if(resultCode==1){
					TbUser t = (TbUser) data.getSerializableExtra("result");
					// Fills in the password and phone entered on this screen before saving, so the
					// next launch can prefill both fields.
					t.setUserPassword(pass);
					t.setTelphone(tel);
					application.saveLoginInfo(t);
					application.login=true;
					saveUserInfo(t);
					
					Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_LONG).show();
					Intent it = new Intent(LoginActivity.this,MainActivity.class);
					startActivity(it);
					// Finishing removes the login screen from the back stack once MainActivity is
					// shown.
					finish();
				}else if(resultCode==-1){
					application.login=false;
					((AppException)data.getSerializableExtra("error")).makeToast(LoginActivity.this);
				}
			}
		}	
		
	}
	
	/**
	 * 将用户信息存入数据库
	 * @param user
	 */
	private void saveUserInfo(TbUser user){
		// getInstance is called before GenericDAO.db is used directly.
		GenericDAO.getInstance(this);
		// Every existing row is deleted before the insert, so the user table holds only the most
		// recently logged-in user.
		GenericDAO.db.execSQL("delete from user");
		
		ContentValues values = new ContentValues();
		values.put("tel_no",user.getTelphone());
		values.put("nick_name",user.getUserName());
		long id = GenericDAO.getInstance(this).insert("user", values);
		Log.d("dbtest", "id = " + id);
	}

	
	
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = false;
        int keyCode = event.getKeyCode();  
        // Back on key-down exits the whole app through AppManager and consumes the event; all
        // other keys go through normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
        	AppManager.getAppManager().AppExit(application);
        	ret = true;
        } else {
            ret = super.dispatchKeyEvent(event);
        }
		return ret;
    }
}
