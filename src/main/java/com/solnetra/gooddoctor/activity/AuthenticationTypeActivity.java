/*
 * Entry screen for qualification. Each of the three buttons starts DoctorServiceAddActivity with
 * doc_type "1", "2" or "5" and an empty service detail, and an underlined text link opens
 * AgreementActivity.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.model.DoctorServiceDetail;

import java.util.ArrayList;

public class AuthenticationTypeActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;

    private Button doctorButton;
    private Button nurseButton;
    private Button recoverButton;
    private TextView agreementView;

    private String reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_type);
        reason = getIntent().getStringExtra("reason");
        initPresenters();
    }

    private void initPresenters() {
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText("医护人员资格认证");

        doctorButton = (Button) findViewById(R.id.authentication_type_doctor);
        nurseButton = (Button) findViewById(R.id.authentication_type_nurse);
        recoverButton = (Button) findViewById(R.id.authentication_type_recover);
        agreementView = (TextView) findViewById(R.id.authentication_type_xieyi);
        // setFlags replaces every existing paint flag, so antialiasing has to be switched back on
        // by the next line.
        agreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreementView.getPaint().setAntiAlias(true);

        doctorButton.setOnClickListener(this);
        nurseButton.setOnClickListener(this);
        recoverButton.setOnClickListener(this);
        agreementView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.authentication_type_doctor:
                openServiceAdd("1");
                break;
            case R.id.authentication_type_nurse:
                openServiceAdd("2");
                break;
            case R.id.authentication_type_recover:
                openServiceAdd("5");
                break;
            case R.id.authentication_type_xieyi:
                Intent intent = new Intent(this, AgreementActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds a DoctorServiceDetail with an empty service list and an empty time string rather than
     * nulls. It sends that detail together with the chosen doc_type and a "from" value of 1.
     */
    private void openServiceAdd(String docType) {
        DoctorServiceDetail detail = new DoctorServiceDetail();
        detail.setServices(new ArrayList<>());
        detail.setTime("");
        Intent intent = new Intent(this, DoctorServiceAddActivity.class);
        intent.putExtra("detail", detail);
        intent.putExtra("doc_type", docType);
        intent.putExtra("from", 1);
        startActivity(intent);
    }

    /**
     * This screen never raises dialog actions through activityPresenter, so the dispatch hook does
     * nothing.
     */
    @Override
    public void dispatch(Object... params) {

    }
}
