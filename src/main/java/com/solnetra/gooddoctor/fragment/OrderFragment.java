/*
 * Shows a pull-to-refresh, paged list of the user's orders, filtered by a type given at creation,
 * and turns each order's status codes into a status label, an action button and the screen each
 * tap opens. newInstance stores the type in the arguments, onCreate reads it back, and
 * onCreateView builds the views and adapter before the paged request and loader, because initData
 * hands that adapter and the refresh layout to the loader. Every onResume refreshes the list; each
 * response comes back through the adapter's notifyDataChanged, which parses it into the shared
 * orders list and passes the page info back to the paged request. The finish and cancel actions go
 * through a separate task helper whose callback toggles the activity's loading view and refreshes
 * the list on success.
 */
package com.solnetra.gooddoctor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.activity.AcceptActivity;
import com.solnetra.gooddoctor.activity.JieduDetailActivity;
import com.solnetra.gooddoctor.activity.JieduPayActivity;
import com.solnetra.gooddoctor.activity.NurseDispatchActivity;
import com.solnetra.gooddoctor.activity.OrderConfirmActivity;
import com.solnetra.gooddoctor.activity.OrderDetailActivity;
import com.solnetra.gooddoctor.activity.OrderDispatchActivity;
import com.solnetra.gooddoctor.activity.OrderEvalueActivity;
import com.solnetra.gooddoctor.activity.OrderEvalueDetailActivity;
import com.solnetra.gooddoctor.activity.PayActivity;
import com.solnetra.gooddoctor.activity.PayOtherActivity;
import com.solnetra.gooddoctor.activity.PayZhuanjiaActivity;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.BaseFragment;
import com.solnetra.gooddoctor.base.PagedRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.model.Order;
import com.solnetra.gooddoctor.model.OrderAll;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.task.ICallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单 Fragment
 */
public class OrderFragment extends BaseFragment {
    /**
     * Hosts the pull-to-refresh header and is also the view the loader drives in initData, so it
     * must be found before initData runs.
     */
    private PtrClassicFrameLayout ptrLayout;
    private ListView orderList;
    private MVCHelper<String> listLoader;
    /**
     * Data source handed to the loader; updateOrders writes each response's page info back into it
     * so that later page loads follow the server's paging.
     */
    private PagedRequest requestHandler;
    /**
     * Built in initViews and passed to the loader in initData; it also receives each parsed
     * response.
     */
    private BaseListAdapter orderAdapter;
    /**
     * Holds only the most recently parsed response; each load replaces it.
     */
    private OrderAll orderAll;
    /**
     * Backing list shared by the adapter, updateOrders and isEmpty: cleared on a refresh, appended
     * to on any other load.
     */
    private List<Order> orders = new ArrayList<>();
    /**
     * Sent as the "type" request parameter; this default stays only when no arguments are set,
     * since Bundle.getString returns null for a missing key and that null would replace it.
     */
    private String orderType = "0";
    /**
     * Runs the finish and cancel requests apart from the list loader; created in onCreateView and
     * destroyed in onDestroy.
     */
    private com.shizhefei.task.TaskHelper<Object> requestManager;

    private View rootView;

