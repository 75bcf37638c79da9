/*
 * Shows a doctor's orders grouped by service type: one request fetches the list of types, then a
 * tab grid is built with one order-list fragment per type. initLoadingView sends a single paged
 * request through an MVC helper, whose response arrives in refreshListener.notifyDataChanged. That
 * callback parses the types, creates the fragments, shows the one for 全部 and binds the grid. A
 * grid click marks that type as checked, swaps the fragment in the shared container, and redraws
 * the grid so the colours follow the selection.
 */
package com.solnetra.gooddoctor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.db.AreaManager;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.BaseFragment;
import com.solnetra.gooddoctor.base.PagedRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.util.PreferenceUtils;
import com.solnetra.gooddoctor.fragment.OrderAllFragment;
import com.solnetra.gooddoctor.model.OrderType;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCNormalHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 医生端全部订单页
*/

public class DoctorOrderActivity extends BaseActivity implements BaseFragment.OnFragmentInteractionListener {

    private TextView titleText;
    /**
     * Holds the loading and refresh states that the MVC helper attaches to, while typeGrid shows
     * one cell per order type.
     */
    private LinearLayout typeLayout;
    private MyMesureGridView typeGrid;

    private FragmentManager fragmentManager;
    /**
     * Begun in onCreate but committed only once the first response arrives, inside
     * notifyDataChanged; each grid click replaces it with a new transaction.
     */
    private FragmentTransaction fragmentTransaction;

    private MVCHelper<String> refreshLayout;
    private PagedRequest dataSource;

    /**
     * Fragments are appended in the same loop order as orderTypes, so a grid position is used
     * directly as an index into this list.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<OrderType> orderTypes = new ArrayList<>();
    private BaseListAdapter<OrderType> typeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_order);

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        // Views must be looked up first, because initLoadingView hands typeLayout to the MVC
        // helper.
        initPresenters();
        initLoadingView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the MVC helper that initLoadingView created.
        refreshLayout.destory();
    }

    @Override
    public void onFragmentInteraction(Object... data) { //fragment交互目前没用

    }

    @Override
    public void dispatch(Object... data) {

    }

    private void initPresenters() {
        titleText = (TextView) findViewById(R.id.activity_title);
        titleText.setText("全部订单");

        typeLayout = (LinearLayout) findViewById(R.id.doctor_order_ll);
        typeGrid = (MyMesureGridView) findViewById(R.id.doctor_order_grid);
    }

    /**
     * Builds the one request that returns both the service types and their order counts, then lets
     * the MVC helper load it into refreshListener.
     */
    private void initLoadingView() {
        //加载服务类型及其各自类型下的订单
        Map<String, String> map = new HashMap<>();
        map.put("type", "0");
        map.put("page_no", "1");
        map.put("page_size", "10");
        // city_id is read from preferences and defaults to 1; province_id is resolved from that
        // same city id through AreaManager.
        map.put("city_id", "" + ((Integer) PreferenceUtils.get(appContext, "city_id", 1)).intValue());
        map.put("province_id", "" + AreaManager.getInstance(appContext).getProvinceId((Integer) PreferenceUtils.get(appContext, "city_id", 1)));

        // The request asks for type 0, page 1, 10 rows; the body comes back as one JSON string.
        RequestData data = new RequestData("Service/getAllOrder", map, 0);
        dataSource = new PagedRequest(data, appContext);

        // The helper runs dataSource and passes each response to refreshListener; refresh() starts
        // the first load at once.
        refreshLayout = new MVCNormalHelper<>(typeLayout);
        refreshLayout.setDataSource(dataSource);
        refreshLayout.setAdapter(refreshListener);
        refreshLayout.refresh();
    }

