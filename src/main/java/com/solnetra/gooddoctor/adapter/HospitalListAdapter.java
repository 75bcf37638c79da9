/*
 * Lists hospitals one name per row in the system's single-line list layout, leaving row inflation
 * and reuse to NameListAdapter and only mapping each Hospital to its name.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;

import com.solnetra.gooddoctor.model.Hospital;

import java.util.List;

/**
 * 按输入筛出的医院名列表：每行显示医院名
 */
public class HospitalListAdapter extends NameListAdapter<Hospital> {

    public HospitalListAdapter(Context context, List<Hospital> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    @Override
    protected String nameOf(Hospital item) {
        return item.getName();
    }
}