    /**
     * Putting the type in the arguments bundle lets onCreate read it again when the system
     * recreates the fragment.
     */
    public static OrderFragment newInstance(String type) {
        OrderFragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderType = getArguments().getString("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the host attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_order, container, false);
        requestManager = new com.shizhefei.task.TaskHelper<>();
        // initViews must run first: initData passes orderAdapter and ptrLayout to the loader, and
        // both are null until initViews assigns them.
        initViews();
        initData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the loader and the task helper, both of which were created in onCreateView.
        listLoader.destory();
        requestManager.destroy();
    }

    /**
     * Sets up the refresh header and the list adapter; the adapter binds each order row and takes
     * in the loader's responses.
     */
    private void initViews() {
        orderList = (ListView) rootView.findViewById(R.id.order_list);
        ptrLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.order_ptr);

        // header
        final MaterialHeader header = new MaterialHeader(appContext);
        // Full width and wrapped height, with 15 px of vertical padding added on the next lines.
        PtrFrameLayout.LayoutParams params = new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(params);
        header.setPadding(0, 15, 0, 15);
        // 添加刷新视图
        header.setPtrFrameLayout(ptrLayout);
        // The header stays visible for at least 800 ms during a load and takes 800 ms to close, so
        // a quick response does not flash it.
        ptrLayout.setLoadingMinTime(800);
        ptrLayout.setDurationToCloseHeader(800);
        ptrLayout.setHeaderView(header);
        // Registering the header as a UI handler lets it follow the pull and refresh states it was
        // just attached to.
        ptrLayout.addPtrUIHandler(header);

        // Binds rows from the item_order layout over the shared orders list; the overrides below
        // connect the adapter to the loader's results.
        orderAdapter = new BaseListAdapter(activity, R.layout.item_order, orders) {
            @Override
            public void convert(ViewHolder holder, Object data) {
                bindOrder(holder, (Order) data);
            }

            @Override
            public void notifyDataChanged(Object result, boolean isRefresh) {
                // The cast to String holds because the loader is typed MVCHelper<String>.
                updateOrders((String) result, isRefresh);
            }

            @Override
            public Object getData() {
                return getOrderData();
            }

            public String getOrderData() {
                return null;
            }

            // On a refresh, clears the list and sets the adapter again before adding the parsed
            // orders; otherwise appends them. For example, a refresh returning 10 orders leaves
            // 10, and a following page of 10 brings the list to 20.
            public void updateOrders(String result, boolean isRefresh) {
                if (isRefresh) {
                    orders.clear();
                    orderList.setAdapter(orderAdapter);
                }
                orderAll = OrderAll.getAll(result);
                orders.addAll(orderAll.getList());
                // Passing the response's page info back lets the paged request work out what the
                // next page load should fetch.
                requestHandler.setPage(orderAll.getPage_info());
                orderAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean isEmpty() {
                // Emptiness comes from the shared list rather than the latest response, so a later
                // page that returns nothing does not empty a filled list.
                return orders.size() == 0;
            }

            // Fills one row's text and visibility from the order and installs its three click
            // listeners; the closures capture this row's order.
            public void bindOrder(final ViewHolder holder, final Order order) {
                holder.setText(R.id.order_num, order.getOrder_no());
                holder.setText(R.id.order_date, CommonUtils.parseDateTimeMinute(order.getAdd_time()));
                holder.setText(R.id.order_type, "" + order.getService_type());
                holder.setText(R.id.order_times, order.getService_times() + "次");
                // A service time of "23:59:59" shows only the date; any other time shows the date,
                // four spaces, then service_time_str.
                if (order.getService_time().equals("23:59:59")) {
                    holder.setText(R.id.order_date_service, "" + order.getService_date());
                } else {
                    holder.setText(R.id.order_date_service, order.getService_date() + "    " + order.getService_time_str());
                }
                holder.setText(R.id.order_date_price, order.getOffer_price() + "元");
                holder.setText(R.id.order_times_now, "" + order.getHas_serviced());
                holder.setText(R.id.order_times_all, "" + order.getService_times());

                // Routing by status: 0 opens the dispatch screen, 8 depends on is_dnagree, 1 opens
                // the accept screen, and every other status opens the confirm screen. Status 8
                // with an is_dnagree outside 0 to 2 opens nothing.
                holder.setOnClickListener(R.id.order_service_detail, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (order.getStatus() == 0) {
                            // 等待派单
                            Intent intent = new Intent(activity, OrderDispatchActivity.class);
                            intent.putExtra("order", order);
                            startActivity(intent);
                        } else if (order.getStatus() == 8) {
                            switch (order.getIs_dnagree()) {
                                case 0:
                                    // 等待同意
                                    Intent intent = new Intent(activity, NurseDispatchActivity.class);
                                    // The nurse dispatch screen gets the id, the order number, the
                                    // server user id as "doc_id" and from set to 2, not the whole
                                    // order.
                                    intent.putExtra("id", order.getId());
                                    intent.putExtra("num", order.getOrder_no());
                                    intent.putExtra("doc_id", order.getServer_user_id());
                                    intent.putExtra("from", 2);
                                    startActivity(intent);
                                    break;
                                case 1:
                                    // 正在服务
                                    Intent intent3 = new Intent(activity, OrderConfirmActivity.class);
                                    intent3.putExtra("order", order);
                                    startActivity(intent3);
                                    break;
                                case 2:
                                    // 服务人员已取消
                                    if (order.getService_type().equals("检测解读")) {
                                        Intent intent2 = new Intent(activity, JieduDetailActivity.class);
                                        intent2.putExtra("id", order.getId());
                                        intent2.putExtra("type", 2);
                                        startActivity(intent2);
                                    } else {
                                        Intent intent2 = new Intent(activity, OrderDetailActivity.class);
                                        intent2.putExtra("id", order.getId());
                                        startActivity(intent2);
                                    }
                                    break;

                            }
                        } else if (order.getStatus() == 1) {
                            // 等待选择医护人员
                            Intent intent = new Intent(activity, AcceptActivity.class);
                            intent.putExtra("order", order);
                            startActivity(intent);
                        } else {
                            // 服务等
                            Intent intent = new Intent(activity, OrderConfirmActivity.class);
                            intent.putExtra("order", order);
                            startActivity(intent);
                        }
                    }
                });
                // "检测解读" orders open the detail screen with type 2; all other service types open
                // OrderDetailActivity with only the id.
                holder.setOnClickListener(R.id.order_detail, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (order.getService_type().equals("检测解读")) {
                            Intent intent2 = new Intent(activity, JieduDetailActivity.class);
                            intent2.putExtra("id", order.getId());
                            intent2.putExtra("type", 2);
                            startActivity(intent2);
                        } else {
                            Intent intent2 = new Intent(activity, OrderDetailActivity.class);
                            intent2.putExtra("id", order.getId());
                            startActivity(intent2);
                        }
                    }
                });

