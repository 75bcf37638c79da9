/*
 * Fixes MallSortPopupAdapter's third constructor argument at 2 and otherwise leaves its behaviour
 * unchanged.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;

import com.solnetra.gooddoctor.model.MallShuxing;

import java.util.List;

/**
 * 商城筛选弹窗的城市列表：即按城市名显示的 MallSortPopupAdapter
 */
public class MallSortPopupAreaAdapter extends MallSortPopupAdapter {

    public MallSortPopupAreaAdapter(Context context, List<MallShuxing> list) {
        super(context, list, 2);
    }
}
