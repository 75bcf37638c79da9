/*
 * Pays for one order by Alipay or WeChat within a five-minute countdown. start2 passes the order
 * number, an amount string and a product name as extras; onRelease reads them and fills the
 * screen, and the pay button asks the presenter for a prepay payload for the selected method. An
 * Alipay payload is paid on a worker thread whose result comes back to payHandler, while a WeChat
 * result arrives as a PayResultEvent. Either success leads to getTimestamp, which opens the
 * success screen, posts "pay_success" for the order list and finishes this activity.
 */
package com.solnetra.gooddoctor.ui.sujie;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.activity.MainActivity;
import com.solnetra.gooddoctor.base.AppConstants;
import com.solnetra.gooddoctor.events.PayResultEvent;
import com.solnetra.gooddoctor.model.PayResult;
import com.solnetra.gooddoctor.model.ReleaseResult;
import com.solnetra.gooddoctor.ui.base.BaseMvpActivity;
import com.solnetra.gooddoctor.ui.base.BaseNormalActivity;
import com.solnetra.gooddoctor.ui.base.BasePresenter;
import com.solnetra.gooddoctor.ui.sujie.contract.PayContract;
import com.solnetra.gooddoctor.ui.sujie.presenter.PayPresenterImpl;
import com.solnetra.gooddoctor.util.ToastUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SujiePayActivity extends BaseNormalActivity<PayPresenterImpl> implements PayContract.PayView {

    @BindView(R.id.ll_all)
    LinearLayout mLlAll;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_money)
    TextView mTvMoney;
    @BindView(R.id.iv_alipay_gou)
    ImageView mIvAlipayGou;
    @BindView(R.id.ll_alipay)
    LinearLayout mLlAlipay;
    @BindView(R.id.iv_weixin_gou)
    ImageView mIvWeixinGou;
    @BindView(R.id.ll_weixin)
    LinearLayout mLlWeixin;
    @BindView(R.id.btn)
    TextView mBtn;
    @BindView(R.id.tv_weixin_content)
    TextView mTvWeixinContent;
    @BindView(R.id.tv_alipay_content)
    TextView mTvAlipayContent;

    private DecimalFormat priceFormat = new DecimalFormat("#0.00");//钱格式化
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");//时间格式化
    private PayCountDownTimer countDownTimer = null;
    private int payType = 1;//1 支付宝  2 微信
    private BaseMvpActivity.ActivityHandler payHandler;
    private String orderNo;
    private ReleaseResult releaseResult;
    private float amount = 0.0F;
    private String productName;
    /**
     * Set when an Alipay success arrives while the activity is not resumed. onResume consumes it,
     * so the navigation happens once, after the screen is visible again.
     */
    private boolean paySuccess = false;

    public static void start2(Activity activity, String orderNo, String amount, String name) {
        Intent intent = new Intent(activity, SujiePayActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("amount", amount);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        // payHandler has to exist before any Alipay result is posted, so it is built at binding
        // time.
        generateNonceStr();
    }

    @Override
    public void onRelease() {
        orderNo = getIntent().getStringExtra("orderNo");
        // The amount extra must be a parseable decimal string, and a missing or malformed value
        // throws here. For example, "12.5" is shown as "12.50" through priceFormat.
        amount = Float.parseFloat(getIntent().getStringExtra("amount"));
        productName = getIntent().getStringExtra("name");
        // Runs for 300000 ms with 1000 ms ticks, so onTick rewrites the mm:ss label each second;
        // 299000 ms remaining reads 04:59.
        countDownTimer = new PayCountDownTimer(300000, 1000);
        countDownTimer.start();
        mTvName.setText(productName + "-" + orderNo);
        mTvMoney.setText(priceFormat.format(amount));
        initLoadingDialog();
    }

    @NonNull
    @Override
    public BasePresenter getPresenter() {
        return new PayPresenterImpl(appContext);
    }

    private void initLoadingDialog() {
        mTvAlipayContent.setText("支付宝支付" + priceFormat.format(amount) + "元");
        mTvWeixinContent.setText("微信支付" + priceFormat.format(amount) + "元");
        // Alipay (1) is the default selection, matching the checkmark images set next.
        payType = 1;
        mIvAlipayGou.setImageResource(R.drawable.ic_vector_gou_on);
        mIvWeixinGou.setImageResource(R.drawable.ic_vector_gou_off);
    }

    /**
     * 处理点击事件
     */
    @OnClick({R.id.ll_alipay, R.id.ll_weixin, R.id.btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_alipay:
                payType = 1;
                mIvAlipayGou.setImageResource(R.drawable.ic_vector_gou_on);
                mIvWeixinGou.setImageResource(R.drawable.ic_vector_gou_off);
                break;
            case R.id.ll_weixin:
                payType = 2;
                mIvAlipayGou.setImageResource(R.drawable.ic_vector_gou_off);
                mIvWeixinGou.setImageResource(R.drawable.ic_vector_gou_on);
                break;
            case R.id.btn:
                Map<String, String> map = new HashMap<>();
                // The presenter receives only the order number, under the key orderId.
                map.put("orderId", orderNo);
                switch (payType) {
                    case 1:
                        presenter.requestAliPrepay(map);
                        break;
                    case 2:
                        presenter.requestWxPrepay(map);
                        break;
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sujie_pay;
    }

    class PayCountDownTimer extends CountDownTimer {

        public PayCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the window runs out MainActivity is opened; the cancel in onDestroy keeps this
            // from firing after the activity is gone.
            if (SujiePayActivity.this != null) {
                Intent intent = new Intent(SujiePayActivity.this, MainActivity.class);
                SujiePayActivity.this.startActivity(intent);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mTvTime.setText(timeFormat.format(millisUntilFinished));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paySuccess) {
            paySuccess = false;
            getTimestamp();
        }
    }

    private void generateNonceStr() {
        payHandler = new BaseMvpActivity.ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // 支付宝支付结果
                    case 5:
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // Only resultStatus "9000" counts as success; every other status,
                        // including null, shows the failure toast.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            ToastUtils.showShortText(appContext, "支付成功");
                            // If the result arrives while the activity is not resumed, navigation
                            // is deferred through paySuccess until onResume.
                            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                                getTimestamp();
                            } else {
                                paySuccess = true;
                            }
                        } else {
                            ToastUtils.showShortText(appContext, "支付失败");
                        }
                        break;
                    // 错误信息
                    case -1:
                        ToastUtils.showShortText(appContext, (String) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void getTimestamp() {
        SujiePaySuccessActivity.start(this);
        // SujieOrderActivity listens for this string event to reload its list, and finish removes
        // the payment page from the back stack.
        EventBus.getDefault().post("pay_success");
        this.finish();
    }

    @Override
    public ViewGroup getContainer() {
        return mLlAll;
    }

    @Override
    public void showWxPrepayId(String prepayrId) {
        // Marks this module as the payment origin; onEventMainThread acts only on result events
        // whose index is 3.
        AppConstants.currentIndex = 3;//微信支付结果，判断是哪一个模块发起的
        showMessage("支付中...");
        wechatPay(prepayrId);
        launchWechatPay();
        // 微信支付只有收到消息通知后才能关闭本页面，支付失败不关闭
    }

    @Override
    public void showAliPayInfo(String aliPayInfo) {
        Log.v("aliPay", aliPayInfo);
        final String payInfo = aliPayInfo;
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map is
        // sent to payHandler as what 5, the case handled in generateNonceStr.
        Runnable payRun = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(SujiePayActivity.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = 5;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRun);
        payThread.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayResultEvent event) {
        // Events from other modules' payments are ignored. A resultCode of 0 means success, and
        // any other code leaves the page open for another try.
        if (event.getIndex() == 3) {
            showLoading();
            if (event.getResultCode() == 0) {
                ToastUtils.showShortText(appContext, "支付成功");
                getTimestamp();
            } else {
                ToastUtils.showShortText(appContext, "支付失败，请重试");
            }
        }

    }

    @Override
    public void onDestroy() {
        // Cancelling stops further ticks and the onFinish navigation.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }


    @Override
    public void dispatch(Object... objects) {
    }
}
