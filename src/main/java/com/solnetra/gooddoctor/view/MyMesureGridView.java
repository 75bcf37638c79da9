package com.solnetra.gooddoctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyMesureGridView extends GridView
{
  public MyMesureGridView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  public MyMesureGridView(Context paramContext)
  {
    super(paramContext);
  }

  public MyMesureGridView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }

  protected void onMeasure(int paramInt1, int paramInt2)
  {
    // AT_MOST with Integer.MAX_VALUE >> 2 lets the grid take the height of all its rows instead of
    // scrolling. Its height grows with the item count.
    super.onMeasure(paramInt1, View.MeasureSpec.makeMeasureSpec(536870911, -2147483648));
  }
}
