/*
 * Shared row logic for name lists and spinners: subclasses map an item to its display name through
 * nameOf, and getView puts that name into the row's TextView.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 名称列表、下拉框适配器的共用部分：每行（及下拉项）用 resource 布局（根或其 android.R.id.text1 为 TextView）显示子类nameOf给的名称
 */
public abstract class NameListAdapter<T> extends ItemListAdapter<T> {

    private final int resource;

    protected NameListAdapter(Context context, int resource, List<T> list) {
        super(context, list);
        this.resource = resource;
    }

    protected abstract String nameOf(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating against parent without attaching keeps the layout's own size attributes;
        // recycled views are reused as they are.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(resource, parent, false);
        TextView text = view instanceof TextView ? (TextView) view : (TextView) view.findViewById(android.R.id.text1);
        text.setText(nameOf(list.get(position)));
        return view;
    }
}
