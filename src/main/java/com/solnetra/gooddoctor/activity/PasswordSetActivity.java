/*
 * Lets the user choose a new password after the code check and submits it. Two masked fields each
 * have a checkbox that reveals or hides the text. The submit button enables only while both
 * entries are at least six characters and equal in length, and a tap then checks that the contents
 * match. Matching input is posted to Login/modipassword as request type 23; success shows a toast
 * and opens LoginActivity, while failure toasts the exception message. The request carries only
 * the password field.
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
import com.solnetra.gooddoctor.util.ToastUtils;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;
import com.shizhefei.task.TaskHelper;

import java.util.HashMap;
import java.util.Map;

public class PasswordSetActivity extends BaseActivity {
    private TaskHelper<Object> requestRunner;
    private TextView titleView;
    private EditText passwordInput;
    private EditText confirmInput;
    private CheckBox showPasswordCheck;
    private CheckBox showConfirmCheck;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_set);
        requestRunner = new TaskHelper<>();
        initPresenters();
    }

    private void initPresenters() {
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText("");
        passwordInput = (EditText) findViewById(R.id.password_set_et1);
        confirmInput = (EditText) findViewById(R.id.password_set_et2);
        showPasswordCheck = (CheckBox) findViewById(R.id.password_set_check1);
        showConfirmCheck = (CheckBox) findViewById(R.id.password_set_check2);
        submitButton = (Button) findViewById(R.id.password_set_btn);

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each watcher checks its own new text against the other field's current length.
                // "abcdef" with "abc" stays disabled, and any two six-character entries enable
                // submit even if they differ, which is why the click compares contents.
                if (s.length() >= 6 && s.length() == confirmInput.getText().toString().length()) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        confirmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirror of the first watcher with the fields swapped, so editing either field
                // re-evaluates the button.
                if (s.length() >= 6 && s.length() == passwordInput.getText().toString().length()) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Checked shows plain text and unchecked masks it again. Setting the selection afterwards
        // keeps the cursor at the end of the text.
        showPasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                passwordInput.setSelection(passwordInput.getText().toString().length());
            }
        });
        showConfirmCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    confirmInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    confirmInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                confirmInput.setSelection(confirmInput.getText().toString().length());
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Exact string comparison; only equal contents reach the request, and a mismatch
                // just shows a toast.
                if (passwordInput.getText().toString().equals(confirmInput.getText().toString())) {
                    initLoadingView();
                } else {
                    ToastUtils.showShortText(appContext, "\u4e24\u6b21\u8f93\u5165\u7684\u5bc6\u7801\u4e0d\u76f8\u540c");
                }
            }
        });
    }

    /**
     * Sends the new password with type 23, which requestCallback uses to recognise the reply.
     */
    private void initLoadingView() {
        Map<String, String> map = new HashMap<>();
        // Trimmed, so leading and trailing spaces are not sent.
        map.put("password", passwordInput.getText().toString().trim());
        RequestData requestData = new RequestData("Login/modipassword", map, 23, 1);
        requestRunner.execute(new ApiRequest(requestData, appContext), requestCallback);
    }

    private ICallback<String> requestCallback = new ICallback<String>() {
        @Override
        public void onPreExecute(Object taskId) {
            ApiRequest request = (ApiRequest) taskId;
            // The loading overlay stays visible until onPostExecute hides it.
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(Object taskId, Code state, Exception exception, String value) {
            loadingView.setVisibility(View.GONE);
            ApiRequest request = (ApiRequest) taskId;
            switch (state) {
                case SUCCESS:
                    // Only type 23 is handled, since this screen sends no other request.
                    switch (request.getParams().getType()) {
                        case 23:
                            ToastUtils.showShortText(appContext, "\u4fee\u6539\u5bc6\u7801\u6210\u529f");
                            Intent intent = new Intent(PasswordSetActivity.this, LoginActivity.class);
                            startActivity(intent);
                            break;
                    }
                    break;
                case EXCEPTION:
                    ToastUtils.showShortText(appContext, exception.getMessage());
                    break;
            }
        }

        @Override
        public void onProgress(Object taskId, int percent, long current, long total, Object value) {

        }
    };

    @Override
    public void dispatch(Object... params) {

    }
}
