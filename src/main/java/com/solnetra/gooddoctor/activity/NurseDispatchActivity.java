/*
 * Shows an order waiting for a doctor's reply and lets the user cancel it. The order id and number
 * come from extras, while "Doctor/getOneDocInfo" is loaded only to put the doctor's name into two
 * hint lines. Cancelling is a chain: the title button opens a confirm dialog, a yes opens a reason
 * list, and each dialog answers through dispatch keyed by its tag. The chosen reason sends a
 * "Service/cancelService" request of type 91, whose callback toggles the loading view and finishes
 * on success. A from value of 2 makes the back and order buttons simply finish.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.PagedRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.base.ServiceTextCatalog;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.model.Doctor;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCNormalHelper;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;
import com.shizhefei.task.TaskHelper;

import java.util.HashMap;
import java.util.Map;

public class NurseDispatchActivity extends BaseActivity implements View.OnClickListener {

    private Doctor doctor;

    /**
     * Taken from the "id" and "num" extras; the id is sent when cancelling and passed to the order
     * detail screen.
     */
    private String orderId, orderNumber;
    private String docId;
    private int from = 0;

    private PagedRequest request;
    private MVCHelper<String> contentLoader;

    private ImageView backView;
    private TextView titleView, rightButton;
    private ScrollView scrollView;
    private TextView numberView, detailView;
    private TextView hint1View, hint2View;
    private Button orderButton, backButton;

    /**
     * Runs the cancel request; destroyed in onDestroy together with the content loader.
     */
    private TaskHelper<Object> cancelTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nurse_dispatch);

        cancelTask = new TaskHelper<Object>();

        orderId = getIntent().getStringExtra("id");
        orderNumber = getIntent().getStringExtra("num");
        docId = getIntent().getStringExtra("doc_id");
        from = getIntent().getIntExtra("from", 0);

        this.initPresenters();
        this.initLoadingView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTask.destroy();
        contentLoader.destory();
    }

    private void initPresenters() {
        backView = (ImageView) findViewById(R.id.activity_back);
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText("派单中");
        rightButton = (TextView) findViewById(R.id.activity_btn);
        rightButton.setText("取消");
        scrollView = (ScrollView) findViewById(R.id.nurse_dispatch_scroll);
        numberView = (TextView) findViewById(R.id.nurse_dispatch_number);
        detailView = (TextView) findViewById(R.id.nurse_dispatch_detail);
        hint1View = (TextView) findViewById(R.id.nurse_dispatch_hint1);
        hint2View = (TextView) findViewById(R.id.nurse_dispatch_hint2);
        orderButton = (Button) findViewById(R.id.nurse_dispatch_order_btn);
        backButton = (Button) findViewById(R.id.nurse_dispatch_back_btn);

        backView.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        detailView.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // The order number comes from the extra, so it shows before the doctor data loads.
        numberView.setText(orderNumber);
    }

    private void initLoadingView() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("doc_id", docId);
        params.put("is_com", "1");
        params.put("is_ser", "1");
        request = new PagedRequest(new RequestData("Doctor/getOneDocInfo", params, 0), appContext);

        contentLoader = new MVCNormalHelper<String>(scrollView);
        contentLoader.setDataSource(request);
        contentLoader.setAdapter(new IDataAdapter() {
            String currentId;

            @Override
            public void notifyDataChanged(Object data, boolean isReloading) {
                loadDetail((String) data, isReloading);
            }

            @Override
            public Object getData() {
                return getCurrentId();
            }

            public void loadDetail(String id, boolean isReloading) {
                currentId = id;

                // The doctor is parsed on every load and is used only for the two hint texts.
                doctor = Doctor.getDetail(id);

                hint1View.setText("您的订单已被发送给 " + doctor.getReal_name());
                hint2View.setText("请耐心等待 " + doctor.getReal_name() + " 回复");
            }

            public String getCurrentId() {
                return currentId;
            }

            @Override
            public boolean isEmpty() {
                return doctor == null;
            }
        });

        contentLoader.refresh();
    }

    private void cancelOrder(String reason) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", orderId);
        params.put("reason", reason);
        // Type 91 is how taskCallback recognises this request in both onPreExecute and
        // onPostExecute.
        RequestData data = new RequestData("Service/cancelService", params, 91, 1);
        cancelTask.execute(new ApiRequest(data, appContext), taskCallback);
    }

    @Override
    public void dispatch(Object... params) {
        // params[0] is the tag given when the dialog was shown; "cancel" carries the confirm
        // answer as a Boolean in params[1], and "reason" carries the chosen reason string in
        // params[2].
        switch ((String) params[0]) {
            case "reason":
                cancelOrder((String) params[2]);
                break;
            case "cancel":
                if ((Boolean) params[1]) {
                    // Only a confirmed cancel leads on to the reason list; the reason answer then
                    // reaches the "reason" case.
                    activityPresenter.showTitledListDialogWithButtons("reason", "即将取消订单，期待您再次使用",
                            "希望能了解您取消订单的原因今后为您提供更好的服务", ServiceTextCatalog.cancelReasons);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
            case R.id.nurse_dispatch_back_btn:
                // With from 2 this screen just closes back to its caller; otherwise MainActivity
                // is started and this activity is left open.
                if (from == 2) {
                    finish();
                } else {
                    startActivity(new Intent(NurseDispatchActivity.this, MainActivity.class));
                }
                break;
            case R.id.activity_btn:
                activityPresenter.showTitledConfirmDialog("cancel", "确定取消订单吗？", "取消订单后，再次下单需要重新填写信息");
                break;
            case R.id.nurse_dispatch_detail:
                Intent intent = new Intent(NurseDispatchActivity.this, OrderDetailActivity.class);
                intent.putExtra("id", orderId);
                startActivity(intent);
                break;
            case R.id.nurse_dispatch_order_btn:
                // The order list is opened unless from is 2, and this screen finishes in both
                // cases.
                if (from != 2) {
                    startActivity(new Intent(NurseDispatchActivity.this, OrderMyActivity.class));
                }
                finish();
                break;
        }
    }

    /**
     * The key passed to each callback is the ApiRequest itself, so its params' type identifies
     * which call is running.
     */
    private ICallback<String> taskCallback = new ICallback<String>() {

        @Override
        public void onPreExecute(Object key) {
            ApiRequest request = (ApiRequest) key;
            switch (request.getParams().getType()) {
                case 91:
                    loadingView.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onProgress(Object key, int code, long total, long current, Object result) {

        }

        @Override
        public void onPostExecute(Object key, Code state, Exception e, String responseMsg) {
            ApiRequest request = (ApiRequest) key;
            // The loading view is hidden before the state switch, so it disappears whatever the
            // outcome.
            loadingView.setVisibility(View.GONE);
            switch (state) {
                case SUCCESS:
                    switch (request.getParams().getType()) {
                        case 91:
                            ToastUtils.showShortText(appContext, "取消订单成功");
                            finish();
                            break;
                    }
                    break;
                // Only EXCEPTION shows a message; any other non-success state just hides the
                // loading view and keeps the screen open.
                case EXCEPTION:
                    ToastUtils.showShortText(appContext, e.getMessage());
                    break;
            }
        }
    };
}
