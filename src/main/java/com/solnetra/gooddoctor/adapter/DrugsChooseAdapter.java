/*
 * Binds each DrugChoose to a drugs_choose_item row showing its medicine name. Tapping delete finds
 * the open PrescribedDrugsActivity through AppManager by name and calls its refresh with "delete"
 * and the row position, so the removal itself happens in that activity.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppManager;
import com.solnetra.gooddoctor.model.DrugChoose;

import java.util.List;

/**
 * 已选药品列表：每行显示药名和“删除”；删除交给 PrescribedDrugsActivity 的 refresh("delete", 位置)
 */
public class DrugsChooseAdapter extends ItemListAdapter<DrugChoose> {

    public DrugsChooseAdapter(Context context, List<DrugChoose> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.drugs_choose_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.drug_choose_name);
            holder.delete = (TextView) convertView.findViewById(R.id.drug_choose_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(list.get(position).getUsed_medicines());
        // The listener is replaced on each bind so the captured position is this row's. For
        // example, after a recycled view moves from row 5 to row 2, a tap reports 2.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getAppManager().getActivityByName("PrescribedDrugsActivity").refresh("delete", position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView delete;
    }
}
