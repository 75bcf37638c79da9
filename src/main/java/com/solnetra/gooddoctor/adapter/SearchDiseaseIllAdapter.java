/*
 * Shows each Ill's name field in the platform single-line text row, one disease per position.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnetra.gooddoctor.model.Ill;

import java.util.List;

/**
 * 某科室下的疾病列表：每行显示疾病名
 */
public class SearchDiseaseIllAdapter extends ItemListAdapter<Ill> {

    public SearchDiseaseIllAdapter(Context context, List<Ill> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is used directly as the TextView. This works because the root of
        // simple_list_item_1 is a TextView, and every row here is inflated from it.
        TextView text = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        text.setText(list.get(position).name);
        return text;
    }
}
