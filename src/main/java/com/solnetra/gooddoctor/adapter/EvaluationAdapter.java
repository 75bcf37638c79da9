/*
 * Shared base for review and reply lists. getView builds or reuses a pingjia_doctors_item row,
 * keeps its three TextViews in a ViewHolder tag, and hands them with the item to the subclass's
 * bind, which fills all three. getTime is a protected helper subclasses can use to format
 * timestamps.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.util.StringUtils;

import java.util.Date;
import java.util.List;

/**
 * 评价、回复列表的共用部分：每行（pingjia_doctors_item）显示评价人、时间和内容，子类在bind中从各自的数据取这三项
 */
public abstract class EvaluationAdapter<T> extends ItemListAdapter<T> {

    protected EvaluationAdapter(Context context, List<T> list) {
        super(context, list);
    }

    protected abstract void bind(T item, TextView name, TextView time, TextView content);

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
        bind(list.get(position), holder.name, holder.time, holder.content);
        return convertView;
    }

    /**
     * 时间：秒数或毫秒数（本地刚发的回复）转成日期时刻，其它格式原样显示
     */
    protected static String getTime(String time) {
        // Only strings of 10 to 13 digits are converted; null, shorter, longer or non-digit text
        // is returned unchanged.
        if (time != null && time.matches("\\d{10,13}")) {
            long value = Long.parseLong(time);
            // Exactly 10 digits count as seconds and are multiplied by 1000, so 1000000000 becomes
            // 1000000000000 ms. 11 to 13 digits are taken as milliseconds as they stand.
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
