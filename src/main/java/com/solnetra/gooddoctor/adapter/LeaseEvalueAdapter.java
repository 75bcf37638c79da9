/*
 * Shows rental item reviews exactly as MallItemPingJiaAdapter does; only the constructor's
 * argument order differs.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;

import com.solnetra.gooddoctor.model.Base;

import java.util.List;

/**
 * 租赁商品的评价列表：每项为 MallItemBean，显示评价人、时间和内容（与商品评价列表相同）
 */
public class LeaseEvalueAdapter extends MallItemPingJiaAdapter {

    public LeaseEvalueAdapter(List<Base> list, Context context) {
        super(context, list);
    }
}
