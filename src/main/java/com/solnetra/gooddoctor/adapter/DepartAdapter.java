/*
 * Shows Depart records through NameListAdapter, with nameOf supplying each row's text from
 * getName. The list goes to the base unchanged.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;

import com.solnetra.gooddoctor.model.Depart;

import java.util.List;

/**
 * 科室下拉框的适配器：每行用 resource 布局（根或其 android.R.id.text1 为 TextView）显示科室名
 */
public class DepartAdapter extends NameListAdapter<Depart> {

    public DepartAdapter(Context context, int resource, List<Depart> list) {
        super(context, resource, list);
    }

    @Override
    protected String nameOf(Depart item) {
        return item.getName();
    }
}
