/*
 * Feeds disease names to a spinner: each row uses the system's spinner item layout and shows the
 * Ill's name field.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;

import com.solnetra.gooddoctor.model.Ill;

import java.util.List;

/**
 * 疾病下拉框的适配器：每行为系统的单行下拉项，显示疾病名
 */
public class IllAdapter extends NameListAdapter<Ill> {

    public IllAdapter(Context context, List<Ill> list) {
        super(context, android.R.layout.simple_spinner_item, list);
    }

    @Override
    protected String nameOf(Ill item) {
        return item.name;
    }
}
