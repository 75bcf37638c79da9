/*
 * Shows the user's orders on two ViewPager pages: care-service requests at index 0 and
 * leased-goods orders at index 1. Each list loads 20 items per page on a worker thread, which
 * posts one Message to requsetHandler; msg.what names the list or its failure, and arg1 carries
 * the page that was asked for. Pulling down reloads page 1, and pulling up asks for the page after
 * the one in the last stored response. Pay and cancel actions arrive through refresh(), run as a
 * Task inside LoadingActivity, and come back in onActivityResult, which reloads the list that
 * changed.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.DoctorOrderAdapter;
import com.solnetra.gooddoctor.adapter.DoctorOrderAdapter2;
import com.solnetra.gooddoctor.adapter.LeaseMyOrderAdapter2;
import com.solnetra.gooddoctor.adapter.MyViewPagerAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.DoctorOrder;
import com.solnetra.gooddoctor.model.DoctorOrderBean;
import com.solnetra.gooddoctor.model.LeaseOrder;
import com.solnetra.gooddoctor.model.LeaseOrderBean;
import com.solnetra.gooddoctor.model.MyPayBean;
import com.solnetra.gooddoctor.model.TbUser;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.swipe.SwipyRefreshLayout;
import com.solnetra.gooddoctor.swipe.SwipyRefreshLayoutDirection;
import com.solnetra.gooddoctor.widget.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The service list, its adapter, its endpoint and its detail screen are all chosen by one test:
 * user_type 1 or 2 with audit_flag 1.
 */
public class PersonMyOrderActivity extends BaseActivity implements View.OnClickListener {

    private List<View> views;
    private ViewPager pager;
    private TextView care_service;
    private TextView lease_mall;
    private View fragment_my_order;
    private View fragment_care_service;
    /**
     * Filled only by onChange; nothing else in this class reads it.
     */
    private List<Base> list = new ArrayList<Base>();
    private LinearLayout my_order_line;
    private LinearLayout my_care_service_line;
    private LinearLayout today_record_back_map;
    /**
     * Each adapter wraps its list object directly, so the lists are only cleared and appended in
     * place and never reassigned; notifyDataSetChanged depends on that.
     */
    private LeaseMyOrderAdapter2 adapter;
    /**
     * Only one of adapter_doc and adapter_user is created, depending on the user test in
     * initCareService; the other stays null.
     */
    private DoctorOrderAdapter2 adapter_doc;
    private ListView my_order_list;
    private TextView my_order_text;
    private SwipyRefreshLayout swipy_my_order;

    /**
     * Read once in onCreate, before initCareService dereferences it.
     */
    private TbUser user;

    private ListView care_service_list;
    private TextView care_service_text;
    private SwipyRefreshLayout swipy_care_service;
    private DoctorOrderAdapter adapter_user;

    private MyPayBean myPayBean;
    private List<Base> list_order = new ArrayList<Base>();
    private List<Base> list_service = new ArrayList<Base>();
    private int page_no_order = 1;
    private int page_no_service = 1;

