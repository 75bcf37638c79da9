/*
 * Binds each Department2 to an item_guahao_department row with its super department name and an
 * icon. The icon is picked by matching that name exactly against four fixed names. Rows reuse a
 * ViewHolder stored in the view's tag.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.model.Department2;

import java.util.List;

/**
 * 挂号的全部大科室列表：每项显示科室图标和名称（图标同 GuahaoDepartmentAdapter，其它科室用外科图标）
 */
public class GuahaoDepartmentAdapter2 extends ItemListAdapter<Department2> {

    public GuahaoDepartmentAdapter2(List<Department2> list, Context context) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_guahao_department, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.guahao_department_img);
            holder.name = (TextView) convertView.findViewById(R.id.guahao_department_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String name = list.get(position).getSuper_depart_name();
        holder.name.setText(name);
        // With the constant first, a null name matches nothing and, like any unlisted name, falls
        // through to guahao_waike. Matching is exact, so a name with extra spaces also gets that
        // icon.
        if ("儿科".equals(name)) {
            holder.img.setImageResource(R.drawable.guahao_erke);
        } else if ("内科".equals(name)) {
            holder.img.setImageResource(R.drawable.guahao_neike);
        } else if ("眼科".equals(name)) {
            holder.img.setImageResource(R.drawable.guahao_yanke);
        } else if ("妇产科".equals(name)) {
            holder.img.setImageResource(R.drawable.guahao_fuchanke);
        } else {
            // Every branch sets an image, so a recycled row never keeps the previous department's
            // icon.
            holder.img.setImageResource(R.drawable.guahao_waike);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView name;
    }
}
