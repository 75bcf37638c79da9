/*
 * Lists place names under alphabetical headers: getSectionForPosition turns an item's name into
 * the char code of its first letter via LetterUtils, getPositionForSection finds the first item
 * with that code, and getView shows the header only on that first item. The same two methods let a
 * letter bar jump to a section. The list must already be sorted by that letter, or a letter's
 * items are split and only the first run gets a header.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.model.Content;
import com.solnetra.gooddoctor.util.LetterUtils;

import java.util.List;

/**
 * 按拼音排好序的省/市名列表：每个首字母的第一项上方显示该字母；
 * 作为 SectionIndexer（section 为首字母的 char 值）供右侧字母条定位
 */
public class NameAdapter extends ItemListAdapter<Content> implements SectionIndexer {

    public NameAdapter(Context context, List<Content> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.name_list_item, null);
            holder = new ViewHolder();
            holder.catalog = (TextView) convertView.findViewById(R.id.name_catalog);
            holder.name = (TextView) convertView.findViewById(R.id.name_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // E.g. a name whose first letter is B gives section 66, and casting 66 back to char gives
        // B for the header.
        int section = getSectionForPosition(position);
        // 该字母的第一项才显示字母
        if (getPositionForSection(section) == position) {
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(String.valueOf((char) section));
        } else {
            holder.catalog.setVisibility(View.GONE);
        }
        holder.name.setText(list.get(position).getName());
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 首字母为 section 的第一项的位置，没有时为 -1
     */
    @Override
    public int getPositionForSection(int section) {
        // This scans linearly from the top, so each getView call costs time proportional to the
        // list length.
        for (int i = 0; i < getCount(); i++) {
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return LetterUtils.getFirstLetter(list.get(position).getName()).charAt(0);
    }

    class ViewHolder {
        TextView catalog;
        TextView name;
    }
}
