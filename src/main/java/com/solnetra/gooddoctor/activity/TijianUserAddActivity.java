/*
 * Shows a form with name and phone input fields and a sex row, under the title "填写信息" and a
 * title-bar button labelled "保存". onCreate inflates the layout, then initView binds the views and
 * sets the texts. The title-bar button is the only view registered with a listener, so its clicks
 * reach the activity_btn case of onClick.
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

/**
 * 体检填写信息界面
 */

public class TijianUserAddActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_title;
    private TextView tv_btn;

    private LinearLayout ll_name;
    private ImageView iv_name;
    private EditText et_name;
    private LinearLayout ll_phone;
    private ImageView iv_phone;
    private EditText et_phone;
    private LinearLayout ll_sex;
    private ImageView iv_sex;
    private TextView tv_sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tijian_user_add);
        initView();
    }

    /**
     * Must run after setContentView, since every lookup depends on the inflated layout; a missing
     * id would leave its field null.
     */
    private void initView(){
        tv_title= (TextView) findViewById(R.id.activity_title);
        tv_title.setText("填写信息");
        tv_btn= (TextView) findViewById(R.id.activity_btn);
        tv_btn.setText("保存");
        ll_name= (LinearLayout) findViewById(R.id.tijian_user_add_name_ll);
        iv_name= (ImageView) findViewById(R.id.tijian_user_add_name_img);
        et_name= (EditText) findViewById(R.id.tijian_user_add_name);
        ll_phone= (LinearLayout) findViewById(R.id.tijian_user_add_phone_ll);
        iv_phone= (ImageView) findViewById(R.id.tijian_user_add_phone_img);
        et_phone= (EditText) findViewById(R.id.tijian_user_add_phone);
        ll_sex= (LinearLayout) findViewById(R.id.tijian_user_add_sex_ll);
        iv_sex= (ImageView) findViewById(R.id.tijian_user_add_sex_img);
        tv_sex= (TextView) findViewById(R.id.tijian_user_add_sex);

        // No listener is attached to the name, phone or sex rows, so only clicks on tv_btn reach
        // onClick.
        tv_btn.setOnClickListener(this);
    }

    @Override
    public void dispatch(Object... params) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The id matches the title-bar button registered in initView.
            case R.id.activity_btn:     //保存
                break;
        }
    }
}
