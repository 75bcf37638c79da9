/*
 * Binds a list of health-question rows, each showing a picture, a title, a reward, a score and two
 * buttons, "challenge" and "getreward". Every list element is cast to HealthAnswerBean. Which
 * buttons are active depends on three string fields of the bean. Taps are not handled here. They
 * are forwarded to an activity that AppManager looks up by name, along with the action and the row
 * position.
 */
package com.solnetra.gooddoctor.adapter;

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
import com.solnetra.gooddoctor.model.HealthAnswerBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class HealthAnswerAdapter extends BaseAdapter {

	private List<Base> list;
	private Context context;
	/**
	 * Key passed to AppManager.getActivityByName on each tap; the activity it returns receives the
	 * action through refresh.
	 */
	private String activityname;
	public DisplayImageOptions options;

	@SuppressWarnings({ "deprecation" })
	public HealthAnswerAdapter(List<Base> list, Context context,
			String activityname) {
		this.list = list;
		this.context = context;
		this.activityname = activityname;

		// Disk caching, exact scaling and RGB_565 (two bytes per pixel instead of four) keep image
		// memory down; the 0 ms fade-in shows images with no visible fade.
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
		// A new row is inflated and its children looked up once; the holder is stored in the
		// view's tag, so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.health_answer_item, null);

			holder.image = (ImageView) convertView
					.findViewById(R.id.health_answer_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.health_answer_title);
			holder.reward = (TextView) convertView
					.findViewById(R.id.health_answer_reward);
			holder.score = (TextView) convertView
					.findViewById(R.id.health_answer_score);
			holder.challenge = (TextView) convertView
					.findViewById(R.id.health_answer_challenge);
			holder.getreward = (TextView) convertView
					.findViewById(R.id.health_answer_getreward);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HealthAnswerBean bean = (HealthAnswerBean) list.get(position);

		holder.title.setText(bean.getTitle());
		holder.reward.setText(bean.getReward());
		holder.score.setText(bean.getScore() + "");

		// Every branch sets both buttons because rows are recycled, and an unset state would keep
		// the previous row's look. With is_challenge "yes" and q_result "成功", challenge is
		// disabled and getreward is enabled only if get_ch is not "1". "yes" with any other
		// result, or any other is_challenge value, enables challenge and disables getreward.
		if (bean.getIs_challenge().equals("yes")) {
			if (bean.getQ_result().equals("成功")) {
				holder.challenge.setClickable(false);
				holder.challenge.setEnabled(false);
				holder.challenge.setTextColor(0xAAAAAAAA);
				if (bean.getGet_ch().equals("1")) {
					holder.getreward.setClickable(false);
					holder.getreward.setEnabled(false);
					holder.getreward.setTextColor(0xAAAAAAAA);
				} else {
					holder.getreward.setClickable(true);
					holder.getreward.setEnabled(true);
					holder.getreward.setTextColor(Color.WHITE);
				}
			} else {
				holder.challenge.setClickable(true);
				holder.challenge.setEnabled(true);
				holder.challenge.setTextColor(Color.WHITE);

				holder.getreward.setClickable(false);
				holder.getreward.setEnabled(false);
				holder.getreward.setTextColor(0xAAAAAAAA);
			}
		} else {
			holder.getreward.setClickable(false);
			holder.getreward.setEnabled(false);
			holder.getreward.setTextColor(0xAAAAAAAA);

			holder.challenge.setClickable(true);
			holder.challenge.setEnabled(true);
			holder.challenge.setTextColor(Color.WHITE);
		}

		ImageLoader.getInstance().displayImage(
				"http://" + AppContext.HOST + "/getimg/" + bean.getPic()
						+ "_full.jpg", holder.image, options);

		// Listeners are replaced on every bind, so the captured position is the row now shown, not
		// the one the recycled view last held.
		holder.challenge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppManager.getAppManager()
						.getActivityByName(activityname)
						.refresh("challenge", position);
			}
		});
		holder.getreward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppManager.getAppManager()
						.getActivityByName(activityname)
						.refresh("getreward", position);
			}
		});

		return convertView;
	}

	@SuppressWarnings("unused")
	class ViewHolder {
		private ImageView image;
		private TextView title;
		private TextView reward;
		private TextView score;
		private TextView challenge;
		private TextView getreward;
	}

}
