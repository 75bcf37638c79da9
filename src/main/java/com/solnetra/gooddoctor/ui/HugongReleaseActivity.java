/*
 * Collects a booking for a carer, whose id and name come from the intent extras, and submits it as
 * an order. Pickers opened through DialogHelper feed time and date choices back through refresh,
 * which formats them into zero-padded strings kept in fields and shown in tv_time and tv_date.
 * Tapping next runs checkInfo, which stops at the first missing field and otherwise calls release.
 * release posts the form on a background thread; on code 165 the handler opens the payment screen
 * with the returned service id and amount and closes this screen.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.HugongBean;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.DialogHelper;
import com.solnetra.gooddoctor.util.StringUtils;

import java.util.HashMap;

public class HugongReleaseActivity extends BaseActivity implements View.OnClickListener {

    // 价格说明
    private TextView tv_price_explain;
    // 时间
    private TextView tv_time;
    // 日期
    private TextView tv_date;
    // 姓名
    private EditText et_name;
    // 手机号
    private EditText et_tel;
    // 患者状态
    private TextView tv_status;
    // 是否住家
    private TextView tv_live;
    // 护工名字
    private TextView tv_company;
    // 地址
    private EditText et_address;
    // 说明
    private EditText et_info;
    // 下一步
    private TextView tv_next;
    // 《点点医护工上门服务协议》
    private CheckBox checkbox;
    /**
     * Link text that opens the agreement screen; submission also requires the checkbox above it to
     * be ticked.
     */
    private TextView tv_xieyi;
    // 时间起始
    private String time_start;
    // 时间终止
    private String time_end;
    // 时间
    private String time;
    // 日期起始
    private String date_start;
    // 日期终止
    private String date_end;
    // 日期
    private String date;
    // 名字
    private String name;
    // 下单返回结果：[0]为服务id，[1]为金额
    private String[] result;
    // 屏幕宽度
    private int width;
    // 弹窗帮助类
    private DialogHelper helper;
    // 城市id
    private int city_id = 0;
    // 省id
    private int province_id = 0;
    // 护工id
    private String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hugong_release);
        // City and province ids are resolved from the application's current location names through
        // GenericDAO only when a city name is set; otherwise both stay 0 and are sent as 0 with
        // the order.
        if (!application.city.equals("")) {
            city_id = GenericDAO.getInstance(this).getCityId(application.city);
            province_id = GenericDAO.getInstance(this).getProvinceID(application.mProvince);
        }
        user_id = getIntent().getStringExtra("user_id");
        name = getIntent().getStringExtra("name");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        helper = new DialogHelper(this, application, width);
        // The handler is created before any view can trigger release, since the submit thread
        // posts its reply to requsetHandler.
        initHandler();
        initView();
    }

    /**
     * 初始化Handler
     */
    private void initHandler() {
        requsetHandler = new MyHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every reply first dismisses the progress dialog that release opened, so both
                // success and failure close it before acting.
                if (loadingDialog2 != null)
                    loadingDialog2.dismiss();
                switch (msg.what) {
                    case -1:// 加载错误
                        ((AppException) msg.obj).makeToast(application);
                        break;
                    case 165:// 下单返回
                        // Opens payment with fixed flag 2 and which_page 6, plus money and
                        // services_id from result, then finishes so that going back skips the
                        // filled form.
                        Intent intent = new Intent(HugongReleaseActivity.this, DoctorUpDoorPayActivity.class);
                        intent.putExtra("flag", 2);
                        intent.putExtra("which_page", 6);
                        intent.putExtra("money", result[1]);
                        intent.putExtra("services_id", result[0]);
                        startActivity(intent);
                        finish();
                        break;

                    default:
                        break;
                }
            }
        };
    }

    /**
     * 初始化视图
     */
    private void initView() {
        tv_price_explain = (TextView) findViewById(R.id.hugong_release_price_explain);
        tv_time = (TextView) findViewById(R.id.hugong_release_time);
        tv_date = (TextView) findViewById(R.id.hugong_release_date);
        et_name = (EditText) findViewById(R.id.hugong_release_name);
        et_tel = (EditText) findViewById(R.id.hugong_release_tel);
        // 患者状态
        tv_status = (TextView) findViewById(R.id.hugong_release_status);
        // 是否住家
        tv_live = (TextView) findViewById(R.id.hugong_release_live);
        // 护工名字
        tv_company = (TextView) findViewById(R.id.hugong_release_company);
        et_address = (EditText) findViewById(R.id.hugong_release_address);
        et_info = (EditText) findViewById(R.id.hugong_release_info);
        tv_next = (TextView) findViewById(R.id.hugong_release_next);
        checkbox = (CheckBox) findViewById(R.id.hugong_release_checkbox);
        tv_xieyi = (TextView) findViewById(R.id.hugong_release_xieyi);

        // The carer name from the extras is shown in tv_company, and the address field starts with
        // the application's current location text, which the user can edit.
        tv_company.setText(name);
        et_address.setText(application.mLocation);


        tv_price_explain.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        tv_status.setOnClickListener(this);
        tv_live.setOnClickListener(this);
        tv_company.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        // tv_company and checkbox are registered too, but onClick has no case for their ids, so a
        // tap on them only does what the widget itself does.
        checkbox.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
    }

    /**
     * 检查填写信息
     */
    private void checkInfo() {
        // Checks run in screen order and stop at the first gap with a toast. Picker-filled text
        // views are compared untrimmed while typed fields are trimmed, and the three typed fields
        // also receive focus. The note field et_info is never checked, and release is called only
        // when every check passes.
        if (tv_time.getText().toString().equals("")) {
            Toast.makeText(this, "请选择服务时间", Toast.LENGTH_SHORT).show();
        } else if (tv_date.getText().toString().equals("")) {
            Toast.makeText(this, "请选择服务日期", Toast.LENGTH_SHORT).show();
        } else if (et_name.getText().toString().trim().equals("")) {
            Toast.makeText(this, "请输入患者姓名", Toast.LENGTH_SHORT).show();
            et_name.setFocusable(true);
            et_name.setFocusableInTouchMode(true);
            et_name.requestFocus();
        } else if (et_tel.getText().toString().trim().equals("")) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            et_tel.setFocusable(true);
            et_tel.setFocusableInTouchMode(true);
            et_tel.requestFocus();
        } else if (tv_status.getText().toString().equals("")) {
            Toast.makeText(this, "请选择患者状态", Toast.LENGTH_SHORT).show();
        } else if (tv_live.getText().toString().equals("")) {
            Toast.makeText(this, "请选择是否住家", Toast.LENGTH_SHORT).show();
        } else if (et_address.getText().toString().trim().equals("")) {
            Toast.makeText(this, "请输入地址", Toast.LENGTH_SHORT).show();
            et_address.setFocusable(true);
            et_address.setFocusableInTouchMode(true);
            et_address.requestFocus();
        } else if (!checkbox.isChecked()) {
            Toast.makeText(this, "请阅读并同意《点点医护工上门服务协议》", Toast.LENGTH_SHORT).show();
        } else {
            release();
        }
    }

    /**
     * 发布护工订单
     */
    private void release() {
        // Shows the progress dialog before starting the thread; the handler dismisses it on any
        // reply.
        showLoadingDialog2();
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    // Form values are read from the views at send time; the time and date fields
                    // were set by refresh, which checkInfo ensures by requiring tv_time and
                    // tv_date to be non-empty.
                    HashMap<String, Object> params = ApiClient.getShareParams(application);
                    params.put("start_time", time_start);
                    params.put("end_time", time_end);
                    params.put("services_time", time);
                    params.put("start_date", date_start);
                    params.put("end_date", date_end);
                    params.put("service_date", date);
                    params.put("user_name", et_name.getText().toString().trim());
                    params.put("tel", et_tel.getText().toString().trim());
                    params.put("user_status", tv_status.getText().toString());
                    params.put("carer_type", tv_live.getText().toString());
                    params.put("carer_id", user_id);
                    params.put("address", et_address.getText().toString().trim());
                    params.put("msg", et_info.getText().toString().trim());
                    params.put("province_id", province_id);
                    params.put("city_id", city_id);
                    // introduce is always sent empty, and the patient status and live-in choice
                    // are sent as the picker text shown in their views.
                    params.put("introduce", "");
                    // The response is parsed with HugongBean and the "getPay" key, cast to a
                    // String array and stored in result before 165 is posted.
                    result = (String[]) ApiClient.requestBeanData(application, params, "service/service/newPublishCarerOrder", HugongBean.class, "getPay");
                    msg.what = 165;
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
        // "bitmap" calls are ignored. "time" expects start and end hour and minute in param[1..4],
        // and "date" expects start and end year, month and day in param[1..6], all as Strings.
        if (!param[0].equals("bitmap")) {
            if (param[0].equals("time")) {
                time_start = (String) param[1];
                String minute_start = (String) param[2];
                time_end = (String) param[3];
                String minute_end = (String) param[4];
                // Single-digit parts get a leading zero: hours "8" and "17" with minutes "5" and
                // "30" become "08:05-17:30".
                if (time_start.length() == 1) {
                    time_start = "0" + time_start;
                }
                if (minute_start.length() == 1) {
                    minute_start = "0" + minute_start;
                }
                if (time_end.length() == 1) {
                    time_end = "0" + time_end;
                }
                if (minute_end.length() == 1) {
                    minute_end = "0" + minute_end;
                }
                time_start = time_start + ":" + minute_start;
                time_end = time_end + ":" + minute_end;
                time = time_start + "-" + time_end;

                tv_time.setText(time);
            } else if (param[0].equals("date")) {
                String year_start = (String) param[1];
                String month_start = (String) param[2];
                date_start = (String) param[3];
                String year_end = (String) param[4];
                String month_end = (String) param[5];
                date_end = (String) param[6];
                // The year is used as given while month and day are padded: month "3" and day "7"
                // give year-03-07.
                if (month_start.length() == 1) {
                    month_start = "0" + month_start;
                }
                if (date_start.length() == 1) {
                    date_start = "0" + date_start;
                }
                if (month_end.length() == 1) {
                    month_end = "0" + month_end;
                }
                if (date_end.length() == 1) {
                    date_end = "0" + date_end;
                }
                date_start = year_start + "-" + month_start + "-" + date_start;
                date_end = year_end + "-" + month_end + "-" + date_end;
                date = date_start + "/" + date_end;
                // The label adds one to the day difference so both end days count: a difference of
                // 2 shows 共3天.
                tv_date.setText(date + "  共" + (StringUtils.getDayDeffirence(date_start, date_end) + 1) + "天");
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hugong_release_price_explain:// 价格说明
                Intent intent = new Intent(this, HugongExplainActivity.class);
                startActivity(intent);
                break;
            case R.id.hugong_release_time:// 时间选择
                // The tag passed here is the key that refresh tests in param[0]: "time" for the
                // hour range, and "date" below.
                helper.showHourBucket("time");
                break;

            case R.id.hugong_release_date:// 日期选择
                helper.showDateBucket("date");
                break;

            case R.id.hugong_release_status:// 患者状态
                // The status and live-in pickers are handed the TextView whose text checkInfo
                // requires to be non-empty and release sends as user_status and carer_type.
                helper.showStagePicker(tv_status, 3);
                break;
            case R.id.hugong_release_live:// 是否住家
                helper.showStagePicker(tv_live, 2);
                break;
            case R.id.hugong_release_next:// 下一步
                // Next does not submit directly; checkInfo decides whether release runs.
                checkInfo();
                break;

            case R.id.hugong_release_xieyi:// 上门服务协议
                Intent intent2 = new Intent(this, UserAgreementActivity.class);
                intent2.putExtra("type", 3);
                startActivity(intent2);
                break;

            default:
                break;
        }
    }
}
