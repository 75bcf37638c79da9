/*
 * Shows the user's orders as five swipeable pages, each an OrderFragment created from the matching
 * entry of serviceTypes. One ViewPager is driven by two ScrollIndicatorViews: a text tab row with
 * a red drawable bar and an icon tab row. Each is bound through its own IndicatorViewPager, and
 * both adapters serve the same fragment list. The header RatingBar shows the user's share of good
 * votes scaled to five stars. onCreate loads the user before initPresenters, because the rating
 * calculation reads it.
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
import com.solnetra.gooddoctor.fragment.OrderFragment;
import com.solnetra.gooddoctor.model.User;
import com.solnetra.gooddoctor.util.DensityHelper;
import com.solnetra.gooddoctor.view.autolayout.utils.AutoLayoutHelper;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;
import java.util.List;

public class OrderMyActivity extends BaseActivity implements BaseFragment.OnFragmentInteractionListener {
    /**
     * Parallel to serviceTypes by index: the fragment loop runs over titles.length, so
     * serviceTypes needs at least as many entries.
     */
    private String[] titles = {"", "", "", "", ""};
    /**
     * Each value is passed to OrderFragment.newInstance for the page at the same index.
     */
    private String[] serviceTypes = {"0", "-1", "2", "2", "4"};
    private IndicatorViewPager titlePresenter;
    private IndicatorViewPager iconPresenter;
    private TextView titleView;
    private ScrollIndicatorView iconIndicator;
    private ScrollIndicatorView titleIndicator;
    private ViewPager pager;
    private RatingBar ratingBar;
    /**
     * One list shared by both tab adapters, so both indicators point at the same fragment
     * instances.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_my);

        user = appContext.loadUser();
        initPresenters();
    }

    private void initPresenters() {
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText("");
        ratingBar = (RatingBar) findViewById(R.id.order_my_rating);
        titleIndicator = (ScrollIndicatorView) findViewById(R.id.order_my_indicator);
        iconIndicator = (ScrollIndicatorView) findViewById(R.id.order_my_indicator2);
        pager = (ViewPager) findViewById(R.id.order_my_pager);

        // With no services yet, the header shows a full five stars, which also keeps the division
        // below from having a zero divisor.
        if (user.getService_times() == 0) {
            ratingBar.setRating(5f);
        } else {
            // The cast applies before dividing, so this is float division. For example, 8 good
            // votes out of 10 services gives 0.8 × 5 = 4.0 stars.
            ratingBar.setRating((float) user.getService_good_vote() / user.getService_times() * 5);
        }

        // Selected tab text is white at size 16, and other tabs are grey at size 14.
        titleIndicator.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener().setColor(getResources().getColor(R.color.white), getResources().getColor(R.color.grey_31)).setSize(16.0F, 14.0F));
        // Bar size comes from the given measurements minus fixed dp margins converted to pixels:
        // 10 dp from the height value and 6 dp from the width value.
        titleIndicator.setScrollBar(new com.shizhefei.view.indicator.slidebar.DrawableBar(this, getResources().getDrawable(R.drawable.block_2_7_red), ScrollBar.Gravity.CENTENT_BACKGROUND) {
            @Override
            public int getHeight(int tabWidth) {
                return tabWidth - DensityHelper.dpToPx(appContext, 10.0F);
            }

            @Override
            public int getWidth(int parentHeight) {
                return parentHeight - DensityHelper.dpToPx(appContext, 6.0F);
            }
        });
        titleIndicator.setSplitAuto(true);

        iconIndicator.setScrollBar(new com.shizhefei.view.indicator.slidebar.DrawableBar(this, R.mipmap.icon_order_indicator));
        iconIndicator.setSplitAuto(true);

        // Keeps two pages on each side alive, so from the middle of the five pages every fragment
        // stays created.
        pager.setOffscreenPageLimit(2);
        // Both presenters wrap the same pager, so swiping moves both tab rows.
        titlePresenter = new IndicatorViewPager(titleIndicator, pager);
        iconPresenter = new IndicatorViewPager(iconIndicator, pager);
        // All fragments are created up front, before either adapter is attached, because the
        // adapters only read from the list.
        for (int i = 0; i < titles.length; i++) {
            OrderFragment fragment = OrderFragment.newInstance(serviceTypes[i]);
            fragments.add(fragment);
        }
        titlePresenter.setAdapter(new TitleTabAdapter(getSupportFragmentManager()));
        iconPresenter.setAdapter(new IconTabAdapter(getSupportFragmentManager()));
    }

    @Override
    public void dispatch(Object... params) {

    }

    @Override
    public void onFragmentInteraction(Object... params) {

    }

    /**
     * Text tabs. tab_order is inflated once per reused view and cast to TextView, so that layout's
     * root must be a TextView.
     */
    private class TitleTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public TitleTabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = LayoutInflater.from(OrderMyActivity.this).inflate(R.layout.tab_order, container, false);
                // Auto-sizing runs only on first inflation; recycled views are already sized.
                AutoLayoutHelper.autoSize(convertView);
            }
            TextView textView = (TextView) convertView;
            textView.setText(titles[position]);
            return textView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Icon tabs: the same layout with no text set. The visual cue comes from the icon scroll bar
     * attached to iconIndicator.
     */
    private class IconTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public IconTabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = LayoutInflater.from(OrderMyActivity.this).inflate(R.layout.tab_order, container, false);
                AutoLayoutHelper.autoSize(convertView);
            }
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return fragments.get(position);
        }
    }

}
