/*
 * Backs a grid of photo thumbnails attached to a post, each with a delete button. Each
 * BbsPhotoBean either carries a Bitmap, which is shown directly, or a file id, which Universal
 * Image Loader fetches from the server with the shared options built in the constructor. Tapping
 * delete removes the entry from the very list object passed in, refreshes the grid and hides the
 * grid once nothing is left, so the caller sees the shorter list too.
 */
package com.solnetra.gooddoctor.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.model.BbsPhotoBean;
import com.solnetra.gooddoctor.widget.SquareImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class BbsPhotoAdapter2 extends BaseAdapter {

	private List<BbsPhotoBean> list;
	private AppContext appContext;
	private GridView gridView;

	public BbsPhotoAdapter2(List<BbsPhotoBean> list, AppContext appContext,
			GridView gridView) {
		super();
		this.list = list;
		this.appContext = appContext;
		this.gridView = gridView;

		// Images are cached on disk, scaled to fill the view exactly, decoded as RGB_565 (two
		// bytes per pixel, no alpha) and rotated per their EXIF data, then set on the view without
		// animation.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();
	}

	public DisplayImageOptions options;

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(appContext).inflate(
					R.layout.item_bbs_photo, null);
			holder.iv_img = (SquareImageView) convertView.findViewById(R.id.bbs_photo_img);
			holder.iv_del = (ImageView) convertView.findViewById(R.id.bbs_photo_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BbsPhotoBean bbsPhotoBean = list.get(position);

		// A locally picked photo is shown directly; otherwise load the uploaded one
		if (bbsPhotoBean.getBitmap() != null) {
			// A recycled row may still have a pending network load from an earlier position;
			// cancelling it stops that load from overwriting the local bitmap when it finishes.
			ImageLoader.getInstance().cancelDisplayTask(holder.iv_img);
			holder.iv_img.setImageBitmap(bbsPhotoBean.getBitmap());
		} else {
			// The host comes from AppContext.HOST; for file id 42 the path is /getimg/42_full.jpg.
			ImageLoader.getInstance().displayImage("http://" + AppContext.HOST
					+ "/getimg/" + bbsPhotoBean.getFile_id() + "_full.jpg",
					holder.iv_img, options);
		}
		// A new listener replaces the old one on each bind, so a recycled delete button removes
		// the position it was last bound to.
		holder.iv_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				list.remove(position);
				notifyDataSetChanged();
				// gridView may be null, in which case the grid's visibility is left unchanged even
				// when the list is empty.
				if (list.size() == 0 && gridView != null) {
					gridView.setVisibility(View.GONE);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		private SquareImageView iv_img;
		private ImageView iv_del;

	}

}
