/*
 * Shows one doctor or nurse and a chosen service, then lets the user pick a time in the current or
 * the next month. The doctor and service come in as intent extras and fill a header card. Two
 * ServiceTimeFragment pages, one per month, sit in a pager with month tabs. When a fragment
 * reports a "release" with a date, the activity opens the booking screen for that service.
 * onCreate fixes the month labels before initLoadingView builds the pages that use them.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.MyFragmentAdapter;
import com.solnetra.gooddoctor.base.ApiUrls;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.BaseFragment;
import com.solnetra.gooddoctor.fragment.ServiceTimeFragment;
import com.solnetra.gooddoctor.model.Doctor;
import com.solnetra.gooddoctor.model.DoctorService;
import com.solnetra.gooddoctor.model.Service;
import com.solnetra.gooddoctor.util.ImageUtils;
import com.solnetra.gooddoctor.view.AutoTabLayout;
import com.solnetra.gooddoctor.view.WrapContentViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Receives fragment callbacks through onFragmentInteraction; dispatch is part of the same listener
 * contract and does nothing here.
 */
public class NurseServiceActivity extends BaseActivity implements BaseFragment.OnFragmentInteractionListener {
    private TextView activityTitleView;

    private SimpleDraweeView imageView;
    private TextView nameView;
    private TextView genderView;
    private TextView ageView;
    private TextView hospitalView;
    private TextView titleView;
    private TextView departmentView;
    private TextView serviceTimesView;
    private TextView evalueNumView;
    private RatingBar ratingBar;
    private TextView contentView;

    private TextView yearView;
    private AutoTabLayout tabLayout;
    private WrapContentViewPager pager;

    private ServiceTimeFragment firstFragment;
    private ServiceTimeFragment secondFragment;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Always two labels, one per pager page, filled in onCreate before the adapter reads them.
     */
    private String[] monthLabels = new String[2];
    private MyFragmentAdapter adapter;

    private DoctorService service;
    private Doctor doctor;

