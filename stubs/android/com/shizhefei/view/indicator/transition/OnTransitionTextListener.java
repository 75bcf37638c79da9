/* Stand-in for the shizhefei ViewPagerIndicator library (not on Maven Central): only what this app calls. */
package com.shizhefei.view.indicator.transition;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;

/** Blends a tab's text colour and size between the unselected and the selected values. */
public class OnTransitionTextListener implements Indicator.OnTransitionListener {
    private static final ArgbEvaluator ARGB = new ArgbEvaluator();

    private boolean hasColor;
    private int selectColor;
    private int unSelectColor;
    private boolean hasSize;
    private int sizeUnit;
    private float selectSize;
    private float unSelectSize;

    public final OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.hasColor = true;
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    /** Sizes in sp. */
    public final OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.hasSize = true;
        this.sizeUnit = TypedValue.COMPLEX_UNIT_SP;
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    /** Sizes from dimension resources. */
    public final OnTransitionTextListener setSizeId(Context context, int selectSizeId, int unSelectSizeId) {
        this.hasSize = true;
        this.sizeUnit = TypedValue.COMPLEX_UNIT_PX;
        this.selectSize = context.getResources().getDimensionPixelSize(selectSizeId);
        this.unSelectSize = context.getResources().getDimensionPixelSize(unSelectSizeId);
        return this;
    }

    /** The text of the tab; the tab view itself when it is a TextView. */
    public TextView getTextView(View tabItemView, int position) {
        return tabItemView instanceof TextView ? (TextView) tabItemView : null;
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        TextView textView = getTextView(view, position);
        if (textView == null) {
            return;
        }
        if (hasColor) {
            textView.setTextColor((Integer) ARGB.evaluate(selectPercent, unSelectColor, selectColor));
        }
        if (hasSize) {
            textView.setTextSize(sizeUnit, unSelectSize + (selectSize - unSelectSize) * selectPercent);
        }
    }
}
