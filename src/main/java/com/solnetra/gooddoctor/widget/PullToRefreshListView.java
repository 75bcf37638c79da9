/*
 * Inherits all pull-to-refresh behaviour from MyListView unchanged, and its constructors only
 * delegate. Its OnRefreshListener adds nothing to MyListView.OnRefreshListener, so an instance of
 * it can be passed to the inherited setOnRefreshListener.
 */
package com.solnetra.gooddoctor.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新列表，即MyListView（下拉、松开刷新、onRefreshComplete收起头部；头部占第0项）。
 * 同一布局里的列表，有的页面按MyListView取，有的按PullToRefreshListView取，所以它是MyListView的子类。
 */
public class PullToRefreshListView extends MyListView {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 下拉松开后回调；传给setOnRefreshListener
     */
    public interface OnRefreshListener extends MyListView.OnRefreshListener {
    }
}
