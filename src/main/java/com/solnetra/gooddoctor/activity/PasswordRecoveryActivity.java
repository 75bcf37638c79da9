/*
 * Runs the first half of password recovery: sending an SMS code to a phone number and checking the
 * code the user enters. A get-code tap validates the phone format, then initLoadingView sends an
 * encrypted Login/getValidatev2 request typed 20. On success, the phone is remembered in sentPhone
 * and a 60-second countdown locks the get-code control. The next button enables once the code has
 * at least four characters, and a tap needs a prior successful send. createNonceStr then posts the
 * phone and code to Login/validateCheckCode, typed 21, and success opens PasswordSetActivity. Both
 * requests share requestCallback, which tells them apart by type number and shows loadingView
 * while they run.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.util.AesUtil;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;
import com.shizhefei.task.TaskHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordRecoveryActivity extends BaseActivity implements View.OnClickListener {
    private TaskHelper<Object> requestRunner;
    private TextView titleView;
    private TextView getCodeView;
    private EditText phoneInput;
    private EditText codeInput;
    private Button nextButton;
    /**
     * Stays null until a code request succeeds; onClick uses it to block validation before any
     * code was sent.
     */
    private String sentPhone;
    /**
     * Runs 60000 ms with 1000 ms ticks and is created once in onCreate, so repeated sends restart
     * the same timer.
     */
    private CodeCountDownTimer countDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_recovery);
        requestRunner = new TaskHelper<>();
        countDown = new CodeCountDownTimer(60000, 1000);
        initPresenters();
    }

    private void initPresenters() {
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText("");
        phoneInput = (EditText) findViewById(R.id.password_recovery_phone);
        codeInput = (EditText) findViewById(R.id.password_recovery_code);
        getCodeView = (TextView) findViewById(R.id.password_recovery_get);
        nextButton = (Button) findViewById(R.id.password_recovery_next);

        getCodeView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables next from the fourth character onward and disables it again if the text
                // drops below four.
                if (s.length() >= 4) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Builds a JSON payload of phone, current time in whole seconds and type "1", encrypts it with
     * AesUtil, and sends it as the single "data" field. Any exception is only logged, so no
     * request goes out and the loading view never appears.
     */
    private void initLoadingView() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("telno", phoneInput.getText().toString());
            // Millis are divided by 1000 and truncated; for example, 12345678 ms becomes "12345".
            jsonObject.put("time", System.currentTimeMillis() / 1000 + "");
            jsonObject.put("type", "1");

            Map<String, String> map = new HashMap<>();
            map.put("data", AesUtil.encrypt(jsonObject.toString(), AesUtil.token));
            RequestData requestData = new RequestData("Login/getValidatev2", map, 20, 0);
            requestRunner.execute(new ApiRequest(requestData, appContext), requestCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the code request, this one sends phone, code and type as plain form fields.
     */
    private void createNonceStr() {
        Map<String, String> map = new HashMap<>();
        map.put("telno", phoneInput.getText().toString());
        map.put("check_code", codeInput.getText().toString());
        map.put("type", "1");
        RequestData requestData = new RequestData("Login/validateCheckCode", map, 21, 1);
        requestRunner.execute(new ApiRequest(requestData, appContext), requestCallback);
    }

    private ICallback<String> requestCallback = new ICallback<String>() {
        @Override
        public void onPreExecute(Object taskId) {
            ApiRequest request = (ApiRequest) taskId;
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(Object taskId, Code state, Exception exception, String value) {
            loadingView.setVisibility(View.GONE);
            ApiRequest request = (ApiRequest) taskId;
            switch (state) {
                case SUCCESS:
                    switch (request.getParams().getType()) {
                        case 20:
                            // The phone is recorded and the timer started only after the server
                            // accepts the send, so a failed send leaves sentPhone unchanged.
                            sentPhone = phoneInput.getText().toString().trim();
                            countDown.start();
                            getCodeView.setEnabled(false);
                            break;
                        case 21:
                            Intent intent = new Intent(PasswordRecoveryActivity.this, PasswordSetActivity.class);
                            startActivity(intent);
                            break;
                    }
                    break;
                case EXCEPTION:
                    ToastUtils.showShortText(appContext, exception.getMessage());
                    // cancel stops the ticks, and calling onFinish directly restores the label and
                    // re-enables get-code at once instead of waiting out the countdown.
                    countDown.cancel();
                    countDown.onFinish();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.password_recovery_get:
                // Checks the trimmed number. On a bad format it shows a toast, moves focus back to
                // the phone field and sends nothing.
                if (!CommonUtils.isMobileNumber(phoneInput.getText().toString().trim())) {
                    ToastUtils.showShortText(appContext, "\u624b\u673a\u53f7\u683c\u5f0f\u9519\u8bef\uff01");
                    phoneInput.setFocusable(true);
                    phoneInput.setFocusableInTouchMode(true);
                    phoneInput.requestFocus();
                    return;
                } else {
                    initLoadingView();
                }
                break;
            case R.id.password_recovery_next:
                if (sentPhone == null) {
                    ToastUtils.showShortText(appContext, "");
                    phoneInput.setFocusable(true);
                    phoneInput.setFocusableInTouchMode(true);
                    phoneInput.requestFocus();
                    return;
                } else {
                    createNonceStr();
                }
                break;
        }
    }

    /**
     * Cancels the timer on close so later ticks stop updating this screen's views.
     */
    @Override
    public void finish() {
        super.finish();
        countDown.cancel();
    }

    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Resets the label and re-enables get-code; it is also called by hand from the failure
         * branch.
         */
        @Override
        public void onFinish() {
            getCodeView.setText("");
            getCodeView.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, truncated; for example, 45870 ms remaining shows 45.
            getCodeView.setText("" + (millisUntilFinished / 1000) + "");
        }
    }
}
