/*
 * Binds each DepartmentSon2 to a guahao_depart_list_item row whose only text is the department
 * name from getDepart_name. The TextView is found once per new row and kept in a ViewHolder tag
 * for reuse when the row is recycled.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.model.DepartmentSon2;

import java.util.List;

/**
 * 挂号大科室下的小科室列表：每行显示科室名
 */
public class GuahaoDepartListAdapter extends ItemListAdapter<DepartmentSon2> {

    /**
     * The arguments come in the order list then context, the reverse of the order this constructor
     * passes to ItemListAdapter.
     */
    public GuahaoDepartListAdapter(List<DepartmentSon2> list, Context context) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.guahao_depart_list_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.guahao_depart_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DepartmentSon2 depart = list.get(position);
        holder.name.setText(depart.getDepart_name());
        return convertView;
    }

    class ViewHolder {
        TextView name;
    }
}
