/*
 * Base for the BaseAdapter lists here: it holds the context used to inflate rows and the item
 * list, answers count, item and id, and leaves getView to subclasses.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的共用部分：一项一行，数据为构造时给的列表（为null时没有行），行的id即位置；子类只写getView
 */
public abstract class ItemListAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final List<T> list;

    protected ItemListAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        // Unlike getCount this does not check for a null list; positions must be below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
