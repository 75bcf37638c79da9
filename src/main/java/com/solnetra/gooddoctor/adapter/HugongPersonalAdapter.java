/*
 * Fills each row of a list view from a list of HugongBean records. getView reuses a recycled row
 * through a ViewHolder kept in the view's tag. It writes the name with age, a place built from two
 * GenericDAO lookups, a completed count and a service area. It then asks the shared ImageLoader to
 * load the user's header image into the row, using options built once in the constructor. The
 * adapter keeps the caller's list itself, so getCount and getItem read whatever that list holds at
 * call time.
 */
package com.solnetra.gooddoctor.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.model.HugongBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class HugongPersonalAdapter extends BaseAdapter {

	private List<HugongBean> list;

	private AppContext appContext;

	/**
	 * Built once per adapter and passed on every displayImage call, so all rows share the same
	 * disk caching, RGB_565 decoding and rounded-corner settings.
	 */
	public DisplayImageOptions options;// 图片下载配置

	public HugongPersonalAdapter(List<HugongBean> list, AppContext appContext) {
		this.list = list;
		this.appContext = appContext;
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
		// 设置能缓存本地
				.imageScaleType(ImageScaleType.EXACTLY)
				// 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 设置图片的解码类型
				.considerExifParams(true)
				// 根据EXIF信息调整图片方向
				.displayer(new RoundedBitmapDisplayer(AppContext.dip2px(appContext, (float) 3)))// 圆角显示
				.build();
	}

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
		// The position doubles as the id, so an id only stays tied to a record while the list
		// order is unchanged.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater layoutInflater = LayoutInflater.from(appContext);
			// Inflated with a null parent, which the lint suppression above allows, so the
			// parent's layout params are not applied at inflate time.
			convertView = layoutInflater.inflate(
					R.layout.item_hugong_personal, null);
			holder.iv_img = (ImageView) convertView
					.findViewById(R.id.hugong_personal_img);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.hugong_personal_name);
			holder.tv_place = (TextView) convertView
					.findViewById(R.id.hugong_personal_place);
			holder.tv_count = (TextView) convertView
					.findViewById(R.id.hugong_personal_count);
			holder.tv_range = (TextView) convertView
					.findViewById(R.id.hugong_personal_range);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder from the setTag above, so the findViewById
			// lookups run only once per row view.
			holder = (ViewHolder) convertView.getTag();
		}

		HugongBean item = list.get(position);

		holder.tv_name.setText("姓名：" + item.getUser_name() + "  "
				+ item.getAge() + "岁");
		// Both lookups run on every bind, including for recycled rows. A null name would be
		// concatenated as the text null.
		String p_name = GenericDAO.getInstance(appContext).getProvinceName(
				item.getProvince_id());
		String c_name = GenericDAO.getInstance(appContext).getCityName(
				item.getCity_id());
		holder.tv_place.setText("籍贯：" + p_name + c_name);
		holder.tv_count.setText("已完成" + item.getF_count() + "单");
		holder.tv_range.setText("服务范围：" + item.getService_area());

		ImageLoader.getInstance().displayImage(
						"http://" + AppContext.HOST + "/getheaderimg/"
								+ item.getUser_id() + ".jpg", holder.iv_img,
						options);

		return convertView;
	}

	class ViewHolder {
		private ImageView iv_img;
		private TextView tv_name;
		private TextView tv_place;
		private TextView tv_count;
		private TextView tv_range;
	}

}
