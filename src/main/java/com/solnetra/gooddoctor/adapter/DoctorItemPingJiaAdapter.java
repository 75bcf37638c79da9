package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.model.DoctorServiceMainBean;
import com.solnetra.gooddoctor.util.StringUtils;

import java.util.List;

/**
 * 医生主页的评价列表：每条显示评价人、日期（服务器给的秒数）和内容
 */
public class DoctorItemPingJiaAdapter extends BaseAdapter {

    private final Context context;
    private final List<DoctorServiceMainBean> list;

    public DoctorItemPingJiaAdapter(Context context, List<DoctorServiceMainBean> list) {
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
        DoctorServiceMainBean bean = list.get(position);
        holder.name.setText(bean.getE_user_name());
        holder.time.setText(StringUtils.getDateToString(bean.getAdd_time()));
        holder.content.setText(bean.getContent());
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView time;
        TextView content;
    }
}
