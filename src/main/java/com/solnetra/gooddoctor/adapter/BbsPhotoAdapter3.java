/*
 * A grid over BbsPhotoBean items that PhotoGridAdapter lays out; show draws each bean's in-memory
 * bitmap or else passes its file id to showServerPicture. It does not override isEnabled, so cell
 * clicks follow PhotoGridAdapter.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.solnetra.gooddoctor.model.BbsPhotoBean;

import java.util.List;

/**
 * 已保存资料里的图片格子（只作展示，不能删除）：每格一张 BbsPhotoBean
 */
public class BbsPhotoAdapter3 extends PhotoGridAdapter<BbsPhotoBean> {

    public BbsPhotoAdapter3(Context context, List<BbsPhotoBean> list) {
        super(context, list, false);
    }

    @Override
    protected void show(ImageView image, BbsPhotoBean photo) {
        // 本地选的图直接显示，否则按文件编号读取已上传的图
        if (photo.getBitmap() != null) {
            image.setImageBitmap(photo.getBitmap());
        } else {
            showServerPicture(image, photo.getFile_id());
        }
    }
}
