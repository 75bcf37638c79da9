/*
 * Shows the user's collected articles in a pull-to-refresh list that loads pages from the
 * "Pusharticle/myCollectList" endpoint. onCreate first builds the views and the anonymous list
 * adapter, then creates the paged request and the MVCUltraHelper loader, so the adapter exists
 * before the loader is given it. Each response string reaches the adapter's notifyDataChanged,
 * which parses it into the articles list the adapter reads and stores the page info on the same
 * request object. onDestroy releases the loader.
 */
package com.solnetra.gooddoctor.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.PagedRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.model.Article;
import com.solnetra.gooddoctor.model.ArticleAll;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCUltraHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectActivity extends BaseActivity {

    private PtrClassicFrameLayout ptrLayout;
    private ListView listView;

    private BaseListAdapter adapter;

    private MVCHelper<String> loader;
    private PagedRequest pageRequest;

    private ArticleAll articleAll;
    private List<Article> articles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        // initPresenters has to run first because initLoadingView hands the adapter and ptrLayout
        // created there to the loader.
        initPresenters();
        initLoadingView();
    }

    private void initPresenters() {
        ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.my_collect_list_ptr);
        listView = (ListView) findViewById(R.id.my_collect_list);

        // The header is set as the header view and also added as a UI handler so it follows pull
        // and refresh states; the 800 ms values keep the refresh indicator up at least that long
        // and set how long the header takes to close.
        MaterialHeader header = new MaterialHeader(appContext);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, 15, 0, 15);
        header.setPtrFrameLayout(ptrLayout);
        ptrLayout.setLoadingMinTime(800);
        ptrLayout.setDurationToCloseHeader(800);
        ptrLayout.setHeaderView(header);
        ptrLayout.addPtrUIHandler(header);

        // The adapter holds the articles list by reference, so loadData changes what is shown by
        // editing that list and then calling notifyDataSetChanged.
        adapter = new BaseListAdapter(this, R.layout.item_health, articles) {

            @Override
            public void convert(ViewHolder holder, Object item) {
                bindArticle(holder, (Article) item);
            }

            @Override
            public void notifyDataChanged(Object extra, boolean isRefresh) {
                loadData((String) extra, isRefresh);
            }

            @Override
            public Object getData() {
                return getEmptyText();
            }

            public String getEmptyText() {
                return null;
            }

            public void loadData(String data, boolean isRefresh) {
                // A refresh replaces the list instead of appending to it; the adapter is attached
                // to the ListView only here, so the list stays empty until the first refresh
                // response arrives.
                if(isRefresh) {
                    articles.clear();
                    listView.setAdapter(adapter);
                }
                articleAll = ArticleAll.getAll(data);
                articles.addAll(articleAll.getList());
                // Stores the response's page info on pageRequest, the same object the loader uses
                // as its data source for later loads.
                pageRequest.setPage(articleAll.getPage());
                adapter.notifyDataSetChanged();
            }

            public void bindArticle(ViewHolder holder, Article article) {
                holder.setImageUrl(R.id.health_img, article.getHead_img(), 340, 135);
                holder.setText(R.id.health_content, article.getThumb_info());
                // add_time is parsed at minute precision and then shown relative to the current
                // time.
                holder.setText(R.id.health_time, CommonUtils.formatRelativeTime(CommonUtils.parseDateTimeMinute(article.getAdd_time())));
            }

        };
    }

    private void initLoadingView() {
        Map<String, String> map = new HashMap<>();
        // Requests start at page 1 with 10 articles per page.
        map.put("page_no", "1");
        map.put("page_size", "10");

        pageRequest = new PagedRequest(new RequestData("Pusharticle/myCollectList", map, 0), appContext);
        loader = new MVCUltraHelper<>(ptrLayout);
        loader.setDataSource(pageRequest);
        loader.setAdapter(adapter);
        loader.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loader.destory();
    }

    @Override
    public void dispatch(Object... args) {

    }

}
