/*
 * Collects a home-visit service request and submits it, then hands the created order to the
 * payment screen. The request covers the service, price, phone, time slot, service recipient,
 * proof and drug photos, remarks, invoice and punctuality choice. onCreate reads which_page from
 * the intent: 1 means a generic service type with a minimum price, and 2 means a named doctor with
 * a preset price. initTitle then binds the views and shapes the form and price hints for that
 * case. Photo lists and remarks come back from ShuyePicActivity2 through onActivityResult, while
 * the chosen time, session count, mode and service recipient are read from the mode_name
 * preferences in onRestart. Send validates in a fixed order, getReqire builds the parameters and
 * runs them through LoadingActivity, and the result on request 195 either opens
 * DoctorUpDoorPayActivity or re-enables sending.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.solnetra.gooddoctor.model.ServiceType;
import com.solnetra.gooddoctor.model.UpDoor;
import com.solnetra.gooddoctor.util.FileUtils;
import com.solnetra.gooddoctor.util.StringUtils;
import com.umeng.socialize.utils.Log;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own click listener, so every clickable row is routed to onClick by view id.
 */
public class DoctorUpDoorReleaseActivity extends BaseActivity implements
        View.OnClickListener {
    private RelativeLayout choose_date, write_name, doctors_name_rel, send;
    private LinearLayout updown_drug_line, updown_shuye_line, updown_remarks_line;
    /**
     * which_page is 1 or 2 as set by the intent; which_type is read from the intent only on page 2
     * and stays 0 on page 1. isTouch is 1 while a submission is in flight and blocks a second
     * send. drugs_pic_flag becomes 1 once drug photos are chosen or when the service needs none.
     * fapiao_price is the invoice surcharge added to the total.
     */
    private int which_page, which_type, isNeed_device = 1, isTouch = 0, drugs_pic_flag = 0, fapiao_price = 0;
    private ImageView finish, iden_pic, iden_pic02, iden_pic03;
    private TextView titlename, no_doctor_title, iden_pic_text, iden_pic_text02, write_price_tr, choose_date_text, doctors_name_content;
    private LinearLayout ll_fapiao;
    private EditText write_price_edit, mobile_phone_edit, et_fapiao_name, et_fapiao_address;
    private CheckBox checkbox;
    private TextView tv_xieyi;
    private RadioGroup rg_ontime, rg_fapiao;
    private EditText address_edit, write_name_edit;
    /**
     * remarks_main starts empty so the remarks screen and the introduce parameter get a string
     * even if no remarks were entered. back_time, mode and service_object_str are filled in
     * onRestart, and total_price is filled in getReqire.
     */
    private String remarks_main = "", services_id, back_time, which_mean, licence_img2, mode, total_price, service_object_str;
    /**
     * Holds back_time split on a space: index 0 is the date and index 1 the "start~end" range. A
     * length of 1 means no time was chosen.
     */
    private String[] date_time;
    /**
     * These are the paths picked for proof photos (list_zm) and drug photos (list_yp). They are
     * passed back to the picker so it opens with the current choice.
     */
    private List<String> list_zm = new ArrayList<String>();
    private List<String> list_yp = new ArrayList<String>();
    /**
     * Comma-joined forms of the two photo lists, sent as certify and drug_pics; an empty lic_str
     * blocks sending.
     */
    private StringBuffer drugs_str, lic_str;
    private String add_plus;
    private ServiceType serviceType;
    /**
     * For a cityId in this list, initTitle shows the price hints with a lower bound of 80 instead
     * of 70 for page 2 injection and infusion.
     */
    private int[] richCityId = {1, 2, 3, 5, 6, 8, 18, 19, 99, 185, 186, 266};
    private boolean is_rich_city = false;
    private String service_area = "";
    private String title = "";
    /**
     * times is the number of service sessions read from preferences, defaulting to 1, and it
     * multiplies the price in getReqire. provinceId and cityId come from the intent and are sent
     * with the request.
     */
    private int times, provinceId, cityId;
    private int time_float = 1;// 1:准时 0:非准时
    long choose_time, now_time, timestamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_doctor_updoor_release);
        // Missing extras fall back to 0, so an intent without which_page matches neither case and
        // leaves title empty.
        which_page = getIntent().getIntExtra("which_page", 0);
        provinceId = getIntent().getIntExtra("provinceId", 0);
        cityId = getIntent().getIntExtra("cityId", 0);
        add_plus = getIntent().getStringExtra("add_plus");
        switch (which_page) {
            case 1:
                // Page 1 needs a ServiceType extra: its name becomes the title, and its price
                // becomes the minimum checked on send.
                serviceType = (ServiceType) getIntent().getSerializableExtra("service_type");
                title = serviceType.getName();
                break;
            case 2:
                which_type = getIntent().getIntExtra("which_type", 0);
                // service_area is compared with "null" and "" in initTitle, so this extra must be
                // present for page 2.
                service_area = getIntent().getStringExtra("service_area");
                title = getIntent().getStringExtra("name");// name即为最后的服务项目
                break;
        }

        // Views are bound only after the extras are read, because initTitle depends on which_page,
        // which_type, service_area and title.
        initTitle();
    }

    /**
     * Binds the views, fills the fixed fields and adapts the form to the page and service type. It
     * sets which rows are visible (doctor, drug photos, custom name), the price hint text, and
     * which_mean, the service name sent to the server.
     */
    private void initTitle() {
        finish = (ImageView) findViewById(R.id.finish);
        titlename = (TextView) findViewById(R.id.titlename);
        write_price_tr = (TextView) findViewById(R.id.write_price_tr);
        choose_date_text = (TextView) findViewById(R.id.choose_date_text);
        write_price_edit = (EditText) findViewById(R.id.write_price_edit);
        mobile_phone_edit = (EditText) findViewById(R.id.mobile_phone_edit);
        choose_date = (RelativeLayout) findViewById(R.id.choose_date);
        rg_ontime = (RadioGroup) findViewById(R.id.updoor_ontime_group);
        // 发票
        rg_fapiao = (RadioGroup) findViewById(R.id.updoor_fapiao_group);
        ll_fapiao = (LinearLayout) findViewById(R.id.updoor_fapiao_ll);
        et_fapiao_name = (EditText) findViewById(R.id.updoor_fapiao_name);
        et_fapiao_address = (EditText) findViewById(R.id.updoor_fapiao_address);

        write_name = (RelativeLayout) findViewById(R.id.write_name);
        no_doctor_title = (TextView) findViewById(R.id.no_doctor_title);
        iden_pic = (ImageView) findViewById(R.id.iden_pic);
        iden_pic02 = (ImageView) findViewById(R.id.iden_pic02);
        iden_pic03 = (ImageView) findViewById(R.id.iden_pic03);
        doctors_name_content = (TextView) findViewById(R.id.doctors_name_content);
        doctors_name_rel = (RelativeLayout) findViewById(R.id.doctors_name_rel);
        updown_shuye_line = (LinearLayout) findViewById(R.id.updown_shuye_line);
        updown_drug_line = (LinearLayout) findViewById(R.id.updown_drug_line);
        address_edit = (EditText) findViewById(R.id.address_edit);
        updown_remarks_line = (LinearLayout) findViewById(R.id.updown_remarks_line);
        iden_pic_text = (TextView) findViewById(R.id.iden_pic_text);
        iden_pic_text02 = (TextView) findViewById(R.id.iden_pic_text02);
        send = (RelativeLayout) findViewById(R.id.send);
        write_name_edit = (EditText) findViewById(R.id.write_name_edit);
        checkbox = (CheckBox) findViewById(R.id.doctor_updoor_release_checkbox);
        tv_xieyi = (TextView) findViewById(R.id.doctor_updoor_release_xieyi);
        // Computed once here, since cityId only changes in onCreate. With the default cityId of 0
        // the result is false, because 0 is not in the list.
        is_rich_city = is_rich(richCityId, cityId);
        drugs_str = new StringBuffer();
        lic_str = new StringBuffer();
        // The address comes fixed from the previous screen and cannot be edited here; getReqire
        // sends add_plus itself.
        address_edit.setText(add_plus);
        address_edit.setEnabled(false);
        // Prefills the logged-in user's phone number. It stays editable and is checked with
        // isMobileNumber when the request is built.
        mobile_phone_edit.setText(application.getLoginInfo2().getTelphone());

        if (which_page == 1) {
            write_price_edit.setEnabled(true);
        } else if (which_page == 2) {
            // On page 2 the price is the doctor's preset amount, hidden by a transparent text
            // color and locked. Because of this, the minimum-price check on send applies only to
            // page 1.
            write_price_edit.setText(getIntent().getStringExtra("money"));
            write_price_edit.setTextColor(getResources().getColor(R.color.transparent));
            write_price_edit.setEnabled(false);
        }

        Log.v("address", application.mLocation + "--"
                + application.mLocationProvince + "--" + application.mProvince);

        if (which_page == 1) {
            // 无特定医生
            doctors_name_rel.setVisibility(View.GONE);
            no_doctor_title.setVisibility(View.GONE);
            write_price_tr.setVisibility(View.VISIBLE);
            titlename.setText(serviceType.getName());
            which_mean = serviceType.getName();
            write_price_tr.setText("(" + serviceType.getName() + "费用 最低" + serviceType.getPrice() + "元/次)");
            updown_drug_line.setVisibility(View.GONE);

            // Injection and infusion also show the drug photo row. On page 1, however, which_type
            // is 0, so send never requires drug photos there.
            if (serviceType.getName().equals("打针")) {
                write_price_tr.setText("(打一针费用最低" + serviceType.getPrice() + "元，每增加一针请另加价30元)");
                updown_drug_line.setVisibility(View.VISIBLE);
            } else if (serviceType.getName().equals("输液")) {
                write_price_tr.setText("(输液费用最低100元，输液如需全程陪护请备注说明，另外请加价80元)");
                updown_drug_line.setVisibility(View.VISIBLE);
            } else if (serviceType.getName().equals("其他")) {
                write_name.setVisibility(View.VISIBLE);
                write_price_tr.setVisibility(View.GONE);
            }
        } else if (which_page == 2) {
            doctors_name_rel.setVisibility(View.VISIBLE);
            no_doctor_title.setVisibility(View.VISIBLE);
            doctors_name_content.setText("" + getIntent().getStringExtra("user_name"));
            // Falls back to the city_name extra when the doctor's service area is empty or the
            // literal text "null".
            if (service_area.equals("null") || service_area.equals("")) {
                no_doctor_title.setText("(该医护的地址在"
                        + getIntent().getStringExtra("city_name") + ",如果您的地址不在该范围，请到“医护上门”里发订单，等待医生接单)");
            } else {
                no_doctor_title.setText("(该医护的地址在" + service_area + ",如果您的地址不在该范围，请到“医护上门”里发订单，等待医生接单)");
            }

            if (which_type == 1) {// 型1：打针
                titlename.setText("打针");
                which_mean = "打针";
                if (is_rich_city) {
                    write_price_tr.setText("(所选地区打一针费用在80-300元之间，每增加一针请另加价30元)");
                } else {
                    write_price_tr.setText("(打一针的费用在70-300元之间，每增加一针请另加价30元)");
                }

                updown_drug_line.setVisibility(View.VISIBLE);
            } else if (which_type == 2) {// 型2：输液
                which_mean = "输液";
                titlename.setText("输液");
                if (is_rich_city) {
                    write_price_tr.setText("(所选地区输液费用在80-500元之间，输液如需全程陪护请备注说明，另外请加价80元)");
                } else {
                    write_price_tr.setText("(输液的费用在70-500元之间，输液如需全程陪护请备注说明，另外请加价80元)");
                }
                updown_drug_line.setVisibility(View.VISIBLE);
            } else {
                updown_drug_line.setVisibility(View.GONE);
                if (which_type == 3) {// 型3：健康护理
                    which_mean = "健康护理";
                    titlename.setText("健康护理");
                    write_price_tr.setText("(健康护理的费用在100-500元/天)");
                } else if (which_type == 4) {// 型4：催乳
                    which_mean = "催乳";
                    titlename.setText("催乳");
                    write_price_tr.setText("(催乳的费用在100-500元/次)");
                } else if (which_type == 5) {// 型5：医疗按摩
                    which_mean = "医疗按摩";
                    titlename.setText("医疗按摩");
                    write_price_tr.setText("(医疗按摩的费用在100-2000元/次)");
                } else if (which_type == 6) {// 型6：其它
                    titlename.setText("其他");
                    write_name.setVisibility(View.VISIBLE);
                    write_price_tr.setVisibility(View.GONE);
                } else if (which_type == 7) {// 型7：服务名称即标题
                    which_mean = title;
                    titlename.setText(title);
                    write_price_tr.setVisibility(View.GONE);
                }
            }
        }

        // All of these clicks route through onClick. rg_ontime has no listener; it is only read
        // when the request is built.
        finish.setOnClickListener(this);
        choose_date.setOnClickListener(this);
        send.setOnClickListener(this);
        updown_shuye_line.setOnClickListener(this);
        updown_drug_line.setOnClickListener(this);
        updown_remarks_line.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
        // 限制输入两个小数位
        write_price_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Text ending in '.' is skipped because split drops a trailing empty part: "12."
                // yields a single element, so index 1 would not exist.
                String str = write_price_edit.getText().toString().trim();
                if (str.contains(".") && str.charAt(str.length() - 1) != '.') {
                    String[] str_array = str.split("\\.");
                    // Example: "12.345" splits into "12" and "345" and is cut to "12.34". setText
                    // fires this listener again, but two decimals pass unchanged, so it does not
                    // loop.
                    if (str_array[1].length() > 2) {
                        String str_new = str_array[0] + "."
                                + str_array[1].substring(0, 2);
                        write_price_edit.setText(str_new); // 显示两位小数
                        // 光标放到字尾
                        write_price_edit.setSelection(str_new.length());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The invoice name and address fields are visible only while "yes" is checked. getReqire
        // reads the same checked id to decide whether to require and send them.
        rg_fapiao.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.updoor_fapiao_yes:
                        ll_fapiao.setVisibility(View.VISIBLE);
                        break;
                    case R.id.updoor_fapiao_no:
                        ll_fapiao.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    @Override
    public void init() {
    }

    @Override
    public void refresh(Object... param) {
    }

    /**
     * Dispatches by view id. The proof, drug and remarks rows all open ShuyePicActivity2 with type
     * 1, 2 or 3 and request codes 91, 92 and 93, which onActivityResult matches.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finish:
                // getDelete runs here and again inside the overridden finish, clearing the photo
                // folders and stored selections.
                getDelete();
                finish();
                break;
            case R.id.choose_date:
                Intent in_select = new Intent(this, ShuYeSelectTimeActivity.class);
                in_select.putExtra("name", titlename.getText().toString());
                // onActivityResult has no branch for request 50. The chosen slot is picked up from
                // the mode_name preferences in onRestart when this screen comes back.
                startActivityForResult(in_select, 50);
                break;
            case R.id.updown_shuye_line:
                FileUtils.getCount(FILE_SAVEPATH + "/" + "first");
                List<String> list1 = list_zm;
                Intent in_iden = new Intent(this, ShuyePicActivity2.class);
                in_iden.putExtra("type", 1);
                // The current list is passed so the picker opens with the earlier selection; the
                // list is cast to Serializable for the extra.
                in_iden.putExtra("list", (Serializable) list1);
                startActivityForResult(in_iden, 91);
                break;
            case R.id.updown_drug_line:
                FileUtils.getCount(FILE_SAVEPATH + "/" + "second");
                List<String> list2 = list_yp;
                Intent in_drug = new Intent(this, ShuyePicActivity2.class);
                in_drug.putExtra("type", 2);
                in_drug.putExtra("list", (Serializable) list2);
                startActivityForResult(in_drug, 92);
                break;
            case R.id.updown_remarks_line:
                Intent in_remarks = new Intent(this, ShuyePicActivity2.class);
                in_remarks.putExtra("type", 3);
                // Remarks go out and come back as the "beizhu" string rather than as a list.
                in_remarks.putExtra("beizhu", remarks_main);
                startActivityForResult(in_remarks, 93);
                break;
            case R.id.send:
                int tel_length = mobile_phone_edit.getText().toString()
                        .length();
                int pri_length = write_price_edit.getText().toString().length();

                // Only which_type 1 and 2 keep the drug photo requirement. Every other value,
                // including 0 on page 1, sets the flag so that check passes.
                if (which_type == 1 || which_type == 2) {

                } else {
                    drugs_pic_flag = 1;// 治疗的不用传药品照片
                }

                // The price is parsed only to compare it with the page 1 minimum. An unparsable
                // price stops the send here with a toast.
                float pri_length2 = 0;
                if (pri_length > 0) {
                    try {
                        pri_length2 = Float.parseFloat(write_price_edit.getText()
                                .toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(this, "价格格式不合法", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }

                // This runs before the other checks, so a missing custom name is reported even
                // when the price is also empty.
                if (which_type == 6 || title.equals("其他")) {
                    // 备注其他必选
                    if (write_name_edit.getText().toString().length() == 0) {
                        Toast.makeText(this, "请填写需求名称", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }

                // Checks run in a fixed order, and only the first failure is shown. The order is
                // price, page 1 minimum, phone, date, service recipient, proof photos, drug
                // photos, agreement, and finally the in-flight flag.
                if (pri_length <= 0) {
                    Toast.makeText(this, "请填写价格", Toast.LENGTH_SHORT).show();
                } else if (which_page == 1 && pri_length2 < serviceType.getPrice()) {
                    Toast.makeText(this,
                            "为了提高医生的接单率，报价需在" + serviceType.getPrice() + "元以上",
                            Toast.LENGTH_SHORT).show();
                } else if (tel_length <= 0) {
                    Toast.makeText(this, "请填写电话号码", Toast.LENGTH_SHORT).show();
                } else if (date_time == null || date_time.length == 1) {
                    Toast.makeText(this, "请选择服务日期", Toast.LENGTH_SHORT).show();
                } else if (service_object_str == null || service_object_str.equals("")) {
                    Toast.makeText(this, "请选择服务对象", Toast.LENGTH_SHORT).show();
                } else if (lic_str.length() == 0) {
                    if (which_type == 1) {
                        Toast.makeText(this, "请上传打针证明单", Toast.LENGTH_SHORT).show();
                    } else if (which_type == 2) {
                        Toast.makeText(this, "请上传输液证明单", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "请上传证明单", Toast.LENGTH_SHORT).show();
                    }
                } else if (drugs_pic_flag != 1) {
                    Toast.makeText(this, "请上传所用的药品图片", Toast.LENGTH_SHORT).show();
                } else if (!checkbox.isChecked()) {// 同意协议
                    Toast.makeText(this, "请阅读并同意《点点医医护上门服务协议》", Toast.LENGTH_SHORT).show();
                } else if (isTouch == 0) {
                    if (which_type == 6 || title.equals("其他")) {
                        // 自定义
                        which_mean = write_name_edit.getText().toString();
                    }
                    getReqire(which_page);
                } else {
                    Toast.makeText(this, "正在操作，请稍后", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.doctor_updoor_release_xieyi:
                // 点击服务协议
                Intent intent = new Intent(this, UserAgreementActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
        }
    }

    /**
     * Only result code 90 is accepted from the picker screens. Any other result leaves the
     * previous choices in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 91:
                if (resultCode == 90) {
                    list_zm = (List<String>) data.getSerializableExtra("list");
                    // An empty returned list changes nothing, so earlier proof paths stay in
                    // lic_str.
                    if (list_zm.size() > 0) {
                        iden_pic.setBackgroundResource(R.drawable.shuye_select_plus_true);
                        iden_pic_text.setVisibility(View.VISIBLE);
                        // The string is rebuilt from scratch: ["a","b"] becomes "a,b,", and the
                        // last comma is then removed, giving "a,b".
                        if (lic_str.length() > 0) {
                            lic_str.delete(0, lic_str.length());
                        }
                        for (int i = 0; i < list_zm.size(); i++) {
                            lic_str.append(list_zm.get(i) + ",");
                        }
                        if (lic_str.length() > 0) {
                            lic_str.deleteCharAt(lic_str.length() - 1);
                        }
                    }
                }
                break;
            case 92:
                if (resultCode == 90) {
                    list_yp = (List<String>) data.getSerializableExtra("list");
                    if (list_yp.size() > 0) {
                        iden_pic02.setBackgroundResource(R.drawable.shuye_select_plus_true);
                        iden_pic_text02.setVisibility(View.VISIBLE);
                        if (drugs_str.length() > 0) {
                            drugs_str.delete(0, drugs_str.length());
                        }
                        for (int i = 0; i < list_yp.size(); i++) {
                            drugs_str.append(list_yp.get(i) + ",");
                        }
                        if (drugs_str.length() > 0) {
                            drugs_str.deleteCharAt(drugs_str.length() - 1);
                        }
                        // Marks the drug photo requirement as met for the send check.
                        drugs_pic_flag = 1;
                    }
                }
                break;
            case 93:
                if (resultCode == 90) {
                    remarks_main = data.getStringExtra("beizhu");
                    // The icon shows the filled state only for non-empty remarks. The returned
                    // extra must not be null, since equals is called on it.
                    if (!remarks_main.equals("")) {
                        iden_pic03
                                .setBackgroundResource(R.drawable.shuye_select_plus_true);
                    } else {
                        iden_pic03
                                .setBackgroundResource(R.drawable.shuye_select_plus);
                    }
                }
                break;
            case 195:// 发布需求请求
                // Result 1 carries the new service id under "result". The pay screen receives it
                // together with the total computed in getReqire, and this screen closes.
                if (resultCode == 1) {
                    services_id = data.getStringExtra("result");
                    getDelete();
                    Intent intent = new Intent(this, DoctorUpDoorPayActivity.class);
                    intent.putExtra("flag", 0);
                    intent.putExtra("which_page", getIntent().getIntExtra("which_page", 0));
                    intent.putExtra("money", total_price);
                    intent.putExtra("services_id", services_id);
                    startActivity(intent);
                    finish();
                } else if (resultCode == -1) {
                    isTouch = 0;
                    AppException e = (AppException) data.getSerializableExtra("error");
                    e.makeToast(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears the picked photos and stored selections when leaving with the back key.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        getDelete();
    }

    /**
     * Every way of closing, including after a successful submission, clears the photo folders and
     * the mode_name preferences.
     */
    @Override
    public void finish() {
        super.finish();
        getDelete();
    }

    // 删除选中的照片
    public void getDelete() {
        // Removes the first and second photo folders under FILE_SAVEPATH and wipes mode_name, so
        // the next form does not inherit this one's time, mode or service recipient.
        FileUtils.deleteFile(FILE_SAVEPATH + "/first");
        FileUtils.deleteFile(FILE_SAVEPATH + "/second");
        SharedPreferences share_name = getSharedPreferences("mode_name", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share_name.edit();
        edit.clear().commit();
    }

    /**
     * Runs each time the screen returns from another activity, including the photo pickers, and
     * reloads the whole selection from mode_name. Example: a stored time of "d 08:00~10:00" splits
     * into date "d" and range "08:00~10:00". A missing time gives "" and a one-element array,
     * which send rejects.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        SharedPreferences share_name = getSharedPreferences("mode_name", Context.MODE_PRIVATE);
        back_time = share_name.getString("time_back", "");
        date_time = back_time.split(" ");
        times = share_name.getInt("times", 1);
        mode = share_name.getString("mode", "");
        choose_date_text.setText("" + back_time);
        service_object_str = share_name.getString("choose_object", "");
    }

    /**
     * Builds the publish request and starts LoadingActivity with it under request 195. The phone
     * format and invoice fields are checked here, and a failure stops the request without setting
     * isTouch.
     */
    public void getReqire(int which_page) {
        // If neither punctuality button is checked, time_float keeps its last value, which starts
        // at 1.
        if (rg_ontime.getCheckedRadioButtonId() == R.id.updoor_ontime_yes) {
            time_float = 1;
        } else if (rg_ontime.getCheckedRadioButtonId() == R.id.updoor_ontime_no) {
            time_float = 0;
        }
        String fapiao_name = et_fapiao_name.getText().toString().trim();
        String fapiao_address = et_fapiao_address.getText().toString().trim();
        Intent intent = new Intent(this, LoadingActivity.class);
        Bundle mBundle = new Bundle();
        Task task;
        HashMap<String, Object> params = new HashMap<String, Object>();
        String moilbe = mobile_phone_edit.getText().toString();
        if (StringUtils.isMobileNumber(moilbe)) {
            params.put("mobile", moilbe);
            // With an invoice chosen, both fields are required, 15 is added to the total, and the
            // pair is sent as "name|address". If neither invoice button is checked, is_invoice is
            // left out and fapiao_price keeps its previous value.
            if (rg_fapiao.getCheckedRadioButtonId() == R.id.updoor_fapiao_yes) { // 发票
                if (fapiao_name.equals("") || fapiao_address.equals("")) {
                    Toast.makeText(application, "请完善发票信息！", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    fapiao_price = 15;
                    params.put("is_invoice", 1);
                    params.put("invoice_info", fapiao_name + "|" + fapiao_address);
                }
            } else if (rg_fapiao.getCheckedRadioButtonId() == R.id.updoor_fapiao_no) {
                fapiao_price = 0;
                params.put("is_invoice", 0);
            }
            String price = write_price_edit.getText().toString();//服务费
            // Locale.US forces '.' as the decimal separator. "#.00" always gives two decimals and
            // no leading zero, so 0.5 becomes ".50".
            DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));//价格格式化
            // Example with times 3, price "100" and an invoice: infusion on page 2 gives 3*100+15
            // = "315.00". Infusion on page 1 adds 18 per session, giving 3*100+3*18+15 = "369.00".
            // title holds the service type name on page 1 and the name extra on page 2.
            if (title.equals("输液") && which_page == 2) {
                total_price = df.format(times * Float.parseFloat(price) + fapiao_price);
            } else if (title.equals("输液")) {
                total_price = df.format(times * Float.parseFloat(price) + times * 18 + fapiao_price);
            } else {
                total_price = df.format(times * Float.parseFloat(price) + fapiao_price);
            }
            // offer_price is the full total, while dn_tmp_price is the single-session price as
            // typed.
            params.put("offer_price", total_price);
            if (StringUtils.isNumeric(price)) {
                params.put("dn_tmp_price", price);
            } else {
                Toast.makeText(application, "价格格式不合法", Toast.LENGTH_SHORT).show();
            }
            if (which_page == 2) {// 有特定医生
                params.put("dn_user_id", getIntent().getIntExtra("user_id", 0));
            }
            params.put("service_type", which_mean);
            params.put("service_date", date_time[0]);
            // Expects date_time[1] in "start~end" form. For example, "08:00~10:00" gives
            // service_time "08:00" and service_last_time "10:00".
            params.put("service_time", date_time[1].split("~")[0]);
            params.put("service_last_time", date_time[1].split("~")[1]);
            params.put("address", add_plus);
            params.put("introduce", remarks_main);
            params.put("need_device", isNeed_device);
            params.put("certify", lic_str);// 证明文件
            params.put("service_times", times);
            params.put("service_do", mode);
            params.put("drug_pics", drugs_str);
            params.put("with_idendifier", licence_img2);
            params.put("client_type", service_object_str);
            params.put("province_id", provinceId);
            params.put("city_id", cityId);
            params.put("time_float", time_float);

            task = new Task(195, params, 1, "service/service/publishReqireNew", UpDoor.class, "parses");
            mBundle.putSerializable("task", task);
            intent.putExtras(mBundle);
            // Set before launching, so taps on send during loading are refused; only the -1 result
            // resets it.
            isTouch = 1;
            startActivityForResult(intent, 195);
        } else {
            Toast.makeText(application, "手机格式不合法", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 判断城市是否在给定的城市列表中
     *
     * @param richs 数据集
     * @return true:是 false:否
     */
    public boolean is_rich(int[] richs, int cityId) {
        // A linear scan that stops at the first match; an empty array or an absent id returns
        // false.
        boolean rightflag = false;
        for (int id : richs) {
            if (id == cityId) {
                rightflag = true;
                break;
            }
        }
        return rightflag;
    }
}
