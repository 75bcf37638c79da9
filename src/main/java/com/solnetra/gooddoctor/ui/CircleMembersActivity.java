/*
 * Shows the members of one circle, or its pending new members, in a pull-to-refresh list that
 * loads 20 rows per page. onCreate reads the circle and the list type from the launching intent,
 * builds the views, wires the list listeners and then fetches page 1. Each fetch runs on its own
 * thread, calls one of two circle endpoints chosen by type, and posts the outcome as a Message to
 * the handler returned by getLvHandler; the rows it delivers reach lvMembersData through onChange.
 * Member actions arrive through refresh, run as a Task inside LoadingActivity, and a successful
 * result removes the member from the list in onActivityResult.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.CircleMemberAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.Circle;
import com.solnetra.gooddoctor.model.Member;
import com.solnetra.gooddoctor.model.TbUser;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CircleMembersActivity extends BaseActivity {
    private static final String TAG = "CircleMembersActivity";
    private Intent intent;
    /**
     * Taken from the "circle" extra; initView and initCircleListView dereference it, so the
     * activity cannot start without that extra.
     */
    private Circle circle;
    private PullToRefreshListView mCicleListView;
    private TextView lvCicle_foot_more;
    private ProgressBar lvNews_foot_progress;
    private View lvCicle_footer;

    // 圈子标题
    private TextView cicle_friend_title_tv;
    private CircleMemberAdapter cAdapter;
    private Handler lvCicleHandler;

    /**
     * Backing list shared with the adapter and the loading code; only page-1 loads clear it, and
     * successful member actions edit it in place before notifying the adapter.
     */
    private ArrayList<Base> lvMembersData = new ArrayList<Base>();

    private int type;// 0 圈友 1新朋友

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_friend_list);
        intent = getIntent();
        circle = (Circle) intent.getSerializableExtra("circle");
        // A missing "type" extra falls back to 0, the full member list.
        type = intent.getIntExtra("type", 0);
        // Order matters: initCircleListView needs the views that initView finds, and
        // initFrameListViewData needs the adapter and footer views to build the handler before the
        // first load sends to it.
        initView();
        initCircleListView();
        initFrameListViewData();
    }

    // 初始化view
    private void initView() {
        // 列表
        mCicleListView = (PullToRefreshListView) findViewById(R.id.circle_members_pListView);

        // 顶部圈名称
        cicle_friend_title_tv = (TextView) findViewById(R.id.cicle_friend_title_tv);

        cicle_friend_title_tv.setText(circle.getCicleName());
    }

    private void getData() {
    }

    // 初始化圈子列表
    private void initCircleListView() {
        // The adapter holds this same lvMembersData instance, so changes to that list appear after
        // notifyDataSetChanged; it also receives the list type and the circle's role value.
        cAdapter = new CircleMemberAdapter(this, lvMembersData, type,circle.getRole());
        LayoutInflater inflater = getLayoutInflater();
        lvCicle_footer = inflater.inflate(R.layout.listview_footer, null);
        lvCicle_foot_more = (TextView) lvCicle_footer.findViewById(R.id.listview_foot_more);
        lvNews_foot_progress = (ProgressBar) lvCicle_footer.findViewById(R.id.listview_foot_progress);

        mCicleListView.addFooterView(lvCicle_footer);// 添加底部视图 必须在setAdapter前
        mCicleListView.setAdapter(cAdapter);

        // 列表点击事件
        mCicleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// Position 0 and the footer row are skipped; any other tap only writes a log line.
            	if(position!=0&&view != lvCicle_footer){
            		Log.d(TAG, "mcicle list view on item click !!!");
            	}
            }

        });
        mCicleListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Forwarded first so the pull-to-refresh list keeps tracking scroll state even
                // when the load-more check below returns early.
                mCicleListView.onScrollStateChanged(view, scrollState);
                // 数据为空--不用继续下面代码了
                if (lvMembersData.isEmpty())
                    return;
                // 判断是否滚动到底部
                boolean scrollEnd = false;
                try {
                    // The end is reached when the footer is the last visible row; any exception
                    // from the position lookup counts as not at the end.
                    if (view.getPositionForView(lvCicle_footer) == view.getLastVisiblePosition())
                        scrollEnd = true;
                } catch (Exception e) {
                    scrollEnd = false;
                }
                int lvDataState = StringUtils.toInt(mCicleListView.getTag());
                // 1: 还有更多数据, 2: 加载中
                if (scrollEnd && lvDataState == 1) {
                    // Tag 2 is set before the thread starts, so later scroll events cannot start a
                    // second load of the same page.
                    mCicleListView.setTag(2);
                    lvCicle_foot_more.setText(R.string.load_ing);
                    lvNews_foot_progress.setVisibility(View.VISIBLE);
                    // The page number is the loaded count divided by the page size, rounded down,
                    // plus one; 45 loaded rows give 3.
                    int pageIndex = lvMembersData.size() / 20 + 1;
                    // Action 3 marks a load-more request; 2 is a pull refresh and 1 the first
                    // load.
                    loadCircleData(pageIndex, lvCicleHandler, 3);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mCicleListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
        mCicleListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            public void onRefresh() {
                // A pull refresh always reloads page 1, which also clears the rows loaded so far.
                loadCircleData(1, lvCicleHandler, 2);
            }
        });
    }

    /**
     * Fetches one page off the UI thread and reports back only through handler; pageIndex counts
     * from 1 and the page size is fixed at 20.
     */
    private void loadCircleData(final int pageIndex, final Handler handler, final int action) {
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                boolean isRefresh = false;
                if (action == 2 || action == 3)
                    isRefresh = true;
                try {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("page_index", pageIndex);
                    map.put("page_size", 20);
                    map.put("circle_id", circle.get_id());
                    List<Base> memberList = null;
                    // type 1 selects the new-members endpoint and any other value the full member
                    // list; both parse rows as Member through transList.
                    if (type == 1) {
                        memberList = ApiClient.getDataList(application, map, "circle/getCircleMembersNews",
                                Member.class, "transList");// 获取新成员列表
                    } else {
                        memberList = ApiClient.getDataList(application, map, "circle/getCircleMembers", Member.class,
                                "transList");// 获取成员列表
                    }
                    // On success what holds the row count and obj the list; on any exception what
                    // is -1 and obj the exception, so an empty page (0) stays distinct from a
                    // failure.
                    msg.what = memberList.size();
                    msg.obj = memberList;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                }
                // The clear is requested for page 1 even when the fetch failed, so a failed
                // refresh also empties the list.
                if (pageIndex == 1) {
                    clearOnUiThread(lvMembersData, cAdapter);
                }
                // arg1 carries the action that produced this message; arg2 is always 1 here.
                msg.arg1 = action;
                msg.arg2 = 1;
                handler.sendMessage(msg);
            }
        }.start();
    }

    // 初始化框架
    private void initFrameListViewData() {
        // 圈子列表处理
        lvCicleHandler = this.getLvHandler(mCicleListView, cAdapter, lvCicle_foot_more, lvNews_foot_progress, 20);
        // The handler must exist before this first load, since the worker thread sends to it; its
        // last argument, 20, matches the page size sent in each request.
        loadCircleData(1, lvCicleHandler, 1);
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... param) {
        // param[0] must be an Integer op code and, for the handled codes, param[1] a Member; the
        // whole array is passed on, so the helpers read the Member at index 1. For example, {11,
        // m} calls auditApplyJoin with deal type 1, and {12, m} with deal type 2.
        TbUser user = application.getLoginInfo();
        int optCode = (Integer) param[0];
        switch (optCode) {
        case 0://踢出圈子
            deleteMember(user, param);
            break;
        case 11://通过审核
            auditApplyJoin(user, 1, param);
            break;
        case 12://拒绝通过审核
            auditApplyJoin(user, 2, param);
            break;
        default:
            break;
        }

    }

    /**
     * 拒绝或通过加入圈子申请
     */
    protected void auditApplyJoin(TbUser user, int type, Object... param) {
        // Here type is the deal type sent as deal_type (1 approve, 2 reject), and it hides the
        // list-type field of the same name.
        Log.d(TAG, "start audi apply join ");
        Intent it = new Intent(this, LoadingActivity.class);
        Bundle mBundle = new Bundle();
        user.setTaskType(16);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("member_id", ((Member) param[1]).getMember_id());
        params.put("deal_type", type);
        // Code 16 serves as both the task id and the request code, so onActivityResult routes the
        // reply by it, expecting result code 1 with the member id in "result" or -1 with an
        // AppException in "error".
        Task task = new Task(16, params, 1, "circle/auditApplyJoin", Circle.class,
                "parseCheckCicleMember");
        mBundle.putSerializable("task", task);
        it.putExtras(mBundle);
        startActivityForResult(it, 16);
    }

    protected void deleteMember(TbUser user, Object... param) {
        Intent it = new Intent(this, LoadingActivity.class);
        Bundle mBundle = new Bundle();
        // Unlike the audit request, which starts from an empty map, this one builds on the shared
        // parameters from ApiClient.getShareParams before adding member_id.
        HashMap<String, Object> params = ApiClient.getShareParams(application);
        params.put("member_id", ((Member) param[1]).getMember_id());
        Task task = new Task(15, params, 1, "circle/deleteMember", Circle.class,
                "parseDeleteMember");
        mBundle.putSerializable("task", task);
        it.putExtras(mBundle);
        // Request code 15 pairs with the delete branch of onActivityResult.
        startActivityForResult(it, 15);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes other than 1 and -1, such as a cancelled LoadingActivity, end with no toast
        // and no list change.
        if (requestCode == 16) {
            if (resultCode == 1) {
                Toast.makeText(CircleMembersActivity.this, "处理成功", Toast.LENGTH_SHORT).show();
                String member_id = data.getStringExtra("result");
                // Drops only the first row whose member id equals the returned id and then
                // refreshes the adapter; nothing is reloaded from the server.
                for (int i = 0; i < lvMembersData.size(); i++) {
                    if (((Member) lvMembersData.get(i)).getMember_id().equals(member_id)) {
                        lvMembersData.remove(i);
                        break;
                    }
                }
                cAdapter.notifyDataSetChanged();
            } else if (resultCode == -1) {
                AppException ae = (AppException) data.getSerializableExtra("error");
                ae.makeToast(this);
            }
        } else if (requestCode == 15) {
            if (resultCode == 1) {
                Toast.makeText(CircleMembersActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                String member_id = data.getStringExtra("result");
                for (int i = 0; i < lvMembersData.size(); i++) {
                    if (((Member) lvMembersData.get(i)).getMember_id().equals(member_id)) {
                        lvMembersData.remove(i);
                        break;
                    }
                }
                lvMembersData.remove(new Member(member_id));
                cAdapter.notifyDataSetChanged();
            } else if (resultCode == -1) {
                AppException ae = (AppException) data.getSerializableExtra("error");
                ae.makeToast(this);
            }
        }
    }

    @Override
    public void onChange(List<Base> data) {
        super.onChange(data);
        // Appends each delivered page. Page-1 loads rely on the clear posted to the UI thread first.
        lvMembersData.addAll(data);
    };
}
