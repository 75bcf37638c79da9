/*
 * Binds account statement entries to count_order_item rows: each new row caches its three text
 * views in a ViewHolder tag, and every call rebinds them from the item at that position, cast from
 * Base to MySelfCountBean.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.MySelfCountBean;

import java.util.List;

/**
 * 账户明细列表：每项为 MySelfCountBean，显示说明、时间和金额
 */
public class MyCountOrderAdapter extends ItemListAdapter<Base> {

    public MyCountOrderAdapter(List<Base> list, Context context) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.count_order_item, null);
            holder = new ViewHolder();
            holder.desc = (TextView) convertView.findViewById(R.id.count_order_desc);
            holder.time = (TextView) convertView.findViewById(R.id.count_order_time);
            holder.money = (TextView) convertView.findViewById(R.id.count_order_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A list item of any other type throws ClassCastException.
        MySelfCountBean bean = (MySelfCountBean) list.get(position);
        holder.desc.setText(bean.getFlow_desc());
        holder.time.setText(bean.getCreate_time());
        // The amount is shown with 元 appended, e.g. a flow account of 12.50 displays as 12.50元;
        // the value is joined as text, not formatted.
        holder.money.setText(bean.getFlow_account() + "元");
        return convertView;
    }

    class ViewHolder {
        TextView desc;
        TextView time;
        TextView money;
    }
}
