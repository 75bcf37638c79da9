/*
 * Shows a service's pay options as swipeable tabs, one SujieDescribeFragment per option, and turns
 * a chosen option into an order. start puts the service and its option list into the intent, and
 * onRelease reads them back, builds the fragments and adapter and sets the title. The button opens
 * an order dialog whose result returns through dispatch, which asks the presenter to create an
 * order. showOrderNo then opens the pay screen, and a pay_success event closes this one.
 * serviceInfos is shared by the page listener, the tab adapter and the click handlers, which index
 * it by pager position.
 */
package com.solnetra.gooddoctor.ui.sujie;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.ui.base.BaseNormalActivity;
import com.solnetra.gooddoctor.ui.base.BasePresenter;
import com.solnetra.gooddoctor.ui.base.SupportFragment;
import com.solnetra.gooddoctor.ui.sujie.contract.DetailContract;
import com.solnetra.gooddoctor.ui.sujie.presenter.DetailPresenterImpl;
import com.solnetra.gooddoctor.util.DensityHelper;
import com.solnetra.gooddoctor.util.PreferenceUtils;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.model.SujieDescribe;
import com.solnetra.gooddoctor.model.SujieService;
import com.solnetra.gooddoctor.model.SujieServiceInfo;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function:速捷服务描述页面
 */

