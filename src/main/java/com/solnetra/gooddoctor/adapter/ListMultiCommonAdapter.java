/*
 * Shows a list whose rows can use different layouts. It hands the type count, the type of each
 * position and the layout id of each position to a ListMultiTypeSupport strategy. getView gets a
 * holder for that layout, binds the item through the subclass's convert, and then applies
 * AutoLayoutHelper sizing.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solnetra.gooddoctor.view.autolayout.utils.AutoLayoutHelper;

import java.util.List;

@SuppressWarnings({"unchecked"})
public abstract class ListMultiCommonAdapter<T> extends BaseListAdapter<T> {

    protected ListMultiTypeSupport<T> mListMultiTypeSupport;

    public ListMultiCommonAdapter(Context context, List<T> datas, ListMultiTypeSupport<T> listMultiTypeSupport) {
        // The base layout id is -1 because, while the type support is set, getView here resolves
        // the layout per position and never calls the base getView.
        super(context, -1, datas);

        this.mListMultiTypeSupport = listMultiTypeSupport;
        // Fails at construction, so the null fallbacks below run only if a subclass later clears
        // this protected field.
        if (mListMultiTypeSupport == null) {
            throw new IllegalArgumentException("the mListMultiTypeSupport can not be null.");
        }
    }

    @Override
    public int getViewTypeCount() {
        return mListMultiTypeSupport != null ? mListMultiTypeSupport.getViewTypeCount() : super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The support sees the item as well as its position, and under the Android Adapter
        // contract it must return a value from 0 to getViewTypeCount() - 1.
        return mListMultiTypeSupport != null ? mListMultiTypeSupport.getItemViewType(position, mDatas.get(position)) : super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result;
        if (mListMultiTypeSupport == null) {
            result = super.getView(position, convertView, parent);
        } else {
            int layoutId = mListMultiTypeSupport.getLayoutId(position, getItem(position));

            // ListView recycles views by getItemViewType, so a convertView passed in here comes
            // from a row of the same type and layoutId.
            ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, layoutId, position);

            convert(viewHolder, getItem(position));
            // Sizing runs after convert on every getView call, including for reused views.
            AutoLayoutHelper.autoSize(viewHolder.getConvertView());
            result = viewHolder.getConvertView();
        }
        return result;
    }


}
