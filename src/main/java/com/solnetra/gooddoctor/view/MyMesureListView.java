/*
 * Like MyMesureGridView, this replaces the height spec with an AT_MOST spec of Integer.MAX_VALUE
 * >> 2, so the ListView measures its full content height.
 */
package com.solnetra.gooddoctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MyMesureListView extends ListView {
	public MyMesureListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec,
				View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
	}
}
