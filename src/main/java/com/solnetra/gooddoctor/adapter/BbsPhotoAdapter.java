/*
 * Draws each grid cell through show, which uses a BbsPhotoBean's bitmap when it has one and
 * otherwise loads from URLs.SJTDFILE plus its file id. clickAble feeds both isEnabled and
 * areAllItemsEnabled, so one switch turns every cell on or off together.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.BbsPhotoBean;
import com.solnetra.gooddoctor.model.URLs;
import com.solnetra.gooddoctor.util.UIHelper;

import java.util.List;

/**
 * 图片格子：每格一张图（BbsPhotoBean），有本地位图时直接显示，否则按文件编号从服务器读取。
 * setClickAble(false) 时格子不响应点击（嵌在列表行里只作展示）
 */
public class BbsPhotoAdapter extends PhotoGridAdapter<Base> {

    private boolean clickAble = true;

    public BbsPhotoAdapter(Context context, List<Base> list) {
        super(context, list, false);
    }

    public void setClickAble(boolean clickAble) {
        this.clickAble = clickAble;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return clickAble;
    }

    @Override
    public boolean isEnabled(int position) {
        return clickAble;
    }

    @Override
    protected void show(ImageView image, Base item) {
        BbsPhotoBean photo = (BbsPhotoBean) item;
        if (photo.getBitmap() != null) {
            image.setImageBitmap(photo.getBitmap());
        } else {
            // Clearing first stops a recycled cell from showing the previous photo while the
            // server picture loads.
            image.setImageDrawable(null);
            UIHelper.showUserFace(image, URLs.SJTDFILE + photo.getFile_id());
        }
    }
}
