/*
 * Generic one-layout BaseAdapter over mDatas. getView obtains a ViewHolder for mLayoutId from
 * ViewHolder.get, passes it with the item at that position to the subclass's convert, and returns
 * the holder's view.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.shizhefei.mvc.IDataAdapter;

import java.util.List;

/**
 * 单一布局的通用列表适配器，子类在convert中绑定每一项；
 * 交给MVCHelper时由子类实现notifyDataChanged/getData处理返回的数据
 */
public abstract class BaseListAdapter<T> extends BaseAdapter implements IDataAdapter<String> {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;

    public BaseListAdapter(Context context, int layoutId, List<T> datas) {
        this.mContext = context;
        this.mLayoutId = layoutId;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item);
}
