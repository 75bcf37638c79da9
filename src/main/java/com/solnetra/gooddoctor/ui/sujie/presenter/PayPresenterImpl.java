/*
 * Presenter for the payment screen that sends the caller's params to one of two prepay endpoints
 * through the shared request queue and hands the reply to the view. Both requests share
 * payCallback, which picks the view method from the tag set in the request: 136 from
 * requestWxPrepay and 137 from requestAliPrepay. Both replies are parsed with WechatPay, taking
 * prepay_id for the first and str for the second.
 */
package com.solnetra.gooddoctor.ui.sujie.presenter;

import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.model.WechatPay;
import com.solnetra.gooddoctor.ui.base.BasePresenter;
import com.solnetra.gooddoctor.ui.sujie.contract.PayContract;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;

import java.util.Map;

public class PayPresenterImpl extends BasePresenter<PayContract.PayView> implements PayContract.PayPresenter {

  public PayPresenterImpl(AppContext appContext) {
    this.appContext = appContext;
  }

  @Override
  public void handleOrderId(String orderId){

  }

  private ICallback<String> payCallback = new ICallback<String>() {

    @Override
    public void onPreExecute(Object task) {
      ApiRequest apiRequest = (ApiRequest) task;
    }

    @Override
    public void onProgress(Object task, int i, long current, long total, Object exinfo) {

    }

    @Override
    public void onPostExecute(Object task, Code state, Exception e, String result) {
      // Replies for a detached view are dropped.
      if (view == null) {
        return;
      }

      ApiRequest apiRequest = (ApiRequest) task;
      view.showLoading();

      switch (state) {
        case SUCCESS:
          int type = apiRequest.getParams().getType();
          switch (type) {
            case 136:
              // Tag 136 leads here, so the view gets only the prepay id and none of the other
              // parsed fields.
              view.showWxPrepayId(WechatPay.getDetail(result).getPrepay_id());
              break;
            case 137:
              view.showAliPayInfo(WechatPay.getDetail(result).getStr());
              break;
          }
          break;
        case EXCEPTION:
          // On failure the view receives neither value, only a toast of the exception message.
          ToastUtils.showShortText(appContext, e.getMessage());
          break;
        default:
          break;
      }
    }

  };

  @Override
  public void requestWxPrepay(Map<String, String> params) {
    // params are passed on unchanged, so the caller must supply every field the endpoint needs.
    RequestData requestData = new RequestData("Ddsj/wxGetPrePay", params, 136, 0);
    requestQueue.execute(new ApiRequest(requestData, appContext), payCallback);
    view.showMessage("");
  }

  @Override
  public void requestAliPrepay(Map<String, String> params){
    RequestData requestData = new RequestData("Ddsj/aliGetPrePay", params, 137, 0);
    requestQueue.execute(new ApiRequest(requestData, appContext), payCallback);
    view.showMessage("");
  }
}
