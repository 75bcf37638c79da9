/*
 * Shows the evaluations exchanged for one order: the doctor's rating of the user and the user's
 * rating of the doctor. onCreate binds the views and adds OrderUserFragment in initPresenters,
 * then createNonceStr loads "Service/getEvalueDetail" for the order id. That load uses a
 * PagedRequest driven by an MVCNormalHelper attached to the scroll view. The adapter parses each
 * response into EvalueAll, takes the doctor-to-user (getDtou) and user-to-doctor (getUtod)
 * evaluations from it, and calls initLoadingView to fill the rating bars, level texts and tag
 * clouds. The views must exist before the load starts, because the adapter writes to them
 * directly.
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
import com.solnetra.gooddoctor.fragment.OrderUserFragment;
import com.solnetra.gooddoctor.model.Evalue;
import com.solnetra.gooddoctor.model.EvalueAll;
import com.solnetra.gooddoctor.model.Order;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.solnetra.gooddoctor.view.TagCloudView;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCNormalHelper;

import java.util.HashMap;
import java.util.Map;

public class DoctorEvalueDetailActivity extends BaseActivity implements BaseFragment.OnFragmentInteractionListener {
    private TextView titleView;                          //标题栏
    private ScrollView scrollView;                       //滚动视图
    private TextView orderNumberView;                    //订单编号
    private TextView detailView;                         //查看详情
    private RatingBar doctorRatingBar;                   //医生评价评级
    private TextView doctorLevelView;                    //等级
    private TagCloudView doctorTagCloud;                 //标签云
    private LinearLayout userLayout;                     //用户评价模块
    private RatingBar userRatingBar;                     //用户评价评级
    private TextView userLevelView;                      //等级
    private TagCloudView userTagCloud;                   //用户评价标签云
    private LinearLayout userNotLayout;                  //用户未评价模块


    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private OrderUserFragment orderUserFragment;
    /**
     * Created in createNonceStr and destroyed in onDestroy.
     */
    private MVCHelper<String> dataLoader;
    private PagedRequest dataSource;

    private Order order;
    /**
     * These three fields are set only by the adapter's loadDetail. initLoadingView reads them, so
     * it runs only after a response has been parsed.
     */
    private EvalueAll evalueAll;
    private Evalue userEvalue;
    private Evalue doctorEvalue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_evalue_detail);
        order = (Order) getIntent().getSerializableExtra("order");
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        initPresenters();
        // Must follow initPresenters, because the helper needs scrollView and the adapter fills
        // the views bound there.
        createNonceStr();
    }

    /**
     * 销毁处理
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dataLoader.destory();
    }

    /**
     * UI初始化
     */
    private void initPresenters() {
        //初始化控件
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText("服务详情");
        scrollView = (ScrollView) findViewById(R.id.doctor_evalue_detail_scroll);
        orderNumberView = (TextView) findViewById(R.id.doctor_evalue_detail_number);
        detailView = (TextView) findViewById(R.id.doctor_evalue_detail_detail);
        doctorRatingBar = (RatingBar) findViewById(R.id.doctor_evalue_detail_doctor_rating);
        doctorLevelView = (TextView) findViewById(R.id.doctor_evalue_detail_doctor_level);
        doctorTagCloud = (TagCloudView) findViewById(R.id.doctor_evalue_detail_doctor_tag);
        userLayout = (LinearLayout) findViewById(R.id.doctor_evalue_detail_user_ll);
        userRatingBar = (RatingBar) findViewById(R.id.doctor_evalue_detail_user_rating);
        userLevelView = (TextView) findViewById(R.id.doctor_evalue_detail_user_level);
        userTagCloud = (TagCloudView) findViewById(R.id.doctor_evalue_detail_user_tag);
        userNotLayout = (LinearLayout) findViewById(R.id.doctor_evalue_detail_user_not);
        //添加监听
        detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order.getService_type().equals("检测解读")) {
                    Intent intent = new Intent(DoctorEvalueDetailActivity.this, JieduDetailActivity.class);
                    intent.putExtra("id", order.getId());
                    intent.putExtra("type", 2);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(DoctorEvalueDetailActivity.this, DoctorOrderDetailActivity.class);
                    intent.putExtra("id", order.getId());
                    startActivity(intent);
                }
            }
        });
        //添加订单用户信息
        orderUserFragment = OrderUserFragment.newInstance(order);
        fragmentTransaction.add(R.id.doctor_evalue_detail_include, orderUserFragment);
        fragmentTransaction.commit();
    }

    /**
     * 填入评价数据
     */
    private void initLoadingView() {
        //填入数据
        orderNumberView.setText(order.getOrder_no());
        // Scores are stored on a doubled scale and halved by integer division. A score of 7 gives
        // a rating of 3 and level index 3, so the half star is dropped.
        doctorRatingBar.setRating(doctorEvalue.getScore() / 2);
        doctorLevelView.setText(ServiceTextCatalog.userRatingLevels[doctorEvalue.getScore() / 2]);
        // An empty impression string leaves the tag cloud unset. Otherwise the comma-joined names,
        // as built on submit, are split back into tags.
        if (!doctorEvalue.getG_impress().equals("")) {
            doctorTagCloud.setTags(CommonUtils.splitComma(doctorEvalue.getG_impress()));
        }
        // A time of 0 is treated as "user has not evaluated yet". INVISIBLE keeps the rated
        // block's space while the not-evaluated block is shown.
        if (userEvalue.getTime() == 0) {
            userLayout.setVisibility(View.INVISIBLE);
            userNotLayout.setVisibility(View.VISIBLE);
        } else {
            userLayout.setVisibility(View.VISIBLE);
            userNotLayout.setVisibility(View.GONE);
            userRatingBar.setRating(userEvalue.getScore() / 2);
            // The user's level text comes from serviceRatingLevels, while the doctor's comes from
            // userRatingLevels, both indexed by score / 2.
            userLevelView.setText(ServiceTextCatalog.serviceRatingLevels[userEvalue.getScore() / 2]);
            if (!userEvalue.getG_impress().equals("")) {
                userTagCloud.setTags(CommonUtils.splitComma(userEvalue.getG_impress()));
            }
        }
    }

    /**
     * 加载数据
     */
    private void createNonceStr() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("service_id", order.getId());
        dataSource = new PagedRequest(new RequestData("Service/getEvalueDetail", params, 0), appContext);
        dataLoader = new MVCNormalHelper<String>(scrollView);
        dataLoader.setDataSource(dataSource);
        dataLoader.setAdapter(loadListener);
        dataLoader.refresh();
    }

    /**
     * 加载回调
     */
    private IDataAdapter<String> loadListener = new IDataAdapter<String>() {
        // Holds the latest raw response, which getData returns to the helper.
        String content;

        @Override
        public void notifyDataChanged(String data, boolean isRefresh) {
            loadDetail(data, isRefresh);
        }

        @Override
        public String getData() {
            return getContent();
        }

        /**
         * 加载详情
         *
         * @param data    数据
         */
        public void loadDetail(String data, boolean isRefresh) {
            // Each refresh replaces the stored response, parses it again and redraws all
            // evaluation views.
            content = data;
            evalueAll = EvalueAll.getDetail(content);
            userEvalue = evalueAll.getE_info().getUtod();
            doctorEvalue = evalueAll.getE_info().getDtou();
            initLoadingView();
        }

        public String getContent() {
            return content;
        }

        @Override
        public boolean isEmpty() {
            // Reports empty until the first response has been parsed into evalueAll.
            return evalueAll == null;
        }
    };

    @Override
    public void onFragmentInteraction(Object... params) {

    }

    @Override
    public void dispatch(Object... params) {

    }
}
