/*
 * Presenter for the order list that loads orders into an adapter supplied by the caller and sends
 * per-order actions through the shared request queue. loadOrders binds a PagedRequest for the
 * current user to an MVCUltraHelper on the view's pull-to-refresh container. cancelOrder,
 * deleteOrder and refundOrder each send the user id and order id with their own type tag. When any
 * of those tags succeeds, orderActionCallback reloads the list through resumeLoading. Every call
 * reads the user from appContext and touches view, so both a stored user and an attached view are
 * needed first.
 */
package com.solnetra.gooddoctor.ui.sujie.presenter;

import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.PagedRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.ui.base.BasePresenter;
import com.solnetra.gooddoctor.ui.sujie.contract.OrderContract;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.shizhefei.mvc.MVCUltraHelper;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;

import java.util.HashMap;
import java.util.Map;

public class OrderPresenterImpl extends BasePresenter<OrderContract.OrderView> implements OrderContract.OrderPresenter {

  public OrderPresenterImpl(AppContext appContext) {
    this.appContext = appContext;
  }

  @Override
  public void loadOrders(BaseListAdapter orderAdapter) {
    Map<String, String> params = new HashMap<>();
    params.put("loginUserId", appContext.loadUser().getUser_id());
    params.put("page_size", "20");
    params.put("page_no", "1");
    // Each call replaces the inherited pageListener and dataLoader, so only the latest adapter
    // receives results.
    pageListener = new PagedRequest(new RequestData("Ddsj/orderList", params, 0), appContext);
    // Built on the PtrClassicFrameLayout that OrderView declares as its container.
    dataLoader = new MVCUltraHelper<>(view.getContainer());
    dataLoader.setDataSource(pageListener);
    dataLoader.setAdapter(orderAdapter);
    dataLoader.refresh();
  }


  private ICallback<String> orderActionCallback = new ICallback<String>() {

    @Override
    public void onPreExecute(Object task) {
      ApiRequest apiRequest = (ApiRequest) task;
    }

    @Override
    public void onProgress(Object task, int i, long current, long total, Object exinfo) {

    }

    @Override
    public void onPostExecute(Object task, Code state, Exception e, String result) {
      // Drops the reply when the view is already detached.
      if (view == null) {
        return;
      }

      ApiRequest apiRequest = (ApiRequest) task;
      view.showLoading();

      switch (state) {
        case SUCCESS:
          int type = apiRequest.getParams().getType();
          switch (type) {
            // 134, 135 and 138 are the tags set by cancelOrder, deleteOrder and refundOrder, so a
            // success of any of them reloads the list. For example, a successful refundOrder reply
            // carries tag 138 and reaches resumeLoading.
            case 134:
            case 135:
            case 138:
              OrderPresenterImpl.this.resumeLoading();
              break;
          }
          break;
        case EXCEPTION:
          // A failed action leaves the list unchanged and only shows the exception message.
          ToastUtils.showShortText(appContext, e.getMessage());
          break;
        default:
          break;
      }
    }

  };

  @Override
  public void cancelOrder(String id) {
    Map<String, String> params = new HashMap<>();
    params.put("loginUserId", appContext.loadUser().getUser_id());
    params.put("orderId", id);
    // All three actions share one callback. Only the path and the tag differ, and the tag is what
    // the callback switches on.
    RequestData requestData = new RequestData("Ddsj/cancelOrder", params, 134, 1);
    requestQueue.execute(new ApiRequest(requestData, appContext), orderActionCallback);
    view.showMessage("");
  }

  @Override
  public void deleteOrder(String id) {
    Map<String, String> params = new HashMap<>();
    params.put("loginUserId", appContext.loadUser().getUser_id());
    params.put("orderId", id);
    RequestData requestData = new RequestData("Ddsj/delOrder", params, 135, 1);
    requestQueue.execute(new ApiRequest(requestData, appContext), orderActionCallback);
    view.showMessage("");
  }

  @Override
  public void refundOrder(String id) {
    Map<String, String> params = new HashMap<>();
    params.put("loginUserId", appContext.loadUser().getUser_id());
    params.put("orderId", id);
    // A new action built in this shape also needs its tag added to the callback's case list, or
    // its success will not reload the list.
    RequestData requestData = new RequestData("Ddsj/refundOrder", params, 138, 1);
    requestQueue.execute(new ApiRequest(requestData, appContext), orderActionCallback);
    view.showMessage("");
  }
}
