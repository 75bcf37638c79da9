/*
 * Presenter for the detail screen that loads info through a paged request and creates orders
 * through the shared request queue. loadSkillInfo wires a PagedRequest into an MVCNormalHelper
 * bound to the view's container. The helper pushes each response string into detailLoader, which
 * stores it and shows the parsed SujieDescribe. createOrder sends an addOrder request tagged 132,
 * and createOrderCallback uses that tag to pass the parsed order number back to the view. A view
 * must be attached before either call, since both dereference it.
 */
package com.solnetra.gooddoctor.ui.sujie.presenter;

import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.PagedRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.model.SujieDescribe;
import com.solnetra.gooddoctor.model.SujieOrderId;
import com.solnetra.gooddoctor.ui.base.BasePresenter;
import com.solnetra.gooddoctor.ui.sujie.contract.DetailContract;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCNormalHelper;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;

import java.util.HashMap;
import java.util.Map;

public class DetailPresenterImpl extends BasePresenter<DetailContract.DetailView> implements DetailContract.DetailPresenter {

  /**
   * content holds the last raw response. isEmpty stays true until the first notifyDataChanged sets
   * content.
   */
  private IDataAdapter<String> detailLoader = new IDataAdapter<String>() {
    String content;
    @Override
    public void notifyDataChanged(String data, boolean refreshSuccess) {
      update(data, refreshSuccess);
    }

    @Override
    public String getData() {
      return getContent();
    }

    public void update(String data, boolean refreshSuccess) {
      content = data;
      // Parses the raw string on every update, whether or not refreshSuccess is true.
      view.showDetail(SujieDescribe.getDetail(data));
    }

    public String getContent() {
      return content;
    }

    @Override
    public boolean isEmpty() {
      return content == null;
    }
  };

  public DetailPresenterImpl(AppContext appContext) {
    this.appContext = appContext;
  }

  @Override
  public void loadSkillInfo(String sid,String type) {
    Map<String, String> params = new HashMap<>();
    params.put("sid", sid);
    params.put("type", type);
    // Each call replaces the inherited pageListener and dataLoader, so only the latest sid and
    // type are loaded.
    pageListener = new PagedRequest(new RequestData("Ddsj/getSkillInfo", params, 0), appContext);
    dataLoader = new MVCNormalHelper<>(view.getContainer());
    dataLoader.setDataSource(pageListener);
    dataLoader.setAdapter(detailLoader);
    // refresh starts the load; its result arrives later through detailLoader.
    dataLoader.refresh();
  }


  private ICallback<String> createOrderCallback = new ICallback<String>() {

    @Override
    public void onPreExecute(Object task) {
      ApiRequest apiRequest = (ApiRequest) task;
    }

    @Override
    public void onProgress(Object task, int i, long current, long total, Object exinfo) {

    }

    @Override
    public void onPostExecute(Object task, Code state, Exception e, String result) {
      // Returns early when the view has been detached, so replies that arrive after the screen is
      // gone are dropped.
      if (view == null) {
        return;
      }

      ApiRequest apiRequest = (ApiRequest) task;
      view.showLoading();

      switch (state) {
        case SUCCESS:
          // The type read back is the one createOrder passed to RequestData, so 132 marks an
          // addOrder reply. Any other tag succeeds without touching the view.
          int type = apiRequest.getParams().getType();
          switch (type) {
            case 132:
              view.showOrderNo(SujieOrderId.getDetail(result).getOrderNo());
              break;
          }
          break;
        case EXCEPTION:
          // On failure the view gets no order number, only a toast of the exception message.
          ToastUtils.showShortText(appContext, e.getMessage());
          break;
        default:
          break;
      }
    }

  };

  @Override
  public void createOrder(Map<String, String> params) {
    RequestData requestData = new RequestData("Ddsj/addOrder", params, 132, 0);
    requestQueue.execute(new ApiRequest(requestData, appContext), createOrderCallback);
    view.showMessage("");
  }

}
