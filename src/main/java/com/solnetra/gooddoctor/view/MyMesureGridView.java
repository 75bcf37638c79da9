/*
 * Measures with a height spec of AT_MOST and a very large size, so the GridView reports the height
 * of all its rows. The size is Integer.MAX_VALUE >> 2 because a MeasureSpec keeps its mode in the
 * top two bits.
 */
package com.solnetra.gooddoctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyMesureGridView extends GridView
{
  public MyMesureGridView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public MyMesureGridView(Context context)
  {
    super(context);
  }

  public MyMesureGridView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
  }
}
