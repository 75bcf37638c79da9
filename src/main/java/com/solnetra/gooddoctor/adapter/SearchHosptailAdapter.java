/*
 * Shows hospital search results as one name per platform single-line row, reusing a recycled row
 * as its TextView.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.HospitalNameDetail;

import java.util.List;

/**
 * 医院搜索结果列表：每项为 HospitalNameDetail，每行显示医院名
 */
public class SearchHosptailAdapter extends ItemListAdapter<Base> {

    public SearchHosptailAdapter(Context context, List<Base> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        // Every element must be a HospitalNameDetail even though the list is typed as Base. Any
        // other subtype throws ClassCastException here.
        text.setText(((HospitalNameDetail) list.get(position)).getHosptail_name());
        return text;
    }
}
