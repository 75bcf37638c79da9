/*
 * Shows province, city and county spinners and a field for the detailed address, with a button
 * that opens TijianDetailActivity. initView sets the title and the button label, looks up the
 * inputs, and registers this activity as the button's listener.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.BaseActivity;

public class TijianAddressActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title, tv_btn;
    private Spinner sp_province, sp_city, sp_county;
    private EditText et_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tijian_address);
        initView();
    }

    @Override
    public void dispatch(Object... obj) {

    }

    /**
     * Must run after setContentView, because every view id is looked up in
     * activity_tijian_address.
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.activity_title);
        tv_title.setText("选择服务地址");
        tv_btn = (TextView) findViewById(R.id.activity_btn);
        tv_btn.setText("下一步");
        sp_province = (Spinner) findViewById(R.id.tijian_address_province);
        sp_city = (Spinner) findViewById(R.id.tijian_address_city);
        sp_county = (Spinner) findViewById(R.id.tijian_address_county);
        et_address = (EditText) findViewById(R.id.tijian_address_detail);

        tv_btn.setOnClickListener(this);
    }

    /**
     * The button starts TijianDetailActivity with no extras, so nothing typed on this screen
     * travels with the intent.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.activity_btn:
                intent = new Intent(this, TijianDetailActivity.class);
                startActivity(intent);
                break;
        }
    }
}
