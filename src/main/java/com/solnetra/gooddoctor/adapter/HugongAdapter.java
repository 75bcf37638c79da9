/*
 * Binds HugongBean rows into the item_hugong layout: name, avatar, a rating bar with its numeric
 * score, view count, completed-order count and service area. Avatars come from the server by user
 * id through Universal Image Loader and are drawn with rounded corners. Display options are built
 * once in the constructor and shared by every row.
 */
package com.solnetra.gooddoctor.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.model.HugongBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class HugongAdapter extends BaseAdapter {
	private List<HugongBean> list;
	private AppContext appContext;
	public HugongAdapter(List<HugongBean> list, AppContext appContext) {
		super();
		this.list = list;
		this.appContext = appContext;
		// The corner radius is 3.0 passed through AppContext.dip2px; the other options cache on
		// disk, scale exactly, decode as RGB_565 and follow EXIF orientation.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(AppContext.dip2px(appContext, 3.0F))).build();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up once per inflated row and kept in the convertView tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(appContext).inflate(
					R.layout.item_hugong, null);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.hugong_img);
			holder.tv_name = (TextView) convertView.findViewById(R.id.hugong_name);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.hugong_rating);
			holder.tv_score = (TextView) convertView.findViewById(R.id.hugong_score);
			holder.tv_view_cnt = (TextView) convertView.findViewById(R.id.hugong_view_cnt);
			holder.tv_count = (TextView) convertView.findViewById(R.id.hugong_count);
			holder.tv_range = (TextView) convertView.findViewById(R.id.hugong_range);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HugongBean hugongBean = list.get(position);
		holder.tv_name.setText(hugongBean.getUser_name());
		// The bar shows half of e_avg, so an average of 9 gives a rating of 4.5, while the score
		// text beside it keeps the unhalved value.
		holder.ratingBar.setRating(hugongBean.getE_avg()/2.0F);
		holder.tv_score.setText("("+hugongBean.getE_avg()+"分)");
		holder.tv_view_cnt.setText("浏览："+hugongBean.getView_cnt());
		// The count is wrapped in its label, e.g. f_count 12 reads "已完成12单".
		holder.tv_count.setText("已完成"+hugongBean.getF_count()+"单");
		holder.tv_range.setText("服务范围："+hugongBean.getService_area());
		// Requested on every bind, so a recycled row's image view is handed the current user's
		// avatar URL, e.g. /getheaderimg/7.jpg for user 7.
		ImageLoader.getInstance().displayImage("http://" + AppContext.HOST
				+ "/getheaderimg/" + hugongBean.getUser_id() + ".jpg", holder.iv_img,
				options);
		
		return convertView;
	}

	/**
	 * Holds the row's child views so getView only has to set their contents.
	 */
	class ViewHolder {
		private ImageView iv_img;
		private TextView tv_name,tv_score,tv_view_cnt,tv_count,tv_range;
		private RatingBar ratingBar;

	}

}
