/*
 * Lists mall goods that match a keyword, city and class passed in through the launching Intent, 20
 * per page in a pull-to-refresh list. init() fetches page 1 for the keyword. Pulling down fetches
 * page 1 again, and scrolling to the footer fetches the next page. Each fetch runs on a worker
 * thread against the searchGoods API and posts its result to lvCicleHandler. onChange appends the
 * delivered rows to mList, which the adapter and the item clicks read.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.MallSreachWordAdapter;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.MallAllModel;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.widget.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商城根据关键词 商品搜索
 */
public class MallSortSreachCommodActivity extends BaseActivity {

    private TextView titlename_comm;
    private MallSreachWordAdapter adapter;
    private PullToRefreshListView help_listview;
    private List<Base> mList = new ArrayList<Base>();
    private View lvCicle_footer;
    private TextView lvCicle_foot_more;
    private ProgressBar lvNews_foot_progress;
    private Handler lvCicleHandler;
    private int lvCiclesSumData;
    /**
     * Keyword from the "key_name" extra; it is shown as the title and sent as key on every
     * request.
     */
    private String key_name = "";
    /**
     * city_id and class_id fall back to 0 when the Intent lacks them.
     */
    private int city_id;
    private int class_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mall_sort_sreach_comm);


        titlename_comm = (TextView) findViewById(R.id.titlename_comm);
        help_listview = (PullToRefreshListView) findViewById(R.id.help_listview);

        lvCicle_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
        lvCicle_foot_more = (TextView) lvCicle_footer.findViewById(R.id.listview_foot_more);
        lvNews_foot_progress = (ProgressBar) lvCicle_footer.findViewById(R.id.listview_foot_progress);
        key_name = getIntent().getStringExtra("key_name");
        city_id = getIntent().getIntExtra("city_id", 0);
        class_id = getIntent().getIntExtra("class_id", 0);
        titlename_comm.setText(key_name);

        adapter = new MallSreachWordAdapter(this, mList);
        help_listview.addFooterView(lvCicle_footer);
        help_listview.setAdapter(adapter);
        help_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 and the footer are ignored; any other position p opens mList.get(p -
                // 1) in MallItemActivity.
                if (position == 0 || view == lvCicle_footer) {

                } else {
                    Intent in_item = new Intent(MallSortSreachCommodActivity.this, MallItemActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("position_object", (Serializable) mList.get(position - 1));
                    in_item.putExtras(bundle);
                    startActivity(in_item);
                }


            }
        });

        help_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Forwards the state change so the list's own scroll handling still runs.
                help_listview.onScrollStateChanged(view, scrollState);

                /* 数据为空--不用继续下面代码了 */
                if (mList.isEmpty())
                    return;

                /* 判断是否滚动到底部 */
                boolean scrollEnd = false;
                try {
                    // The footer being the last visible row marks the end of the list; if the
                    // lookup throws, scrollEnd stays false.
                    if (view.getPositionForView(lvCicle_footer) == view.getLastVisiblePosition())
                        scrollEnd = true;
                } catch (Exception e) {
                }

                // Only tag 1 starts a load; it becomes 2 here, so further scroll stops do nothing
                // until the tag is set back to 1.
                int lvDataState = StringUtils.toInt(help_listview.getTag());
                if (scrollEnd && lvDataState == 1) {

                    /* 设置为加载状态 */
                    help_listview.setTag(2);
                    lvCicle_foot_more.setText(R.string.load_ing);
                    lvNews_foot_progress.setVisibility(View.VISIBLE);

                    // Action 3 marks a load-more; the next page follows the rows shown, e.g. 20 rows
                    // ask for page 2.
                    loadCircleData(mList.size() / 20 + 1, lvCicleHandler,
                            3, key_name, city_id, class_id);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Passes scroll progress on to the list so its own handling sees every scroll.
                help_listview.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

            }
        });
        /* 下拉到刷新事件 */
        help_listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull refresh asks for page 1 again with action 2 and the same keyword, city and
                // class.
                loadCircleData(1, lvCicleHandler,
                        2, key_name, city_id, class_id);
            }

        });
    }


    private void initFrameListViewData(String str) {

        // The handler is created here, with 20 as its page size to match page_size in the request.
        lvCicleHandler = getLvHandler(help_listview, adapter, lvCicle_foot_more, lvNews_foot_progress, 20);
        loadCircleData(1, lvCicleHandler,
                1, str, city_id, class_id);
    }

    @Override
    public void init() {
        // Loads page 1 for the keyword from the Intent; this screen starts no other search.
        initFrameListViewData(key_name);
    }

    @Override
    public void refresh(Object... param) {


    }

    @Override
    public void onChange(List<Base> data) {
        super.onChange(data);
        // Appends the delivered rows; a first page lands in an empty list because page 1 requests
        // clear it beforehand.
        mList.addAll(data);
        int count = mList.size();
    }


    /**
     * pageIndex starts at 1; action is 1 for the first load, 2 for refresh and 3 for load-more,
     * and it is passed on in msg.arg1.
     */
    private void loadCircleData(final int pageIndex, final Handler handler, final int action, final String str, final int city_id, final int class_id) {
        new Thread() {
            public void run() {
                Message msg = new Message();

                lvCiclesSumData = mList.size();

                if (action == 2) {
                } else if (action == 3) {
                }

                try {
                    HashMap<String, Object> param = new HashMap<String, Object>();

                    // The Intent's city and class filters go with every page request.
                    param.put("city_id", city_id);
                    param.put("class_id", class_id);
                    param.put("key", str);//key
                    param.put("page_no", pageIndex);//分页参数-开始页=1
                    param.put("page_size", 20);//分页参数-每页数量=20
                    List<MallAllModel> models = (List) ApiClient.getDataList(application, param, "Leasegoods/searchGoods", MallAllModel.class, "getWordComm");
                    // what holds the number of rows returned, or -1 when the call or parsing
                    // throws, with the exception kept in obj.
                    msg.what = models.size();
                    msg.obj = models;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                }
                // Clearing on page 1 before the message is sent makes a refresh replace the rows
                // instead of appending a duplicate first page.
                if (pageIndex == 1) {
                    clearOnUiThread(mList, adapter);// 先清除原有数据
                }
                msg.arg1 = action;
                msg.arg2 = 1;
                handler.sendMessage(msg);
            }
        }.start();
    }


}
