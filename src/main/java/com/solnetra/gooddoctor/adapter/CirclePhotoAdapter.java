/*
 * Wraps the picture-id array in a fixed-size list backed by that array and passes it to
 * PhotoGridAdapter; a null array is passed on as null. Each cell is drawn with showServerPicture.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.widget.ImageView;

import java.util.Arrays;

/**
 * 帖子、评价里的图片格子：每格按图片编号从服务器读取一张图
 */
public class CirclePhotoAdapter extends PhotoGridAdapter<String> {

    public CirclePhotoAdapter(Context context, String[] pictures) {
        super(context, pictures == null ? null : Arrays.asList(pictures), false);
    }

    @Override
    protected void show(ImageView image, String picture) {
        showServerPicture(image, picture);
    }
}
