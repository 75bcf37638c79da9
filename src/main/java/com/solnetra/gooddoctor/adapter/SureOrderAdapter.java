/*
 * Builds order-confirmation rows from MallRightBuyBean items in sure_order_item: thumbnail, shop,
 * product name, days, send type, price, deposit, price note and an editable message. Thumbnails
 * load through Universal Image Loader with disk caching, exact scaling, RGB_565 bitmaps and a 300
 * ms fade-in. Text typed into a row's message box is written back to that row's bean. Each change
 * also appends the full current text to the static str list, which every instance shares. getItem
 * and getItemId return null and 0 for every position.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.model.MallItemBean;
import com.solnetra.gooddoctor.model.MallRightBuy;
import com.solnetra.gooddoctor.model.MallRightBuyBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class SureOrderAdapter extends BaseAdapter {
	private Context context;
	private List<MallRightBuyBean> mList;
	private MallItemBean bean;
	private DisplayImageOptions options;
	private List<MallRightBuy> item_price = null;

	/**
	 * Static, so it outlives any one adapter and gathers text from every row of every instance;
	 * afterTextChanged adds a new entry on each edit.
	 */
	public static List<String> str = new ArrayList<String>();
	

	public SureOrderAdapter(Context mcontext, List<MallRightBuyBean> mList) {
		this.context = mcontext;
		this.mList = mList;
		// Options are built once and reused for every thumbnail request; RGB_565 stores 2 bytes
		// per pixel, against 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.sure_order_item, null);

			holder = new ViewHolder();
			holder.sure_commodity_pic = (ImageView) view
					.findViewById(R.id.sure_commodity_pic);

			holder.text_add = (TextView) view.findViewById(R.id.text_add);
			holder.text_add_loca = (TextView) view
					.findViewById(R.id.text_add_loca);

			holder.sure_commodity_name = (TextView) view
					.findViewById(R.id.sure_commodity_name);
			holder.lesase_days_content = (TextView) view
					.findViewById(R.id.lesase_days_content);
			holder.send_type_content = (TextView) view
					.findViewById(R.id.send_type_content);
			holder.lesase_money_content = (TextView) view
					.findViewById(R.id.lesase_money_content);
			holder.deposit_money_content = (TextView) view
					.findViewById(R.id.deposit_money_content);
			holder.edit_message = (EditText) view
					.findViewById(R.id.edit_message);
			holder.price_str_info = (TextView) view
					.findViewById(R.id.lesase_money_content2);
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}
		final MallRightBuyBean join = mList.get(index);

		ImageLoader.getInstance().displayImage(
				"http://" + AppContext.HOST
						+ "/getimg/" + join.getGoods_logo()
						+ "_thumb.jpg", holder.sure_commodity_pic, options);
		holder.text_add.setText(join.getFrom_shop());
		holder.sure_commodity_name.setText(join.getGoods_name());
		holder.lesase_days_content
				.setText(join.getDays() + "天");
		holder.send_type_content.setText(join.getSend_type());
		holder.lesase_money_content.setText("¥" + join.getPrices());
		holder.deposit_money_content.setText("¥" + join.getDeposit_total());
		holder.price_str_info.setText("(" + join.getPrice_str_info() + ")");
		// Tapping the box also copies its current text into the bean, on top of what the watcher
		// below does.
		holder.edit_message
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						join.setMessage(holder.edit_message.getText()
								.toString());
					}
				});
		// On a recycled row the old watcher still points at the previous item's bean. Removing it
		// first stops text set or typed here from being written into that other item.
		if (holder.message_watcher != null) {
			holder.edit_message.removeTextChangedListener(holder.message_watcher);
		}
		holder.message_watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each change overwrites the bean's message and appends to str, so typing "abc"
				// adds "a", "ab" and "abc" as three entries.
				join.setMessage(s.toString());
				mList.size();
				str.add(s.toString());
			}
		};
		holder.edit_message.addTextChangedListener(holder.message_watcher);
		return view;
	}

	/**
	 * message_watcher remembers the listener attached to edit_message, so the next bind can remove
	 * it.
	 */
	class ViewHolder {
		ImageView sure_commodity_pic;
		TextView text_add;
		TextView text_add_loca;
		TextView sure_commodity_name;
		TextView lesase_days_content;
		TextView send_type_content;
		TextView lesase_money_content;
		TextView deposit_money_content;
		EditText edit_message;
		TextView price_str_info;
		TextWatcher message_watcher;
	}
}
