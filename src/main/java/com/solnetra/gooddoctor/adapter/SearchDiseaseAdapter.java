/*
 * Shows each Depart in a single-line row, using the name that nameOf returns; the base class
 * handles the rows.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;

import com.solnetra.gooddoctor.model.Depart;

import java.util.List;

/**
 * 按科室找疾病的科室列表：每行显示科室名（子科室名前带 " --"）
 */
public class SearchDiseaseAdapter extends NameListAdapter<Depart> {

    public SearchDiseaseAdapter(Context context, List<Depart> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    @Override
    protected String nameOf(Depart item) {
        return item.getName();
    }
}
