/*
 * Lets a doctor pick the services they offer from five tag groups and hands the picks on to a
 * pricing screen. onCreate binds the views and the list adapter. It then sends a city and flag
 * request, and the string response reaches loadCallback. That callback fills the four catalog
 * groups through initPresenters and then the hot group from the server list. Each time, it moves
 * entries with matching names out of the intent's detail services, so they come back checked with
 * their saved price. Leftover detail entries and a trailing "自定义" tag go last in the hot group;
 * that tag opens a name dialog whose result dispatch folds back into the groups.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.AppConstants;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.PagedRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.base.ServiceTextCatalog;
import com.solnetra.gooddoctor.db.AreaManager;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.model.DoctorService;
import com.solnetra.gooddoctor.model.DoctorServiceDetail;
import com.solnetra.gooddoctor.model.Service;
import com.solnetra.gooddoctor.model.TagCheck;
import com.solnetra.gooddoctor.view.MyMesureListView;
import com.solnetra.gooddoctor.view.TagCheckView;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCNormalHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorServiceAddActivity extends BaseActivity {
    /**
     * Service set passed in by the caller. Its services list is consumed while loading and shrinks
     * to the entries that no group matched by name.
     */
    private DoctorServiceDetail detail;
    /**
     * Not read here except to pass it unchanged to the price screen.
     */
    private int from = 0;
    /**
     * Chooses the request flag and is also forwarded to the price screen.
     */
    private String docType = "";

    private TextView titleView;
    private ScrollView scrollView;
    private MyMesureListView listView;
    private Button submitButton;

    private BaseListAdapter groupAdapter;
    /**
     * Rebuilt with exactly five lists in the order hot, elderly, maternity, TCM, postoperative, so
     * a row position indexes the parallel category arrays below.
     */
    private List<List<DoctorService>> groups = new ArrayList<>();
    private List<DoctorService> hotServices = new ArrayList<>();
    private List<DoctorService> elderlyServices = new ArrayList<>();
    private List<DoctorService> maternityServices = new ArrayList<>();
    private List<DoctorService> tcmServices = new ArrayList<>();
    private List<DoctorService> postoperativeServices = new ArrayList<>();

    // 服务类别
    private String[] categoryTitles = {"热门服务", "老年护理", "母婴护理", "中医护理", "术后护理"};
    private int[] categoryIcons = {R.mipmap.icon_doctor_service_hot, R.mipmap.icon_doctor_service_laonian,
            R.mipmap.icon_doctor_service_muying, R.mipmap.icon_doctor_service_zhongyi, R.mipmap.icon_doctor_service_shuhou};
    private int[] categoryColors = {R.color.doc_service_hot, R.color.doc_service_laonian,
            R.color.doc_service_muying, R.color.doc_service_zhongyi, R.color.doc_service_shuhou};
    /**
     * Tag layout per group, in the same index order as the titles, icons and colors.
     */
    private int[] categoryTagLayouts = {R.layout.item_tag_hot, R.layout.item_tag_laonian, R.layout.item_tag_muying,
            R.layout.item_tag_zhongyi, R.layout.item_tag_shuhou};

    private PagedRequest dataSource;
    private MVCHelper<String> loader;
    /**
     * Receives the service-type response from the loader and rebuilds every group from it.
     */
    private IDataAdapter<String> loadCallback = new IDataAdapter<String>() {
        // Last response string, returned from getData.
        private String saved;

        @Override
        public void notifyDataChanged(String data, boolean empty) {
            this.saved = data;
            // Catalog groups are filled first, so a saved service whose name appears in a catalog
            // is claimed there before the hot list sees it.
            initPresenters();
            List<Service> serviceList = Service.getList(data);
            hotServices.clear();
            for (int i = 0; i < serviceList.size(); i++) {
                Service service = serviceList.get(i);
                DoctorService doctorService = new DoctorService();
                doctorService.setName(service.getName());
                // The server price is the default, and a saved price with the same name replaces
                // it.
                doctorService.setPrice(service.getPrice() + "");
                for (int j = 0; j < detail.getServices().size(); j++) {
                    if (detail.getServices().get(j).getName().equals(doctorService.getName())) {
                        doctorService.setPrice(detail.getServices().get(j).getPrice());
                        doctorService.setIs_check(true);
                        // Removing the match keeps it from being appended again as a leftover
                        // below. Only the first match is removed: with two saved entries named
                        // "A", one is claimed here and the other is later appended as a separate
                        // checked tag.
                        detail.getServices().remove(j);
                        break;
                    }
                }
                hotServices.add(doctorService);
            }
            // Entries still in detail matched no known service, so they are kept as the doctor's
            // own picks and shown checked.
            for (int i = 0; i < detail.getServices().size(); i++) {
                detail.getServices().get(i).setIs_check(true);
            }
            hotServices.addAll(detail.getServices());
            // Must stay last, because the tag listener treats the final tag of row 0 as the
            // add-custom button and dispatch inserts new names just before it.
            hotServices.add(new DoctorService("自定义"));
            groups.clear();
            groups.add(hotServices);
            groups.add(elderlyServices);
            groups.add(maternityServices);
            groups.add(tcmServices);
            groups.add(postoperativeServices);
            groupAdapter.notifyDataSetChanged();
        }

        @Override
        public String getData() {
            return saved;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_service_add);
        // Read before the load starts, since loadCallback dereferences detail and its services.
        this.detail = (DoctorServiceDetail) getIntent().getSerializableExtra("detail");
        this.from = getIntent().getIntExtra("from", 0);
        this.docType = getIntent().getStringExtra("doc_type");
        initLoadingView();
        // Runs after initLoadingView so that groupAdapter and scrollView exist when the loader
        // refreshes and calls back.
        createNonceStr();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the loader built in createNonceStr.
        loader.destory();
    }

    /**
     * Fills the four catalog groups from ServiceTextCatalog. Each item's default price is the same
     * index of a matching AppConstants array, so each such array needs at least as many entries as
     * its item array. As in the hot loop, a name match in detail takes the saved price, is checked
     * and is removed from detail.
     */
    private void initPresenters() {
        elderlyServices.clear();
        maternityServices.clear();
        tcmServices.clear();
        postoperativeServices.clear();
        for (int i = 0; i < ServiceTextCatalog.careItems.length; i++) {
            DoctorService doctorService = new DoctorService();
            doctorService.setName(ServiceTextCatalog.careItems[i]);
            // Example: the third elderly item (i = 2) gets TAB_ICON_SIZES[2] as its price text
            // unless detail has a service with the same name.
            doctorService.setPrice(AppConstants.TAB_ICON_SIZES[i] + "");
            for (int j = 0; j < detail.getServices().size(); j++) {
                if (detail.getServices().get(j).getName().equals(doctorService.getName())) {
                    doctorService.setPrice(detail.getServices().get(j).getPrice());
                    doctorService.setIs_check(true);
                    detail.getServices().remove(j);
                    break;
                }
            }
            elderlyServices.add(doctorService);
        }
        for (int i = 0; i < ServiceTextCatalog.motherBabyItems.length; i++) {
            DoctorService doctorService = new DoctorService();
            doctorService.setName(ServiceTextCatalog.motherBabyItems[i]);
            doctorService.setPrice(AppConstants.GRID_ICON_SIZES[i] + "");
            for (int j = 0; j < detail.getServices().size(); j++) {
                if (detail.getServices().get(j).getName().equals(doctorService.getName())) {
                    doctorService.setPrice(detail.getServices().get(j).getPrice());
                    doctorService.setIs_check(true);
                    detail.getServices().remove(j);
                    break;
                }
            }
            maternityServices.add(doctorService);
        }
        for (int i = 0; i < ServiceTextCatalog.tcmItems.length; i++) {
            DoctorService doctorService = new DoctorService();
            doctorService.setName(ServiceTextCatalog.tcmItems[i]);
            doctorService.setPrice(AppConstants.LIST_ICON_SIZES[i] + "");
            for (int j = 0; j < detail.getServices().size(); j++) {
                if (detail.getServices().get(j).getName().equals(doctorService.getName())) {
                    doctorService.setPrice(detail.getServices().get(j).getPrice());
                    doctorService.setIs_check(true);
                    detail.getServices().remove(j);
                    break;
                }
            }
            tcmServices.add(doctorService);
        }
        for (int i = 0; i < ServiceTextCatalog.rehabCareItems.length; i++) {
            DoctorService doctorService = new DoctorService();
            doctorService.setName(ServiceTextCatalog.rehabCareItems[i]);
            doctorService.setPrice(AppConstants.MENU_ICON_SIZES[i] + "");
            for (int j = 0; j < detail.getServices().size(); j++) {
                if (detail.getServices().get(j).getName().equals(doctorService.getName())) {
                    doctorService.setPrice(detail.getServices().get(j).getPrice());
                    doctorService.setIs_check(true);
                    detail.getServices().remove(j);
                    break;
                }
            }
            postoperativeServices.add(doctorService);
        }
    }

    private void initLoadingView() {
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText("添加服务");
        scrollView = (ScrollView) findViewById(R.id.doctor_service_add_scroll);
        listView = (MyMesureListView) findViewById(R.id.doctor_service_add_list);
        submitButton = (Button) findViewById(R.id.doctor_service_add_btn);
        // Each row is one group. TagCheck items are rebuilt on every bind, while check state lives
        // in the DoctorService objects that submit reads.
        groupAdapter = new BaseListAdapter(DoctorServiceAddActivity.this, R.layout.item_doctor_service, groups) {
            @Override
            public void convert(final ViewHolder holder, Object data) {
                final List<DoctorService> services = (List<DoctorService>) data;
                // Row position picks the title, icon, color and tag layout, which relies on groups
                // holding exactly five lists.
                holder.setImageResource(R.id.doctor_service_icon, categoryIcons[holder.getPosition()]);
                holder.setText(R.id.doctor_service_type, categoryTitles[holder.getPosition()]);
                holder.setTextColorRes(R.id.doctor_service_type, categoryColors[holder.getPosition()]);
                final List<TagCheck> items = new ArrayList<>();
                for (int i = 0; i < services.size(); i++) {
                    TagCheck item = new TagCheck();
                    item.setName(services.get(i).getName());
                    item.setIs_check(services.get(i).is_check());
                    items.add(item);
                }
                TagCheckView tagView = (TagCheckView) holder.getView(R.id.doctor_service_tag);
                tagView.setTagResId(categoryTagLayouts[holder.getPosition()]);
                tagView.setTags(items);
                tagView.setOnTagCheckListener(new TagCheckView.OnTagCheckListener() {
                    @Override
                    public void onTagCheck(int position, boolean is_check) {
                        // Tapping the last tag of row 0, the "自定义" entry, never leaves it checked.
                        // It is reset in both the model and the tag copy, the rows are redrawn,
                        // and a name dialog opens with the tag "service", which dispatch handles.
                        if (holder.getPosition() == 0 && position == services.size() - 1) {
                            services.get(position).setIs_check(false);
                            items.get(position).setIs_check(false);
                            groupAdapter.notifyDataSetChanged();
                            activityPresenter.showNumberInputDialog("service", "服务名称", "请输入服务名称", "", 10);
                        } else {
                            // Any other tap copies the tag's new state into the model.
                            services.get(position).setIs_check(is_check);
                        }
                    }
                });
            }

            @Override
            public void notifyDataChanged(Object data, boolean isRefresh) {
            }

            @Override
            public Object getData() {
                return null;
            }
        };
        listView.setAdapter(groupAdapter);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects checked services in group order, hot first. The custom tag is reset to
                // unchecked whenever it is tapped, so tapping it adds nothing here.
                final List<DoctorService> temp = new ArrayList<>();
                for (List<DoctorService> services : groups) {
                    for (DoctorService doctorService : services) {
                        if (doctorService.is_check()) {
                            temp.add(doctorService);
                        }
                    }
                }
                // With nothing checked the screen stays open. Otherwise the picks, detail's time,
                // doc type and origin go to the price screen and this screen closes.
                if (temp.size() == 0) {
                    ToastUtils.showShortText(appContext, "请至少选择一项服务");
                } else {
                    Intent intent = new Intent(DoctorServiceAddActivity.this, DoctorServicePriceActivity.class);
                    intent.putExtra("list", (Serializable) temp);
                    intent.putExtra("time", detail.getTime());
                    intent.putExtra("doc_type", docType);
                    intent.putExtra("from", from);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Builds the service-type request and starts the load; the response goes to loadCallback.
     */
    private void createNonceStr() {
        Map<String, String> params = new HashMap<>();
        // When no city name is set the request uses city id "1"; otherwise the id comes from
        // AreaManager's lookup of that name.
        if (appContext.cityName.equals("")) {
            params.put("city_id", "1");
        } else {
            params.put("city_id", AreaManager.getInstance(appContext).getCityId(appContext.cityName) + "");
        }
        // Example: docType "1" sends flag "1", while "2" or the empty default sends "2".
        if (docType.equals("1")) {
            params.put("flag", "1");
        } else {
            params.put("flag", "2");
        }
        dataSource = new PagedRequest(new RequestData("Service/getServiceType", params, 1), appContext);
        loader = new MVCNormalHelper<>(scrollView);
        loader.setDataSource(dataSource);
        loader.setAdapter(loadCallback);
        loader.refresh();
    }

    @Override
    public void dispatch(Object... args) {
        String tag = (String) args[0];
        switch (tag) {
            case "service":
                String name = (String) args[1];
                // Rejects the label of the custom tag itself.
                if (name.equals("自定义")) {
                    ToastUtils.showShortText(appContext, "无效的服务名称");
                    break;
                }
                // Names listed in checkupPackages cannot be added.
                for (String restricted : ServiceTextCatalog.checkupPackages) {
                    if (name.equals(restricted)) {
                        ToastUtils.showShortText(appContext, "无法添加该服务");
                        return;
                    }
                }
                // An existing service with that name is checked rather than duplicated. The search
                // runs hot, elderly, maternity, TCM, postoperative, and the first match wins.
                for (DoctorService doctorService : hotServices) {
                    if (name.equals(doctorService.getName())) {
                        doctorService.setIs_check(true);
                        groupAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                for (DoctorService doctorService : elderlyServices) {
                    if (name.equals(doctorService.getName())) {
                        doctorService.setIs_check(true);
                        groupAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                for (DoctorService doctorService : maternityServices) {
                    if (name.equals(doctorService.getName())) {
                        doctorService.setIs_check(true);
                        groupAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                for (DoctorService doctorService : tcmServices) {
                    if (name.equals(doctorService.getName())) {
                        doctorService.setIs_check(true);
                        groupAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                for (DoctorService doctorService : postoperativeServices) {
                    if (name.equals(doctorService.getName())) {
                        doctorService.setIs_check(true);
                        groupAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                // A new name becomes a checked hot service priced "70", inserted at size − 1 so it
                // lands before the custom tag. For example, [A, B, 自定义] becomes [A, B, new, 自定义].
                DoctorService service = new DoctorService();
                service.setName(name);
                service.setIs_check(true);
                service.setPrice("70");
                hotServices.add(hotServices.size() - 1, service);
                groupAdapter.notifyDataSetChanged();
                break;
        }
    }
}
