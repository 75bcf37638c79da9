/*
 * Shows a form screen with user, examinee and date rows, a price label, two checkboxes and a
 * submit button. onCreate inflates the layout, and initView binds the views, sets the title-bar
 * texts and registers this activity as the click listener for six views. onClick opens
 * TijianDetailActivity from the title-bar button, and opens AgreementActivity from the underlined
 * text. A checked-change listener on cb_fapiao keeps fapiao_price in step with the checkbox, using
 * the invoice price from appContext.getUser_2().
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.shizhefei.task.TaskHelper;

/**
 * 体检填写信息界面
 */

public class TijianReleaseActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_title;
    private TextView tv_btn;

    private LinearLayout ll_user;
    private ImageView iv_user;
    private TextView tv_user;
    private LinearLayout ll_examinee;
    private ImageView iv_examinee;
    private TextView tv_examinee;
    private LinearLayout ll_date;
    private ImageView iv_date;
    private TextView tv_date;
    private TextView tv_price;
    private CheckBox cb_fapiao;
    private CheckBox cb_xieyi;
    private TextView tv_xieyi;
    private Button btn;

    private TaskHelper<Object> taskHelper;

    private String date="";
    private String time="";
    /**
     * Starts at 0 and is changed only by the cb_fapiao listener, so it holds the extra amount for
     * the checkbox's last toggled state.
     */
    private int fapiao_price=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tijian_release);
        initView();
    }

    /**
     * Must run after setContentView in onCreate, because every findViewById here looks up views in
     * the inflated layout.
     */
    private void initView(){
        tv_title= (TextView) findViewById(R.id.activity_title);
        tv_title.setText("填写信息");
        tv_btn= (TextView) findViewById(R.id.activity_btn);
        tv_btn.setText("服务详情");
        ll_user= (LinearLayout) findViewById(R.id.tijian_release_user_ll);
        iv_user= (ImageView) findViewById(R.id.tijian_release_user_img);
        tv_user= (TextView) findViewById(R.id.tijian_release_user);
        ll_examinee= (LinearLayout) findViewById(R.id.tijian_release_examinee_ll);
        iv_examinee= (ImageView) findViewById(R.id.tijian_release_examinee_img);
        tv_examinee= (TextView) findViewById(R.id.tijian_release_examinee);
        ll_date= (LinearLayout) findViewById(R.id.tijian_release_date_ll);
        iv_date= (ImageView) findViewById(R.id.tijian_release_date_img);
        tv_date= (TextView) findViewById(R.id.tijian_release_date);
        tv_price= (TextView) findViewById(R.id.tijian_release_price);
        cb_fapiao= (CheckBox) findViewById(R.id.tijian_release_fapiao);
        cb_xieyi= (CheckBox) findViewById(R.id.tijian_release_xieyi);
        tv_xieyi= (TextView) findViewById(R.id.tijian_release_xieyi_text);
        // setFlags replaces the whole flag set with the underline flag, which also clears
        // anti-aliasing; the next line turns anti-aliasing back on for that reason.
        tv_xieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_xieyi.getPaint().setAntiAlias(true);
        btn= (Button) findViewById(R.id.tijian_release_btn);

        // This activity is the single listener for all six views, so onClick tells them apart by
        // view id.
        tv_btn.setOnClickListener(this);
        ll_user.setOnClickListener(this);
        ll_examinee.setOnClickListener(this);
        ll_date.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
        btn.setOnClickListener(this);

        // The invoice price is read once here for the label; the listener below reads it again
        // each time the box is checked.
        cb_fapiao.setText("需要发票（需额外支付"+appContext.getUser_2().getInvoice_price()+"元邮费）");

        cb_fapiao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Example: if getInvoice_price() returns 10, checking the box sets fapiao_price to
                // 10 and unchecking it sets it back to 0.
                if(isChecked){
                    fapiao_price=appContext.getUser_2().getInvoice_price();
                }else{
                    fapiao_price=0;
                }
            }
        });
    }

    @Override
    public void dispatch(Object... params) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_btn:     //服务详情
                startActivity(new Intent(this,TijianDetailActivity.class));
                break;
            case R.id.tijian_release_xieyi_text:     //协议
                Intent intent=new Intent(this,AgreementActivity.class);
                // The value is put as the String "1", not an int, so the receiving screen has to
                // read it with getStringExtra.
                intent.putExtra("type","1");
                startActivity(intent);
                break;
        }
    }
}
