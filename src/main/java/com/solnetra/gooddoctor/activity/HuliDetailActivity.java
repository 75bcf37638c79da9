/*
 * Shows the details of the Service passed in the "service" extra: a header image, name,
 * description, price line, times, remark, and optional equipment and extra sections. Every view is
 * filled once in initPresenters from that object, and dispatch takes no events.
 */
package com.solnetra.gooddoctor.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.model.Service;
import com.solnetra.gooddoctor.util.ImageUtils;

public class HuliDetailActivity extends BaseActivity {
    private SimpleDraweeView imageView;
    private TextView titleText, nameText, describeText, priceText, timeText, remarkText, equipmentText, extraText;
    private LinearLayout peihuLayout, equipmentLayout, extraLayout;
    private Service service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huli_detail);
        // service.toString() is called right away, so a missing extra fails here.
        service = (Service) getIntent().getSerializableExtra("service");
        Log.v("service", service.toString());
        initPresenters();
    }

    private void initPresenters() {
        titleText = (TextView) findViewById(R.id.activity_title);
        imageView = (SimpleDraweeView) findViewById(R.id.huli_detail_img);
        nameText = (TextView) findViewById(R.id.huli_detail_name);
        describeText = (TextView) findViewById(R.id.huli_detail_describe);
        priceText = (TextView) findViewById(R.id.huli_detail_price);
        peihuLayout = (LinearLayout) findViewById(R.id.huli_detail_peihu);
        timeText = (TextView) findViewById(R.id.huli_detail_time);
        remarkText = (TextView) findViewById(R.id.huli_detail_beizhu);
        equipmentText = (TextView) findViewById(R.id.huli_detail_equipment);
        equipmentLayout = (LinearLayout) findViewById(R.id.huli_detail_equipment_ll);
        extraText = (TextView) findViewById(R.id.huli_detail_extra);
        extraLayout = (LinearLayout) findViewById(R.id.huli_detail_extra_ll);

        if (service.getTop_img().equals("")) {
            imageView.setController(ImageUtils.buildController(appContext, imageView, Uri.parse("res://com.solnetra.gooddoctor/" + service.getTop()), 360, 153));
        } else {
            imageView.setController(ImageUtils.buildController(appContext, imageView, Uri.parse(service.getTop_img()), 360, 153));
        }

        titleText.setText(service.getName());
        nameText.setText(service.getName());
        describeText.setText(service.getDescription());
        // Only the 专家挂号 service adds the note that the hospital registration fee is excluded; a
        // price of 50 shows 最低50元/次（不含医院挂号费）.
        if (service.getName().equals("专家挂号")) {
            priceText.setText("最低" + service.getPrice() + "元/次（不含医院挂号费）");
        } else {
            priceText.setText("最低" + service.getPrice() + "元/次");
        }

        // The peihu section is shown only for the two named services, 美白针 and 输液.
        if (service.getName().equals("美白针") || service.getName().equals("输液")) {
            peihuLayout.setVisibility(View.VISIBLE);
        } else {
            peihuLayout.setVisibility(View.GONE);
        }

        timeText.setText(service.getTimes());
        remarkText.setText(service.getRemark_new());
        equipmentText.setText(service.getEquipment());
        // The equipment and extra sections are hidden when their text is "", so their headings
        // never appear without content.
        if (service.getEquipment().equals("")) {
            equipmentLayout.setVisibility(View.GONE);
        } else {
            equipmentLayout.setVisibility(View.VISIBLE);
        }
        extraText.setText(service.getExtra());
        if (service.getExtra().equals("")) {
            extraLayout.setVisibility(View.GONE);
        } else {
            extraLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dispatch(Object... info) {

    }

}
