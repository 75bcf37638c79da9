/*
 * Shows one order's patient details (avatar, name, gender, age, address, illness history and a
 * star rating) from an Order passed in through the fragment arguments. newInstance stores the
 * order in a Bundle, onCreate reads it back, and onCreateView inflates the layout and fills the
 * views from it. When no order was supplied, the views are looked up but left unfilled.
 */
package com.solnetra.gooddoctor.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.ApiUrls;
import com.solnetra.gooddoctor.base.BaseFragment;
import com.solnetra.gooddoctor.model.Order;
import com.solnetra.gooddoctor.util.ImageUtils;

public class OrderUserFragment extends BaseFragment {

    /**
     * Null until onCreate finds an "order" entry in the arguments; initViews skips filling the
     * views while it is null.
     */
    private Order order;

    private View rootView;
    private SimpleDraweeView userImage;
    private TextView nameView;
    private TextView genderView;
    private TextView ageView;
    private TextView addressView;
    private TextView historyView;
    private RatingBar ratingBar;

    /**
     * Use this rather than the constructor so the order lives in the argument Bundle and is kept
     * when the fragment is re-created; the key "order" must match the one read in onCreate.
     */
    public static OrderUserFragment newInstance(Order order) {
        OrderUserFragment fragment = new OrderUserFragment();
        Bundle args = new Bundle();
        args.putSerializable("order",order);
        fragment.setArguments(args);
        return fragment;
    }

    public OrderUserFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            order = (Order) getArguments().getSerializable("order");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_user, container, false);
        // Must run after inflation because initViews looks up every view inside rootView.
        initViews();
        return rootView;
    }

    private void initViews(){
        userImage = (SimpleDraweeView) rootView.findViewById(R.id.order_user_img);
        nameView = (TextView) rootView.findViewById(R.id.order_user_name);
        genderView = (TextView) rootView.findViewById(R.id.order_user_gender);
        ageView = (TextView) rootView.findViewById(R.id.order_user_age);
        addressView = (TextView) rootView.findViewById(R.id.order_user_address);
        historyView = (TextView) rootView.findViewById(R.id.order_user_history);
        ratingBar = (RatingBar) rootView.findViewById(R.id.order_user_rating);

        if(order!=null){
            // The avatar URL is built from the order's user id and the image is requested at 60 by
            // 60.
            DraweeController controller = ImageUtils.buildController(appContext,userImage, Uri.parse(ApiUrls.buildHeaderImageUrl(order.getUser_id())),60,60);
            userImage.setController(controller);
            nameView.setText(order.getUser_name());
            ageView.setText(order.getUser_age()+"岁");
            genderView.setText(order.getUser_gender());
            addressView.setText(order.getAddress());
            historyView.setText(order.getIll_log());
            // The rating is the ratio sgv/st scaled by 5, so sgv 3 over st 4 gives 0.75 × 5 = 3.75
            // stars; the float cast on st keeps the division from truncating, and an st of 0 shows
            // 5 stars instead of dividing by zero.
            if(order.getUser_services_info_arr().getSt()==0) ratingBar.setRating(5f);
            else ratingBar.setRating((order.getUser_services_info_arr().getSgv()/ (float)order.getUser_services_info_arr().getSt())*5);
        }
    }
}
