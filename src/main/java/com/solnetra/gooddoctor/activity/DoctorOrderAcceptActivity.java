/*
 * Order acceptance screen for a doctor. onCreate reads the Order extra, binds the views and adds
 * OrderUserFragment, then fills the order fields straight from that Order. After that it loads
 * "Service/dnScanUser" for the order through an MVCNormalHelper on the scroll view and parses the
 * result into orderUser. Clicks route by service type and status to the interpretation or
 * order-detail screens, open UserEvalueActivity with a shared-element transition, or open the
 * phone dialer. dataLoader exists only after createNonceStr and is destroyed in onDestroy.
 */
package com.solnetra.gooddoctor.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.BaseFragment;
import com.solnetra.gooddoctor.base.PagedRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.fragment.OrderUserFragment;
import com.solnetra.gooddoctor.model.Order;
import com.solnetra.gooddoctor.model.OrderUser;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCNormalHelper;

import java.util.HashMap;
import java.util.Map;

public class DoctorOrderAcceptActivity extends BaseActivity implements View.OnClickListener, BaseFragment.OnFragmentInteractionListener {
    private TextView titleView;             //标题栏
    private ScrollView scrollView;          //滚动视图
    private TextView orderNumberView;       //订单编号
    private TextView detailView;            //查看详情
    private LinearLayout evalueLayout;      //查看评价
    private LinearLayout callLayout;        //电话联系
    private LinearLayout messageLayout;     //文字联系
    private RelativeLayout contactLayout;   //订单用户联系方式所在模块
    private OrderUserFragment orderUserFragment;
    private FragmentManager fragmentManager;
    /**
     * Begun in onCreate and committed once in initPresenters.
     */
    private FragmentTransaction fragmentTransaction;
    private TextView typeView;              //购买服务
    private TextView timesView;             //服务次数
    private TextView priceView;             //服务价格
    private LinearLayout dateLayout;        //服务时间所在模块
    private TextView dateView;              //服务时间
    private TextView onTimeView;            //时间浮动提示
    private LinearLayout tipsLayout;        //提示信息所在模块
    private LinearLayout tips2Layout;       //另一提示信息所在模块

