/*
 * Shows three horizontal strips of up to five nurses each, filled from the getDocByMoney,
 * getDocByComment and getDocByRegtime endpoints for the city stored in preferences and the dn_type
 * passed in the arguments. onCreateView sends all three requests through one TaskHelper, and the
 * shared nurseCallback tells the responses apart by the type code each request carries: 52, 50 or
 * 51. On success it refills the matching list and builds and attaches a new adapter for it.
 * Tapping an item opens NurseDetailActivity for that nurse, and each "more" link opens
 * NurseActivity with type 1, 2 or 3 and the same dn_type.
 */
package com.solnetra.gooddoctor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.activity.NurseActivity;
import com.solnetra.gooddoctor.activity.NurseDetailActivity;
import com.solnetra.gooddoctor.adapter.RecyclerMultiTypeSupport;
import com.solnetra.gooddoctor.adapter.OnItemClickListener;
import com.solnetra.gooddoctor.adapter.RecyclerMultiCommonAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.ApiUrls;
import com.solnetra.gooddoctor.base.BaseFragment;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.model.Nurse;
import com.solnetra.gooddoctor.model.NurseAll;
import com.solnetra.gooddoctor.util.PreferenceUtils;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;
import com.shizhefei.task.TaskHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeRankFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private RecyclerView incomeRv, goodRv, newRv;
    private RecyclerMultiCommonAdapter incomeAdapter, goodAdapter, newAdapter;
    private TaskHelper<Object> nurseLoader;
    private TextView moreIncome, moreGood, moreNew;
    /**
     * Default 1; onCreateView overwrites it with the stored city_id, which falls back to 1 when
     * nothing is stored.
     */
    private int cityId = 1;
    /**
     * Shared by all three adapters, so every strip picks its item layouts the same way.
     */
    private RecyclerMultiTypeSupport itemTypeProvider;
    /**
     * Each of these lists belongs to one strip; its adapter renders it and its click handler
     * indexes into it by position.
     */
    private List<Nurse> incomeList = new ArrayList<>();
    private List<Nurse> goodList = new ArrayList<>();
    private List<Nurse> newList = new ArrayList<>();
    /**
     * Stays "0" when the fragment has no arguments; sent as dn_type in every request and forwarded
     * to NurseActivity.
     */
    private String dnType = "0";

    /**
     * Storing dn_type in the arguments bundle lets the value survive when the system recreates the
     * fragment.
     */
    public static HomeRankFragment newInstance(String dn_type) {
        HomeRankFragment rankFragment = new HomeRankFragment();
        Bundle bundle=new Bundle();
        bundle.putString("dn_type",dn_type);
        rankFragment.setArguments(bundle);
        return rankFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If arguments exist but lack the key, getString returns null and that null becomes
            // the dn_type sent with the requests.
            dnType = getArguments().getString("dn_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_rank, container, false);
        nurseLoader = new TaskHelper<>();
        // The cast needs the stored city_id to be an Integer.
        cityId = (int) PreferenceUtils.get(appContext, "city_id", 1);
        // Views and itemTypeProvider are set up before the requests go out, since the callback
        // uses both when a response arrives.
        initViews();
        requestIncome();
        requestGood();
        requestNew();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The task helper is destroyed together with the view because its callback sets adapters
        // on this view's RecyclerViews.
        if (nurseLoader != null) {
            nurseLoader.destroy();
        }
        super.onDestroyView();
    }

    private void initViews() {
        incomeRv = (RecyclerView) rootView.findViewById(R.id.home_rank_income_rv);
        goodRv = (RecyclerView) rootView.findViewById(R.id.home_rank_good_rv);
        newRv = (RecyclerView) rootView.findViewById(R.id.home_rank_new_rv);
        moreIncome = (TextView) rootView.findViewById(R.id.home_rank_income_more);
        moreGood = (TextView) rootView.findViewById(R.id.home_rank_good_more);
        moreNew = (TextView) rootView.findViewById(R.id.home_rank_new_more);
        // A staggered grid with one span in horizontal orientation gives a single row that scrolls
        // sideways.
        incomeRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        goodRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        newRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        moreIncome.setOnClickListener(this);
        moreGood.setOnClickListener(this);
        moreNew.setOnClickListener(this);

        // The view type is the position itself, so only positions 0, 1 and 2 get their own
        // layouts; for example position 4 has type 4, matches no case and keeps item_rank_other.
        itemTypeProvider = new RecyclerMultiTypeSupport<Nurse>() {
            @Override
            public int getLayoutId(int viewType) {
                int layoutId = R.layout.item_rank_other;
                switch (viewType) {
                    case 0:
                        layoutId = R.layout.item_rank_0;
                        break;
                    case 1:
                        layoutId = R.layout.item_rank_1;
                        break;
                    case 2:
                        layoutId = R.layout.item_rank_2;
                        break;
                }
                return layoutId;
            }

            @Override
            public int getItemViewType(int position, Nurse nurseHomeResp) {
                return position;
            }
        };
    }

    /**
     * Page 1 with size 5, so the strip shows only the first five entries; the full list is behind
     * the "more" link. Type code 52 is what nurseCallback switches on to route this response to
     * incomeList and incomeRv.
     */
    private void requestIncome() {
        Map<String, String> params = new HashMap<>();
        params.put("city_id", cityId + "");
        params.put("page_no", "1");
        params.put("page_size", "5");
        params.put("dn_type", dnType);
        RequestData requestData = new RequestData("doctor/getDocByMoney", params, 52, 0);
        nurseLoader.execute(new ApiRequest(requestData, appContext), nurseCallback);
    }

    /**
     * Same parameters as requestIncome; type code 50 routes the response to goodList and goodRv.
     */
    private void requestGood() {
        Map<String, String> params = new HashMap<>();
        params.put("city_id", cityId+"");
        params.put("page_no", "1");
        params.put("page_size", "5");
        params.put("dn_type", dnType);
        RequestData requestData = new RequestData("doctor/getDocByComment", params, 50, 0);
        nurseLoader.execute(new ApiRequest(requestData, appContext), nurseCallback);
    }

    /**
     * Same parameters again; type code 51 routes the response to newList and newRv.
     */
    private void requestNew() {
        Map<String, String> params = new HashMap<>();
        params.put("city_id", cityId+"");
        params.put("page_no", "1");
        params.put("page_size", "5");
        params.put("dn_type", dnType);
        RequestData requestData = new RequestData("doctor/getDocByRegtime", params, 51, 0);
        nurseLoader.execute(new ApiRequest(requestData, appContext), nurseCallback);
    }

    /**
     * The type extra is 1 for the income strip, 2 for the good strip and 3 for the new strip.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.home_rank_income_more:
                intent = new Intent(activity, NurseActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("dn_type", dnType);
                startActivity(intent);
                break;
            case R.id.home_rank_good_more:
                intent = new Intent(activity, NurseActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("dn_type", dnType);
                startActivity(intent);
                break;
            case R.id.home_rank_new_more:
                intent = new Intent(activity, NurseActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("dn_type", dnType);
                startActivity(intent);
                break;
        }
    }

    /**
     * Each response touches only the list, adapter and RecyclerView chosen by its type code, so
     * the order in which the three responses arrive does not change the result.
     */
    private ICallback<String> nurseCallback = new ICallback<String>() {
        @Override
        public void onPreExecute(Object requester) {
        }

        @Override
        public void onPostExecute(Object requester, Code state, Exception error, String response) {
            ApiRequest apiRequest = (ApiRequest) requester;
            switch (state) {
                // On failure the strip keeps what it showed before and only a short toast with the
                // error message appears.
                case EXCEPTION:
                    ToastUtils.showShortText(appContext, error.getMessage());
                    break;
                case SUCCESS:
                    // 按请求码区分三个排行榜
                    switch (apiRequest.getParams().getType()) {
                        case 52:
                            // Clearing and refilling keeps the same list object that the click
                            // handler below reads from.
                            incomeList.clear();
                            NurseAll nurseAll52 = NurseAll.getAll(response);
                            incomeList.addAll(nurseAll52.getList());
                            // A new adapter is built over incomeList and attached on every
                            // successful response, so the strip shows the new rows without a
                            // separate notify call.
                            incomeAdapter = new RecyclerMultiCommonAdapter(activity, incomeList,itemTypeProvider) {

                                @Override
                                public void convert(ViewHolder holder, Object item) {
                                    bindNurse(holder, (Nurse) item);
                                }

                                @Override
                                public void notifyDataChanged(Object data, boolean isReload) {
                                    updateData((String) data, isReload);
                                }

                                @Override
                                public Object getData() {
                                    return getCurrentData();
                                }

                                public void bindNurse(ViewHolder holder, Nurse nurseHomeResp) {
                                    // The avatar URL is derived from the user id and loaded at 48
                                    // by 48; the label is the service price total with a yuan
                                    // suffix.
                                    holder.setImageUrl(R.id.rank_img, ApiUrls.buildHeaderImageUrl(nurseHomeResp.getUser_id()), 48, 48);
                                    holder.setText(R.id.rank_name, nurseHomeResp.getService_price_total() + "元");
                                }

                                public void updateData(String s, boolean isReload) {

                                }

                                public String getCurrentData() {
                                    return null;
                                }

                                @Override
                                public boolean isEmpty() {
                                    return false;
                                }
                            };
                            incomeRv.setAdapter(incomeAdapter);
                            // position indexes incomeList directly, the same list this adapter
                            // renders.
                            incomeAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(ViewGroup parent, View childView, Object item, int position) {
                                    Intent intent=new Intent(activity, NurseDetailActivity.class);
                                    intent.putExtra("from",0);
                                    intent.putExtra("doc_id",incomeList.get(position).getUser_id());
                                    HomeRankFragment.this.startActivity(intent);
                                }

                                @Override
                                public boolean onItemLongClick(ViewGroup parent, View childView, Object item, int position) {
                                    return false;
                                }
                            });
                            break;
                        // Same flow as the income strip, but for goodList and goodRv, labelled
                        // with the good-vote count.
                        case 50:
                            goodList.clear();
                            NurseAll nurseAll50 = NurseAll.getAll(response);
                            goodList.addAll(nurseAll50.getList());
                            goodAdapter = new RecyclerMultiCommonAdapter(activity, goodList,itemTypeProvider) {

                                @Override
                                public void convert(ViewHolder holder, Object item) {
                                    bindNurse(holder, (Nurse) item);
                                }

                                @Override
                                public void notifyDataChanged(Object data, boolean isReload) {
                                    updateData((String) data, isReload);
                                }

                                @Override
                                public Object getData() {
                                    return getCurrentData();
                                }

                                public void bindNurse(ViewHolder holder, Nurse nurseHomeResp) {
                                    holder.setImageUrl(R.id.rank_img, ApiUrls.buildHeaderImageUrl(nurseHomeResp.getUser_id()), 48, 48);
                                    holder.setText(R.id.rank_name, "好评 " + nurseHomeResp.getService_good_vote());
                                }

                                public void updateData(String s, boolean isReload) {

                                }

                                public String getCurrentData() {
                                    return null;
                                }

                                @Override
                                public boolean isEmpty() {
                                    return false;
                                }
                            };
                            goodRv.setAdapter(goodAdapter);
                            goodAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(ViewGroup parent, View childView, Object item, int position) {
                                    Intent intent=new Intent(activity, NurseDetailActivity.class);
                                    intent.putExtra("from",0);
                                    intent.putExtra("doc_id",goodList.get(position).getUser_id());
                                    HomeRankFragment.this.startActivity(intent);
                                }

                                @Override
                                public boolean onItemLongClick(ViewGroup parent, View childView, Object item, int position) {
                                    return false;
                                }
                            });
                            break;
                        // Same flow again for newList and newRv, labelled with the nurse's real
                        // name.
                        case 51:
                            newList.clear();
                            NurseAll nurseAll51 = NurseAll.getAll(response);
                            newList.addAll(nurseAll51.getList());
                            newAdapter = new RecyclerMultiCommonAdapter(activity, newList,itemTypeProvider) {

                                @Override
                                public void convert(ViewHolder holder, Object item) {
                                    bindNurse(holder, (Nurse) item);
                                }

                                @Override
                                public void notifyDataChanged(Object data, boolean isReload) {
                                    updateData((String) data, isReload);
                                }

                                @Override
                                public Object getData() {
                                    return getCurrentData();
                                }

                                public void bindNurse(ViewHolder holder, Nurse nurseHomeResp) {
                                    holder.setImageUrl(R.id.rank_img, ApiUrls.buildHeaderImageUrl(nurseHomeResp.getUser_id()), 48, 48);
                                    holder.setText(R.id.rank_name, nurseHomeResp.getReal_name());
                                }

                                public void updateData(String s, boolean isReload) {

                                }

                                public String getCurrentData() {
                                    return null;
                                }

                                @Override
                                public boolean isEmpty() {
                                    return false;
                                }
                            };
                            newRv.setAdapter(newAdapter);
                            newAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(ViewGroup parent, View childView, Object item, int position) {
                                    Intent intent=new Intent(activity, NurseDetailActivity.class);
                                    intent.putExtra("from",0);
                                    intent.putExtra("doc_id",newList.get(position).getUser_id());
                                    HomeRankFragment.this.startActivity(intent);
                                }

                                @Override
                                public boolean onItemLongClick(ViewGroup parent, View childView, Object item, int position) {
                                    return false;
                                }
                            });
                            break;
                    }
                    // Ends the SUCCESS case; Code values other than EXCEPTION and SUCCESS leave
                    // the strips unchanged.
                    break;
            }
        }

        @Override
        public void onProgress(Object requester, int totalSize, long totalRead, long totalSend, Object tag) {

        }
    };
}
