/*
 * Shows a grid of services passed in through the intent, two horizontal rows of ranked nurses, and
 * a reminder bar for a pending order. onCreate reads the service list and the stored city id,
 * builds the views, then requests both rankings once; onResume requests order reminders each time
 * the screen comes back. All four request methods run through one TaskHelper and share one
 * callback, which tells replies apart by task type and either updates the reminder bar, opens an
 * order screen, or builds a new adapter for a ranking row. The reminder reply sets order_id, and a
 * tap on the bar uses it to request the order detail; the detail reply then picks the next screen
 * by order status.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.OnItemClickListener;
import com.solnetra.gooddoctor.adapter.RecyclerMultiCommonAdapter;
import com.solnetra.gooddoctor.adapter.RecyclerMultiTypeSupport;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.Task;
import com.solnetra.gooddoctor.base.TaskRequest;
import com.solnetra.gooddoctor.base.ApiUrls;
import com.solnetra.gooddoctor.model.Nurse;
import com.solnetra.gooddoctor.model.NurseAll;
import com.solnetra.gooddoctor.model.Order;
import com.solnetra.gooddoctor.model.OrderRemind;
import com.solnetra.gooddoctor.model.Service;
import com.solnetra.gooddoctor.util.PreferenceUtils;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;
import com.shizhefei.task.TaskHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HuliActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_order, tv_tips;
    private LinearLayout ll_tips, ll_good, ll_new;
    /**
     * Id of the order behind the reminder bar; initRemind sets it just before making the bar
     * visible, and onClick reads it when the bar is tapped.
     */
    private String order_id;
    private MyMesureGridView gv_huli;
    private ScrollView scroll;
    private RecyclerView rv_good, rv_new;
    private BaseListAdapter adapter_huli;
    private RecyclerMultiCommonAdapter adapter_good, adapter_new;
    /**
     * Shared by both ranking adapters, so the good and new rows map positions to layouts the same
     * way.
     */
    private RecyclerMultiTypeSupport support;
    /**
     * Replaced in onCreate by the list sent under "list", before initView builds the grid adapter
     * on it; grid clicks index this same list.
     */
    private List<Service> list_huli = new ArrayList<>();
    private List<OrderRemind> list_remind = new ArrayList<>();
    /**
     * Cleared and refilled in place on each ranking reply, so the click listener, which reads by
     * position, sees the same entries the adapter shows.
     */
    private List<Nurse> list_good = new ArrayList<>();
    private List<Nurse> list_new = new ArrayList<>();
    private TaskHelper<Object> taskHelper;
    /**
     * Sent as city_id in both ranking requests; onCreate overwrites it from preferences, using the
     * same fallback of 1.
     */
    private int city_id = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huli);
        taskHelper = new TaskHelper<>();
        // Must run before initView, because the grid adapter wraps whatever list object list_huli
        // holds at that point.
        list_huli = (List<Service>) getIntent().getSerializableExtra("list");
        city_id = (int) PreferenceUtils.get(appContext, "city_id", 1);
        initView();
        // Rankings are loaded once per creation, while reminders reload on every resume.
        getGood();
        getNew();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here lets the bar catch up with order changes made while other screens were on
        // top.
        getRemind();
    }

    @Override
    protected void onDestroy() {
        // Releases the helper that ran all four requests before the activity itself is torn down.
        taskHelper.destroy();
        super.onDestroy();
    }

    @Override
    public void dispatch(Object... obj) {

    }

    /**
     * Looks up the views, wires the click targets, and builds the grid adapter and the layout-type
     * support; the ranking adapters are built later, in the callback, once their data has arrived.
     */
    private void initView() {
        tv_order = (TextView) findViewById(R.id.huli_order);
        ll_tips = (LinearLayout) findViewById(R.id.huli_tips_ll);
        tv_tips = (TextView) findViewById(R.id.huli_tips);
        scroll = (ScrollView) findViewById(R.id.huli_scroll);
        gv_huli = (MyMesureGridView) findViewById(R.id.huli_grid);
        rv_good = (RecyclerView) findViewById(R.id.huli_doctor_good);
        rv_new = (RecyclerView) findViewById(R.id.huli_doctor_new);
        ll_good = (LinearLayout) findViewById(R.id.huli_doctor_good_more);
        ll_new = (LinearLayout) findViewById(R.id.huli_doctor_new_more);
        // A staggered grid with one span and horizontal orientation lays each ranking out as a
        // single row that scrolls sideways.
        rv_good.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        rv_new.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        tv_order.setOnClickListener(this);
        ll_tips.setOnClickListener(this);
        ll_good.setOnClickListener(this);
        ll_new.setOnClickListener(this);
        // Binds each Service to a grid cell; the data hooks notifyDataChanged and getData are
        // no-ops for this static list.
        adapter_huli = new BaseListAdapter<Service>(this, R.layout.item_huli, list_huli) {

            @Override
            public void notifyDataChanged(String data, boolean isRefresh) {
            }

            @Override
            public String getData() {
                return null;
            }

            @Override
            public void convert(ViewHolder holder, Service service) {
                holder.setImageURI(R.id.huli_img, service.getUrl_new());
                holder.setText(R.id.huli_text, service.getName());
            }
        };
        gv_huli.setAdapter(adapter_huli);
        // Passes the tapped Service to HuliReleaseActivity; the grid position is used directly as
        // an index into list_huli.
        gv_huli.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HuliActivity.this, HuliReleaseActivity.class);
                intent.putExtra("service", (Serializable) list_huli.get(position));
                startActivity(intent);
            }

        });
        // Maps a row position to a layout. Example: position 0 gives type 0 and item_rank1,
        // positions 1 and 2 give type 1 and item_rank, and position 3 gives type 2 and item_rank2.
        support = new RecyclerMultiTypeSupport<Nurse>() {

            @Override
            public int getItemViewType(int position, Nurse nurse) {
                return getTypeForPosition(position, nurse);
            }

            @Override
            public int getLayoutId(int itemViewType) {
                // Starts from item_rank2, so type 2 and any unexpected type both get that layout.
                int id = R.layout.item_rank2;
                switch (itemViewType) {
                    case 0:
                        id = R.layout.item_rank1;
                        break;
                    case 1:
                        id = R.layout.item_rank;
                        break;
                }
                return id;
            }

            // first place, second and third place, everything else
            public int getTypeForPosition(int position, Nurse nurse) {
                int type = 2;
                if (position == 0) {
                    type = 0;
                } else if (position == 1 || position == 2) {
                    type = 1;
                }
                return type;
            }
        };
    }

    /**
     * Scans the reminders in order and uses only the first one with a count above zero. Its ids
     * string is split on commas and the last part becomes order_id, e.g. "12,15,20" gives "20".
     * Status 0 or 1 picks the bar text; any other status leaves the previous text but still shows
     * the bar. With no matching reminder, or an empty list, the bar is hidden.
     */
    private void initRemind() {
        for (int i = 0; i < list_remind.size(); i++) {
            if (list_remind.get(i).getCount() > 0) {
                String temp[] = list_remind.get(i).getIds().split(",");
                order_id = temp[temp.length - 1];
                switch (list_remind.get(i).getSer_status()) {
                    case 0:
                        tv_tips.setText("您有1项服务正在派单中");
                        break;
                    case 1:
                        tv_tips.setText("您有1项服务待确认医护人员");
                        break;
                }
                ll_tips.setVisibility(View.VISIBLE);
                // Returning here keeps the hide step below for the case where nothing matched.
                return;
            }
        }
        ll_tips.setVisibility(View.GONE);
    }

    /**
     * Single callback for every request in this screen; only onPostExecute does any work.
     */
    private ICallback<String> callback = new ICallback<String>() {

        @Override
        public void onPreExecute(Object request) {

        }

        @Override
        public void onProgress(Object request, int type, long curr, long max, Object tag) {

        }

        @Override
        public void onPostExecute(Object obj, Code code, Exception e, String result) {
            // Every execute call in this class passes a TaskRequest, so this cast holds for all
            // replies handled here.
            TaskRequest request = (TaskRequest) obj;
            switch (code) {
                // Failures show the exception message as a toast; codes other than EXCEPTION and
                // SUCCESS are ignored.
                case EXCEPTION:
                    ToastUtils.show(appContext, e.getMessage());
                    break;
                case SUCCESS:
                    Order order;
                    Intent intent;
                    // The type is the third argument given to Task in the request method that
                    // started this call.
                    switch (request.getTask().getType()) {
                        // order reminders
                        case 82:
                            // Replaces the reminder list as a whole, then recomputes the bar from
                            // it.
                            list_remind = OrderRemind.getList(result);
                            initRemind();
                            break;
                        // order detail
                        case 73:
                            order = Order.getDetail(result);
                            // Status 0 opens OrderDispatchActivity and status 1 opens
                            // AcceptActivity, each with the parsed order under "order"; other
                            // statuses open nothing.
                            switch (order.getStatus()) {
                                case 0:
                                    intent = new Intent(HuliActivity.this, OrderDispatchActivity.class);
                                    intent.putExtra("order", order);
                                    startActivity(intent);
                                    break;
                                case 1:
                                    intent = new Intent(HuliActivity.this, AcceptActivity.class);
                                    intent.putExtra("order", order);
                                    startActivity(intent);
                                    break;
                            }
                            break;
                        // nurses ranked by comments
                        case 50:
                            // Each reply builds a new adapter over the refilled list and sets it
                            // on rv_good, so the row is rebuilt, not just notified.
                            list_good.clear();
                            NurseAll nurseAll = NurseAll.getAll(result);
                            list_good.addAll(nurseAll.getList());
                            adapter_good = new RecyclerMultiCommonAdapter<Nurse>(HuliActivity.this, list_good, support) {

                                @Override
                                public void notifyDataChanged(String data, boolean isRefresh) {
                                }

                                @Override
                                public String getData() {
                                    return null;
                                }

                                @Override
                                public boolean isEmpty() {
                                    return false;
                                }

                                @Override
                                public void convert(ViewHolder holder, Nurse nurse) {
                                    // Shows the nurse's header image, built from the user id, and
                                    // the good-vote count after a label.
                                    holder.setImageURI(R.id.rank_img, ApiUrls.buildHeaderImageUrl(nurse.getUser_id()));
                                    holder.setText(R.id.rank_text, "好评 " + nurse.getService_good_vote());
                                    // Only positions 1 and 2, which use item_rank, get a rank
                                    // digit and English suffix written here; other positions keep
                                    // the text their layout already has.
                                    if (holder.getPosition() == 1) {
                                        holder.setText(R.id.rank_num, "2");
                                        holder.setText(R.id.rank_en, "nd");
                                    } else if (holder.getPosition() == 2) {
                                        holder.setText(R.id.rank_num, "3");
                                        holder.setText(R.id.rank_en, "rd");
                                    }
                                }
                            };
                            rv_good.setAdapter(adapter_good);
                            adapter_good.setOnItemClickListener(new OnItemClickListener<Nurse>() {

                                @Override
                                public void onItemClick(ViewGroup parent, View view, Nurse data, int position) {
                                    // Opens the nurse detail with from 0 and the nurse's user id,
                                    // looked up by position in list_good.
                                    Intent intent = new Intent(HuliActivity.this, NurseDetailActivity.class);
                                    intent.putExtra("from", 0);
                                    intent.putExtra("doc_id", list_good.get(position).getUser_id());
                                    startActivity(intent);
                                }

                                @Override
                                public boolean onItemLongClick(ViewGroup parent, View view, Nurse data, int position) {
                                    return false;
                                }
                            });
                            break;
                        // nurses ranked by registration time
                        case 51:
                            // Same flow as the good ranking, except each item shows the nurse's
                            // real name in place of the vote count.
                            list_new.clear();
                            NurseAll nurseAll2 = NurseAll.getAll(result);
                            list_new.addAll(nurseAll2.getList());
                            adapter_new = new RecyclerMultiCommonAdapter<Nurse>(HuliActivity.this, list_new, support) {

                                @Override
                                public void notifyDataChanged(String data, boolean isRefresh) {
                                }

                                @Override
                                public String getData() {
                                    return null;
                                }

                                @Override
                                public boolean isEmpty() {
                                    return false;
                                }

                                @Override
                                public void convert(ViewHolder holder, Nurse nurse) {
                                    holder.setImageURI(R.id.rank_img, ApiUrls.buildHeaderImageUrl(nurse.getUser_id()));
                                    holder.setText(R.id.rank_text, nurse.getReal_name());
                                    if (holder.getPosition() == 1) {
                                        holder.setText(R.id.rank_num, "2");
                                        holder.setText(R.id.rank_en, "nd");
                                    } else if (holder.getPosition() == 2) {
                                        holder.setText(R.id.rank_num, "3");
                                        holder.setText(R.id.rank_en, "rd");
                                    }
                                }
                            };
                            rv_new.setAdapter(adapter_new);
                            adapter_new.setOnItemClickListener(new OnItemClickListener<Nurse>() {

                                @Override
                                public void onItemClick(ViewGroup parent, View view, Nurse data, int position) {
                                    Intent intent = new Intent(HuliActivity.this, NurseDetailActivity.class);
                                    intent.putExtra("from", 0);
                                    // The id comes from list_new at the tapped position, so this
                                    // row opens the nurse shown in the new ranking.
                                    intent.putExtra("doc_id", list_new.get(position).getUser_id());
                                    startActivity(intent);
                                }

                                @Override
                                public boolean onItemLongClick(ViewGroup parent, View view, Nurse data, int position) {
                                    return false;
                                }
                            });
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Requests reminders with no parameters; the reply is handled under type 82.
     */
    private void getRemind() {
        Map<String, String> map = new HashMap<String, String>();
        Task task = new Task("Service/gUorderSta", map, 82, 1);
        taskHelper.execute(new TaskRequest(task, this.appContext), callback);
    }

    /**
     * Requests one order's detail by id; the reply is handled under type 73, which opens the next
     * screen.
     */
    private void getOrder(String order_id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", order_id);
        Task task = new Task("Service/getRequireDetailNew", map, 73, 0);
        taskHelper.execute(new TaskRequest(task, this.appContext), callback);
    }

    /**
     * Asks for the first page of four nurses ranked by comment for the current city with dn_type
     * "0"; the reply is handled under type 50.
     */
    private void getGood() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("city_id", city_id + "");
        map.put("page_no", "1");
        map.put("page_size", "4");
        map.put("dn_type", "0");
        Task task = new Task("doctor/getDocByComment", map, 50, 0);
        taskHelper.execute(new TaskRequest(task, this.appContext), callback);
    }

    /**
     * Same parameters as getGood, sent to the registration-time ranking; the reply is handled
     * under type 51.
     */
    private void getNew() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("city_id", city_id + "");
        map.put("page_no", "1");
        map.put("page_size", "4");
        map.put("dn_type", "0");
        Task task = new Task("doctor/getDocByRegtime", map, 51, 0);
        taskHelper.execute(new TaskRequest(task, this.appContext), callback);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.huli_order:
                intent = new Intent(this, OrderMyActivity.class);
                startActivity(intent);
                break;
            case R.id.huli_tips_ll:
                // An empty id means no usable order, so the bar is hidden and the user is sent to
                // their order list by toast instead.
                if (!order_id.equals("")) {
                    getOrder(order_id);
                } else {
                    ToastUtils.show(appContext, "订单信息发生改变，请到我的订单中查看最新详情");
                    this.ll_tips.setVisibility(View.GONE);
                }
                break;
            // Both "more" links open NurseActivity with dn_type "0", matching the ranking
            // requests; type 2 is sent for the good list and 3 for the new list.
            case R.id.huli_doctor_good_more:
                intent = new Intent(this, NurseActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("dn_type", "0");
                startActivity(intent);
                break;
            case R.id.huli_doctor_new_more:
                intent = new Intent(this, NurseActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("dn_type", "0");
                startActivity(intent);
                break;
        }
    }
}
