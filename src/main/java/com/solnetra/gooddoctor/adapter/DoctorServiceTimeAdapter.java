/*
 * Adds selection to DoctorServiceTimeAdapter2. Each cell click flips its bean's check flag and
 * calls notifyDataSetChanged so the parent redraws the colours. getTotalNum sums the mum values of
 * the checked beans.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solnetra.gooddoctor.model.ServiceTimeBean;

import java.util.List;

/**
 * 可编辑的一周出诊时段表：点一个时段即选中/取消；getTotalNum() 为选中时段的位值之和（出诊时间位图）
 */
public class DoctorServiceTimeAdapter extends DoctorServiceTimeAdapter2 {

    public DoctorServiceTimeAdapter(Context context, List<ServiceTimeBean> list) {
        super(context, list);
    }

    public int getTotalNum() {
        // For example, checked beans with mum 1 and 4 give 5; with none checked the result is 0.
        int total = 0;
        for (ServiceTimeBean bean : list) {
            if (bean.isCheck()) {
                total += bean.getMum();
            }
        }
        return total;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        final ServiceTimeBean bean = list.get(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setCheck(!bean.isCheck());
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
