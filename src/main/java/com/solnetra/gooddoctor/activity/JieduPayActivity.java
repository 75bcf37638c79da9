/*
 * Shows the payment screen for an order passed in the intent, with an embedded detail fragment and
 * a choice of paying by account balance, Alipay or the WeChat route. onCreate reads the order,
 * builds the views, creates the message handler and then sends two requests; every reply lands in
 * requestCallback, which switches on the request type. The entrust reply (type 92) fills
 * releaseResult, and that decides which pay options show, while the reward reply (type 99) sets
 * the coupon amount. Each pay click first compares the invoice flag with the order and shows a
 * confirm dialog on a mismatch instead of paying. A successful payment by any route ends in
 * finishToDispatch, either straight from a reply, through the Alipay handler message or through a
 * PayResultEvent.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.BaseFragment;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.events.OrderPaidEvent;
import com.solnetra.gooddoctor.events.PayResultEvent;
import com.solnetra.gooddoctor.fragment.JieduDetailFragment;
import com.solnetra.gooddoctor.model.AlipayDetail;
import com.solnetra.gooddoctor.model.Order;
import com.solnetra.gooddoctor.model.PayResult;
import com.solnetra.gooddoctor.model.ReleaseResult;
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

public class JieduPayActivity extends BaseActivity implements View.OnClickListener, BaseFragment.OnFragmentInteractionListener {
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Compared with order.getIs_invoice() by createTimestamp, sent by submitInvoiceInfo, and
     * copied into the order when the type 85 reply arrives.
     */
    private int invoiceFlag = 0;
    /**
     * Records which button opened the "changed" confirm dialog: 1 for the main pay button, 0 for
     * the WeChat button.
     */
    private int payType = 0;
    private TextView titleView;
    private TextView editButton;
    private JieduDetailFragment detailFragment;
    private CheckBox rewardCheckBox;
    /**
     * Coupon value taken from the type 99 reply; it is subtracted from the shown prices only while
     * rewardCheckBox is checked.
     */
    private double rewardAmount = 0;
    private LinearLayout moneyLayout1;
    private TextView moneyText1;
    private TextView myMoneyText;
    private LinearLayout moreLayout;
    private TextView moreText;
    private LinearLayout bottomLayout;
    private LinearLayout moneyLayout2;
    private TextView moneyText2;
    private TextView weixinButton;
    private TextView payButton;
    /**
     * Formats amounts with two decimals, for example 12.5 becomes "12.50" and 7 becomes "7.00".
     */
    private DecimalFormat priceFormat = null;

    private TaskHelper<Object> requestQueue;

    private Order order;
    /**
     * Stays null until the type 92 or type 85 reply arrives, so code that runs before then checks
     * it first.
     */
    private ReleaseResult releaseResult;
    /**
     * The edit button is shown only when this extra is 1.
     */
    private int from;

    private ActivityHandler handler;
    /**
     * Set when the Alipay success message arrives while the screen is paused, so that onResume can
     * do the navigation later.
     */
    private boolean paySucceeded = false;
    private boolean screenResumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiedu_pay);

        priceFormat = new DecimalFormat("######0.00");

        // Many methods read order without a null check, so the caller must always supply this
        // extra.
        order = (Order) getIntent().getSerializableExtra("order");
        from = getIntent().getIntExtra("from", 0);

        requestQueue = new TaskHelper<>();

        fragmentManager = getSupportFragmentManager();
        // The transaction begun here is committed in initPresenters after the detail fragment is
        // added to it.
        fragmentTransaction = fragmentManager.beginTransaction();

        initPresenters();

        // The handler must exist before any Alipay result is posted, because the pay thread sends
        // its message through this field.
        createNonceStr();

        // Both requests share requestQueue and requestCallback, and their replies are told apart
        // by their type numbers, 92 and 99.
        requestEntrust();
        requestReward();
    }

    private void initPresenters() {
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText("支付");
        editButton = (TextView) findViewById(R.id.activity_btn);
        editButton.setText("修改信息");
        rewardCheckBox = (CheckBox) findViewById(R.id.jiedu_pay_reward);
        moneyLayout1 = (LinearLayout) findViewById(R.id.jiedu_pay_money_ll1);
        moneyText1 = (TextView) findViewById(R.id.jiedu_pay_money1);
        myMoneyText = (TextView) findViewById(R.id.jiedu_pay_mymoney);
        moreLayout = (LinearLayout) findViewById(R.id.jiedu_pay_more_ll);
        moreText = (TextView) findViewById(R.id.jiedu_pay_more);
        bottomLayout = (LinearLayout) findViewById(R.id.jiedu_pay_bottom);
        moneyLayout2 = (LinearLayout) findViewById(R.id.jiedu_pay_money_ll2);
        moneyText2 = (TextView) findViewById(R.id.jiedu_pay_money2);
        weixinButton = (TextView) findViewById(R.id.jiedu_pay_weixin);
        payButton = (TextView) findViewById(R.id.jiedu_pay_btn);

        editButton.setOnClickListener(this);
        weixinButton.setOnClickListener(this);
        payButton.setOnClickListener(this);

        detailFragment = JieduDetailFragment.newInstance(order);
        fragmentTransaction.add(R.id.jiedu_pay_include, detailFragment);
        fragmentTransaction.commit();

        if (from == 1) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }

        // Both money texts start from the offer price string and are later parsed as floats by the
        // checkbox listener, so they must stay numeric.
        moneyText1.setText(order.getOffer_price());
        moneyText2.setText(order.getOffer_price());
        rewardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The listener works on the text already shown: with "100.00" and a reward of
                    // 10, checking gives "90.00", and unchecking adds the 10 back to give
                    // "100.00".
                    moneyText1.setText(priceFormat.format(Float.parseFloat(moneyText1.getText().toString().trim()) - rewardAmount));
                    moneyText2.setText(priceFormat.format(Float.parseFloat(moneyText2.getText().toString().trim()) - rewardAmount));
                } else {
                    moneyText1.setText(priceFormat.format(Float.parseFloat(moneyText1.getText().toString().trim()) + rewardAmount));
                    moneyText2.setText(priceFormat.format(Float.parseFloat(moneyText2.getText().toString().trim()) + rewardAmount));
                }
                // Before the entrust reply, releaseResult is null and the pay options cannot be
                // recomputed yet.
                if (releaseResult != null) {
                    initLoadingView();
                }
            }
        });
    }

    // 根据余额是否足够切换余额支付或第三方支付的显示
    private void initLoadingView() {
        // Example: topup 50, price_total 60 and reward 10 gives 50 >= 50, so balance payment is
        // chosen. With topup 40, the shortfall 60 - 10 - 40 is shown as "10.00" and the
        // third-party buttons appear.
        double reward = rewardCheckBox.isChecked() ? rewardAmount : 0;
        myMoneyText.setText(releaseResult.getTopup_count() + "");
        if (releaseResult.getTopup_count() >= (releaseResult.getPrice_total() - reward)) {
            moneyLayout2.setVisibility(View.VISIBLE);
            weixinButton.setVisibility(View.GONE);
            payButton.setText("余额支付");
            moreLayout.setVisibility(View.GONE);
        } else {
            moneyLayout2.setVisibility(View.GONE);
            weixinButton.setVisibility(View.VISIBLE);
            payButton.setText("支付宝支付");
            moreLayout.setVisibility(View.VISIBLE);
            moreText.setText(priceFormat.format(releaseResult.getPrice_total() - reward - releaseResult.getTopup_count()) + "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Consumes any deferred Alipay success, so the move to the dispatch screen happens once
        // the screen is in front again.
        screenResumed = true;
        if (paySucceeded) {
            paySucceeded = false;
            finishToDispatch();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        screenResumed = false;
    }

    private void createNonceStr() {
        // what 5 carries the Alipay result map from the pay thread, and what -1 carries a String
        // that is shown as a toast.
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 5:
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // resultStatus 为“9000”代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // Moves to the dispatch screen now if resumed, otherwise sets the
                            // flag so the move happens in onResume.
                            ToastUtils.showShortText(appContext, "支付成功");
                            if (screenResumed) {
                                finishToDispatch();
                            } else {
                                paySucceeded = true;
                            }
                        } else {
                            ToastUtils.showShortText(appContext, "支付失败");
                        }
                        break;
                    case -1:
                        ToastUtils.showShortText(appContext, (String) msg.obj);
                        break;
                }
            }
        };
    }

    // 开票信息是否与订单不一致
    private boolean createTimestamp() {
        // Returns true when the invoice flag chosen here differs from the order's, which makes
        // both pay buttons ask for confirmation instead of paying.
        boolean isChange = false;
        if (order.getIs_invoice() != invoiceFlag) {
            isChange = true;
        }
        return isChange;
    }

    private void requestEntrust() {
        // Entrust lookup (type 92) keyed by the order id. Its reply supplies the balance and total
        // used to choose the pay option.
        Map<String, String> params = new HashMap<>();
        params.put("services_id", order.getId());
        RequestData data = new RequestData("Service/entrustPay", params, 92, 0);
        requestQueue.execute(new ApiRequest(data, appContext), requestCallback);
    }

    private void requestReward() {
        // Reward lookup (type 99) with no parameters. Its reply sets rewardAmount and whether the
        // coupon checkbox shows.
        HashMap<String, String> params = new HashMap<>();
        RequestData data = new RequestData("Service/getReward", params, 99, 0);
        requestQueue.execute(new ApiRequest(data, appContext), requestCallback);
    }

    private void payByAlipay() {
        Map<String, String> params = new HashMap<>();
        params.put("order_index", order.getOrder_no());
        // The amount sent is the shortfall after the balance, e.g. 60 - 40 gives "20.00". It falls
        // back to the raw offer price string when releaseResult is null. The reward goes as its
        // own parameter only when checked.
        if (releaseResult != null) {
            params.put("price_total", priceFormat.format(releaseResult.getPrice_total() - releaseResult.getTopup_count()));
        } else {
            params.put("price_total", order.getOffer_price());
        }
        if (rewardCheckBox.isChecked()) {
            params.put("reward", rewardAmount + "");
        }
        // Type 45. Its reply carries the order string that is handed to the Alipay PayTask.
        RequestData data = new RequestData("Topup/balanceByAlipayEntrustApp", params, 45, 0);
        requestQueue.execute(new ApiRequest(data, appContext), requestCallback);
    }

    private void payByWeixin() {
        Map<String, String> params = new HashMap<>();
        params.put("order_index", order.getOrder_no());
        if (releaseResult != null) {
            params.put("price_total", priceFormat.format(releaseResult.getPrice_total() - releaseResult.getTopup_count()));
        } else {
            params.put("price_total", order.getOffer_price());
        }
        if (rewardCheckBox.isChecked()) {
            params.put("reward", rewardAmount + "");
        }
        // Type 47. Its reply must contain result.prepay_id, which is passed on to the WeChat
        // calls.
        RequestData data = new RequestData("Topup/balanceByWxEntrust", params, 47, 0);
        requestQueue.execute(new ApiRequest(data, appContext), requestCallback);
    }

    private void payByBalance() {
        Map<String, String> params = new HashMap<>();
        params.put("order_index", order.getOrder_no());
        // Balance payment sends the full offer price, not a shortfall. Its type 48 reply goes
        // straight to finishToDispatch.
        params.put("price_total", order.getOffer_price());
        if (rewardCheckBox.isChecked()) {
            params.put("reward", rewardAmount + "");
        }
        RequestData data = new RequestData("Service/entrustPayAction", params, 48, 1);
        requestQueue.execute(new ApiRequest(data, appContext), requestCallback);
    }

    private void submitInvoiceInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("service_id", order.getId());
        params.put("is_invoice", invoiceFlag + "");
        // invoice_info joins the order's user name and address with "|". The type 85 reply
        // replaces the order's id, number and price.
        params.put("invoice_info", order.getUser_name() + "|" + order.getAddress());
        RequestData data = new RequestData("Service/mofServiceInfo", params, 85, 0);
        requestQueue.execute(new ApiRequest(data, appContext), requestCallback);
    }

    private void finishToDispatch() {
        // The OrderPaidEvent is posted before the dispatch screen starts, and this screen then
        // finishes, so it leaves the back stack.
        EventBus.getDefault().post(new OrderPaidEvent());
        Intent intent = new Intent(JieduPayActivity.this, OrderDispatchActivity.class);
        intent.putExtra("order", order);
        startActivity(intent);
        finish();
    }

    private ICallback<String> requestCallback = new ICallback<String>() {
        @Override
        public void onPreExecute(Object o) {
            ApiRequest request = (ApiRequest) o;
            // The loading view is shown only for the pay and invoice requests (45, 85, 47, 48),
            // not for the background 92 and 99 lookups. onPostExecute hides it after every reply.
            switch (request.getParams().getType()) {
                case 45:
                case 85:
                case 47:
                case 48:
                    loadingView.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onPostExecute(Object o, Code state, Exception e, String response) {
            ApiRequest request = (ApiRequest) o;
            loadingView.setVisibility(View.GONE);
            switch (state) {
                case SUCCESS:
                    switch (request.getParams().getType()) {
                        case 45: {
                            final AlipayDetail detail = AlipayDetail.getDetail(response);
                            // payV2 runs on a new thread, not the main thread, and its result map
                            // comes back through handler with what 5 for handling in
                            // handleMessage.
                            final Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    //支付宝支付
                                    PayTask alipay = new PayTask(JieduPayActivity.this);
                                    Map<String, String> result = alipay.payV2(detail.getStr(), true);

                                    Message msg = new Message();
                                    msg.what = 5;
                                    msg.obj = result;
                                    handler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                        break;
                        case 92:
                            releaseResult = ReleaseResult.getDetail(response);
                            // The bottom layout becomes visible only once the balance data has
                            // arrived, and then the pay option is chosen.
                            bottomLayout.setVisibility(View.VISIBLE);
                            initLoadingView();
                            break;
                        case 85:
                            releaseResult = ReleaseResult.getDetail(response);
                            // The server's values overwrite the order. Setting is_invoice to
                            // invoiceFlag makes createTimestamp return false, so the user's next
                            // press of a pay button goes ahead with payment.
                            order.setId(releaseResult.getService_id());
                            order.setOrder_no(releaseResult.getOrder_index());
                            order.setOffer_price(releaseResult.getPrice_total() + "");
                            order.setIs_invoice(invoiceFlag);
                            moneyText1.setText(order.getOffer_price());
                            moneyText2.setText(order.getOffer_price());
                            initLoadingView();
                            ToastUtils.showShortText(appContext, "订单信息更新完毕，请重新支付");
                            break;
                        case 47:
                            try {
                                // Reads result.prepay_id, then calls wxPay and sendWxPayRequest in
                                // that order. A parse failure shows a toast and nothing is sent.
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject resultObj = jsonObject.getJSONObject("result");
                                String prepay_id = resultObj.getString("prepay_id");
                                wxPay(prepay_id);
                                sendWxPayRequest();
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                ToastUtils.showShortText(appContext, "数据解析异常，获取prepay_id失败");
                            }
                            break;
                        case 48:
                            finishToDispatch();
                            break;
                        case 99:
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // A reward above zero shows the checkbox labelled with its amount,
                                // and zero or less hides it. If parsing fails, rewardAmount keeps
                                // its earlier value.
                                rewardAmount = jsonObject.getDouble("reward");
                                if (rewardAmount > 0) {
                                    rewardCheckBox.setVisibility(View.VISIBLE);
                                    rewardCheckBox.setText("优惠券" + rewardAmount + "元");
                                } else {
                                    rewardCheckBox.setVisibility(View.GONE);
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            break;
                    }
                    break;
                case EXCEPTION:
                    // Only the EXCEPTION state shows a message; any other non-success state just
                    // hides the loading view.
                    ToastUtils.showShortText(appContext, e.getMessage());
                    break;
            }
        }

        @Override
        public void onProgress(Object o, int i, long l, long l1, Object o1) {

        }
    };

    @Override
    public void dispatch(Object... objects) {

    }

    @Override
    public void onFragmentInteraction(Object... objects) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The "edit info" button only closes this screen.
            case R.id.activity_btn:
                finish();
                break;
            case R.id.jiedu_pay_btn:
                if (createTimestamp()) {
                    payType = 1;
                    activityPresenter.showConfirmDialog("change", "订单信息已发生改变，是否保存？");
                } else {
                    // Uses the same balance test as initLoadingView, so the action matches the
                    // shown label. It reads releaseResult directly and so depends on the entrust
                    // reply having arrived.
                    double reward = rewardCheckBox.isChecked() ? rewardAmount : 0;
                    if (releaseResult.getTopup_count() >= (releaseResult.getPrice_total() - reward)) {
                        payByBalance();
                    } else {
                        payByAlipay();
                    }
                }
                break;
            case R.id.jiedu_pay_weixin:
                if (createTimestamp()) {
                    payType = 0;
                    activityPresenter.showConfirmDialog("change", "订单信息已发生改变，是否保存？");
                } else {
                    payByWeixin();
                }
                break;
        }
    }

    /**
     * 处理支付结果事件，0 表示支付成功
     *
     * @param event 支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayResultEvent event) {
        // Code 0 leads to the dispatch screen; any other code shows a failure toast and the screen
        // stays open.
        if (event.getCode() == 0) {
            finishToDispatch();
        } else {
            ToastUtils.showShortText(appContext, "支付失败，请重试");
        }
    }
}
