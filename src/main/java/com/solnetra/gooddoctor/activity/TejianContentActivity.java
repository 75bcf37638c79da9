/*
 * Shows one Service passed in the intent under "service", with its name as the title and its top
 * image resource. The release button forwards the same Service to TejianReleaseActivity, and a
 * FinishEvent received on the main thread closes this screen.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.events.FinishEvent;
import com.solnetra.gooddoctor.model.Service;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TejianContentActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageView contentImage;
    private Button releaseButton;
    private Service service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tejian_content);
        // initPresenters reads the name and top image from this object, so it has to be set before
        // that call.
        service = ((Service) getIntent().getSerializableExtra("service"));
        initPresenters();
    }

    @Override
    public void dispatch(Object... objs) {

    }

    private void initPresenters() {
        titleView = (TextView) findViewById(R.id.activity_title);
        contentImage = (ImageView) findViewById(R.id.tejian_content_img);
        releaseButton = (Button) findViewById(R.id.tejian_content_btn);
        releaseButton.setOnClickListener(this);
        titleView.setText(service.getName());
        contentImage.setImageResource(service.getTop());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tejian_content_btn://发布
                Intent intent = new Intent(TejianContentActivity.this, TejianReleaseActivity.class);
                // The same Service object is passed on, so the release screen gets the same item
                // shown here.
                intent.putExtra("service", service);
                startActivity(intent);
                break;
        }
    }

    /**
     * Runs on the main thread for each posted FinishEvent, closing this screen along with any
     * other subscriber to that event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishEvent action) {
        finish();
    }
}
