/*
 * Binds each ServiceTimeBean to a service_time_item cell showing its name, styled by its check
 * flag. Checked cells get edit_bg4_red and the orange colour; others get edit_bg4 and a fixed
 * grey. Cells reuse a ViewHolder kept in the view's tag.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.model.ServiceTimeBean;

import java.util.List;

/**
 * 一周出诊时段表（只作展示）：按 上午×7、下午×7、晚上×7 排成 7 列，出诊的时段标红
 */
public class DoctorServiceTimeAdapter2 extends ItemListAdapter<ServiceTimeBean> {

    public DoctorServiceTimeAdapter2(Context context, List<ServiceTimeBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.service_time_item, null);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.service_time_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ServiceTimeBean bean = list.get(position);
        holder.text.setText(bean.getName());
        // Both branches set the background and text colour because a recycled cell otherwise keeps
        // the styling of the bean it showed before.
        if (bean.isCheck()) {
            holder.text.setBackgroundResource(R.drawable.edit_bg4_red);
            holder.text.setTextColor(context.getResources().getColor(R.color.gooddoctor_color_orange));
        } else {
            holder.text.setBackgroundResource(R.drawable.edit_bg4);
            holder.text.setTextColor(0xff555555);
        }
        return convertView;
    }

    class ViewHolder {
        TextView text;
    }
}
