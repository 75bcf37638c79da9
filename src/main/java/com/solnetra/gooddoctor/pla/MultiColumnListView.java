package com.solnetra.gooddoctor.pla;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 多列（两列）图片墙：适配器的各项依次排入两列
 */
public class MultiColumnListView extends GridView {

    public MultiColumnListView(Context context) {
        this(context, null);
    }

    public MultiColumnListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public MultiColumnListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNumColumns(2);
    }
}
