/*
 * Runs a withdrawal form where every request carries type "1". onCreate reads the balance from the
 * intent and asks the server for saved account details, which fill the account, name and read-only
 * phone fields. The code button asks the server to send a check code to that phone. On success it
 * starts a 60-second countdown that locks the button. Submit runs local checks, has the server
 * verify the typed code, and sends the withdrawal only after that verification succeeds. All four
 * requests share requestManager and one callback, which branches on the request's type number (40
 * to 43), so each step starts from the previous step's success.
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
import com.solnetra.gooddoctor.model.Withdraw;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;
import com.shizhefei.task.TaskHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Both the code button and the submit button use this class as their listener; onClick tells them
 * apart by view id.
 */
public class WithdrawAlipayActivity extends BaseActivity implements View.OnClickListener {

    private TaskHelper<Object> requestManager;
    private ResendCodeTimer countDownTimer;

    /**
     * Parsed reply of the getInfo request; it is only read to prefill the form.
     */
    private Withdraw withdrawDetail;
    /**
     * Comes from the intent extra "account" and defaults to 0 when the extra is absent, in which
     * case every positive amount fails the balance check in onClick.
     */
    private float balance = 0;
    /**
     * Stays null until a code request succeeds and is never cleared afterwards; submit only checks
     * that it is non-null.
     */
    private String verifiedPhone;

