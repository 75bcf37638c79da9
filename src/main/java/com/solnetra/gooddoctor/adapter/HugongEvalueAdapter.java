/*
 * bind receives one caregiver review and three text views, and writes the reviewer's name, the add
 * time converted by StringUtils.getDateToString, and the review text into them.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.widget.TextView;

import com.solnetra.gooddoctor.model.HugongEvalue;
import com.solnetra.gooddoctor.util.StringUtils;

import java.util.List;

/**
 * 护工的评价列表：每条显示评价人、日期（服务器给的秒数）和内容
 */
public class HugongEvalueAdapter extends EvaluationAdapter<HugongEvalue> {

    public HugongEvalueAdapter(List<HugongEvalue> list, Context context) {
        super(context, list);
    }

    @Override
    protected void bind(HugongEvalue bean, TextView name, TextView time, TextView content) {
        name.setText(bean.getClient_user_name());
        time.setText(StringUtils.getDateToString(bean.getAdd_time()));
        content.setText(bean.getContent());
    }
}
