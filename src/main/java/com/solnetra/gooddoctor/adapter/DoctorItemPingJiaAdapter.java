/*
 * Fills EvaluationAdapter's shared row with DoctorServiceMainBean fields. The reviewer name comes
 * from getE_user_name, and the time goes through StringUtils.getDateToString rather than
 * EvaluationAdapter.getTime.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.widget.TextView;

import com.solnetra.gooddoctor.model.DoctorServiceMainBean;
import com.solnetra.gooddoctor.util.StringUtils;

import java.util.List;

/**
 * 医生主页的评价列表：每条显示评价人、日期（服务器给的秒数）和内容
 */
public class DoctorItemPingJiaAdapter extends EvaluationAdapter<DoctorServiceMainBean> {

    public DoctorItemPingJiaAdapter(Context context, List<DoctorServiceMainBean> list) {
        super(context, list);
    }

    @Override
    protected void bind(DoctorServiceMainBean bean, TextView name, TextView time, TextView content) {
        name.setText(bean.getE_user_name());
        time.setText(StringUtils.getDateToString(bean.getAdd_time()));
        content.setText(bean.getContent());
    }
}
