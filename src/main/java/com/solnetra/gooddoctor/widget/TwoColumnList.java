/*
 * Generic two-list chooser: the left ListView shows groups and the right one shows children. Each
 * list is drawn by a ColumnAdapter that writes 全部 for a null item and greys the item it holds as
 * selected. Nothing here fills the adapters or assigns group; this class only routes clicks. A
 * null group row goes to select(null, null), another group row goes to showGroup and then
 * onGroupClick, and any child row goes to select with the current group.
 */
package com.solnetra.gooddoctor.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 两栏选择的共用部分：左栏是上级，右栏是所点上级的下级；null行显示为“全部”，左栏所点的行标灰。
 * 左栏点了“全部”时select(null, null)，点了别的行时showGroup再onGroupClick；右栏点了即select(该项, 所点的上级)。
 */
public abstract class TwoColumnList<T> extends LinearLayout {

    private final ListView groupListView;
    private final ListView childListView;
    /**
     * Both adapters start with an empty list until setItems is called. A null entry becomes the 全部
     * row.
     */
    protected final ColumnAdapter groupAdapter = new ColumnAdapter();
    protected final ColumnAdapter childAdapter = new ColumnAdapter();
    /**
     * Not read by this class itself.
     */
    protected boolean showAll;
    /**
     * Passed as the parent of right-column clicks. Nothing in this class assigns it, so it stays
     * null until a subclass does.
     */
    protected T group;

    protected TwoColumnList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        groupListView = new ListView(context);
        childListView = new ListView(context);
        // Zero width with equal weights splits the row into two equal halves.
        addView(groupListView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(childListView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        groupListView.setAdapter(groupAdapter);
        childListView.setAdapter(childAdapter);
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                T item = groupAdapter.getItem(position);
                // A null row short-circuits: the right column is not refreshed and onGroupClick is
                // not called.
                if (item == null) {
                    select(null, null);
                    return;
                }
                showGroup(item);
                onGroupClick(item);
            }
        });
        childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // If the right column holds a null row, this gives select(null, group).
                select(childAdapter.getItem(position), group);
            }
        });
    }

    /**
     * 首行是否加“全部”；在init之前设置
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    protected abstract String nameOf(T item);

    /**
     * 选中左栏的item，右栏列出它的下级
     */
    protected abstract void showGroup(T item);

    /**
     * 在左栏点了item，showGroup之后
     */
    protected abstract void onGroupClick(T item);

    protected abstract void select(T selected, T parent);

    protected class ColumnAdapter extends BaseAdapter {
        private List<T> items = new ArrayList<T>();
        private T selected;

        void setItems(List<T> items) {
            // The list is kept as given, not copied, so later changes to it appear after the next
            // notifyDataSetChanged.
            this.items = items;
            notifyDataSetChanged();
        }

        void setSelected(T selected) {
            // Matched by reference (==) in getView, so an equal but distinct object is not
            // highlighted, and null is never highlighted.
            this.selected = selected;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public T getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a TextView is reused. Padding, text and background are set on every call
            // because a recycled view keeps the values from its previous row.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            view.setPadding(padding, padding, padding, padding);
            T item = items.get(position);
            view.setText(item == null ? "全部" : nameOf(item));
            view.setBackgroundColor(item != null && item == selected ? 0xffeeeeee : Color.WHITE);
            return view;
        }
    }
}
