/*
 * Fills a weekly clinic grid of quyiw_chuzhen_item cells: each cell caches its text view in a
 * ViewHolder tag, and slots that carry a clinic date show a booking label with the fee in orange,
 * while other slots show nothing.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.model.QuyiwChuzhen;

import java.util.List;

/**
 * 一周出诊表：14 格，0-6 为周一到周日上午，7-13 为下午；有号的时段（有出诊日期）显示“预约”和挂号费
 */
public class QuyiwChuzhenAdapter extends ItemListAdapter<QuyiwChuzhen> {

    public QuyiwChuzhenAdapter(List<QuyiwChuzhen> list, Context context) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.quyiw_chuzhen_item, null);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.quyiw_chuzhen_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        QuyiwChuzhen chuzhen = list.get(position);
        // getClinicDate must not return null; an empty string marks a slot with no clinic.
        if (!chuzhen.getClinicDate().equals("")) {
            // E.g. an amount of 15 shows 预约 above 15元 on two lines.
            holder.text.setText("预约\n" + chuzhen.getAmount() + "元");
            holder.text.setTextColor(context.getResources().getColor(R.color.gooddoctor_color_orange));
        } else {
            holder.text.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        TextView text;
    }
}