                // "检测解读" orders hide the service date row; every other service type shows it.
                if (order.getService_type().equals("检测解读")) {
                    holder.setVisible(R.id.order_date_service_ll, false);
                } else {
                    holder.setVisible(R.id.order_date_service_ll, true);
                }

                // Hides the service-detail link for statuses -1, 3 and 6, and for status 8 with
                // is_dnagree 2; the link's listener is still set above.
                if (order.getStatus() == -1 || order.getStatus() == 3 || order.getStatus() == 6 || (order.getStatus() == 8 && order.getIs_dnagree() == 2)) {
                    holder.setVisible(R.id.order_service_detail_ll, false);
                } else {
                    holder.setVisible(R.id.order_service_detail_ll, true);
                }

                // The visit counter shows only for multi-visit orders: service_times 1 hides it,
                // while service_times 3 with has_serviced 1 shows "1" and "3".
                if (order.getService_times() <= 1) {
                    holder.setVisible(R.id.order_times_ll, false);
                } else {
                    holder.setVisible(R.id.order_times_ll, true);
                }

                // Sets the status label, button text and button drawable per status. Waiting and
                // closed states use block_2_6_96, while states the button acts on use
                // block_2_6_red, except the evaluated case, which opens a screen but uses
                // block_2_6_96. An inner value that no inner case matches sets nothing.
                switch (order.getStatus()) {
                    case -1:
                        // 已生成等待支付
                        holder.setText(R.id.order_status, "待付款");
                        holder.setText(R.id.order_btn, "去支付");
                        holder.setBackgroundRes(R.id.order_btn, R.drawable.block_2_6_red);
                        break;
                    case 0:
                        // 正在等待派单
                        holder.setText(R.id.order_status, "为您派单中");
                        holder.setText(R.id.order_btn, "等待接单");
                        holder.setBackgroundRes(R.id.order_btn, R.drawable.block_2_6_96);
                        break;
                    case 1:
                        // 派单等待...
                        holder.setText(R.id.order_status, "等待选择医护人员");
                        holder.setText(R.id.order_btn, "选择医护人员");
                        holder.setBackgroundRes(R.id.order_btn, R.drawable.block_2_6_red);
                        break;
                    case 2:
                        // 服务中
                        switch (order.getDn_cancel_new()) {
                            case 0:
                                holder.setText(R.id.order_status, "服务中");
                                // A single-visit order, or one whose has_serviced equals
                                // service_times, asks to confirm the whole service. Otherwise it
                                // confirms one visit: with service_times 3 and has_serviced 2 the
                                // button reads "确认本次服务", and at has_serviced 3 it reads "确认服务完成".
                                if (order.getService_times() == 1) {
                                    holder.setText(R.id.order_btn, "确认服务完成");
                                } else {
                                    if (order.getHas_serviced() == order.getService_times()) {
                                        holder.setText(R.id.order_btn, "确认服务完成");
                                    } else {
                                        holder.setText(R.id.order_btn, "确认本次服务");
                                    }
                                }
                                holder.setBackgroundRes(R.id.order_btn, R.drawable.block_2_6_red);
                                break;
                            case 1:
                                holder.setText(R.id.order_status, "申请更换医护中");
                                holder.setText(R.id.order_btn, "等待医护同意");
                                holder.setBackgroundRes(R.id.order_btn, R.drawable.block_2_6_96);
                                break;
                        }
                        break;
                    case 3:
                        // 已撤销
                        holder.setText(R.id.order_status, "订单已撤销");
                        holder.setText(R.id.order_btn, "订单已撤销");
                        holder.setBackgroundRes(R.id.order_btn, R.drawable.block_2_6_96);
                        break;
                    case 4:
                        // 评价
                        switch (order.getEvalued()) {
                            case 0:
                            case 2:
                                // 需要评价待评价
                                holder.setText(R.id.order_status, "等待评价");
                                holder.setText(R.id.order_btn, "评价服务");
                                holder.setBackgroundRes(R.id.order_btn, R.drawable.block_2_6_red);
                                break;
                            case 1:
                            case 3:
                                // 需要评价已评价
                                holder.setText(R.id.order_status, "服务完成");
                                holder.setText(R.id.order_btn, "查看评价");
                                holder.setBackgroundRes(R.id.order_btn, R.drawable.block_2_6_96);
                                break;
                        }

                        break;
                    case 6:
                        // 过期
                        holder.setText(R.id.order_status, "订单已过期");
                        holder.setText(R.id.order_btn, "订单已过期");
                        holder.setBackgroundRes(R.id.order_btn, R.drawable.block_2_6_96);
                        break;
                    case 8:
                        // 等待医护同意...
                        switch (order.getIs_dnagree()) {
                            case 0:
                                // 等待同意
                                holder.setText(R.id.order_status, "等待服务人员同意");
                                holder.setText(R.id.order_btn, "等待接单");
                                holder.setBackgroundRes(R.id.order_btn, R.drawable.block_2_6_96);
                                break;
                            case 1:
                                // 正在服务
                                holder.setText(R.id.order_status, "服务中");
                                holder.setText(R.id.order_btn, "确认服务完成");
                                holder.setBackgroundRes(R.id.order_btn, R.drawable.block_2_6_red);
                                break;
                            case 2:
                                // 服务人员已取消
                                holder.setText(R.id.order_status, "服务人员已取消");
                                holder.setText(R.id.order_btn, "撤销订单");
                                holder.setBackgroundRes(R.id.order_btn, R.drawable.block_2_6_red);
                                break;
                        }
                        break;
                    default:
                        holder.setText(R.id.order_status, "未知的状态");
                        holder.setText(R.id.order_btn, "未知的状态");
                        holder.setBackgroundRes(R.id.order_btn, R.drawable.block_2_6_96);
                        break;
                }

