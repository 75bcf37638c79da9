/*
 * Lists service items in a grid and opens a detail screen for the one tapped. onCreateView builds
 * the grid and its adapter, then loadSkills has an MVC helper fetch all skills through a paged
 * request and hand the response text to the adapter's notifyDataChanged, which parses it into
 * services. The services list is shared by the adapter, the data loader's updates and the item
 * click handler.
 */
package com.solnetra.gooddoctor.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.BaseFragment;
import com.solnetra.gooddoctor.base.PagedRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.model.SujieService;
import com.solnetra.gooddoctor.ui.sujie.SujieDescribeActivity;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCNormalHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * describe：服务项目界面，列出全部服务项目
 */
public class SujieFragment extends BaseFragment {

    private View rootView;
    private ScrollView scrollView;
    private MyMesureGridView gridView;

    private PagedRequest skillRequest;
    private BaseListAdapter serviceAdapter;
    /**
     * Backing list of the grid; filled only by notifyDataChanged and read by grid position when an
     * item is clicked.
     */
    private List<SujieService> services = new ArrayList<>();

    private MVCHelper<String> dataLoader;

    public SujieFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sujie, container, false);
        // initViews must run first, because loadSkills uses the scrollView and serviceAdapter it
        // creates.
        initViews();
        loadSkills();
        return rootView;
    }

    /**
     * 初始化
     */
    private void initViews(){
        scrollView = (ScrollView)rootView.findViewById(R.id.scroll);
        gridView = (MyMesureGridView) rootView.findViewById(R.id.gv_service);

        serviceAdapter = new BaseListAdapter<SujieService>(appContext,R.layout.item_service,services) {
            @Override
            public String getData() {
                return null;
            }

            @Override
            public void notifyDataChanged(String name, boolean update) {
                // With update set, the old items are dropped and the adapter is reattached, so a
                // refresh replaces the list instead of appending to it.
                if(update){
                    services.clear();
                    gridView.setAdapter(serviceAdapter);
                }
                // name is the response text, parsed into services; any entry named "速洁管家" is left
                // out of the grid.
                List<SujieService> list = SujieService.getList(name);
                for(SujieService s : list){
                    if(!s.getName().equals("速洁管家")){
                        services.add(s);
                    }
                }
                serviceAdapter.notifyDataSetChanged();
            }

            @Override
            public void convert(ViewHolder helper, SujieService item) {
                helper.setImageUrl(R.id.iv_service,item.getIcon(),25,25);
                helper.setText(R.id.tv_name,item.getName());
            }
        };
        gridView.setAdapter(serviceAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen for the tapped service, after writing its info to the
                // verbose log.
                Log.v("info",services.get(position).getInfo());
                SujieDescribeActivity.start(activity,services.get(position));
            }
        });
    }

    private void loadSkills(){
        HashMap<String,String> params = new HashMap<>();
        // The request targets "Ddsj/getAllSkill" with an empty parameter map.
        skillRequest = new PagedRequest(new RequestData("Ddsj/getAllSkill",params,1),appContext);
        dataLoader = new MVCNormalHelper<>(scrollView);
        // Data source and adapter are bound before refresh so the first load has somewhere to
        // deliver its result; refresh then starts that load.
        dataLoader.setDataSource(skillRequest);
        dataLoader.setAdapter(serviceAdapter);
        dataLoader.refresh();
    }
}
