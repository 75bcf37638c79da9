/*
 * Payment screen for a service order: it shows the order's service type, description and price,
 * then loads the account balance (request type 92) and any coupon (type 99) from the server. When
 * the balance covers the price, only the app-balance option is shown; otherwise WeChat and Alipay
 * are shown. Every server call runs through one TaskHelper and the shared requestCallback, which
 * branches on the RequestData type code to decide what to do with each response. A pay click first
 * compares the invoice flag with the order; if they differ, a confirm dialog answers through
 * dispatch, which either resubmits invoice info or continues the chosen payment. Success arrives
 * through the Alipay handler, a PayResultEvent, an activity result, the app-balance response or
 * the payPending flag, and ends in goToOrderDispatch or finish.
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
import com.solnetra.gooddoctor.events.PayResultEvent;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.events.OrderPaidEvent;
import com.solnetra.gooddoctor.model.AlipayDetail;
import com.solnetra.gooddoctor.model.Order;
import com.solnetra.gooddoctor.model.PayResult;
import com.solnetra.gooddoctor.model.ReleaseResult;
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

public class PayOtherActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Compared with the order's is_invoice in isOrderChanged; a response to request type 85 copies
     * it into the order, so the two match afterwards.
     */
    private int invoiceFlag = 0;
    /**
     * Remembers which pay button was pressed while the confirm dialog is open: 0 is WeChat, 1 is
     * Alipay, 2 is app balance, as read back in dispatch.
     */
    private int pendingAction = 0;
    /**
     * Coupon value from the type 99 response; it stays 0 until that response arrives, so toggling
     * the coupon before then changes nothing.
     */
    private double rewardAmount = 0;
    private TextView titleView;
    private TextView nameView;
    private TextView contentView;
    private CheckBox rewardBox;
    private TextView moneyView;
    private TextView tvMyMoney, tvMyMoneyMore, tvChange, tvWeixin, tvAli, tvApp;
    /**
     * The pattern "######0.00" always gives two decimals and at least one integer digit, so 5
     * becomes "5.00" and 0.5 becomes "0.50".
     */
    private DecimalFormat decimalFormat = null;
    private TaskHelper<Object> requestQueue;
    private Order order;
    private String content;
    /**
     * Taken from the "from" extra: 1 shows the change button and makes a successful PayResultEvent
     * open order dispatch, while 2 makes it just finish.
     */
    private int source;
    /**
     * Read and cleared in onResume, so the move to order dispatch happens once per set.
     */
    private boolean payPending = false;
    /**
     * Balance and total returned by type 92 or 85; it stays null until one of them succeeds, and
     * updatePayViews does nothing before then.
     */
    private ReleaseResult releaseResult;
    private ActivityHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_other);
        decimalFormat = new DecimalFormat("######0.00");
        requestQueue = new TaskHelper<Object>();

        // The order extra must be present, because initPresenters and every request builder
        // dereference it.
        order = (Order) getIntent().getSerializableExtra("order");
        content = getIntent().getStringExtra("content");
        source = getIntent().getIntExtra("from", 0);
        initPresenters();
        initHandler();
        // Both requests are started after the views are bound, because their callbacks write to
        // those views.
        requestEntrustPay();
        requestReward();
    }

    private void initPresenters() {
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText("支付");
        nameView = (TextView) findViewById(R.id.pay_other_name);
        contentView = (TextView) findViewById(R.id.pay_other_content);
        rewardBox = (CheckBox) findViewById(R.id.pay_other_reward);
        moneyView = (TextView) findViewById(R.id.pay_other_money);
        tvMyMoney = (TextView) findViewById(R.id.pay_other_mymoney);
        tvMyMoneyMore = (TextView) findViewById(R.id.pay_other_mymoney_more);
        tvChange = (TextView) findViewById(R.id.pay_other_change);
        tvWeixin = (TextView) findViewById(R.id.pay_other_weixin);
        tvAli = (TextView) findViewById(R.id.pay_other_ali);
        tvApp = (TextView) findViewById(R.id.pay_other_app);

        tvChange.setOnClickListener(this);
        tvWeixin.setOnClickListener(this);
        tvAli.setOnClickListener(this);
        tvApp.setOnClickListener(this);

        // The price shown here is the order's offer_price string, which the coupon listener below
        // parses back as a number.
        nameView.setText(order.getService_type());
        contentView.setText(content);
        moneyView.setText(order.getOffer_price());
        if (source == 1) {
            tvChange.setVisibility(View.VISIBLE);
        } else {
            tvChange.setVisibility(View.GONE);
        }
        // Toggling adjusts the shown amount in place: with "80.00" and a coupon of 10, checking
        // shows "70.00" and unchecking adds the 10 back to show "80.00".
        rewardBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            moneyView
                                    .setText(decimalFormat.format(Float
                                            .parseFloat(moneyView.getText()
                                                    .toString().trim())
                                            - rewardAmount));
                        } else {
                            moneyView
                                    .setText(decimalFormat.format(Float
                                            .parseFloat(moneyView.getText()
                                                    .toString().trim())
                                            + rewardAmount));
                        }
                        // Repeats the balance check, because the coupon changes the amount that
                        // the balance must cover.
                        updatePayViews();
                    }
                });
    }

    /**
     * Shows the balance and either the app-balance option or the external pay options.
     */
    private void updatePayViews() {
        if (releaseResult == null) {
            return;
        }
        // Balance 50, total 80, coupon 10 checked: 50 >= 70 is false, so WeChat and Alipay show
        // with "还需支付：20.00元"; a balance of 70 or more shows only the app option.
        double minus = 0;
        if (rewardBox.isChecked()) {
            minus += rewardAmount;
        }
        tvMyMoney.setText("当前余额：" + releaseResult.getTopup_count() + "元");
        if (releaseResult.getTopup_count() >= (releaseResult.getPrice_total() - minus)) {
            tvWeixin.setVisibility(View.GONE);
            tvAli.setVisibility(View.GONE);
            tvApp.setVisibility(View.VISIBLE);
            tvMyMoneyMore.setVisibility(View.GONE);
        } else {
            tvWeixin.setVisibility(View.VISIBLE);
            tvAli.setVisibility(View.VISIBLE);
            tvApp.setVisibility(View.GONE);
            tvMyMoneyMore.setVisibility(View.VISIBLE);
            tvMyMoneyMore.setText("还需支付："
                    + decimalFormat.format(releaseResult.getPrice_total()
                    - minus - releaseResult.getTopup_count()) + "元");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before navigating, so a later resume cannot open order dispatch a
        // second time.
        if (payPending) {
            payPending = false;
            goToOrderDispatch();
        }
    }

    private void initHandler() {
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    // A message with what -1 carries a String that is shown as a toast.
                    case -1:
                        ToastUtils.showShortText(appContext, (String) msg.obj);
                        break;
                    // Messages with what 5 come from the Alipay worker thread started in
                    // requestCallback, and their obj is the result map from payV2.
                    case 5: {
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult(
                                (Map<String, String>) msg.obj);
                        payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // resultStatus 为“9000”代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            ToastUtils.showShortText(appContext, "支付成功");
                            goToOrderDispatch();
                        } else {
                            ToastUtils.showShortText(appContext, "支付失败");
                        }
                    }
                    break;
                }
            }
        };
    }

    /**
     * Only the invoice flag is compared, so other order fields never count as a change here.
     */
    private boolean isOrderChanged() {
        if (order.getIs_invoice() != invoiceFlag) {
            return true;
        }
        return false;
    }

    private void requestEntrustPay() {
        // Type 92 fetches the balance and total; it shows no loading view, and its response is
        // handled in requestCallback.
        Map<String, String> params = new HashMap<String, String>();
        params.put("services_id", order.getId());
        RequestData requestData = new RequestData("Service/entrustPay", params,
                92, 0);
        requestQueue.execute(new ApiRequest(requestData, appContext),
                requestCallback);
    }

    /**
     * Type 99 sends no parameters; the response's "reward" field sets rewardAmount and the coupon
     * box.
     */
    private void requestReward() {
        HashMap<String, String> params = new HashMap<String, String>();
        RequestData requestData = new RequestData("Service/getReward", params,
                99, 0);
        requestQueue.execute(new ApiRequest(requestData, appContext),
                requestCallback);
    }

    /**
     * 支付宝支付
     */
    private void payByAlipay() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("order_index", order.getOrder_no());
        // With releaseResult loaded, the amount sent is the total minus the balance (total 80,
        // balance 50 gives "30.00"); the coupon goes as a separate "reward" parameter.
        if (releaseResult != null) {
            params.put("price_total", decimalFormat.format(releaseResult
                    .getPrice_total()
                    - releaseResult.getTopup_count()));
        } else {
            // Before the balance has loaded, the order's full offer price is sent as it stands.
            params.put("price_total", order.getOffer_price());
        }
        if (rewardBox.isChecked()) {
            // The double is appended as a string, so a coupon of 10 is sent as "10.0".
            params.put("reward", rewardAmount + "");
        }
        RequestData requestData = new RequestData(
                "Topup/balanceByAlipayEntrustApp", params, 45,
                0);
        requestQueue.execute(new ApiRequest(requestData, appContext),
                requestCallback);
    }

    /**
     * 微信支付
     */
    private void payByWeixin() {
        // Builds the same parameters as payByAlipay but posts to the WeChat endpoint as type 47,
        // whose response supplies the prepay_id.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("order_index", order.getOrder_no());
        if (releaseResult != null) {
            params.put("price_total", decimalFormat.format(releaseResult
                    .getPrice_total()
                    - releaseResult.getTopup_count()));
        } else {
            params.put("price_total", order.getOffer_price());
        }
        if (rewardBox.isChecked()) {
            params.put("reward", rewardAmount + "");
        }
        RequestData requestData = new RequestData("Topup/balanceByWxEntrust",
                params, 47, 0);
        requestQueue.execute(new ApiRequest(requestData, appContext),
                requestCallback);
    }

    /**
     * APP账户支付
     */
    private void payByAppEntrust() {
        // Sends the full offer price with no balance deduction, because this option is only shown
        // when the balance covers the total.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("order_index", order.getOrder_no());
        params.put("price_total", order.getOffer_price());
        if (rewardBox.isChecked()) {
            params.put("reward", rewardAmount + "");
        }
        RequestData requestData = new RequestData("Service/entrustPayAction",
                params, 48, 1);
        requestQueue.execute(new ApiRequest(requestData, appContext),
                requestCallback);
    }

    /**
     * 提交待支付发票信息
     */
    private void requestInvoiceInfo() {
        // The invoice info is the order's user name and address joined by "|"; the type 85
        // response then replaces the order's id, number and price.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("service_id", order.getId());
        params.put("is_invoice", "" + invoiceFlag);
        params.put("invoice_info", order.getUser_name() + "|"
                + order.getAddress());
        RequestData requestData = new RequestData("Service/mofServiceInfo",
                params, 85, 0);
        requestQueue.execute(new ApiRequest(requestData, appContext),
                requestCallback);
    }

    private void goToOrderDispatch() {
        // The event is posted before this screen finishes, so subscribers learn of the payment
        // while the next screen starts with the same order.
        EventBus.getDefault().post(new OrderPaidEvent());
        Intent intent = new Intent(this, OrderDispatchActivity.class);
        intent.putExtra("order", order);
        startActivity(intent);
        finish();
    }

    @Override
    public void dispatch(Object... args) {
        // Only the "change" action is handled, and args[1] must then be a Boolean; any other
        // action string falls through and does nothing.
        String action = (String) args[0];
        switch (action.hashCode()) {
            case -1361636432: {
                if (action.equals("change")) {
                    boolean flag = (Boolean) args[1];
                    // True saves the changed invoice data first, and the user must press a pay
                    // button again after its response; false pays with the current data using the
                    // button stored in pendingAction.
                    if (flag) {
                        requestInvoiceInfo();
                    } else {
                        switch (pendingAction) {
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
                }
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 1 counts as a completed payment; any other result
        // leaves the screen open.
        if (requestCode == 1) {
            if (resultCode == 1) {
                goToOrderDispatch();
            }
        }
    }

    private ICallback<String> requestCallback = new ICallback<String>() {
        @Override
        public void onProgress(Object task, int percent, long current, long total,
                      Object arg) {

        }

        @Override
        public void onPreExecute(Object task) {
            // Only the payment and invoice requests (45, 47, 48, 85) show the loading view; the
            // balance and coupon lookups run silently.
            int type = ((ApiRequest) task).getParams().getType();
            switch (type) {
                case 45:
                case 47:
                case 48:
                case 85:
                    loadingView.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onPostExecute(Object task, Code state, Exception e,
                      String result) {
            ApiRequest request = (ApiRequest) task;
            // Hidden after every request, including those that never showed it.
            loadingView.setVisibility(View.GONE);
            switch (state) {
                // A failed request shows the exception message as a toast; states other than
                // EXCEPTION and SUCCESS are ignored.
                case EXCEPTION:
                    ToastUtils.showShortText(appContext, e.getMessage());
                    break;
                case SUCCESS:
                    int type = request.getParams().getType();
                    switch (type) {
                        case 45:// 支付宝
                            final AlipayDetail detail = AlipayDetail
                                    .getDetail(result);
                            // payV2 runs on a new thread and its result is passed back through
                            // handler with what 5, so the toast and navigation run in
                            // handleMessage on the main thread.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(
                                            PayOtherActivity.this);
                                    Map<String, String> result = alipay
                                            .payV2(detail.getStr(), true);

                                    Message msg = new Message();
                                    msg.what = 5;
                                    msg.obj = result;
                                    handler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                            break;
                        case 47:// 微信支付
                            try {
                                // The prepay_id is read from the nested "result" object; if it is
                                // missing, the JSON exception skips both WeChat calls and shows a
                                // parse-error toast.
                                JSONObject json = new JSONObject(result);
                                String prepay_id = json.getJSONObject("result")
                                        .getString("prepay_id");
                                wxPay(prepay_id);
                                sendWxPayRequest();
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                ToastUtils.showShortText(appContext,
                                        "数据解析异常，获取prepay_id失败");
                            }
                            break;
                        case 48:// APP账户支付
                            // A successful balance payment needs no further step, so it goes
                            // straight to order dispatch.
                            goToOrderDispatch();
                            break;
                        case 85:
                            releaseResult = ReleaseResult.getDetail(result);
                            // The server values replace the order's id, number and price, so later
                            // payments use the updated order.
                            order.setId(releaseResult.getService_id());
                            order.setOrder_no(releaseResult.getOrder_index());
                            order.setOffer_price(releaseResult.getPrice_total()
                                    + "");
                            // Matching the flag makes isOrderChanged false, so the next pay click
                            // pays without asking again.
                            order.setIs_invoice(invoiceFlag);
                            // The amount shown is rebuilt from the new total so that it still
                            // respects the coupon box: total 80, coupon 10 checked gives "70.00".
                            moneyView.setText(rewardBox.isChecked() ? decimalFormat.format(
                                    releaseResult.getPrice_total() - rewardAmount) : order.getOffer_price());
                            updatePayViews();
                            ToastUtils.showShortText(appContext,
                                    "订单信息更新完毕，请重新支付");

                            break;
                        case 92:
                            releaseResult = ReleaseResult.getDetail(result);
                            updatePayViews();

                            break;
                        case 99:
                            try {
                                JSONObject json = new JSONObject(result);
                                // If parsing fails, rewardAmount keeps its earlier value and the
                                // coupon box stays as it was.
                                rewardAmount = json.getDouble("reward");
                                // A coupon of zero or less hides the box, so it cannot be checked.
                                if (rewardAmount > 0) {
                                    rewardBox.setVisibility(View.VISIBLE);
                                    rewardBox.setText("优惠券" + rewardAmount + "元");
                                } else {
                                    rewardBox.setVisibility(View.GONE);
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This button is only visible when source is 1; it closes the screen without paying.
            case R.id.pay_other_change:
                finish();
                break;
            case R.id.pay_other_weixin:  //微信
                // Each pay button follows the same pattern: if the invoice data changed, store the
                // choice and ask; otherwise pay at once.
                if (isOrderChanged()) {
                    pendingAction = 0;
                    activityPresenter.showConfirmDialog("change", "订单信息已发生改变，是否保存？");
                } else {
                    payByWeixin();
                }
                break;
            case R.id.pay_other_ali:  //阿里
                if (isOrderChanged()) {
                    pendingAction = 1;
                    activityPresenter.showConfirmDialog("change", "订单信息已发生改变，是否保存？");
                } else {
                    payByAlipay();
                }
                break;
            case R.id.pay_other_app:  //app
                if (isOrderChanged()) {
                    pendingAction = 2;
                    activityPresenter.showConfirmDialog("change", "订单信息已发生改变，是否保存？");
                } else {
                    payByAppEntrust();
                }
                break;
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the task helper that onCreate built, after the base class cleanup.
        requestQueue.destroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayResultEvent event) {
        // Code 0 means success; on success, any source other than 1 or 2 leaves the screen as it
        // is.
        if (event.getCode() == 0) {
            switch (source) {
                case 1:
                    goToOrderDispatch();
                    break;
                case 2:
                    finish();
                    break;
            }
        } else {
            ToastUtils.showShortText(appContext, "支付失败，请重试");
        }
    }
}
