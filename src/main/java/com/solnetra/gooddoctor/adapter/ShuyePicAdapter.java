/*
 * Puts each Bitmap straight into the image view that the PhotoGridAdapter base class supplies for
 * a row.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.List;

/**
 * 输液处方等已拍照片的列表：每行一张位图，按列表宽度等比显示
 */
public class ShuyePicAdapter extends PhotoGridAdapter<Bitmap> {

    public ShuyePicAdapter(List<Bitmap> list, Context context) {
        super(context, list, true);
    }

    @Override
    protected void show(ImageView image, Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }
}
