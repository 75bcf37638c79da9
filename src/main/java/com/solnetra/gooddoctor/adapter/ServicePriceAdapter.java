/*
 * Shared row handling for lists of names and prices. getView inflates service_price_item once per
 * row view, keeps its two text views in a holder stored as the tag, then calls the subclass's bind
 * with the item at that position. Subclasses only decide what text goes into each field.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;

import java.util.List;

/**
 * 服务价格列表的共用部分：每行（service_price_item）显示名称和价格，子类在bind中从各自的数据取这两项
 */
public abstract class ServicePriceAdapter<T> extends ItemListAdapter<T> {

    protected ServicePriceAdapter(Context context, List<T> list) {
        super(context, list);
    }

    protected abstract void bind(T item, TextView name, TextView price);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.service_price_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.service_price_name);
            holder.price = (TextView) convertView.findViewById(R.id.service_price_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // bind runs on every call, recycled rows included, so it must set both fields each time or
        // the old text stays.
        bind(list.get(position), holder.name, holder.price);
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView price;
    }
}