    /**
     * The last successful responses, written on the worker threads. The load-more methods read
     * their page counters to pick the next page.
     */
    private LeaseOrder leaseOrder;
    private DoctorOrder doctorOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_my_order);
        user = application.getLoginInfo2();

        // initDate must run first because it inflates fragment_my_order and fragment_care_service,
        // which the two init methods search for their views.
        initDate();
        initMyOrder();
        initCareService();

        // The handler is assigned before the first loads start, because their threads call
        // requsetHandler.sendMessage when they finish.
        requsetHandler = new MyHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // A failed lease-order load. Only the my-order spinner stops, and the list
                    // keeps its old rows.
                    case -2:
                        ((AppException) msg.obj).makeToast(application);
                        swipy_my_order.setRefreshing(false);
                        break;
                    case 42:
                        // Page 1 replaces the list and decides whether the empty-text view shows.
                        // Later pages only append and leave that view as it is. msg.arg1 holds
                        // the page that this response answers.
                        LeaseOrder result = (LeaseOrder) msg.obj;
                        if (msg.arg1 == 1) {
                            if (list_order != null) {
                                list_order.clear();
                            }
                            if (result.getList().size() == 0) {
                                my_order_text.setVisibility(View.VISIBLE);
                            } else {
                                my_order_text.setVisibility(View.GONE);
                            }
                        }
                        // msg.obj holds the response that produced this message.
                        list_order.addAll(result.getList());
                        adapter.notifyDataSetChanged();
                        swipy_my_order.setRefreshing(false);
                        break;
                    // A failed service load, reported the same way for both endpoints.
                    case -1:
                        ((AppException) msg.obj).makeToast(application);
                        swipy_care_service.setRefreshing(false);
                        break;
                    // Response from the plain-user endpoint. It follows the same page-1 rules as
                    // 42 but refreshes adapter_user.
                    case 43:
                        if (msg.arg1 == 1) {
                            if (list_service != null) {
                                list_service.clear();
                            }
                            if (((DoctorOrder) msg.obj).getList().size() == 0) {
                                care_service_text.setVisibility(View.VISIBLE);
                            } else {
                                care_service_text.setVisibility(View.GONE);
                            }
                        }
                        list_service.addAll(((DoctorOrder) msg.obj).getList());
                        adapter_user.notifyDataSetChanged();
                        swipy_care_service.setRefreshing(false);
                        break;
                    // Response from the bid endpoint for reviewed type 1 or 2 users, so the
                    // adapter here is adapter_doc.
                    case 44:
                        if (msg.arg1 == 1) {
                            if (list_service != null) {
                                list_service.clear();
                            }
                            if (((DoctorOrder) msg.obj).getList().size() == 0) {
                                care_service_text.setVisibility(View.VISIBLE);
                            } else {
                                care_service_text.setVisibility(View.GONE);
                            }
                        }
                        list_service.addAll(((DoctorOrder) msg.obj).getList());
                        adapter_doc.notifyDataSetChanged();
                        swipy_care_service.setRefreshing(false);
                        break;
                    default:
                        break;
                }
            }
        };
        // Both pages start on page 1, so each first response clears its list and sets its
        // empty-text view.
        loadMyOrder(1);
        loadService(1);
    }

    /**
     * Binds the views inside the inflated my-order page and attaches an adapter over list_order.
     */
    public void initMyOrder() {
        my_order_text = (TextView) fragment_my_order.findViewById(R.id.my_order_text);
        swipy_my_order = (SwipyRefreshLayout) fragment_my_order.findViewById(R.id.my_order_swipe);
        my_order_list = (PullToRefreshListView) fragment_my_order.findViewById(R.id.my_order_list);
        adapter = new LeaseMyOrderAdapter2(list_order, application, this);
        my_order_list.setAdapter(adapter);

        swipy_my_order.setColorSchemeResources(R.color.gooddoctor_color_orange);
        swipy_my_order.setSize(1);
        swipy_my_order.setProgressBackgroundColor(getResources().getColor(R.color.white));
        swipy_my_order.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // TOP replaces the list with page 1. BOTTOM appends the next page, or only stops
                // the spinner when the last page is already shown.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    loadMyOrder(1);
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    loadMyOrderMore();
                }
            }
        });
    }

    public void initCareService() {
        care_service_text = (TextView) fragment_care_service.findViewById(R.id.care_service_text);
        swipy_care_service = (SwipyRefreshLayout) fragment_care_service.findViewById(R.id.care_service_swipe);
        care_service_list = (ListView) fragment_care_service.findViewById(R.id.care_service_list);
        // This test must stay the same as the ones in the click listener and in loadService.
        // Otherwise a 44 message would reach a null adapter_doc, or a 43 message a null
        // adapter_user.
        if ((user.getUser_type() == 1 || user.getUser_type() == 2) && user.getAudit_flag() == 1) {
            adapter_doc = new DoctorOrderAdapter2(application, list_service, true, 1);
            care_service_list.setAdapter(adapter_doc);
        } else {
            adapter_user = new DoctorOrderAdapter(application, list_service, 1);
            care_service_list.setAdapter(adapter_user);
        }

        care_service_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if ((user.getUser_type() == 1 || user.getUser_type() == 2) && user.getAudit_flag() == 1) {
                    Intent intent = new Intent(PersonMyOrderActivity.this, DoctorOrderDetailActivity.class);
                    intent.putExtra("id", ((DoctorOrderBean) list_service.get(position)).getId());
                    // Status 2 or 3 opens the detail screen with state 3. Any other status, such
                    // as 1, gives state 2.
                    if (((DoctorOrderBean) list_service.get(position)).getStatus() == 2
                            || ((DoctorOrderBean) list_service.get(position)).getStatus() == 3) {
                        intent.putExtra("state", 3);
                    } else {
                        intent.putExtra("state", 2);
                    }
                    intent.putExtra("status", ((DoctorOrderBean) list_service.get(position)).getStatus());
                    intent.putExtra("intent_id", ((DoctorOrderBean) list_service.get(position)).getIntent_id());
                    // Request code 91: when the detail screen returns result 1, onActivityResult
                    // reloads page 1 of the service list.
                    startActivityForResult(intent, 91);
                } else {
                    Intent intent = new Intent(PersonMyOrderActivity.this, DoctorUpDoorDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole bean goes in the extras, so the element must be Serializable or
                    // this cast throws.
                    bundle.putSerializable("bean", (Serializable) list_service.get(position));
                    intent.putExtras(bundle);
                    intent.putExtra("isNurse", 1);
                    intent.putExtra("id", ((DoctorOrderBean) list_service.get(position)).getId());
                    startActivityForResult(intent, 91);
                }
            }
        });

        swipy_care_service.setColorSchemeResources(R.color.gooddoctor_color_orange);
        swipy_care_service.setSize(1);
        swipy_care_service.setProgressBackgroundColor(getResources().getColor(R.color.white));
        swipy_care_service.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    loadService(1);
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    loadServiceMore();
                }
            }
        });
    }

    /**
     * Stores the page number, then calls Leasegoods/getMyOrderList off the main thread. Every run
     * sends exactly one message: 42 with the LeaseOrder and arg1 = pageIndex, or -2 with the
     * exception.
     */
    private void loadMyOrder(final int pageIndex) {
        page_no_order = pageIndex;
        new Thread() {
            public void run() {
                Message msg = new Message();
                HashMap<String, Object> params = null;
                try {
                    params = ApiClient.getShareParams(application);
                    params.put("page_no", pageIndex);
                    params.put("page_size", 20);
                    LeaseOrder result = (LeaseOrder) ApiClient.requestBeanData(application, params, "Leasegoods/getMyOrderList", LeaseOrder.class, "getDetail");
                    // Kept so loadMyOrderMore can work out the next page; it stays unchanged when
                    // the request fails.
                    leaseOrder = result;
                    msg.obj = result;
                    msg.arg1 = pageIndex;
                    msg.what = 42;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -2;
                    msg.obj = e;
                }
                requsetHandler.sendMessage(msg);
            }
        }.start();
    }

    private void loadMyOrderMore() {
        if (leaseOrder != null) {
            // Paging follows the last response. For example, page_no 2 of page_total 5 requests
            // page 3. Otherwise there is nothing more to fetch, so only the spinner is
            // stopped. Before any response, leaseOrder is null and nothing happens.
            if (leaseOrder.getPage_no() < leaseOrder.getPage_total()) {
                int offset = leaseOrder.getPage_no() + 1;
                loadMyOrder(offset);
            } else {
                swipy_my_order.setRefreshing(false);
            }
        }

    }

    /**
     * Same pattern as loadMyOrder. Reviewed type 1 or 2 users call myBidRequire with type 3 and
     * get what 44; all others call myRequire and get 43. Failure sends -1.
     */
    private void loadService(final int pageIndex) {
        page_no_service = pageIndex;
        new Thread() {
            public void run() {
                Message msg = new Message();
                HashMap<String, Object> params = null;
                try {
                    params = ApiClient.getShareParams(application);
                    params.put("page_no", pageIndex);
                    params.put("page_size", 20);
                    if ((user.getUser_type() == 1 || user.getUser_type() == 2) && user.getAudit_flag() == 1) {
                        params.put("type", 3);
                        msg.obj = ApiClient.requestBeanData(application, params, "service/service/myBidRequire", DoctorOrder.class, "getDetail");
                        msg.what = 44;
                    } else {
                        msg.obj = ApiClient.requestBeanData(application, params, "service/service/myRequire", DoctorOrder.class, "getDetail");
                        msg.what = 43;
                    }
                    // Set only when the request returns, so a failed page-2 load leaves the
                    // earlier response as the base for paging.
                    doctorOrder = (DoctorOrder) msg.obj;
                    msg.arg1 = pageIndex;

                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                }
                requsetHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Uses current_page, not page_no as on the lease side. For example, current_page 2 of
     * page_total 4 loads page 3, and current_page 4 of 4 only stops the spinner.
     */
    private void loadServiceMore() {
        if (doctorOrder != null) {
            if (doctorOrder.getCurrent_page() < doctorOrder.getPage_total()) {
                int offset = doctorOrder.getCurrent_page() + 1;
                loadService(offset);
            } else {
                swipy_care_service.setRefreshing(false);
            }
        }

    }

    /**
     * Finds the tab header views and builds the pager. The order in which pages are added to views
     * fixes the indices that onClick and onPageSelected use.
     */
    private void initDate() {
        care_service = (TextView) findViewById(R.id.care_service_text);
        lease_mall = (TextView) findViewById(R.id.my_order_text);
        my_order_line = (LinearLayout) findViewById(R.id.my_order_line);
        my_care_service_line = (LinearLayout) findViewById(R.id.my_care_service_line);

        today_record_back_map = (LinearLayout) findViewById(R.id.today_record_back_map);

        pager = (ViewPager) findViewById(R.id.view_pager);
        views = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent; MyViewPagerAdapter receives the finished views.
        fragment_my_order = inflater.inflate(R.layout.fragment_my_order, null);
        fragment_care_service = inflater.inflate(R.layout.fragment_care_service, null);
        views.add(fragment_care_service);
        views.add(fragment_my_order);
        pager.setAdapter(new MyViewPagerAdapter(views));
        pager.addOnPageChangeListener(new MyOnPageChangeListener());

        my_order_line.setOnClickListener(this);
        my_care_service_line.setOnClickListener(this);
    }

    /**
     * Tapping a tab bar turns the pager to the matching page; onPageSelected then restyles the
     * header.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_care_service_line:
                pager.setCurrentItem(0);
                break;
            case R.id.my_order_line:
                pager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * Only onPageSelected acts. It swaps the header background and colours the selected tab title
     * orange and the other white.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            switch (arg0) {
                case 0:
                    today_record_back_map.setBackgroundResource(R.drawable.top);
                    care_service.setTextColor(getResources().getColor(R.color.gooddoctor_color_orange));
                    lease_mall.setTextColor(getResources().getColor(R.color.white));
                    pager.setCurrentItem(0);
                    break;
                case 1:
                    today_record_back_map.setBackgroundResource(R.drawable.topright);
                    care_service.setTextColor(getResources().getColor(R.color.white));
                    lease_mall.setTextColor(getResources().getColor(R.color.gooddoctor_color_orange));
                    pager.setCurrentItem(1);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onChange(List<Base> data) {
        // Data delivered here is kept in list.
        list.addAll(data);
    }

    /**
     * Request codes: 90 for the pay screens, 242 for order cancel, 91 for service detail, 247 for
     * the top-up request. Result 1 means success in every branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 90:
                if (resultCode == 1) {
                    loadMyOrder(1);
                }
                break;
            case 242:
                if (resultCode == 1) {
                    loadMyOrder(1);
                } else if (resultCode == -1) {
                    ((AppException) data.getSerializableExtra("error"))
                            .makeToast(this);
                }
                break;
            case 91:
                if (resultCode == 1) {
                    loadService(1);
                }
                break;
            case 247:
                if (resultCode == 1) {
                    myPayBean = (MyPayBean) data.getSerializableExtra("result");
                    // Balance at least the total opens the "enough" screen; for example,
                    // topup_count 100 against price_total 80. Both screens use request 90, so
                    // returning with 1 reloads the lease orders.
                    if (myPayBean.getTopup_count() >= myPayBean.getPrice_total()) {
                        Intent intent = new Intent(PersonMyOrderActivity.this,
                                MyPayEnoughActivity.class);
                        intent.putExtra("my_pay", myPayBean);
                        intent.putExtra("which_one", 1);
                        startActivityForResult(intent, 90);
                    } else {
                        Intent intent = new Intent(PersonMyOrderActivity.this,
                                MyPayNotenoughActivity.class);
                        intent.putExtra("my_pay", myPayBean);
                        intent.putExtra("which_one", 1);
                        startActivityForResult(intent, 90);
                    }

                }
                break;

            default:
                break;
        }
    }

    @Override
    public void init() {
    }

    /**
     * p holds the value given with a "pay" action. It is read later when the popup's pay button is
     * tapped.
     */
    private PopupWindow mPopupWindow2;
    private String p = null;

    /**
     * param[0] picks the action and param[1] holds its argument: "pay" stores it and opens the
     * popup, "cancel" deletes that order, and "finish" reloads the lease list. Any other action
     * does nothing.
     */
    @Override
    public void refresh(Object... param) {
        String pay = (String) param[0];
        if (pay.equals("pay")) {
            p = (String) param[1];
            showPopupwindow(getWindow().getDecorView());
        } else if (pay.equals("cancel")) {
            String order = (String) param[1];
            delMyOrderByOne(order);
        } else if (pay.equals("finish")) {
            loadMyOrder(1);
        }
    }

    /**
     * The delete runs as a Task inside LoadingActivity. Its outcome comes back under request 242,
     * which reloads page 1 or shows the error.
     */
    public void delMyOrderByOne(String order) {
        Intent intent = new Intent(PersonMyOrderActivity.this,
                LoadingActivity.class);
        Bundle mBundle = new Bundle();
        HashMap params = new HashMap();
        params.put("order_index", order);
        // The Task's first argument is the same 242 used as the request code below.
        Task task = new Task(242, params, 3,
                "Leasegoods/delMyOrderByone", LeaseOrderBean.class, "getList");
        mBundle.putSerializable("task", task);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 242);
    }

    /**
     * Opens a focusable, full-width panel at the bottom of the given window view. Its pay button
     * sends p to Leasegoods/topupShopCar through LoadingActivity under request 247 and closes the
     * panel.
     */
    private void showPopupwindow(View view) {

        View view2 = LayoutInflater.from(PersonMyOrderActivity.this).inflate(
                R.layout.new_bottom2, null);
        mPopupWindow2 = new PopupWindow(view2, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);
        mPopupWindow2.setBackgroundDrawable(getResources().getDrawable(
                R.color.white));
        mPopupWindow2.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        TextView mypay = (TextView) view2.findViewById(R.id.mypay);

        mypay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(PersonMyOrderActivity.this,
                        LoadingActivity.class);
                Bundle mBundle = new Bundle();
                HashMap params = new HashMap();
                params.put("param", p);
                Task task = new Task(247, params, 2,
                        "Leasegoods/topupShopCar", MyPayBean.class, "getMypay");
                mBundle.putSerializable("task", task);
                intent.putExtras(mBundle);
                startActivityForResult(intent, 247);
                // Dismissed after the Task starts, so mPopupWindow2 still refers to this panel
                // when the click runs.
                mPopupWindow2.dismiss();
            }
        });

    }

}
