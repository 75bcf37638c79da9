/*
 * Fills EvaluationAdapter's shared row from DoctorSearcherDetailReplyListBean: the user name, the
 * add time formatted by StringUtils.getDateToString, and the content. It differs from
 * DoctorItemPingJiaAdapter only in the bean type and the name getter.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.widget.TextView;

import com.solnetra.gooddoctor.model.DoctorSearcherDetailReplyListBean;
import com.solnetra.gooddoctor.util.StringUtils;

import java.util.List;

/**
 * 挂号医生详情里评价的回复列表：每条显示回复人、日期（服务器给的秒数）和内容
 */
public class DoctorSearcherItemPingJiaAdapter extends EvaluationAdapter<DoctorSearcherDetailReplyListBean> {

    public DoctorSearcherItemPingJiaAdapter(Context context, List<DoctorSearcherDetailReplyListBean> list) {
        super(context, list);
    }

    @Override
    protected void bind(DoctorSearcherDetailReplyListBean bean, TextView name, TextView time, TextView content) {
        name.setText(bean.getUser_name());
        time.setText(StringUtils.getDateToString(bean.getAdd_time()));
        content.setText(bean.getContent());
    }
}
