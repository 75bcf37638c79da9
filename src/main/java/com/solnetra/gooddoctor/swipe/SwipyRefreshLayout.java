package com.solnetra.gooddoctor.swipe;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 上下两个方向的刷新布局：内容在顶部时下拉（SwipeRefreshLayout本身的下拉刷新）回调TOP，
 * 内容滚到底部后再上拉并松开回调BOTTOM（通常是加载下一页）。两种都显示转圈，刷新结束后调用setRefreshing(false)。
 */
public class SwipyRefreshLayout extends SwipeRefreshLayout {

    private OnRefreshListener listener;
    /** 上拉多远（px）松开才算BOTTOM刷新 */
    private final int pullUpDistance;
    private float downY;
    private boolean tracking;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullUpDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh(SwipyRefreshLayoutDirection.TOP);
                }
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                tracking = true;
                break;
            case MotionEvent.ACTION_UP:
                if (tracking && isEnabled() && !isRefreshing() && listener != null
                        && downY - ev.getY() > pullUpDistance && !canChildScrollDown()) {
                    setRefreshing(true);
                    listener.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
                }
                tracking = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 内容（布局中的子视图，在SwipeRefreshLayout自己的转圈视图之后加入）是否还能向下滚动
     */
    private boolean canChildScrollDown() {
        View target = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        return target != null && target.canScrollVertically(1);
    }

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }
}
