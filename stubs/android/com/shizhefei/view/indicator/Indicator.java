/* Stand-in for the shizhefei ViewPagerIndicator library (not on Maven Central): only what this app calls. */
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

/** A strip of tabs, one per item of its adapter, with one of them selected. */
public interface Indicator {

    void setAdapter(IndicatorAdapter adapter);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    /** Selects the tab at item. */
    void setCurrentItem(int item);

    void setOnTransitionListener(OnTransitionListener listener);

    void setScrollBar(ScrollBar scrollBar);

    /** Follows a page swipe: positionOffset of the way from tab position to the next one. */
    void onPageScrolled(int position, float positionOffset);

    /** Supplies the tabs. */
    interface IndicatorAdapter {

        int getCount();

        View getView(int position, View convertView, ViewGroup parent);
    }

    /** Hears a tap on a tab. */
    interface OnItemSelectedListener {

        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    /** Restyles a tab as it becomes selected (selectPercent 1) or unselected (0). */
    interface OnTransitionListener {

        void onTransition(View view, int position, float selectPercent);
    }
}
