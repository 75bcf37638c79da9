package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solnetra.gooddoctor.app.AppContext;

/**
 * 护工证书图片的瀑布流：每项按图片编号从服务器读取一张图，按列宽等比显示
 */
public class HugongPhotoAdapter extends BaseAdapter {

    private final Context context;
    private final String[] pictures;

    public HugongPhotoAdapter(Context context, String[] pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        return pictures == null ? 0 : pictures.length;
    }

    @Override
    public Object getItem(int position) {
        return pictures[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image;
        if (convertView instanceof ImageView) {
            image = (ImageView) convertView;
        } else {
            image = new ImageView(context);
            image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            image.setAdjustViewBounds(true);
        }
        ImageLoader.getInstance().displayImage("http://" + AppContext.HOST + "/getimg/" + pictures[position] + "_full.jpg", image);
        return image;
    }
}
