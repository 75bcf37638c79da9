/*
 * Lets a doctor rate an order's user with a star score plus good and bad tags, and submits the
 * rating to the server. onCreate reads the Order extra and starts a fragment transaction.
 * initPresenters then binds the views, builds one TagCheck per catalog tag, shows the order number
 * and commits the OrderUserFragment. On submit, initLoadingView turns the rating and the checked
 * tags into request parameters and runs them through the TaskHelper. The callback hides the
 * loading view and, on success, moves to DoctorEvalueDetailActivity and closes this screen.
 */
package com.solnetra.gooddoctor.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.BaseFragment;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.base.ServiceTextCatalog;
import com.solnetra.gooddoctor.fragment.OrderUserFragment;
import com.solnetra.gooddoctor.model.Order;
import com.solnetra.gooddoctor.model.TagCheck;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.view.TagCheckView;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;
import com.shizhefei.task.TaskHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorEvalueActivity extends BaseActivity implements View.OnClickListener, BaseFragment.OnFragmentInteractionListener {
    private TextView titleView;                          //标题栏
    private TextView orderNumberView;                    //订单编号
    private TextView detailView;                         //查看详情
    private RatingBar ratingBar;                         //评分
    private TextView levelView;                          //评价等级
    private TagCheckView goodTagView;                    //好评
    private TagCheckView badTagView;                     //差评
    private TextView submitButton;                         //提交评价

    private FragmentManager fragmentManager;
    /**
     * Begun once in onCreate and committed once in initPresenters; a transaction cannot be
     * committed a second time.
     */
    private FragmentTransaction fragmentTransaction;
    private OrderUserFragment orderUserFragment;
    private Order order;

    /**
     * Runs the submit request; it is destroyed in onDestroy.
     */
    private TaskHelper<Object> dataLoader;
    /**
     * The same TagCheck lists are given to the tag views and read back through is_check() at
     * submit time.
     */
    private List<TagCheck> goodTags = new ArrayList<TagCheck>();
    private List<TagCheck> badTags = new ArrayList<TagCheck>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_evalue);
        order = (Order) getIntent().getSerializableExtra("order");
        dataLoader = new TaskHelper<Object>();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        initPresenters();
    }

    @Override
    protected void onDestroy() {
        dataLoader.destroy();
        super.onDestroy();
    }

    /**
     * UI初始化
     */
    private void initPresenters() {
        //初始化控件
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText("服务详情");
        orderNumberView = (TextView) findViewById(R.id.doctor_evalue_number);
        detailView = (TextView) findViewById(R.id.doctor_evalue_detail);
        ratingBar = (RatingBar) findViewById(R.id.doctor_evalue_rating_evalue);
        levelView = (TextView) findViewById(R.id.doctor_evalue_level);
        goodTagView = (TagCheckView) findViewById(R.id.doctor_evalue_tag_good);
        badTagView = (TagCheckView) findViewById(R.id.doctor_evalue_tag_bad);
        submitButton = (TextView) findViewById(R.id.doctor_evalue_btn);
        //添加监听
        detailView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // The float rating is truncated to an array index, so 3.5 stars shows
                // userRatingLevels[3]. The array needs an entry for every whole value from 0 up to
                // the bar's maximum.
                levelView.setText(ServiceTextCatalog.userRatingLevels[(int) v]);
            }
        });
        //好评标签
        goodTags.clear();
        for (int i = 0; i < ServiceTextCatalog.userPositiveTags.length; i++) {
            TagCheck check = new TagCheck();
            check.setName(ServiceTextCatalog.userPositiveTags[i]);
            goodTags.add(check);
        }
        goodTagView.setTags(goodTags);
        //差评标签
        badTags.clear();
        for (int i = 0; i < ServiceTextCatalog.userNegativeTags.length; i++) {
            TagCheck check = new TagCheck();
            check.setName(ServiceTextCatalog.userNegativeTags[i]);
            badTags.add(check);
        }
        badTagView.setTags(badTags);
        //填入数据
        orderNumberView.setText(order.getOrder_no());
        //添加订单用户信息
        orderUserFragment = OrderUserFragment.newInstance(order);
        fragmentTransaction.add(R.id.doctor_evalue_include, orderUserFragment);
        fragmentTransaction.commit();
    }

    /**
     * 提交评价到服务器
     */
    private void initLoadingView() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("service_id", order.getId());
        // Sends the score on a doubled scale: 3.5 stars becomes the string "7.0", because a float
        // concatenated with "" keeps its decimal part.
        params.put("score", ratingBar.getRating() * 2 + "");
        //好评标签
        String goodImpress = "";
        // Joins the names of checked tags with commas, then the next step drops the trailing
        // comma. For example, checking A and C gives "A,C," and then "A,C". With nothing checked
        // the value stays an empty string.
        for (int i = 0; i < goodTags.size(); i++) {
            if (goodTags.get(i).is_check()) {
                goodImpress += goodTags.get(i).getName() + ",";
            }
        }
        if (goodImpress.length() > 0) {
            goodImpress = goodImpress.substring(0, goodImpress.length() - 1);
        }
        //差评标签
        String badImpress = "";
        for (int i = 0; i < badTags.size(); i++) {
            if (badTags.get(i).is_check()) {
                badImpress += badTags.get(i).getName() + ",";
            }
        }
        if (badImpress.length() > 0) {
            badImpress = badImpress.substring(0, badImpress.length() - 1);
        }
        params.put("g_impress", goodImpress);
        params.put("b_impress", badImpress);
        // Type 80 is how the callback recognises this submit request when it completes.
        RequestData requestData = new RequestData("Service/orderEvaluedTu", params, 80, 1);
        dataLoader.execute(new ApiRequest(requestData, appContext), requestCallback);
    }

    /**
     * 请求回调
     */
    private ICallback<String> requestCallback = new ICallback<String>() {
        @Override
        public void onPreExecute(Object task) {
            ApiRequest request = (ApiRequest) task;
            // Shows the loading indicator while the request runs.
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgress(Object task, int percent, long current, long total, Object extraData) {

        }

        @Override
        public void onPostExecute(Object task, Code code, Exception exception, String data) {
            ApiRequest request = (ApiRequest) task;
            // The indicator is hidden for every result code before the result is handled.
            loadingView.setVisibility(View.GONE);
            switch (code) {
                case SUCCESS:
                    // Only the evaluation-submit request (type 80) leads on to the detail screen.
                    if (request.getParams().getType() == 80) {
                        Intent intent = new Intent(DoctorEvalueActivity.this, DoctorEvalueDetailActivity.class);
                        intent.putExtra("order", order);
                        // Shared-element transitions need API 21 (Lollipop); older devices start
                        // the activity without the animation.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(DoctorEvalueActivity.this, findViewById(R.id.doctor_evalue_share), "share");
                            startActivity(intent, options.toBundle());
                        } else {
                            startActivity(intent);
                        }
                        // Closing this screen after a successful submit keeps Back from returning
                        // to the submitted form.
                        finish();
                    }
                    break;
                case EXCEPTION:
                    // Other result codes are not handled here, so apart from hiding the loader
                    // they give no feedback.
                    ToastUtils.showShortText(appContext, exception.getMessage());
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //查看详情
            case R.id.doctor_evalue_detail:
                // Orders whose service type is "检测解读" open JieduDetailActivity with type 2. All
                // other orders open DoctorOrderDetailActivity by order id.
                if (order.getService_type().equals("检测解读")) {
                    Intent intent = new Intent(this, JieduDetailActivity.class);
                    intent.putExtra("id", order.getId());
                    intent.putExtra("type", 2);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, DoctorOrderDetailActivity.class);
                    intent.putExtra("id", order.getId());
                    startActivity(intent);
                }
                break;
            //提交评价
            case R.id.doctor_evalue_btn:
                // A score of zero is rejected before any request is built.
                if (ratingBar.getRating() == 0) {
                    ToastUtils.showShortText(appContext, "评分不能为0");
                    return;
                }
                initLoadingView();
                break;
        }
    }

    @Override
    public void onFragmentInteraction(Object... params) {

    }

    @Override
    public void dispatch(Object... params) {

    }
}
