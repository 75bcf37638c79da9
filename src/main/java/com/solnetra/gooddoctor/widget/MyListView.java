/*
 * Pull-to-refresh list with a header row at position 0, hidden by a top padding of minus its
 * measured height. While that header is the first visible row, onTouchEvent records where the pull
 * began. It turns half the finger distance into header padding and a state. Releasing past the
 * header height enters REFRESHING and calls onRefresh, and the header stays open until
 * onRefreshComplete sets DONE. changeHeaderViewByState makes the text and progress bar follow the
 * state.
 */
package com.solnetra.gooddoctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新列表：列表在顶部时向下拖动，头部（列表第0项，所以数据从第1项开始）露出，拖够高度后松开即刷新，
 * 调用OnRefreshListener.onRefresh()，刷新完成后调用onRefreshComplete()收起头部。
 * 列表自身是OnScrollListener：调用方换上自己的OnScrollListener时，要把onScroll/onScrollStateChanged转给它。
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * DONE hides the header and the two pull states follow the finger. REFRESHING keeps the header
     * fully shown, and touch moves are ignored in that state until onRefreshComplete.
     */
    private static final int DONE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;
    /** 头部露出的高度是手指移动距离的1/RATIO */
    private static final int RATIO = 2;

    private final LinearLayout headView;
    private final TextView tipsTextView;
    private final TextView lastUpdatedTextView;
    private final ProgressBar progressBar;
    /**
     * Measured once in the constructor. Its negative is the hidden padding, and a pull of this
     * size arms the refresh.
     */
    private int headContentHeight;

    private int state = DONE;
    /**
     * Fed only by onScroll. Pull tracking starts only while it is 0, meaning the header is the
     * first visible row.
     */
    private int firstItemIndex;
    /**
     * True while startY holds the y at which the current pull began; cleared on ACTION_UP and
     * ACTION_CANCEL.
     */
    private boolean recording;
    private int startY;
    private OnRefreshListener refreshListener;

    public MyListView(Context context) {
        this(context, null);
    }

    public MyListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = dp(10);
        headView = new LinearLayout(context);
        headView.setOrientation(LinearLayout.HORIZONTAL);
        headView.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(View.GONE);
        headView.addView(progressBar);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(padding, 0, 0, 0);
        tipsTextView = new TextView(context);
        lastUpdatedTextView = new TextView(context);
        lastUpdatedTextView.setVisibility(View.GONE);
        texts.addView(tipsTextView);
        texts.addView(lastUpdatedTextView);
        headView.addView(texts);
        headView.setMinimumHeight(dp(50));
        // Measured with unspecified specs before attaching, so its natural height (at least 50dp)
        // is known for hiding it.
        headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headContentHeight = headView.getMeasuredHeight();
        headView.setPadding(0, -headContentHeight, 0, 0);
        // Added as a non-selectable header, so adapter rows start at list position 1.
        addHeaderView(headView, null, false);
        setOnScrollListener(this);
        changeHeaderViewByState();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        firstItemIndex = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshListener != null) {
            int y = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (firstItemIndex == 0 && !recording) {
                        recording = true;
                        startY = y;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A scroll that began lower down can start recording mid-gesture once it
                    // reaches the top.
                    if (!recording && firstItemIndex == 0) {
                        recording = true;
                        startY = y;
                    }
                    if (recording && state != REFRESHING) {
                        // Example with a 50px header: a finger 80px below startY gives pulled 40,
                        // PULL_TO_REFRESH and top padding -10. At 100px, pulled is 50, giving
                        // RELEASE_TO_REFRESH and padding 0. Moving back above startY gives DONE,
                        // and the header hides again.
                        int pulled = (y - startY) / RATIO;
                        if (pulled <= 0) {
                            state = DONE;
                        } else if (pulled >= headContentHeight) {
                            state = RELEASE_TO_REFRESH;
                        } else {
                            state = PULL_TO_REFRESH;
                        }
                        changeHeaderViewByState();
                        if (state != DONE) {
                            headView.setPadding(0, pulled - headContentHeight, 0, 0);
                            // setSelection(0) keeps the growing header at the top of the list.
                            setSelection(0);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The state becomes REFRESHING before onRefresh runs, so a listener that
                    // completes at once still ends in DONE. A short pull just hides the header
                    // again.
                    if (state == RELEASE_TO_REFRESH) {
                        state = REFRESHING;
                        changeHeaderViewByState();
                        refreshListener.onRefresh();
                    } else if (state == PULL_TO_REFRESH) {
                        state = DONE;
                        changeHeaderViewByState();
                    }
                    recording = false;
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Only DONE and REFRESHING set the padding here. The pull states leave it to onTouchEvent,
     * which sets it from the finger distance.
     */
    private void changeHeaderViewByState() {
        switch (state) {
            case PULL_TO_REFRESH:
                progressBar.setVisibility(View.GONE);
                tipsTextView.setText("下拉刷新");
                break;
            case RELEASE_TO_REFRESH:
                progressBar.setVisibility(View.GONE);
                tipsTextView.setText("松开刷新");
                break;
            case REFRESHING:
                headView.setPadding(0, 0, 0, 0);
                progressBar.setVisibility(View.VISIBLE);
                tipsTextView.setText("正在刷新…");
                break;
            default:
                headView.setPadding(0, -headContentHeight, 0, 0);
                progressBar.setVisibility(View.GONE);
                tipsTextView.setText("下拉刷新");
                break;
        }
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 刷新结束：收起头部，并在头部显示lastUpdated（如“最近更新：…”）
     */
    public void onRefreshComplete(String lastUpdated) {
        // The last-updated line stays visible on later pulls as well.
        lastUpdatedTextView.setText(lastUpdated);
        lastUpdatedTextView.setVisibility(View.VISIBLE);
        onRefreshComplete();
    }

    /**
     * 刷新结束：收起头部
     */
    public void onRefreshComplete() {
        state = DONE;
        changeHeaderViewByState();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
