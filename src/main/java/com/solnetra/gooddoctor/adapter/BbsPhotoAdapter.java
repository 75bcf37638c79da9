package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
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
public class BbsPhotoAdapter extends BaseAdapter {

    private final Context context;
    private final List<Base> list;
    private boolean clickAble = true;

    public BbsPhotoAdapter(Context context, List<Base> list) {
        this.context = context;
        this.list = list;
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
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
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
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                    context.getResources().getDisplayMetrics());
            image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        BbsPhotoBean photo = (BbsPhotoBean) list.get(position);
        if (photo.getBitmap() != null) {
            image.setImageBitmap(photo.getBitmap());
        } else {
            image.setImageDrawable(null);
            UIHelper.showUserFace(image, URLs.SJTDFILE + photo.getFile_id());
        }
        return image;
    }
}
