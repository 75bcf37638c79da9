/*
 * Confirmation screen shown after a bid is accepted, which displays the order number passed in as
 * num and offers the order details, the order list or the home screen. The back arrow, the back
 * button and the hardware Back key all start MainActivity without finishing this screen; only the
 * "my orders" button closes it.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.BaseActivity;

public class AcceptCompleteActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backView;
    private TextView titleView;
    private TextView numberView, detailView;
    private Button orderButton, backButton;

    /**
     * Filled from the id and num extras that AcceptActivity puts on the intent after a confirm
     * succeeds.
     */
    private String orderNumber, orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_complete);
        orderId = getIntent().getStringExtra("id");
        orderNumber = getIntent().getStringExtra("num");

        initPresenters();
    }

    private void initPresenters() {
        backView = (ImageView) findViewById(R.id.activity_back);
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText("订单受理");
        numberView = (TextView) findViewById(R.id.accept_complete_number);
        detailView = (TextView) findViewById(R.id.accept_complete_detail);
        orderButton = (Button) findViewById(R.id.accept_complete_order_btn);
        backButton = (Button) findViewById(R.id.accept_complete_back_btn);
        backView.setOnClickListener(this);
        detailView.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        numberView.setText(orderNumber);
    }

    @Override
    public void dispatch(Object... params) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.accept_complete_detail:
                Intent intent2 = new Intent(this, OrderDetailActivity.class);
                // Opens the details for the order id received at launch.
                intent2.putExtra("id", orderId);
                startActivity(intent2);
                break;
            case R.id.accept_complete_order_btn:
                Intent intent3 = new Intent(this, OrderMyActivity.class);
                startActivity(intent3);
                // The only path that closes this screen after navigating.
                finish();
                break;
            case R.id.accept_complete_back_btn:
                Intent intent4 = new Intent(this, MainActivity.class);
                startActivity(intent4);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking for a zero repeat count means holding Back opens the home screen once, and
        // returning true blocks the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent5 = new Intent(this, MainActivity.class);
            startActivity(intent5);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
