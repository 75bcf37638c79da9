/* Stand-in for the shizhefei ViewPagerIndicator library (not on Maven Central): only what this app calls. */
package com.shizhefei.view.indicator;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/** An IndicatorViewPager whose pages go round in a loop and can turn by themselves. */
public class BannerComponent extends IndicatorViewPager {
    /** How many times the pages are repeated to make the loop. */
    private static final int ROUNDS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final boolean indicatorClickable;
    private PagerAdapter loopAdapter;
    private long autoPlayTime = 3000;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (viewPager.getAdapter() != loopAdapter || loopAdapter.getCount() == 0 || !viewPager.isAttachedToWindow()) {
                return;
            }
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            handler.postDelayed(this, autoPlayTime);
        }
    };

    public BannerComponent(Indicator indicator, ViewPager viewPager, boolean indicatorClickable) {
        super(indicator, viewPager);
        this.indicatorClickable = indicatorClickable;
    }

    @Override
    public void setAdapter(IndicatorPagerAdapter adapter) {
        super.setAdapter(adapter);
        viewPager.setCurrentItem(count() * ROUNDS / 2, false);
    }

    public void setAutoPlayTime(long autoPlayTime) {
        this.autoPlayTime = autoPlayTime;
    }

    /** Turns to the next page every autoPlayTime milliseconds while the pager is on screen. */
    public void startAutoPlay() {
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, autoPlayTime);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getIndicatorAdapter().getCount();
    }

    @Override
    PagerAdapter pagerAdapter(IndicatorPagerAdapter adapter) {
        final PagerAdapter pages = adapter.getPagerAdapter();
        loopAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.getCount() * ROUNDS;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                return pages.instantiateItem(container, position % pages.getCount());
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                pages.destroyItem(container, position % pages.getCount(), object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return pages.isViewFromObject(view, object);
            }

            @Override
            public int getItemPosition(Object object) {
                return pages.getItemPosition(object);
            }
        };
        return loopAdapter;
    }

    @Override
    int tabPosition(int pagerPosition) {
        int count = count();
        return count == 0 ? 0 : pagerPosition % count;
    }

    @Override
    void onTabSelected(int select) {
        if (indicatorClickable) {
            int current = viewPager.getCurrentItem();
            viewPager.setCurrentItem(current - tabPosition(current) + select, true);
        }
    }
}
