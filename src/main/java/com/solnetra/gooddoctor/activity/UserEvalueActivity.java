/*
 * Shows a served user's details and impression tags for the service id passed in as "id". onCreate
 * opens a fragment transaction and starts a request through an MVC helper bound to the scroll
 * view. When the response arrives, loadCallback parses it into an OrderUser, and initLoadingView
 * copies its fields into an Order for OrderUserFragment and fills the tag cloud. The loader is
 * released in onDestroy.
 */
package com.solnetra.gooddoctor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.BaseFragment;
import com.solnetra.gooddoctor.base.PagedRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.fragment.OrderUserFragment;
import com.solnetra.gooddoctor.model.Impress;
import com.solnetra.gooddoctor.model.Order;
import com.solnetra.gooddoctor.model.OrderUser;
import com.solnetra.gooddoctor.view.TagCloudView;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCNormalHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户印象
 */
public class UserEvalueActivity extends BaseActivity implements BaseFragment.OnFragmentInteractionListener {

    private String serviceId;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    private TextView titleView;
    private ScrollView scrollView;
    private TagCloudView tagView;

    private OrderUser orderUser;
    private OrderUserFragment orderUserFragment;

    private PagedRequest serviceRequest;
    private MVCHelper<String> loader;

    /**
     * Receives the raw response string from the loader; isEmpty reports empty only while no
     * response is stored, and each new value is parsed and drawn again.
     */
    private IDataAdapter<String> loadCallback = new IDataAdapter<String>() {

        String value;

        @Override
        public void notifyDataChanged(String value, boolean isRefresh) {
            this.value = value;
            orderUser = OrderUser.getDetail(value);
            initLoadingView();
        }

        @Override
        public boolean isEmpty() {
            return value == null;
        }

        @Override
        public String getData() {
            return value;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_evalue);

        serviceId = getIntent().getStringExtra("id");

        fragmentManager = getSupportFragmentManager();
        // The transaction is opened here but committed only after the data arrives in
        // initLoadingView.
        fragmentTransaction = fragmentManager.beginTransaction();

        initPresenters();
        createNonceStr();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // loader is created in createNonceStr during onCreate, so it exists by the time the
        // activity is destroyed.
        loader.destory();
    }

    private void initPresenters() {
        titleView = (TextView) findViewById(R.id.activity_title);

        scrollView = (ScrollView) findViewById(R.id.user_evalue_scroll);
        tagView = (TagCloudView) findViewById(R.id.user_evalue_tag);
    }

    private void initLoadingView() {
        titleView.setText(orderUser.getUser_name());
        // OrderUserFragment takes an Order, so the user's fields, total service count and
        // good-service count are copied into a new one.
        Order order = new Order();
        order.setUser_id(orderUser.getUser_id());
        order.setUser_name(orderUser.getUser_name());
        order.setUser_age(orderUser.getAge());
        order.setUser_gender(orderUser.getGender());
        order.setAddress(orderUser.getAddress());
        order.setIll_log(orderUser.getIll_log());
        order.getUser_services_info_arr().setSt(orderUser.getTotal_stimes());
        order.getUser_services_info_arr().setSgv(orderUser.getStimes_good());

        orderUserFragment = OrderUserFragment.newInstance(order);
        fragmentTransaction.add(R.id.user_evalue_include, orderUserFragment);
        // commitAllowingStateLoss lets the commit go ahead even if the response arrives after the
        // activity state has been saved.
        fragmentTransaction.commitAllowingStateLoss();

        List<String> typeList = new ArrayList<String>();
        for (int i = 0; i < orderUser.getG_impress().size(); i++) {
            Impress impress = orderUser.getG_impress().get(i);
            // Each tag reads as the impression name, four spaces, then its score, e.g. a name
            // "Kind" with score 5 gives "Kind    5".
            typeList.add(impress.getName() + "    " + impress.getScore());
        }
        tagView.setTags(typeList);
    }

    private void createNonceStr() {
        Map<String, String> rawParams = new HashMap<String, String>();
        rawParams.put("service_id", serviceId);

        // Posts service_id to Service/dnScanUser; the helper shows its loading and empty states
        // over the scroll view, and refresh starts the first load.
        serviceRequest = new PagedRequest(new RequestData("Service/dnScanUser", rawParams, 0), appContext);
        loader = new MVCNormalHelper<>(scrollView);
        loader.setDataSource(serviceRequest);
        loader.setAdapter(loadCallback);
        loader.refresh();
    }

    @Override
    public void dispatch(Object... args) {

    }

    @Override
    public void onFragmentInteraction(Object... args) {

    }
}