    private TextView titleText;
    private EditText accountEdit;
    private EditText nameEdit;
    private EditText amountEdit;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getCodeButton;
    private TextView balanceText;
    private Button submitButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_withdraw_alipay);
        balance = getIntent().getFloatExtra("account", 0);

        requestManager = new TaskHelper<>();
        // Runs 60000 ms with a tick every 1000 ms, so the button label counts down from about 60s.
        countDownTimer = new ResendCodeTimer(60 * 1000, 1000);

        // Views must be bound before initLoadingView runs, because its reply writes into
        // accountEdit, nameEdit and phoneEdit.
        initPresenters();
        initLoadingView();
    }

    private void initPresenters() {

        titleText = (TextView) findViewById(R.id.activity_title);
        titleText.setText("支付宝提现");

        accountEdit = (EditText) findViewById(R.id.withdraw_alipay_account);
        nameEdit = (EditText) findViewById(R.id.withdraw_alipay_name);
        amountEdit = (EditText) findViewById(R.id.withdraw_alipay_num);
        phoneEdit = (EditText) findViewById(R.id.withdraw_alipay_phone);
        codeEdit = (EditText) findViewById(R.id.withdraw_alipay_code);
        getCodeButton = (TextView) findViewById(R.id.withdraw_alipay_get);
        balanceText = (TextView) findViewById(R.id.withdraw_alipay_balance);
        submitButton = (Button) findViewById(R.id.withdraw_alipay_btn);

        // The phone number comes only from the getInfo reply; it cannot be edited here, so the
        // code goes to the number the server returned.
        phoneEdit.setEnabled(false);

        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // This is float concatenation, so a balance of 100 is shown as "100.0元".
        balanceText.setText(balance + "元");

        // Normalises the amount as it is typed; each setText below re-enters this watcher, which
        // then sees the already corrected text.
        amountEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // keep at most two decimal places
                if (s.toString().contains(".")) {
                    // Digits after the point are length - 1 - index of the point. For "12.345"
                    // that is 6 - 1 - 2 = 3, so the text is cut to subSequence(0, 5) = "12.34" and
                    // the cursor moves to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        amountEdit.setText(s);
                        amountEdit.setSelection(s.length());
                        return;
                    }
                }
                if (s.toString().startsWith(".")) {
                    // For example ".5" becomes "0.5" with the cursor after "0."; because s is
                    // reassigned, the next check sees "0." and leaves it alone.
                    s = "0" + s;
                    amountEdit.setText(s);
                    amountEdit.setSelection(2);
                }

                // drop a leading zero that is not followed by a decimal point
                if (s.toString().length() > 1 && s.toString().startsWith("0")
                        && !s.toString().startsWith("0.")) {
                    // For example "05" becomes "5", with the cursor placed after the first
                    // remaining character.
                    amountEdit.setText(s.toString().trim().substring(1));
                    amountEdit.setSelection(1);
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than s, so it sees the text after onTextChanged's
                // corrections; a negative value is replaced by "0".
                String amount = amountEdit.getText().toString().trim();
                if (!amount.equals("")) {
                    if (Float.parseFloat(amount) < 0) {
                        amountEdit.setText("0");
                    }
                }
            }
        });
    }

    private void initLoadingView() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");

        // Tagged 40, the case in onPostExecute that fills the form from the reply.
        RequestData request = new RequestData("Account/getInfo", params, 40, 0);
        requestManager.execute(new ApiRequest(request, appContext), requestListener);
    }

    private void createNonceStr() {
        Map<String, String> params = new HashMap<>();
        params.put("telno", phoneEdit.getText().toString().trim());
        params.put("type", "1");

        // Tagged 41; onClick calls this only after the phone number passes
        // CommonUtils.isMobileNumber.
        RequestData request = new RequestData("Account/getValidate", params, 41, 0);
        requestManager.execute(new ApiRequest(request, appContext), requestListener);
    }

    private void createTimestamp() {

        Map<String, String> params = new HashMap<>();
        params.put("telno", phoneEdit.getText().toString().trim());
        params.put("check_code", codeEdit.getText().toString().trim());
        params.put("type", "1");

        // Tagged 42; submitWithdraw is only reached from this request's success, so a code the
        // server rejects stops the withdrawal.
        RequestData request = new RequestData("Account/validateCheckCode", params, 42, 1);
        requestManager.execute(new ApiRequest(request, appContext), requestListener);
    }

    private void submitWithdraw() {
        Map<String, String> params = new HashMap<>();
        params.put("price", amountEdit.getText().toString().trim());
        params.put("card_num", accountEdit.getText().toString().trim());
        params.put("card_name", nameEdit.getText().toString().trim());
        params.put("type", "1");

        // Tagged 43; its success shows the confirmation dialog.
        RequestData request = new RequestData("Account/submit", params, 43, 1);
        requestManager.execute(new ApiRequest(request, appContext), requestListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.withdraw_alipay_get:    // 获取验证码
                if(CommonUtils.isMobileNumber(phoneEdit.getText().toString().trim())) {
                    createNonceStr();
                }
                else {
                    ToastUtils.showShortText(appContext, "手机号格式错误！");
                    phoneEdit.setFocusable(true);
                    phoneEdit.setFocusableInTouchMode(true);
                    phoneEdit.requestFocus(); //获取焦点 光标出现
                }
                break;

            case R.id.withdraw_alipay_btn:
                // The checks stop at the first failure and move focus to the field at fault, in
                // this order: account, name, a successful code request, amount, then balance.
                if (accountEdit.getText().toString().trim().equals("")) {
                    ToastUtils.showShortText(appContext, "请输入支付宝账号");
                    accountEdit.setFocusable(true);
                    accountEdit.setFocusableInTouchMode(true);
                    accountEdit.requestFocus();
                    return;
                }
                else if (nameEdit.getText().toString().trim().equals("")) {
                    ToastUtils.showShortText(appContext, "请输入收款人姓名");
                    nameEdit.setFocusable(true);
                    nameEdit.setFocusableInTouchMode(true);
                    nameEdit.requestFocus();
                    return;
                }
                else if (verifiedPhone == null) {
                    ToastUtils.showShortText(appContext, "请先获取验证码");
                    phoneEdit.setFocusable(true);
                    phoneEdit.setFocusableInTouchMode(true);
                    phoneEdit.requestFocus();
                    return;
                }
                else if (amountEdit.getText().toString().trim().equals("")) {
                    ToastUtils.showShortText(appContext, "请输入提现金额");
                    amountEdit.setFocusable(true);
                    amountEdit.setFocusableInTouchMode(true);
                    amountEdit.requestFocus();
                    return;
                }
                else if ( Float.parseFloat(amountEdit.getText().toString().trim()) > balance) {
                    ToastUtils.showShortText(appContext, "余额不足");
                    return;
                }

                // Starts the chain: verify the code, then submit once the verification succeeds.
                createTimestamp();
                break;
         }
    }


    /**
     * Shared by all four requests; the loading view is shown before each one and hidden afterwards
     * whatever the outcome.
     */
    private ICallback<String> requestListener = new ICallback<String>() {

        @Override
        public void onPreExecute(Object o) {
            ApiRequest request = (ApiRequest) o;
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgress(Object o, int i, long l, long l2, Object o2) {

        }

        @Override
        public void onPostExecute(Object o, Code requestState,
                      Exception e, String result) {
            loadingView.setVisibility(View.GONE);
            ApiRequest request = (ApiRequest) o;
            // Only SUCCESS and EXCEPTION are handled; any other state just hides the loading view.
            switch (requestState) {
                case SUCCESS:
                    switch (request.getParams().getType()) {
                        case 41:
                            // Records the phone the code went to, which lets submit pass its code
                            // check, and locks the button until the countdown ends.
                            verifiedPhone = phoneEdit.getText().toString().trim();
                            countDownTimer.start();
                            getCodeButton.setEnabled(false);
                            break;

                        case 40:
                            withdrawDetail = Withdraw.getDetail(result);
                            accountEdit.setText(withdrawDetail.getCard_num());
                            nameEdit.setText(withdrawDetail.getCard_name());
                            phoneEdit.setText(withdrawDetail.getUser_phone());
                            break;

                        case 42:
                            // The code is verified, so the withdrawal follows at once with the
                            // field values as they are now.
                            submitWithdraw();
                            break;

                        case 43:
                            // The "success" tag here is the action that dispatch matches to open
                            // MainActivity.
                            activityPresenter.showAlertDialog("success", "提现成功，请耐心等待", "确定");
                            break;
                    }
                    break;

                case EXCEPTION:
                    // Any failed request, not only the code request, stops the countdown and
                    // re-enables the code button so a new code can be requested.
                    ToastUtils.showShortText(appContext, e.getMessage());
                    countDownTimer.cancel();
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText("重新获取");
                    break;
            }
        }
    };

    @Override
    public void dispatch(Object... args) {
        // args[0] must be a String; any action other than "success" is ignored.
        String action = (String) args[0];
        switch (action) {
            case "success":
                startActivity(new Intent(this, MainActivity.class));
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Cancelling the countdown keeps onTick and onFinish from changing getCodeButton after the
        // screen closes.
        countDownTimer.cancel();
    }

    /**
     * This is an inner, non-static class, so it can update the outer getCodeButton.
     */
    class ResendCodeTimer extends CountDownTimer {

        public ResendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeButton.setText("重新获取");
            getCodeButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the remaining whole seconds; for example, 42700 ms shows "重新获取(42s)".
            getCodeButton.setText("重新获取(" + (millisUntilFinished / 1000) + "s)");
        }
    }
}