                // Acts on the same status codes as the label switch above; statuses 0, 3, 6 and
                // any code not listed here do nothing on tap.
                holder.setOnClickListener(R.id.order_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (order.getStatus()) {
                            case -1:
                                // Picks the payment screen by service type, and the first match
                                // wins: an exact "专家挂号", then any type containing "康复", then any
                                // containing "检测解读", else the general payment screen. Every branch
                                // passes from set to 2.
                                if (order.getService_type().equals("专家挂号")) {
                                    Intent intent = new Intent(activity, PayZhuanjiaActivity.class);
                                    intent.putExtra("order", order);
                                    intent.putExtra("from", 2);
                                    startActivity(intent);
                                } else if (order.getService_type().contains("康复")) {
                                    Intent intent = new Intent(activity, PayOtherActivity.class);
                                    intent.putExtra("order", order);
                                    // Summary line for the payment screen; for example,
                                    // service_times 5 and offer_price 300 give "5次    300元".
                                    intent.putExtra("content", order.getService_times() + "次    " + order.getOffer_price() + "元");
                                    intent.putExtra("from", 2);
                                    startActivity(intent);
                                } else if (order.getService_type().contains("检测解读")) {
                                    Intent intent = new Intent(activity, JieduPayActivity.class);
                                    intent.putExtra("order", order);
                                    intent.putExtra("from", 2);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(activity, PayActivity.class);
                                    intent.putExtra("order", order);
                                    intent.putExtra("from", 2);
                                    startActivity(intent);
                                }
                                break;
                            case 1:
                                Intent intent = new Intent(activity, AcceptActivity.class);
                                intent.putExtra("order", order);
                                startActivity(intent);
                                break;
                            case 2:
                                // 确认完成
                                if (order.getDn_cancel_new() == 0) {
                                    // A "检测解读" order whose jcjd is still null gets an alert
                                    // instead of the confirm dialog.
                                    if (order.getService_type().equals("检测解读") && order.getJcjd() == null) {
                                        progressHelper.showAlertDialog("jcjd", "医生尚未填写检测解读内容！", "确定");
                                    } else {
                                        new MaterialDialog.Builder(activity)
                                                .title("确认服务已完成？")
                                                .content("点击确定，医护人员将收到本次服务费用")
                                                .positiveText("确定")
                                                .negativeText("取消")
                                                .onAny(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        if (which.name().equals("POSITIVE")) {
                                                            finishService(order.getId());
                                                        }
                                                    }
                                                }).show();
                                    }
                                }
                                break;
                            case 8:
                                // 确认完成或撤销订单
                                switch (order.getIs_dnagree()) {
                                    case 1:
                                        finishService(order.getId());
                                        break;
                                    case 2:
                                        cancelService(order.getId());
                                        break;
                                }
                                break;
                            case 4:
                                switch (order.getEvalued()) {
                                    case 0:
                                    case 2:
                                        // 需要评价待评价
                                        Intent intent2 = new Intent(activity, OrderEvalueActivity.class);
                                        intent2.putExtra("order", order);
                                        startActivity(intent2);
                                        break;
                                    case 1:
                                    case 3:
                                        // 需要评价已评价
                                        Intent intent3 = new Intent(activity, OrderEvalueDetailActivity.class);
                                        intent3.putExtra("order", order);
                                        startActivity(intent3);
                                        break;
                                }
                                break;
                        }
                    }
                });
            }
        };
    }

    /**
     * Builds the first-page request (page_no 1, page_size 10, the fragment's type) and wires it
     * and the adapter into a loader driven by ptrLayout. Any earlier loader is destroyed before it
     * is replaced.
     */
    private void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("type", orderType);
        params.put("page_no", "1");
        params.put("page_size", "10");
        requestHandler = new PagedRequest(new RequestData("Service/myRequireNew", params, 0), appContext);
        if (listLoader != null) {
            listLoader.destory();
        }
        listLoader = new com.shizhefei.mvc.MVCUltraHelper<>(ptrLayout);
        listLoader.setDataSource(requestHandler);
        listLoader.setAdapter(orderAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including returns from the screens opened by row taps; a
        // refresh goes through updateOrders, which clears and rebuilds the list, so changed
        // statuses show up.
        listLoader.refresh();
    }

    /**
     * 请求完成任务
     */
    private void finishService(String id) {
        // Sends the order id with times_confirm "1"; type tag 89 is what onPostExecute checks to
        // recognise this request.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("times_confirm", "1");
        RequestData requestData = new RequestData("Service/finishService", params, 89, 1);
        requestManager.execute(new ApiRequest(requestData, appContext), requestListener);
    }

    /**
     * 撤销订单
     */
    private void cancelService(String id) {
        // Sends only the order id; type tag 91 marks this request for onPostExecute.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        RequestData requestData = new RequestData("Service/cancelService", params, 91, 1);
        requestManager.execute(new ApiRequest(requestData, appContext), requestListener);
    }

    /**
     * Shared callback for both order actions; it tells them apart by the request's type tag.
     */
    private ICallback<String> requestListener = new ICallback<String>() {

        @Override
        public void onPreExecute(Object task) {
            ApiRequest request = (ApiRequest) task;
            // The loading view appears before each request, and onPostExecute hides it first,
            // before any other handling, whatever the result.
            activity.loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(Object task, com.shizhefei.task.Code code, Exception exception, String msg) {
            activity.loadingView.setVisibility(View.GONE);
            ApiRequest request = (ApiRequest) task;
            // EXCEPTION shows the exception message as a toast; SUCCESS refreshes the list for
            // tags 89 and 91; any other code only hides the loading view.
            switch (code) {
                case EXCEPTION:
                    ToastUtils.showShortText(appContext, exception.getMessage());
                    break;
                case SUCCESS:
                    switch (request.getParams().getType()) {
                        // 确认服务完成
                        case 89:
                            listLoader.refresh();
                            break;
                        // 撤销订单
                        case 91:
                            listLoader.refresh();
                            break;
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onProgress(Object task, int flag, long fileSize, long downloadedSize, Object data) {

        }
    };
}
