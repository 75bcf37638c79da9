/*
 * Shows the user's followed doctors in a pull-to-refresh list that loads 20 rows per page. Loading
 * starts in onCreate with page 1. It continues either from a pull-down, which reloads page 1, or
 * from scrolling the footer into view, which loads the next page. Each load runs on a worker
 * thread and posts a Message to the handler built by getLvHandler, while onChange appends the
 * delivered rows to list. The list view's tag holds the paging state that the scroll listener
 * reads and sets.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.DoctorHelpAdapter;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.Doctor;
import com.solnetra.gooddoctor.model.DoctorHelp;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收藏的医生页面
 */
public class MyCollectDoctor extends BaseActivity {
    private BaseAdapter listAdapter;
    private View lvFooter;
    private TextView lvFootMore;
    private ProgressBar lvFootProgress;
    private PullToRefreshListView mListView;
    private Handler lvHandler;
    /**
     * Backing rows shared by the adapter, the click listener, the page-number calculation and
     * onChange; page-1 loads clear it, and every other load appends to it.
     */
    private List<Base> list = new ArrayList<Base>();
    String symtom_id = "";
    String area_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycollectdoctor);

        initListView();
        initFrameListViewData();
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... param) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initListView() {
        // The adapter is built around this same list instance, so changes to list appear once the
        // adapter is notified.
        listAdapter = new DoctorHelpAdapter(application, this, list, 1);
        lvFooter = getLayoutInflater().inflate(R.layout.listview_footer, null);
        lvFootMore = (TextView) lvFooter.findViewById(R.id.listview_foot_more);
        lvFootProgress = (ProgressBar)lvFooter.findViewById(R.id.listview_foot_progress);
        mListView = (PullToRefreshListView) findViewById(R.id.doctor_lv);
        mListView.addFooterView(lvFooter);// 添加底部视图  必须在setAdapter前
        mListView.setAdapter(listAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the pull-to-refresh header and the footer has a position of its
                // own, so neither maps to a row in list.
                if (position == 0 || view == lvFooter)
                    return;

                // Shifts by one for the header: tapping position 3 opens list index 2.
                DoctorHelp dh = (DoctorHelp) list.get(position-1);
                Intent it = new Intent(MyCollectDoctor.this, RecommendDetailActivity.class);
                it.putExtra("evalue_id", ((Doctor) dh).getEvalue_id());
                startActivity(it);
                Log.d("PageDoctorActivity", "mcicle list view on item click !!!");
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mListView.onScrollStateChanged(view, scrollState);

                // With no rows loaded there is no page to continue from, so reaching the footer
                // starts nothing.
                if (list.isEmpty()) {
                    Log.d("shan" , "list == " + list.size());
                    return;
                }
                boolean scrollEnd = false;

                try {
                    // The footer being the last visible item means the user reached the bottom; if
                    // the position lookup throws, the bottom counts as not reached.
                    if (view.getPositionForView(lvFooter) == view.getLastVisiblePosition()) {
                        scrollEnd = true;
                        Log.d("shan", "scroll end == true");
                    }
                } catch (Exception e) {
                    Log.d("shan" , "scroll end == false");
                    scrollEnd = false;
                }

                int lvDataState = StringUtils.toInt(mListView.getTag());
                Log.d("shan", "lvDataState////////////////"+lvDataState);
                // 1: 还有更多数据, 2: 正在加载
                if (scrollEnd && lvDataState == 1) {
                    // Setting state 2 before the request starts keeps later scroll events from
                    // starting a second load while this one is in flight.
                    mListView.setTag(2);
                    lvFootMore.setText(R.string.load_ing);
                    lvFootProgress.setVisibility(View.VISIBLE);
                    // 当前pageIndex
                    int pageIndex = list.size()/20+1;
                    // The page number comes from the rows already held at 20 per page: with 40
                    // rows, 40/20+1 = 3. Action 3 marks the load as a load-more.
                    loadData(pageIndex, lvHandler,
                            3);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                mListView.onScroll(view, firstVisibleItem, visibleItemCount,
                        totalItemCount);
            }
        });
        mListView
                .setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Pull-down always asks for page 1 with action 2, so loadData also clears
                        // list for it.
                        loadData(1, lvHandler, 2);
                    }
                });


    }

    private void initFrameListViewData() {
        // The handler is built here, after initListView has created the view, adapter and footer
        // it receives, and before the first load, because loadData posts to it.
        lvHandler = this.getLvHandler(mListView, listAdapter, lvFootMore, lvFootProgress, 20);
        loadData(1, lvHandler, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }




    // action: 1 初始化, 2 下拉刷新, 3 滚动加载更多
    private void loadData(final int pageIndex, final Handler handler, final int action) {
        new Thread() {
            public void run() {
                // msg.what carries the row count, or -1 on failure, and msg.obj carries the rows
                // or the exception, so the handler can tell an empty page from an error.
                Message msg = new Message();
                try {
                    HashMap<String, Object> params = ApiClient.getShareParams(application);
                    params.put("page_number", pageIndex);
                    // Must stay 20 to match the size given to getLvHandler and the divisor used
                    // for the next page number.
                    params.put("page_size", 20);
                    List<Base> listtemp = ApiClient.getDataList(application,
                            params, "doctor/getMyFollowDoctorList", DoctorHelp.class, "transListDoctor");

                    msg.what = listtemp.size();
                    msg.obj = listtemp;

                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                }
                // A first-page result replaces the rows instead of adding to them; clearOnUiThread
                // is called before the message is sent.
                if (pageIndex == 1) {
                    clearOnUiThread(list, listAdapter);
                }
                msg.arg1 = action;
                // arg1 tells the handler which of the three actions produced this result.
                msg.arg2 = 1;
                handler.sendMessage(msg);
            }
        }.start();
    }

    @Override
    public void onChange(final List<Base> data) {
        super.onChange(data);
        // New rows are appended after the base handling, so pages build up in load order.
        list.addAll(data);
    }
}
