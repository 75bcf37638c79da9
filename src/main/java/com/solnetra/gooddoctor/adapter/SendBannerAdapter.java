/*
 * Shows one row per DoctorServiceMainBean in adapter_send_banner_item, each with a price line and
 * three tappable banner areas. The row position picks the label text and the selector drawable for
 * all three banner images, with distinct styles for positions 0, 1 and 2. Each banner area sends a
 * tag, the row's type and a fixed count to refresh on the activity that AppManager holds as
 * DoctorSendBannerActivity. The class is declared abstract, so it is used through a subclass.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppManager;
import com.solnetra.gooddoctor.model.DoctorServiceMainBean;

import java.util.List;

public abstract class SendBannerAdapter extends BaseAdapter {

	private List<DoctorServiceMainBean> mlist;
	private Context context;

	public SendBannerAdapter(Context context, List<DoctorServiceMainBean> mlist) {
		this.context = context;
		this.mlist = mlist;

	}

	@Override
	public int getCount() {
		// The list must be non-null, since size() is called on it directly.
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated and all eight views are looked up once; a recycled row brings
		// its holder back through the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_send_banner_item, null);
			holder.first_banner = (LinearLayout) convertView
					.findViewById(R.id.first_banner);
			holder.second_banner = (LinearLayout) convertView
					.findViewById(R.id.second_banner);
			holder.third_banner = (LinearLayout) convertView
					.findViewById(R.id.third_banner);
			holder.send_red_banner_text = (TextView) convertView
					.findViewById(R.id.send_red_banner_text);
			holder.send_red_banner_price = (TextView) convertView
					.findViewById(R.id.send_red_banner_price);

			holder.first_banner_img = (ImageView) convertView
					.findViewById(R.id.first_banner_img);
			holder.second_banner_img = (ImageView) convertView
					.findViewById(R.id.second_banner_img);
			holder.third_banner_img = (ImageView) convertView
					.findViewById(R.id.third_banner_img);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DoctorServiceMainBean dh = mlist.get(position);
					// The price is money followed by the per-banner unit suffix; for example,
					// money 50 shows as "50元/面".
					holder.send_red_banner_price.setText(dh.getMoney()+"元/面"); 

					// Only positions 0, 1 and 2 set the label and backgrounds, and the three
					// images of one row always share the same selector.
					if (position == 0) {
						holder.send_red_banner_text.setText("赠送金色锦旗");
						holder.first_banner_img
								.setBackgroundResource(R.drawable.green_btn_banner_best_selector);
						holder.second_banner_img
								.setBackgroundResource(R.drawable.green_btn_banner_best_selector);
						holder.third_banner_img
								.setBackgroundResource(R.drawable.green_btn_banner_best_selector);
					} else if (position == 1) {
						holder.send_red_banner_text.setText("赠送银色锦旗");
						holder.first_banner_img
								.setBackgroundResource(R.drawable.green_btn_banner_normal_selector);
						holder.second_banner_img
								.setBackgroundResource(R.drawable.green_btn_banner_normal_selector);
						holder.third_banner_img
								.setBackgroundResource(R.drawable.green_btn_banner_normal_selector);
					} else if (position == 2) {
						holder.send_red_banner_text.setText("赠送铜色锦旗");
						holder.first_banner_img
								.setBackgroundResource(R.drawable.green_btn_banner_small_selector);
						holder.second_banner_img
								.setBackgroundResource(R.drawable.green_btn_banner_small_selector);
						holder.third_banner_img
								.setBackgroundResource(R.drawable.green_btn_banner_small_selector);
					}
		// Listeners are replaced on every bind and capture this row's bean dh, so a recycled row
		// reports the type it now shows. The three areas send "first", "second" and "third"
		// together with 10, 5 and 1 respectively.
		holder.first_banner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				AppManager.getAppManager().getActivityByName(
								"DoctorSendBannerActivity")
						.refresh("first", dh.getType(), 10);

			}
		});
		holder.second_banner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				AppManager.getAppManager().getActivityByName(
								"DoctorSendBannerActivity")
						.refresh("second", dh.getType(), 5);

			}
		});
		holder.third_banner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				AppManager.getAppManager().getActivityByName(
								"DoctorSendBannerActivity")
						.refresh("third", dh.getType(), 1);

			}
		});
		return convertView;
	}

	/**
	 * Holds the three banner containers used as click targets, their images and the two text
	 * views.
	 */
	class ViewHolder {
		LinearLayout first_banner;
		LinearLayout second_banner;
		LinearLayout third_banner;
		TextView send_red_banner_text;
		TextView send_red_banner_price;

		ImageView first_banner_img;
		ImageView second_banner_img;
		ImageView third_banner_img;
	}
}
