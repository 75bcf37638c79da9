/*
 * Adds no behaviour to ImageView. Its three constructors only pass their arguments to the matching
 * ImageView constructors, so it is shown and hidden like any ImageView.
 */
package com.solnetra.gooddoctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 上传图片时显示在图片上的处理中图标；页面在上传结束后把它隐藏（setVisibility(GONE)）
 */
public class ProcessImageView extends ImageView {

    public ProcessImageView(Context context) {
        super(context);
    }

    public ProcessImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProcessImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
