/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not on Maven Central): passes pay requests to the open-SDK stand-in
   (com.tencent.mm.opensdk.openapi.WXAPIFactory), so both SDKs give the same answer to the app's WXPayEntryActivity and
   share its test switch. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // The checkSignature argument is ignored here, whereas the real SDK uses it to decide
        // whether to check WeChat's app signature.
        return createWXAPI(context, appId);
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        final com.tencent.mm.opensdk.openapi.IWXAPI api = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, appId);
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return api.registerApp(id);
            }

            @Override
            public boolean isWXAppInstalled() {
                return api.isWXAppInstalled();
            }

            @Override
            public boolean isWXAppSupportAPI() {
                // Answers with the installed check alone, whereas the real SDK also checks that
                // the installed WeChat's version supports the API.
                return api.isWXAppInstalled();
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq)) {
                    return false;
                }
                PayReq old = (PayReq) req;
                com.tencent.mm.opensdk.modelpay.PayReq payReq = new com.tencent.mm.opensdk.modelpay.PayReq();
                payReq.appId = old.appId;
                payReq.partnerId = old.partnerId;
                payReq.prepayId = old.prepayId;
                payReq.packageValue = old.packageValue;
                payReq.nonceStr = old.nonceStr;
                payReq.timeStamp = old.timeStamp;
                payReq.sign = old.sign;
                return api.sendReq(payReq);
            }
        };
    }
}
