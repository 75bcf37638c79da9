/*
 * Shows the launch screen with a three-second fade-in and decides where the user goes next. When
 * the fade starts, a stored phone number and password trigger an automatic login through
 * LoadingActivity. The result of that login arrives in onActivityResult, which opens MainActivity
 * or LoginActivity. Without stored credentials, the end of the fade calls redirectTo instead, and
 * loginFlag keeps the two paths from both running. onCreate also loads face text data on a
 * background thread and merges old split cookie properties into a single one.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.TbUser;
import com.solnetra.gooddoctor.util.StringUtils;

import java.util.HashMap;

public class AppStart extends BaseActivity {
    private SharedPreferences share;
    /**
     * Read from the "test" preferences, defaulting to true when the key is absent.
     */
    private boolean isFirst;
    private static final String TAG = "AppStart";
    /**
     * Credentials sent in the auto-login request, kept so onActivityResult can copy them back onto
     * the user that comes back.
     */
    private String tel;
    private String pass;
    /**
     * Set once the auto-login request is launched; onAnimationEnd checks it so redirectTo does not
     * also start an activity and finish this one.
     */
    private boolean loginFlag = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        share = getSharedPreferences("test", 0);
        isFirst = share.getBoolean("isFirst", true);
        final View view = View.inflate(this, R.layout.gooddoctor_appstart, null);
        setContentView(view);

        // Face text loading runs off the UI thread so the splash layout and fade are not held up
        // by it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FaceConversionUtil.getInstace().getFileText(getApplication());
            }
        }).start();

        //设置服务器地址
        application.setCurrentUrl();
        //登录界面动画
        AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
        // A 3000 ms fade from 30% to full opacity; its end is the fallback decision point when no
        // auto-login was started.
        aa.setDuration(3000);
        view.startAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {
                if (!loginFlag) {
                    redirectTo();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                TbUser user = application.getLoginInfo();
                Log.d(TAG, "on Anim start .." + user.toString());
                // Both values must be non-null; if either is missing, no request is sent and the
                // user falls through to redirectTo when the fade ends.
                if (user.getTelphone() != null && user.getUserPassword() != null) {
                    tel = user.getTelphone();
                    pass = user.getUserPassword();
                    Intent it = new Intent(AppStart.this, LoadingActivity.class);
                    Bundle mBundle = new Bundle();
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("telno", tel);
                    params.put("password", pass);
                    params.put("drive_token", application.device_token);
                    // The Task is serialized into the intent for LoadingActivity, and request code
                    // 3 routes its outcome to the requestCode == 3 branch of onActivityResult.
                    Task task = new Task(3, params, 2, "user/login", TbUser.class, "parseRegisterData");
                    mBundle.putSerializable("task", task);
                    it.putExtras(mBundle);
                    startActivityForResult(it, 3);
                    loginFlag = true;
                }

            }
        });

        //把旧格式的cookie各字段合并为一个cookie属性
        AppContext appContext = (AppContext) getApplication();
        // Only when no combined cookie exists and both old name and value are non-empty are they
        // joined, e.g. name "sid" and value "abc" become "sid=abc". The five old keys are then
        // removed, so this runs at most once.
        String cookie = appContext.getProperty("cookie");
        if (StringUtils.isEmpty(cookie)) {
            String cookie_name = appContext.getProperty("cookie_name");
            String cookie_value = appContext.getProperty("cookie_value");
            if (!StringUtils.isEmpty(cookie_name) && !StringUtils.isEmpty(cookie_value)) {
                cookie = cookie_name + "=" + cookie_value;
                appContext.setProperty("cookie", cookie);
                appContext.removeProperty("cookie_domain", "cookie_name",
                        "cookie_value", "cookie_version", "cookie_path");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {
            // Result code 1 means success: the sent password and phone number are set back on the
            // returned user before saving, so the stored login info still holds credentials for
            // the next launch's auto-login.
            if (resultCode == 1) {
                TbUser user = (TbUser) data.getSerializableExtra("result");
                user.setUserPassword(pass);
                user.setTelphone(tel);
                application.saveLoginInfo(user);
                application.login = true;
                Toast.makeText(this, "登录成功", Toast.LENGTH_LONG).show();
                Intent it;
                it = new Intent(this, MainActivity.class);
                startActivity(it);
                this.finish();
            } else if (resultCode == -1) {
                application.login = false;
                ((AppException) data.getSerializableExtra("error")).makeToast(this);
                Intent it = new Intent(this, LoginActivity.class);
                startActivity(it);
                this.finish();
            } else {
                application.login = false;
                Intent it = new Intent(this, LoginActivity.class);
                startActivity(it);
                this.finish();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    public void refresh(Object... param) {
    }

    public void init() {
    }

    /**
     * Fallback route when no auto-login ran: the application's login state picks MainActivity or
     * LoginActivity, and finish removes the splash from the back stack in both cases.
     */
    private void redirectTo() {
        /*判断是否真的登录*/
        AppContext context = (AppContext) getApplication();
        boolean islogin = context.isLogin();

        if (islogin) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
        finish();
    }
}
