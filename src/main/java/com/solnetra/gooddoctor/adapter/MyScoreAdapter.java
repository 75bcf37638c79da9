/*
 * Binds ways to earn points to my_score_item rows: a new row caches its three text views in a
 * ViewHolder tag, and each call fills them with the description, the points per completion and a
 * done or not-done label.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.model.MyScoreDetailBean;

import java.util.List;

/**
 * 赚积分的方式列表（每日、一次性各一个）：每项显示说明、每次得分和是否已完成（is_ok 为 "1"）
 */
public class MyScoreAdapter extends ItemListAdapter<MyScoreDetailBean> {

    public MyScoreAdapter(Context context, List<MyScoreDetailBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_score_item, null);
            holder = new ViewHolder();
            holder.comment = (TextView) convertView.findViewById(R.id.my_score_comment);
            holder.score = (TextView) convertView.findViewById(R.id.my_score_val);
            holder.state = (TextView) convertView.findViewById(R.id.my_score_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyScoreDetailBean bean = list.get(position);
        holder.comment.setText(bean.getComment());
        // The score gets a plus sign and a unit, e.g. 5 shows as +5积分.
        holder.score.setText("+" + bean.getScore_val() + "积分");
        // Comparing from the literal means a null is_ok gives 未完成 instead of throwing; any value
        // other than exactly "1", such as "0" or " 1", also gives 未完成.
        holder.state.setText("1".equals(bean.getIs_ok()) ? "已完成" : "未完成");
        return convertView;
    }

    class ViewHolder {
        TextView comment;
        TextView score;
        TextView state;
    }
}
