/*
 * Binds point rules to rows of integral_rule_item: a row is inflated once, its four text views are
 * kept in a ViewHolder tag, and recycled rows are only rebound. Items arrive as Base and are cast
 * to GetIngegralRule, so the list must hold only that type.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.GetIngegralRule;

import java.util.List;

/**
 * 积分规则列表：每项为 GetIngegralRule，显示获取方式、每次得分、每日上限和总上限
 */
public class IntegralRuleAdapter extends ItemListAdapter<Base> {

    public IntegralRuleAdapter(Context context, List<Base> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The null root means the layout root's size attributes are not applied to the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.integral_rule_item, null);
            holder = new ViewHolder();
            holder.comment = (TextView) convertView.findViewById(R.id.integral_rule_comment);
            holder.score = (TextView) convertView.findViewById(R.id.integral_rule_score);
            holder.dayMax = (TextView) convertView.findViewById(R.id.integral_rule_day_max);
            holder.allMax = (TextView) convertView.findViewById(R.id.integral_rule_all_max);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GetIngegralRule rule = (GetIngegralRule) list.get(position);
        holder.comment.setText(rule.getComment());
        holder.score.setText(rule.getScore_val());
        // The two limits get fixed Chinese labels in front, e.g. a daily cap of 5 shows as 每日上限：5,
        // while the comment and score are shown as given.
        holder.dayMax.setText("每日上限：" + rule.getDay_max());
        holder.allMax.setText("总上限：" + rule.getAll_max());
        return convertView;
    }

    class ViewHolder {
        TextView comment;
        TextView score;
        TextView dayMax;
        TextView allMax;
    }
}
