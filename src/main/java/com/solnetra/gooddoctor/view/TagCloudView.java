/*
 * Replaces its children with one default-styled tag per string, all in the theme red, placed by
 * the parent flow layout; a null list just clears it.
 */
package com.solnetra.gooddoctor.view;

import android.content.Context;
import android.util.AttributeSet;

import com.solnetra.gooddoctor.R;

import java.util.List;

/**
 * 标签云：把一组文字显示成流式排列的标签
 */
public class TagCloudView extends TagFlowLayout {

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTags(List<String> tags) {
        // Children are removed before the null check, so setTags(null) leaves the view empty
        // rather than keeping the old tags.
        removeAllViews();
        if (tags == null) {
            return;
        }
        int color = getResources().getColor(R.color.theme_red);
        for (String tag : tags) {
            addView(createTagView(tag, color));
        }
    }
}
