/*
 * Builds a form for one person with name, sex, birthday and phone rows, under a title and a save
 * button. Each row is a LinearLayout holding an ImageView and an input; sex uses a TextView, while
 * the other three use EditText. initView looks these up from activity_tijian_examinee_add and
 * registers this activity as the listener of the title bar button only.
 */
package com.solnetra.gooddoctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.BaseActivity;

public class TijianExamineeAddActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title, tv_btn;
    private LinearLayout ll_name, ll_sex, ll_birthday, ll_phone;
    private ImageView iv_name, iv_sex, iv_birthday, iv_phone;
    private EditText et_name, et_birthday, et_phone;
    private TextView tv_sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tijian_examinee_add);
        initView();
    }

    @Override
    public void dispatch(Object... obj) {

    }

    /**
     * Runs from onCreate after setContentView, so all twelve row views plus the title and button
     * resolve from this layout.
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.activity_title);
        tv_title.setText("填写信息");
        tv_btn = (TextView) findViewById(R.id.activity_btn);
        tv_btn.setText("保存");

        ll_name = (LinearLayout) findViewById(R.id.tijian_examinee_add_name_ll);
        iv_name = (ImageView) findViewById(R.id.tijian_examinee_add_name_img);
        et_name = (EditText) findViewById(R.id.tijian_examinee_add_name);
        ll_sex = (LinearLayout) findViewById(R.id.tijian_examinee_add_sex_ll);
        iv_sex = (ImageView) findViewById(R.id.tijian_examinee_add_sex_img);
        tv_sex = (TextView) findViewById(R.id.tijian_examinee_add_sex);
        ll_birthday = (LinearLayout) findViewById(R.id.tijian_examinee_add_birthday_ll);
        iv_birthday = (ImageView) findViewById(R.id.tijian_examinee_add_birthday_img);
        et_birthday = (EditText) findViewById(R.id.tijian_examinee_add_birthday);
        ll_phone = (LinearLayout) findViewById(R.id.tijian_examinee_add_phone_ll);
        iv_phone = (ImageView) findViewById(R.id.tijian_examinee_add_phone_img);
        et_phone = (EditText) findViewById(R.id.tijian_examinee_add_phone);

        tv_btn.setOnClickListener(this);
    }

    /**
     * Only tv_btn has this listener, so taps reaching here come from the save button.
     */
    @Override
    public void onClick(View v) {

    }
}
