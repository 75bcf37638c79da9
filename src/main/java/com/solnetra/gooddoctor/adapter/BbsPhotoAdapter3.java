package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.model.BbsPhotoBean;

import java.util.List;

/**
 * 已保存资料里的图片格子（只作展示，不能删除）：每格一张 BbsPhotoBean
 */
public class BbsPhotoAdapter3 extends BaseAdapter {

    private final Context context;
    private final List<BbsPhotoBean> list;

    public BbsPhotoAdapter3(Context context, List<BbsPhotoBean> list) {
        this.context = context;
        this.list = list;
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
        BbsPhotoBean photo = list.get(position);
        // 本地选的图直接显示，否则按文件编号读取已上传的图
        if (photo.getBitmap() != null) {
            image.setImageBitmap(photo.getBitmap());
        } else {
            ImageLoader.getInstance().displayImage("http://" + AppContext.HOST + "/getimg/" + photo.getFile_id() + "_full.jpg", image);
        }
        return image;
    }
}
