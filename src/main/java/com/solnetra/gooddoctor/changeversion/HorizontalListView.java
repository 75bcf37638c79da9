/*
 * Adds no behaviour of its own; both constructors pass straight to HorizontalListViewMy so layouts
 * can name this class.
 */
package com.solnetra.gooddoctor.changeversion;

import android.content.Context;
import android.util.AttributeSet;

import com.solnetra.gooddoctor.widget.HorizontalListViewMy;

/**
 * 找医生搜索页的横向热词列表：即widget.HorizontalListViewMy
 */
public class HorizontalListView extends HorizontalListViewMy {

    public HorizontalListView(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from XML.
     */
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
