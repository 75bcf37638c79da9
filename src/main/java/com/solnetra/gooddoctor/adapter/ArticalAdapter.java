/*
 * Binds each ArticalBean in the list to an artical_list_item row showing its title, time and
 * content. The first time a row is built, its three TextViews are looked up once and kept in a
 * ViewHolder stored as the view's tag. Later calls with a recycled view reuse them.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.model.ArticalBean;
import com.solnetra.gooddoctor.model.Base;

import java.util.List;

/**
 * 健康日记（文章）列表：每项为 ArticalBean，显示标题、时间和正文开头
 */
public class ArticalAdapter extends ItemListAdapter<Base> {

    public ArticalAdapter(Context context, List<Base> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.artical_list_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.artical_item_title);
            holder.time = (TextView) convertView.findViewById(R.id.artical_item_time);
            holder.content = (TextView) convertView.findViewById(R.id.artical_item_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Elements are held as Base, so each must be an ArticalBean or this cast throws
        // ClassCastException.
        ArticalBean artical = (ArticalBean) list.get(position);
        holder.title.setText(artical.getTitle());
        holder.time.setText(artical.getTime());
        holder.content.setText(artical.getContent());
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView time;
        TextView content;
    }
}
