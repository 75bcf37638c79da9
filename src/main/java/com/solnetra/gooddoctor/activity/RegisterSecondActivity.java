/*
 * Collects a user name and password, sends them with the app channel, location and push
 * registration id to the Login/register endpoint, and on success stores the credentials and opens
 * MainActivity. Two text watchers enable the register button only while the name is non-empty and
 * the password has at least six characters, and a checkbox switches password masking on and off. A
 * click checks the name through CommonUtils, then initLoadingView builds the request and hands it
 * to requestTask. The result comes back through requestCallback, which also shows and hides the
 * inherited loadingView.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.events.MainThreadEvent;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.solnetra.gooddoctor.util.PreferenceUtils;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;
import com.shizhefei.task.TaskHelper;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RegisterSecondActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText;
    private EditText nameText;
    private EditText passwordInput;
    private CheckBox showPasswordBox;
    private Button registerButton;

    /**
     * Created in onCreate before initPresenters wires the click handler, so it exists before any
     * request can be sent; it runs each ApiRequest and reports to requestCallback.
     */
    private TaskHelper<Object> requestTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_second);
        requestTask = new TaskHelper<>();
        initPresenters();
    }

    private void initPresenters() {
        titleText = (TextView) findViewById(R.id.activity_title);
        titleText.setText("注册");
        nameText = (EditText) findViewById(R.id.register_second_name);
        passwordInput = (EditText) findViewById(R.id.register_second_password);
        showPasswordBox = (CheckBox) findViewById(R.id.register_second_check_password);
        registerButton = (Button) findViewById(R.id.register_second_btn);

        registerButton.setOnClickListener(this);

        nameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher only receives its own field's text in s, so it reads the password
                // field directly; both conditions must hold, e.g. name "ab" with password "12345"
                // keeps the button disabled until a sixth password character is typed.
                if (s.length() > 0 && passwordInput.getText().toString().length() >= 6){
                    registerButton.setEnabled(true);
                } else {
                    registerButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirror of the name watcher: the new password text arrives as s, while the name
                // is read from its field.
                if (s.length() >= 6 && nameText.getText().toString().length() > 0){
                    registerButton.setEnabled(true);
                } else {
                    registerButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        showPasswordBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //显示密码
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //隐藏密码
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Keeps the cursor at the end of the text after the transformation method is
                // swapped, so further typing appends.
                passwordInput.setSelection(passwordInput.getText().toString().length());
            }
        });
    }

    /**
     * Builds the register request from the trimmed field values; longitude and latitude are turned
     * into strings by concatenating with "", and drive_token is the push agent's registration id.
     */
    private void initLoadingView() {
        Map<String, String> params = new HashMap<>();
        params.put("username",nameText.getText().toString().trim());
        params.put("password", passwordInput.getText().toString().trim());
        params.put("trench", appContext.channel);
        params.put("longitude", appContext.longitude+"");
        params.put("latitude", appContext.latitude+"");
        PushAgent mPush = PushAgent.getInstance(appContext);
        params.put("drive_token", mPush.getRegistrationId());

        // Type 22 tags this request; onPostExecute switches on the same value to recognise the
        // register result.
        RequestData requestData = new RequestData("Login/register", params, 22, 0);
        ApiRequest apiRequest = new ApiRequest(requestData, appContext);
        requestTask.execute(apiRequest, requestCallback);
    }

    @Override
    public void dispatch(Object... args) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.register_second_btn) {
            // The trimmed name is rejected if the length check fails, if it starts with a digit,
            // or if it is all digits; the toast states the rule as 2 to 16 characters not starting
            // with a digit.
            if (!CommonUtils.isValidNameLength(nameText.getText().toString().trim()) || CommonUtils.startsWithDigit(nameText.getText().toString().trim()) || CommonUtils.isAllDigits(nameText.getText().toString().trim())) {
                ToastUtils.show(appContext, "用户名长度需为2到16个字符，且开头不能为数字！");
                //焦点设置到用户名
                nameText.setFocusable(true);
                nameText.setFocusableInTouchMode(true);
                // Puts focus back on the name field so the user can correct it; the return then
                // skips sending the request.
                nameText.requestFocus();
                return;
            }
            initLoadingView();
        }
    }

    /**
     * Shared by every request this activity sends; onPreExecute shows the loading overlay and
     * onPostExecute hides it before branching, so the overlay is cleared whatever the outcome.
     */
    private ICallback<String> requestCallback = new ICallback<String>() {
        @Override
        public void onPreExecute(Object task) {
            ApiRequest apiRequest = (ApiRequest) task;
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgress(Object task, int totalSize, long completeSize, long speedPerSecond, Object tag) {
        }

        @Override
        public void onPostExecute(Object task, Code state, Exception e, String result) {
            loadingView.setVisibility(View.GONE);
            ApiRequest apiRequest = (ApiRequest) task;
            switch(state) {
                case EXCEPTION:
                    // Failures only show the exception message; states other than EXCEPTION and
                    // SUCCESS do nothing beyond hiding the overlay.
                    ToastUtils.show(appContext, e.getMessage());
                    break;
                case SUCCESS:
                    switch (apiRequest.getParams().getType()) {
                        case 22:
                            // On a successful register, saves the name and password under
                            // login_name and login_password, calls appContext.onLogin, posts a
                            // MainThreadEvent for subscribers and opens MainActivity; this
                            // activity is not finished here.
                            PreferenceUtils.put(appContext, "login_name", nameText.getText().toString());
                            PreferenceUtils.put(appContext, "login_password", passwordInput.getText().toString());
                            appContext.onLogin();
                            EventBus.getDefault().post(new MainThreadEvent());
                            Intent intent = new Intent(RegisterSecondActivity.this, MainActivity.class);
                            startActivity(intent);
                            break;
                    }
                    break;
            }
        }
    };
}
