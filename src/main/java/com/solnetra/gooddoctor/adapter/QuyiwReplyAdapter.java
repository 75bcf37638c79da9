package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.model.QuyiwEvalueItem;
import com.solnetra.gooddoctor.util.StringUtils;

import java.util.Date;
import java.util.List;

/**
 * 去医网医生的评价列表：每条显示评价人、时间和内容
 */
public class QuyiwReplyAdapter extends BaseAdapter {

    private final Context context;
    private final List<QuyiwEvalueItem> list;

    public QuyiwReplyAdapter(Context context, List<QuyiwEvalueItem> list) {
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
        QuyiwEvalueItem evalue = list.get(position);
        holder.name.setText(evalue.getUser_name());
        holder.time.setText(getTime(evalue.getAdd_time()));
        holder.content.setText(evalue.getInfo());
        return convertView;
    }

    /**
     * 时间：秒数或毫秒数（本地刚发的回复）转成日期时刻，其它格式原样显示
     */
    private static String getTime(String time) {
        if (time != null && time.matches("\\d{10,13}")) {
            long value = Long.parseLong(time);
            return StringUtils.date2Time(new Date(time.length() > 10 ? value : value * 1000L));
        }
        return time;
    }

    class ViewHolder {
        TextView name;
        TextView time;
        TextView content;
    }
}
