/*
 * Shows the confirmation screen after a booking, built from the same Intent extras the detail
 * screen uses. The detail view opens QuyiwOrderDetailActivity with request code 91 and passes on
 * every extra under the same keys. When that screen returns result code 1 after a cancel, this
 * screen finishes as well. The complete view simply finishes.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.QuyiwChuzhenTime;
import com.solnetra.gooddoctor.model.QuyiwDoctor;
import com.solnetra.gooddoctor.model.QuyiwUser;

/**
 * 趣医网的挂号成功页面
 */
public class QuyiwSuccessActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_department;
    private TextView tv_detail;
    private TextView tv_time;
    private TextView tv_tips;
    private TextView tv_complete;
    private TextView tv_hospital;
    private QuyiwDoctor quyiw;
    private QuyiwUser user;
    private String date;
    private QuyiwChuzhenTime time;
    private String price;
    /**
     * regid is never displayed here; it is only passed on to the detail screen.
     */
    private String regid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quyiw_success);

        quyiw = (QuyiwDoctor) getIntent().getSerializableExtra("quyiw");
        user = (QuyiwUser) getIntent().getSerializableExtra("user");
        date = getIntent().getStringExtra("date");
        time = (QuyiwChuzhenTime) getIntent().getSerializableExtra("time");
        price = getIntent().getStringExtra("price");
        regid = getIntent().getStringExtra("regid");

        initView();
    }

    private void initView() {
        tv_detail = (TextView) findViewById(R.id.quyiw_success_detail);
        tv_hospital = (TextView) findViewById(R.id.quyiw_success_hospital);
        tv_department = (TextView) findViewById(R.id.quyiw_success_department);
        tv_time = (TextView) findViewById(R.id.quyiw_success_time);
        tv_tips = (TextView) findViewById(R.id.quyiw_success_tips);
        tv_complete = (TextView) findViewById(R.id.quyiw_success_complete);
        tv_detail.setOnClickListener(this);
        tv_complete.setOnClickListener(this);

        tv_hospital.setText(quyiw.getHospitalName());
        // The department line shows the doctor's department code, not a separate name.
        tv_department.setText(quyiw.getDeptCode());
        tv_time.setText(date + "  " + time.getHtime());
        // The tip names the hospital and adds a note about paying the fee online on the day of the
        // visit.
        tv_tips.setText("请于就诊当日凭本预约挂号记录到" + quyiw.getHospitalName() + "取号就诊。您也可以在就诊当日通过趣医院App，在线支付挂号费");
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
            case R.id.quyiw_success_detail:
                // The extra keys must match the ones QuyiwOrderDetailActivity.onCreate reads.
                Intent intent = new Intent(this, QuyiwOrderDetailActivity.class);
                intent.putExtra("quyiw", quyiw);
                intent.putExtra("date", date);
                intent.putExtra("time", time);
                intent.putExtra("price", price);
                intent.putExtra("user", user);
                intent.putExtra("regid",regid);
                // Request code 91 is the value matched in onActivityResult.
                startActivityForResult(intent, 91);
                break;
            case R.id.quyiw_success_complete:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 91:
                // Any other result code, such as 0 when the user presses back, keeps this screen
                // open.
                if (resultCode == 1) {
                    finish();
                }
                break;
        }
    }
}