    private MVCHelper<String> dataLoader;
    private PagedRequest dataSource;
    private Order order;
    /**
     * Replaced by the adapter with the parsed result of each loaded response.
     */
    private OrderUser orderUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_order_accept);
        order = (Order) getIntent().getSerializableExtra("order");
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        initPresenters();
        // Uses only the Order passed in the intent, so the fields are shown before the network
        // load starts.
        initLoadingView();
        createNonceStr();
    }

    /**
     * 销毁处理
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dataLoader.destory();
    }

    /**
     * UI初始化
     */
    private void initPresenters() {
        //初始化控件
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText("订单受理");
        scrollView = (ScrollView) findViewById(R.id.doctor_order_scroll);
        orderNumberView = (TextView) findViewById(R.id.doctor_order_accept_number);
        detailView = (TextView) findViewById(R.id.doctor_order_accept_detail);
        evalueLayout = (LinearLayout) findViewById(R.id.doctor_order_accept_evalue);
        callLayout = (LinearLayout) findViewById(R.id.doctor_order_accept_call);
        messageLayout = (LinearLayout) findViewById(R.id.doctor_order_accept_message);
        contactLayout = (RelativeLayout) findViewById(R.id.doctor_order_accept_contact);
        typeView = (TextView) findViewById(R.id.doctor_order_accept_type);
        timesView = (TextView) findViewById(R.id.doctor_order_accept_times);
        priceView = (TextView) findViewById(R.id.doctor_order_accept_price);
        dateLayout = (LinearLayout) findViewById(R.id.doctor_order_accept_date_ll);
        dateView = (TextView) findViewById(R.id.doctor_order_accept_date);
        onTimeView = (TextView) findViewById(R.id.doctor_order_accept_ontime);
        tipsLayout = (LinearLayout) findViewById(R.id.doctor_order_accept_tips);
        tips2Layout = (LinearLayout) findViewById(R.id.doctor_order_accept_tips2);
        //添加监听
        detailView.setOnClickListener(this);
        evalueLayout.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        //添加订单用户信息
        orderUserFragment = OrderUserFragment.newInstance(order);
        fragmentTransaction.add(R.id.doctor_order_accept_share, orderUserFragment);
        fragmentTransaction.commit();
    }

    /**
     * 填入订单数据
     */
    private void initLoadingView() {
        //填入数据
        orderNumberView.setText(order.getOrder_no());
        typeView.setText("购买服务：" + order.getService_type());
        timesView.setText("服务次数：" + order.getService_times() + "次");
        priceView.setText("服务价格：" + order.getOffer_price() + "元");
        // Combines the service date and time through CommonUtils.appendTime and marks the value as
        // the first service ("首次").
        dateView.setText("服务时间：" + CommonUtils.appendTime(order.getService_date(), order.getService_time()) + "（首次）");
        // "检测解读" orders hide the service-time block; every other type shows it.
        if (order.getService_type().equals("检测解读")) {
            dateLayout.setVisibility(View.GONE);
        } else {
            dateLayout.setVisibility(View.VISIBLE);
        }
        // Only a time_float value of exactly 1 shows the time-float hint.
        if (order.getTime_float() == 1) {
            onTimeView.setVisibility(View.VISIBLE);
        } else {
            onTimeView.setVisibility(View.GONE);
        }
        // When server_user_id is neither empty nor "0", the contact block and first tip are hidden
        // and the second tip is shown. An empty or "0" id gives the opposite layout.
        if (!order.getServer_user_id().equals("") && !order.getServer_user_id().equals("0")) {
            contactLayout.setVisibility(View.GONE);
            tipsLayout.setVisibility(View.GONE);
            tips2Layout.setVisibility(View.VISIBLE);
        } else {
            contactLayout.setVisibility(View.VISIBLE);
            tipsLayout.setVisibility(View.VISIBLE);
            tips2Layout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载数据
     */
    private void createNonceStr() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("service_id", order.getId());
        dataSource = new PagedRequest(new RequestData("Service/dnScanUser", params, 0), appContext);
        dataLoader = new MVCNormalHelper<String>(scrollView);
        dataLoader.setDataSource(dataSource);
        dataLoader.setAdapter(loadListener);
        dataLoader.refresh();
    }

    /**
     * 加载回调
     */
    private IDataAdapter<String> loadListener = new IDataAdapter<String>() {
        String content;

        @Override
        public void notifyDataChanged(String data, boolean isRefresh) {
            loadDetail(data, isRefresh);
        }

        @Override
        public String getData() {
            return getContent();
        }

        /**
         * 加载详情
         *
         * @param data    数据
         */
        public void loadDetail(String data, boolean isRefresh) {
            content = data;
            // Parses each response into an OrderUser, replacing any earlier one.
            orderUser = OrderUser.getDetail(content);
        }

        public String getContent() {
            return content;
        }

        @Override
        public boolean isEmpty() {
            // Empty means no response has been stored yet.
            return content == null;
        }
    };

    @Override
    public void onClick(View v) {
        // Clicks do nothing when the intent carried no order.
        if (order == null) return;
        switch (v.getId()) {
            //查看详情
            case R.id.doctor_order_accept_detail:
                if (order.getService_type().equals("检测解读")) {
                    // A "检测解读" order with is_res 0 and status 1 opens JieduActivity with the whole
                    // order. Any other combination opens the read-only JieduDetailActivity by id.
                    if (order.getIs_res() == 0 && order.getStatus() == 1) {
                        Intent intent = new Intent(this, JieduActivity.class);
                        intent.putExtra("order", order);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, JieduDetailActivity.class);
                        intent.putExtra("id", order.getId());
                        // Maps status to the detail type. Statuses 0, 2, 3 and any status not
                        // listed get -1. Statuses 1, 4, 6 and 7 pass is_res, so status 4 with
                        // is_res 1 sends type 1. Status 1 reaches this switch only with a non-zero
                        // is_res, since is_res 0 was routed to JieduActivity above.
                        switch (order.getStatus()) {
                            case 0:
                            case 2:
                            case 3:
                                intent.putExtra("type", -1);
                                break;
                            case 1:
                            case 4:
                            case 6:
                            case 7:
                                intent.putExtra("type", order.getIs_res());
                                break;
                            default:
                                intent.putExtra("type", -1);
                                break;
                        }
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(this, DoctorOrderDetailActivity.class);
                    intent.putExtra("id", order.getId());
                    startActivity(intent);
                }
                break;
            //查看评价
            case R.id.doctor_order_accept_evalue:
                // The evaluation screen is opened by order id and shares the fragment container
                // view as its transition element.
                Intent intent = new Intent(this, UserEvalueActivity.class);
                intent.putExtra("id", order.getId());
                // Shared-element transitions need API 21 (Lollipop); older devices start the
                // activity plainly.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this, findViewById(R.id.doctor_order_accept_share), "share");
                    startActivity(intent, options.toBundle());
                } else {
                    startActivity(intent);
                }
                break;
            //电话联系
            case R.id.doctor_order_accept_call:
                // ACTION_DIAL opens the dialer with the order's mobile number filled in, leaving
                // the user to place the call.
                Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + order.getMobile()));
                dial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dial);
                break;

        }
    }

    @Override
    public void onFragmentInteraction(Object... params) {

    }

    @Override
    public void dispatch(Object... params) {

    }
}
