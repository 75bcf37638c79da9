/*
 * Service detail screen that shows a fixed title and the name passed in the intent extra "name".
 */
package com.solnetra.gooddoctor.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.BaseActivity;

/**
 * 功能描述：特检详情界面
 */
public class TejianDetailActivity extends BaseActivity {

    private TextView titleView;
    private TextView nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tejian_detail);
        initPresenters();
    }

    @Override
    public void dispatch(Object... objs) {

    }

    private void initPresenters() {
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText("服务详情");
        nameView = (TextView) findViewById(R.id.tejian_detail_name);
        // A missing "name" extra gives null, which the TextView shows as empty text.
        nameView.setText(getIntent().getStringExtra("name"));
    }
}
