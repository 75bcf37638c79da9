/*
 * Supplies one image view per FilmInfo record to a Gallery widget. Each view is sized 120 by 160
 * and filled from the record's doctor image by a BitmapManager whose fallback picture is the
 * default user image.
 */
package com.solnetra.gooddoctor.gallery;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.util.BitmapManager;

import java.io.Serializable;
import java.util.List;

public class DoctorGalleryAdapter extends BaseAdapter {
	private List<FilmInfo> list;
	private Context context;
	private BitmapManager bManager;

	public DoctorGalleryAdapter(Context context, List<FilmInfo> list) {
		this.list = list;
		this.context = context;

		// One BitmapManager, built with the default user image, is shared by every view this
		// adapter fills.
		bManager = new BitmapManager(BitmapFactory.decodeResource(context
				.getResources(), R.drawable.default_user_img));
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// With no list, getCount is 0, so this Integer placeholder is returned only if the gallery
		// asks for an item anyway.
		return list == null ? Integer.valueOf(0) : (Serializable) list
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FilmInfo bean = list.get(position);
		// Reuses the view the gallery hands back; a new ImageView is made only when none is given.
		ImageView img = (ImageView) convertView;
		if (img == null) {
			img = new ImageView(context);
		}
		Gallery.LayoutParams params = new Gallery.LayoutParams(120, 160);
		img.setLayoutParams(params);
		bManager.loadBitmapLunBo(bean.getDoctor_img(), img);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		return img;
	}
}
