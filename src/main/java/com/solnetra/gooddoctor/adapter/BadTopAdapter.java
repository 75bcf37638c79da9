/*
 * Binds each BadTopBean to a badtop_list_item row showing its title and add time. When a recycled
 * view is passed in, the row reuses the ViewHolder kept in its tag.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.model.BadTopBean;

import java.util.List;

/**
 * 差评周榜列表：每期显示标题和发布时间
 */
public class BadTopAdapter extends ItemListAdapter<BadTopBean> {

    public BadTopAdapter(Context context, List<BadTopBean> list) {
        super(context, list);
    }

    /**
     * The bean's id is reported rather than the position, so an AdapterView's item-click id is the
     * issue's own id and stays tied to it if the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return list.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.badtop_list_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.badtop_item_title);
            holder.time = (TextView) convertView.findViewById(R.id.badtop_item_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BadTopBean bean = list.get(position);
        holder.title.setText(bean.getTitle());
        holder.time.setText(bean.getAdd_time());
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView time;
    }
}
