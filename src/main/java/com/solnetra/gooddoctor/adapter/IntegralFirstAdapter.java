/*
 * Binds point-exchange records to rows of integral_first_item: getView inflates a row once, caches
 * its four text views in a ViewHolder stored as the view's tag, and on reuse only rebinds the
 * texts. The list is typed as Base, so each item is cast to GetIngegral before its fields are
 * read.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.GetIngegral;

import java.util.List;

/**
 * 积分兑换记录列表：每项为 GetIngegral，显示说明、积分变动和日期
 */
public class IntegralFirstAdapter extends ItemListAdapter<Base> {

    public IntegralFirstAdapter(Context context, List<Base> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null root, so the layout root's own size attributes are not applied
            // to the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.integral_first_item, null);
            holder = new ViewHolder();
            holder.desc = (TextView) convertView.findViewById(R.id.integral_first_desc);
            holder.desc2 = (TextView) convertView.findViewById(R.id.integral_first_desc2);
            holder.score = (TextView) convertView.findViewById(R.id.integral_first_score);
            holder.date = (TextView) convertView.findViewById(R.id.integral_first_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any item that is not a GetIngegral throws ClassCastException here.
        GetIngegral record = (GetIngegral) list.get(position);
        holder.desc.setText(record.getFlowdesc());
        holder.desc2.setText(record.getFlowdesc2());
        holder.score.setText(record.getFlow_score());
        holder.date.setText(record.getAdd_date());
        return convertView;
    }

    class ViewHolder {
        TextView desc;
        TextView desc2;
        TextView score;
        TextView date;
    }
}