public class SujieDescribeActivity extends BaseNormalActivity<DetailPresenterImpl> implements DetailContract.DetailView {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.indicator)
    ScrollIndicatorView mIndicator;
    @BindView(R.id.rl_indicator)
    RelativeLayout mRlIndicator;
    @BindView(R.id.pager)
    ViewPager mPager;
    @BindView(R.id.btn)
    TextView mBtn;
    @BindView(R.id.ll_all)
    LinearLayout mLlAll;

    /**
     * One fragment per entry of serviceInfos, in the same order, so a pager position indexes both
     * lists.
     */
    private List<SupportFragment> fragments = new ArrayList<>();
    private IndicatorViewPager tabHelper;
    private SujieService service;
    private List<SujieServiceInfo> serviceInfos;
    /**
     * Amount from the last order request, kept as text for the pay screen; it stays "0" until
     * dispatch runs.
     */
    private String payAmount = "0";

    /**
     * Type 1 wraps the single detail parsed from the info in a one-item list and type 2 parses a
     * whole list, so the activity always receives a list. Any other type only shows a short toast,
     * and nothing starts. The Serializable casts are needed because List is not declared
     * Serializable.
     */
    public static void start(Activity productDetailActivity, SujieService service) {
        Intent intent = new Intent(productDetailActivity, SujieDescribeActivity.class);
        intent.putExtra("service", service);
        switch (service.getType()) {
            case 1:
                List<SujieServiceInfo> list = new ArrayList<>();
                list.add(SujieServiceInfo.getDetail(service.getInfo()));
                intent.putExtra("list_info", (Serializable) list);
                productDetailActivity.startActivity(intent);
                break;
            case 2:
                intent.putExtra("list_info", (Serializable) SujieServiceInfo.getList(service.getInfo()));
                productDetailActivity.startActivity(intent);
                break;
            default:
                ToastUtils.showShortText(productDetailActivity, "该服务尚未开通，敬请期待");
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sujie_describe;
    }

    @Override
    public void bindView(View mRoot, Bundle savedInstanceState) {
        mIndicator = (ScrollIndicatorView) findViewById(R.id.indicator);
        // Selected tab text uses theme_red and the others grey_99, both at the x14 size.
        mIndicator.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener().setColor(
                getResources().getColor(R.color.theme_red), getResources().getColor(R.color.grey_99))
                .setSizeId(appContext, R.dimen.x14, R.dimen.x14));

        // Bottom scroll bar in theme_red, 1dp tall after conversion to pixels.
        mIndicator.setScrollBar(new com.shizhefei.view.indicator.slidebar.ColorBar(this, getResources().getColor(R.color.theme_red),
                DensityHelper.dpToPx(appContext, 1.0F), com.shizhefei.view.indicator.slidebar.ScrollBar.Gravity.BOTTOM));
        mIndicator.setSplitAuto(true);
        // Keeps up to two pages on each side of the current one alive, so their fragments are not
        // rebuilt while swiping.
        mPager.setOffscreenPageLimit(2);
        tabHelper = new IndicatorViewPager(mIndicator, mPager);
        // Title and button text follow the selected option's pay name; serviceInfos must be set by
        // onRelease before the pager can move.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mTitle.setText("按" + serviceInfos.get(position).getPay_name() + "服务");
                mBtn.setText("请选择" + serviceInfos.get(position).getPay_name());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onRelease() {
        // The unchecked cast relies on start having put a List of SujieServiceInfo under
        // list_info.
        service = (SujieService) getIntent().getSerializableExtra("service");
        serviceInfos = (List<SujieServiceInfo>) getIntent().getSerializableExtra("list_info");

        // Cleared first so a repeated onRelease does not leave old fragments ahead of the new
        // ones.
        fragments.clear();
        for (SujieServiceInfo info:serviceInfos){
            fragments.add(SujieDescribeFragment.newInstance(service.getId(), info.getInfo_type(),info.getName()));
        }
        // The adapter is set only after fragments is filled, since getCount reads its size.
        tabHelper.setAdapter(new SujieTabAdapter(getSupportFragmentManager()));
        // The tab row is hidden for zero or one option, e.g. 1 option hides it and 3 options show
        // it.
        if (serviceInfos.size() <= 1) {
            mRlIndicator.setVisibility(View.GONE);
        } else {
            mRlIndicator.setVisibility(View.VISIBLE);
        }
        // The guard keeps an empty list from failing on get(0); the title and button then keep
        // their layout text.
        if (serviceInfos.size() > 0) {
            mTitle.setText("按" + serviceInfos.get(0).getPay_name() + "服务");
            mBtn.setText("请选择" + serviceInfos.get(0).getPay_name());
        }
    }

    @NonNull
    @Override
    public BasePresenter getPresenter() {
        return new DetailPresenterImpl(appContext);
    }

    /**
     * Only the "unit" tag is handled, and any other tag is ignored. args[1] is the amount, args[5]
     * the unit and args[7] an Integer count, e.g. 3 becomes "3". The second id comes from the tab
     * on screen when the dialog returns.
     */
    @Override
    public void dispatch(Object... args) {
        switch ((String) args[0]) {
            case "unit":
                // Saved so showOrderNo can pass the same amount to the pay screen.
                payAmount = (String) args[1];
                Map<String, String> map = new HashMap<>();
                map.put("loginUserId", (String) PreferenceUtils.get(this, "user_user_id", ""));
                map.put("amount", (String) args[1]);
                map.put("unit", (String) args[5]);
                map.put("num", "" + ((Integer) args[7]).intValue());
                map.put("secondId", serviceInfos.get(mPager.getCurrentItem()).getSecond_id());
                presenter.createOrder(map);
                break;
        }
    }

    /**
     * Called with the presenter's order number; it pays the amount saved by the last dispatch.
     */
    @Override
    public void showOrderNo(String orderNo) {
        SujiePayActivity.start2(this, orderNo, payAmount,service.getName());
    }

    @Override
    public ViewGroup getContainer() {
        return null;
    }

    @Override
    public void showDetail(SujieDescribe describe) {

    }

    /**
     * Only pay type 1 opens the order dialog, whose "unit" tag is the key dispatch matches; other
     * pay types show a toast instead.
     */
    @OnClick(R.id.btn)
    public void onViewClicked() {
        SujieServiceInfo info = serviceInfos.get(mPager.getCurrentItem());
        if (info.getPay_type() == 1) {
            loadingHelper.showServiceOrderDialog("unit",  info.getPay_info(), service.getName(),0);
        } else {
            ToastUtils.showShortText(appContext, "暂不支持该服务，可能是当前版本过低");
        }
    }
    /**
     * The base class handles the event first; a pay_success event then closes this page.
     */
    @Override
    public void onEventMainThread(String tag) {
        super.onEventMainThread(tag);
        switch (tag) {
            case "pay_success":
                finish();
                break;
        }
    }

    /**
     * Tabs and pages both come from fragments and serviceInfos, which onRelease keeps at the same
     * length.
     */
    private class SujieTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public SujieTabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses a recycled tab view; the root of tab_common must be a TextView because of the
            // cast below.
            if (convertView == null) {
                convertView = LayoutInflater.from(SujieDescribeActivity.this).inflate(R.layout.tab_common, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(serviceInfos.get(position).getName());
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return (Fragment) fragments.get(position);
        }


    }



}
