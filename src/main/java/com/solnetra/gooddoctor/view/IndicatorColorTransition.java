/*
 * Tells the indicator library's text transition which TextView in each tab view to recolor, found
 * by R.id.tab_text; a tab without that id gives null.
 */
package com.solnetra.gooddoctor.view;

import android.view.View;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

/**
 * 首页底部Tab的颜色渐变：Tab的布局是tab_main，文字在其中的tab_text上
 */
public class IndicatorColorTransition extends OnTransitionTextListener {

    @Override
    public TextView getTextView(View tabItemView, int position) {
        return (TextView) tabItemView.findViewById(R.id.tab_text);
    }
}
