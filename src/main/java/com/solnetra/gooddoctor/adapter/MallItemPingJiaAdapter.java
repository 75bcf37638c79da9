/*
 * Fills each product review row: bind casts the Base item to MallItemBean and writes its user
 * name, its add time as given, and its content into the three text views.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.widget.TextView;

import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.MallItemBean;

import java.util.List;

/**
 * 商品评价列表：每项为 MallItemBean，显示评价人、时间和内容
 */
public class MallItemPingJiaAdapter extends EvaluationAdapter<Base> {

    public MallItemPingJiaAdapter(Context context, List<Base> list) {
        super(context, list);
    }

    @Override
    protected void bind(Base item, TextView name, TextView time, TextView content) {
        // Any item that is not a MallItemBean throws here.
        MallItemBean bean = (MallItemBean) item;
        name.setText(bean.getUser_name());
        time.setText(bean.getAdd_time());
        content.setText(bean.getContent());
    }
}