    /**
     * Keeps the raw response so the helper can test isEmpty and read getData; all UI building
     * happens in notifyDataChanged.
     */
    private IDataAdapter<String> refreshListener = new IDataAdapter<String>(){
        private String response;

        @Override
        public void notifyDataChanged(String data, boolean pullToRefresh) {
            response = data;
            try {
                JSONObject object = new JSONObject(data);
                // Only thumb_list is read; a missing key or malformed JSON jumps to the catch, so
                // neither the grid nor any fragment is set up.
                JSONArray array = object.getJSONArray("thumb_list");

                orderTypes = OrderType.getList(array.toString());
                //每个类型创建一个订单页fragment
                for (int i = 0; i < orderTypes.size(); i++) {
                    OrderAllFragment orderListFragment = OrderAllFragment.newInstance(orderTypes.get(i).getSt());
                    fragments.add(orderListFragment);

                    // The type whose St is 全部 starts checked and its fragment is added first;
                    // commitAllowingStateLoss lets the commit go through even if the response
                    // lands after the activity saved its state.
                    if (orderTypes.get(i).getSt().equals("全部"))
                    {
                        orderTypes.get(i).setIs_check(true);
                        fragmentTransaction.add(R.id.doctor_order_include, orderListFragment);
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                }

                typeAdapter = new BaseListAdapter<OrderType>(DoctorOrderActivity.this, R.layout.item_doctor_order_type, orderTypes) {
                    @Override
                    public void convert(ViewHolder holder, OrderType data) {
                        bindOrderType(holder, data);
                    }
                    // Each cell shows St above Stc; a checked cell uses red on white for 专属订单,
                    // yellow for 康复 or 健康, and theme red otherwise, while unchecked cells are
                    // grey.
                    public void bindOrderType(final ViewHolder holder, final OrderType type) {
                        holder.setText(R.id.doctor_order_type, type.getSt() + "\n" + type.getStc());
                        if (type.is_check()) {
                            if (type.getSt().equals("专属订单")) {
                                holder.setTextColor(R.id.doctor_order_type, getResources().getColor(R.color.white));
                                holder.setBackgroundRes(R.id.doctor_order_type, R.drawable.block_2_4_red);
                            } else if (type.getSt().equals("康复") || type.getSt().equals("健康")) {
                                holder.setTextColor(R.id.doctor_order_type, getResources().getColor(R.color.yellow));
                                holder.setBackgroundRes(R.id.doctor_order_type, R.drawable.block_1_1_4_yl);
                            } else {
                                holder.setTextColor(R.id.doctor_order_type, getResources().getColor(R.color.theme_red));
                                holder.setBackgroundRes(R.id.doctor_order_type, R.drawable.block_1_1_4_red);
                            }
                        } else {
                            holder.setTextColor(R.id.doctor_order_type, getResources().getColor(R.color.grey_6c));
                            holder.setBackgroundRes(R.id.doctor_order_type, R.drawable.block_1_1_4_95);
                        }

                        holder.setOnClickListener(R.id.doctor_order_type, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Exactly one type ends up checked: the one at the clicked row,
                                // found by holder.getPosition().
                                for (int i = 0; i < orderTypes.size(); i++) {
                                    if (i == holder.getPosition())
                                        orderTypes.get(i).setIs_check(true);
                                    else
                                        orderTypes.get(i).setIs_check(false);
                                }
                                // A new transaction is needed because the one from onCreate has
                                // already been committed; replace drops whatever fragment the
                                // container held.
                                fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.replace(R.id.doctor_order_include, fragments.get(holder.getPosition()));
                                fragmentTransaction.commit();

                                // Redraw so bindOrderType repaints every cell with its new checked
                                // state.
                                typeAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void notifyDataChanged(String data, boolean isRefresh) {
                    }

                    @Override
                    public String getData() {
                        return null;
                    }
                };

                typeGrid.setAdapter(typeAdapter);

                // With no types returned, a plain 全部 fragment is still shown so the container is
                // not blank.
                if (orderTypes.size() == 0) {
                    fragmentTransaction.add(R.id.doctor_order_include, OrderAllFragment.newInstance("全部"));
                    fragmentTransaction.commitAllowingStateLoss();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public String getData() {
            return getResponse();
        }

        @Override
        public boolean isEmpty() {
            // The helper treats the data as empty only until a first response has been stored.
            return (response == null);
        }

        public String getResponse()
        {
            return response;
        }
    };


}
