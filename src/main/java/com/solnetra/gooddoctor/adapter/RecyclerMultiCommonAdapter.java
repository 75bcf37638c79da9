/*
 * Drives a RecyclerView from a list. The type-support object picks a view type for each item and a
 * layout for each type; onCreateViewHolder inflates that layout and wraps it in the shared
 * ViewHolder, and onBindViewHolder updates the holder's position before handing the holder and the
 * item to the subclass's convert. Click and long-click handlers are attached once per created view
 * and look up the item when the click happens. The list is held by reference, so later changes to
 * it appear only after the usual notify calls.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.mvc.IDataAdapter;

import java.util.List;

/**
 * RecyclerView的通用适配器，每项的布局由RecyclerMultiTypeSupport按view type给出，子类在convert中绑定
 */
public abstract class RecyclerMultiCommonAdapter<T> extends RecyclerView.Adapter<RecyclerMultiCommonAdapter.ItemHolder> implements IDataAdapter<String> {
    protected Context mContext;
    protected List<T> mDatas;
    protected RecyclerMultiTypeSupport<T> mMultiTypeSupport;
    /**
     * This listener is optional, and clicks are ignored while it is null. The handlers read it on
     * each click, so it can be set or replaced at any time.
     */
    private OnItemClickListener<T> mOnItemClickListener;

    public RecyclerMultiCommonAdapter(Context context, List<T> datas, RecyclerMultiTypeSupport<T> multiTypeSupport) {
        this.mContext = context;
        this.mDatas = datas;
        this.mMultiTypeSupport = multiTypeSupport;
    }

    @Override
    public int getItemViewType(int position) {
        return mMultiTypeSupport.getItemViewType(position, mDatas.get(position));
    }

    @Override
    public ItemHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(mMultiTypeSupport.getLayoutId(viewType), parent, false);
        // NO_POSITION is given because the view is not bound yet; onBindViewHolder sets the real
        // position.
        final ItemHolder itemHolder = new ItemHolder(new ViewHolder(mContext, itemView, RecyclerView.NO_POSITION));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position is read at click time rather than captured, so the item
                // stays correct after inserts or removals. While the view is being removed the
                // position is NO_POSITION, and such clicks are dropped.
                int position = itemHolder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(parent, v, mDatas.get(position), position);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = itemHolder.getAdapterPosition();
                // Returns false, so the long press falls through, when no listener is set, the
                // position is gone, or the listener declines.
                return mOnItemClickListener != null && position != RecyclerView.NO_POSITION
                        && mOnItemClickListener.onItemLongClick(parent, v, mDatas.get(position), position);
            }
        });
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(ItemHolder itemHolder, int position) {
        // The position must be set before convert runs, so that the holder's getPosition matches
        // the item convert receives.
        itemHolder.holder.setPosition(position);
        convert(itemHolder.holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public abstract void convert(ViewHolder holder, T item);

    /**
     * RecyclerView要求的ViewHolder，包着通用的ViewHolder
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        final ViewHolder holder;

        ItemHolder(ViewHolder holder) {
            super(holder.getConvertView());
            this.holder = holder;
        }
    }
}
