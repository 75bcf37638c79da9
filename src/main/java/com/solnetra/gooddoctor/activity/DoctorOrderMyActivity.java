/*
 * Shows the doctor's own orders on four swipeable pages, one per status filter, with the doctor's
 * rating above them. The user is loaded first and the rating comes from their good-vote share. Two
 * ScrollIndicatorViews are tied to the same ViewPager: the top one has text tabs with a sliding
 * coloured block, and the bottom one has blank tabs with only a sliding underline icon. Both
 * adapters serve the same four fragment instances, so the two indicators follow one page position.
 */
package com.solnetra.gooddoctor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.BaseFragment;
import com.solnetra.gooddoctor.fragment.DoctorOrderFragment;
import com.solnetra.gooddoctor.model.User;
import com.solnetra.gooddoctor.util.DensityHelper;
import com.solnetra.gooddoctor.view.autolayout.utils.AutoLayoutHelper;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;
import java.util.List;

/*
* 个人订单页
*/

public class DoctorOrderMyActivity extends BaseActivity implements BaseFragment.OnFragmentInteractionListener {

    private TextView titleText;
    private RatingBar ratingBar;
    private ScrollIndicatorView topIndicator;
    private ScrollIndicatorView bottomIndicator;
    private ViewPager pager;

    private IndicatorViewPager topHelper;
    private IndicatorViewPager bottomHelper;

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * titles and statuses are parallel: 全部 maps to status 0, 专属订单 to 8, 服务中 to 2 and 待评价 to 4, and
     * the loop below depends on both having the same length.
     */
    private String[] titles = {"全部", "专属订单", "服务中", "待评价"};
    private String[] statuses = {"0", "8", "2", "4"};

    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_order_my);

        // Needed before initPresenters, which reads the service counts for the rating.
        user = appContext.loadUser();

        initPresenters();

    }

    @Override
    public void onFragmentInteraction(Object... data) { //fragment交互目前没用

    }

    @Override
    public void dispatch(Object... data) {

    }

    private void initPresenters() {
        titleText = (TextView) findViewById(R.id.activity_title);
        titleText.setText("我的订单");

        ratingBar = (RatingBar) findViewById(R.id.doctor_order_my_rating);
        topIndicator = (ScrollIndicatorView) findViewById(R.id.doctor_order_my_indicator);
        bottomIndicator = (ScrollIndicatorView) findViewById(R.id.doctor_order_my_indicator2);
        pager = (ViewPager) findViewById(R.id.doctor_order_my_pager);

        // With no services yet the rating is a full 5 stars so it never divides by zero; otherwise
        // 8 good votes out of 10 services gives 8/10*5 = 4.0 stars.
        if (user.getService_times() == 0)
            ratingBar.setRating(5.0f);
        else
            ratingBar.setRating((float)user.getService_good_vote() / user.getService_times() * 5);

        //上方title字体颜色与大小
        topIndicator.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener().setColor(getResources().getColor(R.color.white), getResources().getColor(R.color.grey_31)).setSize(16.0f, 14.0f));
        //滑动色块
        topIndicator.setScrollBar(new com.shizhefei.view.indicator.slidebar.DrawableBar(this, getResources().getDrawable(R.drawable.block_2_7_red), ScrollBar.Gravity.CENTENT_BACKGROUND) {
            @Override
            public int getHeight(int tabHeight) {
                // The coloured block is 10dp shorter than the tab, so it sits inside the tab with
                // a margin.
                return tabHeight - DensityHelper.dip2px(appContext, 10.0f);
            }

            @Override
            public int getWidth(int tabHeight) {
                // The block width is the value passed in minus 6dp.
                return tabHeight - DensityHelper.dip2px(appContext, 6.0f);
            }
        });
        //对齐
        topIndicator.setSplitAuto(true);

        //滑动下划线
        bottomIndicator.setScrollBar(new com.shizhefei.view.indicator.slidebar.DrawableBar(this, R.mipmap.icon_order_indicator));
        //对齐
        bottomIndicator.setSplitAuto(true);

        //两侧各预加载两个fragment
        pager.setOffscreenPageLimit(2);
        // Both helpers wrap the same pager, so swiping moves both the text tabs and the underline
        // together.
        topHelper = new IndicatorViewPager(topIndicator, pager);
        bottomHelper = new IndicatorViewPager(bottomIndicator, pager);

        //创建4个fragment，对应4个类型订单页
        for (int i = 0; i < titles.length; i++) {
            // Each page's fragment is given the status code at the same index as its title.
            DoctorOrderFragment orderListFragment = DoctorOrderFragment.newInstance(statuses[i]);
            fragments.add(orderListFragment);
        }

        // Each helper gets its own adapter over the shared fragments list, so both report the same
        // four pages.
        topHelper.setAdapter(new TabTextPagerAdapter(getSupportFragmentManager()));
        bottomHelper.setAdapter(new TabIconPagerAdapter(getSupportFragmentManager()));
    }

    //设置上方看板
    private class TabTextPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public TabTextPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = LayoutInflater.from(DoctorOrderMyActivity.this).inflate(R.layout.tab_order_doc, container, false);
                AutoLayoutHelper.autoSize(convertView);
            }
            TextView textView = (TextView) convertView;
            // The tab text is looked up by position in titles, which matches the fragment order
            // built in initPresenters.
            textView.setText(titles[position]);
            return textView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return fragments.get(position);
        }
    }

    //设置下方指示条
    private class TabIconPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public TabIconPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = LayoutInflater.from(DoctorOrderMyActivity.this).inflate(R.layout.tab_order_doc, container, false);
                AutoLayoutHelper.autoSize(convertView);
            }
            // The bottom indicator reuses the tab layout but sets no text, so only its sliding
            // icon bar shows the current page.
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return fragments.get(position);
        }
    }

}
