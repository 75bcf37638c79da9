/*
 * A ViewPager whose height fits its tallest page and which shares touch gestures with an enclosing
 * SwipyRefreshLayout. dispatchTouchEvent records where a touch went down, turns the refresh layout
 * off once the finger has moved further sideways than vertically, and turns it back on when the
 * gesture ends. Every event is still passed on to the pager. onMeasure measures each page with an
 * open height and then measures the pager again at the largest height found.
 */
package com.solnetra.gooddoctor.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solnetra.gooddoctor.swipe.SwipyRefreshLayout;

/**
 * 高度随内容变化的ViewPager（取各页中最高的高度），可放在ScrollView中
 */
public class WrapContentViewPager extends ViewPager {

    /**
     * Optional; when null the touch tracking still runs but enables or disables nothing.
     */
    private SwipyRefreshLayout viewGroup;
    private float downX;
    private float downY;
    /**
     * Records that this pager disabled the refresh layout, so onTouchEnd re-enables only what it
     * turned off and leaves one the caller disabled alone.
     */
    private boolean disabledViewGroup;

    public WrapContentViewPager(Context context) {
        super(context);
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 外层的刷新布局：横向滑动翻页时暂时停用它，免得手势被当成下拉/上拉刷新
     */
    public void setViewGroup(SwipyRefreshLayout viewGroup) {
        this.viewGroup = viewGroup;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Compares the total distance from the down point, not the step since the last
                // move, so a drag that drifts sideways can still count once its horizontal total
                // wins.
                if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    onHorizontalMove();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchEnd();
                break;
        }
        // The event is always passed on unchanged; these checks only watch the gesture and never
        // consume it.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 手指横向移动（比纵向远）
     */
    protected void onHorizontalMove() {
        // Does nothing if the layout is already disabled, so a layout the caller had switched off
        // is not later turned back on.
        if (viewGroup != null && viewGroup.isEnabled()) {
            viewGroup.setEnabled(false);
            disabledViewGroup = true;
        }
    }

    /**
     * 手指抬起或手势取消
     */
    protected void onTouchEnd() {
        if (viewGroup != null && disabledViewGroup) {
            viewGroup.setEnabled(true);
            disabledViewGroup = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);   // adds the pages, which are then measured for their height
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An UNSPECIFIED height spec lets each page report its natural height; the width spec
            // is the pager's own and is used as given.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // With no pages, or only pages of zero height, the first measurement stands.
        if (height > 0) {
            // Measures again at an exact height so the pager and its pages all take the tallest
            // page's height.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}
