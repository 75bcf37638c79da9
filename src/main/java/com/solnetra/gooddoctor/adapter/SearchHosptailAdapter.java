package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.HospitalNameDetail;

import java.util.List;

/**
 * 医院搜索结果列表：每项为 HospitalNameDetail，每行显示医院名
 */
public class SearchHosptailAdapter extends BaseAdapter {

    private final Context context;
    private final List<Base> list;

    public SearchHosptailAdapter(Context context, List<Base> list) {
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
        text.setText(((HospitalNameDetail) list.get(position)).getHosptail_name());
        return text;
    }
}
