/*
 * Phone-and-password login screen that pre-fills saved credentials, keeps the login button enabled
 * only while the name is non-empty and the password has at least six characters, and sends the
 * login request through a TaskHelper. The request is tagged with type 24, and loginCallback
 * matches on that tag when the result arrives. On success the callback saves or clears the
 * remembered credentials according to the remember checkbox, marks the app as logged in, posts a
 * MainThreadEvent and opens MainActivity. Both the title-bar back arrow and the hardware back key
 * restart the app through ActivityStack instead of returning to an earlier screen.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.ActivityStack;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.events.MainThreadEvent;
import com.solnetra.gooddoctor.util.PreferenceUtils;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 登陆
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backView;
    private TextView titleView;
    private TextView registerView;

    private EditText nameInput;
    private EditText passwordInput;
    private CheckBox passwordCheck;
    private LinearLayout rememberLayout;
    private CheckBox rememberCheck;
    private TextView forgetView;
    private Button loginButton;

    /**
     * Created in onCreate before any click can call login(), and destroyed in onDestroy; it runs
     * the login request with loginCallback.
     */
    private com.shizhefei.task.TaskHelper<Object> taskLoader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        taskLoader = new com.shizhefei.task.TaskHelper<>();

        initViews();
    }

    private void initViews() {
        backView = (ImageView) findViewById(R.id.activity_back);
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText("登录");
        registerView = (TextView) findViewById(R.id.activity_btn);
        registerView.setText("注册");

        nameInput = (EditText) findViewById(R.id.login_name);
        passwordInput = (EditText) findViewById(R.id.login_password);
        passwordCheck = (CheckBox) findViewById(R.id.login_check_password);
        rememberLayout = (LinearLayout) findViewById(R.id.login_check_ll);
        rememberCheck = (CheckBox) findViewById(R.id.login_check);
        forgetView = (TextView) findViewById(R.id.login_forget);
        loginButton = (Button) findViewById(R.id.login_btn);


        backView.setOnClickListener(this);
        registerView.setOnClickListener(this);

        rememberLayout.setOnClickListener(this);
        forgetView.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        // Both watchers apply the same rule, and each reads the other field's current text, so the
        // button state stays right whichever field changes last. Example: name "a" with password
        // "12345" disables the button, and typing a sixth password character enables it.
        nameInput.addTextChangedListener(new TextWatcher() {
            //输入的内容变化的监听
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0 && passwordInput.getText().toString().length() >= 6) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //输入框的监听
        passwordInput.addTextChangedListener(new TextWatcher() {
            //输入的内容变化的监听
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() >= 6 && nameInput.getText().toString().length() > 0) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            }

            //输入前的监听
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            //输入后的监听
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The watchers are registered before these calls, so restoring the saved values also runs
        // the enable rule. A stored empty password, which is what is saved when remember is off,
        // leaves the button disabled.
        nameInput.setText((String) PreferenceUtils.get(appContext, "login_name", ""));
        passwordInput.setText((String) PreferenceUtils.get(appContext, "login_password", ""));

        //密码显示check
        passwordCheck
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Checked shows the password as plain text; unchecked masks it again.
                        if (isChecked) {
                            passwordInput
                                    .setTransformationMethod(HideReturnsTransformationMethod
                                            .getInstance());// 显示密码
                        } else {
                            passwordInput
                                    .setTransformationMethod(PasswordTransformationMethod
                                            .getInstance());// 隐藏密码
                        }
                        passwordInput.setSelection(passwordInput.getText()
                                .toString().length());// 使光标始终在最后显示
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Only the five views registered in initViews reach this method.
        switch (v.getId()) {
            case R.id.activity_back:
                ActivityStack.getInstance().restartApp(appContext);
                break;
            case R.id.activity_btn:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            case R.id.login_check_ll:
                // The whole remember row is the tap target, so the click flips the checkbox by
                // hand.
                if (!rememberCheck.isChecked())
                    rememberCheck.setChecked(true);
                else
                    rememberCheck.setChecked(false);
                break;
            case R.id.login_forget:
                startActivity(new Intent(LoginActivity.this, PasswordRecoveryActivity.class));
                break;
            case R.id.login_btn:
                login();
                break;
        }
    }

    /**
     * 登录
     */
    private ICallback<String> loginCallback = new ICallback<String>() {
        @Override
        public void onPreExecute(Object key) {
            ApiRequest request = (ApiRequest) key;
            // loadingView is inherited from BaseActivity. It is shown here and hidden again at the
            // start of onPostExecute, whatever the outcome.
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgress(Object key, int status, long count, long current, Object message) {
        }

        @Override
        public void onPostExecute(Object key, Code state, Exception error, String message) {
            loadingView.setVisibility(View.GONE);
            ApiRequest request = (ApiRequest) key;
            switch (state) {
                case SUCCESS:
                    // The type is the tag given to RequestData in login(). Any tag other than 24
                    // falls through and nothing happens.
                    switch (request.getParams().getType()) {
                        case 24:
                            // When remember is on, both fields are stored for the next pre-fill.
                            // When it is off, both are overwritten with empty strings, so the next
                            // visit starts blank.
                            if (rememberCheck.isChecked()) {
                                PreferenceUtils.put(appContext, "login_name", nameInput.getText().toString());
                                PreferenceUtils.put(appContext, "login_password", passwordInput.getText().toString());
                            } else {
                                PreferenceUtils.put(appContext, "login_name", "");
                                PreferenceUtils.put(appContext, "login_password", "");
                            }
                            // The login state is set and the event is posted before MainActivity
                            // starts. This activity is not finished here.
                            appContext.onLoginSuccess();
                            EventBus.getDefault().post(new MainThreadEvent());
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            break;
                    }
                    break;
                case EXCEPTION:
                    // An error whose message starts with "010301" takes the same path as success,
                    // except that remembered credentials are left untouched. Any other message is
                    // shown as a short toast. The check assumes the exception carries a message.
                    if (error.getMessage().startsWith("010301")) {
                        appContext.onLoginSuccess();
                        EventBus.getDefault().post(new MainThreadEvent());
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtils.showShortText(appContext, error.getMessage());
                    }
                    break;
            }
        }
    };

    /**
     * Sends the typed phone number and password, the app context's last longitude and latitude
     * turned into strings, and the push registration id as drive_token. Tag 24 is what
     * loginCallback matches on.
     */
    private void login() {
        Map<String, String> params = new HashMap<>();
        params.put("telno", nameInput.getText().toString());
        params.put("password", passwordInput.getText().toString());
        params.put("longitude", appContext.longitude + "");
        params.put("latitude", appContext.latitude + "");
        params.put("drive_token", PushAgent.getInstance(appContext).getRegistrationId());
        RequestData data = new RequestData("Login/login", params, 24, 0);
        taskLoader.execute(new ApiRequest(data, appContext), loginCallback);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press (repeat count 0) is consumed and restarts the app. Auto-repeat
        // events from a held key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            ActivityStack.getInstance().restartApp(appContext);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dispatch(Object... data) {
    }

    @Override
    protected void onDestroy() {
        // The task helper is released before the activity itself is torn down.
        taskLoader.destroy();
        super.onDestroy();
    }
}
