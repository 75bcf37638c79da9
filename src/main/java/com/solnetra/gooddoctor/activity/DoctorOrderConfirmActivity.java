/*
 * Shows one order's service details to the doctor and lets them act on it. The Order arrives as a
 * serializable intent extra; initPresenters wires the views and embeds a user-info fragment, and
 * initLoadingView fills the order number, a per-visit status list and the tips text. Which of the
 * tips, single button or visit list is visible depends on the order's status, Dn_cancel_new and
 * Service_times. Clicks open the rating, dialler or detail screens. The change text sends an agree
 * request through TaskHelper, and a successful reply closes the screen.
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
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.BaseFragment;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.fragment.OrderUserFragment;
import com.solnetra.gooddoctor.model.Order;
import com.solnetra.gooddoctor.view.MyMesureListView;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;
import com.shizhefei.task.TaskHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
* 订单服务详情页
*/

public class DoctorOrderConfirmActivity extends BaseActivity implements View.OnClickListener, BaseFragment.OnFragmentInteractionListener {

    private TextView titleText;
    private TextView orderNumberText;
    private TextView detailText;
    private LinearLayout evalueLayout;
    private LinearLayout callLayout;
    private LinearLayout messageLayout;
    private TextView tipsText;
    private TextView changeText;
    private MyMesureListView serviceList;
    private TextView actionButton;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private OrderUserFragment userFragment;

    /**
     * Runs the agree-change request and delivers its result to requestListener.
     */
    private TaskHelper<Object> taskManager;

