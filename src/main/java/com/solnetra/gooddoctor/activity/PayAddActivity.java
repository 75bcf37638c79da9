/*
 * Shows an order's details and the extra amount owed on it, then collects that amount from the app
 * balance, WeChat Pay or Alipay. The intent supplies an Order for display and a ReleaseResult
 * whose price_total and topup_count decide which pay buttons appear and how much is charged. Each
 * button sends a request through the shared taskRunner to payCallback, which branches on the
 * request type: the balance request finishes at once, the WeChat request extracts a prepay_id, and
 * the Alipay request runs the SDK on a background thread that reports back through handler.
 * Successful payments reach gotoOrderDispatch from the balance response, from onResume after an
 * Alipay success, from a PayResultEvent with status 0, or from an activity result of 1.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.ApiUrls;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.events.OrderPaidEvent;
import com.solnetra.gooddoctor.events.PayResultEvent;
import com.solnetra.gooddoctor.model.AlipayDetail;
import com.solnetra.gooddoctor.model.Order;
import com.solnetra.gooddoctor.model.PayResult;
import com.solnetra.gooddoctor.model.ReleaseResult;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;
import com.shizhefei.task.TaskHelper;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PayAddActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Runs every payment request; all three share payCallback, so the request's type number is
     * what tells the callback which response it holds.
     */
    private TaskHelper<Object> taskRunner;

    private Order order;
    private TextView title;

    private TextView serviceName;
    private TextView people;
    private TextView times;
    private TextView date;
    private TextView price;
    private TextView address;
    private TextView history;
    private MyMesureGridView imageGrid;
    private BaseListAdapter imageAdapter;
    private TextView describe;
    private TextView money;
    private TextView extraMoney;
    private TextView balance;
    private TextView remainingMoney;
    private TextView weixinButton;
    private TextView aliButton;
    private TextView appButton;

    /**
     * price_total is the added price and topup_count the user's balance; their difference,
     * formatted to two decimals, is what the WeChat and Alipay requests charge.
     */
    private ReleaseResult releaseResult;
    private DecimalFormat decimalFormat = null;
    /**
     * Set by the handler when Alipay reports success; onResume consumes it so the move to the
     * dispatch screen happens once this activity is back in the foreground.
     */
    private boolean paid = false;

    /**
     * Receives the Alipay result from the payment thread; createNonceStr builds it, so it must
     * exist before any Alipay response arrives.
     */
    private BaseActivity.ActivityHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_add);

        // The pattern keeps at least one integer digit and exactly two decimals, so 12.5 becomes
        // "12.50" both on screen and in the amount sent to the server.
        decimalFormat = new DecimalFormat("######0.00");

        // Both extras are used without null checks in initPresenters and initLoadingView, so the
        // caller must pass an Order and a ReleaseResult.
        order = (Order) getIntent().getSerializableExtra("order");
        releaseResult = (ReleaseResult) getIntent().getSerializableExtra("result");

        taskRunner = new TaskHelper<>();

        // initPresenters must run first because initLoadingView writes into the views it looks up.
        initPresenters();
        initLoadingView();
        createNonceStr();
    }

    @Override
    public void dispatch(Object... params) {

    }

    private void initPresenters(){
        title = (TextView) findViewById(R.id.activity_title);
        title.setText("支付");

        serviceName = (TextView) findViewById(R.id.pay_add_name);
        people = (TextView) findViewById(R.id.pay_add_people);
        times = (TextView) findViewById(R.id.pay_add_times);
        date = (TextView) findViewById(R.id.pay_add_date);
        price = (TextView) findViewById(R.id.pay_add_price);
        address = (TextView) findViewById(R.id.pay_add_address);
        history = (TextView) findViewById(R.id.pay_add_history);

        imageGrid = (MyMesureGridView) findViewById(R.id.pay_add_img_grid);
        describe = (TextView) findViewById(R.id.pay_add_describe);
        money = (TextView) findViewById(R.id.pay_add_money);
        extraMoney = (TextView) findViewById(R.id.pay_add_money_more);
        balance = (TextView) findViewById(R.id.pay_add_mymoney);
        remainingMoney = (TextView) findViewById(R.id.pay_add_mymoney_more);
        weixinButton = (TextView) findViewById(R.id.pay_add_weixin);
        aliButton = (TextView) findViewById(R.id.pay_add_ali);
        appButton = (TextView) findViewById(R.id.pay_add_app);

        weixinButton.setOnClickListener(this);
        aliButton.setOnClickListener(this);
        appButton.setOnClickListener(this);

        serviceName.setText(order.getService_type());
        people.setText(order.getUser_name());
        times.setText(order.getService_times() + "次");
        date.setText(CommonUtils.appendTime(order.getService_date(), order.getService_time()));
        price.setText(order.getDn_tmp_price() + "元");
        address.setText(order.getAddress());
        history.setText(order.getIll_log());
        describe.setText(order.getIntroduce());
        money.setText("共：" + order.getOffer_price() + "元");
        extraMoney.setText("加价金额：" + releaseResult.getPrice_total() + "元");

        // Grid items come from the comma-separated certify field; each item is a path that
        // ApiUrls.buildImageUrl turns into a URL loaded at 100 by 100.
        imageAdapter = new BaseListAdapter<String>(this, R.layout.item_img
                , CommonUtils.splitComma(order.getCertify())) {
            @Override
            public void convert(ViewHolder holder, String item) {
                Log.v("img_url", ApiUrls.buildImageUrl(item));
                holder.setImageUrl(R.id.img, ApiUrls.buildImageUrl(item), 100, 100);
            }

            @Override
            public String getData() {
                return null;
            }

            @Override
            public void notifyDataChanged(String item, boolean selected) {

            }
        };
        imageGrid.setAdapter(imageAdapter);

        // The grid is hidden when certify is empty or "0", both treated as having no images;
        // certify must be non-null here.
        if(!order.getCertify().equals("") && !order.getCertify().equals("0")){
            imageGrid.setVisibility(View.VISIBLE);
        }else{
            imageGrid.setVisibility(View.GONE);
        }
    }

    private void initLoadingView(){
        balance.setText("当前余额：" + releaseResult.getTopup_count() + "元");
        // When the balance covers the added price (balance 50, price 30) only the balance button
        // shows; otherwise (balance 20, price 30) WeChat and Alipay show along with the shortfall,
        // here "10.00".
        if(releaseResult.getTopup_count() >= releaseResult.getPrice_total()){
            weixinButton.setVisibility(View.GONE);
            aliButton.setVisibility(View.GONE);
            appButton.setVisibility(View.VISIBLE);
            remainingMoney.setVisibility(View.GONE);
        }else {
            weixinButton.setVisibility(View.VISIBLE);
            aliButton.setVisibility(View.VISIBLE);
            appButton.setVisibility(View.GONE);
            remainingMoney.setVisibility(View.VISIBLE);
            remainingMoney.setText("还需支付：" + decimalFormat.format(releaseResult.getPrice_total() - releaseResult.getTopup_count()) + "元");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(paid){
            // Cleared before navigating so a later resume does not navigate again.
            paid = false;
            gotoOrderDispatch();
        }
    }

    private void createNonceStr(){
        handler = new ActivityHandler(this){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 5 carries the result map posted by the Alipay thread in payCallback;
                // message -1 carries a text to show.
                switch (msg.what){
                    case 5: {
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        String resultInfo = payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // Navigation waits for onResume instead of happening here.
                            paid = true;
                            ToastUtils.showShortText(appContext, "支付成功");
                        } else {
                            ToastUtils.showShortText(appContext, "支付失败");
                        }
                        break;
                    }
                    case -1: {
                        ToastUtils.showShortText(appContext, (String) msg.obj);
                        break;
                    }
                }
            }
        };
    }

    /**
     * Requests Alipay order data for the shortfall; type 44 routes the response to the Alipay
     * branch of payCallback.
     */
    private void createTimestamp(){
        Map<String, String> map = new HashMap<>();
        map.put("order_index", releaseResult.getOrder_index());
        map.put("price_total", decimalFormat.format(releaseResult.getPrice_total() - releaseResult.getTopup_count()));
        RequestData requestData = new RequestData("Topup/balanceByAlipayServiceApp", map, 44, 0);
        taskRunner.execute(new ApiRequest(requestData, appContext), payCallback);
    }

    /**
     * Sends the same shortfall as the Alipay request, but type 46 makes payCallback read a
     * prepay_id from the response.
     */
    private void payByWeixin(){
        Map<String, String> map = new HashMap<>();
        map.put("order_index", releaseResult.getOrder_index());
        map.put("price_total", decimalFormat.format(releaseResult.getPrice_total() - releaseResult.getTopup_count()));
        RequestData requestData = new RequestData("Topup/balanceByWxService", map, 46, 0);
        taskRunner.execute(new ApiRequest(requestData, appContext), payCallback);
    }

    /**
     * Pays from the balance, so only the order index is sent; type 49 makes payCallback go
     * straight to the dispatch screen.
     */
    private void payEntrustOrder(){
        Map<String, String> map = new HashMap<>();
        map.put("order_index", releaseResult.getOrder_index());
        RequestData requestData = new RequestData("Service/entrustAddOrderPricePayAction", map, 49, 1);
        taskRunner.execute(new ApiRequest(requestData, appContext), payCallback);
    }

    private void gotoOrderDispatch(){
        // Posted before finishing so subscribers learn the order is paid; the dispatch screen
        // receives the same Order this screen was given.
        EventBus.getDefault().post(new OrderPaidEvent());
        Intent intent = new Intent(this, OrderDispatchActivity.class);
        intent.putExtra("order", order);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 1 counts as paid; result code 1 is what
        // PayAliActivity sets when its success page loads.
        if(requestCode == 1){
            if(resultCode == 1){
                gotoOrderDispatch();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.pay_add_weixin: {
                payByWeixin();
                break;
            }
            case R.id.pay_add_ali: {
                createTimestamp();
                break;
            }
            case R.id.pay_add_app: {
                payEntrustOrder();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayResultEvent event){
        if(event.getStatus() == 0){
            gotoOrderDispatch();
        }else{

            ToastUtils.showShortText(appContext, "支付失败，请重试");
        }
    }

    private ICallback<String> payCallback = new ICallback<String>() {
        @Override
        public void onPreExecute(Object target) {
            ApiRequest apiRequest = (ApiRequest) target;
            // The loading view stays visible until onPostExecute hides it, whatever the outcome.
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgress(Object target, int progress, long current, long count, Object data) {

        }

        @Override
        public void onPostExecute(Object target, Code requestState, Exception e, String s) {
            ApiRequest apiRequest = (ApiRequest) target;
            loadingView.setVisibility(View.GONE);
            // Only SUCCESS and EXCEPTION are handled; any other state just hides the loading view.
            switch (requestState){
                case SUCCESS: {
                    int type = apiRequest.getParams().getType();
                    switch (type){
                        case 44: {
                            AlipayDetail detail = AlipayDetail.getDetail(s);

                            // payV2
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // PayTask.payV2 blocks while the Alipay SDK runs, so it runs
                                    // on a new thread and its result map returns to the main
                                    // thread as message 5.
                                    PayTask alipay = new PayTask(PayAddActivity.this);
                                    Map<String, String> result = alipay.payV2(detail.getStr(), true);
                                    Message msg = new Message();
                                    msg.what = 5;
                                    msg.obj = result;
                                    handler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                            break;
                        }
                        case 46: {
                            try {
                                // The prepay_id is nested under the result object; a missing key
                                // or malformed JSON lands in the catch and shows a parse error
                                // toast.
                                JSONObject object = new JSONObject(s);
                                JSONObject result = object.getJSONObject("result");
                                String prepay_id = result.getString("prepay_id");

                                wxPay(prepay_id);
                                sendWxPayRequest();
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                ToastUtils.showShortText(appContext, "数据解析异常，获取prepay_id失败");
                            }
                            break;
                        }
                        case 49: {
                            gotoOrderDispatch();
                            break;
                        }
                    }
                    break;
                }
                case EXCEPTION: {
                    ToastUtils.showShortText(appContext, e.getMessage());
                    break;
                }
            }
        }
    };
}