    private Calendar calendar;
    /**
     * Zero-based, as Calendar.MONTH returns, so 0 is January and 11 is December; the tab labels
     * add one for display.
     */
    private int month;
    private int year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_service);

        // Both extras are cast without a check and used at once in initLoadingView, so a missing
        // extra fails there.
        service = (DoctorService) getIntent().getSerializableExtra("service");
        doctor = (Doctor) getIntent().getSerializableExtra("doctor");
        calendar = Calendar.getInstance();
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        // Tab labels for the current and the following month
        if (month == 11) {
            // December (month 11) wraps: the second tab is January, and the second page and year
            // label use year + 1 to match.
            monthLabels[0] = "12月";
            monthLabels[1] = "1月";
        } else {
            // For example, month 3 gives "4月" and "5月".
            monthLabels[0] = (month + 1) + "月";
            monthLabels[1] = (month + 2) + "月";
        }

        // Views must be looked up first, because initLoadingView writes to them straight away.
        initPresenters();
        initLoadingView();
    }

    private void initPresenters() {
        activityTitleView = (TextView) findViewById(R.id.activity_title);

        imageView = (SimpleDraweeView) findViewById(R.id.nurse_service_img);
        nameView = (TextView) findViewById(R.id.nurse_service_name);
        genderView = (TextView) findViewById(R.id.nurse_service_gender);
        ageView = (TextView) findViewById(R.id.nurse_service_age);
        hospitalView = (TextView) findViewById(R.id.nurse_service_hospital);
        titleView = (TextView) findViewById(R.id.nurse_service_title);
        departmentView = (TextView) findViewById(R.id.nurse_service_department);
        serviceTimesView = (TextView) findViewById(R.id.nurse_service_service_times);
        evalueNumView = (TextView) findViewById(R.id.nurse_service_evalue_num);
        ratingBar = (RatingBar) findViewById(R.id.nurse_service_rating);
        contentView = (TextView) findViewById(R.id.nurse_service_content);

        yearView = (TextView) findViewById(R.id.nurse_service_year);
        tabLayout = (AutoTabLayout) findViewById(R.id.nurse_service_tablayout);
        pager = (WrapContentViewPager) findViewById(R.id.nurse_service_pager);
    }

    private void initLoadingView() {
        activityTitleView.setText(service.getName());

        // Loads the header image from a URL built from the doctor's user id, sized 50 by 50.
        imageView.setController(ImageUtils.buildController(appContext, imageView, Uri.parse(ApiUrls.buildHeaderImageUrl(doctor.getUser_id())), 50,50));
        activityTitleView.setText(doctor.getReal_name());
        nameView.setText(doctor.getReal_name());
        genderView.setText(doctor.getUser_sex());
        ageView.setText(doctor.getAge() + "岁");
        hospitalView.setText(doctor.getLicence_no());
        titleView.setText(doctor.getProfession_title());
        departmentView.setText(doctor.getDepart_name());
        serviceTimesView.setText(doctor.getService_times() + "");
        // Good-vote count; with the service count it sets the rating, good votes over services
        // times five, cast to float first so 8 of 10 gives 4.0 stars instead of integer division
        // to 0.
        evalueNumView.setText(doctor.getService_good_vote() + "");
        contentView.setText(service.getName() + "      " + service.getPrice() + "元");
        // Without any service yet the rating shows full stars
        if (doctor.getService_times() == 0)
            ratingBar.setRating(5);
        else
            ratingBar.setRating((float) doctor.getService_good_vote() / doctor.getService_times() * 5);

        // First page: the current month and year, with the doctor's visit time data; the second
        // page gets the same data for the next month.
        firstFragment = ServiceTimeFragment.newInstance(month, year, doctor.getVisit_service_detail().getTime(), 1);
        if (month == 11) {
            secondFragment = ServiceTimeFragment.newInstance(0, year + 1, doctor.getVisit_service_detail().getTime(), 1);
        } else {
            secondFragment = ServiceTimeFragment.newInstance(month + 1, year, doctor.getVisit_service_detail().getTime(), 1);
        }
        fragments.add(firstFragment);
        fragments.add(secondFragment);
        // Page order matches monthLabels, so tab 0 is the current month and tab 1 the next.
        adapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments, monthLabels);
        pager.setAdapter(adapter);
        // Builds the tabs from the adapter's page titles and keeps tab and page selection in step.
        tabLayout.setupWithViewPager(pager);

        // Keeps the year label in step with the shown page, since the next month's page can fall
        // in the next year.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        yearView.setText(year + "");
                        break;
                    case 1:
                        // Only a December start puts the second page in the following year.
                        if (month == 11) {
                            yearView.setText((year + 1) + "");
                        } else {
                            yearView.setText(year + "");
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
     * args[0] is the action name; for "release", args[1] is the chosen date string, forwarded as
     * the "date" extra.
     */
    @Override
    public void onFragmentInteraction(Object... args) {
        switch (((String) args[0])) {
            case "release":
                // Expert registration opens a different screen and needs the matching Service
                // object from the cache, not just the name.
                if (service.getName().equals("专家挂号")) {
                    // The unchecked cast trusts that the cache entry under this key holds a
                    // Service list; a null entry means no screen opens.
                    List<Service> services = (List<Service>) baseHelper.getCache("5");
                    if (services != null) {
                        for (int i = 0; i < services.size(); i++) {
                            if (services.get(i).getName().equals("专家挂号")) {
                                Intent intent5 = new Intent(NurseServiceActivity.this, ZhuanjiaReleaseActivity.class);
                                intent5.putExtra("service", (Serializable) services.get(i));
                                intent5.putExtra("doc_id", doctor.getUser_id());
                                intent5.putExtra("price", service.getPrice());
                                intent5.putExtra("date", (String) args[1]);
                                startActivity(intent5);
                                // Leaves the loop after the first match, so only one screen
                                // starts; with no match nothing starts.
                                break;
                            }
                        }
                    }
                } else {
                    // Every other service goes to the nurse booking screen with the service name
                    // and price from the extra.
                    Intent intent = new Intent(this, NurseReleaseActivity.class);
                    intent.putExtra("doc_id", doctor.getUser_id());
                    intent.putExtra("name", service.getName());
                    intent.putExtra("price", service.getPrice());
                    intent.putExtra("date", (String) args[1]);
                    startActivity(intent);
                }
                break;

        }
    }

    @Override
    public void dispatch(Object... args) {

    }

}
