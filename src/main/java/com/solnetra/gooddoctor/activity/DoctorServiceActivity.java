/*
 * Shows a doctor's profile, rating, impression tags and home-visit services, and lets the doctor
 * select one service to delete or open screens to add services, set times or edit authentication
 * details. An MVCNormalHelper wrapped around the scroll view loads the doctor detail through a
 * PagedRequest keyed by the id stored under "user_user_id", and doctorLoadCallback turns each
 * response into a Doctor and fills the views. Separately, a TaskHelper runs one-off ApiRequests,
 * and serviceCallback handles all of them by branching on the request type. The services list is
 * shared state: the grid, the delete button and dispatch all read or set its is_check flags to
 * track a single selection.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.PagedRequest;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.base.ApiUrls;
import com.solnetra.gooddoctor.events.RegisterInfoChangedEvent;
import com.solnetra.gooddoctor.events.AvatarChangedEvent;
import com.solnetra.gooddoctor.util.ImageUtils;
import com.solnetra.gooddoctor.util.PreferenceUtils;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.model.Authentication;
import com.solnetra.gooddoctor.model.Doctor;
import com.solnetra.gooddoctor.model.DoctorService;
import com.solnetra.gooddoctor.model.Impress;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.solnetra.gooddoctor.view.TagCloudView;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCNormalHelper;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;
import com.shizhefei.task.TaskHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the five clickable views bound in initPresenters, and overrides
 * dispatch to handle the actions titled "del" and "edit" that onClick passes to the dialogs.
 */
public class DoctorServiceActivity extends BaseActivity implements View.OnClickListener {

    private ImageView tipsView;
    private ImageView editView;
    private ScrollView scrollView;
    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView genderView;
    private TextView ageView;
    private TextView hospitalView;
    private TextView titleView;
    private TextView departmentView;
    private TextView serviceTimesView;
    private TextView evalueNumView;
    private RatingBar ratingView;
    private MyMesureGridView serviceGrid;

    private TextView deleteView;
    private TextView changeView;
    private TextView timeView;

    private TagCloudView tagCloudView;

    /**
     * Stays null until a type-31 request succeeds. The edit button becomes visible only at that
     * point, so the "edit" action only has this object to pass once it is filled.
     */
    private Authentication authentication;
    private Doctor doctor;
    /**
     * Replaced with the doctor's own list on every load. The is_check flags on its items hold the
     * current selection.
     */
    private List<DoctorService> services = new ArrayList<>();
    private BaseListAdapter serviceAdapter;

