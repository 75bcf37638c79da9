/*
 * Lets a ViewPager inside a ScrollView keep horizontal swipes. The base class's horizontal-move
 * hook stops the ScrollView from intercepting touches, and its touch-end hook lets the ScrollView
 * intercept them again.
 */
package com.solnetra.gooddoctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.solnetra.gooddoctor.view.WrapContentViewPager;

/**
 * 放在ScrollView里的ViewPager：高度随页面内容；横向滑动翻页时，不让外层ScrollView把手势当成上下滚动拿走
 */
public class HsvViewPager extends WrapContentViewPager {

    private ScrollView viewGroup;

    public HsvViewPager(Context context) {
        super(context);
    }

    public HsvViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 外层的ScrollView
     */
    public void setViewGroup(ScrollView viewGroup) {
        this.viewGroup = viewGroup;
    }

    @Override
    protected void onHorizontalMove() {
        if (viewGroup != null) {
            // This is set on every horizontal move and stays in force until onTouchEnd clears it.
            // It is skipped while setViewGroup has not been called.
            viewGroup.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    protected void onTouchEnd() {
        if (viewGroup != null) {
            viewGroup.requestDisallowInterceptTouchEvent(false);
        }
    }
}
