/*
 * Wheel picker on top of LoopView: setAdapter converts an ArrayWheelAdapter to strings for
 * LoopView, and the index LoopView reports on settling goes through changeTo. changeTo keeps its
 * own currentItem and calls the registered OnWheelChangedListeners only when the index really
 * changes. setCurrentItem moves LoopView's position and goes through the same changeTo path.
 */
package com.solnetra.gooddoctor.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import com.solnetra.gooddoctor.view.wheelview.LoopView;
import com.solnetra.gooddoctor.view.wheelview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器（上下拖动选择，中间一项为当前项），显示一个ArrayWheelAdapter的各项；
 * 滚动是view.wheelview.LoopView的，默认首尾相接循环
 */
public class WheelView extends LoopView {

    private ArrayWheelAdapter<?> adapter;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    /**
     * Index last reported or set; getCurrentItem reads this rather than asking LoopView.
     */
    private int currentItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Replaces LoopView's single listener, so selections reach other code only through
        // addChangingListener.
        setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                changeTo(index);
            }
        });
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            items.add(adapter.getItem(i));
        }
        setItems(items);
        // Syncs with LoopView's selection after new items arrive, without calling listeners, so
        // the next real change reports the right old index.
        currentItem = getSelectedItem();
    }

    public ArrayWheelAdapter<?> getAdapter() {
        return adapter;
    }

    /**
     * 是否首尾相接循环滚动（默认循环）；false时停在第一项和最后一项
     */
    public void setCyclic(boolean cyclic) {
        // Only turns looping off; passing true does not turn it back on.
        if (!cyclic) {
            setNotLoop();
        }
    }

    /**
     * 选中第index项；animated在这里不区分，直接跳到该项
     */
    public void setCurrentItem(int index, boolean animated) {
        setInitPosition(index);
        // Listeners hear of this change at once, since setInitPosition itself reports nothing
        // here.
        changeTo(index);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void changeTo(int index) {
        int old = currentItem;
        currentItem = index;
        // Selecting the same index again calls no one; a listener added twice is called twice.
        if (old != index) {
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }
}
