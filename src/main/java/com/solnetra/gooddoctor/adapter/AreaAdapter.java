/*
 * Shows Area records through NameListAdapter, which draws each row from the text nameOf returns. A
 * null list is replaced by an empty one, so the base class always receives a list.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;

import com.solnetra.gooddoctor.model.Area;

import java.util.ArrayList;

/**
 * 地区（省、市、县）下拉框的适配器：每行用 resource 布局（根或其 android.R.id.text1 为 TextView）显示地区名
 */
public class AreaAdapter extends NameListAdapter<Area> {

    public AreaAdapter(Context context, int resource, ArrayList<Area> areas) {
        super(context, resource, areas == null ? new ArrayList<Area>() : areas);
    }

    /**
     * Returning the area's id instead of the position makes a spinner's getSelectedItemId, or an
     * item-click id, the id of the chosen area.
     */
    @Override
    public long getItemId(int position) {
        return list.get(position).id;
    }

    @Override
    protected String nameOf(Area item) {
        return item.name;
    }
}
