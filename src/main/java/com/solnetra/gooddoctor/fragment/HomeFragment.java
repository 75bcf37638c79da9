/*
 * Builds the home screen, which shows one of two layouts depending on whether the current user is
 * a doctor: other users see service grids and lists, a banner and two nurse rankings, while
 * doctors see up to two orders from the all-orders request, their latest bid order and a pager of
 * two ranking fragments. onCreateView binds the views, resolves the city id and starts the
 * service-type and banner loads; refreshRoleView then picks the layout and starts that role's own
 * loads. Most replies arrive through one shared callback that branches on the numeric type code
 * given to each RequestData, while service types go through a separate list loader bound to the
 * scroll view. The city id is shared state: it is saved to preferences, sent with most requests,
 * and a city change reloads the role's content.
 */
package com.solnetra.gooddoctor.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.activity.AgreementActivity;
import com.solnetra.gooddoctor.activity.ArticleActivity;
import com.solnetra.gooddoctor.activity.AuthenticationTypeActivity;
import com.solnetra.gooddoctor.activity.DoctorOrderActivity;
import com.solnetra.gooddoctor.activity.DoctorOrderDetailActivity;
import com.solnetra.gooddoctor.activity.DoctorOrderMyActivity;
import com.solnetra.gooddoctor.activity.DoctorServiceActivity;
import com.solnetra.gooddoctor.activity.HuliReleaseActivity;
import com.solnetra.gooddoctor.activity.JieduActivity;
import com.solnetra.gooddoctor.activity.JieduDetailActivity;
import com.solnetra.gooddoctor.activity.JieduReleaseActivity;
import com.solnetra.gooddoctor.activity.MyInviteActivity;
import com.solnetra.gooddoctor.activity.NurseActivity;
import com.solnetra.gooddoctor.activity.NurseDetailActivity;
import com.solnetra.gooddoctor.activity.OrderMyActivity;
import com.solnetra.gooddoctor.activity.SelectPlaceActivity;
import com.solnetra.gooddoctor.activity.TejianContentActivity;
import com.solnetra.gooddoctor.activity.ZhuanjiaReleaseActivity;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.RecyclerMultiTypeSupport;
import com.solnetra.gooddoctor.adapter.MyFragmentAdapter;
import com.solnetra.gooddoctor.adapter.OnItemClickListener;
import com.solnetra.gooddoctor.adapter.RecyclerMultiCommonAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.ApiUrls;
import com.solnetra.gooddoctor.base.AppConstants;
import com.solnetra.gooddoctor.base.BaseFragment;
import com.solnetra.gooddoctor.base.PagedRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.base.ServiceTextCatalog;
import com.solnetra.gooddoctor.db.AreaManager;
import com.solnetra.gooddoctor.events.MainThreadEvent;
import com.solnetra.gooddoctor.events.ReservedModelD;
import com.solnetra.gooddoctor.model.Advert;
import com.solnetra.gooddoctor.model.AdvertDetail;
import com.solnetra.gooddoctor.model.Nurse;
import com.solnetra.gooddoctor.model.NurseAll;
import com.solnetra.gooddoctor.model.Order;
import com.solnetra.gooddoctor.model.OrderAll;
import com.solnetra.gooddoctor.model.Place;
import com.solnetra.gooddoctor.model.Service;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.solnetra.gooddoctor.util.ImageUtils;
import com.solnetra.gooddoctor.util.PreferenceUtils;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.view.AutoRadioGroup;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.solnetra.gooddoctor.view.MyMesureListView;
import com.shizhefei.view.indicator.FixedIndicatorView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns every home-screen view and handles its clicks itself, so onClick must cover
 * each view registered with setOnClickListener(this).
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private ScrollView scrollView;
    /**
     * Runs the one-shot API requests, all reported to requestCallback; onDestroy cancels whatever
     * is still pending.
     */
    private com.shizhefei.task.TaskHelper<Object> requestManager;
    /**
     * Created once in loadServiceTypes and reused by reloadServiceTypes, so it exists only after
     * onCreateView has run.
     */
    private com.shizhefei.mvc.MVCHelper<String> listLoader;
    private PagedRequest serviceRequest;
    private LinearLayout locationLayout;
    private TextView locationText;
    private TextView myOrderButton;
    private ViewPager bannerPager;
    private FixedIndicatorView bannerIndicator;
    private com.shizhefei.view.indicator.BannerComponent bannerController;
    private LinearLayout userLayout;
    private TextView agreementText;
    private LinearLayout doctorLayout;

    private MyMesureGridView huliGrid;
    private MyMesureGridView laonianGrid;
    private MyMesureGridView tejianGrid;
    private MyMesureListView muyingList;
    private MyMesureGridView zhongyiGrid;
    private MyMesureListView shuhouList;

    private BaseListAdapter huliAdapter;
    private BaseListAdapter laonianAdapter;
    private BaseListAdapter tejianAdapter;
    private BaseListAdapter muyingAdapter;
    private BaseListAdapter zhongyiAdapter;
    private BaseListAdapter shuhouAdapter;
    /**
     * Full list of service types from the last service-type reply; the huli grid shows a prefix of
     * it, so grid positions index straight into this list.
     */
    private List<Service> services = new ArrayList<>();

    private RecyclerMultiCommonAdapter newRankAdapter;
    private RecyclerMultiCommonAdapter goodRankAdapter;
    private RecyclerView goodRankList;
    private TextView rankGoodDetail;
    private RecyclerView newRankList;
    private TextView newRankDetail;
    /**
     * Shared by both ranking adapters so both rows use the same per-rank item layouts.
     */
    private RecyclerMultiTypeSupport rankItemLayout;
    private List<Nurse> goodNurses = new ArrayList<>();
    private List<Nurse> newNurses = new ArrayList<>();

    private LinearLayout newOrderMore;
    private MyMesureListView newOrderList;
    private LinearLayout myOrderMore;
    private LinearLayout myOrderLayout;
    private TextView myOrderPeople;
    private TextView myOrderType;
    private LinearLayout myOrderDateLayout;
    private TextView myOrderDate;
    private TextView myOrderTimesNow;
    private TextView myOrderTimesAll;
    private BaseListAdapter newOrderAdapter;
    private List<Order> newOrders = new ArrayList<>();
    /**
     * Set only after a successful type-84 reply with at least one order; stays null until then,
     * which onClick checks before using it.
     */
    private Order myOrder;
    private LinearLayout newOrderEmpty;
    private LinearLayout myOrderEmpty;

    private AutoRadioGroup tabGroup;
    private ViewPager doctorPager;
    private List<Fragment> rankFragmentList = new ArrayList<>();
    private HomeRankFragment nurseRankFragment;
    private HomeRankFragment doctorRankFragment;
    private MyFragmentAdapter pagerAdapter;

    private Advert advert;
    /**
     * Filled by the type-61 reply; the banner adapter reads it, so the banner is only started once
     * it is set.
     */
    private List<AdvertDetail> adverts;
    /**
     * Sent as city_id in the service, ranking and order requests; set in onCreateView,
     * onActivityResult and the city event, and saved to preferences each time.
     */
    private int cityId = 0;

    /**
     * Role in force at the last refreshRoleView, compared in onResume to spot a role change made
     * while the fragment was in the background.
     */
    private boolean isDoctorRole;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be inflated and bound (initViews, initOrderViews) before refreshRoleView,
        // which toggles their visibility.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        requestManager = new com.shizhefei.task.TaskHelper<>();
        initViews();
        initOrderViews();
        // With no known city name the label falls back to a fixed default and cityId to 1;
        // otherwise the id is looked up by name through AreaManager.
        if (appContext.cityName.equals("")) {
            locationText.setText("北京市");
            cityId = 1;
        } else {
            locationText.setText(appContext.cityName);
            cityId = AreaManager.getInstance(appContext).getCityId(appContext.cityName);
        }
        // Stored before any request is sent, so the stored id always matches the one the loads
        // below use.
        PreferenceUtils.put(appContext, "city_id", cityId);
        // Chooses the layout and starts the role-specific loads; the service-type and banner loads
        // after it run for both roles.
        refreshRoleView();
        loadServiceTypes();
        loadAdverts();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-renders only when the role differs from the one last shown, avoiding rebuilding the
        // doctor tabs on every resume.
        if (appContext.isDoctor() != isDoctorRole) {
            refreshRoleView();
        }
        // Doctors get their order sections refreshed on every resume, so changes made on the order
        // screens show up on return.
        if (appContext.isDoctor()) {
            loadAllOrders();
            loadMyBidOrder();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // listLoader is created in onCreateView, so this relies on the view having been created.
        listLoader.destory();
        requestManager.cancelAll();
    }

    private void initViews() {
        locationLayout = (LinearLayout) rootView.findViewById(R.id.home_location_ll);
        locationText = (TextView) rootView.findViewById(R.id.home_location);
        myOrderButton = (TextView) rootView.findViewById(R.id.home_my_order);
        scrollView = (ScrollView) rootView.findViewById(R.id.home_scroll);
        bannerPager = (ViewPager) rootView.findViewById(R.id.home_banner);
        bannerIndicator = (FixedIndicatorView) rootView.findViewById(R.id.home_banner_indicator);
        agreementText = (TextView) rootView.findViewById(R.id.home_xieyi);

        userLayout = (LinearLayout) rootView.findViewById(R.id.home_user_ll);
        huliGrid = (MyMesureGridView) rootView.findViewById(R.id.home_huli_grid);
        laonianGrid = (MyMesureGridView) rootView.findViewById(R.id.home_laonian_grid);
        tejianGrid = (MyMesureGridView) rootView.findViewById(R.id.home_tejian_grid);
        muyingList = (MyMesureListView) rootView.findViewById(R.id.home_muying_list);
        zhongyiGrid = (MyMesureGridView) rootView.findViewById(R.id.home_zhongyi_grid);
        shuhouList = (MyMesureListView) rootView.findViewById(R.id.home_shuhou_list);
        newRankList = (RecyclerView) rootView.findViewById(R.id.home_rank_new);
        newRankDetail = (TextView) rootView.findViewById(R.id.home_rank_new_detail);
        goodRankList = (RecyclerView) rootView.findViewById(R.id.home_rank_good);
        rankGoodDetail = (TextView) rootView.findViewById(R.id.home_rank_good_detail);

        // Single-row horizontal staggered grid, so each ranking scrolls sideways as one strip.
        goodRankList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        newRankList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));

        locationLayout.setOnClickListener(this);
        locationText.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        myOrderButton.setOnClickListener(this);
        newRankDetail.setOnClickListener(this);
        rankGoodDetail.setOnClickListener(this);

        // The first three ranks get their own item layouts
        rankItemLayout = new RecyclerMultiTypeSupport<Nurse>() {
            @Override
            public int getLayoutId(int viewType) {
                switch (viewType) {
                    case 0:
                        return R.layout.item_home_rank0;
                    case 1:
                        return R.layout.item_home_rank1;
                    case 2:
                        return R.layout.item_home_rank2;

                    default:
                        return R.layout.item_home_rank;
                }
            }

            @Override
            public int getItemViewType(int position, Nurse nurse) {
                // Uses the position itself as the view type, which is what lets getLayoutId switch
                // on the rank.
                return position;
            }
        };

        // The huli grid adapter is set later in serviceTypeCallback; this listener indexes
        // services by grid position, which works because the grid list is the first entries of
        // services.
        huliGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Two service-name literals get their own release screens; any other name goes to
                // HuliReleaseActivity, each with the chosen Service as the "service" extra.
                switch (services.get(position).getName()) {
                    case "专家挂号": {
                        Intent intent = new Intent(activity, ZhuanjiaReleaseActivity.class);
                        intent.putExtra("service", services.get(position));
                        startActivity(intent);
                        break;
                    }
                    case "检测解读": {
                        Intent intent = new Intent(activity, JieduReleaseActivity.class);
                        intent.putExtra("service", services.get(position));
                        startActivity(intent);
                        break;
                    }
                    default: {
                        Intent intent = new Intent(activity, HuliReleaseActivity.class);
                        intent.putExtra("service", services.get(position));
                        startActivity(intent);
                        break;
                    }
                }
            }
        });

        // Labels come from a fixed catalog array rather than the server, so this grid is filled as
        // soon as the view is built.
        laonianAdapter = new BaseListAdapter<String>(activity, R.layout.item_home_grid, CommonUtils.toList(ServiceTextCatalog.careItems)) {
            @Override
            public void convert(ViewHolder holder, String item) {
                holder.setText(R.id.home_grid_text, item);
                // Cycles four icons by position, so item 5 gets icon 5 % 4 = 1.
                holder.setImageResource(R.id.home_grid_img, AppConstants.TAB_LABEL_IDS[holder.getPosition() % 4]);
            }

            @Override
            public void notifyDataChanged(String item, boolean selected) {
            }

            @Override
            public String getData() {
                return null;
            }
        };
        laonianGrid.setAdapter(laonianAdapter);
        // Builds a Service locally from parallel catalog and AppConstants arrays at the clicked
        // position, so each array must be at least as long as careItems.
        laonianGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Service service = new Service();
                service.setType("老年护理");
                service.setName(ServiceTextCatalog.careItems[position]);
                service.setDescription(ServiceTextCatalog.careItemContents[position]);
                service.setPrice(AppConstants.TAB_ICON_SIZES[position]);
                service.setTimes(ServiceTextCatalog.careItemDurations[position]);
                service.setRemark_new(ServiceTextCatalog.careItemReminders[position]);
                service.setEquipment(ServiceTextCatalog.careItemSupplies[position]);
                service.setTop(AppConstants.TAB_LABEL_SELECTED_IDS[position]);
                startHuliRelease(service);
            }
        });
        // Same fixed-catalog pattern as the grid above, cycling eight icons (position 9 uses icon
        // 1).
        tejianAdapter = new BaseListAdapter<String>(activity, R.layout.item_home_grid, CommonUtils.toList(ServiceTextCatalog.checkupPackages)) {
            @Override
            public void convert(ViewHolder holder, String item) {
                holder.setText(R.id.home_grid_text, item);
                holder.setImageResource(R.id.home_grid_img, AppConstants.CATEGORY_ICON_IDS[holder.getPosition() % 8]);
            }

            @Override
            public void notifyDataChanged(String item, boolean selected) {
            }

            @Override
            public String getData() {
                return null;
            }
        };
        tejianGrid.setAdapter(tejianAdapter);
        // Unlike the other catalog grids this opens TejianContentActivity, and fills only type,
        // name, price and top.
        tejianGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Service service = new Service();
                service.setType("特检");
                service.setName(ServiceTextCatalog.checkupPackages[position]);
                service.setPrice(AppConstants.CATEGORY_COUNTS[position]);
                service.setTop(AppConstants.BANNER_IMAGE_IDS[position]);
                Intent intent = new Intent(activity, TejianContentActivity.class);
                intent.putExtra("service", service);
                startActivity(intent);
            }
        });
        // Cycles four icons by position in the list.
        muyingAdapter = new BaseListAdapter<String>(activity, R.layout.item_home_list, CommonUtils.toList(ServiceTextCatalog.motherBabyItems)) {
            @Override
            public void convert(ViewHolder holder, String item) {
                holder.setText(R.id.home_list_text, item);
                holder.setImageResource(R.id.home_list_img, AppConstants.GRID_ICON_IDS[holder.getPosition() % 4]);
            }

            @Override
            public void notifyDataChanged(String item, boolean selected) {
            }

            @Override
            public String getData() {
                return null;
            }
        };
        muyingList.setAdapter(muyingAdapter);
        // Same local Service build as the other catalog sections, indexed into the motherBaby
        // arrays and the GRID_ICON arrays.
        muyingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Service service = new Service();
                service.setType("母婴护理");
                service.setName(ServiceTextCatalog.motherBabyItems[position]);
                service.setDescription(ServiceTextCatalog.motherBabyItemContents[position]);
                service.setPrice(AppConstants.GRID_ICON_SIZES[position]);
                service.setTimes(ServiceTextCatalog.motherBabyItemDurations[position]);
                service.setRemark_new(ServiceTextCatalog.motherBabyItemReminders[position]);
                service.setEquipment(ServiceTextCatalog.motherBabyItemSupplies[position]);
                service.setTop(AppConstants.GRID_ICON_PRESSED_IDS[position]);
                startHuliRelease(service);
            }
        });
        // Cycles four icons by position.
        zhongyiAdapter = new BaseListAdapter<String>(activity, R.layout.item_home_grid, CommonUtils.toList(ServiceTextCatalog.tcmItems)) {
            @Override
            public void convert(ViewHolder holder, String item) {
                holder.setText(R.id.home_grid_text, item);
                holder.setImageResource(R.id.home_grid_img, AppConstants.LIST_ICON_IDS[holder.getPosition() % 4]);
            }

            @Override
            public void notifyDataChanged(String item, boolean selected) {
            }

            @Override
            public String getData() {
                return null;
            }
        };
        zhongyiGrid.setAdapter(zhongyiAdapter);
        // Local Service build indexed into the tcm arrays and the LIST_ICON arrays at the clicked
        // position.
        zhongyiGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Service service = new Service();
                service.setType("中医护理");
                service.setName(ServiceTextCatalog.tcmItems[position]);
                service.setDescription(ServiceTextCatalog.tcmItemContents[position]);
                service.setPrice(AppConstants.LIST_ICON_SIZES[position]);
                service.setTimes(ServiceTextCatalog.tcmItemDurations[position]);
                service.setRemark_new(ServiceTextCatalog.tcmItemReminders[position]);
                service.setEquipment(ServiceTextCatalog.tcmItemSupplies[position]);
                service.setTop(AppConstants.LIST_ICON_PRESSED_IDS[position]);
                startHuliRelease(service);
            }
        });
        // Cycles seven icons, so position 8 uses icon 1.
        shuhouAdapter = new BaseListAdapter<String>(activity, R.layout.item_home_list, CommonUtils.toList(ServiceTextCatalog.rehabCareItems)) {
            @Override
            public void convert(ViewHolder holder, String item) {
                holder.setText(R.id.home_list_text, item);
                holder.setImageResource(R.id.home_list_img, AppConstants.MENU_ICON_IDS[holder.getPosition() % 7]);
            }

            @Override
            public void notifyDataChanged(String item, boolean selected) {
            }

            @Override
            public String getData() {
                return null;
            }
        };
        shuhouList.setAdapter(shuhouAdapter);
        // Local Service build indexed into the rehabCare arrays and the MENU_ICON arrays.
        shuhouList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Service service = new Service();
                service.setType("术后护理");
                service.setName(ServiceTextCatalog.rehabCareItems[position]);
                service.setDescription(ServiceTextCatalog.rehabCareItemContents[position]);
                service.setPrice(AppConstants.MENU_ICON_SIZES[position]);
                service.setTimes(ServiceTextCatalog.rehabCareItemDurations[position]);
                service.setRemark_new(ServiceTextCatalog.rehabCareItemReminders[position]);
                service.setEquipment(ServiceTextCatalog.rehabCareItemSupplies[position]);
                service.setTop(AppConstants.MENU_ICON_PRESSED_IDS[position]);
                startHuliRelease(service);
            }
        });
    }

    /**
     * Shared by the catalog sections whose Service is built locally; the Service travels under the
     * "service" extra.
     */
    private void startHuliRelease(Service service) {
        Intent intent = new Intent(activity, HuliReleaseActivity.class);
        intent.putExtra("service", service);
        startActivity(intent);
    }

    /**
     * Binds the doctor-only views; called from onCreateView for both roles, since refreshRoleView
     * toggles doctorLayout either way.
     */
    private void initOrderViews() {
        doctorLayout = (LinearLayout) rootView.findViewById(R.id.home_doctor_ll);
        newOrderMore = (LinearLayout) rootView.findViewById(R.id.home_order_new_more);
        newOrderList = (MyMesureListView) rootView.findViewById(R.id.home_order_new);
        newOrderEmpty = (LinearLayout) rootView.findViewById(R.id.home_order_new_null);

        myOrderMore = (LinearLayout) rootView.findViewById(R.id.home_order_my_more);
        myOrderLayout = (LinearLayout) rootView.findViewById(R.id.home_order_my);
        myOrderEmpty = (LinearLayout) rootView.findViewById(R.id.home_order_my_null);
        myOrderPeople = (TextView) rootView.findViewById(R.id.home_order_my_people);
        myOrderType = (TextView) rootView.findViewById(R.id.home_order_my_type);
        myOrderDateLayout = (LinearLayout) rootView.findViewById(R.id.home_order_my_date_ll);
        myOrderDate = (TextView) rootView.findViewById(R.id.home_order_my_date);
        myOrderTimesNow = (TextView) rootView.findViewById(R.id.home_order_my_times_now);
        myOrderTimesAll = (TextView) rootView.findViewById(R.id.home_order_my_times_all);

        tabGroup = (AutoRadioGroup) rootView.findViewById(R.id.home_group);
        doctorPager = (ViewPager) rootView.findViewById(R.id.home_pager);

        newOrderMore.setOnClickListener(this);
        myOrderMore.setOnClickListener(this);
        myOrderLayout.setOnClickListener(this);
    }

    /**
     * Rebuilt each time the doctor layout is shown or the city changes, creating fresh ranking
     * fragments; index 0 is the "2" fragment tied to the nurse radio, index 1 the "1" fragment
     * tied to the doctor radio.
     */
    private void setupDoctorTabs() {
        nurseRankFragment = HomeRankFragment.newInstance("2");
        doctorRankFragment = HomeRankFragment.newInstance("1");
        rankFragmentList.clear();
        rankFragmentList.add(nurseRankFragment);
        rankFragmentList.add(doctorRankFragment);

        pagerAdapter = new MyFragmentAdapter(getChildFragmentManager(), rankFragmentList);
        doctorPager.setAdapter(pagerAdapter);
        // Radio checks move the pager and page swipes check the radio, so the two stay in step
        // whichever one the user touches.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.home_radio_nurse:
                        doctorPager.setCurrentItem(0);
                        break;
                    case R.id.home_radio_doctor:
                        doctorPager.setCurrentItem(1);
                        break;
                }
            }
        });
        // Removes listeners from earlier calls so repeated setup does not stack duplicate page
        // listeners.
        doctorPager.clearOnPageChangeListeners();
        doctorPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        tabGroup.check(R.id.home_radio_nurse);
                        break;
                    case 1:
                        tabGroup.check(R.id.home_radio_doctor);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Records the role first so onResume can later tell whether it changed, then swaps the user
     * and doctor sections and starts the role's own loads.
     */
    private void refreshRoleView() {
        isDoctorRole = appContext.isDoctor();
        Log.v("isDoctor", appContext.isDoctor() + "");
        if (appContext.isDoctor()) {
            userLayout.setVisibility(View.GONE);
            doctorLayout.setVisibility(View.VISIBLE);
            myOrderButton.setText("我的服务");
            agreementText.setVisibility(View.VISIBLE);
            // Doctor order lists are not loaded here; onResume loads them.
            setupDoctorTabs();
        } else {
            userLayout.setVisibility(View.VISIBLE);
            doctorLayout.setVisibility(View.GONE);
            myOrderButton.setText("我的订单");
            agreementText.setVisibility(View.GONE);
            // Both rankings use the current cityId and report back through requestCallback as
            // types 50 and 51.
            loadGoodNurses();
            loadNewNurses();
        }
    }

    /**
     * A new banner component is made on each type-61 reply, wiring bannerAdapter to the pager and
     * indicator and auto-playing every 3000 ms.
     */
    private void startBanner() {
        bannerController = new com.shizhefei.view.indicator.BannerComponent(bannerIndicator, bannerPager, false);
        bannerController.setAdapter(bannerAdapter);
        bannerController.setAutoPlayTime(3000L);
        bannerController.startAutoPlay();
    }

    /**
     * Builds a fresh adapter over newOrders on each call, so the list redraws from whatever the
     * last type-83 reply put into it.
     */
    private void showNewOrders() {
        newOrderAdapter = new BaseListAdapter<Order>(activity, R.layout.item_order_new, newOrders) {
            @Override
            public void convert(ViewHolder holder, final Order order) {
                // Row text joins service type, service count and offered price with fixed spacing
                // and unit suffixes.
                holder.setText(R.id.order_new_type, order.getService_type() + "    " + order.getService_times() + "次    "
                        + order.getOffer_price() + "元");
                holder.setText(R.id.order_new_date, "" + CommonUtils.appendTime(order.getService_date(), order.getService_time()));
                holder.setText(R.id.order_new_people, order.getUser_name() + "    " + order.getAge() + "岁");
                // Orders of this one service type have no service date, so their date row is
                // hidden; rows are recycled, hence the explicit show in the else branch.
                if (order.getService_type().equals("检测解读")) {
                    holder.setVisible(R.id.order_new_date_ll, false);
                } else {
                    holder.setVisible(R.id.order_new_date_ll, true);
                }
                // Mark orders assigned to the logged-in user
                if (order.getServer_user_id().equals(PreferenceUtils.get(appContext, "user_user_id", ""))) {
                    holder.setVisible(R.id.order_new_zhuanshu, true);
                } else {
                    holder.setVisible(R.id.order_new_zhuanshu, false);
                }
                // Tapping any part of the row opens the order detail by order id.
                holder.setOnClickListener(R.id.order_new_all, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, DoctorOrderDetailActivity.class);
                        intent.putExtra("id", order.getId());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void notifyDataChanged(String item, boolean selected) {
            }

            @Override
            public String getData() {
                return null;
            }
        };
        newOrderList.setAdapter(newOrderAdapter);
    }

    /**
     * Fills the single bid-order card from myOrder, which must be set first.
     */
    private void showMyOrder() {
        myOrderLayout.setVisibility(View.VISIBLE);
        myOrderPeople.setText(myOrder.getUser_name());
        myOrderType.setText(myOrder.getService_type());
        // A service time of "23:59:59" shows the date alone; any other time, such as "09:30:00",
        // is appended after the date with spacing before the suffix.
        if (myOrder.getService_time().equals("23:59:59")) {
            myOrderDate.setText(myOrder.getService_date() + "(首次服务时间)");
        } else {
            myOrderDate.setText(myOrder.getService_date() + "    " + myOrder.getService_time() + "（首次服务时间）");
        }
        // Shows services done so far beside the total count, e.g. 2 of 5.
        myOrderTimesNow.setText("" + myOrder.getHas_serviced());
        myOrderTimesAll.setText("" + myOrder.getService_times());
        // Same rule as the order rows: the date row is hidden for this one service type.
        if (myOrder.getService_type().equals("检测解读")) {
            myOrderDateLayout.setVisibility(View.GONE);
        } else {
            myOrderDateLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * First service-type load: creates the loader over the scroll view, attaches
     * serviceTypeCallback and refreshes; reloadServiceTypes depends on this having run.
     */
    private void loadServiceTypes() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("city_id", cityId + "");
        serviceRequest = new PagedRequest(new RequestData("Service/getServiceType", parameters, 1), appContext);
        listLoader = new com.shizhefei.mvc.MVCNormalHelper<>(scrollView);
        listLoader.setDataSource(serviceRequest);
        listLoader.setAdapter(serviceTypeCallback);
        listLoader.refresh();
    }

    /**
     * Reuses the existing loader and callback, only swapping in a request built from the new
     * cityId.
     */
    private void reloadServiceTypes() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("city_id", cityId + "");
        serviceRequest = new PagedRequest(new RequestData("Service/getServiceType", parameters, 1), appContext);
        listLoader.setDataSource(serviceRequest);
        listLoader.refresh();
    }

    private void loadAdverts() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("type", "首页v2");
        // Type 61 routes the reply to the banner branch of requestCallback.
        RequestData requestData = new RequestData("System/getAdverInfo", parameters, 61, 0);
        requestManager.execute(new ApiRequest(requestData, appContext), requestCallback);
    }

    /**
     * First page of five entries; type 50 routes the reply to the good ranking.
     */
    private void loadGoodNurses() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("city_id", cityId + "");
        parameters.put("page_no", "1");
        parameters.put("page_size", "5");
        parameters.put("dn_type", "0");
        RequestData requestData = new RequestData("doctor/getDocByComment", parameters, 50, 0);
        requestManager.execute(new ApiRequest(requestData, appContext), requestCallback);
    }

    /**
     * Same paging as the good ranking but a different endpoint; type 51 routes the reply to the
     * new ranking.
     */
    private void loadNewNurses() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("city_id", cityId + "");
        parameters.put("page_no", "1");
        parameters.put("page_size", "5");
        parameters.put("dn_type", "0");
        RequestData requestData = new RequestData("doctor/getDocByRegtime", parameters, 51, 0);
        requestManager.execute(new ApiRequest(requestData, appContext), requestCallback);
    }

    /**
     * Sends both the city and its province id, looked up from cityId through AreaManager;
     * page_size 2 caps the home list at two orders, and type 83 routes the reply.
     */
    private void loadAllOrders() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("g_type", "0");
        parameters.put("type", "0");
        parameters.put("page_no", "1");
        parameters.put("page_size", "2");
        parameters.put("city_id", cityId + "");
        parameters.put("province_id", AreaManager.getInstance(appContext).getProvinceId(cityId) + "");
        RequestData requestData = new RequestData("Service/getAllOrder", parameters, 83, 0);
        requestManager.execute(new ApiRequest(requestData, appContext), requestCallback);
    }

    /**
     * Asks for one bid order; type 84 routes the reply to the single order card.
     */
    private void loadMyBidOrder() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("type", "0");
        parameters.put("page_no", "1");
        parameters.put("page_size", "1");
        RequestData requestData = new RequestData("Service/myBidRequire", parameters, 84, 0);
        requestManager.execute(new ApiRequest(requestData, appContext), requestCallback);
    }

    /**
     * Receives the raw service-type reply from listLoader; getData returns the last raw reply and
     * isEmpty reports whether it parsed to no services.
     */
    private com.shizhefei.mvc.IDataAdapter<String> serviceTypeCallback = new com.shizhefei.mvc.IDataAdapter<String>() {
        String current;

        @Override
        public void notifyDataChanged(String result, boolean isInit) {
            current = result;
            services = Service.getList(result);
            // The full parsed list is also put into activityHelper under key "5" before the grid
            // is trimmed.
            activityHelper.put("5", (Serializable) services);
            // The grid shows at most 14 service types
            List<Service> list = new ArrayList<Service>();
            // Copies a prefix of services, so with 20 services the grid gets the first 14 and with
            // 9 it gets all 9; grid positions stay equal to indexes in services.
            if (services.size() >= 14) {
                for (int i = 0; i < 14; i++) {
                    list.add(services.get(i));
                }
            } else {
                list.addAll(services);
            }
            huliAdapter = new BaseListAdapter<Service>(activity, R.layout.item_home_huli, list) {
                @Override
                public void convert(ViewHolder holder, Service item) {
                    // Icons load from each service's URL at a 40 by 40 request size.
                    holder.setImageUrl(R.id.home_huli_img, item.getUrl_new(), 40, 40);
                    holder.setText(R.id.home_huli_text, item.getName());
                }

                @Override
                public void notifyDataChanged(String item, boolean selected) {
                }

                @Override
                public String getData() {
                    return null;
                }
            };
            huliGrid.setAdapter(huliAdapter);
        }

        @Override
        public boolean isEmpty() {
            return services.size() == 0;
        }

        @Override
        public String getData() {
            return current;
        }
    };

    private com.shizhefei.task.ICallback<String> requestCallback = new com.shizhefei.task.ICallback<String>() {
        @Override
        public void onPreExecute(Object taskKey) {
        }

        @Override
        public void onProgress(Object taskKey, int totalLength, long range, long speed, Object object) {
        }

        // The task key is treated as the ApiRequest that was executed, and the type code inside
        // its RequestData picks the branch below.
        @Override
        public void onPostExecute(Object taskKey, com.shizhefei.task.Code requeststate, Exception e, String result) {
            ApiRequest apiRequest = (ApiRequest) taskKey;
            switch (requeststate) {
                // A failed request only shows the exception message as a toast; the section on
                // screen keeps what it had.
                case EXCEPTION:
                    ToastUtils.showShortText(appContext, e.getMessage());
                    break;
                case SUCCESS:
                    switch (apiRequest.getParams().getType()) {
                        case 50: {
                            // The list is cleared and refilled in place because the adapter and
                            // the click listener below both read goodNurses.
                            goodNurses.clear();
                            NurseAll all = NurseAll.getAll(result);
                            goodNurses.addAll(all.getList());
                            goodRankAdapter = new RecyclerMultiCommonAdapter<Nurse>(activity, goodNurses, rankItemLayout) {
                                @Override
                                public void convert(ViewHolder viewHolder, Nurse nurse) {
                                    viewHolder.setImageUrl(R.id.home_rank_img, ApiUrls.buildHeaderImageUrl(nurse.getUser_id()), 40, 40);
                                    viewHolder.setText(R.id.home_rank_name, nurse.getReal_name());
                                }

                                @Override
                                public void notifyDataChanged(String item, boolean selected) {
                                }

                                @Override
                                public String getData() {
                                    return null;
                                }

                                @Override
                                public boolean isEmpty() {
                                    return false;
                                }
                            };
                            goodRankList.setAdapter(goodRankAdapter);
                            goodRankAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                                    Intent intent = new Intent(activity, NurseDetailActivity.class);
                                    intent.putExtra("from", 0);
                                    // The detail screen gets the nurse's user id as "doc_id", read
                                    // from the list by the clicked position.
                                    intent.putExtra("doc_id", goodNurses.get(position).getUser_id());
                                    startActivity(intent);
                                }

                                @Override
                                public boolean onItemLongClick(ViewGroup parent, View view, Object item, int position) {
                                    return false;
                                }
                            });
                            break;
                        }
                        case 51: {
                            // Same as type 50 but fills newNurses and the new ranking row.
                            newNurses.clear();
                            NurseAll all = NurseAll.getAll(result);
                            newNurses.addAll(all.getList());
                            newRankAdapter = new RecyclerMultiCommonAdapter<Nurse>(activity, newNurses, rankItemLayout) {
                                @Override
                                public void convert(ViewHolder viewHolder, Nurse nurse) {
                                    viewHolder.setImageUrl(R.id.home_rank_img, ApiUrls.buildHeaderImageUrl(nurse.getUser_id()), 40, 40);
                                    viewHolder.setText(R.id.home_rank_name, nurse.getReal_name());
                                }

                                @Override
                                public void notifyDataChanged(String item, boolean selected) {
                                }

                                @Override
                                public String getData() {
                                    return null;
                                }

                                @Override
                                public boolean isEmpty() {
                                    return false;
                                }
                            };
                            newRankList.setAdapter(newRankAdapter);
                            newRankAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                                    Intent intent = new Intent(activity, NurseDetailActivity.class);
                                    intent.putExtra("from", 0);
                                    intent.putExtra("doc_id", newNurses.get(position).getUser_id());
                                    startActivity(intent);
                                }

                                @Override
                                public boolean onItemLongClick(ViewGroup parent, View view, Object item, int position) {
                                    return false;
                                }
                            });
                            break;
                        }
                        case 61:
                            // The banner list is the advert's image info; startBanner then
                            // attaches it to the pager.
                            advert = Advert.getDetail(result);
                            adverts = advert.getImg_info_new();
                            startBanner();
                            break;
                        case 83:
                            // Cleared before parsing, so a reply that fails to parse leaves the
                            // list empty.
                            newOrders.clear();
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // The orders sit inside an "order_list" object, which is
                                // serialised back to text for OrderAll to parse.
                                OrderAll all = OrderAll.getAll(jsonObject.getJSONObject("order_list").toString());
                                newOrders.addAll(all.getList());
                                // With at least one order the list is rebuilt and shown; with none
                                // the empty view takes its place.
                                if (newOrders.size() > 0) {
                                    showNewOrders();
                                    newOrderList.setVisibility(View.VISIBLE);
                                    newOrderEmpty.setVisibility(View.GONE);
                                } else {
                                    newOrderList.setVisibility(View.GONE);
                                    newOrderEmpty.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                // On a parse error the existing adapter, if any, is told its
                                // now-cleared list changed so the stale rows go away.
                                if (newOrderAdapter != null) {
                                    newOrderAdapter.notifyDataSetChanged();
                                }
                            }
                            break;
                        case 84: {
                            // Only the first order of the reply is kept; with none, the card is
                            // hidden and its empty view shown.
                            OrderAll all = OrderAll.getAll(result);
                            if (all.getList().size() > 0) {
                                myOrder = all.getList().get(0);
                                showMyOrder();
                                myOrderLayout.setVisibility(View.VISIBLE);
                                myOrderEmpty.setVisibility(View.GONE);
                            } else {
                                myOrderLayout.setVisibility(View.GONE);
                                myOrderEmpty.setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Pages show advert images from adverts; getCount reads its size, so this adapter is attached
     * only after the type-61 reply has set it.
     */
    private com.shizhefei.view.indicator.IndicatorViewPager.IndicatorPagerAdapter bannerAdapter = new com.shizhefei.view.indicator.IndicatorViewPager.IndicatorViewPagerAdapter() {
        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.tab_banner, container, false);
            }
            return convertView;
        }

        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_banner, container, false);
            }
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) convertView;
            // Loads the image from the advert's img_url through ImageUtils at a 360 by 156 size.
            simpleDraweeView.setController(ImageUtils.buildController(appContext, simpleDraweeView, Uri.parse(adverts.get(position).getImg_url()), 360, 156));
            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The advert's http_url picks the action: one app link, one recommendation
                    // path, an empty link, any link starting with "http" (which covers https)
                    // opened in ArticleActivity, and a toast for anything else.
                    String url = adverts.get(position).getHttp_url();
                    if (url.equals("app://dntype/apply")) {
                        // Only user types "0" and "3" go on to AuthenticationTypeActivity; any
                        // other stored type, including the empty default, gets a toast instead.
                        if (!PreferenceUtils.get(appContext, "user_user_type", "").equals("0") &&
                                !PreferenceUtils.get(appContext, "user_user_type", "").equals("3")) {
                            ToastUtils.showShortText(appContext, "您已参加过此活动");
                        } else {
                            Intent intent = new Intent(activity, AuthenticationTypeActivity.class);
                            startActivity(intent);
                        }
                    } else if (url.equals("User/getRecomInfo")) {
                        Intent intent = new Intent(activity, MyInviteActivity.class);
                        intent.putExtra("type", 0);
                        startActivity(intent);
                    } else if (url.equals("")) {
                        // an empty link does nothing
                    } else if (url.startsWith("http")) {
                        Intent intent = new Intent(activity, ArticleActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else {
                        ToastUtils.showShortText(appContext, "当前版本过低，无法查看该内容");
                    }
                }
            });
            return convertView;
        }

        @Override
        public int getCount() {
            return adverts.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // PagerAdapter.POSITION_NONE
            return -2;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the place picker started in onClick; result code 1 means a place
        // was chosen and the intent carries it as "place".
        if (requestCode == 1 && resultCode == 1) {
            Place place = (Place) data.getSerializableExtra("place");
            locationText.setText(place.getName());
            cityId = place.getId();
            PreferenceUtils.put(appContext, "city_id", cityId);
            Log.v("city_id", cityId + "");
            // Doctors get fresh ranking fragments for the new city; other users reload service
            // types and both rankings with the new cityId.
            if (appContext.isDoctor()) {
                setupDoctorTabs();
            } else {
                reloadServiceTypes();
                loadGoodNurses();
                loadNewNurses();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles every view registered with setOnClickListener(this) in initViews and
        // initOrderViews.
        switch (v.getId()) {
            case R.id.home_xieyi: {
                Intent intent = new Intent(activity, AgreementActivity.class);
                intent.putExtra("type", "5");
                startActivity(intent);
                break;
            }
            case R.id.home_location_ll:
            // The layout and its text both open the place picker, whose result comes back in
            // onActivityResult with request code 1.
            case R.id.home_location: {
                Intent intent = new Intent(activity, SelectPlaceActivity.class);
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.home_my_order:
                // The same button opens the doctor's service screen or the user's order list,
                // matching the label set in refreshRoleView.
                if (appContext.isDoctor()) {
                    Intent intent = new Intent(activity, DoctorServiceActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, OrderMyActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.home_order_new_more: {
                Intent intent = new Intent(activity, DoctorOrderActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.home_order_my_more: {
                Intent intent = new Intent(activity, DoctorOrderMyActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.home_order_my: {
                // Ignores taps before a bid order has loaded.
                if (myOrder == null) return;
                if (myOrder.getService_type().equals("检测解读")) {
                    // For this service type, status 1 with is_res 0 opens JieduActivity with the
                    // whole order; any other pair opens the detail screen by id.
                    if (myOrder.getIs_res() == 0 && myOrder.getStatus() == 1) {
                        Intent intent = new Intent(activity, JieduActivity.class);
                        intent.putExtra("order", myOrder);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, JieduDetailActivity.class);
                        intent.putExtra("id", myOrder.getId());
                        // Statuses 1, 4, 6 and 7 pass is_res as "type"; all other statuses pass
                        // -1, so status 4 with is_res 1 gives 1 and status 2 gives -1.
                        switch (myOrder.getStatus()) {
                            case 0:
                            case 2:
                            case 3:
                                intent.putExtra("type", -1);
                                break;
                            case 1:
                            case 4:
                            case 6:
                            case 7:
                                intent.putExtra("type", myOrder.getIs_res());
                                break;
                            case 5:
                            default:
                                intent.putExtra("type", -1);
                                break;
                        }
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(activity, DoctorOrderDetailActivity.class);
                    intent.putExtra("id", myOrder.getId());
                    startActivity(intent);
                }
                break;
            }
            case R.id.home_rank_good_detail: {
                Intent intent = new Intent(activity, NurseActivity.class);
                // Both ranking detail links open NurseActivity with dn_type "0", differing only in
                // type: 2 here for the good ranking, 3 below for the new ranking.
                intent.putExtra("type", 2);
                intent.putExtra("dn_type", "0");
                startActivity(intent);
                break;
            }
            case R.id.home_rank_new_detail: {
                Intent intent = new Intent(activity, NurseActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("dn_type", "0");
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainThreadEvent event) {
        Log.v("event", "event");
        refreshRoleView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReservedModelD reservedModel) {
        // Takes the city from appContext rather than from the event, recomputes and stores cityId,
        // then re-applies the role layout so the role's loads use the new id.
        locationText.setText(appContext.cityName);
        cityId = AreaManager.getInstance(appContext).getCityId(appContext.cityName);
        PreferenceUtils.put(appContext, "city_id", cityId);
        refreshRoleView();
    }
}
