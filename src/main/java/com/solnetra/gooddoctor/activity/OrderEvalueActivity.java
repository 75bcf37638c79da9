/*
 * Lets the user rate a finished order and pick positive and negative impression tags, then submits
 * the rating and moves on to OrderEvalueDetailActivity. The order comes from the intent, and so
 * does the doctor shown at the top. When no doctor is passed, it is loaded by a PagedRequest
 * driven by MVCNormalHelper, whose adapter adds OrderDoctorFragment once the doctor parses. The
 * tag lists are filled from ServiceTextCatalog before either path runs, and the submit request
 * reads their check flags and the rating bar.
 */
package com.solnetra.gooddoctor.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.BaseFragment;
import com.solnetra.gooddoctor.base.PagedRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.base.ServiceTextCatalog;
import com.solnetra.gooddoctor.fragment.OrderDoctorFragment;
import com.solnetra.gooddoctor.model.Doctor;
import com.solnetra.gooddoctor.model.Order;
import com.solnetra.gooddoctor.model.TagCheck;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.view.TagCheckView;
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

public class OrderEvalueActivity extends BaseActivity implements View.OnClickListener,BaseFragment.OnFragmentInteractionListener{

    private RatingBar ratingBar;
    private TagCheckView goodTags;
    private TagCheckView badTags;
    private TextView levelView;
    private TextView submitButton;
    private MVCHelper<String> stateLoader;
    private PagedRequest doctorRequest;
    /**
     * Runs the submit request; its tasks are cancelled in onDestroy.
     */
    private TaskHelper<Object> evalueTaskManager;
    private OrderDoctorFragment doctorFragment;

    private Order order;
    private ScrollView scrollView;
    private Doctor doctor;
    private FragmentManager fragmentManager;
    /**
     * Begun once in onCreate and committed in initLoadingView; a FragmentTransaction can be
     * committed only once, so initLoadingView must run at most once.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * One entry per positive tag; createTimestamp sends the names of the entries whose check flag
     * is set.
     */
    private List<TagCheck> goodList = new ArrayList<TagCheck>();
    private List<TagCheck> badList = new ArrayList<TagCheck>();

