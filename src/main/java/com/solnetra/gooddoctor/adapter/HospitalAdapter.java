/*
 * Feeds hospital names to a spinner or list: NameListAdapter inflates and fills each row, and this
 * class only supplies each Hospital's name.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;

import com.solnetra.gooddoctor.model.Hospital;

import java.util.List;

/**
 * 医院下拉框的适配器：每行用 resource 布局（根或其 android.R.id.text1 为 TextView）显示医院名
 */
public class HospitalAdapter extends NameListAdapter<Hospital> {

    public HospitalAdapter(Context context, int resource, List<Hospital> list) {
        super(context, resource, list);
    }

    @Override
    protected String nameOf(Hospital item) {
        return item.getName();
    }
}
