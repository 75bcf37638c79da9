/*
 * Shows a product's reviews in a list with pull-down refresh and pull-up paging. loadData fetches
 * one page of 20 on a background thread through ApiClient, stores the parsed MallEvalue in a field
 * and posts what 45 on success, or -1 with the exception on failure. The handler built in onCreate
 * then updates the shared list, the adapter and the spinner. page_no, set when a request starts,
 * tells the handler whether to replace the list (page 1) or append to it, and loadMore reads the
 * paging fields of the last MallEvalue to choose the next page.
 */
package com.solnetra.gooddoctor.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.MallItemPingJiaAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.MallAllModel;
import com.solnetra.gooddoctor.model.MallEvalue;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.swipe.SwipyRefreshLayout;
import com.solnetra.gooddoctor.swipe.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 评价界面
 */
public class MallItemPingJiaActivity extends BaseActivity {

    private SwipyRefreshLayout swipeRefreshLayout;
    private ListView mall_evalue_listview;//评价
    private MallItemPingJiaAdapter adapter;
    /**
     * The same list object backs the adapter, so the handler changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<Base> list = new ArrayList<Base>();
    /**
     * Written by the worker thread just before it posts what 45; read by the handler and by
     * loadMore.
     */
    private MallEvalue mallEvalue;

    private MallAllModel mall = null;
    /**
     * Page of the most recent request; 1 makes the handler clear the list first.
     */
    private int page_no = 1;
    private TextView no_sms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_item_pingjia);
        mall = (MallAllModel) getIntent().getExtras().getSerializable("object");
        initView();
        // Shows the spinner for the first load; the handler hides it on both success and failure.
        swipeRefreshLayout.setRefreshing(true);
        // Must be assigned before loadData, because the worker thread posts its result through
        // requsetHandler.
        requsetHandler = new MyHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case -1:
                        ((AppException) msg.obj).makeToast(MallItemPingJiaActivity.this.application);
                        swipeRefreshLayout.setRefreshing(false);
                        break;
                    case 45:
                        // Only page 1 clears the list and sets the empty text: a first page with 0
                        // reviews shows no_sms, and later pages never change it.
                        if (page_no == 1) {
                            if (list != null) {
                                list.clear();
                            }
                            if (mallEvalue.getList().size() == 0) {
                                no_sms.setVisibility(View.VISIBLE);
                            } else {
                                no_sms.setVisibility(View.GONE);
                            }
                        }
                        // Pages after the first are appended, so page 2 adds its reviews below
                        // page 1.
                        list.addAll(mallEvalue.getList());
                        adapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);
                        break;
                }
            }
        };
        loadData(1);
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... param) {

    }

    private void initView() {
        swipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.mall_evalue_swipe);
        no_sms = (TextView) findViewById(R.id.no_sms);
        mall_evalue_listview = (ListView) findViewById(R.id.mall_evalue_listview);
        adapter = new MallItemPingJiaAdapter(this, list);
        mall_evalue_listview.setAdapter(adapter);
        //下拉刷新，上拉加载
        swipeRefreshLayout.setColorSchemeResources(R.color.gooddoctor_color_orange);
        swipeRefreshLayout.setSize(1);
        swipeRefreshLayout.setProgressBackgroundColor(getResources().getColor(R.color.white));
        swipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Pulling down always reloads from page 1; pulling up asks loadMore for the next
                // page.
                if (direction == SwipyRefreshLayoutDirection.TOP) {

                    loadData(1);

                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    loadMore();
                }
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void loadData(final int pageIndex) {
        // Set on the calling thread before the request starts, so the handler sees the page that
        // was asked for.
        page_no = pageIndex;
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    HashMap map = new HashMap();
                    // The request sends the goods id, the model's id as area_id, the page number
                    // and a fixed page size of 20.
                    map.put("goods_id", mall.getGoods_id());
                    map.put("area_id", mall.getId());
                    map.put("page_no", pageIndex);
                    map.put("page_size", 20);
                    mallEvalue = (MallEvalue) ApiClient.requestBeanData(application,
                            map, "Leasegoods/getGoodsCom", MallEvalue.class, "getDetail");

                    msg.what = 45;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -1;
                    msg.obj = e;
                }
                // Sent in both branches, so the spinner is always stopped once the request
                // finishes.
                requsetHandler.sendMessage(msg);
            }
        }.start();
    }

    private void loadMore() {
        // This only stops the spinner until a first page has loaded. For example, page_no 2 of page_total 3
        // loads page 3, while being on the last page only stops the spinner.
        if (mallEvalue != null) {
            if (mallEvalue.getPage_no() < mallEvalue.getPage_total()) {
                loadData(mallEvalue.getPage_no() + 1);
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
