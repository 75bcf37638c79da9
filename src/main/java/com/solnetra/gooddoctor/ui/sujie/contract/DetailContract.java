/*
 * Declares the view and presenter pair for a detail screen. The presenter loads info for an sid
 * and type and creates orders; the view receives the parsed SujieDescribe and the order number.
 */
package com.solnetra.gooddoctor.ui.sujie.contract;

import android.view.ViewGroup;

import com.solnetra.gooddoctor.model.SujieDescribe;
import com.solnetra.gooddoctor.ui.base.BaseContract;

import java.util.Map;

public interface DetailContract {
  interface DetailMarker {

  }

  interface DetailView extends BaseContract.ContractView {
    /**
     * DetailPresenterImpl hands this container to its loading helper.
     */
    ViewGroup getContainer();
    void showDetail(SujieDescribe detail);
    void showOrderNo(String orderNo);
  }

  interface DetailPresenter extends BaseContract.ContractPresenter<DetailView> {
    void loadSkillInfo(String sid,String type);
    void createOrder(Map<String,String> params);
  }
}
