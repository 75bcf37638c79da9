/*
 * Fills the name, time and content fields of the shared evaluation row from a Reply, passing its
 * add time through getTime before display.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.widget.TextView;

import com.solnetra.gooddoctor.model.Reply;

import java.util.List;

/**
 * 评价下的回复列表：每条显示回复人、时间和内容
 */
public class ReplyAdapter extends EvaluationAdapter<Reply> {

    public ReplyAdapter(Context context, List<Reply> list) {
        super(context, list);
    }

    @Override
    protected void bind(Reply reply, TextView name, TextView time, TextView content) {
        name.setText(reply.getUser_name());
        time.setText(getTime(reply.getAdd_time()));
        content.setText(reply.getContent());
    }
}
