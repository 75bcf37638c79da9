/*
 * Declares the order list view and presenter. The view supplies a pull-to-refresh container; the
 * presenter loads orders into a given adapter and sends cancel, delete and refund requests by
 * order id.
 */
package com.solnetra.gooddoctor.ui.sujie.contract;

import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.ui.base.BaseContract;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public interface OrderContract {
  interface OrderMarker {

  }

  interface OrderView extends BaseContract.ContractView {
    PtrClassicFrameLayout getContainer();
  }

  interface OrderPresenter extends BaseContract.ContractPresenter<OrderView> {
    void loadOrders(BaseListAdapter orderAdapter);

    void cancelOrder(String id);
    void deleteOrder(String id);
    void refundOrder(String id);
  }
}
