/*
 * Binds point-exchange items. Each row shows a picture, a reward name, a score with the "积分"
 * suffix, a proportion value prefixed with "￥", and an exchange button. Every element is cast to
 * IntegralMainSecondBean. A status of 0 makes the button active and hides the integral_null view;
 * any other status shows that view and disables the button. A tap sends "exchange" and the row
 * position to refresh on the activity AppManager finds under the fixed name
 * "IntegralMainActivity".
 */
package com.solnetra.gooddoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppManager;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.IntegralMainSecondBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class IntegralMainAdapter extends BaseAdapter {

	private List<Base> list;
	private Context context;
	public DisplayImageOptions options;

	@SuppressWarnings({ "deprecation" })
	public IntegralMainAdapter(List<Base> list, Context context) {
		this.list = list;
		this.context = context;

		// Disk caching, exact scaling and RGB_565 keep image memory low; the fade-in lasts 0 ms,
		// so images appear at once.
		options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(0)).build();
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The view holder keeps the six child views in the row's tag, so recycled rows reuse them
		// without new lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.integral_main_item, null);

			holder.first_pic = (ImageView) convertView
					.findViewById(R.id.integral_first_pic);
			holder.integral_name = (TextView) convertView
					.findViewById(R.id.integral_name);
			holder.integral_score = (TextView) convertView
					.findViewById(R.id.integral_score);
			holder.integral_money = (TextView) convertView
					.findViewById(R.id.integral_money);
			holder.integral_operation = (TextView) convertView
					.findViewById(R.id.integral_operation);
			holder.integral_null = (TextView) convertView
					.findViewById(R.id.integral_null);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		IntegralMainSecondBean bean = (IntegralMainSecondBean) list
				.get(position);

		ImageLoader.getInstance().displayImage(
				"http://" + AppContext.HOST + "/getimg/" + bean.getPic()
						+ "_full.jpg", holder.first_pic, options);
		// Appending "" turns each value into a String, so the CharSequence overload of setText is
		// used whatever type the getter returns. For example, score 500 shows "500积分" and
		// proportion 5 shows "￥5".
		holder.integral_name.setText(bean.getReward() + "");
		holder.integral_score.setText(bean.getScore() + "积分");
		holder.integral_money.setText("￥" + bean.getProportion() + "");

		// Both branches set visibility, enabled, clickable and colour, so a recycled row does not
		// keep the previous item's exchange state.
		if (bean.getStatus() == 0) {
			holder.integral_null.setVisibility(View.GONE);
			holder.integral_operation.setEnabled(true);
			holder.integral_operation.setClickable(true);
			holder.integral_operation.setTextColor(Color.WHITE);
		} else {
			holder.integral_null.setVisibility(View.VISIBLE);
			holder.integral_operation.setEnabled(false);
			holder.integral_operation.setClickable(false);
			holder.integral_operation.setTextColor(0xAAAAAAAA);
		}

		// The listener is replaced on each bind, so the captured position matches the row now
		// displayed.
		holder.integral_operation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppManager.getAppManager()
						.getActivityByName("IntegralMainActivity")
						.refresh("exchange", position);
			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView first_pic;
		TextView integral_name;
		TextView integral_score;
		TextView integral_money;
		TextView integral_operation;
		TextView integral_null;
	}

}
