/*
 * Per-position layout id and view type for a multi-layout recycler adapter.
 */
package com.solnetra.gooddoctor.adapter;

public interface RecyclerMultiTypeSupport<T> {
    int getLayoutId(int position);

    int getItemViewType(int position, T item);
}
