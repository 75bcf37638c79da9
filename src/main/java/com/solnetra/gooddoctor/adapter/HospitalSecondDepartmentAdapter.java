/*
 * Lists second-level departments and highlights one row by position. The selected row shows red
 * text from resources; the others show dark grey text. Unlike the first-level list, it changes no
 * background and shows no marker. The selection is a stored index set through setSelectedPosition.
 * The owner must refresh the list afterwards for the new highlight to be drawn.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.model.DepartmentSon;

import java.util.List;

public class HospitalSecondDepartmentAdapter extends BaseAdapter {
    private Context mContext;
    private List<DepartmentSon> second_department;
    /**
     * Defaults to 0, so the first sub-department appears selected until the owner sets another
     * position.
     */
    private int selected_second_position = 0;

    public HospitalSecondDepartmentAdapter(Context mContext, List<DepartmentSon> second_department) {
        this.second_department = second_department;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list widget never asks getView for a row in that
        // case.
        return second_department == null ? 0 : second_department.size();
    }

    @Override
    public DepartmentSon getItem(int position) {
        return second_department == null ? null : second_department.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedPosition(int position) {
        selected_second_position = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_hospital_second_department, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.second_department_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DepartmentSon son = getItem(position);
        holder.titleView.setText(son.getName());
        // Both branches reset selected, pressed and text colour, so a recycled view drops the
        // highlight of the row it showed before.
        if (selected_second_position == position) {
            holder.titleView.setSelected(true);
            holder.titleView.setPressed(true);
            holder.titleView.setTextColor(mContext.getResources().getColor(R.color.red_hospital_keshi_name));
        } else {
            holder.titleView.setSelected(false);
            holder.titleView.setPressed(false);
            holder.titleView.setTextColor(0xFF525252);
        }
        return convertView;
    }

    class ViewHolder {
        TextView titleView;
    }
}
