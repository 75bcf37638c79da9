/*
 * Lets a doctor choose visit dates in the current and next month for the services carried in the
 * intent's detail, then sends the services and dates to the server. onCreate works out the two
 * month labels. It then calls initPresenters to bind the views and initLoadingView to build one
 * ServiceTimeFragment per month inside a tabbed pager; this order matters because the pager setup
 * uses the bound views. Pressing submit serializes the services and both fragments' selected dates
 * into JSON and posts them, and requestCallback closes the screen once the request succeeds.
 */
package com.solnetra.gooddoctor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.MyFragmentAdapter;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.BaseFragment;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.util.PreferenceUtils;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.fragment.ServiceTimeFragment;
import com.solnetra.gooddoctor.model.DoctorServiceDetail;
import com.solnetra.gooddoctor.view.AutoTabLayout;
import com.solnetra.gooddoctor.view.WrapContentViewPager;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;
import com.shizhefei.task.TaskHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorServiceMonthActivity extends BaseActivity implements View.OnClickListener, BaseFragment.OnFragmentInteractionListener {
    private DoctorServiceDetail detail;

    private TextView titleView;
    private TextView yearView;
    private AutoTabLayout tabLayout;
    private WrapContentViewPager viewPager;
    private Button submitButton;

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab labels for the two pages, filled in onCreate.
     */
    private String[] monthTitles = new String[2];
    private int currentYear;
    /**
     * Zero-based month from Calendar, so January is 0 and December is 11.
     */
    private int currentMonth;
    private Calendar calendar;

    private MyFragmentAdapter pagerAdapter;
    private ServiceTimeFragment currentMonthFragment;
    private ServiceTimeFragment nextMonthFragment;

    private TaskHelper<Object> requestLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_service_month);
        this.requestLoader = new TaskHelper<>();
        this.detail = (DoctorServiceDetail) getIntent().getSerializableExtra("detail");
        this.calendar = Calendar.getInstance();
        this.currentMonth = calendar.get(Calendar.MONTH);
        this.currentYear = calendar.get(Calendar.YEAR);
        // December wraps to January for the second tab. Otherwise the labels are the month plus
        // one and plus two; for example, Calendar.MONTH 4 gives "5月" and "6月".
        if (currentMonth == 11) {
            monthTitles[0] = "12月";
            monthTitles[1] = "1月";
        } else {
            monthTitles[0] = (currentMonth + 1) + "月";
            monthTitles[1] = (currentMonth + 2) + "月";
        }
        initPresenters();
        initLoadingView();
    }

    @Override
    public void dispatch(Object... args) {

    }

    @Override
    public void onFragmentInteraction(Object... args) {

    }

    private void initPresenters() {
        // Binds the views that initLoadingView and the page listener later use, and shows the
        // current year.
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText("设置时间");
        yearView = (TextView) findViewById(R.id.doctor_service_month_year);
        tabLayout = (AutoTabLayout) findViewById(R.id.doctor_service_month_tablayout);
        viewPager = (WrapContentViewPager) findViewById(R.id.doctor_service_month_pager);
        submitButton = (Button) findViewById(R.id.doctor_service_month_btn);
        yearView.setText("" + currentYear);
        submitButton.setOnClickListener(this);
    }

    private void initLoadingView() {
        // In December the next month's fragment rolls over to month 0 of the following year. Both
        // fragments receive detail's saved time.
        currentMonthFragment = ServiceTimeFragment.newInstance(currentMonth, currentYear, detail.getTime(), 2);
        if (currentMonth == 11) {
            nextMonthFragment = ServiceTimeFragment.newInstance(0, currentYear + 1, detail.getTime(), 2);
        } else {
            nextMonthFragment = ServiceTimeFragment.newInstance(currentMonth + 1, currentYear, detail.getTime(), 2);
        }
        fragments.add(currentMonthFragment);
        fragments.add(nextMonthFragment);
        pagerAdapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments, monthTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        yearView.setText("" + currentYear);
                        break;
                    case 1:
                        if (currentMonth == 11) {
                            yearView.setText("" + (currentYear + 1));
                        } else {
                            yearView.setText("" + currentYear);
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds the ser_info payload: a services array of name and price pairs, and a time string
     * with the current month's selected dates followed by the next month's. It then posts the
     * payload together with the doctor id.
     */
    private void createNonceStr() {
        JSONObject object = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < detail.getServices().size(); i++) {
                JSONObject temp = new JSONObject();
                temp.put("name", detail.getServices().get(i).getName());
                temp.put("price", detail.getServices().get(i).getPrice());
                array.put(temp);
            }
            object.put("services", array);
            StringBuilder sb = new StringBuilder();
            currentMonthFragment.appendSelectedDates(sb);
            nextMonthFragment.appendSelectedDates(sb);
            // Drops the last character of the combined date text. The length check skips this when
            // no date was appended, which would otherwise index -1.
            if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);
            object.put("time", sb.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        // Doctor id comes from the stored preference "user_user_id" and is empty when absent.
        params.put("doc_id", (String) PreferenceUtils.get(this, "user_user_id", ""));
        params.put("ser_info", object.toString());
        // Type 53 tags this request so onPostExecute can recognise its success.
        RequestData r = new RequestData("Udocinfo/addVisitSer", params, 53, 1);
        requestLoader.execute(new ApiRequest(r, appContext), requestCallback);
    }

    /**
     * Shows the loading view while the request runs and hides it when the request ends, whatever
     * the outcome.
     */
    private ICallback<String> requestCallback = new ICallback<String>() {
        @Override
        public void onPreExecute(Object request) {
            ApiRequest r = (ApiRequest) request;
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgress(Object request, int progress, long speed, long totalSize, Object message) {
        }

        @Override
        public void onPostExecute(Object request, Code status, Exception e, String response) {
            loadingView.setVisibility(View.GONE);
            ApiRequest r = (ApiRequest) request;
            switch (status) {
                // A failure shows the exception message, and success of type 53 confirms and
                // closes the screen. Any other status only hides the loading view.
                case EXCEPTION:
                    ToastUtils.showShortText(appContext, e.getMessage());
                    break;
                case SUCCESS:
                    switch (r.getParams().getType()) {
                        case 53:
                            ToastUtils.showShortText(appContext, "添加服务成功");
                            finish();
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The submit button sends the selected dates.
            case R.id.doctor_service_month_btn:
                createNonceStr();
                break;
        }
    }
}
