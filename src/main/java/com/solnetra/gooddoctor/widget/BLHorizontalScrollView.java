/*
 * Horizontal scroller for use inside an HsvViewPager: it decides on each touch whether the pager
 * may intercept. On down it blocks the pager only if the content is wider than the visible width.
 * On each move it allows interception once the content can scroll no further in the finger's
 * direction. Up or cancel always releases the block. Without setViewGroup it acts as a plain
 * HorizontalScrollView.
 */
package com.solnetra.gooddoctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * ViewPager页面中的横向滚动条：内容还能朝手指方向滚动时自己滚动，不让ViewPager翻页；
 * 滚到头（或内容不比父视图宽）时，交给ViewPager翻页
 */
public class BLHorizontalScrollView extends HorizontalScrollView {

    /**
     * Pager that receives the intercept requests; while null the touch handling is skipped.
     */
    private HsvViewPager viewGroup;
    /**
     * Visible width used for edge tests when above 0, so a caller can give the pager's width
     * instead of this view's own.
     */
    private int parentWidth;
    private float lastX;

    public BLHorizontalScrollView(Context context) {
        super(context);
    }

    public BLHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BLHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 父视图（ViewPager）的宽度（px）；为0时用自身宽度
     */
    public void setParentWhidth(int parentWidth) {
        this.parentWidth = parentWidth;
    }

    /**
     * 所在的ViewPager
     */
    public void setViewGroup(HsvViewPager viewGroup) {
        this.viewGroup = viewGroup;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (viewGroup != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = ev.getX();
                    // Content that fits needs no scrolling, so the pager may swipe from the start.
                    viewGroup.requestDisallowInterceptTouchEvent(contentWidth() > visibleWidth());
                    break;
                case MotionEvent.ACTION_MOVE:
                    // dx > 0 means the finger moved right since the previous event.
                    float dx = ev.getX() - lastX;
                    lastX = ev.getX();
                    boolean atStart = getScrollX() <= 0;
                    // Example: scrollX 300 with visible width 400 and content 700 gives 700 >=
                    // 700, so the end is reached.
                    boolean atEnd = getScrollX() + visibleWidth() >= contentWidth();
                    // 手指右移时内容向左滚，到了开头就翻到上一页；左移到了末尾就翻到下一页
                    boolean passOn = (dx > 0 && atStart) || (dx < 0 && atEnd);
                    // Evaluated on every move, so scrolling back away from an edge blocks the
                    // pager again.
                    viewGroup.requestDisallowInterceptTouchEvent(!passOn);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    viewGroup.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        // Always passes the event on, so the scroller's own handling is unchanged.
        return super.dispatchTouchEvent(ev);
    }

    private int visibleWidth() {
        return parentWidth > 0 ? parentWidth : getWidth();
    }

    private int contentWidth() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        // Width of the single child a HorizontalScrollView holds; 0 when empty, which makes every
        // down event release the pager.
        return child == null ? 0 : child.getWidth();
    }
}
