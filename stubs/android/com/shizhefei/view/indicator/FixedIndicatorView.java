/* Stand-in for the shizhefei ViewPagerIndicator library (not on Maven Central): only what this app calls. */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

import java.util.ArrayList;
import java.util.List;

/** Tabs side by side sharing the width evenly; the selected one is marked by the scroll bar. */
public class FixedIndicatorView extends LinearLayout implements Indicator {
    private IndicatorAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private OnTransitionListener onTransitionListener;
    private ScrollBar scrollBar;
    private int current;
    private int scrollPosition;
    private float scrollOffset;
    /** false inside a ScrollIndicatorView, where tabs keep their own width */
    boolean splitEvenly = true;

    public FixedIndicatorView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        List<View> old = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            old.add(getChildAt(i));
        }
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab = adapter.getView(i, i < old.size() ? old.get(i) : null, this);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(v, position, current);
                    }
                }
            });
            addView(tab, new LayoutParams(splitEvenly ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentItem(current < count ? current : 0);
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    public void setCurrentItem(int item) {
        current = item;
        scrollPosition = item;
        scrollOffset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == item);
        }
        updateTabs();
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        this.onTransitionListener = listener;
        updateTabs();
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            float percent = i == scrollPosition ? 1 - scrollOffset : i == scrollPosition + 1 ? scrollOffset : 0;
            if (onTransitionListener != null) {
                onTransitionListener.onTransition(getChildAt(i), i, percent);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        boolean behind = scrollBar != null && scrollBar.getGravity() == ScrollBar.Gravity.CENTENT_BACKGROUND;
        if (behind) {
            drawScrollBar(canvas);
        }
        super.dispatchDraw(canvas);
        if (!behind) {
            drawScrollBar(canvas);
        }
    }

    private void drawScrollBar(Canvas canvas) {
        int count = getChildCount();
        if (scrollBar == null || count == 0) {
            return;
        }
        View tab = getChildAt(Math.min(scrollPosition, count - 1));
        View next = scrollPosition + 1 < count ? getChildAt(scrollPosition + 1) : tab;
        float left = tab.getLeft() + (next.getLeft() - tab.getLeft()) * scrollOffset;
        float tabWidth = tab.getWidth() + (next.getWidth() - tab.getWidth()) * scrollOffset;
        int width = scrollBar.getWidth((int) tabWidth);
        int height = scrollBar.getHeight(getHeight());
        View bar = scrollBar.getSlideView();
        bar.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        bar.layout(0, 0, width, height);
        float top = scrollBar.getGravity() == ScrollBar.Gravity.BOTTOM ? getHeight() - height : (getHeight() - height) / 2f;
        canvas.save();
        canvas.translate(left + (tabWidth - width) / 2, top);
        bar.draw(canvas);
        canvas.restore();
    }
}