    private TextView titleView;
    private TextView orderNumberView;
    private TextView detailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_evalue);
        order = (Order) getIntent().getSerializableExtra("order");
        doctor = (Doctor) getIntent().getSerializableExtra("doctor");
        evalueTaskManager = new TaskHelper<Object>();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        // Runs before either branch, so the views and tag lists exist whether the doctor is passed
        // in or loaded.
        initPresenters();

        // With no doctor extra, the doctor is fetched first and the fragment is added when the
        // result arrives; otherwise it is added at once.
        if(doctor==null){
            createNonceStr();
        }else {
            initLoadingView();
        }
    }

    private void initPresenters() {
        titleView = (TextView)findViewById(R.id.activity_title);
        titleView.setText("服务详情");
        scrollView = (ScrollView)findViewById(R.id.order_evalue_scroll);
        orderNumberView = (TextView)findViewById(R.id.order_evalue_number);
        detailView = (TextView)findViewById(R.id.order_evalue_detail);
        ratingBar = (RatingBar)findViewById(R.id.order_evalue_rating_evalue);
        levelView = (TextView)findViewById(R.id.order_evalue_level);
        goodTags = (TagCheckView) findViewById(R.id.order_evalue_tag_good);
        badTags = (TagCheckView) findViewById(R.id.order_evalue_tag_bad);
        submitButton = (TextView)findViewById(R.id.order_evalue_btn);
        detailView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        orderNumberView.setText(order.getOrder_no());
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The star value is cut to an int index, so 3.5 stars shows entry 3; the level
                // array needs entries for 0 up to the bar's highest star count.
                levelView.setText(ServiceTextCatalog.serviceRatingLevels[(int)rating]);
            }
        });

        goodList.clear();
        for (int i=0; i<ServiceTextCatalog.nursePositiveTags.length; i++){
            TagCheck temp = new TagCheck();
            temp.setName(ServiceTextCatalog.nursePositiveTags[i]);
            goodList.add(temp);
        }

        goodTags.setTags(goodList);

        badList.clear();
        for (int i=0; i<ServiceTextCatalog.nurseNegativeTags.length; i++){
            TagCheck temp = new TagCheck();
            temp.setName(ServiceTextCatalog.nurseNegativeTags[i]);
            badList.add(temp);
        }

        badTags.setTags(badList);
    }

    private void initLoadingView() {
        doctorFragment = OrderDoctorFragment.newInstance(doctor);
        fragmentTransaction.add(R.id.order_evalue_include, doctorFragment);
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, which a late doctor result can run into.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void createNonceStr(){

        Map<String,String> params = new HashMap<String,String>();
        // Asks for the order's assigned doctor by its id.
        params.put("doc_id", order.getServer_user_id());
        params.put("is_com", "1");
        params.put("is_ser", "1");

        doctorRequest = new PagedRequest(new RequestData("Doctor/getOneDocInfo",params,0),appContext);

        stateLoader = new MVCNormalHelper<String>(scrollView);

        stateLoader.setDataSource(doctorRequest);
        stateLoader.setAdapter(dataCallback);
        // refresh starts the request and hands its result string to dataCallback.
        stateLoader.refresh();
    }


    private IDataAdapter<String> dataCallback = new IDataAdapter<String>() {
        String doctorId;

        @Override
        public void notifyDataChanged(String result, boolean isReload) {
            // Keeps the raw result for getData; the fragment is added only on the first result
            // that parses to a doctor, since the transaction allows one commit.
            doctorId = result;
            doctor = Doctor.getDetail(result);
            if(doctor!=null && doctorFragment==null){
                initLoadingView();
            }

        }

        @Override
        public String getData() {
            return doctorId;
        }

        @Override
        public boolean isEmpty() {
            // Counts as empty while no doctor has parsed, whatever the result string holds.
            return (doctor==null);
        }
    };

    private ICallback<String> submitCallback = new ICallback<String>() {

        @Override
        public void onProgress(Object key, int total, long current, long speed, Object tag) {

        }

        @Override
        public void onPreExecute(Object key) {
            ApiRequest apiRequest = (ApiRequest)key;
            // Shown for every request this callback handles; onPostExecute hides it on every
            // outcome.
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(Object key, Code state, Exception e,String result) {
            ApiRequest apiRequest = (ApiRequest)key;
            loadingView.setVisibility(View.GONE);
            switch(state){
                case SUCCESS:
                    int typeId = apiRequest.getParams().getType();
                    switch(typeId){
                        // 79 is the type given to the submit request. On success the detail screen
                        // opens, with a shared-element transition from order_evalue_share named
                        // "share" on Lollipop and later.
                        case 79:
                            Intent intent = null;
                            intent = new Intent(OrderEvalueActivity.this, OrderEvalueDetailActivity.class);
                            intent.putExtra("order", order);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(OrderEvalueActivity.this,
                                        findViewById(R.id.order_evalue_share), "share");
                                startActivity(intent, options.toBundle());
                            } else {
                                startActivity(intent);
                            }
                            // Closes the rating form after starting the next screen, so back does
                            // not return to it.
                            finish();
                            break;
                    }
                    break;
                case EXCEPTION:
                    ToastUtils.showShortText(appContext,e.getMessage());
                    break;
                default:break;
            }
        }

    };

    private void createTimestamp(){

        Map<String,String> params = new HashMap<String,String>();
        params.put("service_id",order.getId());
        // The bar's stars are doubled, so 4.5 stars sends 9.0.
        params.put("score",""+ratingBar.getRating()*2);

        String goodStr = "";
        String badStr = "";

        // Checked names are joined with commas: checked tags A and B build "A,B," and the trailing
        // comma is cut to give "A,B"; with none checked an empty string is sent.
        for (int i=0; i<goodList.size(); i++){
            if(goodList.get(i).is_check())
            goodStr+=goodList.get(i).getName()+",";
        }

        if(goodStr.length()>0){
            goodStr = goodStr.substring(0,goodStr.length()-1);
        }

        for (int i=0; i<badList.size(); i++){
            if(badList.get(i).is_check())
            badStr+=badList.get(i).getName()+",";
        }

        if(badStr.length()>0){
            badStr = badStr.substring(0,badStr.length()-1);
        }

        params.put("g_impress",goodStr);
        params.put("b_impress",badStr);

        RequestData requestData = new RequestData("Service/orderEvalued",params,79,1);
        evalueTaskManager.execute(new ApiRequest(requestData,appContext),submitCallback);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // only created when the doctor has to be loaded
        if(stateLoader!=null){
            stateLoader.destory();
        }
        // Cancels submit tasks still running when the screen goes away.
        evalueTaskManager.cancelAll();
    }

    @Override
    public void dispatch(Object... params) {


    }

    @Override
    public void onFragmentInteraction(Object... params) {

    }

    @Override
    public void onClick(View v) {
        // Without an order, neither button does anything.
        if(order==null) return;
        Intent intent;
        switch (v.getId()){
            case R.id.order_evalue_btn:
                // A zero rating is refused with a toast, and nothing is sent.
                if(ratingBar.getRating()==0){
                    ToastUtils.showShortText(appContext,"评分不能为0");
                    return;
                }
                createTimestamp();
                break;
            case R.id.order_evalue_detail:
                // Same routing as the dispatch screen: this service type opens JieduDetailActivity
                // with type 2, and others open OrderDetailActivity, both with the order id.
                if(order.getService_type().equals("检测解读")){
                    intent = new Intent(this, JieduDetailActivity.class);
                    intent.putExtra("id",order.getId());
                    intent.putExtra("type", 2);

                    startActivity(intent);
                }else{
                    intent = new Intent(this, OrderDetailActivity.class);
                    intent.putExtra("id",order.getId());

                    startActivity(intent);
                }
                break;
        }
    }
}
