package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.model.ServiceType;

import java.util.List;

/**
 * 上门服务类型列表：每行显示服务名和价格
 */
public class ServiceTypeAdapter extends BaseAdapter {

    private final Context context;
    private final List<ServiceType> list;

    public ServiceTypeAdapter(List<ServiceType> list, Context context) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.service_price_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.service_price_name);
            holder.price = (TextView) convertView.findViewById(R.id.service_price_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ServiceType type = list.get(position);
        holder.name.setText(type.getName());
        holder.price.setText(type.getPrice() + "元");
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView price;
    }
}
