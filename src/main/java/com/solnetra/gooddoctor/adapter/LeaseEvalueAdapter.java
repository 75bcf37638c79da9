package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.MallItemBean;

import java.util.List;

/**
 * 租赁商品的评价列表：每项为 MallItemBean，显示评价人、时间和内容
 */
public class LeaseEvalueAdapter extends BaseAdapter {

    private final Context context;
    private final List<Base> list;

    public LeaseEvalueAdapter(List<Base> list, Context context) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.pingjia_doctors_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.customer_name);
            holder.time = (TextView) convertView.findViewById(R.id.customer_time);
            holder.content = (TextView) convertView.findViewById(R.id.customer_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MallItemBean bean = (MallItemBean) list.get(position);
        holder.name.setText(bean.getUser_name());
        holder.time.setText(bean.getAdd_time());
        holder.content.setText(bean.getContent());
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView time;
        TextView content;
    }
}