    /**
     * loadLayout drives the repeated detail load. requestManager runs the delete and register-info
     * requests, and both are torn down in onDestroy.
     */
    private PagedRequest pagedRequest;
    private MVCHelper<String> loadLayout;
    private TaskHelper<Object> requestManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_service);
        // Must exist before createNonceStr, which executes its request through it.
        requestManager = new TaskHelper<>();
        // Views are bound first because initLoadingView wraps scrollView, which would still be
        // null otherwise.
        initPresenters();
        initLoadingView();
        createNonceStr();
    }

    private void initPresenters() {
        tipsView = (ImageView) findViewById(R.id.doctor_service_tips);
        scrollView = (ScrollView) findViewById(R.id.doctor_service_scroll);
        editView = (ImageView) findViewById(R.id.doctor_service_edit);
        avatarView = (SimpleDraweeView) findViewById(R.id.doctor_service_img);
        nameView = (TextView) findViewById(R.id.doctor_service_name);
        genderView = (TextView) findViewById(R.id.doctor_service_gender);
        ageView = (TextView) findViewById(R.id.doctor_service_age);
        hospitalView = (TextView) findViewById(R.id.doctor_service_hospital);
        titleView = (TextView) findViewById(R.id.doctor_service_title);
        departmentView = (TextView) findViewById(R.id.doctor_service_department);
        serviceTimesView = (TextView) findViewById(R.id.doctor_service_service_times);
        evalueNumView = (TextView) findViewById(R.id.doctor_service_evalue_num);
        ratingView = (RatingBar) findViewById(R.id.doctor_service_rating);
        serviceGrid = (MyMesureGridView) findViewById(R.id.doctor_service_grid);
        deleteView = (TextView) findViewById(R.id.doctor_service_del);
        changeView = (TextView) findViewById(R.id.doctor_service_change);
        timeView = (TextView) findViewById(R.id.doctor_service_time);
        tagCloudView = (TagCloudView) findViewById(R.id.doctor_service_tag);

        tipsView.setOnClickListener(this);
        editView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        changeView.setOnClickListener(this);
        timeView.setOnClickListener(this);
    }

    /**
     * Receives the raw response string from the helper. isEmpty reports empty only until the first
     * result arrives.
     */
    private IDataAdapter<String> doctorLoadCallback = new IDataAdapter<String>() {

        String doctorId;

        @Override
        public String getData() {
            return doctorId;
        }

        @Override
        public void notifyDataChanged(String result, boolean isReflash) {
            // Stores the whole response string, not a parsed id. isEmpty only checks that it is
            // non-null.
            this.doctorId = result;
            doctor = Doctor.getDetail(result);
            // The reassignment means the selection after each load is whatever is_check values the
            // parsed response carries.
            services = doctor.getVisit_service();
            avatarView.setController(ImageUtils.buildController(appContext, avatarView,
                    Uri.parse(ApiUrls.buildHeaderImageUrl(doctor.getUser_id())),
                    50, 50));
            nameView.setText(doctor.getReal_name());
            genderView.setText(doctor.getUser_sex());
            ageView.setText(doctor.getAge() + "岁");
            hospitalView.setText(doctor.getLicence_no());
            titleView.setText(doctor.getProfession_title());
            departmentView.setText(doctor.getDepart_name());
            serviceTimesView.setText(doctor.getService_times()+"");
            evalueNumView.setText(doctor.getService_good_vote() + "");
            // With zero services the rating shows a full 5 stars, which also avoids dividing by
            // zero. Otherwise the value is the share of good votes scaled to 5, so 8 good votes
            // over 10 services gives 0.8 × 5 = 4 stars.
            if (doctor.getService_times() == 0) {
                ratingView.setRating(5);
            } else {
                ratingView.setRating((float) doctor.getService_good_vote() / doctor.getService_times() * 5);
            }

            // A new adapter is built on every load, bound to the freshly parsed services list.
            serviceAdapter = new BaseListAdapter(DoctorServiceActivity.this, R.layout.item_nurse_service, services) {
                @Override
                public void convert(ViewHolder holder, Object item) {
                    DoctorService service = (DoctorService) item;
                    holder.setText(R.id.nurse_service_check, service.getName() + "    " + service.getPrice() + "元");
                    holder.setChecked(R.id.nurse_service_check, service.is_check());
                    holder.setOnClickListener(R.id.nurse_service_check, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Keeps at most one service checked, like a radio group. Tapping the
                            // item at position p sets only p's flag and clears the rest, then the
                            // grid redraws. The position is read when the tap happens, not when
                            // the row is bound.
                            for (int i = 0; i < services.size(); i++) {
                                if (i == holder.getPosition()) services.get(i).setIs_check(true);
                                else services.get(i).setIs_check(false);
                            }
                            notifyDataSetChanged();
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
            serviceGrid.setAdapter(serviceAdapter);

            // Each tag is the impression name, four spaces, then its score.
            List<String> tags = new ArrayList<>();
            for (int i = 0; i < doctor.getService_good_impress().size(); i++) {
                Impress impress = doctor.getService_good_impress().get(i);
                tags.add(impress.getName() + "    " + impress.getScore());
            }
            tagCloudView.setTags(tags);

            // With no services there is nothing to delete or schedule, so only the add button
            // stays and its label changes. The else branch restores both buttons after a later
            // load brings services back.
            if (services.size() == 0) {
                changeView.setText("+添加服务");
                deleteView.setVisibility(View.GONE);
                timeView.setVisibility(View.GONE);
            } else {
                changeView.setText("添加/修改服务");
                deleteView.setVisibility(View.VISIBLE);
                timeView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean isEmpty() {
            return doctorId == null;
        }
    };

    /**
     * One callback serves both request types. It reads the type back from the request's parameters
     * to decide how to react.
     */
    private ICallback<String> serviceCallback = new ICallback<String>() {
        @Override
        public void onPreExecute(Object request) {
            ApiRequest apiRequest = (ApiRequest) request;
            // The spinner shows only for the delete request, so the register-info lookup runs
            // without it. onPostExecute hides the spinner whatever the outcome.
            if (apiRequest.getParams().getType() == 54)
                loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(Object request, Code state, Exception e, String s) {
            loadingView.setVisibility(View.GONE);
            ApiRequest apiRequest = (ApiRequest) request;
            int type = apiRequest.getParams().getType();
            switch (state) {
                case SUCCESS:
                    switch (type) {
                        case 31:
                            //拿到审核信息后显示编辑按钮
                            authentication = Authentication.getDetail(s);
                            editView.setVisibility(View.VISIBLE);
                            break;
                        case 54:
                            ToastUtils.showShortText(appContext, "删除服务成功");
                            // Removes the first checked service locally, redraws the grid and then
                            // reloads the whole detail, which replaces services with the list from
                            // the server. The return skips the remaining loop. If nothing is
                            // checked, no reload happens.
                            for (int i = 0; i < services.size(); i++) {
                                if (services.get(i).is_check()) {
                                    services.remove(i);
                                    serviceAdapter.notifyDataSetChanged();
                                    loadLayout.refresh();
                                    return;
                                }
                            }
                            break;
                    }
                    break;
                case EXCEPTION:
                    //获取任务时异常触发
                    ToastUtils.showShortText(appContext, e.getMessage());
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onProgress(Object request, int totalLength, long currentLength, long speed, Object userTag) {

        }


    };

    private void initLoadingView() {

        Map<String, String> param = new HashMap<>();
        // The doctor id falls back to "" when nothing is stored under "user_user_id". is_com and
        // is_ser are both sent as "1" with every load.
        param.put("doc_id", (String) PreferenceUtils.get(DoctorServiceActivity.this, "user_user_id", ""));
        param.put("is_com", "1");
        param.put("is_ser", "1");
        pagedRequest = new PagedRequest(new RequestData("Doctor/getOneDocInfo", param, 0), appContext);
        loadLayout = new MVCNormalHelper<>(scrollView);
        loadLayout.setDataSource(pagedRequest);
        loadLayout.setAdapter(doctorLoadCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate also covers the first load, because onResume
        // follows onCreate. It reloads each time the screen returns, so changes made on the add or
        // time screens show up.
        loadLayout.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper and any running tasks so their callbacks stop touching this
        // activity's views.
        loadLayout.destory();
        requestManager.destroy();
    }

    /**
     * 删除服务
     */
    private void deleteService(String ser_name) {
        //删除服务
        Map<String, String> params = new HashMap<String, String>();
        // The server is given the doctor id and the service name. Type 54 makes serviceCallback
        // show the spinner and handle success as a deletion.
        params.put("doc_id", (String) PreferenceUtils.get(this, "user_user_id", ""));
        params.put("ser_name", ser_name);
        RequestData requestData = new RequestData("Udocinfo/delVisitSer", params, 54, 1);
        requestManager.execute(new ApiRequest(requestData, appContext), serviceCallback);
    }

    /**
     * Requests the register information with empty parameters as type 31. On success,
     * serviceCallback stores it in authentication and reveals the edit button.
     */
    private void createNonceStr() {
        //请求审核信息
        HashMap<String, String> params = new HashMap<String, String>();
        RequestData requestData = new RequestData("User/getRegisterDocNurseInfo", params, 31, 0);
        requestManager.execute(new ApiRequest(requestData, appContext), serviceCallback);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.doctor_service_tips:
                startActivity(new Intent(this, DoctorServiceTipsActivity.class));
                break;
            case R.id.doctor_service_edit:
                activityPresenter.showAlertDialog("edit", "提交修改信息后将需要一段时间审核", "知道了");
                break;
            case R.id.doctor_service_del:
                //删除服务
                for (int i = 0; i < services.size(); i++) {
                    if (services.get(i).is_check()) {
                        activityPresenter.showCustomConfirmDialog("del", "确定删除服务吗？", "删除后用户将不能找您申请该服务", "删除", "取消");
                        return;
                    }
                }
                ToastUtils.showShortText(appContext, "请先选择一项服务");
                break;
            case R.id.doctor_service_change:
                //添加、修改服务
                Intent intentA = new Intent(this, DoctorServiceAddActivity.class);
                // The add and time screens both receive the doctor's visit-service detail, which
                // is read from the last loaded doctor.
                intentA.putExtra("detail", doctor.getVisit_service_detail());
                intentA.putExtra("from", 0);
                intentA.putExtra("doc_type", (String) PreferenceUtils.get(appContext, "user_user_type", ""));
                startActivity(intentA);
                break;
            case R.id.doctor_service_time:
                Intent intentB = new Intent(this, DoctorServiceMonthActivity.class);
                intentB.putExtra("detail", doctor.getVisit_service_detail());
                startActivity(intentB);
                break;
        }
    }

    @Override
    public void dispatch(Object... action) {
        // action[0] is the title given to the dialog. For "del", action[1] is a boolean, and the
        // delete goes ahead only when it is true.
        String eventTitle = (String) action[0];
        switch (eventTitle) {
            case "del":
                //删除服务
                if (!(boolean) action[1]) break;
                // Deletes only the first checked service. The single-selection rule in the grid
                // means there is normally just one.
                for (int i = 0; i < services.size(); i++) {
                    if (services.get(i).is_check()) {
                        deleteService(services.get(i).getName());
                        break;
                    }
                }
                break;
            case "edit":
                //点击修改按钮后跳入认证信息编辑界面
                Intent intentA = new Intent(this, AuthenticationUpdateActivity.class);
                intentA.putExtra("auth", authentication);
                startActivity(intentA);
                break;
        }
    }

    /**
     * Runs on the main thread and fetches the register information again, so authentication
     * reflects the changed details before the next edit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegisterInfoChangedEvent event) {
        createNonceStr();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AvatarChangedEvent event) {
        //清除图片缓存后重新加载头像
        Fresco.getImagePipeline().clearCaches();
        avatarView.setController(ImageUtils.buildController(appContext, avatarView,
                Uri.parse(ApiUrls.buildHeaderImageUrl(doctor.getUser_id())),
                50, 50));
    }
}
