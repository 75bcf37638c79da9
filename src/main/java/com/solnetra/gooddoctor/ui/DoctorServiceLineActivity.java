/*
 * Shows a provider's service range and service hours as coloured sentences and lists the service
 * items passed in the launching Intent. onCreate reads the range and time extras before calling
 * initInfo, because initInfo wraps them in styled text. It then binds the visit_service list to
 * the adapter. The same list backs both the adapter and the click handler, so a tapped position
 * indexes the bean that is shown. A tap opens DoctorUpDoorAddressActivity with a type code from
 * getWhichType, page marker 2, the tapped item's price and name, and several extras copied from
 * this screen's own Intent.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.ServiceProjectNumAdapter;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.DoctorServiceMainBean;

import java.util.List;

public class DoctorServiceLineActivity extends BaseActivity {

    private ListView list_service_project;
    private TextView tv_range;
    private TextView tv_time;
    private String range;
    private String time;
    /**
     * Unchecked cast from the serializable extra; it holds the rows shown and is read again by
     * position on each tap.
     */
    private List<DoctorServiceMainBean> visit_service;
    private ServiceProjectNumAdapter adapter;
    private int which_type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_doctors_service_line);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        range = getIntent().getStringExtra("range");
        time = getIntent().getStringExtra("time");
        tv_range = (TextView) findViewById(R.id.doctor_visit_range);
        tv_time = (TextView) findViewById(R.id.doctor_visit_time);
        list_service_project = (ListView) findViewById(R.id.list_service_project);
        initInfo();
        visit_service = (List<DoctorServiceMainBean>) getIntent()
                .getSerializableExtra("visit_service");
        adapter = new ServiceProjectNumAdapter(application, visit_service);
        list_service_project.setAdapter(adapter);
        list_service_project
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapter,
                                            View viewContent, int position, long arg3) {
                        Intent huli = new Intent(DoctorServiceLineActivity.this,
                                DoctorUpDoorAddressActivity.class);
                        // Page marker 2 tells the address screen the flow came from this list;
                        // only marker 1 makes it forward a service_type extra.
                        huli.putExtra("which_type", getWhichType(position));
                        huli.putExtra("which_page", 2);
                        huli.putExtra("city_name", getIntent().getStringExtra("city_name"));
                        huli.putExtra("user_name", getIntent().getStringExtra("user_name"));
                        // Defaults to 0 when the launching Intent has no user_id.
                        huli.putExtra("user_id", getIntent().getIntExtra("user_id", 0));
                        huli.putExtra("service_area", getIntent().getStringExtra("service_area"));
                        // The address screen reads these back and hands them on to
                        // DoctorUpDoorReleaseActivity.
                        huli.putExtra("money", visit_service.get(position).getPrice());
                        huli.putExtra("name", visit_service.get(position).getName());
                        startActivity(huli);
                    }

                });
    }

    /**
     * Builds each line as a fixed prefix, a green label, the fixed text 为：, then the value in
     * orange with an underline; for example, tv_range reads 我可提供服务范围为： followed by the range
     * extra.
     */
    private void initInfo() {
        SpannableString ss_1 = new SpannableString("我可提供");
        SpannableString ss_2 = new SpannableString("为：");
        SpannableString ss_3 = new SpannableString("服务范围");
        ss_3.setSpan(
                new ForegroundColorSpan(getResources().getColor(
                        R.color.gooddoctor_color_green)), 0, ss_3.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableString ss_4 = new SpannableString("服务时间");
        ss_4.setSpan(
                new ForegroundColorSpan(getResources().getColor(
                        R.color.gooddoctor_color_green)), 0, ss_4.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableString ss_range = new SpannableString(range);
        ss_range.setSpan(
                new ForegroundColorSpan(getResources().getColor(
                        R.color.gooddoctor_color_orange)), 0,
                ss_range.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss_range.setSpan(new UnderlineSpan(), 0, ss_range.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableString ss_time = new SpannableString(time);
        ss_time.setSpan(
                new ForegroundColorSpan(getResources().getColor(
                        R.color.gooddoctor_color_orange)), 0, ss_time.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss_time.setSpan(new UnderlineSpan(), 0, ss_time.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // setText followed by append keeps each piece's spans, so only the label and value
        // segments carry colour; ss_1 and ss_2 are reused for both views.
        tv_range.setText(ss_1);
        tv_range.append(ss_3);
        tv_range.append(ss_2);
        tv_range.append(ss_range);
        // A transparent highlight colour stops selected text from showing a coloured highlight.
        tv_range.setHighlightColor(Color.TRANSPARENT);

        tv_time.setText(ss_1);
        tv_time.append(ss_4);
        tv_time.append(ss_2);
        tv_time.append(ss_time);
        tv_time.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Maps the item's display name to the type code passed to the address screen: 打针 gives 1, 输液
     * 2, 健康护理 3, 催乳 4, 医疗按摩 5, and any other name 7 (DoctorUpDoorActivity sends 6 for its other
     * button). For example, a row named 输液 yields 2. The result is also stored in which_type.
     */
    public int getWhichType(int position) {
        if (visit_service.get(position).getName().equals("打针")) {
            which_type = 1;
        } else if (visit_service.get(position).getName().equals("输液")) {
            which_type = 2;
        } else if (visit_service.get(position).getName().equals("健康护理")) {
            which_type = 3;
        } else if (visit_service.get(position).getName().equals("催乳")) {
            which_type = 4;
        } else if (visit_service.get(position).getName().equals("医疗按摩")) {
            which_type = 5;
        } else {
            which_type = 7;
        }
        return which_type;
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... param) {
        // Only a first parameter equal to "finish" closes the screen; param must be non-empty and
        // param[0] must be a String, or the cast throws.
        String tag = (String) param[0];
        if (tag.equals("finish"))
            finish();
    }

}
