package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnetra.gooddoctor.model.Area;

import java.util.ArrayList;

/**
 * 地区（省、市、县）下拉框的适配器：每行用 resource 布局（根或其 android.R.id.text1 为 TextView）显示地区名
 */
public class AreaAdapter extends BaseAdapter {

    private final Context context;
    private final int resource;
    private final ArrayList<Area> areas;

    public AreaAdapter(Context context, int resource, ArrayList<Area> areas) {
        this.context = context;
        this.resource = resource;
        this.areas = areas == null ? new ArrayList<Area>() : areas;
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Area getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return areas.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(resource, parent, false);
        TextView text = view instanceof TextView ? (TextView) view : (TextView) view.findViewById(android.R.id.text1);
        text.setText(areas.get(position).name);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
