/*
 * Runs the first registration step: the user enters a phone number, requests an SMS code, then
 * submits it for checking. Both requests share one TaskHelper and one callback that routes by
 * request type, 20 for sending and 21 for validating. A successful send records the phone in
 * verifiedPhone and starts a 60-second countdown that blocks resending; the next step is allowed
 * only after a send has succeeded and opens RegisterSecondActivity when the server accepts the
 * code.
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

/**
 * 功能描述：注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleText;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getCodeText;
    private Button nextButton;
    private TextView xieyiText;

    /**
     * Trimmed phone number from the last successful send; null until then, which makes the next
     * button refuse to validate.
     */
    private String verifiedPhone;

    private TaskHelper<Object> requestQueue;
    private CodeCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        requestQueue = new TaskHelper<Object>();
        // 60-second countdown ticking once a second, started only after a send succeeds.
        countDownTimer = new CodeCountDownTimer(60000, 1000);
        initPresenters();
    }

    private void initPresenters() {
        titleText = (TextView) findViewById(R.id.activity_title);
        titleText.setText("");
        phoneEdit = (EditText) findViewById(R.id.register_phone);
        codeEdit = (EditText) findViewById(R.id.register_code);
        getCodeText = (TextView) findViewById(R.id.register_get);
        nextButton = (Button) findViewById(R.id.register_next);
        xieyiText = (TextView) findViewById(R.id.register_xieyi);
        getCodeText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        xieyiText.setOnClickListener(this);
        codeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables the next button once the code field holds four or more characters, e.g.
                // "123" keeps it disabled and "1234" enables it.
                if (s.length() >= 4) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    private void sendVerifyCode() {
        try {
            // Packs telno, the current time in whole seconds and type "0" into one JSON object,
            // encrypts it with AesUtil and sends it as the single "data" field; any exception is
            // only printed and no request is sent.
            JSONObject object = new JSONObject();
            object.put("telno", phoneEdit.getText().toString());
            object.put("time", (System.currentTimeMillis() / 1000) + "");
            object.put("type", "0");

            Map<String, String> map = new HashMap<>();
            map.put("data", AesUtil.encrypt(object.toString(), AesUtil.token));
            RequestData details = new RequestData("Login/getValidatev2", map, 20, 0);
            requestQueue.execute(new ApiRequest(details, appContext), requestCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void validateCode() {
        // Validation sends the current contents of the phone and code fields as plain fields with
        // type "0".
        Map<String, String> map = new HashMap<>();
        map.put("telno", phoneEdit.getText().toString());
        map.put("check_code", codeEdit.getText().toString());
        map.put("type", "0");

        RequestData details = new RequestData("Login/validateCheckCode", map, 21, 1);
        requestQueue.execute(new ApiRequest(details, appContext), requestCallback);
    }

    private ICallback<String> requestCallback = new ICallback<String>() {

        @Override
        public void onPreExecute(Object requestId) {
            ApiRequest request = (ApiRequest) requestId;
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(Object requsetId, Code state, Exception error, String result) {
            loadingView.setVisibility(View.GONE);
            ApiRequest request = (ApiRequest) requsetId;
            switch (state) {
                case SUCCESS:
                    int requestName = request.getParams().getType();
                    switch (requestName) {
                        case 20:// 发送验证码
                            // The phone is recorded only after the server accepts the send, so the
                            // next button depends on a successful send rather than on the click.
                            verifiedPhone = phoneEdit.getText().toString().trim();
                            countDownTimer.start();
                            getCodeText.setEnabled(false);
                            break;
                        case 21:// 验证验证码
                            Intent intent = new Intent(RegisterActivity.this, RegisterSecondActivity.class);
                            startActivity(intent);
                            break;
                    }
                    break;
                // On any failure, including a rejected code, the countdown is cancelled and
                // onFinish is called by hand, since cancel alone does not call it, so the get-code
                // button becomes usable again.
                case EXCEPTION:
                    ToastUtils.showShortText(appContext, error.getMessage());
                    countDownTimer.cancel();
                    countDownTimer.onFinish();
                    break;
            }
        }

        @Override
        public void onProgress(Object requsetId, int percent, long current, long max, Object tag) {
        }
    };

    @Override
    public void finish() {
        super.finish();
        countDownTimer.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_get:
                // The number is checked locally first; on a bad format focus returns to the phone
                // field and nothing is sent.
                if (!CommonUtils.isMobileNumber(phoneEdit.getText().toString().trim())) {
                    ToastUtils.showShortText(appContext, "手机号格式错误！");
                    phoneEdit.setFocusable(true);
                    phoneEdit.setFocusableInTouchMode(true);
                    phoneEdit.requestFocus();
                } else {
                    sendVerifyCode();
                }
                break;
            case R.id.register_next:
                // Without a successful send, focus goes back to the phone field instead of
                // validating.
                if (verifiedPhone == null) {
                    ToastUtils.showShortText(appContext, "");
                    phoneEdit.setFocusable(true);
                    phoneEdit.setFocusableInTouchMode(true);
                    phoneEdit.requestFocus();
                } else {
                    validateCode();
                }
                break;
            case R.id.register_xieyi:
                Intent xieyiIntent = new Intent(this, AgreementActivity.class);
                xieyiIntent.putExtra("type", "1");
                startActivity(xieyiIntent);
                break;
        }
    }

    @Override
    public void dispatch(Object... objs) {

    }

    /**
     * Inner class so its callbacks can reach getCodeText; onTick shows whole seconds left by
     * integer division, e.g. 59999 ms shows "59", and onFinish clears the label and re-enables the
     * button.
     */
    class CodeCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeText.setText("");
            getCodeText.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeText.setText((millisUntilFinished / 1000) + "");
        }
    }
}
