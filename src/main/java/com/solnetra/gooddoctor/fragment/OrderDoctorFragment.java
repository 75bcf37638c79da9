/*
 * Displays one doctor's profile card: avatar, name, gender, age, professional details, service
 * count, good-vote count and a star rating. newInstance puts the Doctor into the arguments as a
 * Serializable, onCreate reads it back, and onCreateView inflates the layout and fills it in
 * initViews. If no doctor was supplied, the views keep whatever the layout defines.
 */
package com.solnetra.gooddoctor.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.ApiUrls;
import com.solnetra.gooddoctor.base.BaseFragment;
import com.solnetra.gooddoctor.util.ImageUtils;
import com.solnetra.gooddoctor.model.Doctor;

public class OrderDoctorFragment extends BaseFragment {

    private View rootView;
    private Doctor doctor;
    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView genderView;
    private TextView ageView;
    private TextView hospitalView;
    private TextView titleView;
    private TextView departmentView;
    private TextView serviceTimesView;
    private TextView evalueNumView;
    private RatingBar ratingBar;

    /**
     * Passing the doctor through arguments instead of a constructor lets the framework restore it
     * when it recreates the fragment.
     */
    public static OrderDoctorFragment newInstance(Doctor doctor) {
        OrderDoctorFragment instance = new OrderDoctorFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("doctor", doctor);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            doctor = (Doctor) getArguments().getSerializable("doctor");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_doctor, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        avatarView = (SimpleDraweeView) rootView.findViewById(R.id.order_doctor_img);
        nameView = (TextView) rootView.findViewById(R.id.order_doctor_name);
        genderView = (TextView) rootView.findViewById(R.id.order_doctor_gender);
        ageView = (TextView) rootView.findViewById(R.id.order_doctor_age);
        hospitalView = (TextView) rootView.findViewById(R.id.order_doctor_hospital);
        titleView = (TextView) rootView.findViewById(R.id.order_doctor_title);
        departmentView = (TextView) rootView.findViewById(R.id.order_doctor_department);
        serviceTimesView = (TextView) rootView.findViewById(R.id.order_doctor_service_times);
        evalueNumView = (TextView) rootView.findViewById(R.id.order_doctor_evalue_num);
        ratingBar = (RatingBar) rootView.findViewById(R.id.order_doctor_rating);
        if (doctor != null) {
            // The avatar URL is derived from the doctor's user id and loaded through ImageUtils at
            // 60 by 60.
            avatarView.setController(ImageUtils.buildController(this.appContext, avatarView, Uri.parse(ApiUrls.buildHeaderImageUrl(doctor.getUser_id())), 60, 60));
            nameView.setText(doctor.getReal_name());
            genderView.setText(doctor.getUser_sex());
            ageView.setText(doctor.getAge() + "岁");
            // The hospital text view receives the doctor's licence number.
            hospitalView.setText(doctor.getLicence_no());
            titleView.setText(doctor.getProfession_title());
            departmentView.setText(doctor.getDepart_name());
            serviceTimesView.setText(doctor.getService_times() + "");
            evalueNumView.setText(doctor.getService_good_vote() + "");

            // no services yet: show full rating
            if (doctor.getService_times() == 0) {
                ratingBar.setRating(5);
            } else {
                // The rating is the share of good votes scaled to five stars. The float cast keeps
                // the division from truncating if both counts are integers: 8 good votes over 10
                // services gives 0.8 * 5 = 4 stars rather than 0. The zero check above keeps this
                // line from dividing by zero.
                ratingBar.setRating((float) doctor.getService_good_vote() / doctor.getService_times() * 5);
            }
        }
    }

}
