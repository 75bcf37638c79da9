/*
 * Wraps one inflated item view and registers itself as that view's tag, so a recycled view can
 * hand it back. It also remembers findViewById results by id, so a repeat bind costs one map
 * lookup. Every setter goes through getView, which casts to whatever type the caller's variable
 * expects. The position is updated on each reuse, either by get or by the recycler adapter.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solnetra.gooddoctor.util.ImageUtils;

/**
 * 通用列表项的ViewHolder：缓存item里找到的控件，并提供按id设置内容的方法
 */
public class ViewHolder {
    /**
     * Cache keyed by view id. A miss that finds nothing stores null, which getView treats as a
     * miss again, so an id absent from the layout is searched on every call.
     */
    private final SparseArray<View> views = new SparseArray<View>();
    private final Context context;
    private final View convertView;
    private int position;

    public ViewHolder(Context context, View itemView, int position) {
        this.context = context;
        this.convertView = itemView;
        this.position = position;
        // get reads this tag back later, so nothing else may overwrite the tag on this view.
        itemView.setTag(this);
    }

    /**
     * 取得convertView上的ViewHolder，没有时按layoutId新建
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            return new ViewHolder(context, itemView, position);
        }
        // A non-null convertView must have come from this method, because the cast assumes its tag
        // is a ViewHolder.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.position = position;
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: a wrong target type fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) view;
    }

    public void setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
    }

    public void setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
    }

    public void setTextColorRes(int viewId, int colorRes) {
        TextView view = getView(viewId);
        // colorRes is a resource id resolved through Resources, whereas setTextColor takes an
        // already resolved color value.
        view.setTextColor(context.getResources().getColor(colorRes));
    }

    public void setVisible(int viewId, boolean visible) {
        // Hidden views use GONE, so they give up their space instead of leaving a gap.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
    }

    public void setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
    }

    /**
     * 用Fresco加载图片，width/height为dp，按此尺寸解码
     */
    public void setImageUrl(int viewId, String url, int width, int height) {
        DraweeView view = getView(viewId);
        // A new controller is built on every call, so a recycled row gets a fresh request sized
        // for the new url.
        view.setController(ImageUtils.buildController(context, view, Uri.parse(url), width, height));
    }

    /**
     * 用Fresco按原尺寸加载图片
     */
    public void setImageURI(int viewId, String uri) {
        SimpleDraweeView view = getView(viewId);
        view.setImageURI(uri);
    }

    public void setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
    }

    public void setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
    }

    public void setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
    }

    public void setChecked(int viewId, boolean checked) {
        // Casts through Checkable, so the view can be any checkable widget, such as a CheckBox or
        // RadioButton.
        Checkable view = (Checkable) getView(viewId);
        view.setChecked(checked);
    }

    public void setRating(int viewId, float rating) {
        RatingBar view = getView(viewId);
        view.setRating(rating);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
