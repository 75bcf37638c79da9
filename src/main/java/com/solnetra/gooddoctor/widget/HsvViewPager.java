package com.solnetra.gooddoctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.solnetra.gooddoctor.view.WrapContentViewPager;

/**
 * 放在ScrollView里的ViewPager：高度随页面内容；横向滑动翻页时，不让外层ScrollView把手势当成上下滚动拿走
 */
public class HsvViewPager extends WrapContentViewPager {

    private ScrollView viewGroup;
    private float downX;
    private float downY;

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
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (viewGroup != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                        viewGroup.requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    viewGroup.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
