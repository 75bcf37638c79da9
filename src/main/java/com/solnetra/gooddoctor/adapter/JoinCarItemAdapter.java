/*
 * Binds shopping-cart rows, each a rentable goods item with a day count, to list views and keeps
 * the hosting MallJoinCarActivity's total price label current. Per-row selection lives in a static
 * position-keyed map that every instance shares, and the three-argument constructor seeds every
 * position as selected. Typing, or the plus and minus buttons, rewrite the day field, whose
 * TextWatcher clamps the value to the item's range, picks a price tier, stores days and prices
 * back into the bean and recalculates the total. getTotalPrice adds each selected row's price plus
 * one delivery fee per source, and records in send_price_ids whose fees were charged.
 */
package com.solnetra.gooddoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.model.MallItemBean;
import com.solnetra.gooddoctor.model.MallJoinCarItemBean;
import com.solnetra.gooddoctor.ui.MallJoinCarActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JoinCarItemAdapter extends BaseAdapter {

	private Context context;
	private List<MallJoinCarItemBean> mList;
	private MallJoinCarActivity activity;
	private int days;
	/**
	 * Static, so it outlives any single adapter and every instance reads and writes the same
	 * positions; a new three-argument adapter overwrites keys 0 to size-1 with true but leaves
	 * higher keys in place.
	 */
	@SuppressLint("UseSparseArrays")
	private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	private List<MallItemBean> item_price = null;
	private int index = -1;
	/**
	 * Always two decimals with at least one integer digit, so 0.5 prints as "0.50"; used for row
	 * prices, bean prices and the total.
	 */
	DecimalFormat df = new DecimalFormat("#0.00");
	/**
	 * Rebuilt on every getTotalPrice call with the ids of the items whose delivery fee was added
	 * to the total.
	 */
	public List<Integer> send_price_ids = new ArrayList<Integer>();

	private DisplayImageOptions options;

	/**
	 * Sets only the context and list; image options, activity and the selection map are left as
	 * they are.
	 */
	public JoinCarItemAdapter(Context context, List<MallJoinCarItemBean> mList) {
		super();
		this.context = context;
		this.mList = mList;
	}

	/**
	 * Builds disk-cached RGB_565 thumbnail options with a 300 ms fade-in, then marks every current
	 * row selected.
	 */
	@SuppressLint("UseSparseArrays")
	public JoinCarItemAdapter(Context context, List<MallJoinCarItemBean> mList,
			MallJoinCarActivity activity) {
		super();
		this.context = context;
		this.mList = mList;
		this.activity = activity;
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		initDate();
	}

	// 初始isSelected的数据
	private void initDate() {
		for (int i = 0; i < mList.size(); i++) {
			getIsSelected().put(i, true);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * Replaces the map for all instances; getView, getTotalPrice and the selection checks unbox
	 * get(position), so the new map needs an entry for every row or those calls throw
	 * NullPointerException.
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		JoinCarItemAdapter.isSelected = isSelected;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mall_join_car_item, null);
			viewHolder = new ViewHolder();
			viewHolder.join_car_image = (ImageView) convertView
					.findViewById(R.id.join_car_image);
			viewHolder.join_car_minus = (ImageView) convertView
					.findViewById(R.id.join_car_minus);
			viewHolder.join_car_plus = (ImageView) convertView
					.findViewById(R.id.join_car_plus);
			viewHolder.join_car_text_title = (TextView) convertView
					.findViewById(R.id.join_car_text_title);
			viewHolder.join_car_price_content = (TextView) convertView
					.findViewById(R.id.join_car_price_content);
			viewHolder.join_car_edit = (EditText) convertView
					.findViewById(R.id.join_car_edit);
			viewHolder.check_true_false = (CheckBox) convertView
					.findViewById(R.id.check_true_false);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final MallJoinCarItemBean join = mList.get(position);

		viewHolder.join_car_text_title.setText(join.getGoods_name());

		// The holder may come from a recycled row bound to another position; detaching its old
		// watcher before setText keeps it from writing this row's days and prices into the
		// previous row's bean.
		if (viewHolder.join_car_watcher != null) {
			viewHolder.join_car_edit.removeTextChangedListener(viewHolder.join_car_watcher);
		}
		viewHolder.join_car_edit.setText(join.getDays() + "");

		if (join.getDays() == 1) {
			viewHolder.join_car_minus.setEnabled(false);
		}
		// Thumbnail address is built from the app host and the goods logo name with a "_thumb.jpg"
		// suffix.
		ImageLoader.getInstance().displayImage(
				"http://" + AppContext.HOST + "/getimg/"
						+ join.getGoods_logo() + "_thumb.jpg",
				viewHolder.join_car_image, options);
		viewHolder.join_car_price_content.setText("¥" + join.getReal_price());
		// Clearing the listener first stops setChecked from storing this row's state under the
		// recycled row's old position and recalculating the total.
		viewHolder.check_true_false.setOnCheckedChangeListener(null);
		viewHolder.check_true_false.setChecked(getIsSelected().get(position));
		final ViewHolder boundHolder = viewHolder;

		// Minus and plus only rewrite the field; the watcher then clamps and reprices, so plus on
		// "10" with a 10-day top tier gives 11, which is reset to 10.
		viewHolder.join_car_minus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				days = Integer.parseInt(boundHolder.join_car_edit.getText()
						.toString().trim()) - 1;
				boundHolder.join_car_edit.setText(days + "");

			}
		});

		viewHolder.join_car_plus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				days = Integer.parseInt(boundHolder.join_car_edit.getText()
						.toString().trim()) + 1;
				boundHolder.join_car_edit.setText(days + "");

			}
		});

		// Records the touched row on finger lift; returning false leaves focus and cursor handling
		// to the EditText.
		viewHolder.join_car_edit.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					index = position;
					break;
				}
				return false;
			}
		});

		viewHolder.join_car_watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// The last day_price tier's day_car is used as the maximum, so tiers are expected
				// in ascending day_car order. Empty or below-minimum text becomes min_day and
				// above-maximum text becomes max_day; each setText re-enters this watcher with an
				// in-range value, and selecting all lets the next keystroke replace it. Example:
				// min_day 3, top tier 10, typing 12 shows 10.
				String num = boundHolder.join_car_edit.getText().toString()
						.trim();
				item_price = mList.get(position).getDay_price();
				int max_day = item_price.get(item_price.size() - 1)
						.getDay_car();
				if (num.equals("")) {
					boundHolder.join_car_edit.setText("" + join.getMin_day());
					boundHolder.join_car_edit.setSelectAllOnFocus(true);
					boundHolder.join_car_edit.selectAll();
				} else {
					if (Integer.parseInt(num) < join.getMin_day()) {
						boundHolder.join_car_edit.setText(""
								+ join.getMin_day());
						boundHolder.join_car_edit.setSelectAllOnFocus(true);
						boundHolder.join_car_edit.selectAll();
					} else if (Integer.parseInt(num) > max_day) {
						boundHolder.join_car_edit.setText(max_day + "");
						boundHolder.join_car_edit.setSelectAllOnFocus(true);
						boundHolder.join_car_edit.selectAll();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Reads the field rather than the Editable argument, so it sees any value
				// onTextChanged substituted. The first tier whose day_car is at least days sets
				// the daily rate: tiers 5 days at "20" and 10 days at "15", send_price "8", days 7
				// give real_price 105.00 and prices 113.00. If days exceed every tier, the bean
				// keeps its previous prices.
				int days = Integer.parseInt(boundHolder.join_car_edit.getText()
						.toString().trim());
				join.setDays(days);
				for (int i = 0; i < join.getDay_price().size(); i++) {
					if (days <= join.getDay_price().get(i).getDay_car()) {
						double real_price = days
								* Double.parseDouble(join.getDay_price().get(i)
										.getPrice_car());
						double price = days
								* Double.parseDouble(join.getDay_price().get(i)
										.getPrice_car())
								+ Double.parseDouble(join.getSend_price());
						join.setPrices(df.format(price));
						join.setReal_price(df.format(real_price));
						break;
					}
				}
				boundHolder.join_car_price_content.setText("¥"
						+ join.getReal_price());
				
				// The total covers all selected rows, so it is recomputed after each edit.
				activity.text_price_content.setText("¥"+df.format(getTotalPrice()));

				// Minus is enabled only while days differ from min_day.
				if (days == join.getMin_day()) {
					boundHolder.join_car_minus.setEnabled(false);
				} else {
					boundHolder.join_car_minus.setEnabled(true);
				}
			}

		};
		viewHolder.join_car_edit.addTextChangedListener(viewHolder.join_car_watcher);

		viewHolder.check_true_false
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean flag) {
						// Stores the new state under this position, then refreshes the total and
						// syncs the activity's select-all box, which is checked only when every
						// row is selected.
						getIsSelected().put(position, flag);
						activity.text_price_content.setText("¥"
								+ df.format(getTotalPrice()));
						activity.check_all.setChecked(isAllSelected());
					}
				});

		// Runs on each bind, so the total label is refreshed whenever the list draws a row.
		activity.text_price_content.setText("¥" + df.format(getTotalPrice()));

		return convertView;
	}

	/**
	 * Sums real_price of selected rows, then for each from_id adds only the largest send_price
	 * among its selected items, keeping the first on ties. Example: A (source 1, real 100, send
	 * 10), B (source 1, real 50, send 15), C (source 2, real 30, send 5) give 180 + 15 + 5 = 200,
	 * and send_price_ids holds B's and C's ids. With nothing selected the result is 0 and the id
	 * list is empty.
	 */
	public double getTotalPrice() {
		double total = 0;
		List<Integer> tag = new ArrayList<Integer>();
		HashMap<Integer, MallJoinCarItemBean> map = new HashMap<Integer, MallJoinCarItemBean>();
		for (int i = 0; i < mList.size(); i++) {
			if (getIsSelected().get(i)) {
				total += Double.parseDouble(mList.get(i).getReal_price());
				if (!tag.contains(mList.get(i).getFrom_id())) {
					tag.add(mList.get(i).getFrom_id());
					map.put(mList.get(i).getFrom_id(), mList.get(i));
				} else {
					if (Double.parseDouble(mList.get(i).getSend_price()) > Double
							.parseDouble(map.get(mList.get(i).getFrom_id())
									.getSend_price())) {
						map.put(mList.get(i).getFrom_id(), mList.get(i));
					}
				}
			}
		}
		send_price_ids.clear();
		// HashMap iteration order, so the order of send_price_ids does not follow row order.
		for(MallJoinCarItemBean bean:map.values()){
			total += Double.parseDouble(bean.getSend_price());
			send_price_ids.add(bean.getId());
		}
		return total;
	}

	/**
	 * Returns true for an empty list, as isNotSelected does.
	 */
	private boolean isAllSelected() {
		for (int i = 0; i < mList.size(); i++) {
			if (!getIsSelected().get(i)) {
				return false;
			}
		}
		return true;
	}

	public boolean isNotSelected() {
		for (int i = 0; i < mList.size(); i++) {
			if (getIsSelected().get(i)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Keeps the current watcher so the next bind of this view can detach it.
	 */
	class ViewHolder {
		ImageView join_car_image, join_car_minus, join_car_plus;
		TextView join_car_text_title, join_car_price_content;
		EditText join_car_edit;
		CheckBox check_true_false;
		TextWatcher join_car_watcher;
	}
}
