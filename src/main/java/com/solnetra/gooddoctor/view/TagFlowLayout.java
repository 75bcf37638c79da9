/*
 * A ViewGroup that places visible children left to right and starts a new row when the next child
 * would pass the right padding, leaving the same spacing between items and between rows. onMeasure
 * runs the wrapping rule to find the content size, and onLayout runs it again to place each child,
 * so the two loops must keep the same break condition. Subclasses fill it with TextView tags made
 * by createTagView and recoloured with setTagColor.
 */
package com.solnetra.gooddoctor.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 标签的流式布局：子View从左到右排列，一行放不下时换行（TagCloudView、TagCheckView、widget.WordWrapView共用）
 */
public abstract class TagFlowLayout extends ViewGroup {
    /** 子View之间的横向、纵向间距（px） */
    protected final int spacing;

    TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // Package-private constructor that uses the default gap of 8dp; subclasses in other
        // packages use the protected one with their own spacing.
        this(context, attrs, defStyleAttr, 8);
    }

    protected TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr, float spacingDp) {
        super(context, attrs, defStyleAttr);
        // Converted once at construction and truncated to whole pixels, so a later change in
        // screen density is not reflected.
        spacing = dp(spacingDp);
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 默认样式的标签：圆角边框的小字
     */
    protected TextView createTagView(String text, int color) {
        TextView tagView = new TextView(getContext());
        tagView.setText(text);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tagView.setPadding(dp(10), dp(4), dp(10), dp(4));
        setTagColor(tagView, color);
        return tagView;
    }

    /**
     * Builds a new rounded, outlined background on every call, so border and text always share one
     * colour.
     */
    protected void setTagColor(TextView tagView, int color) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(12));
        background.setStroke(dp(1), color);
        tagView.setBackgroundDrawable(background);
        tagView.setTextColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width, widthSize carries no real limit, so wrapping is turned off
        // and all children go on one row.
        boolean unlimited = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int maxLineWidth = widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            // A child is moved to a new row only when the row already holds something, so a child
            // wider than the row still gets a row of its own. Example: limit 200, spacing 16 and
            // widths 80, 80, 60 give 80, then 176, and then 252 > 200, so the third child wraps.
            if (lineWidth > 0 && !unlimited && lineWidth + spacing + childWidth > maxLineWidth) {
                totalHeight += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            // Spacing is added only between items on a row, never before the first one.
            lineWidth += (lineWidth > 0 ? spacing : 0) + childWidth;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            // The widest row sets the desired width, and resolveSize then limits it to the
            // parent's spec.
            widest = Math.max(widest, lineWidth);
        }
        // The last row is added here because the loop adds a row's height only when a later child
        // wraps; with no visible children the total stays 0.
        totalHeight += lineHeight;
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Converted to the view's own coordinates, since child.layout takes positions relative to
        // this view.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Same rule as onMeasure: x still at the left padding means an empty row, so an
            // oversized child is placed there instead of wrapping forever.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            // Spacing is added after every child; a trailing gap only matters for the fit test of
            // the next child on the row.
            x += childWidth + spacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }
}
