/*
 * Collects a booking for a doctor's service made by someone other than the patient, then submits
 * it and moves on to payment. The service (Advert) and doctor (DoctorMainDetailBean) come in
 * through the intent. The user fills in contact details, picks a date via
 * UnvisitSelectTimeActivity (request 90), and adds pictures or a text case note via
 * ShuyePicActivity2 in modes 4 and 5 (requests 91 and 92). Next runs checkInfo and then getReqire,
 * which starts LoadingActivity with a Task under request 195. A result of 1 opens the payment
 * screen and closes this one, and finish removes the picture folder shared with ShuyePicActivity2
 * mode 4.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Advert;
import com.solnetra.gooddoctor.model.DoctorMainDetailBean;
import com.solnetra.gooddoctor.model.ServiceTimeBean;
import com.solnetra.gooddoctor.model.UpDoor;
import com.solnetra.gooddoctor.util.FileUtils;
import com.solnetra.gooddoctor.util.StringUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 非就诊人代约去医院
 */
public class UnvisitActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title, tv_price, tv_doc_name, tv_address, tv_date,
            tv_add_img_flag, tv_add_text_flag, tv_next, tv_xieyi;
    private EditText et_name, et_phone, et_fapiao_name, et_fapiao_address;
    private RelativeLayout service_times;
    private LinearLayout ll_date, ll_fapiao;
    private RadioGroup rg_fapiao;
    private ImageView iv_add_img, iv_add_text;
    private CheckBox checkbox;

    private Advert item;
    private DoctorMainDetailBean bean;
    /**
     * Ids returned by the picture screen; it is passed back on each visit so that screen can match
     * them against its saved files.
     */
    private List<String> list_img = new ArrayList<>();
    /**
     * Comma-joined form of list_img, rebuilt on each accepted picture result and sent as
     * "certify".
     */
    private StringBuffer img_str;// 添加照片拼接的id串

    private String remarks_main = "";// 备注内容
    private ServiceTimeBean time_bean;// 服务日期时间段实体
    private EditText service_times_text;// 服务次数

    /**
     * Fixed to 1 for the "预约加号" service, otherwise read from service_times_text in checkInfo.
     */
    private int times = 0;// 服务次数
    /**
     * Invoice fee added to the offered price: 15 when an invoice is requested, 0 when declined.
     */
    private int fapiao_price = 0;
    private String services_id;
    private DecimalFormat df;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unvisit);

        item = (Advert) getIntent().getSerializableExtra("item");
        bean = (DoctorMainDetailBean) getIntent().getSerializableExtra("bean");
        img_str = new StringBuffer();
        // Formats the offered price with two decimals and at least one integer digit, e.g. 115
        // becomes "115.00".
        df = new DecimalFormat("######0.00");
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.unvisit_title);
        tv_price = (TextView) findViewById(R.id.unvisit_price);
        tv_doc_name = (TextView) findViewById(R.id.unvisit_doc_name);
        tv_address = (TextView) findViewById(R.id.unvisit_address);
        et_name = (EditText) findViewById(R.id.unvisit_name);
        et_phone = (EditText) findViewById(R.id.unvisit_phone_num);
        ll_date = (LinearLayout) findViewById(R.id.unvisit_date_ll);
        tv_date = (TextView) findViewById(R.id.unvisit_date);
        // 发票
        rg_fapiao = (RadioGroup) findViewById(R.id.unvisit_fapiao_group);
        ll_fapiao = (LinearLayout) findViewById(R.id.unvisit_fapiao_ll);
        et_fapiao_name = (EditText) findViewById(R.id.unvisit_fapiao_name);
        et_fapiao_address = (EditText) findViewById(R.id.unvisit_fapiao_address);
        // 添加照片
        iv_add_img = (ImageView) findViewById(R.id.unvisit_add_img);
        iv_add_text = (ImageView) findViewById(R.id.unvisit_add_text);
        tv_add_img_flag = (TextView) findViewById(R.id.unvisit_add_img_flag);
        tv_add_text_flag = (TextView) findViewById(R.id.unvisit_add_text_flag);

        tv_next = (TextView) findViewById(R.id.unvisit_next);

        checkbox = (CheckBox) findViewById(R.id.unvisit_checkbox);
        tv_xieyi = (TextView) findViewById(R.id.unvisit_xieyi);
        service_times_text = (EditText) findViewById(R.id.service_times_text);
        service_times = (RelativeLayout) findViewById(R.id.service_times);

        ll_date.setOnClickListener(this);
        iv_add_img.setOnClickListener(this);
        iv_add_text.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);

        // 根据服务名判断是否显示服务次数，并显示价格
        if (item.getName().equals("预约加号")) {
            service_times.setVisibility(View.GONE);
            float normal_price = Float.parseFloat(getIntent()
                    .getStringExtra("normal_register_price"));
            // A zero normal fee shows the note without an amount; otherwise the fee is appended,
            // e.g. "(不包含医院正常挂号费20.0元)".
            if (normal_price == 0) {
                tv_price.setText(item.getPrice() + "元" + "(不包含医院正常挂号费)");
            } else {
                tv_price.setText(item.getPrice() + "元" + "(不包含医院正常挂号费"
                        + normal_price + "元)");
            }
        } else {
            service_times.setVisibility(View.VISIBLE);
            tv_price.setText(item.getPrice() + "元");
        }

        tv_title.setText(item.getName());
        tv_doc_name.setText(bean.getUser_name());
        // The doctor's licence_no field is displayed as the address and later sent as "address".
        tv_address.setText(bean.getLicence_no());

        rg_fapiao.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.unvisit_fapiao_yes:
                        ll_fapiao.setVisibility(View.VISIBLE);
                        break;
                    case R.id.unvisit_fapiao_no:
                        ll_fapiao.setVisibility(View.GONE);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Checks run in order (name, phone, date, agreement, then count) and only the first failure is
     * shown; a count of "0" passes the empty check but is rejected by times < 1.
     */
    private void checkInfo() {
        if (et_name.getText().toString().trim().equals("")) {
            Toast.makeText(application, "请填写姓名", Toast.LENGTH_SHORT).show();
        } else if (et_phone.getText().toString().trim().equals("")) {
            Toast.makeText(application, "请填写电话号码", Toast.LENGTH_SHORT).show();
        } else if (time_bean == null) {
            Toast.makeText(application, "请选择服务日期", Toast.LENGTH_SHORT).show();
        } else if (!checkbox.isChecked()) {
            Toast.makeText(application, "请阅读并同意《点点医医护上门服务协议》", Toast.LENGTH_SHORT).show();
        } else {
            if (item.getName().equals("预约加号")) {// 根据服务项目处理服务次数
                times = 1;// 次数为1
            } else {
                if (service_times_text.getText().toString().equals("")) {
                    Toast.makeText(application, "请填写次数，最少为一次", Toast.LENGTH_SHORT)
                            .show();
                    return;
                } else {
                    times = Integer.parseInt(service_times_text.getText()
                            .toString());
                }
            }
            if (times < 1) {
                Toast.makeText(application, "请填写次数，最少为一次", Toast.LENGTH_SHORT)
                        .show();
            } else {
                getReqire();
            }
        }
    }

    /**
     * 获取订单编号
     */
    public void getReqire() {
        String fapiao_name = et_fapiao_name.getText().toString().trim();
        String fapiao_address = et_fapiao_address.getText().toString().trim();
        Intent intent = new Intent(this, LoadingActivity.class);
        Bundle mBundle = new Bundle();
        HashMap<String, Object> params = new HashMap<>();
        String phone = et_phone.getText().toString().trim();
        if (StringUtils.isMobileNumber(phone)) {
            params.put("mobile", phone);
            if (rg_fapiao.getCheckedRadioButtonId() == R.id.unvisit_fapiao_yes) {
                if (fapiao_name.equals("") || fapiao_address.equals("")) {
                    Toast.makeText(application, "请完善发票信息！", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                fapiao_price = 15;
                params.put("is_invoice", 1);
                // Name and address are joined with "|" into a single field.
                params.put("invoice_info", fapiao_name + "|" + fapiao_address);
            } else if (rg_fapiao.getCheckedRadioButtonId() == R.id.unvisit_fapiao_no) {
                fapiao_price = 0;
                params.put("is_invoice", 0);
            }

            params.put("user_name", et_name.getText().toString().trim());
            params.put("dn_user_id", bean.getUser_id());
            params.put("service_type", item.getName());
            params.put("service_times", times);
            // Offered price is unit price × times + invoice fee; e.g. price "50", 2 times and an
            // invoice gives 50*2+15 = "115.00".
            params.put("offer_price", df.format(Double
                    .parseDouble(item.getPrice()) * times + fapiao_price));
            params.put("dn_tmp_price", item.getPrice());
            params.put("address", bean.getLicence_no());
            params.put("service_date", time_bean.getDate());
            params.put("service_time", time_bean.getName().replace("\n", ""));
            // The StringBuffer itself is put in; it is empty when no pictures were saved.
            params.put("certify", img_str);
            params.put("introduce", remarks_main);
            // Only callers passing which_page 4 add an explicit "discount" of 0.
            if (getIntent().getIntExtra("which_page", 0) == 4) {
                params.put("discount", 0);
            }
            // LoadingActivity runs this task and answers request 195 with result 1 plus a "result"
            // id, or -1 plus an "error".
            Task task = new Task(195, params, 1,
                    "service/service/publishReqireNew", UpDoor.class, "parses");
            mBundle.putSerializable("task", task);
            intent.putExtras(mBundle);
            startActivityForResult(intent, 195);
        } else {
            Toast.makeText(application, "手机格式不合法", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void init() {
    }

    @Override
    public void refresh(Object... param) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.unvisit_date_ll:// 选择服务日期
                Intent time_intent = new Intent(this,
                        UnvisitSelectTimeActivity.class);
                time_intent.putExtra("time",
                        Integer.parseInt(bean.getRegister_time()));
                startActivityForResult(time_intent, 90);
                break;
            case R.id.unvisit_add_img:// 添加图片
                Intent img_intent = new Intent(this, ShuyePicActivity2.class);
                img_intent.putExtra("type", 4);
                img_intent.putExtra("list", (Serializable) list_img);
                startActivityForResult(img_intent, 91);
                break;
            case R.id.unvisit_add_text:// 添加文字病历
                Intent in_remarks = new Intent(this, ShuyePicActivity2.class);
                in_remarks.putExtra("type", 5);
                in_remarks.putExtra("beizhu", remarks_main);
                startActivityForResult(in_remarks, 92);
                break;
            case R.id.unvisit_next:// 下一步
                checkInfo();
                break;
            case R.id.unvisit_xieyi:// 服务协议
                Intent xieyi_intent = new Intent(this,
                        UserAgreementActivity.class);
                xieyi_intent.putExtra("type", 2);
                startActivity(xieyi_intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 90:// 选择服务日期
                // The time picker reports a chosen slot with result code 1; other codes leave the
                // previous choice.
                if (resultCode == 1) {// select_time
                    time_bean = (ServiceTimeBean) data
                            .getSerializableExtra("bean");
                    tv_date.setText(time_bean.getDate() + "    "
                            + time_bean.getWeek() + time_bean.getName());
                }
                break;
            case 91:
                // 90 is the code ShuyePicActivity2 sets on save.
                if (resultCode == 90) {// 保存图片简述
                    list_img = (List<String>) data
                            .getSerializableExtra("list");
                    // An empty returned list leaves the icon, flag and img_str as they were.
                    if (list_img.size() > 0) {
                        iv_add_img
                                .setBackgroundResource(R.drawable.shuye_select_plus_true);
                        tv_add_img_flag.setVisibility(View.VISIBLE);
                        // img_str is cleared, and each id is then appended with a trailing comma
                        // that is removed afterwards; ids a and b give "a,b," and then "a,b".
                        if (img_str.length() > 0) {
                            img_str.delete(0, img_str.length());
                        }
                        for (int i = 0; i < list_img.size(); i++) {
                            img_str.append(list_img.get(i) + ",");
                        }
                        if (img_str.length() > 0) {
                            img_str.deleteCharAt(img_str.length() - 1);
                        }
                    }
                }
                break;
            case 92:
                if (resultCode == 90) {// beizhu
                    remarks_main = data.getStringExtra("beizhu");
                    // ShuyePicActivity2 always returns the trimmed note text, so an empty string
                    // means no note and resets the icon.
                    if (!remarks_main.equals("")) {
                        iv_add_text
                                .setBackgroundResource(R.drawable.shuye_select_plus_true);
                    } else {
                        iv_add_text
                                .setBackgroundResource(R.drawable.shuye_select_plus);
                    }
                }
                break;
            case 195:// 报价确认提交
                if (resultCode == 1) {
                    services_id = data.getStringExtra("result");

                    Intent pay_intent = new Intent(this,
                            DoctorUpDoorPayActivity.class);
                    pay_intent.putExtra("flag", 0);
                    pay_intent.putExtra("which_page",
                            getIntent().getIntExtra("which_page", 0));
                    // Money is unit price × times as a float string, e.g. "100.0" for 50 × 2; it
                    // does not include the invoice fee that went into offer_price.
                    pay_intent.putExtra("money",
                            Float.parseFloat(item.getPrice()) * times + "");
                    pay_intent.putExtra("services_id", services_id);
                    startActivity(pay_intent);
                    finish();
                } else if (resultCode == -1) {
                    // A -1 result carries the failure as an AppException, which shows its own
                    // toast.
                    AppException e = (AppException) data.getSerializableExtra("error");
                    e.makeToast(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every close, including after moving to payment, so pictures saved by mode 4 are
        // not restored for the next booking.
        FileUtils.deleteFile(FILE_SAVEPATH + "/img_desc");
    }
}
