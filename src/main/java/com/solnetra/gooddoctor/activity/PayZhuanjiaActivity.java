/*
 * Shows an expert-service order passed in the intent as "order" and lets the user pay for it by
 * WeChat, Alipay or the app's entrusted balance. onCreate fires two queries through one
 * TaskHelper, and the shared requestCallback routes every response by its request type number: 92
 * fills releaseResult with balance and total, 99 sets the optional reward, 85 saves invoice
 * changes, and 47, 45 and 48 start the three payments. refreshPayView decides which pay buttons
 * appear from releaseResult, the balance and the reward checkbox. A payment reaches
 * goToOrderDispatch through the entrust response, an Alipay success seen in onResume, a
 * PayResultEvent or an activity result.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.ApiRequest;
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

/**
 * 功能描述：专家服务支付页面
 */
public class PayZhuanjiaActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleText;
    private TextView serviceTypeText;
    private TextView peopleText;
    private TextView dateText;
    private TextView priceText;
    private TextView describeText;
    private CheckBox rewardCheck;
    private TextView moneyText;
    private TextView myMoneyText;
    private TextView myMoneyMoreText;
    private TextView changeText;
    private TextView weixinText;
    private TextView aliText;
    private TextView appText;

    /**
     * Invoice choice that isInvoiceChanged compares with the order's is_invoice and that
     * submitInvoice sends as is_invoice; after a successful save the order takes this value, so
     * the save prompt stops appearing.
     */
    private int invoiceFlag = 0;
    private int payMethod = 0;  //微信支付 0，支付宝 1，app委托 2
    /**
     * Reward read from the request 99 response; it stays 0.00 until then, so toggling the checkbox
     * earlier changes the amount by nothing.
     */
    private double rewardAmount = 0.00;

    private Order order;
    /**
     * Balance and total from request 92 or 85; null until one of them succeeds, and refreshPayView
     * does nothing while it is null.
     */
    private ReleaseResult releaseResult;
    private TaskHelper<Object> requestQueue;
    private ActivityHandler handler;
    /**
     * Pattern "######0.00" gives two decimals and at least one integer digit, e.g. 0.5 becomes
     * "0.50" and 90 becomes "90.00".
     */
    private DecimalFormat priceFormat = null;
    /**
     * Intent extra "from", default 0; only the value 1 shows the change link, which simply closes
     * this page.
     */
    private int fromType;

    /**
     * Set by the Alipay result handler on status 9000 and consumed in onResume, which then leaves
     * for the dispatch page.
     */
    private boolean paySuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_zhuanjia);
        priceFormat = new DecimalFormat("######0.00");
        // The intent must carry the order; initPresenters and each request read it directly.
        order = (Order) getIntent().getSerializableExtra("order");
        fromType = getIntent().getIntExtra("from", 0);
        requestQueue = new TaskHelper<Object>();
        initPresenters();
        initHandler();
        // Both queries run together and may finish in either order; the pay buttons keep their
        // layout state until request 92 answers.
        requestEntrustPay();
        requestReward();
    }

    private void initPresenters() {
        titleText = (TextView) findViewById(R.id.activity_title);
        titleText.setText("");

        serviceTypeText = (TextView) findViewById(R.id.pay_zhuanjia_name);
        peopleText = (TextView) findViewById(R.id.pay_zhuanjia_people);
        dateText = (TextView) findViewById(R.id.pay_zhuanjia_date);
        priceText = (TextView) findViewById(R.id.pay_zhuanjia_price);
        describeText = (TextView) findViewById(R.id.pay_zhuanjia_describe);
        rewardCheck = (CheckBox) findViewById(R.id.pay_zhuanjia_reward);
        moneyText = (TextView) findViewById(R.id.pay_zhuanjia_money);
        myMoneyText = (TextView) findViewById(R.id.pay_zhuanjia_mymoney);
        myMoneyMoreText = (TextView) findViewById(R.id.pay_zhuanjia_mymoney_more);
        changeText = (TextView) findViewById(R.id.pay_zhuanjia_change);
        weixinText = (TextView) findViewById(R.id.pay_zhuanjia_weixin);
        aliText = (TextView) findViewById(R.id.pay_zhuanjia_ali);
        appText = (TextView) findViewById(R.id.pay_zhuanjia_app);

        changeText.setOnClickListener(this);
        weixinText.setOnClickListener(this);
        aliText.setOnClickListener(this);
        appText.setOnClickListener(this);

        serviceTypeText.setText(order.getService_type());
        peopleText.setText(order.getUser_name());
        dateText.setText(CommonUtils.appendTime((order.getService_date()), order.getService_time()));
        priceText.setText(order.getDn_tmp_price() + "");
        describeText.setText(order.getIntroduce());
        // The amount label starts at the offer price and is later adjusted in place by the reward
        // checkbox, so it has to stay a parseable number.
        moneyText.setText(order.getOffer_price());

        if (fromType == 1) {
            changeText.setVisibility(View.VISIBLE);
        } else {
            changeText.setVisibility(View.GONE);
        }

        // Applies or removes the reward by parsing the label's current text: with "100.00" and a
        // reward of 10, checking gives "90.00" and unchecking returns "100.00". The edit relies on
        // the two branches alternating, so anything that rewrites the label has to match the box
        // state, as the request 85 branch does.
        rewardCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    moneyText.setText(priceFormat.format(
                            Float.parseFloat(moneyText.getText().toString().trim()) - rewardAmount));
                } else {
                    moneyText.setText(priceFormat.format(
                            Float.parseFloat(moneyText.getText().toString().trim()) + rewardAmount));
                }
                refreshPayView();
            }
        });
    }

    /**
     * Chooses between paying from balance and paying externally. With price_total 100, reward 10
     * checked and balance 95, 95 >= 90 so only the entrust button shows; with balance 80 the
     * WeChat and Alipay buttons show and the shortfall label reads 100 - 10 - 80 = "10.00".
     */
    private void refreshPayView() {
        if (releaseResult == null) {
            return;
        }
        double reward = 0;
        if (rewardCheck.isChecked()) {
            reward = rewardAmount;
        }
        myMoneyText.setText(releaseResult.getTopup_count() + "");
        if (releaseResult.getTopup_count() >= releaseResult.getPrice_total() - reward) {
            weixinText.setVisibility(View.GONE);
            aliText.setVisibility(View.GONE);
            appText.setVisibility(View.VISIBLE);
            myMoneyMoreText.setVisibility(View.GONE);
        } else {
            weixinText.setVisibility(View.VISIBLE);
            aliText.setVisibility(View.VISIBLE);
            appText.setVisibility(View.GONE);
            myMoneyMoreText.setVisibility(View.VISIBLE);
            myMoneyMoreText.setText((priceFormat.format(
                    releaseResult.getPrice_total() - reward - releaseResult.getTopup_count())) + "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before navigating so the success is acted on once.
        if (paySuccess) {
            paySuccess = false;
            goToOrderDispatch();
        }
    }

    private void initHandler() {
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Message 5 carries the map the Alipay thread got from payV2; only
                    // resultStatus "9000" counts as success, and the move to the dispatch page
                    // waits for the next onResume via paySuccess.
                    case 5:
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            paySuccess = true;
                            ToastUtils.showShortText(appContext, "");

                        } else {
                            ToastUtils.showShortText(appContext, "");
                        }
                        break;
                    // A -1 message carries its error text in obj.
                    case -1:
                        String error = (String) msg.obj;
                        ToastUtils.showShortText(appContext, error);
                        break;
                }
            }
        };
    }

    /**
     * True when invoiceFlag differs from what the order holds; the pay buttons then ask to save
     * before paying.
     */
    private boolean isInvoiceChanged() {
        return !(order.getIs_invoice() == invoiceFlag);
    }

    /**
     * One callback for every request this page sends; the type number given to RequestData is read
     * back from the ApiRequest to route both pre- and post-processing.
     */
    private ICallback<String> requestCallback = new ICallback<String>() {
        @Override
        public void onPreExecute(Object requestId) {
            ApiRequest request = (ApiRequest) requestId;
            int requestName = request.getParams().getType();
            // Only the payment and invoice requests show the loading view; the two startup
            // queries, 92 and 99, run without it.
            switch (requestName) {
                case 47:   //微信
                case 48:
                case 71:
                case 85:  //改发票
                case 45:
                    loadingView.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onPostExecute(Object requsetId, Code state, Exception error, String result) {
            ApiRequest request = (ApiRequest) requsetId;
            // Hidden for every finished request, including those that never showed it.
            loadingView.setVisibility(View.GONE);
            switch (state) {
                case SUCCESS:
                    int requestName = request.getParams().getType();
                    switch (requestName) {
                        case 47: //微信
                            // WeChat needs prepay_id nested under "result"; a missing key or bad
                            // JSON ends here with a toast and no payment starts.
                            try {
                                JSONObject json = new JSONObject(result);
                                JSONObject json2 = json.getJSONObject("result");
                                String prepayId = json2.getString("prepay_id");
                                wxPay(prepayId);
                                sendWxPayRequest();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showShortText(appContext, "");
                            }

                            break;
                        case 48: //委托支付
                            goToOrderDispatch();
                            break;
                        case 45: //支付宝
                            // payV2 runs on a new thread, off the UI thread, and its result map
                            // comes back to the UI thread as handler message 5.
                            AlipayDetail detail = AlipayDetail.getDetail(result);
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(PayZhuanjiaActivity.this);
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
                        case 92: //支付信息
                            releaseResult = ReleaseResult.getDetail(result);
                            refreshPayView();
                            break;
                        case 99: //持有金
                            try {
                                JSONObject student = new JSONObject(result);
                                // Reads a top-level "reward" number; a positive value shows the
                                // checkbox with the amount, zero or less hides it, and a JSON
                                // failure leaves both unchanged.
                                rewardAmount = student.getDouble("reward");
                                if (rewardAmount > 0) {
                                    rewardCheck.setVisibility(View.VISIBLE);
                                    rewardCheck.setText("" + rewardAmount + "");
                                } else {
                                    rewardCheck.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 85: //发票
                            // The saved order returns new ids and total, which are copied into the
                            // order later passed on; the amount label is rebuilt from the new
                            // total instead of adjusted. No payment starts here, so the user taps
                            // a pay button again and, with is_invoice now matching, is not asked
                            // to save.
                            releaseResult = ReleaseResult.getDetail(result);
                            order.setId(releaseResult.getService_id());
                            order.setOrder_no(releaseResult.getOrder_index());
                            order.setOffer_price(releaseResult.getPrice_total() + "");
                            order.setIs_invoice(invoiceFlag);
                            moneyText.setText(rewardCheck.isChecked() ? priceFormat.format(
                                    releaseResult.getPrice_total() - rewardAmount) : order.getOffer_price());
                            refreshPayView();
                            ToastUtils.showShortText(appContext, "");
                            break;
                    }
                    break;
                case EXCEPTION:
                    // Any failed request, of any type, ends in a toast of the exception message.
                    ToastUtils.showShortText(appContext, error.getMessage());
                    break;
            }
        }

        @Override
        public void onProgress(Object requsetId, int percent, long current, long max, Object tag) {
        }
    };

    @Override
    public void dispatch(Object... objs) {
        // The confirm dialog answers here with objs[0] as its tag and objs[1] a Boolean: true
        // saves the invoice, false pays at once with the method onClick stored in payMethod.
        String tag = (String) objs[0];
        switch (tag) {
            case "change":
                if ((Boolean) objs[1]) {
                    submitInvoice();
                } else {
                    switch (payMethod) {
                        case 0:
                            payByWeixin();
                            break;
                        case 1:
                            payByAlipay();
                            break;
                        case 2:
                            payByAppEntrust();
                            break;
                    }
                }
                break;
        }

    }

    /**
     * 查询委托支付信息
     */
    private void requestEntrustPay() {
        // Request 92: balance and total for this service, used by refreshPayView and by the
        // external pay amounts.
        Map map = new HashMap<>();
        map.put("services_id", order.getId());
        RequestData details = new RequestData("Service/entrustPay", map, 92, 0);
        requestQueue.execute(new ApiRequest(details, appContext), requestCallback);
    }


    /**
     * 查询持有金
     */
    private void requestReward() {
        HashMap map = new HashMap();
        RequestData details = new RequestData("Service/getReward", map, 99, 0);
        requestQueue.execute(new ApiRequest(details, appContext), requestCallback);
    }

    /**
     * 支付宝支付
     */
    private void payByAlipay() {
        Map map = new HashMap();
        map.put("order_index", order.getOrder_no());
        if (releaseResult != null) {
            // External payment covers only what the balance does not: total 100 and balance 30
            // send "70.00"; without request 92's data the offer price is sent. The reward is not
            // subtracted here but sent as its own field when checked.
            map.put("price_total", priceFormat.format(releaseResult.getPrice_total() - releaseResult.getTopup_count()));
        } else {
            map.put("price_total", order.getOffer_price());
        }
        if (rewardCheck.isChecked()) {
            map.put("reward", rewardAmount + "");
        }
        RequestData details = new RequestData("Topup/balanceByAlipayEntrustApp", map, 45, 0);
        requestQueue.execute(new ApiRequest(details, appContext), requestCallback);
    }

    /**
     * 微信支付
     */
    private void payByWeixin() {
        // Same amount rule as payByAlipay, sent as request 47, whose response carries the WeChat
        // prepay id.
        Map map = new HashMap();
        map.put("order_index", order.getOrder_no());
        if (releaseResult != null) {
            map.put("price_total", priceFormat.format(releaseResult.getPrice_total() - releaseResult.getTopup_count()));
        } else {
            map.put("price_total", order.getOffer_price());
        }
        if (rewardCheck.isChecked()) {
            map.put("reward", rewardAmount + "");
        }

        RequestData details = new RequestData("Topup/balanceByWxEntrust", map, 47, 0);
        requestQueue.execute(new ApiRequest(details, appContext), requestCallback);
    }

    /**
     * 委托支付下单
     */
    private void payByAppEntrust() {
        // Pays from balance with the offer price as total, plus the reward when checked; success,
        // request 48, goes straight to the dispatch page.
        Map map = new HashMap();
        map.put("order_index", order.getOrder_no());
        map.put("price_total", order.getOffer_price());
        if (rewardCheck.isChecked()) {
            map.put("reward", rewardAmount + "");
        }
        RequestData details = new RequestData("Service/entrustPayAction", map, 48, 1);
        requestQueue.execute(new ApiRequest(details, appContext), requestCallback);
    }

    /**
     * 提交发票信息
     */
    private void submitInvoice() {
        // Request 85 saves the invoice flag with the user name and address joined by "|".
        Map requestMap = new HashMap<>();
        requestMap.put("service_id", order.getId());
        requestMap.put("is_invoice", invoiceFlag + "");
        requestMap.put("invoice_info", order.getUser_name() + "|" + order.getAddress());
        RequestData changeOrderRequest = new RequestData("Service/mofServiceInfo", requestMap, 85, 0);
        requestQueue.execute(new ApiRequest(changeOrderRequest, appContext), requestCallback);
    }

    /**
     * Announces the paid order on EventBus, opens the dispatch page with the order, and finishes
     * this page so back does not return to payment.
     */
    private void goToOrderDispatch() {
        EventBus.getDefault().post(new OrderPaidEvent());
        Intent intent = new Intent(this, OrderDispatchActivity.class);
        intent.putExtra("order", order);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 answered with result code 1 counts as a completed payment.
        if (requestCode == 1 && resultCode == 1) {
            goToOrderDispatch();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_zhuanjia_change:
                finish();
                break;
            case R.id.pay_zhuanjia_weixin:
                // Each pay button first checks for an unsaved invoice change; if there is one it
                // stores its method in payMethod and defers to the confirm dialog, whose answer
                // comes back through dispatch.
                if (isInvoiceChanged()) {
                    payMethod = 0;
                    activityPresenter.showConfirmDialog("change", "订单信息已发生改变，是否保存？");
                } else {
                    payByWeixin();
                }
                break;
            case R.id.pay_zhuanjia_ali:
                if (isInvoiceChanged()) {
                    payMethod = 1;
                    activityPresenter.showConfirmDialog("change", "订单信息已发生改变，是否保存？");
                } else {
                    payByAlipay();
                }
                break;
            case R.id.pay_zhuanjia_app:
                if (isInvoiceChanged()) {
                    payMethod = 2;
                    activityPresenter.showConfirmDialog("change", "订单信息已发生改变，是否保存？");
                } else {
                    payByAppEntrust();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayResultEvent event) {
        if (event.getCode() == 0) {
            goToOrderDispatch();
        } else {
            ToastUtils.showShortText(appContext, "");
        }
    }
}
