package com.solnetra.gooddoctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MyMesureListView extends ListView {
	public MyMesureListView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	public void onMeasure(int paramInt1, int paramInt2) {
		// Same AT_MOST spec: the list measures every row at full height.
		super.onMeasure(paramInt1,
				View.MeasureSpec.makeMeasureSpec(536870911, -2147483648));
	}
}
