/*
 * Shared cell logic for photo grids: getView makes or reuses an ImageView, sizes it by the
 * fitWidth mode, and hands it to the subclass's show with the item at that position.
 * showServerPicture lets subclasses load a picture by id.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solnetra.gooddoctor.app.AppContext;

import java.util.List;

/**
 * 图片格子的共用部分：每格一个ImageView，80dp高、裁剪填满，fitWidth时按列宽等比显示；子类在show中把一项显示到格子里
 */
public abstract class PhotoGridAdapter<T> extends ItemListAdapter<T> {

    private final boolean fitWidth;

    protected PhotoGridAdapter(Context context, List<T> list, boolean fitWidth) {
        super(context, list);
        this.fitWidth = fitWidth;
    }

    protected abstract void show(ImageView image, T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image;
        // A recycled ImageView is reused without its size being set again, so all cells from one
        // adapter share the mode set in the constructor.
        if (convertView instanceof ImageView) {
            image = (ImageView) convertView;
        } else if (fitWidth) {
            image = new ImageView(context);
            image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            // With the width fixed to the column and the height wrapping, adjustViewBounds lets
            // the height follow the picture's aspect ratio.
            image.setAdjustViewBounds(true);
        } else {
            image = new ImageView(context);
            // 80dp in pixels, e.g. 160 at density 2.0.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                    context.getResources().getDisplayMetrics());
            image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        show(image, list.get(position));
        return image;
    }

    /**
     * 按图片编号从服务器读取一张图
     */
    protected static void showServerPicture(ImageView image, Object id) {
        // Builds an http address on AppContext.HOST, e.g. id 42 requests /getimg/42_full.jpg, and
        // lets ImageLoader fill the view.
        ImageLoader.getInstance().displayImage("http://" + AppContext.HOST + "/getimg/" + id + "_full.jpg", image);
    }
}
