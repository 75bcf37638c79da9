/*
 * Adds only a constructor over BbsPhotoAdapter, so drawing and the clickAble switch behave exactly
 * as they do there for the given list.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;

import com.solnetra.gooddoctor.model.Base;

import java.util.List;

/**
 * 可添加图片的格子：最后一格是“添加”占位图（BbsPhotoBean 带占位位图），其余为已选/已传的图片
 */
public class BbsPhotoPlusAdapter extends BbsPhotoAdapter {

    public BbsPhotoPlusAdapter(Context context, List<Base> list) {
        super(context, list);
    }
}
