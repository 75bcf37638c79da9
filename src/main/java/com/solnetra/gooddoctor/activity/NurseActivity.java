/*
 * Shows a ranked list of nurses for the city saved in preferences, with the ranking chosen by the
 * "type" intent extra and filtered by the "dn_type" extra. listType sets both the screen title and
 * the endpoint of the paged request. The MVCUltraHelper loader then hands each response to the
 * anonymous adapter, which parses it into the nurses list and stores the page info on the request.
 * Tapping a row opens NurseDetailActivity for that nurse's user id. The adapter is built in
 * initPresenters before initLoadingView gives it to the loader.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.ApiUrls;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.PagedRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.model.Nurse;
import com.solnetra.gooddoctor.model.NurseAll;
import com.solnetra.gooddoctor.util.PreferenceUtils;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCUltraHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NurseActivity extends BaseActivity {

    private TextView titleView;
    private PtrClassicFrameLayout ptrLayout;
    private ListView listView;

    private BaseListAdapter adapter;

    private MVCHelper<String> loader;
    private PagedRequest pageRequest;

    private NurseAll nurseAll;
    private List<Nurse> nurses = new ArrayList<>();

    /**
     * These defaults are replaced in onCreate by the preference value and the intent extras.
     */
    private int cityId = 1;
    private String dnType = "0";
    private int listType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse);
        listType = getIntent().getIntExtra("type", 0);
        // Falls back to city 1 when no city is stored; the cast expects the stored value to be an
        // int.
        cityId = (int) PreferenceUtils.get(appContext, "city_id", 1);
        dnType = getIntent().getStringExtra("dn_type");
        initPresenters();
        // initPresenters must come first so the adapter and ptrLayout exist when the loader is
        // built.
        initLoadingView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loader.destory();
    }

    private void initPresenters() {
        titleView = (TextView) findViewById(R.id.activity_title);
        listView = (ListView) findViewById(R.id.nurse_list);
        ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.nurse_ptr);

        // The header serves as both header view and UI handler; the 800 ms values set the minimum
        // refresh display time and the header close time.
        MaterialHeader header = new MaterialHeader(appContext);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, 15, 0, 15);
        header.setPtrFrameLayout(ptrLayout);
        ptrLayout.setLoadingMinTime(800);
        ptrLayout.setDurationToCloseHeader(800);
        ptrLayout.setHeaderView(header);
        ptrLayout.addPtrUIHandler(header);

        // 1 is the income ranking, 2 the good-review ranking and 3 the newcomer ranking; the same
        // numbers choose the endpoint in initLoadingView.
        switch(listType) {
            case 1:
                titleView.setText("收入榜");
                break;
            case 2:
                titleView.setText("好评榜");
                break;
            case 3:
                titleView.setText("新人榜");
                break;
        }

        adapter = new BaseListAdapter(this, R.layout.item_nurse, nurses) {

            @Override
            public void convert(ViewHolder holder, Object item) {
                bindNurse(holder, (Nurse) item);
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

            // A refresh clears the list and attaches the adapter, which happens only here; later
            // pages are appended to nurses.
            public void loadData(String data, boolean isRefresh) {
                if(isRefresh) {
                    nurses.clear();
                    listView.setAdapter(adapter);
                }
                nurseAll = NurseAll.getAll(data);
                nurses.addAll(nurseAll.getList());
                // Stores the response's page info on pageRequest, the loader's data source for the
                // following loads.
                pageRequest.setPage(nurseAll.getPage_info());
                adapter.notifyDataSetChanged();
            }

            public void bindNurse(ViewHolder holder, Nurse nurse) {
                holder.setImageUrl(R.id.nurse_img, ApiUrls.buildHeaderImageUrl(nurse.getUser_id()), 50, 50);
                holder.setText(R.id.nurse_name, nurse.getReal_name());
                holder.setText(R.id.nurse_gender, nurse.getUser_sex());
                holder.setText(R.id.nurse_age, nurse.getAge() + "岁");
                holder.setText(R.id.nurse_hospital, nurse.getLicence_no());
                holder.setText(R.id.nurse_department, nurse.getDepart_name());
                // Appending to "" turns the int counts into strings for setText.
                holder.setText(R.id.nurse_service_times, nurse.getService_times() + "");
                holder.setText(R.id.nurse_evalue_num, nurse.getService_good_vote() + "");
                holder.setText(R.id.nurse_title, nurse.getProfession_title());
                // without any service yet the rating shows full stars
                if (nurse.getService_times() == 0) {
                    holder.setRating(R.id.nurse_rating, 5.0f);
                } else {
                    // The float casts keep the ratio from truncating: 8 good votes over 10
                    // services gives 0.8 times 5, or 4.0 stars, whereas integer division would
                    // give 0.
                    holder.setRating(R.id.nurse_rating, (float)nurse.getService_good_vote()/(float)nurse.getService_times() * 5);
                }
            }

        };

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NurseActivity.this, NurseDetailActivity.class);
                intent.putExtra("from", 0);
                // position indexes nurses directly, which matches the adapter rows because no
                // header views are added to this list.
                intent.putExtra("doc_id", nurses.get(position).getUser_id());
                startActivity(intent);
            }
        });
    }

    private void initLoadingView() {
        // Every value is a string; dn_type is passed on exactly as it came from the intent.
        Map map = new HashMap<>();
        map.put("city_id", cityId + "");
        map.put("page_no", "1");
        map.put("page_size", "20");
        map.put("dn_type", dnType);
        // The ranking type picks the endpoint, and all three share the same city, paging and
        // dn_type parameters.
        switch (listType) {
            case 1:
                pageRequest = new PagedRequest(new RequestData("doctor/getDocByMoney", map, 0), appContext);
                break;
            case 2:
                pageRequest = new PagedRequest(new RequestData("doctor/getDocByComment", map, 0), appContext);
                break;
            case 3:
                pageRequest = new PagedRequest(new RequestData("doctor/getDocByRegtime", map, 0), appContext);
                break;
        }
        loader = new MVCUltraHelper<>(ptrLayout);
        loader.setDataSource(pageRequest);
        loader.setAdapter(adapter);
        loader.refresh();
    }

    @Override
    public void dispatch(Object... args) {

    }

}
