/*
 * Runs a three-step qualification wizard for one of three staff types chosen by the doc_type
 * extra. A personal-info fragment, a role-info fragment and a license-image fragment are swapped
 * into one container as the user advances or presses back. Each step validates its fragment before
 * that fragment writes its fields into the single params map, which onCreate has already seeded
 * with doc_type, contact phone and area IDs. After the last step, a confirmation dialog tagged
 * "renzheng" leads dispatch to submitAuthentication. A successful response posts
 * AuthenticationChangedEvent and shows a dialog tagged "success", which dispatch handles by
 * opening MainActivity. stepIndex is the shared cursor: onClick and onKeyDown move it, and it
 * picks both the fragment and the StepsView progress.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.BaseFragment;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.util.DensityHelper;
import com.solnetra.gooddoctor.util.PreferenceUtils;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.fragment.AuthenticationDoctorFragment;
import com.solnetra.gooddoctor.fragment.AuthenticationLicenseFragment;
import com.solnetra.gooddoctor.fragment.AuthenticationPersonFragment;
import com.solnetra.gooddoctor.model.Authentication;
import com.solnetra.gooddoctor.view.StepsView;
import com.solnetra.gooddoctor.db.AreaManager;
import com.solnetra.gooddoctor.events.AuthenticationChangedEvent;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;
import com.shizhefei.task.TaskHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AuthenticationActivity extends BaseActivity implements View.OnClickListener, BaseFragment.OnFragmentInteractionListener {

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Read from the "auth" extra and handed to each step fragment's factory; initPresenters allows
     * it to be null.
     */
    public Authentication authentication;
    /**
     * Labels for the StepsView. onCreate overwrites entries 1 and 2 for types "2" and "5", so the
     * defaults stand for type "1" and any unlisted type.
     */
    private String[] stepTitles = new String[]{"个人信息", "医生信息", "医生执照"};
    /**
     * Zero-based current step, kept between 0 and 2 by onClick and onKeyDown; it indexes fragments
     * and is passed as the StepsView completed position.
     */
    private int stepIndex = 0;
    /**
     * Holds the person, doctor and license fragments in step order, so fragments.get(stepIndex)
     * selects the one to show.
     */
    private List<BaseFragment> fragments;

    private LinearLayout reasonLayout;

    private TextView reasonView;//错误原因
    private StepsView stepsView;
    private TextView titleView;
    private TextView nextButton;
    private TaskHelper<Object> requestManager;
    /**
     * Request body shared by all steps; each fragment adds its own fields, so the map accumulates
     * across steps and is sent whole on submit.
     */
    private Map<String, String> params;

    /**
     * The role name is spliced into the confirmation dialog's title and message.
     */
    private String docType, docRoleName;//1：医生2：护士5：康复师

    /**
     * Both collections are created in the constructor, before onCreate, so they already exist when
     * onCreate fills params and initPresenters fills fragments.
     */
    public AuthenticationActivity() {
        fragments = new ArrayList<>();
        params = new HashMap<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        requestManager = new TaskHelper<>();
        authentication = (Authentication) getIntent().getSerializableExtra("auth");
        docType = getIntent().getStringExtra("doc_type");
        // doc_type must be present on the intent, because switching on a null String throws
        // NullPointerException; the same value later drives the title and is passed to two
        // fragments.
        switch (docType) {
            case "1":
                docRoleName="医生";
                stepTitles[1]="医生信息";
                stepTitles[2]="医生执照";
                break;
            case "2":
                docRoleName="护士";
                stepTitles[1]="护士信息";
                stepTitles[2]="护士执照";
                break;
            case "5":
                docRoleName="康复师";
                stepTitles[1]="康复师信息";
                stepTitles[2]="康复师执照";
                break;
        }
        params.put("doc_type", docType);
        // The contact phone comes from stored preferences under "user_user_phone", defaulting to
        // an empty string when absent.
        params.put("contact_phone", (String) PreferenceUtils.get(this, "user_user_phone", ""));
        // With no located city, all three area IDs fall back to "1". Otherwise AreaManager maps
        // the app's current province, city and county names to IDs, which are turned into strings
        // by concatenating with "".
        if (appContext.city.equals("")){
            params.put("province_id", "1");
            params.put("city_id", "1");
            params.put("county_id", "1");
        }else {
            params.put("province_id", AreaManager.getInstance(appContext).getProvinceId(appContext.province)+"");
            params.put("city_id", AreaManager.getInstance(appContext).getCityId(appContext.city)+"");
            params.put("county_id", AreaManager.getInstance(appContext).getCountyId(appContext.county)+"");
        }
        fragmentManager = getSupportFragmentManager();
        // This transaction is opened here but committed in initPresenters, which adds the first
        // fragment to it, so initPresenters must run after this line.
        fragmentTransaction = fragmentManager.beginTransaction();
        initPresenters();
    }

    private void initPresenters() {
        titleView = (TextView) findViewById(R.id.activity_title);
        nextButton = (TextView) findViewById(R.id.activity_btn);
        nextButton.setText("下一步");
        reasonLayout = (LinearLayout) findViewById(R.id.authentication_reason_ll);
        reasonView = (TextView) findViewById(R.id.authentication_reason);

        stepsView = (StepsView) findViewById(R.id.authentication_step);
        // A completed position of 0 marks only the first step at startup; drawView renders once
        // all settings are applied.
        stepsView
                .setLabels(stepTitles)
                .setBarColor(getResources().getColor(R.color.grey_c8))
                .setProgressColor(getResources().getColor(R.color.theme_red))
                .setIndicatorColor(getResources().getColor(R.color.theme_red))
                .setLabelColor(getResources().getColor(R.color.grey_c8))
                .setCompletedPosition(stepIndex)
                .setBarStrokeWidth(1.0f)
                .setCircleRadius(6.0f)
                .setLabelTextSize(DensityHelper.toPixels(appContext, 14.0f))
                .drawView();

        // The rejection-reason banner shows only when there is an earlier submission with a
        // non-empty reason; otherwise it is hidden.
        if (authentication != null && !authentication.getDoc_audit_flag_reason().equals("")) {
            reasonLayout.setVisibility(View.VISIBLE);
            reasonView.setText(authentication.getDoc_audit_flag_reason());
        } else {
            reasonLayout.setVisibility(View.GONE);
        }
        switch (docType) {
            case "1":
                titleView.setText("医生资格认证");
                break;
            case "2":
                titleView.setText("护士资格认证");
                break;
            case "5":
                titleView.setText("康复师资格认证");
                break;
        }
        nextButton.setOnClickListener(this);

        // The fragments are kept both in named fields, for step-specific validation in onClick and
        // onFragmentInteraction, and in the list, for index-based swapping.
        personFragment = AuthenticationPersonFragment.newInstance(authentication);
        doctorFragment = AuthenticationDoctorFragment.newInstance(docType, authentication);
        licenseFragment = AuthenticationLicenseFragment.newInstance(docType, authentication);

        fragments.add(personFragment);
        fragments.add(doctorFragment);
        fragments.add(licenseFragment);

        // stepIndex is still 0 here, so the person fragment is the first one placed in the
        // container.
        fragmentTransaction.add(R.id.authentication_include, fragments.get(stepIndex));
        fragmentTransaction.commit();
    }

    /**
     * 提交认证信息
     */
    private void submitAuthentication() {
        // The type 30 given here is what loadListener checks before showing the loading view and
        // before reacting to success.
        RequestData requestData = new RequestData("User/configRegisterDocNurse", params, 30, 1);
        ApiRequest apiRequest = new ApiRequest(requestData, appContext);
        requestManager.execute(apiRequest, loadListener);
    }

    private AuthenticationPersonFragment personFragment;
    private AuthenticationDoctorFragment doctorFragment;
    private AuthenticationLicenseFragment licenseFragment;

    /**
     * Callback for requests run through requestManager. The loading view is hidden on every
     * completion state before the switch, and failures show the exception message as a toast.
     */
    private ICallback<String> loadListener = new ICallback<String>() {

        @Override
        public void onPreExecute(Object task) {
            ApiRequest apiRequest = (ApiRequest) task;
            int requestCode = apiRequest.getParams().getType();
            if (requestCode == 30) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onProgress(Object task, int requestCode, long total, long current, Object extra) {

        }

        @Override
        public void onPostExecute(Object task, Code requestState, Exception e, String s) {
            ApiRequest apiRequest = (ApiRequest) task;
            loadingView.setVisibility(View.GONE);
            switch (requestState) {
                case EXCEPTION:
                    ToastUtils.showShortText(appContext, e.getMessage());
                    break;
                case SUCCESS:
                    int requestCode = apiRequest.getParams().getType();
                    if (requestCode == 30) {
                        //提交成功后发送更新事件
                        EventBus.getDefault().post(new AuthenticationChangedEvent());
                        // The "success" tag matches the dispatch case that opens MainActivity.
                        activityPresenter.showConfirmDialog("success", "提交成功，请耐心等待审核");
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_btn:
                // Each step must pass its fragment's own check before its data is merged into
                // params. A failed check returns early, leaving stepIndex, the progress bar and
                // the shown fragment unchanged.
                switch (stepIndex) {
                    case 0:
                        if (!personFragment.validate()) return;
                        personFragment.collectFormData(params);
                        break;
                    case 1:
                        if (!doctorFragment.isInputValid()) return;
                        doctorFragment.putFormParams(params);
                        break;
                    case 2:
                        if (!licenseFragment.validateImages()) return;
                        licenseFragment.putLicenceImages(params);
                        break;
                }
                // Example: on step 1 a valid click makes stepIndex 2, replaces the container with
                // the license fragment and switches the button to the final label. On step 2 the
                // click instead opens the confirmation dialog.
                if (stepIndex < 2) {
                    stepIndex += 1;
                    stepsView.setCompletedPosition(stepIndex).drawView();
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.authentication_include, fragments.get(stepIndex));
                    fragmentTransaction.commit();
                    if (stepIndex == 2) {
                        nextButton.setText("认证");
                    } else {
                        nextButton.setText("下一步");
                    }
                } else if (stepIndex == 2) {
                    // The "renzheng" tag matches the dispatch case that calls submitAuthentication
                    // when the second argument is true.
                    activityPresenter.showCustomConfirmDialog("renzheng", "认证" + docRoleName + "医生资格", "通过认证后将获得" + docRoleName + "账号权限", "认证", "取消");
                }
                break;
        }
    }

    @Override
    public void dispatch(Object... params) {
        String action = (String) params[0];
        switch (action) {
            case "renzheng":
                // params[1] must be a Boolean here; when it is false, nothing is submitted.
                boolean confirm = (boolean) params[1];
                if (confirm) {
                    submitAuthentication();
                }
                break;
            case "success":
                // Starts MainActivity without finishing this activity.
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While stepIndex is above 0, Back moves one step earlier instead of leaving the screen.
        // Repeats from a held key are ignored, and on the first step the default handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (stepIndex > 0) {
                // Going back does not remove what the later step already put into params;
                // validating that step again writes into the same map.
                stepIndex -= 1;
                stepsView.setCompletedPosition(stepIndex).drawView();
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.authentication_include, fragments.get(stepIndex));
                fragmentTransaction.commit();
                if (stepIndex == 2) {
                    nextButton.setText("认证");
                } else {
                    nextButton.setText("下一步");
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFragmentInteraction(Object... params) {
        // Lets the license fragment trigger the same validate, collect and confirm sequence as the
        // final-step button, without consulting stepIndex.
        String action = (String) params[0];
        switch (action) {
            case "auth":
                if (!licenseFragment.validateImages()) return;
                licenseFragment.putLicenceImages(this.params);
                //认证
                activityPresenter.showCustomConfirmDialog("renzheng", "认证" + docRoleName + "医生资格", "通过认证后将获得" + docRoleName + "账号权限", "认证", "取消");
                break;
        }
    }
}
