/*
 * Binds each Drug to a drugs_list_item row whose drug_item TextView shows the medicine name from
 * getUsed_medicines. The row's ViewHolder is created once and kept as the view's tag, so recycled
 * rows skip the lookup.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.model.Drug;

import java.util.List;

/**
 * 按输入查到的药品候选列表：每行在 drug_item 中显示药名（点选时界面从这里取药名）
 */
public class DrugsListAdapter extends ItemListAdapter<Drug> {

    public DrugsListAdapter(Context context, List<Drug> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.drugs_list_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.drug_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Drug drug = list.get(position);
        holder.name.setText(drug.getUsed_medicines());
        return convertView;
    }

    class ViewHolder {
        TextView name;
    }
}
