/*
 * Shows a booked appointment and lets the user cancel it. onCreate reads the doctor, patient,
 * date, time slot, price and registration id from the launching Intent. It then calls initHandler
 * before initView, so requsetHandler exists before the cancel view gets its listener. Tapping
 * cancel runs cancel(), which sends the registration id to the server on a worker thread and
 * reports back through one Message. The handler closes the loading dialog and shows a toast on -1;
 * on 308 it sets result code 1 and finishes, which QuyiwSuccessActivity takes as its signal to
 * finish too.
 */
package com.solnetra.gooddoctor.ui;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.QuyiwChuzhenTime;
import com.solnetra.gooddoctor.model.QuyiwDoctor;
import com.solnetra.gooddoctor.model.QuyiwUser;
import com.solnetra.gooddoctor.net.ApiClient;

import java.util.HashMap;

public class QuyiwOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_hospital;
    private TextView tv_doc_name;
    private TextView tv_type;
    private TextView tv_date;
    private TextView tv_price;
    private TextView tv_user_name;
    private TextView tv_card;
    private TextView tv_tips;
    private TextView tv_cancel;
    /**
     * Set once in onCreate from Intent extras and only read afterwards; regid is the id sent to
     * the cancel endpoint.
     */
    private QuyiwDoctor quyiw;
    private QuyiwUser user;
    private String date;
    private QuyiwChuzhenTime time;
    private String price;
    private String regid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quyiw_order_detail);
        // These keys must match the ones QuyiwSuccessActivity.onClick puts: quyiw, user, date,
        // time, price and regid.
        quyiw = (QuyiwDoctor) getIntent().getSerializableExtra("quyiw");
        user = (QuyiwUser) getIntent().getSerializableExtra("user");
        date = getIntent().getStringExtra("date");
        time = (QuyiwChuzhenTime) getIntent().getSerializableExtra("time");
        price = getIntent().getStringExtra("price");
        regid = getIntent().getStringExtra("regid");
        // Logs the registration id at verbose level under the tag "regid".
        Log.v("regid",regid);

        // The handler is built before the views so that a cancel tap always finds requsetHandler
        // set.
        initHandler();
        initView();
    }

    private void initView() {
        tv_hospital = (TextView) findViewById(R.id.quyiw_order_detail_hospital);
        tv_doc_name = (TextView) findViewById(R.id.quyiw_order_detail_doc_name);
        tv_type = (TextView) findViewById(R.id.quyiw_order_detail_type);
        tv_date = (TextView) findViewById(R.id.quyiw_order_detail_date);
        tv_price = (TextView) findViewById(R.id.quyiw_order_detail_price);
        tv_user_name = (TextView) findViewById(R.id.quyiw_order_detail_user_name);
        tv_card = (TextView) findViewById(R.id.quyiw_order_detail_card);
        tv_tips = (TextView) findViewById(R.id.quyiw_order_detail_tips);
        tv_cancel = (TextView) findViewById(R.id.quyiw_order_detail_cancel);
        // Only the cancel view gets a click listener; onClick routes it by id.
        tv_cancel.setOnClickListener(this);

        tv_hospital.setText(quyiw.getHospitalName());
        tv_doc_name.setText(quyiw.getDoctorName());
        // The title and department code are joined as "title(dept)"; for example, title T and code
        // D show as "T(D)".
        tv_type.setText(quyiw.getDoctorTitle() + "(" + quyiw.getDeptCode() + ")");
        // The date and the slot's time are separated by two spaces.
        tv_date.setText(date + "  " + time.getHtime());
        // The currency sign is appended to the raw string; for example, price "15" shows as "15元".
        tv_price.setText(price + "元");
        tv_user_name.setText(user.getName());
        // The pickup tip is built around the hospital name taken from the doctor extra.
        tv_tips.setText("请于就诊当日凭本预约挂号记录到" + quyiw.getHospitalName() + "取号就诊。");
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... param) {

    }

    private void initHandler() {
        // requsetHandler and loadingDialog2 come from BaseActivity; this handler is the only
        // receiver of the cancel thread's message.
        requsetHandler = new MyHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The dialog is dismissed for every message, success or error, so the dialog
                // opened in cancel() closes either way.
                if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                    loadingDialog2.dismiss();
                }
                switch (msg.what) {
                    // On -1, msg.obj holds the AppException caught on the worker thread.
                    case -1:
                        ((AppException) msg.obj).makeToast(application);
                        break;
                    case 308:
                        // Result code 1 is the value QuyiwSuccessActivity.onActivityResult checks
                        // for request 91.
                        setResult(1);
                        finish();
                        break;

                }
            }
        };
    }

    /**
     * 取消预约
     */
    private void cancel() {
        // The dialog is shown before the thread starts and is closed only by the handler.
        showLoadingDialog2();
        // The network call runs off the UI thread; its outcome returns only through
        // requsetHandler.
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    // The shared request parameters are extended with "id" set to the registration
                    // id.
                    HashMap<String, Object> params = ApiClient.getShareParams(application);
                    params.put("id",regid);
                        String result = ApiClient.requestStringData(application, params,
                                "qyiw/cancelAppointDoc", QuyiwUser.class, "orderCancel");
                        // 308 is set only if requestStringData returns without throwing; the
                        // result string goes in obj, but the handler does not read it.
                        msg.what = 308;
                        msg.obj = result;
                } catch (AppException e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                }
                // Exactly one message is sent per call, whichever branch ran.
                requsetHandler.sendMessage(msg);
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel id is handled; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.quyiw_order_detail_cancel:
                cancel();
                break;
        }
    }
}
