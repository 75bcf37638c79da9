package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnetra.gooddoctor.model.Ill;

import java.util.List;

/**
 * 某科室下的疾病列表：每行显示疾病名
 */
public class SearchDiseaseIllAdapter extends BaseAdapter {

    private final Context context;
    private final List<Ill> list;

    public SearchDiseaseIllAdapter(Context context, List<Ill> list) {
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
        text.setText(list.get(position).name);
        return text;
    }
}
