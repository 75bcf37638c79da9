/*
 * Single-choice list of bookable times: each row is the system's single-choice CheckedTextView
 * showing htime, checked when its position equals selectPosition.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.solnetra.gooddoctor.model.QuyiwChuzhenTime;

import java.util.List;

/**
 * 某个出诊时段可预约的具体时间：单选列表，getSelectPosition(位置) 选中一项（起初为第一项）
 */
public class QuyiwChuzhenTimeAdapter extends ItemListAdapter<QuyiwChuzhenTime> {

    private int selectPosition = 0;

    public QuyiwChuzhenTimeAdapter(Context context, List<QuyiwChuzhenTime> list) {
        super(context, list);
    }

    /**
     * This only stores the position; rows show the new choice once they are redrawn, e.g. after
     * notifyDataSetChanged.
     */
    public void getSelectPosition(int position) {
        selectPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The system layout's root is a CheckedTextView, so both this cast and the reuse of
        // convertView hold.
        CheckedTextView text = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        text.setText(list.get(position).getHtime());
        text.setChecked(position == selectPosition);
        return text;
    }
}
