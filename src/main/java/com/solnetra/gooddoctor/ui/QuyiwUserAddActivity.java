/*
 * Collects a new patient's name, ID number, phone, SMS code and gender and registers them with the
 * server. Tapping get-code validates the phone and runs getCode. Tapping save runs checkInfo,
 * which validates the fields in order, stops at the first failure and otherwise calls saveInfo.
 * Both requests run on worker threads and post one Message to requsetHandler: 305 shows a toast
 * saying the code has been sent by SMS, 304 sets result code 1 and finishes, and -1 shows the
 * error. initHandler runs before initView so the handler exists before any click.
 */
package com.solnetra.gooddoctor.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.QuyiwUser;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.StringUtils;

import java.util.HashMap;

/**
 * 添加就诊者
 */
public class QuyiwUserAddActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_name;
    private EditText et_idcard;
    private EditText et_tel;
    private EditText et_code;
    private TextView tv_getcode;
    private RadioGroup rg_gender;
    private TextView tv_save;
    /**
     * Set only in checkInfo from the radio group; if neither option is checked it keeps its
     * previous value, which is null before the first save.
     */
    private String gender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quyiw_user_add);

        initHandler();
        initView();
    }

    private void initHandler() {
        requsetHandler = new MyHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The dialog is dismissed for every message, so either request's dialog closes on
                // success or failure.
                if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                    loadingDialog2.dismiss();
                }
                switch (msg.what) {
                    case -1:
                        ((AppException) msg.obj).makeToast(application);
                        break;
                    case 304:
                        // Result code 1 tells the caller that a patient was added.
                        setResult(1);
                        finish();
                        break;
                    case 305:
                        Toast.makeText(application, "验证码将以短信形式发送到您的手机上", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }

    private void initView() {
        et_name = (EditText) findViewById(R.id.quyiw_user_add_name);
        et_idcard = (EditText) findViewById(R.id.quyiw_user_add_idcard);
        et_tel = (EditText) findViewById(R.id.quyiw_user_add_tel);
        et_code = (EditText) findViewById(R.id.quyiw_user_add_code);
        tv_getcode = (TextView) findViewById(R.id.quyiw_user_add_getcode);
        rg_gender = (RadioGroup) findViewById(R.id.quyiw_user_add_gender);
        tv_save = (TextView) findViewById(R.id.quyiw_user_add_save);
        tv_getcode.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    /**
     * 添加
     */
    private void saveInfo() {
        // The dialog opens before the request thread starts; only the handler closes it.
        showLoadingDialog2();
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    HashMap<String, Object> params = ApiClient.getShareParams(application);
                    // Field values are trimmed and read when the worker thread runs, after
                    // checkInfo has validated them.
                    params.put("name", et_name.getText().toString().trim());
                    params.put("idcard_num", et_idcard.getText().toString().trim());
                    params.put("tel", et_tel.getText().toString().trim());
                    params.put("code", et_code.getText().toString().trim());
                    // gender is the value checkInfo set just before calling saveInfo.
                    params.put("gender", gender);
                    String result = ApiClient.requestStringData(application, params,
                            "Qyiw/addUseeDoc", QuyiwUser.class, "saveInfo");
                    // 304 is set only if the request returns without an AppException.
                    msg.what = 304;
                    msg.obj = result;
                } catch (AppException e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                }
                requsetHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        showLoadingDialog2();
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    HashMap<String, Object> params = ApiClient.getShareParams(application);
                    // Only the trimmed phone number is added to the shared parameters for the code
                    // request.
                    params.put("tel", et_tel.getText().toString().trim());
                    String result = ApiClient.requestStringData(application, params,
                            "Qyiw/addUseeDocGetTelCode", QuyiwUser.class, "getCode");
                    msg.what = 305;
                    msg.obj = result;
                } catch (AppException e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                }
                requsetHandler.sendMessage(msg);
            }
        }.start();
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... param) {

    }

    private void checkInfo() {
        // The value is trimmed before the check, so a name made only of spaces counts as empty.
        if (et_name.getText().toString().trim().equals("")) {
            Toast.makeText(this, "请输入就诊者姓名", Toast.LENGTH_SHORT).show();
            // Each failed check shows a toast, makes its field focusable, requests focus and
            // returns before saveInfo.
            et_name.setFocusable(true);
            et_name.setFocusableInTouchMode(true);
            et_name.requestFocus();
            return;
        }
        String idcard = et_idcard.getText().toString().trim();
        // StringUtils.isIdcard alone decides whether the ID number is accepted.
        boolean is_idcard = StringUtils.isIdcard(idcard);
        if (!is_idcard) {
            Toast.makeText(application, "身份证格式不合法", Toast.LENGTH_SHORT).show();
            et_idcard.setFocusable(true);
            et_idcard.setFocusableInTouchMode(true);
            et_idcard.requestFocus();
            return;
        }
        String phone = et_tel.getText().toString().trim();
        boolean is_tel = StringUtils.isMobileNumber(phone);
        if (!is_tel) {
            Toast.makeText(application, "手机格式不合法", Toast.LENGTH_SHORT).show();
            et_tel.setFocusable(true);
            et_tel.setFocusableInTouchMode(true);
            et_tel.requestFocus();
            return;
        }
        // The SMS code is only checked to be non-empty; the server judges whether it is correct.
        if (et_code.getText().toString().trim().equals("")) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            et_code.setFocusable(true);
            et_code.setFocusableInTouchMode(true);
            et_code.requestFocus();
            return;
        }
        // A checked man option gives "男" and a checked woman option gives "女"; with neither
        // checked, gender is left as it was.
        if (rg_gender.getCheckedRadioButtonId() == R.id.quyiw_user_add_man) {
            gender = "男";
        } else if (rg_gender.getCheckedRadioButtonId() == R.id.quyiw_user_add_woman) {
            gender = "女";
        }
        saveInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quyiw_user_add_getcode:
                // The phone check is repeated here so that a code is never requested for a number
                // that fails isMobileNumber.
                String phone = et_tel.getText().toString().trim();
                boolean is_tel = StringUtils.isMobileNumber(phone);
                if (!is_tel) {
                    Toast.makeText(application, "手机格式不合法", Toast.LENGTH_SHORT).show();
                    et_tel.setFocusable(true);
                    et_tel.setFocusableInTouchMode(true);
                    et_tel.requestFocus();
                    // Returning here ends onClick the same way the break would.
                    return;
                } else {
                    getCode();
                }
                break;
            case R.id.quyiw_user_add_save:
                checkInfo();
                break;
        }
    }
}
