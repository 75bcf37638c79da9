package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.model.DoctorServiceMainBean;

import java.util.List;

/**
 * 医生可提供的上门服务项目：每行显示项目名和价格
 */
public class ServiceProjectNumAdapter extends BaseAdapter {

    private final Context context;
    private final List<DoctorServiceMainBean> list;

    public ServiceProjectNumAdapter(Context context, List<DoctorServiceMainBean> list) {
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
        DoctorServiceMainBean bean = list.get(position);
        holder.name.setText(bean.getName());
        holder.price.setText(bean.getPrice() + "元");
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView price;
    }
}
