/*
 * Narrows the multi-type recycler adapter to a single layout: every position reports view type 0,
 * and that type always maps to the layoutId given to the constructor.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;

import java.util.List;

/**
 * RecyclerView的通用适配器，所有项用同一个布局，子类在convert中绑定
 */
public abstract class RecyclerCommonAdapter<T> extends RecyclerMultiCommonAdapter<T> {

    public RecyclerCommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas, new RecyclerMultiTypeSupport<T>() {
            @Override
            public int getLayoutId(int viewType) {
                return layoutId;
            }

            @Override
            public int getItemViewType(int position, T item) {
                return 0;
            }
        });
    }
}