    /**
     * Read once from the intent; initPresenters and initLoadingView use it without a null check,
     * while onClick ignores taps if it is null.
     */
    private Order order;
    /**
     * One label per planned visit, filled in initLoadingView from Service_times.
     */
    private List<String> serviceTimes = new ArrayList<>();
    private BaseListAdapter<String> timesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_order_confirm);

        // Must be read before initPresenters, because the embedded fragment and every text field
        // are built from it.
        order = (Order) getIntent().getSerializableExtra("order");

        taskManager = new TaskHelper<>();

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        initPresenters();
        initLoadingView();
    }

    @Override
    protected void onDestroy() {
        // Destroys the task helper before the base class's own teardown.
        taskManager.destroy();
        super.onDestroy();
    }

    @Override
    public void onFragmentInteraction(Object... data) { //fragment交互目前没用

    }

    @Override
    public void dispatch(Object... data) {

    }

    @Override

    public void onClick(View v) {   //事件处理
        // Without an order there is no id or phone number to act on, so every tap is ignored.
        if (order == null)
            return;
        switch (v.getId())
        {
            case R.id.doctor_order_confirm_evalue:
                Intent intent2 = new Intent(this, UserEvalueActivity.class);
                intent2.putExtra("id", order.getId());
                // On Lollipop and later the rating screen opens with a shared-element transition
                // from the doctor_order_confirm_share container, tagged "share"; older versions
                // open it plainly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(intent2,
                            ActivityOptions.makeSceneTransitionAnimation(this, findViewById(R.id.doctor_order_confirm_share), "share").toBundle());
                } else {
                    startActivity(intent2);
                }
                break;
            case R.id.doctor_order_confirm_call:
                Intent intent;
                // ACTION_DIAL only opens the dialler with the order's mobile number filled in; the
                // user still places the call.
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + order.getMobile()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.doctor_order_confirm_message:
                break;
            case R.id.doctor_order_confirm_detail:
                // 检测解读 orders have their own screens; every other service type goes to the general
                // order detail page.
                if (order.getService_type().equals("检测解读"))
                {
                    // An unanswered order (Is_res 0) that still has status 1 opens the reply
                    // editor with the whole order; any other case opens the read-only detail page,
                    // keyed by id and Is_res.
                    if (order.getIs_res() == 0 && order.getStatus() == 1) {
                        Intent intent1 = new Intent(this, JieduActivity.class);
                        intent1.putExtra("order", order);
                        startActivity(intent1);
                    }
                    else {
                        Intent intent1 = new Intent(this, JieduDetailActivity.class);
                        intent1.putExtra("id", order.getId());
                        intent1.putExtra("type", order.getIs_res());
                        startActivity(intent1);
                    }
                }
                else {
                    Intent intent1 = new Intent(this, DoctorOrderDetailActivity.class);
                    intent1.putExtra("id", order.getId());
                    startActivity(intent1);
                }
                break;
            case R.id.doctor_order_confirm_change:
                // Sends the request that agrees to the user's change of caregiver.
                createNonceStr();
                break;
        }
    }

    private void initPresenters() {
        titleText = (TextView) findViewById(R.id.activity_title);
        titleText.setText("服务详情");

        orderNumberText = (TextView) findViewById(R.id.doctor_order_confirm_number);
        detailText = (TextView) findViewById(R.id.doctor_order_confirm_detail);
        evalueLayout = (LinearLayout) findViewById(R.id.doctor_order_confirm_evalue);
        callLayout = (LinearLayout) findViewById(R.id.doctor_order_confirm_call);
        messageLayout = (LinearLayout) findViewById(R.id.doctor_order_confirm_message);
        tipsText = (TextView) findViewById(R.id.doctor_order_confirm_tips);
        changeText = (TextView) findViewById(R.id.doctor_order_confirm_change);
        actionButton = (TextView) findViewById(R.id.doctor_order_confirm_btn);
        serviceList = (MyMesureListView) findViewById(R.id.doctor_order_confirm_list);

        detailText.setOnClickListener(this);
        evalueLayout.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        changeText.setOnClickListener(this);

        // The user-info fragment is built from the same order and fills
        // doctor_order_confirm_share, which is also the view used for the rating transition.
        userFragment = OrderUserFragment.newInstance(order);
        fragmentTransaction.add(R.id.doctor_order_confirm_share, userFragment);
        fragmentTransaction.commit();
    }

    private void initLoadingView() {
        orderNumberText.setText(order.getOrder_no());

        // With Service_times 3 this yields 第1次服务, 第2次服务, 第3次服务; with 0 the list stays empty.
        for (int i = 0; i < order.getService_times(); i ++)
        {
            serviceTimes.add("第" + (i + 1) + "次服务");
        }

        timesAdapter = new BaseListAdapter<String>(this, R.layout.item_order_confirm, serviceTimes) {
            @Override
            public void convert(ViewHolder holder, String data) {
                bindTime(holder, data);
            }

            public void bindTime(ViewHolder holder, String data)
            {
                holder.setText(R.id.order_confirm_times, data);

                // Rows whose index is below Has_serviced count as done: with Has_serviced 2 and
                // three visits, rows 0 and 1 show 已完成 and row 2 waits for the user.
                if (holder.getPosition() < order.getHas_serviced()) {
                    holder.setText(R.id.order_confirm_status, "已完成");
                    holder.setBackgroundRes(R.id.order_confirm_status, R.drawable.block_1_1_4_95);
                    holder.setTextColor(R.id.order_confirm_status, getResources().getColor(R.color.grey_95));
                } else {
                    holder.setText(R.id.order_confirm_status, "等待用户确认");
                    holder.setBackgroundRes(R.id.order_confirm_status, R.drawable.block_1_1_4_red);
                    holder.setTextColor(R.id.order_confirm_status, getResources().getColor(R.color.theme_red));
                }
            }

            @Override
            public void notifyDataChanged(String data, boolean isRefresh) {
            }

            @Override
            public String getData() {
                return null;
            }
        };

        serviceList.setAdapter(timesAdapter);


        // Status 1 with Dn_cancel_new 1 means the user asked for a different caregiver, so only
        // the tips and the agree text are shown.
        if (order.getStatus() == 1 && order.getDn_cancel_new() == 1) //更换医护人员
        {
            tipsText.setText("用户正在申请更换医护人员，点击下方按钮同意更换");
            changeText.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.GONE);
            serviceList.setVisibility(View.GONE);
        } else {
            tipsText.setText("双方服务完成后，用户确认服务完成，您可收到相应的费用");
            changeText.setVisibility(View.GONE);

            // Single-visit orders show one status button instead of the visit list.
            if (order.getService_times() <= 1)
            {
                actionButton.setVisibility(View.VISIBLE);
                serviceList.setVisibility(View.GONE);
                // Only status 1 (waiting for the user) and status 4 (done) restyle the button; any
                // other status keeps the text and look set in the layout.
                switch (order.getStatus()) {
                    case 1:
                        actionButton.setText("等待用户确认完成");
                        actionButton.setBackgroundResource(R.drawable.block_1_1_4_red);
                        actionButton.setTextColor(getResources().getColor(R.color.theme_red));
                        break;
                    case 4:
                        actionButton.setText("已完成");
                        actionButton.setBackgroundResource(R.drawable.block_1_1_4_95);
                        actionButton.setTextColor(getResources().getColor(R.color.grey_95));
                        break;
                }
            }
            else
            {
                actionButton.setVisibility(View.GONE);
                serviceList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Posts the order's service_id and its Server_intent_id to Service/dnAgreeChange.
     */
    private void createNonceStr() {
        Map<String, String> map1 = new HashMap<>();
        map1.put("service_id", order.getId());
        map1.put("intent_id", order.getServer_intent_id());
        // Type 98 is the tag onPostExecute matches to know this reply means the change was
        // accepted.
        RequestData data1 = new RequestData("Service/dnAgreeChange", map1, 98, 1);
        taskManager.execute(new ApiRequest(data1, appContext), requestListener);
    }

    private ICallback<String> requestListener = new ICallback<String>() {
        @Override
        public void onPreExecute(Object request) {
            ApiRequest apiRequest = (ApiRequest) request;
            // loadingView stays visible until onPostExecute hides it.
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgress(Object request, int value, long total, long max, Object response) {

        }

        @Override
        public void onPostExecute(Object request, Code state, Exception exception, String response) {
            loadingView.setVisibility(View.GONE);
            ApiRequest apiRequest = (ApiRequest) request;
            // A success on the type 98 request closes the screen; an exception shows its message
            // as a toast; any other state only hides the loading view.
            switch (state) {
                case SUCCESS:
                    switch (apiRequest.getParams().getType()) {
                        case 98:
                            finish();
                            break;
                    }
                    break;
                case EXCEPTION:
                    ToastUtils.showShortText(appContext, exception.getMessage());
                    break;
            }
        }
    };

}
