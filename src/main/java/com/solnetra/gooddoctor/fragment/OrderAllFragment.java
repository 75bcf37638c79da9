/*
 * Shows a pull-to-refresh, paged list of service orders filtered by the order type passed to
 * newInstance, plus the user's stored city and its province. onCreateView binds the views and
 * builds the adapter, then loadOrders builds the request and hands it, with the adapter, to an
 * MVCUltraHelper that drives refreshes. Each response reaches the adapter's notifyDataChanged,
 * which parses it into the shared orders list and returns the server's page info to the same
 * PagedRequest, so the next load continues from there. Tapping a row opens that order's detail
 * screen.
 */
package com.solnetra.gooddoctor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.db.AreaManager;
import com.solnetra.gooddoctor.activity.DoctorOrderDetailActivity;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.BaseFragment;
import com.solnetra.gooddoctor.base.PagedRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.solnetra.gooddoctor.util.PreferenceUtils;
import com.solnetra.gooddoctor.model.Order;
import com.solnetra.gooddoctor.model.OrderNewAll;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCUltraHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderAllFragment extends BaseFragment {
    private View rootView;
    private ListView listView;
    private BaseListAdapter adapter;

    private PtrClassicFrameLayout refreshLayout;
    private MVCHelper<String> pageLoader;
    private PagedRequest dataSource;

    /**
     * Backing list shared by the adapter for display and by notifyDataChanged, which clears or
     * appends to it. isEmpty reads its size.
     */
    private List<Order> orders = new ArrayList<>();
    private OrderNewAll orderList;

    /**
     * Used as the "type" request parameter; it keeps this default when the fragment is created
     * without arguments.
     */
    private String orderType = "全部";

    /**
     * The type goes into the arguments Bundle rather than a field, so onCreate can read it back
     * under the same "type" key.
     */
    public static OrderAllFragment newInstance(String type) {
        OrderAllFragment instance = new OrderAllFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.orderType = getArguments().getString("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_all, container, false);
        initViews();
        loadOrders();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pageLoader.destory();
    }

    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.order_all_list);
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.order_all_ptr);
        // The header is both the header view and a registered UI handler, so it is placed in the
        // layout and also follows the pull and refresh state changes.
        MaterialHeader header = new MaterialHeader(appContext);
        PtrFrameLayout.LayoutParams layoutParams = new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(layoutParams);
        header.setPadding(0, 15, 0, 15);
        header.setPtrFrameLayout(refreshLayout);
        // Each refresh shows for at least 800 ms, and the header takes 800 ms to close.
        refreshLayout.setLoadingMinTime(800);
        refreshLayout.setDurationToCloseHeader(800);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        // The adapter must exist before loadOrders runs, because loadOrders passes it to the page
        // loader; onCreateView keeps that order.
        adapter = new BaseListAdapter<Order>(activity, R.layout.item_order_new, orders) {
            @Override
            public void notifyDataChanged(String result, boolean isRefresh) {
                if (isRefresh) {
                    orders.clear();
                    listView.setAdapter(adapter);
                }
                JSONObject json;
                try {
                    json = new JSONObject(result);
                    orderList = com.solnetra.gooddoctor.model.OrderNewAll.getAll(json.getJSONObject("order_list").toString());
                    orders.addAll(orderList.getList());
                    // Storing the page from the response in dataSource lets the next load-more
                    // request continue from where this response ended.
                    dataSource.setPage(orderList.getPage());
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public boolean isEmpty() {
                return orders.size() == 0;
            }

            @Override
            public String getData() {
                return null;
            }

            @Override
            public void convert(ViewHolder holder, final Order order) {
                // The row reads as type, count and price separated by four spaces, for example
                // "<type>    3次    200元".
                holder.setText(R.id.order_new_type, order.getService_type() + "    " + order.getService_times() + "次    " + order.getOffer_price() + "元");
                holder.setText(R.id.order_new_date, CommonUtils.appendTime(order.getService_date(), order.getService_time()) + "");
                holder.setText(R.id.order_new_people, order.getUser_name() + "    " + order.getAge() + "岁");
                // Orders of this one service type have no date row, so it is hidden. Every other
                // type shows it again, because recycled row views may still carry the hidden
                // state.
                if (order.getService_type().equals("检测解读")) {
                    holder.setVisible(R.id.order_new_date_ll, false);
                } else {
                    holder.setVisible(R.id.order_new_date_ll, true);
                }
                // mark orders assigned to the current user
                if (order.getServer_user_id().equals((String) PreferenceUtils.get(appContext, "user_user_id", ""))) {
                    holder.setVisible(R.id.order_new_zhuanshu, true);
                } else {
                    holder.setVisible(R.id.order_new_zhuanshu, false);
                }
                holder.setOnClickListener(R.id.order_new_all, new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent orderDetail = new Intent(activity, DoctorOrderDetailActivity.class);
                        orderDetail.putExtra("id", order.getId());
                        OrderAllFragment.this.startActivity(orderDetail);
                    }
                });

            }
        };
    }

    /**
     * Always requests page 1 with 10 rows. The same stored city_id (default 1 when none is stored)
     * is sent directly and also mapped through AreaManager to its province id.
     */
    private void loadOrders() {
        Map<String, String> params = new HashMap<>();
        params.put("type", this.orderType);
        params.put("page_no", "1");
        params.put("page_size", "10");
        params.put("city_id", (int) PreferenceUtils.get(appContext, "city_id", 1) + "");
        params.put("province_id", AreaManager.getInstance(appContext).getProvinceId((int) PreferenceUtils.get(appContext, "city_id", 1)) + "");
        dataSource = new PagedRequest(new RequestData("Service/getAllOrder", params, 0), this.appContext);
        // A second call would otherwise leave the earlier helper attached to the same refresh
        // layout, so the old one is destroyed before it is replaced.
        if (pageLoader != null) {
            pageLoader.destory();
        }
        pageLoader = new MVCUltraHelper<>(refreshLayout);
        pageLoader.setDataSource(dataSource);
        pageLoader.setAdapter(adapter);
        // Starts the first load, whose result arrives in the adapter's notifyDataChanged with
        // isRefresh set.
        pageLoader.refresh();
    }
}
