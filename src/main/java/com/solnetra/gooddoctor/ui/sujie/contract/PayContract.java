/*
 * Declares the payment view and presenter. The presenter sends one of two prepay requests, and the
 * view receives either a prepay id or an info string.
 */
package com.solnetra.gooddoctor.ui.sujie.contract;

import android.view.ViewGroup;

import com.solnetra.gooddoctor.ui.base.BaseContract;

import java.util.Map;

public interface PayContract {
  interface PayMarker {

  }

  interface PayView extends BaseContract.ContractView {
    ViewGroup getContainer();

    void showWxPrepayId(String prepayId);

    void showAliPayInfo(String str);
  }

  interface PayPresenter extends BaseContract.ContractPresenter<PayView> {

    void requestWxPrepay(Map<String, String> params);

    void handleOrderId(String orderId);

    void requestAliPrepay(Map<String, String> params);
  }
}
