/*
 * Wraps the picture ids in a list for PhotoGridAdapter and shows each one as a server image in a
 * width-fitting cell.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.widget.ImageView;

import java.util.Arrays;

/**
 * 护工证书图片的瀑布流：每项按图片编号从服务器读取一张图，按列宽等比显示
 */
public class HugongPhotoAdapter extends PhotoGridAdapter<String> {

    public HugongPhotoAdapter(Context context, String[] pictures) {
        // A null array stays null, which the base class counts as zero cells.
        super(context, pictures == null ? null : Arrays.asList(pictures), true);
    }

    @Override
    protected void show(ImageView image, String picture) {
        showServerPicture(image, picture);
    }
}
