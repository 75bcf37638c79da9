/*
 * Binds product attributes to rows of mall_shuxing_item: each new row is inflated once with its
 * key and value views cached in a ViewHolder tag, and recycled rows only get their two texts
 * replaced.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.model.MallShuxing;

import java.util.List;

/**
 * 商品属性列表：每行显示属性名和属性值
 */
public class MallShuxingAdapter extends ItemListAdapter<MallShuxing> {

    public MallShuxingAdapter(Context context, List<MallShuxing> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the layout root's size attributes are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.mall_shuxing_item, null);
            holder = new ViewHolder();
            holder.key = (TextView) convertView.findViewById(R.id.mall_shuxing_key);
            holder.value = (TextView) convertView.findViewById(R.id.mall_shuxing_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The list is already typed MallShuxing, so no cast is needed, unlike the Base-typed
        // adapters.
        MallShuxing shuxing = list.get(position);
        holder.key.setText(shuxing.getKey());
        holder.value.setText(shuxing.getValue());
        return convertView;
    }

    class ViewHolder {
        TextView key;
        TextView value;
    }
}
