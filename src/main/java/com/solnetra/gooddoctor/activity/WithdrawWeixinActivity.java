/*
 * Runs a withdrawal screen. It shows the balance passed in by the starting intent, fills the
 * account and phone fields from a server lookup, and submits in two steps. Every network call goes
 * through one TaskHelper and one shared callback, which tells the replies apart by the integer
 * code given to RequestData: 40 is the info lookup, 41 sends a code, 42 checks it and 43 submits.
 * The withdrawal request is sent only from the success branch of code 42, so it follows a passed
 * code check. The countdown timer gates the get-code view: it is disabled while the timer runs and
 * re-enabled by onFinish.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.model.Withdraw;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;
import com.shizhefei.task.TaskHelper;

import java.util.HashMap;
import java.util.Map;

public class WithdrawWeixinActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One executor serves all four requests, and each result comes back through requestListener.
     */
    private TaskHelper<Object> requestQueue;

    private TextView titleView, balanceView;
    private EditText accountEdit, amountEdit, phoneEdit, codeEdit;
    private TextView getCodeView;
    private Button submitButton;

    private CodeCountDownTimer codeTimer;

    /**
     * Read once in onCreate from the "account" intent extra, and 0 when the extra is absent; it is
     * both displayed and used as the upper bound on the requested amount.
     */
    private float balance = 0f;
    /**
     * Set only when a code request succeeds; the submit handler takes a non-null value to mean a
     * code was requested.
     */
    private String sentPhone;

    private Withdraw withdrawInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_weixin);

        balance = getIntent().getFloatExtra("account", 0f);
        requestQueue = new TaskHelper<Object>();
        // A 60 s countdown with 1 s ticks; its callbacks write to getCodeView, so it must not be
        // started before the views are bound.
        codeTimer = new CodeCountDownTimer(60000, 1000);

        initPresenters();
        initLoadingView();
    }

    private void initPresenters(){
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText("微信提现");

        accountEdit = (EditText) findViewById(R.id.withdraw_weixin_account);
        amountEdit = (EditText) findViewById(R.id.withdraw_weixin_num);
        phoneEdit = (EditText) findViewById(R.id.withdraw_weixin_phone);
        codeEdit = (EditText) findViewById(R.id.withdraw_weixin_code);
        getCodeView = (TextView) findViewById(R.id.withdraw_weixin_get);
        balanceView = (TextView) findViewById(R.id.withdraw_weixin_balance);
        submitButton = (Button) findViewById(R.id.withdraw_weixin_btn);

        getCodeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Float-to-string concatenation, so 12.5 shows as 12.5元 and 100 shows as 100.0元.
        balanceView.setText(balance + "元");
    }

    private void initLoadingView(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "1");

        // Code 40 routes the reply to the branch that fills in the account and phone fields.
        RequestData data = new RequestData("Account/getInfo", map, 40, 0);
        requestQueue.execute(new ApiRequest(data, appContext), requestListener);
    }

    /**
     * Requests a verification code for the phone as currently typed; the code 41 success branch
     * then starts the countdown.
     */
    private void createNonceStr(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("telno", phoneEdit.getText().toString().trim());
        map.put("type", "0");

        RequestData data = new RequestData("Account/getValidate", map, 41, 0);
        requestQueue.execute(new ApiRequest(data, appContext), requestListener);
    }

    /**
     * Sends the typed phone and code for checking under code 42; that branch's success calls
     * submitWithdraw.
     */
    private void createTimestamp(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("telno", phoneEdit.getText().toString().trim());
        map.put("check_code", codeEdit.getText().toString().trim());
        map.put("type", "0");

        RequestData data = new RequestData("Account/validateCheckCode", map, 42, 1);
        requestQueue.execute(new ApiRequest(data, appContext), requestListener);
    }

    /**
     * Sends the amount and account as trimmed text; onClick has already parsed and bounded the
     * amount, but the raw string is what goes out.
     */
    private void submitWithdraw(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("price", amountEdit.getText().toString().trim());
        map.put("card_num", accountEdit.getText().toString().trim());
        map.put("type", "0");

        RequestData data = new RequestData("Account/submit", map, 43, 1);
        requestQueue.execute(new ApiRequest(data, appContext), requestListener);
    }

    /**
     * Shared by every request: it shows the loading view before each one and hides it afterwards,
     * whatever the outcome.
     */
    private ICallback<String> requestListener = new ICallback<String>() {
        @Override
        public void onPreExecute(Object key) {
            ApiRequest apiRequest = (ApiRequest) key;
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(Object key, Code state, Exception e, String result) {
            loadingView.setVisibility(View.GONE);
            ApiRequest apiRequest = (ApiRequest) key;
            switch (state) {
                case EXCEPTION:
                    ToastUtils.show(appContext, e.getMessage());
                    // Any failed request stops the countdown; cancel() does not call onFinish(),
                    // so it is called here to restore the button if the countdown was running.
                    codeTimer.cancel();
                    if (!getCodeView.isEnabled()) codeTimer.onFinish();
                    break;
                case SUCCESS:
                    // request codes as passed to RequestData above
                    switch (apiRequest.getParams().getType()) {
                        case 40:
                            // Replaces any account or phone the user typed before the lookup
                            // returned.
                            withdrawInfo = Withdraw.getDetail(result);
                            accountEdit.setText(withdrawInfo.getCard_num());
                            phoneEdit.setText(withdrawInfo.getUser_phone());
                            break;
                        case 41:
                            // Reads the phone field when the reply arrives, not as it was when the
                            // request was sent.
                            sentPhone = phoneEdit.getText().toString().trim();
                            codeTimer.start();
                            getCodeView.setEnabled(false);
                            break;
                        case 42:
                            submitWithdraw();
                            break;
                        case 43:
                            // The dialog's "success" action comes back through dispatch, which
                            // opens MainActivity.
                            activityPresenter.showAlertDialog("success", "提现成功，请耐心等待", "确定");
                            break;
                    }
                    break;
            }
        }

        @Override
        public void onProgress(Object key, int progress, long total, long speed, Object info) {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.withdraw_weixin_get:
                // Only a well-formed mobile number triggers a code request; otherwise focus moves
                // to the phone field.
                if(CommonUtils.isMobileNumber(phoneEdit.getText().toString().trim())){
                    createNonceStr();
                }else{
                    ToastUtils.show(appContext, "手机号格式错误！");
                    phoneEdit.setFocusable(true);
                    phoneEdit.setFocusableInTouchMode(true);
                    phoneEdit.requestFocus();
                }
                break;
            case R.id.withdraw_weixin_btn:
                // Checks run in order: a code must have been requested, and the amount must be
                // non-empty, numeric and no more than the balance. Only then is the code checked
                // on the server.
                if(sentPhone == null){
                    ToastUtils.show(appContext, "请先获取验证码");
                    phoneEdit.setFocusable(true);
                    phoneEdit.setFocusableInTouchMode(true);
                    phoneEdit.requestFocus();
                    return;
                }
                if(amountEdit.getText().toString().trim().equals("")){
                    ToastUtils.show(appContext, "请输入提现金额");
                    amountEdit.setFocusable(true);
                    amountEdit.setFocusableInTouchMode(true);
                    amountEdit.requestFocus();
                    return;
                }

                float amount;
                try {
                    // Catches text that is non-empty but not a number, such as a lone dot.
                    amount = Float.parseFloat(amountEdit.getText().toString().trim());
                } catch (NumberFormatException ex) {
                    ToastUtils.show(appContext, "请输入提现金额");
                    amountEdit.requestFocus();
                    return;
                }
                // Equal amounts pass: with a balance of 100.0, an input of 100 is accepted and
                // 100.5 is rejected.
                if(amount > balance){
                    ToastUtils.show(appContext, "余额不足");
                    return;
                }

                createTimestamp();

                break;
        }
    }

    @Override
    public void dispatch(Object... objects) {
        // Only the first argument is read, as a String action, and other actions do nothing.
        String action = (String) objects[0];
        switch (action) {
            case "success":
                startActivity(new Intent(this, MainActivity.class));
                break;
        }
    }

    /**
     * An inner class, so its callbacks can update the enclosing activity's getCodeView.
     */
    class CodeCountDownTimer extends CountDownTimer{

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeView.setText("重新获取");
            getCodeView.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds rounded down, so 59400 ms left shows as 59s.
            getCodeView.setText("重新获取(" + (millisUntilFinished / 1000) + "s)");
        }
    }

    @Override
    public void finish() {
        super.finish();

        // Stops further ticks so no timer callback updates the view after the screen closes;
        // cancel does not run onFinish.
        codeTimer.cancel();
    }
}
