/*
 * Shows a list of TagCheck items as clickable tags in a wrapping flow layout, one view per item,
 * and lets the user toggle each one. setTags rebuilds all views, either by inflating the layout
 * set with setTagResId or by using the parent's default bordered tag. A click flips the item's
 * is_check flag in the list passed in, refreshes that view and reports the index and new state to
 * the listener. The selection therefore lives in the caller's TagCheck objects, not in this view.
 */
package com.solnetra.gooddoctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.model.TagCheck;

import java.util.List;

/**
 * 可多选的标签组：点击标签切换TagCheck的选中状态，并通知OnTagCheckListener。
 * 设置了setTagResId时每个标签由该布局生成（根为TextView，选中时setSelected(true)，样式由布局的selector决定）
 */
public class TagCheckView extends TagFlowLayout {
    /**
     * 0 means no custom layout, which selects the default tag look and the colour switching in
     * showChecked.
     */
    private int tagResId;
    /**
     * Kept by reference; clicks change these objects directly, so the caller sees the new check
     * states without a callback.
     */
    private List<TagCheck> tags;
    private OnTagCheckListener onTagCheckListener;

    public TagCheckView(Context context) {
        this(context, null);
    }

    public TagCheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 标签的布局，需在setTags之前设置
     */
    public void setTagResId(int tagResId) {
        this.tagResId = tagResId;
    }

    public void setOnTagCheckListener(OnTagCheckListener onTagCheckListener) {
        this.onTagCheckListener = onTagCheckListener;
    }

    public void setTags(List<TagCheck> tags) {
        this.tags = tags;
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            // Each click listener captures its own index, so it keeps pointing at the same list
            // entry after later setTags calls replace the field.
            final int position = i;
            final TextView tagView = tagResId != 0
                    ? (TextView) LayoutInflater.from(getContext()).inflate(tagResId, this, false)
                    : createTagView(tags.get(i).getName(), getResources().getColor(R.color.grey_95));
            tagView.setText(tags.get(i).getName());
            // Draws the initial state from the model before any click, so items that arrive
            // already checked show as selected.
            showChecked(tagView, tags.get(i).is_check());
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads through the field, so this index is looked up in whatever list setTags
                    // stored most recently.
                    TagCheck tag = TagCheckView.this.tags.get(position);
                    tag.setIs_check(!tag.is_check());
                    showChecked(tagView, tag.is_check());
                    if (onTagCheckListener != null) {
                        // Called after the flag flips, so is_check is the new state; for example,
                        // tapping an unchecked tag at index 2 reports (2, true).
                        onTagCheckListener.onTagCheck(position, tag.is_check());
                    }
                }
            });
            addView(tagView);
        }
    }

    private void showChecked(TextView tagView, boolean checked) {
        tagView.setSelected(checked);
        // A custom layout shows its state only through setSelected; the default tag has no
        // selector, so its border and text are recoloured instead.
        if (tagResId == 0) {
            setTagColor(tagView, getResources().getColor(checked ? R.color.theme_red : R.color.grey_95));
        }
    }

    public interface OnTagCheckListener {
        void onTagCheck(int position, boolean is_check);
    }
}
