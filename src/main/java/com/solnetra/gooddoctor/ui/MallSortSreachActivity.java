/*
 * Searches mall goods by a typed keyword and lists them 20 per page in a pull-to-refresh list.
 * Pressing search stores the keyword in str, builds the list handler and fetches page 1. Pulling
 * down fetches page 1 again, and scrolling to the footer fetches the next page. Each fetch runs on
 * a new thread, calls the searchGoods API and posts the outcome to lvCicleHandler. onChange
 * appends the delivered rows to mList, which the adapter and the item clicks both read.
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
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.MallSortAdapter;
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
 * 商城关键词 商品搜索
 */
public class MallSortSreachActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Keyword input; its text is copied into str only when the search button is pressed.
     */
    private EditText mall_sort_search_main;
    private TextView search_now;
    private PullToRefreshListView help_listview;
    private MallSortAdapter adapter;
    /**
     * Backing list shared by the adapter, the click handler and the page arithmetic; rows are
     * added in onChange and cleared when page 1 is requested.
     */
    private List<Base> mList = new ArrayList<Base>();
    /**
     * Footer row placed after the results; it shows the load-more text and spinner, and its
     * position tells when the list has been scrolled to the end.
     */
    private View lvCicle_footer;
    private TextView lvCicle_foot_more;
    private ProgressBar lvNews_foot_progress;
    /**
     * Built by initFrameListViewData, so it is set only after a search or init() has run; every
     * fetch posts its Message here.
     */
    private Handler lvCicleHandler;
    private int lvCiclesSumData;
    /**
     * Keyword reused by pull refresh and load-more; empty until the first search.
     */
    private String str="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mall_sort_sreach);

        mall_sort_search_main = (EditText) findViewById(R.id.mall_sort_search_main);
        search_now = (TextView) findViewById(R.id.search_now);
        help_listview = (PullToRefreshListView) findViewById(R.id.help_listview);

        lvCicle_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
        lvCicle_foot_more = (TextView) lvCicle_footer.findViewById(R.id.listview_foot_more);
        lvNews_foot_progress = (ProgressBar) lvCicle_footer.findViewById(R.id.listview_foot_progress);
        adapter = new MallSortAdapter(this,mList);
        help_listview.addFooterView(lvCicle_footer);
        help_listview.setAdapter(adapter);
        help_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 and the footer open nothing; other positions are offset by one, so
                // position 3 opens mList.get(2).
                if(position == 0 || view == lvCicle_footer){
                }else{
                    Intent in_item = new Intent(MallSortSreachActivity.this,MallItemActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("position_object", (Serializable) mList.get(position-1));
                    in_item.putExtras(bundle);
                    startActivity(in_item);
                }

            }
        });
        help_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Forwards the state change to the list so its own scroll handling still runs.
                help_listview.onScrollStateChanged(view, scrollState);

                /* 数据为空--不用继续下面代码了 */
                if (mList.isEmpty())
                    return;

                /* 判断是否滚动到底部 */
                boolean scrollEnd = false;
                // The list counts as scrolled to the end when the footer is the last visible row;
                // if the lookup throws, scrollEnd stays false.
                try {
                    if (view.getPositionForView(lvCicle_footer) == view.getLastVisiblePosition())
                        scrollEnd = true;
                } catch (Exception e) {
                }

                // Tag 1 allows a load-more; setting it to 2 below stops another scroll stop from
                // starting a second load until the tag is set back to 1.
                int lvDataState = StringUtils.toInt(help_listview.getTag());
                if (scrollEnd && lvDataState == 1) {

                    /* 设置为加载状态 */
                    help_listview.setTag(2);
                    lvCicle_foot_more.setText(R.string.load_ing);
                    lvNews_foot_progress.setVisibility(View.VISIBLE);

                    // Action 3 marks a load-more in msg.arg1. The next page follows the rows shown,
                    // e.g. 20 rows ask for page 2.
                    loadCircleData(mList.size() / 20 + 1, lvCicleHandler,
                            3,str);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        /* 下拉到刷新事件 */
        help_listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 with action 2 and the last searched keyword.
                loadCircleData(1, lvCicleHandler,
                        2,str);
            }

        });

        search_now.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_now:

                // The text is taken as typed, so a keyword of only spaces has a length above 0 and
                // is searched.
                str = mall_sort_search_main.getText().toString();

                if(str.length()>0){
                    initFrameListViewData(str);
                }else{
                    Toast.makeText(this,"请输入关键词",Toast.LENGTH_SHORT).show();

                }
                break;
            default:break;
        }
    }

    private void initFrameListViewData(String str) {

        // A new handler is built for every search, with 20 as its page size to match page_size in
        // the request.
        lvCicleHandler = getLvHandler(help_listview, adapter, lvCicle_foot_more, lvNews_foot_progress, 20);
        loadCircleData(1, lvCicleHandler,
                1,str);
    }

    @Override
    public void init() {
        // Uses the current str, which is empty if no search has been made yet.
        initFrameListViewData(str);
    }

    @Override
    public void refresh(Object... param) {

    }

    @Override
    public void onChange(List<Base> data) {
        super.onChange(data);
        // Appends rather than replaces; page 1 results arrive in an empty list only because
        // loadCircleData cleared it first.
        mList.addAll(data);
        int count = mList.size();
    }


    /**
     * pageIndex starts at 1; action is 1 for a new search, 2 for pull refresh and 3 for load-more,
     * and it travels in msg.arg1.
     */
    private void loadCircleData(final int pageIndex, final Handler handler,final int action,final String str) {
        new Thread() {
            public void run() {

                Message msg = new Message();

                lvCiclesSumData = mList.size();

                if (action == 2) {
                } else if (action == 3) {
                }

                try {
                    HashMap<String, Object> param = new HashMap<String, Object>();

                    // City and class are fixed at 1 and 0 here, so only the key and the paging
                    // vary.
                    param.put("city_id",1);
                    param.put("class_id", 0);
                    param.put("key", str);//key
                    param.put("page_no", pageIndex);//分页参数-开始页=1
                    param.put("page_size", 20);//分页参数-每页数量=20
                    // Blocking network call, hence the worker thread; the getWordComm parser turns
                    // the response into MallAllModel rows.
                    List<MallAllModel> models = (List) ApiClient.getDataList(application,param, "Leasegoods/searchGoods", MallAllModel.class, "getWordComm");
                    // what carries the row count on success (0 when nothing matches) and -1 on any
                    // exception, with the exception in obj.
                    msg.what = models.size();
                    msg.obj = models;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                }
                // Page 1 clears the old rows before the message is sent, so a new search or
                // refresh replaces the list instead of extending it.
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
