/*
 * Shows one doctor's profile and lets the user choose one of the doctor's services to order.
 * onCreate reads the "from" and "doc_id" extras, binds the views, then starts a
 * "Doctor/getOneDocInfo" request that an MVC helper loads into the scroll view. When data arrives,
 * the adapter parses it into the shared doctor and services fields. It then attaches an order
 * fragment and fills a single-choice service grid and an impression tag cloud. The select button
 * reads the checked entry of that same services list and the doctor's visit times to decide
 * between a release screen and a detail screen.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.BaseFragment;
import com.solnetra.gooddoctor.base.PagedRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.fragment.OrderDoctorFragment;
import com.solnetra.gooddoctor.model.Doctor;
import com.solnetra.gooddoctor.model.DoctorService;
import com.solnetra.gooddoctor.model.Impress;
import com.solnetra.gooddoctor.model.Service;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.solnetra.gooddoctor.view.TagCloudView;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCNormalHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NurseDetailActivity extends BaseActivity implements View.OnClickListener,
        BaseFragment.OnFragmentInteractionListener {

    /**
     * Null until the first successful load; isEmpty reports null to the helper as having no
     * content, and the click handlers dereference it.
     */
    private Doctor doctor;
    private String docId;
    /**
     * Replaced by the doctor's visit service list on each load; the grid adapter, its checkbox
     * listener and onClick all read this one list, so the check state set in the grid is exactly
     * what the select button sees.
     */
    private List<DoctorService> services = new ArrayList<DoctorService>();
    private TagCloudView tagCloud;
    /**
     * Value 1 hides the service section in initPresenters; defaults to 0 when the extra is absent.
     */
    private int from = 0;

    private PagedRequest request;
    private MVCHelper<String> contentLoader;
    private BaseListAdapter serviceAdapter;

    private ScrollView scrollView;
    private TextView titleView;
    private LinearLayout serviceLayout;
    private MyMesureGridView serviceGrid;
    private Button selectButton;

    private OrderDoctorFragment orderFragment;
    private FragmentManager fragmentManager;
    /**
     * Begun once in onCreate and committed inside loadDetail when the doctor data arrives.
     */
    private FragmentTransaction transaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nurse_detail);

        // Extras are read before initPresenters because the service section's visibility depends
        // on from.
        from = getIntent().getIntExtra("from", 0);
        docId = getIntent().getStringExtra("doc_id");

        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();

        // Views must be bound before initLoadingView, since the adapter callbacks write into them.
        this.initPresenters();
        this.initLoadingView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        contentLoader.destory();
    }

    private void initPresenters() {
        titleView = (TextView) findViewById(R.id.activity_title);
        scrollView = (ScrollView) findViewById(R.id.nurse_detail_scroll);
        serviceLayout = (LinearLayout) findViewById(R.id.nurse_detail_service_ll);
        serviceGrid = (MyMesureGridView) findViewById(R.id.nurse_detail_service);
        selectButton = (Button) findViewById(R.id.nurse_detail_select);
        tagCloud = (TagCloudView) findViewById(R.id.nurse_detail_tag);

        selectButton.setOnClickListener(this);

        // The service section is hidden when opened with from 1 or when the app context reports
        // that ordering is disabled.
        if (from == 1 || appContext.isOrderingDisabled()) {
            serviceLayout.setVisibility(View.GONE);
        } else {
            serviceLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initLoadingView() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("doc_id", docId);
        params.put("is_com", "1");
        params.put("is_ser", "1");
        // Request type 0; the helper calls this data source and hands its string result to the
        // adapter below.
        request = new PagedRequest(new RequestData("Doctor/getOneDocInfo", params, 0), appContext);

        // The helper shows its loading and empty states over the scroll view.
        contentLoader = new MVCNormalHelper<String>(scrollView);
        contentLoader.setDataSource(request);
        contentLoader.setAdapter(new IDataAdapter() {
            // Holds the last raw response string so getData can return it to the helper.
            String currentId;

            @Override
            public void notifyDataChanged(Object data, boolean isReloading) {
                // The helper passes the request's string result; the cast assumes the data source
                // produces a String.
                loadDetail((String) data, isReloading);
            }

            @Override
            public Object getData() {
                return getCurrentId();
            }

            public void loadDetail(String id, boolean isReloading) {
                currentId = id;

                // Both doctor and services are overwritten on every load, so a reload discards any
                // previous check state.
                doctor = Doctor.getDetail(id);
                services = doctor.getVisit_service();

                titleView.setText(doctor.getReal_name());

                orderFragment = OrderDoctorFragment.newInstance(doctor);
                transaction.add(R.id.nurse_detail_include, orderFragment);
                // commitAllowingStateLoss lets the commit go through even if the activity has
                // already saved its state, where a plain commit would throw.
                transaction.commitAllowingStateLoss();

                // 服务
                serviceAdapter = new BaseListAdapter(NurseDetailActivity.this, R.layout.item_nurse_service,
                        services) {
                    @Override
                    public void convert(com.solnetra.gooddoctor.adapter.ViewHolder holder, Object data) {
                        bindService(holder, (DoctorService) data);
                    }

                    @Override
                    public void notifyDataChanged(Object data, boolean isLoading) {
                        loadData((String) data, isLoading);
                    }

                    @Override
                    public Object getData() {
                        return getLoadedData();
                    }

                    public String getLoadedData() {
                        return null;
                    }

                    public void loadData(String taskData, boolean isLoading) {

                    }

                    public void bindService(final com.solnetra.gooddoctor.adapter.ViewHolder holder,
                                            final DoctorService data) {
                        // Label is the name, four spaces, the price and the yuan sign; for a
                        // service named "A" priced 50 it reads "A    50元".
                        holder.setText(R.id.nurse_service_check,
                                data.getName() + "    "
                                        + data.getPrice() + "元");
                        holder.setChecked(R.id.nurse_service_check, data.is_check());
                        holder.setOnClickListener(R.id.nurse_service_check, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Single choice: every entry is cleared except the clicked
                                // position; with three services and position 1 clicked, the flags
                                // become false, true, false, and notifyDataSetChanged redraws all
                                // checkboxes.
                                for (int i = 0; i < services.size(); i++) {
                                    if (i == holder.getPosition()) {
                                        services.get(i).setIs_check(true);
                                    } else {
                                        services.get(i).setIs_check(false);
                                    }
                                }
                                notifyDataSetChanged();
                            }
                        });
                    }
                };
                serviceGrid.setAdapter(serviceAdapter);

                // With no services there is nothing to select, so the select button is hidden.
                if (services.size() == 0) {
                    selectButton.setVisibility(View.GONE);
                } else {
                    selectButton.setVisibility(View.VISIBLE);
                }

                // 印象
                List<String> tags = new ArrayList<String>();
                // Each good-impression entry becomes one tag of the form name, four spaces, score.
                for (int i = 0; i < doctor.getService_good_impress().size(); i++) {
                    Impress impress = doctor.getService_good_impress().get(i);
                    tags.add(impress.getName() + "    " + impress.getScore());
                }
                tagCloud.setTags(tags);
            }

            public String getCurrentId() {
                return currentId;
            }

            @Override
            public boolean isEmpty() {
                return doctor == null;
            }
        });

        // Starts the first load; nothing is shown until the adapter's notifyDataChanged runs.
        contentLoader.refresh();
    }


    /**
     * For the two named services the matching Service is looked up by name in the list cached
     * under key "5"; if that list is missing or has no match, no screen is opened. Every other
     * service opens NurseReleaseActivity with an empty date.
     */
    private void openServiceRelease(DoctorService service) {
        if (service.getName().equals("专家挂号")) {
            List<Service> serviceList = (List<Service>) baseHelper.readObject("5");
            if (serviceList != null) {
                for (int i = 0; i < serviceList.size(); i++) {
                    if (serviceList.get(i).getName().equals("专家挂号")) {
                        Intent intent = new Intent(NurseDetailActivity.this, ZhuanjiaReleaseActivity.class);
                        intent.putExtra("service", serviceList.get(i));
                        intent.putExtra("doc_id", doctor.getUser_id());
                        intent.putExtra("price", service.getPrice());
                        startActivity(intent);
                        break;
                    }
                }
            }

        } else if (service.getName().equals("检测解读")) {
            List<Service> serviceList = (List<Service>) baseHelper.readObject("5");
            if (serviceList != null) {
                for (int i = 0; i < serviceList.size(); i++) {
                    if (serviceList.get(i).getName().equals("检测解读")) {
                        Intent intent = new Intent(NurseDetailActivity.this, JieduReleaseActivity.class);
                        intent.putExtra("service", serviceList.get(i));
                        intent.putExtra("doc_id", doctor.getUser_id());
                        intent.putExtra("price", service.getPrice());
                        startActivity(intent);
                        break;
                    }
                }
            }
        } else {
            Intent intent = new Intent(NurseDetailActivity.this, NurseReleaseActivity.class);
            intent.putExtra("doc_id", doctor.getUser_id());
            intent.putExtra("name", service.getName());
            intent.putExtra("price", service.getPrice());
            intent.putExtra("date", "");
            startActivity(intent);
        }
    }

    /**
     * Only "检测解读" goes through the cached list, as in openServiceRelease; every other service
     * opens NurseServiceActivity with both the service and the whole doctor.
     */
    private void openServiceDetail(DoctorService service) {
        if (service.getName().equals("检测解读")) {
            List<Service> serviceList = (List<Service>) baseHelper.readObject("5");
            if (serviceList != null) {
                for (int i = 0; i < serviceList.size(); i++) {
                    if (serviceList.get(i).getName().equals("检测解读")) {
                        Intent intent = new Intent(NurseDetailActivity.this, JieduReleaseActivity.class);
                        intent.putExtra("service", serviceList.get(i));
                        intent.putExtra("doc_id", doctor.getUser_id());
                        intent.putExtra("price", service.getPrice());
                        startActivity(intent);
                        break;
                    }
                }
            }
        } else {
            Intent intent = new Intent(NurseDetailActivity.this, NurseServiceActivity.class);
            intent.putExtra("service", service);
            intent.putExtra("doctor", doctor);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nurse_detail_select:
                // Only the first checked service is handled; the return after it keeps the toast
                // for the case where nothing is checked.
                for (int i = 0; i < services.size(); i++) {
                    if (services.get(i).is_check()) {
                        // An empty visit time string goes straight to the release screen.
                        if (doctor.getVisit_service_detail().getTime().equals("")) {
                            openServiceRelease(services.get(i));
                        } else {
                            // The time is a comma-separated list of dates; the first date with a
                            // positive daysBetween from today opens the detail screen. For "d1,d2"
                            // where only d2 is positive, d2 triggers it; if none is positive, the
                            // release screen opens.
                            String[] dates = doctor.getVisit_service_detail().getTime().split(",");
                            for (int j = 0; j < dates.length; j++) {
                                if (CommonUtils.daysBetween(CommonUtils.currentDate(), dates[j]) > 0) {
                                    openServiceDetail(services.get(i));
                                    return;
                                }
                            }
                            openServiceRelease(services.get(i));
                        }
                        return;
                    }
                }
                // Reached when the list is empty or no entry is checked.
                ToastUtils.showShortText(appContext, "请先选择一项服务");
                break;
        }
    }

    /**
     * Neither dispatch nor onFragmentInteraction acts on anything in this screen.
     */
    @Override
    public void dispatch(Object... params) {

    }

    @Override
    public void onFragmentInteraction(Object... params) {

    }
}
