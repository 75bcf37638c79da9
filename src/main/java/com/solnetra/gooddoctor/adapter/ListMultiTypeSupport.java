/*
 * Per-position layout id and view type for a multi-layout list adapter.
 */
package com.solnetra.gooddoctor.adapter;

public interface ListMultiTypeSupport<T> {
    int getLayoutId(int position, T item);

    int getViewTypeCount();

    int getItemViewType(int position, T item);
}
