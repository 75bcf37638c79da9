/*
 * Shows the bids that medical staff have placed on one order, lets the user pick one and confirm
 * it, cancel the order, or send the order out again. The order comes in through the intent, the
 * bid list is paged in through the list helper and the adapter into the shared accepts list, and
 * row clicks set a single selection flag that the select button reads. Confirming, cancelling and
 * re-sending each run one request through requestExecutor. All three report to the same
 * responseListener, which picks the next screen from the request's type number.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.ApiUrls;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.BaseFragment;
import com.solnetra.gooddoctor.base.PagedRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.base.ServiceTextCatalog;
import com.solnetra.gooddoctor.model.Accept;
import com.solnetra.gooddoctor.model.Order;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCNormalHelper;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;
import com.shizhefei.task.TaskHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AcceptActivity extends BaseActivity implements View.OnClickListener, BaseFragment.OnFragmentInteractionListener {
    private TextView titleView;// 标题
    private TextView actionView;
    private TextView numberView, detailView;// 订单编号,订单详情
    private ListView listView;// 列表
    private Button selectButton, againButton, addButton;// 选择,重播,转派医护人员
    private LinearLayout againLayout;

    private BaseListAdapter adapter;// 列表适配器
    private MVCHelper<String> listHelper; //刷新、加载控制器

    /**
     * Backs the adapter, so item clicks, row binding and the select button all read and write the
     * same is_select flags on these objects.
     */
    private List<Accept> accepts = new ArrayList<>(); // 接单列表

    private TaskHelper<Object> requestExecutor; //异步请求
    private ICallback<String> responseListener; // 请求回调

    private PagedRequest bidListTask;

    private Order order; // 订单

    public AcceptActivity() {
        // Built in the constructor so it exists before any request runs, and shared by every
        // one-shot request; the callbacks run after onCreate, so loadingView is ready by then.
        responseListener = new ICallback<String>() {
            @Override
            public void onPreExecute(Object request) {
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPostExecute(Object request, Code state, Exception e, String msg) {
                ApiRequest r = (ApiRequest) request;
                loadingView.setVisibility(View.GONE);
                // Only SUCCESS and EXCEPTION are handled; any other state just hides the loading
                // view.
                switch (state) {
                    // 请求完成
                    case SUCCESS:
                        //请求成功
                        switch (r.getParams().getType()) {
                            // 医生列表
                            case 77:
                                // Type 77 reloads the bid list through the list helper instead of
                                // changing screens.
                                listHelper.refresh();
                                break;
                            // 确认接单
                            case 88:
                                // Type 88 comes from confirmBid; the id and number match the
                                // extras AcceptCompleteActivity reads, and finish keeps Back from
                                // returning to an order that is already accepted.
                                Intent completeIntent = new Intent(AcceptActivity.this, AcceptCompleteActivity.class);
                                completeIntent.putExtra("id", order.getId());
                                completeIntent.putExtra("num", order.getOrder_no());
                                startActivity(completeIntent);
                                finish();
                                break;
                            case 91:
                                // Type 91 comes from cancelService.
                                ToastUtils.showShortText(appContext, "取消订单成功");
                                finish();
                                break;
                            case 78:
                                // Type 78 comes from createNonceStr; the whole serialized order is
                                // handed on and this screen closes.
                                Intent orderIntent = new Intent(AcceptActivity.this, OrderDispatchActivity.class);
                                orderIntent.putExtra("order", order);
                                startActivity(orderIntent);
                                finish();
                                break;
                        }
                        break;
                    // 请求错误
                    case EXCEPTION:
                        ToastUtils.showShortText(appContext, e.getMessage());
                        break;
                }
            }

            @Override
            public void onProgress(Object request, int totalLength, long current, long speed, Object tag) {

            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept);
        requestExecutor = new TaskHelper<>();
        // Must be read before initPresenters, which writes the order number, and before
        // initLoadingView, which puts the order id into the bid query; the adapter and listView
        // built in initPresenters must exist before initLoadingView hands them to the list helper.
        order = (Order) this.getIntent().getSerializableExtra("order");
        initPresenters();
        initLoadingView();
    }

    @Override
    protected void onDestroy() {
        // Releases pending requests and the list helper before the activity goes away, so late
        // results do not reach a destroyed screen.
        requestExecutor.destroy();
        listHelper.destory();
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initPresenters() {
        // 标题
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText("订单受理");
        actionView = (TextView) findViewById(R.id.activity_btn);
        actionView.setText("取消");

        numberView = (TextView) findViewById(R.id.accept_number);
        detailView = (TextView) findViewById(R.id.accept_detail);
        listView = (ListView) findViewById(R.id.accept_list);
        selectButton = (Button) findViewById(R.id.accept_select_btn);
        againLayout = (LinearLayout) findViewById(R.id.accept_again_ll);
        againButton = (Button) findViewById(R.id.accept_again_btn);
        addButton = (Button) findViewById(R.id.accept_add_btn);

        actionView.setOnClickListener(this);
        detailView.setOnClickListener(this);
        selectButton.setOnClickListener(this);
        againButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        numberView.setText(order.getOrder_no());

        adapter = new BaseListAdapter<Accept>(this, R.layout.item_accept, accepts) {
            @Override
            public void notifyDataChanged(String request, boolean append) {
                // Each result replaces the list instead of adding to it: it clears the list,
                // re-attaches the adapter, then parses the raw response string into Accept
                // objects.
                accepts.clear();
                listView.setAdapter(adapter);
                accepts.addAll(Accept.getList(request));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void convert(ViewHolder vh, final Accept accept) {
                // The checkbox mirrors the is_select flag, so the single selection made in
                // onItemClick shows after notifyDataSetChanged.
                vh.setChecked(R.id.accept_select, accept.is_select());
                vh.setImageUrl(R.id.order_doctor_img, ApiUrls.buildHeaderImageUrl(accept.getDoc_info().getUser_id()), 60, 60);
                vh.setText(R.id.order_doctor_name, accept.getDoc_info().getReal_name());
                vh.setText(R.id.order_doctor_gender, accept.getDoc_info().getUser_sex());
                vh.setText(R.id.order_doctor_age, accept.getDoc_info().getAge() + "岁");
                vh.setText(R.id.order_doctor_hospital, accept.getDoc_info().getLicence_no());
                vh.setText(R.id.order_doctor_title, accept.getDoc_info().getProfession_title());
                vh.setText(R.id.order_doctor_department, accept.getDoc_info().getDepart_name());
                vh.setText(R.id.order_doctor_service_times, accept.getDoc_info().getService_times() + "");
                vh.setText(R.id.order_doctor_evalue_num, accept.getDoc_info().getService_good_vote() + "");
                // With no services yet the rating shows a full 5 and no division happens;
                // otherwise it is good votes over services scaled to 5, e.g. 8 good of 10 gives
                // 4.0 stars.
                if (accept.getDoc_info().getService_times() == 0) {
                    vh.setRating(R.id.order_doctor_rating, (float) 5);
                } else {
                    vh.setRating(R.id.order_doctor_rating, (float) accept.getDoc_info().getService_good_vote() / accept.getDoc_info().getService_times() * 5);
                }
                vh.setOnClickListener(R.id.accept_evalue, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AcceptActivity.this, NurseDetailActivity.class);
                        // Opens the staff member's profile, marked with from 1 and the doctor's
                        // user id.
                        intent.putExtra("from", 1);
                        intent.putExtra("doc_id", accept.getDoc_info().getUser_id());
                        startActivity(intent);
                    }
                });
                vh.setOnClickListener(R.id.accept_call, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL only opens the dialer with the number filled in and does not
                        // place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + accept.getDoc_info().getContact_phone()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
                vh.setOnClickListener(R.id.accept_message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            @Override
            public String getData() {
                return null;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single choice: every flag is cleared before the tapped row is marked, so at most
                // one bid is selected.
                for (int i = 0; i < accepts.size(); i++) {
                    accepts.get(i).setIs_select(false);
                }
                accepts.get(position).setIs_select(true);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initLoadingView() {
        Map<String, String> data = new HashMap<>();
        // Asks for the bids on this order with type 1; the paged request becomes the list helper's
        // data source, and the refresh below starts the first load.
        data.put("id", order.getId());
        data.put("type", "1");
        RequestData requestData = new RequestData("Service/getBidListNew", data, 1);
        bidListTask = new PagedRequest(requestData, appContext);
        listHelper = new MVCNormalHelper<>(listView);
        listHelper.setDataSource(bidListTask);
        listHelper.setAdapter(adapter);
        listHelper.refresh();
    }

    /**
     * 确认接单
     */
    private void confirmBid(String intent_id) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("intent_id", intent_id);
        // Type 88 tells the shared callback to open the completion screen when this succeeds.
        RequestData requestData = new RequestData("Service/confirmBid", data, 88, 1);
        requestExecutor.execute(new ApiRequest(requestData, appContext), responseListener);
    }

    // 取消订单
    private void cancelService(String reason) {
        Map<String, String> actions = new HashMap<String, String>();
        actions.put("id", order.getId());
        actions.put("reason", reason);
        // Type 91 makes the callback show a toast and close this screen on success.
        RequestData requestData = new RequestData("Service/cancelService", actions, 91, 1);
        requestExecutor.execute(new ApiRequest(requestData, appContext), responseListener);
    }

    /**
     * 转派订单
     */
    private void createNonceStr() {
        Map<String, String> data = new HashMap<>();
        data.put("service_id", order.getId());
        // Type 78 makes the callback move on to the dispatch screen on success.
        RequestData requestData = new RequestData("Service/orderToSource", data, 78, 1);
        requestExecutor.execute(new ApiRequest(requestData, appContext), responseListener);
    }

    @Override
    public void dispatch(Object... params) {
        // params[0] is the dialog tag that produced the event.
        String eventType = (String) params[0];
        switch (eventType) {
            case "cancel":
                // params[1] is the confirm result; if it is true, a reason-list dialog tagged
                // reason opens, and its choice comes back here.
                if ((Boolean) params[1])
                    activityPresenter.showTitledListDialogWithButtons("reason", "即将取消订单，期待您再次使用", "希望能了解您取消订单的原因今后为您提供更好的服务", ServiceTextCatalog.cancelReasons);

                break;
            case "reason":
                // params[2] carries the chosen reason text, which is sent with the cancel request.
                cancelService((String) params[2]);
                break;
        }
    }

    @Override
    public void onFragmentInteraction(Object... args) {

    }

    @Override
    public void onClick(View v) {
        // While no bids are loaded, every button here does nothing, including cancel and order
        // details.
        if (accepts.size() == 0)
            return;
        switch (v.getId()) {
            case R.id.activity_btn:
                activityPresenter.showConfirmDialog("cancel", "是否取消订单？");
                break;
            case R.id.accept_detail:
                // This one service type has its own detail screen, opened with type 2; all others
                // use the general order detail.
                if (order.getService_type().equals("检测解读")) {
                    Intent detailIntent = new Intent(this, JieduDetailActivity.class);
                    detailIntent.putExtra("id", order.getId());
                    detailIntent.putExtra("type", 2);
                    startActivity(detailIntent);
                } else {
                    Intent detailIntent = new Intent(this, OrderDetailActivity.class);
                    detailIntent.putExtra("id", order.getId());
                    startActivity(detailIntent);
                }
                break;
            case R.id.accept_select_btn:
                // The first selected bid is confirmed; the toast fires only when the last index is
                // reached without a match, e.g. three bids and none selected shows it at i == 2.
                for (int i = 0; i < accepts.size(); i++) {
                    if (accepts.get(i).is_select()) {
                        confirmBid(accepts.get(i).getIntent_id());
                        break;
                    }
                    if (i == accepts.size() - 1) {
                        ToastUtils.showShortText(appContext, "请先选择一个医护人员");
                    }
                }
                break;
            case R.id.accept_again_btn:
                // Re-sends the order as request type 78 and leaves this screen only if that
                // succeeds.
                createNonceStr();
                break;
            case R.id.accept_add_btn:
                // Unlike the re-send path, this opens the dispatch screen at once with from 2 and
                // keeps this screen on the back stack.
                Intent addIntent = new Intent(this, OrderDispatchActivity.class);
                addIntent.putExtra("order", order);
                addIntent.putExtra("from", 2);
                startActivity(addIntent);
                break;
        }
    }
}
