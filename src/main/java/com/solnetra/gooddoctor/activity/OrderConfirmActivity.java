/*
 * Screen for one accepted order, where the patient confirms finished services or asks to change
 * the assigned doctor. onCreate reads the order extra, binds the views, sets their state from the
 * order's status fields, then loads the doctor's details through an MVCHelper. The loaded doctor
 * fills the doctor fragment and is needed for calling, viewing and the change request. Confirm and
 * change choices come back from the dialogs through dispatch. They send requests whose shared
 * callback updates the order and either redraws the screen or opens the evaluation screen.
 */
package com.solnetra.gooddoctor.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.BaseFragment;
import com.solnetra.gooddoctor.base.PagedRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.fragment.OrderDoctorFragment;
import com.solnetra.gooddoctor.model.Doctor;
import com.solnetra.gooddoctor.model.Order;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.view.MyMesureListView;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCNormalHelper;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;
import com.shizhefei.task.TaskHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks itself and gets the confirm dialog results through dispatch.
 */
public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener, BaseFragment.OnFragmentInteractionListener {
    private TextView activityTitleView;
    private TextView activityBtnView;

    private ScrollView scrollView;
    private TextView orderNumberView;
    private TextView detailView;

    private LinearLayout evalueLayout;
    private LinearLayout callLayout;
    private LinearLayout messageLayout;

    private TextView tipsView;
    private TextView waitView;
    private TextView confirmButton;
    private MyMesureListView timesListView;

    private Order order;
    /**
     * Stays null until the doctor request returns; handlers that need it check for null first.
     */
    private Doctor doctor;
    /**
     * One label per paid service, built once from the order's service count.
     */
    private List<String> timesList = new ArrayList<>();
    private BaseListAdapter timesAdapter;

    /**
     * Runs the doctor-details request against the scroll view and hands the result to
     * doctorSelector.
     */
    private MVCHelper<String> refreshHelper;
    private PagedRequest doctorRequestLoader;

    /**
     * Runs the finish and change requests; both report to finishCallback, and onDestroy cancels
     * whatever is still running.
     */
    private TaskHelper<Object> taskManager;

    private OrderDoctorFragment doctorFragment;
    /**
     * Reassigned by doctorSelector for each commit, so the value set in onCreate is only a
     * starting value.
     */
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);

        order = (Order) getIntent().getSerializableExtra("order");
        taskManager = new TaskHelper<>();
        fragmentManager = getSupportFragmentManager();
        // This is begun here; doctorSelector begins a new one and places the doctor fragment in it
        // when the doctor data arrives.
        fragmentTransaction = fragmentManager.beginTransaction();

        // Order matters: the views must exist before initLoadingView sets their visibility, and
        // the scroll view must exist before the doctor request is tied to it.
        initPresenters();
        initLoadingView();
        createNonceStr();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the doctor loader and cancels pending finish or change requests, so neither
        // calls back into a destroyed screen.
        refreshHelper.destory();
        taskManager.cancelAll();
    }

    private void initPresenters() {
        activityTitleView = (TextView) findViewById(R.id.activity_title);
        activityTitleView.setText("订单受理");
        activityBtnView = (TextView) findViewById(R.id.activity_btn);
        activityBtnView.setText("更换医护");
        scrollView = (ScrollView) findViewById(R.id.order_confirm_scroll);
        orderNumberView = (TextView) findViewById(R.id.order_confirm_number);
        detailView = (TextView) findViewById(R.id.order_confirm_detail);
        evalueLayout = (LinearLayout) findViewById(R.id.order_confirm_evalue);
        callLayout = (LinearLayout) findViewById(R.id.order_confirm_call);
        messageLayout = (LinearLayout) findViewById(R.id.order_confirm_message);
        tipsView = (TextView) findViewById(R.id.order_confirm_tips);
        waitView = (TextView) findViewById(R.id.order_confirm_wait);
        confirmButton = (TextView) findViewById(R.id.order_confirm_btn);
        timesListView = (MyMesureListView) findViewById(R.id.order_confirm_list);

        activityBtnView.setOnClickListener(this);
        detailView.setOnClickListener(this);
        evalueLayout.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        orderNumberView.setText(order.getOrder_no());
        // For example, 3 service times gives "第1次服务", "第2次服务", "第3次服务".
        for (int i = 0; i < order.getService_times(); i++) {
            timesList.add("第" + (i + 1) + "次服务");
        }

        timesAdapter = new BaseListAdapter(this, R.layout.item_order_confirm, timesList) {
            @Override
            public void convert(ViewHolder holder, Object entity) {
                bindItem(holder, (String) entity);
            }

            @Override
            public void notifyDataChanged(Object t, boolean isSelected) {
                select((String) t, isSelected);
            }

            @Override
            public Object getData() {
                return getSelected();
            }

            public void select(String time, boolean isSelected) {

            }

            // Rows before has_serviced show as done in grey; the rest show a red confirm label, so
            // with has_serviced 1 only the first row is done.
            public void bindItem(final ViewHolder holder, String time) {
                holder.setText(R.id.order_confirm_times, time);

                // Entries before the number of finished services are shown as done
                if (holder.getPosition() < order.getHas_serviced()) {
                    holder.setText(R.id.order_confirm_status, "已完成");
                    holder.setBackgroundRes(R.id.order_confirm_status, R.drawable.block_1_1_4_95);
                    holder.setTextColor(R.id.order_confirm_status, getResources().getColor(R.color.grey_95));
                } else {
                    holder.setText(R.id.order_confirm_status, "确认完成");
                    holder.setBackgroundRes(R.id.order_confirm_status, R.drawable.block_1_1_4_red);
                    holder.setTextColor(R.id.order_confirm_status, getResources().getColor(R.color.theme_red));
                }

                holder.setOnClickListener(R.id.order_confirm_status, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the next unconfirmed row responds, so services are confirmed
                        // strictly in order; taps on done or later rows do nothing.
                        if (holder.getPosition() == order.getHas_serviced()) {
                            // The last remaining service gets the wording about the whole fee;
                            // earlier ones mention only this visit's fee.
                            if (order.getService_times() == order.getHas_serviced() + 1) {
                                activityPresenter.showTitledConfirmDialog("confirm", "确认服务已完成？", "点击确定，医护人员将收到服务费用");
                            } else {
                                activityPresenter.showTitledConfirmDialog("confirm", "确认服务已完成？", "点击确定，医护人员将收到本次服务费用");
                            }
                        }
                    }
                });
            }

            public String getSelected() {
                return null;
            }
        };
        timesListView.setAdapter(timesAdapter);
    }

    private void initLoadingView() {
        // Status 2 with dn_cancel_new 1 means a change was requested; the screen then only shows
        // the waiting note and hides both ways to confirm.
        if (order.getStatus() == 2 && order.getDn_cancel_new() == 1) {
            tipsView.setText("已申请更换医护人员，待医护人员同意后您即可重新选择");
            activityBtnView.setVisibility(View.GONE);
            waitView.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.GONE);
            timesListView.setVisibility(View.GONE);
        } else {
            tipsView.setText("请点击确认完成，确认服务完成后医护人员将收到相应服务费用");
            activityBtnView.setVisibility(View.VISIBLE);
            waitView.setVisibility(View.GONE);
            // One service or fewer uses the single button; more services use the per-visit list.
            if (order.getService_times() <= 1) {
                confirmButton.setVisibility(View.VISIBLE);
                timesListView.setVisibility(View.GONE);

                // Status 4 shows the button in grey as already finished; onClick then ignores taps
                // on it.
                if (order.getStatus() == 4) {
                    confirmButton.setText("已完成");
                    confirmButton.setBackgroundResource(R.drawable.block_1_3_10_96);
                    confirmButton.setTextColor(getResources().getColor(R.color.grey_96));
                } else {
                    confirmButton.setText("确认服务完成");
                    confirmButton.setBackgroundResource(R.drawable.block_1_3_10_red);
                    confirmButton.setTextColor(getResources().getColor(R.color.theme_red));
                }
            } else {
                confirmButton.setVisibility(View.GONE);
                timesListView.setVisibility(View.VISIBLE);

                // Once any visit is confirmed, the change button is hidden for multi-visit orders.
                if (order.getHas_serviced() > 0) {
                    activityBtnView.setVisibility(View.GONE);
                } else {
                    activityBtnView.setVisibility(View.VISIBLE);
                }
            }
            // Runs after the branches above, so outside status 2 the change button is hidden
            // whatever they set.
            if (order.getStatus() != 2) {
                activityBtnView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds and starts the request for the order's doctor; doctorSelector receives the result.
     */
    private void createNonceStr() {
        Map<String, String> params = new HashMap<>();
        params.put("doc_id", order.getServer_user_id());
        params.put("is_com", "1");
        params.put("is_ser", "1");

        doctorRequestLoader = new PagedRequest(new RequestData("Doctor/getOneDocInfo", params, 0), appContext);
        refreshHelper = new MVCNormalHelper<>(scrollView);
        refreshHelper.setDataSource(doctorRequestLoader);
        refreshHelper.setAdapter(doctorSelector);

        // Starts the load at once; the doctor fragment appears only when the data arrives.
        refreshHelper.refresh();
    }

    /**
     * Marks one service as finished for this order; type 89 is what finishCallback uses to
     * recognise this request.
     */
    private void createTimestamp() {
        Map<String, String> params = new HashMap<>();
        params.put("id", order.getId());
        params.put("times_confirm", "1");

        RequestData requestData = new RequestData("Service/finishService", params, 89, 1);
        taskManager.execute(new ApiRequest(requestData, appContext), finishCallback);
    }

    private void cancelDoctorChange() {
        // Without the loaded doctor there is no doc_uid to send, so the request is skipped.
        if (doctor == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("service_id", order.getId());
        params.put("doc_uid", doctor.getUser_id());
        params.put("intent_id", order.getServer_intent_id());

        // Type 97 lets finishCallback tell this answer apart from a finish request.
        RequestData requestData = new RequestData("Service/cancelDn", params, 97, 1);
        taskManager.execute(new ApiRequest(requestData, appContext), finishCallback);
    }

    /**
     * Receives the loaded doctor data from refreshHelper, keeps it as a string id, and builds the
     * Doctor and its fragment from it.
     */
    private IDataAdapter<String> doctorSelector = new IDataAdapter<String>() {
        String selectedId;

        public void select(String data, boolean isSelected) {
            selectedId = data;
            doctor = Doctor.getDetail(selectedId);
            doctorFragment = OrderDoctorFragment.newInstance(doctor);

            // A fresh transaction each time, because a committed transaction cannot be reused.
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.order_confirm_include, doctorFragment);
            // Commits even if the activity has saved its state, which plain commit would reject
            // with an exception when the data arrives late.
            fragmentTransaction.commitAllowingStateLoss();
        }

        public String getSelected() {
            return selectedId;
        }

        @Override
        public void notifyDataChanged(String s, boolean isSelected) {
            select(s, isSelected);
        }

        @Override
        public String getData() {
            return getSelected();
        }

        @Override
        public boolean isEmpty() {
            // Reports empty until a doctor has been built, so the helper can show its empty state.
            return doctor == null;
        }
    };

    /**
     * Shared by the finish and change requests: it shows the loading view while one runs and
     * reacts by request type once it completes.
     */
    private ICallback<String> finishCallback = new ICallback<String>() {
        @Override
        public void onPreExecute(Object taskKey) {
            ApiRequest request = (ApiRequest) taskKey;
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgress(Object taskKey, int per, long current, long max, Object byte0or1) {

        }

        @Override
        public void onPostExecute(Object o, Code requestState, Exception e, String result) {
            loadingView.setVisibility(View.GONE);
            ApiRequest request = (ApiRequest) o;

            switch (requestState) {
                case SUCCESS:
                    switch (request.getParams().getType()) {
                        case 89:
                            // A single-service order is done after one confirm, so evaluation
                            // opens at once.
                            if (order.getService_times() <= 1) {
                                openEvaluation();
                            } else {
                                // Multi-visit: count one more finished visit and redraw the rows;
                                // with 3 visits, the third success makes has_serviced 3 and opens
                                // evaluation.
                                order.setHas_serviced(order.getHas_serviced() + 1);
                                timesAdapter.notifyDataSetChanged();
                                if (order.getService_times() == order.getHas_serviced()) {
                                    openEvaluation();
                                }
                            }
                            break;
                        case 97:
                            // Records the change request locally and reruns initLoadingView, which
                            // turns a status 2 order into the waiting view.
                            order.setDn_cancel_new(1);
                            initLoadingView();
                            break;
                    }
                    break;
                case EXCEPTION:
                    // Failures only show the error text; the order fields stay as they were.
                    ToastUtils.showShortText(appContext, e.getMessage());
                    break;
            }
        }
    };

    /**
     * Passes the order and the loaded doctor on, then closes this screen so going back does not
     * return to a finished order.
     */
    private void openEvaluation() {
        Intent intent = new Intent(this, OrderEvalueActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("doctor", doctor);

        // Scene transitions need Lollipop or newer; the shared view is tagged "share" on both
        // screens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this, findViewById(R.id.order_confirm_share), "share").toBundle());
        } else {
            startActivity(intent);
        }

        finish();
    }

    @Override
    public void onFragmentInteraction(Object... args) {

    }

    @Override
    public void dispatch(Object... args) {
        // args[0] is the dialog tag given when it was shown, and args[1] is true when the user
        // agreed.
        switch (((String) args[0])) {
            case "confirm":
                if ((boolean) args[1]) {
                    createTimestamp();
                }
                break;
            case "change":
                if ((boolean) args[1]) {
                    cancelDoctorChange();
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_btn:
                // Only asks for confirmation; the request goes out from dispatch once the user
                // agrees.
                activityPresenter.showTitledConfirmDialog("change", "确认更换医护人员吗？", "更换前需要您与医护人员协商一致，待医护人员同意后您即可重新选择");
                break;
            case R.id.order_confirm_detail:
                // Test-reading orders open their own detail screen with type 2; other types open
                // the general order detail.
                if (order.getService_type().equals("检测解读")) {
                    Intent intent = new Intent(this, JieduDetailActivity.class);
                    intent.putExtra("id", order.getId());
                    intent.putExtra("type", 2);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, OrderDetailActivity.class);
                    intent.putExtra("id", order.getId());
                    startActivity(intent);
                }
                break;
            case R.id.order_confirm_evalue:
                if (doctor == null) {
                    break;
                }
                Intent intent1 = new Intent(this, NurseDetailActivity.class);
                intent1.putExtra("from", 1);
                intent1.putExtra("doc_id", doctor.getUser_id());
                startActivity(intent1);
                break;
            case R.id.order_confirm_call:
                if (doctor == null) {
                    break;
                }
                // ACTION_DIAL opens the dialer with the doctor's number filled in and does not
                // place the call itself.
                Intent intent2 = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + doctor.getContact_phone()));
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
                break;
            case R.id.order_confirm_message:

                break;
            case R.id.order_confirm_btn:
                // Orders already at status 4 ignore the tap.
                if (order.getStatus() != 4) {
                    // A test-reading order cannot be confirmed until the doctor has filled in the
                    // reading (jcjd); until then only an alert shows.
                    if (order.getService_type().equals("检测解读") && order.getJcjd() == null) {
                        activityPresenter.showAlertDialog("jcjd", "医生尚未填写检测解读内容！", "确定");
                    } else {
                        activityPresenter.showTitledConfirmDialog("confirm", "确认服务已完成？", "点击确定，医护人员将收到服务费用");
                    }
                }
                break;
        }
    }
}
