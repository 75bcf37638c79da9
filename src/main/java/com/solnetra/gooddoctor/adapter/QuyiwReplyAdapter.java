/*
 * Fills each doctor review row: bind writes the reviewer name, the add time passed through
 * getTime, and the review info text into the three views.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.widget.TextView;

import com.solnetra.gooddoctor.model.QuyiwEvalueItem;

import java.util.List;

/**
 * 去医网医生的评价列表：每条显示评价人、时间和内容
 */
public class QuyiwReplyAdapter extends EvaluationAdapter<QuyiwEvalueItem> {

    public QuyiwReplyAdapter(Context context, List<QuyiwEvalueItem> list) {
        super(context, list);
    }

    @Override
    protected void bind(QuyiwEvalueItem evalue, TextView name, TextView time, TextView content) {
        name.setText(evalue.getUser_name());
        time.setText(getTime(evalue.getAdd_time()));
        content.setText(evalue.getInfo());
    }
}
