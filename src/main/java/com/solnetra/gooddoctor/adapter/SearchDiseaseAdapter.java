package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnetra.gooddoctor.model.Depart;

import java.util.List;

/**
 * 按科室找疾病的科室列表：每行显示科室名（子科室名前带 " --"）
 */
public class SearchDiseaseAdapter extends BaseAdapter {

    private final Context context;
    private final List<Depart> list;

    public SearchDiseaseAdapter(Context context, List<Depart> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        text.setText(list.get(position).getName());
        return text;
    }
}
