/*
 * Shows the evaluation detail of one order and starts loading it as soon as the screen is created.
 * onCreate takes the Order from the launching Intent and binds the views in initPresenters. It
 * then calls createNonceStr, which asks Service/getEvalueDetail for that order's id through an
 * MVCNormalHelper wrapped around the scroll view. When a response arrives, detailCallback parses
 * it into EvalueAll, stores the doctor and both evaluations in activity fields, and calls
 * initLoadingView to render the doctor fragment, the user's rating and tags, and either the
 * doctor's rating or a not-evaluated placeholder. initPresenters runs before the request, so every
 * view exists before any response is rendered.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.BaseFragment;
import com.solnetra.gooddoctor.base.PagedRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.base.ServiceTextCatalog;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.solnetra.gooddoctor.fragment.OrderDoctorFragment;
import com.solnetra.gooddoctor.model.Doctor;
import com.solnetra.gooddoctor.model.Evalue;
import com.solnetra.gooddoctor.model.EvalueAll;
import com.solnetra.gooddoctor.model.Order;
import com.solnetra.gooddoctor.view.TagCloudView;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCNormalHelper;

import java.util.HashMap;
import java.util.Map;

public class OrderEvalueDetailActivity extends BaseActivity implements BaseFragment.OnFragmentInteractionListener {
    private FragmentTransaction fragmentTransaction;
    private TextView titleView;
    private TextView orderNumberView;
    private TextView detailView;
    private TextView userLevelView;
    private TextView doctorLevelView;
    private TagCloudView userTagCloud;
    private TagCloudView doctorTagCloud;
    private RatingBar userRatingBar;
    private RatingBar doctorRatingBar;
    private OrderDoctorFragment doctorFragment;
    private FragmentManager fragmentManager;

    //网络请求相关
    private PagedRequest detailRequest;
    /**
     * Must be present in the launching Intent under "order": initPresenters reads its number at
     * once, and its id is used both for the header click and for the detail request.
     */
    private Order order;
    private Doctor doctor;
    /**
     * Filled by detailCallback.loadData from each response and read by initLoadingView; the doctor
     * and both evaluations below come out of this object.
     */
    private EvalueAll evalueAll;
    private Evalue userEvalue;
    private Evalue doctorEvalue;

    private LinearLayout doctorLayout;
    private LinearLayout doctorNotEvalueLayout;

    /**
     * Drives the load: it pulls from detailRequest and pushes each result into detailCallback.
     */
    private MVCHelper<String> dataLoader;
    private ScrollView scrollView;

    /**
     * Adapter that the MVC helper calls. notifyDataChanged parses and renders the response,
     * getData returns the last raw string, and isEmpty reports empty until a response has produced
     * doctor info.
     */
    private IDataAdapter<String> detailCallback = new IDataAdapter<String>() {
        // Last raw response string, kept so that getData can hand it back to the helper.
        String cachedValue;

        @Override
        public void notifyDataChanged(String data, boolean fromCache) {
            loadData(data, fromCache);
        }

        @Override
        public String getData() {
            return getCachedValue();
        }

        // Order matters here: all four fields must be assigned before initLoadingView reads them.
        public void loadData(String data, boolean content) {
            cachedValue = data;
            evalueAll = EvalueAll.getDetail(data);
            doctor = evalueAll.getD_info();
            userEvalue = evalueAll.getE_info().getUtod();
            doctorEvalue = evalueAll.getE_info().getDtou();
            initLoadingView();
        }

        public String getCachedValue() {
            return cachedValue;
        }

        @Override
        public boolean isEmpty() {
            return doctor == null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_evalue_detail);

        order=(Order)getIntent().getSerializableExtra("order");
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        initPresenters();
        createNonceStr();
    }

    private void initPresenters() {
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText("");
        scrollView = (ScrollView) findViewById(R.id.order_evalue_detail_scroll);
        orderNumberView = (TextView) findViewById(R.id.order_evalue_detail_number);
        detailView = (TextView) findViewById(R.id.order_evalue_detail_detail);
        userRatingBar = (RatingBar) findViewById(R.id.order_evalue_detail_user_rating);
        userLevelView = (TextView) findViewById(R.id.order_evalue_detail_user_level);
        userTagCloud = (TagCloudView) findViewById(R.id.order_evalue_detail_user_tag);
        doctorLayout = (LinearLayout) findViewById(R.id.order_evalue_detail_doctor_ll);
        doctorRatingBar = (RatingBar) findViewById(R.id.order_evalue_detail_doctor_rating);
        doctorLevelView = (TextView) findViewById(R.id.order_evalue_detail_doctor_level);
        doctorTagCloud = (TagCloudView) findViewById(R.id.order_evalue_detail_doctor_tag);
        doctorNotEvalueLayout = (LinearLayout) findViewById(R.id.order_evalue_detail_doctor_not);
        orderNumberView.setText(order.getOrder_no());

        // Picks the detail screen by comparing the order's service type with a fixed string;
        // JieduDetailActivity also gets type 2, while OrderDetailActivity gets only the order id.
        detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order.getService_type().equals("")) {
                    Intent intent = new Intent(OrderEvalueDetailActivity.this, JieduDetailActivity.class);
                    intent.putExtra("", order.getId());
                    intent.putExtra("type", 2);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(OrderEvalueDetailActivity.this, OrderDetailActivity.class);
                    intent.putExtra("", order.getId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Renders one parsed response. The doctor fragment is replaced on each call, so repeated
     * refreshes never stack fragments. commitAllowingStateLoss lets a response that arrives after
     * the activity saved its state still commit instead of throwing.
     */
    private void initLoadingView() {
        doctorFragment = OrderDoctorFragment.newInstance(doctor);
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.order_evalue_detail_include, doctorFragment);
        fragmentTransaction.commitAllowingStateLoss();

        // The score is halved with integer division and used both as the star count and as an
        // index into the level table. For example, a score of 7 gives 3 stars and level entry 3.
        // Scores must therefore stay within twice the table's last index plus one.
        userRatingBar.setRating(userEvalue.getScore() / 2);
        userLevelView.setText(ServiceTextCatalog.serviceRatingLevels[userEvalue.getScore() / 2]);
        if (!userEvalue.getG_impress().equals("")) {
            userTagCloud.setTags(CommonUtils.splitComma(userEvalue.getG_impress()));
        }
        // A time of 0 is read as "the doctor has not evaluated yet". INVISIBLE keeps the doctor
        // block's space, and the placeholder is shown in its place.
        if (doctorEvalue.getTime() == 0L) {
            doctorLayout.setVisibility(View.INVISIBLE);
            doctorNotEvalueLayout.setVisibility(View.VISIBLE);
        } else {
            doctorLayout.setVisibility(View.VISIBLE);
            doctorNotEvalueLayout.setVisibility(View.GONE);
            doctorRatingBar.setRating(doctorEvalue.getScore() / 2);
            // The doctor's evaluation uses the userRatingLevels table, unlike the user's
            // evaluation above, with the same halved-score indexing.
            doctorLevelView.setText(ServiceTextCatalog.userRatingLevels[doctorEvalue.getScore() / 2]);
            if (!doctorEvalue.getG_impress().equals("")) {
                doctorTagCloud.setTags(CommonUtils.splitComma(doctorEvalue.getG_impress()));
            }
        }
    }

    /**
     * Builds the paged request keyed by service_id and wires it to the helper. refresh() then
     * starts the first load, whose result reaches detailCallback.
     */
    private void createNonceStr() {
        Map<String, String> map = new HashMap<>();
        map.put("service_id", order.getId());
        detailRequest = new PagedRequest(new RequestData("Service/getEvalueDetail", map, 0), appContext);
        dataLoader = new MVCNormalHelper<>(scrollView);
        dataLoader.setDataSource(this.detailRequest);
        dataLoader.setAdapter(this.detailCallback);
        dataLoader.refresh();
    }

    @Override
    public void dispatch(Object... params) {

    }

    @Override
    public void onFragmentInteraction(Object... params) {

    }
}
