package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.model.ArticalBean;
import com.solnetra.gooddoctor.model.Base;

import java.util.List;

/**
 * 健康日记（文章）列表：每项为 ArticalBean，显示标题、时间和正文开头
 */
public class ArticalAdapter extends BaseAdapter {

    private final Context context;
    private final List<Base> list;

    public ArticalAdapter(Context context, List<Base> list) {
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
