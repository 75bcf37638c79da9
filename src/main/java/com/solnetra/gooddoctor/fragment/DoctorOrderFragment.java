/*
 * Shows a paged list of service orders for the doctor or nurse side and turns each order's status
 * codes into row text, button labels and click actions. Pull-to-refresh and paging go through an
 * MVC helper whose data source is a paged request; each returned JSON page is parsed in the
 * adapter's notifyDataChanged and added to the shared orders list. Button clicks either open a
 * detail or action activity, or send a one-off API request through a task helper. The request's
 * numeric type is read back in a shared callback, which refreshes the list on success. The list is
 * refreshed again on every resume.
 */
package com.solnetra.gooddoctor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.activity.DoctorEvalueActivity;
import com.solnetra.gooddoctor.activity.DoctorEvalueDetailActivity;
import com.solnetra.gooddoctor.activity.DoctorOrderAcceptActivity;
import com.solnetra.gooddoctor.activity.DoctorOrderConfirmActivity;
import com.solnetra.gooddoctor.activity.DoctorOrderDetailActivity;
import com.solnetra.gooddoctor.activity.JieduActivity;
import com.solnetra.gooddoctor.activity.JieduDetailActivity;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.BaseFragment;
import com.solnetra.gooddoctor.base.PagedRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.base.ServiceTextCatalog;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.model.Order;
import com.solnetra.gooddoctor.model.OrderAll;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorOrderFragment extends BaseFragment {

    /**
     * Backing list shared by the adapter and notifyDataChanged: a refresh clears it and each
     * loaded page is added to the end, so its order is the server's order across pages.
     */
    private List<Order> orders = new ArrayList<Order>();
    private View rootView;
    private ListView orderList;
    private PtrClassicFrameLayout ptrLayout;
    private BaseListAdapter orderAdapter;
    /**
     * Last parsed page wrapper; only its list and page info are used, right after parsing.
     */
    private OrderAll orderAll;

    /**
     * Drives pull-to-refresh and load-more on ptrLayout and is released in onDestroy.
     */
    private MVCHelper<String> refreshController;
    /**
     * Paged data source for the order query; notifyDataChanged passes it each page's page info.
     */
    private PagedRequest pageController;

    /**
     * Runs the accept, refund-check and change-agreement requests, all of which report to
     * requestCallback.
     */
    private com.shizhefei.task.TaskHelper<Object> taskExecutor;

    private static final String TYPE_ONE = "1";
    private static final String TYPE_TWO = "2";
    /**
     * Sent as g_type in the list query; "0" is used only when the fragment has no arguments. If
     * arguments exist without a "type" key, Bundle.getString gives null.
     */
    private String orderType = "0";

    /**
     * Stores the order type under the "type" key, which onCreate reads back, so it survives the
     * fragment being recreated from its arguments.
     */
    public static DoctorOrderFragment newInstance(String orderType){
        DoctorOrderFragment fragment = new DoctorOrderFragment();
        Bundle args = new Bundle();
        args.putString("type", orderType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            orderType = getArguments().getString("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The task helper, views and controller are created in this order because initController
        // needs ptrLayout and orderAdapter from initViews.
        rootView = inflater.inflate(R.layout.fragment_doctor_order, container, false);
        taskExecutor = new com.shizhefei.task.TaskHelper<Object>();
        initViews();
        initController();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both helpers are released here, so any request still running can no longer call back
        // into the refresh controller.
        refreshController.destory();
        taskExecutor.destroy();
    }

    private void initViews() {
        orderList = (ListView) rootView.findViewById(R.id.doctor_order_list);
        ptrLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.doctor_order_ptr);
        // The header is sized match-parent by wrap-content and padded 15 px top and
        // bottom.
        final MaterialHeader header = new MaterialHeader(appContext);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, 15, 0, 15);
        header.setPtrFrameLayout(ptrLayout);
        // The header stays visible for at least 800 ms per load and takes 800 ms to close, so fast
        // responses do not flash.
        ptrLayout.setLoadingMinTime(800);
        ptrLayout.setDurationToCloseHeader(800);
        ptrLayout.setHeaderView(header);
        ptrLayout.addPtrUIHandler(header);

        // Each row is bound from an Order. The same status codes decide the status text, which of
        // the cancel, accept and confirm views show, and what the three click handlers do, so a
        // change to one status case usually needs matching changes in the other switches.
        orderAdapter = new BaseListAdapter(activity, R.layout.item_doctor_order, orders) {
            // Runs on every bind, including recycled rows, so every visibility is set explicitly
            // in both branches.
            @Override
            public void convert(ViewHolder holder, Object t) {
                Order order = (Order) t;
                holder.setText(R.id.doctor_order_num, order.getOrder_no());
                holder.setText(R.id.doctor_order_date, CommonUtils.parseDateTimeMinute(order.getAdd_time()));
                holder.setText(R.id.doctor_order_type, "" + order.getService_type());
                holder.setText(R.id.doctor_order_times, order.getService_times() + "次");

                // A service time of exactly "23:59:59" is treated as no time of day, and only the
                // date is shown. For example, "09:30:00" is shown after the date, separated by
                // four spaces.
                if(order.getService_time().equals("23:59:59")) {
                    holder.setText(R.id.doctor_order_date_service, "" + order.getService_date());
                } else {
                    holder.setText(R.id.doctor_order_date_service, order.getService_date() + "    " + order.getService_time());
                }


                holder.setText(R.id.doctor_order_date_price, order.getOffer_price() + "元");
                // Progress is shown as served count over total count, for example 2 of 5.
                holder.setText(R.id.doctor_order_times_now, "" + order.getHas_serviced());
                holder.setText(R.id.doctor_order_times_all, "" + order.getService_times());

                // Picks a screen by status: 0 opens the accept screen with the whole order, 1, 4
                // and 6 open the confirm screen, and 2 and 3 only show a toast that the user chose
                // another doctor. Status 7 routes like the detail button below, but passes is_res
                // as the type without checking status. Any other status does nothing.
                holder.setOnClickListener(R.id.doctor_order_service_detail, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent ;
                        switch (order.getStatus()) {
                            case 0:
                                intent = new Intent(activity, DoctorOrderAcceptActivity.class);
                                intent.putExtra("order", order);
                                DoctorOrderFragment.this.startActivity(intent);
                                break;
                            case 1:
                            case 4:
                            case 6:
                                intent = new Intent(activity, DoctorOrderConfirmActivity.class);
                                intent.putExtra("order", order);
                                DoctorOrderFragment.this.startActivity(intent);
                                break;
                            case 2:
                            case 3:
                                ToastUtils.showShortText(appContext, "用户已选择了其他医生");
                                break;
                            case 7:
                                // The service type is matched against an exact Chinese literal, so
                                // any change to the server wording sends these orders to the
                                // generic detail screen.
                                if(order.getService_type().equals("检测解读")) {
                                    if(order.getIs_res() == 0 && order.getStatus() == 1){
                                        intent = new Intent(activity, JieduActivity.class);
                                        intent.putExtra("order", order);
                                        DoctorOrderFragment.this.startActivity(intent);
                                    } else {
                                        intent = new Intent(activity, JieduDetailActivity.class);
                                        intent.putExtra("id", order.getId());
                                        intent.putExtra("type", order.getIs_res());
                                        DoctorOrderFragment.this.startActivity(intent);
                                    }
                                } else {
                                    intent = new Intent(activity, DoctorOrderDetailActivity.class);
                                    intent.putExtra("id", order.getId());
                                    DoctorOrderFragment.this.startActivity(intent);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });

                // For the special service type, an order with is_res 0 and status 1 opens the
                // editing screen with the full order. Any other order opens the detail screen by
                // id, with is_res passed as "type" for statuses 1, 4, 6 and 7 and -1 for all
                // others. Every other service type opens the generic order detail by id.
                holder.setOnClickListener(R.id.doctor_order_detail, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(order.getService_type().equals("检测解读")) {
                            if(order.getIs_res() == 0 && order.getStatus() == 1){
                                Intent intent = new Intent(activity, JieduActivity.class);
                                intent.putExtra("order", order);
                                DoctorOrderFragment.this.startActivity(intent);
                            } else {
                                Intent intent = new Intent(activity, JieduDetailActivity.class);
                                intent.putExtra("id", order.getId());
                                switch (order.getStatus()) {
                                    case -1:
                                        intent.putExtra("type", -1);
                                        break;
                                    case 0:
                                        intent.putExtra("type", -1);
                                        break;
                                    case 1:
                                        intent.putExtra("type", order.getIs_res());
                                        break;
                                    case 2:
                                    case 3:
                                        intent.putExtra("type", -1);
                                        break;
                                    case 4:
                                        intent.putExtra("type", order.getIs_res());
                                        break;
                                    case 6:
                                        intent.putExtra("type", order.getIs_res());
                                        break;
                                    case 7:
                                        intent.putExtra("type", order.getIs_res());
                                        break;
                                    default:
                                        intent.putExtra("type", -1);
                                        break;
                                }
                                DoctorOrderFragment.this.startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(activity, DoctorOrderDetailActivity.class);
                            intent.putExtra("id", order.getId());
                            DoctorOrderFragment.this.startActivity(intent);
                        }
                    }
                });

                // The service date row is hidden for the special service type.
                if(order.getService_type().equals("检测解读")) {
                    holder.setVisible(R.id.doctor_order_date_service_ll, false);
                } else {
                    holder.setVisible(R.id.doctor_order_date_service_ll, true);
                }

                // The service-detail row is hidden for lost orders (2 or 3) and for status 6 once
                // cancel_status is 2. For example, status 6 with cancel_status 1 still shows it.
                if (order.getStatus() == 2
                        || order.getStatus() == 3
                        || (order.getStatus() == 6
                        && order.getCancel_status() == 2)) {
                    holder.setVisible(R.id.doctor_order_service_detail_ll, false);
                } else {
                    holder.setVisible(R.id.doctor_order_service_detail_ll, true);
                }

                // Shown when is_dnagree is 1 or the status is 7.
                if(order.getIs_dnagree() == 1 || order.getStatus() == 7) {
                    holder.setVisible(R.id.doctor_order_zhuanshu, true);
                } else {
                    holder.setVisible(R.id.doctor_order_zhuanshu, false);
                }

                // -1 and unknown codes fall through to the default text, which includes a hint
                // that the app version may be too old, so a status added on the server still
                // renders something.
                switch (order.getStatus()) {
                    case -1:
                    default:
                        holder.setText(R.id.doctor_order_status, "未知的状态");
                        holder.setVisible(R.id.doctor_order_cancel, false);
                        holder.setVisible(R.id.doctor_order_accept, false);
                        holder.setVisible(R.id.doctor_order_confirm, true);
                        holder.setText(R.id.doctor_order_confirm, "可能是当前版本过低");
                        break;

                    case 0:
                        holder.setText(R.id.doctor_order_status, "等待反馈");
                        holder.setVisible(R.id.doctor_order_cancel, false);
                        holder.setVisible(R.id.doctor_order_accept, false);
                        holder.setVisible(R.id.doctor_order_confirm, true);
                        holder.setText(R.id.doctor_order_confirm, "等待用户选择医护人员");
                        break;
                    case 1:
                        // Within status 1, dn_cancel_new 1 means the user asked to change the
                        // medical worker, so only the accept button shows, labelled to agree.
                        switch (order.getDn_cancel_new()) {
                            case 0:
                                holder.setText(R.id.doctor_order_status, "服务中");
                                holder.setVisible(R.id.doctor_order_cancel, false);
                                holder.setVisible(R.id.doctor_order_accept, false);
                                holder.setVisible(R.id.doctor_order_confirm, true);
                                // The text asks the user to confirm completion when there is one
                                // session or all sessions are served. Otherwise it asks the user
                                // to confirm the current session. For example, 3 of 3 asks for
                                // completion and 1 of 3 asks for the current session.
                                if(order.getService_times() <= 1) {
                                    holder.setText(R.id.doctor_order_confirm, "等待用户确认服务完成");
                                } else if(order.getHas_serviced() == order.getService_times()) {
                                    holder.setText(R.id.doctor_order_confirm, "等待用户确认服务完成");
                                } else {
                                    holder.setText(R.id.doctor_order_confirm, "等待用户确认本次服务");
                                }
                                break;
                            case 1:
                                holder.setText(R.id.doctor_order_status, "用户申请更换医护人员");
                                holder.setVisible(R.id.doctor_order_cancel, false);
                                holder.setVisible(R.id.doctor_order_accept, true);
                                holder.setVisible(R.id.doctor_order_confirm, false);
                                holder.setText(R.id.doctor_order_accept, "同意");
                                break;
                        }
                        break;
                    case 2:
                    case 3:
                        holder.setText(R.id.doctor_order_status, "抢单失败");
                        holder.setVisible(R.id.doctor_order_cancel, false);
                        holder.setVisible(R.id.doctor_order_accept, false);
                        holder.setVisible(R.id.doctor_order_confirm, true);
                        holder.setText(R.id.doctor_order_confirm, "抢单失败");
                        break;
                    case 4:
                        // evalued 0 or 1 offers evaluation, and 2 or 3 offers to view it. The
                        // accept click handler branches on the same values.
                        switch (order.getEvalued()) {
                            case 0:
                            case 1:
                                holder.setText(R.id.doctor_order_status, "待评价");
                                holder.setVisible(R.id.doctor_order_cancel, false);
                                holder.setVisible(R.id.doctor_order_accept, true);
                                holder.setVisible(R.id.doctor_order_confirm, false);
                                holder.setText(R.id.doctor_order_accept, "去评价");
                                break;
                            case 2:
                            case 3:
                                holder.setText(R.id.doctor_order_status, "已评价");
                                holder.setVisible(R.id.doctor_order_cancel, false);
                                holder.setVisible(R.id.doctor_order_accept, true);
                                holder.setVisible(R.id.doctor_order_confirm, false);
                                holder.setText(R.id.doctor_order_accept, "查看评价");
                                break;
                        }
                        break;
                    case 6:
                        // cancel_status 1 is a pending refund request and shows both agree and
                        // reject buttons. Values 2 and 3 show the settled result.
                        switch (order.getCancel_status()) {
                            case 1:
                                holder.setText(R.id.doctor_order_status, "用户申请退单");
                                holder.setVisible(R.id.doctor_order_cancel, true);
                                holder.setVisible(R.id.doctor_order_accept, true);
                                holder.setVisible(R.id.doctor_order_confirm, false);

                                holder.setText(R.id.doctor_order_accept, "同意退单");
                                holder.setText(R.id.doctor_order_cancel, "拒绝退单");

                                break;
                            case 2:
                                holder.setText(R.id.doctor_order_status, "同意退单");
                                holder.setVisible(R.id.doctor_order_cancel, false);
                                holder.setVisible(R.id.doctor_order_accept, false);
                                holder.setVisible(R.id.doctor_order_confirm, true);
                                holder.setText(R.id.doctor_order_confirm, "已同意退单");
                                break;
                            case 3:
                                holder.setText(R.id.doctor_order_status, "拒绝退单");
                                holder.setVisible(R.id.doctor_order_cancel, false);
                                holder.setVisible(R.id.doctor_order_accept, false);
                                holder.setVisible(R.id.doctor_order_confirm, true);
                                holder.setText(R.id.doctor_order_confirm, "已拒绝退单");
                                break;
                        }
                        break;
                    // Status 7 is a new order waiting for acceptance, with accept and cancel
                    // buttons.
                    case 7:
                        holder.setText(R.id.doctor_order_status, "待接单");
                        holder.setVisible(R.id.doctor_order_cancel, true);
                        holder.setVisible(R.id.doctor_order_accept, true);
                        holder.setVisible(R.id.doctor_order_confirm, false);
                        holder.setText(R.id.doctor_order_accept, "接单");
                        holder.setText(R.id.doctor_order_cancel, "取消订单");
                        break;
                }

                // The accept button's action mirrors the labels set above: agree to the change
                // (status 1 with dn_cancel_new 1), evaluate or view the evaluation (status 4),
                // agree to the refund (status 6), or take the order (status 7).
                holder.setOnClickListener(R.id.doctor_order_accept, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        switch (order.getStatus()) {
                            case 1:
                                if (order.getDn_cancel_new() == 1) {
                                    // 同意更换
                                    agreeChange(order.getId(), order.getServer_intent_id());
                                }
                                break;
                            case 4:
                                switch (order.getEvalued()) {
                                    case 0:
                                    case 1:
                                        // 去评价
                                        intent = new Intent(activity, DoctorEvalueActivity.class);
                                        intent.putExtra("order", order);
                                        DoctorOrderFragment.this.startActivity(intent);
                                        break;
                                    case 2:
                                    case 3:
                                        // 查看评价
                                        intent = new Intent(activity, DoctorEvalueDetailActivity.class);
                                        intent.putExtra("order", order);
                                        DoctorOrderFragment.this.startActivity(intent);
                                        break;
                                }
                                break;
                            case 6:
                                // 同意退单
                                checkCancelOrder(order.getId(), "2");
                                break;
                            case 7:
                                // 接单
                                agreeService(order.getId(), "1", "");
                                break;
                        }
                    }
                });

                // The cancel button rejects a refund for status 6. For status 7 it starts a
                // two-step dialog flow that ends in dispatch.
                holder.setOnClickListener(R.id.doctor_order_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (order.getStatus()) {
                            case 6:
                                // 拒绝退单
                                checkCancelOrder(order.getId(), "3");
                                break;
                            case 7:
                                // 取消订单
                                pendingCancelId = order.getId();
                                progressHelper.showConfirmDialog("cancel", "确定取消订单吗？");
                                break;
                        }
                    }
                });
            }

            @Override
            public Object getData() {
                return null;
            }

            @Override
            public void notifyDataChanged(Object obj, boolean isRefreshing) {
                if (isRefreshing) {
                    orders.clear();
                    orderList.setAdapter(orderAdapter);
                }

                // The raw response string is parsed here, so a failure to parse surfaces in this
                // callback and not in the request.
                orderAll = OrderAll.getAll((String) obj);
                orders.addAll(orderAll.getList());
                // The new page info is handed back to the paged request after every page.
                pageController.setPage(orderAll.getPage_info());
                orderAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean isEmpty() {
                return orders.size() == 0;
            }
        };
    }

    private void initController() {

        // The query starts at page 1 with 10 orders per page. Only g_type varies between
        // instances.
        Map<String, String> params = new HashMap<String, String>();
        params.put("g_type", orderType);
        params.put("type", "0");
        params.put("page_no", "1");
        params.put("page_size", "10");


        pageController = new PagedRequest(new RequestData("Service/myBidRequire", params, 0), appContext);

        // The Ultra variant binds the helper to the pull-to-refresh layout, so pulling down
        // triggers refresh.
        refreshController = new com.shizhefei.mvc.MVCUltraHelper<String>(ptrLayout);
        refreshController.setDataSource(pageController);
        refreshController.setAdapter(orderAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up status changes made in the activities opened from the
        // rows.
        refreshController.refresh();
    }

    /**
     * Request type 90; on success the callback refreshes the list. type "1" accepts the order, and
     * type "2" with a reason cancels it.
     */
    private void agreeService(String id, String type, String info) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("type", type);
        params.put("info", info);
        RequestData data = new RequestData("Service/dnAgreeSer", params, 90, 1);
        taskExecutor.execute(new ApiRequest(data, appContext), requestCallback);
    }

    /**
     * Request type 93 sends the doctor's decision on a user's refund request under services_id.
     */
    private void checkCancelOrder(String id, String type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("services_id", id);
        params.put("type", type);
        RequestData data = new RequestData("Service/dnCheckCancelOrder", params, 93, 1);
        taskExecutor.execute(new ApiRequest(data, appContext), requestCallback);
    }

    /**
     * Request type 98 agrees to the user's change request, sending the order id and the server
     * intent id.
     */
    private void agreeChange(String id, String intentID) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("service_id", id);
        params.put("intent_id", intentID);
        RequestData data = new RequestData("Service/dnAgreeChange", params, 98, 1);
        taskExecutor.execute(new ApiRequest(data, appContext), requestCallback);
    }

    /**
     * Set by the cancel click and read by the "reason" step of dispatch. It keeps the last value
     * until another cancel click.
     */
    private String pendingCancelId = "";

    @Override
    public void dispatch(Object... args) {
        super.dispatch(args);
        String flag = (String) args[0];
        switch (flag) {
            case "cancel":
                // 取消订单
                boolean confirm = (boolean) args[1];
                // Declining the first dialog ends the flow without a request.
                if(confirm){
                    progressHelper.showTitledListDialogWithButtons("reason", "即将取消订单，请选择取消订单原因", "我们会将取消订单的原因告知用户以便用户再次申请服务", ServiceTextCatalog.nurseRejectReasons);
                }
                break;
            case "reason":
                agreeService(pendingCancelId, "2", (String)args[2]);
                break;
        }
    }

    /**
     * A single callback shared by all three action requests. It shows the activity's loading view
     * while a request runs and hides it when the request finishes.
     */
    private ICallback<String> requestCallback = new ICallback<String>() {
        @Override
        public void onPreExecute(Object task) {
            ApiRequest request = (ApiRequest) task;
            activity.loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(Object task, Code state, Exception err, String msg) {
            activity.loadingView.setVisibility(View.GONE);
            ApiRequest request = (ApiRequest) task;
            // An exception is shown as a toast with its message. Any other state only hides the
            // loading view.
            switch (state) {
                case EXCEPTION:
                    ToastUtils.showShortText(appContext, err.getMessage());
                    break;
                case SUCCESS:
                    // The request type set in RequestData (90, 93 or 98) tells the actions apart.
                    // Each of them reloads the list from page 1, so rows show the server's new
                    // status.
                    switch (request.getParams().getType()) {
                        case 90:
                            // 同意服务
                            refreshController.refresh();
                            break;
                        case 93:
                            // 同意、拒绝退单
                            refreshController.refresh();
                            break;
                        case 98:
                            // 同意医护人员更换
                            refreshController.refresh();
                            break;
                    }
                    break;
            }
        }

        @Override
        public void onProgress(Object task, int progress, long speed, long remain, Object obj) {

        }
    };
}
