/*
 * Lists first-level departments and highlights one row by position. The selected row gets a white
 * background, a red text colour from resources and a visible marker view. Other rows get a light
 * grey background, dark text and a hidden marker. The selection is only a stored index. After
 * setSelectedPosition, the owner must refresh the list (e.g. notifyDataSetChanged) before getView
 * redraws the highlight.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.model.Department;

import java.util.List;

public class HospitalFirstDepartmentAdapter extends BaseAdapter {
    private Context mContext;
    private List<Department> department;
    /**
     * Defaults to 0, so the first row is highlighted until changed.
     */
    private int selected_first_position = 0;

    public HospitalFirstDepartmentAdapter(Context mContext, List<Department> department) {
        this.department = department;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of throwing.
        return department == null ? 0 : department.size();
    }

    @Override
    public Department getItem(int position) {
        return department.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Not checked against the list size; a position with no row just leaves every row
     * unhighlighted.
     */
    public void setSelectedPosition(int position) {
        selected_first_position = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_hospital_first_department, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.first_department_name);
            holder.hospital_keshi_name_sign = (TextView) convertView.findViewById(R.id.hospital_keshi_name_sign);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Department ment = getItem(position);
        holder.titleView.setText(ment.getName());
        // Both branches set selected, pressed, background, text colour and marker visibility, so a
        // recycled row never keeps an earlier highlight.
        if (selected_first_position == position) {
            holder.titleView.setSelected(true);
            holder.titleView.setPressed(true);
            holder.titleView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.titleView.setTextColor(mContext.getResources().getColor(R.color.red_hospital_keshi_name));
            holder.hospital_keshi_name_sign.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setSelected(false);
            holder.titleView.setPressed(false);
            holder.titleView.setBackgroundColor(0xFFF6F6F6);
            holder.titleView.setTextColor(0xFF333333);
            holder.hospital_keshi_name_sign.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView titleView;
        TextView hospital_keshi_name_sign;
    }
}
