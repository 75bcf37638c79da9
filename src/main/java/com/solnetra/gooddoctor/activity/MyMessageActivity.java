/*
 * Lists the user's notifications in a pull-to-refresh list paged from "Umeng/getUmengList", 20 per
 * page. onCreate first builds the views and the anonymous adapter, then creates the paged request
 * and the MVCUltraHelper loader that needs that adapter. Each response string reaches the
 * adapter's notifyDataChanged, which parses it into the messages list the adapter shows and writes
 * the page info back onto the request. onDestroy releases the loader.
 */
package com.solnetra.gooddoctor.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.PagedRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.model.MyMessage;
import com.solnetra.gooddoctor.model.MyMessageAll;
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

public class MyMessageActivity extends BaseActivity {

    private TextView titleView;
    private PtrClassicFrameLayout ptrLayout;
    private ListView listView;

    private BaseListAdapter adapter;

    private MVCHelper<String> loader;
    private PagedRequest pageRequest;

    private MyMessageAll messageAll;
    private List<MyMessage> messages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        // Order matters here: initLoadingView passes the adapter and ptrLayout made in
        // initPresenters to the loader.
        initPresenters();
        initLoadingView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loader.destory();
    }

    private void initPresenters() {
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText("所有通知");
        listView = (ListView) findViewById(R.id.my_message_list);
        ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.my_message_ptr);

        // Registering the header as both the header view and a UI handler lets it follow pull and
        // refresh states; the 800 ms settings set the minimum refresh display time and the header
        // close time.
        MaterialHeader header = new MaterialHeader(appContext);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, 15, 0, 15);
        header.setPtrFrameLayout(ptrLayout);
        ptrLayout.setLoadingMinTime(800);
        ptrLayout.setDurationToCloseHeader(800);
        ptrLayout.setHeaderView(header);
        ptrLayout.addPtrUIHandler(header);

        // The adapter reads messages by reference, so loadData updates the screen by changing that
        // list and then notifying the adapter.
        adapter = new BaseListAdapter(this, R.layout.item_my_message, messages) {

            @Override
            public void convert(ViewHolder holder, Object item) {
                bindMessage(holder, (MyMessage) item);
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
                return "";
            }

            public void loadData(String data, boolean isRefresh) {
                // A refresh starts the list over; the adapter is attached to the ListView only
                // here, so nothing is shown before the first refresh result.
                if(isRefresh) {
                    messages.clear();
                    listView.setAdapter(adapter);
                }
                messageAll = MyMessageAll.getAll(data);
                messages.addAll(messageAll.getList());
                // The page info from the response goes onto pageRequest, which is also the
                // loader's data source for the following loads.
                pageRequest.setPage(messageAll.getPage_info());
                adapter.notifyDataSetChanged();
            }

            public void bindMessage(ViewHolder holder, MyMessage message) {
                holder.setText(R.id.my_message_content, message.getInfo());
                // add_time is parsed at minute precision and then shown as a time relative to now.
                holder.setText(R.id.my_message_time, CommonUtils.formatRelativeTime(CommonUtils.parseDateTimeMinute(message.getAdd_time())));
            }

        };
    }

    private void initLoadingView() {
        Map<String, String> map = new HashMap<>();
        map.put("page_no", "1");
        // Loading starts at page 1, 20 messages per page.
        map.put("page_size", "20");

        pageRequest = new PagedRequest(new RequestData("Umeng/getUmengList", map, 0), appContext);
        loader = new MVCUltraHelper<>(ptrLayout);
        loader.setDataSource(pageRequest);
        loader.setAdapter(adapter);
        loader.refresh();
    }

    @Override
    public void dispatch(Object... args) {

    }

}
