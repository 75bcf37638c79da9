/*
 * onCreate hands the launching intent to a WXAPI instance with this activity as the handler.
 * onResp posts a PayResultEvent carrying AppConstants.currentIndex and the response's errCode on
 * the default EventBus, then resets currentIndex to 0 and finishes.
 */
package com.solnetra.gooddoctor.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.solnetra.gooddoctor.base.AppConstants;
import com.solnetra.gooddoctor.events.PayResultEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调页：把支付结果（errCode 0 成功）和发起支付的模块 AppConstants.currentIndex 通过 PayResultEvent 发给支付页面，复位 currentIndex，然后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /** 旧版界面发起微信支付前记下自己的类名（旧版所用，本程序不读） */
    public static String NAME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When handleIntent returns false, the screen closes without posting any event.
        if (!WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        EventBus.getDefault().post(new PayResultEvent(AppConstants.currentIndex, resp.errCode));
        AppConstants.currentIndex = 0;
        finish();
    }
}
