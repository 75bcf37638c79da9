/*
 * Lets PhotoGridAdapter lay out the grid over a list of Integer picture ids, and draws each cell
 * by passing its id to showServerPicture.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * 帖子/回复里的图片格子：每格按图片编号从服务器读取一张图
 */
public class BbsCopyPhotoAdapter extends PhotoGridAdapter<Integer> {

    public BbsCopyPhotoAdapter(Context context, List<Integer> list) {
        super(context, list, false);
    }

    @Override
    protected void show(ImageView image, Integer id) {
        showServerPicture(image, id);
    }
}
