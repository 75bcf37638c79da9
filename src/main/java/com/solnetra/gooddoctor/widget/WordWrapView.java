/*
 * Only fixes the spacing argument of TagFlowLayout at 5, with every constructor chained to the
 * three-argument one. Arranging the children is done entirely by TagFlowLayout.
 */
package com.solnetra.gooddoctor.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.solnetra.gooddoctor.view.TagFlowLayout;

/**
 * 自动换行的标签容器：子视图（如医生的标签TextView）从左到右排列，一行放不下时换到下一行；间距5dp
 */
public class WordWrapView extends TagFlowLayout {

    public WordWrapView(Context context) {
        this(context, null);
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordWrapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 5);
    }
}
