/*
 * Lists mall goods from a List of Base entries, each cast to MallAllModel, in the mall_main_item
 * row layout. Each row shows the name, daily price, comment count and a picture fetched with
 * Universal Image Loader. The image options are built once in the constructor and reused for every
 * request. Tapping a row's comment area starts MallItemPingJiaActivity with that row's model
 * passed as a Serializable extra under "object". Every entry must be a MallAllModel with a
 * non-null sort name, since both the view-type lookup and the binding cast it and read it.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.MallAllModel;
import com.solnetra.gooddoctor.ui.MallItemPingJiaActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class MallSreachWordAdapter extends BaseAdapter {

	public List<Base> mList;
	public DisplayImageOptions options;
	public Context context;

	public interface OrderType {
		int PAYED = 1;
		int UN_PAYED = 0;
	}

	public MallSreachWordAdapter(Context context, List<Base> mlist) {
		this.context = context;
		mList = mlist;
		// Images are cached on disk, scaled to exactly fill the target and decoded as RGB_565,
		// which uses 2 bytes per pixel instead of ARGB_8888's 4. They are also rotated per their
		// EXIF data and faded in over 300 ms.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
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

	@Override
	public int getItemViewType(int position) {
		// An empty sort name gives type 0 and any other gives type 1. The list keeps a separate
		// recycle pool per type, so a view is only reused for a row of the same type, which is why
		// getViewTypeCount returns 2.
		MallAllModel order = (MallAllModel) mList.get(position);
		if (order.getSortName().length() == 0)
			return 0;
		else
			return 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A row is inflated only when no recycled view is passed in; the holder stored as its tag
		// spares repeated findViewById lookups on reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.mall_main_item, null);
			holder.commodity_pic = (ImageView) convertView.findViewById(R.id.commodity_pic);
			holder.commodity_name = (TextView) convertView.findViewById(R.id.commodity_name);
			holder.commodity_price_content = (TextView) convertView.findViewById(R.id.commodity_price_content);
			holder.sms_num = (TextView) convertView.findViewById(R.id.sms_num);
			holder.mall_main_sms = (RelativeLayout) convertView.findViewById(R.id.mall_main_sms);
			holder.main_fist = (RelativeLayout) convertView.findViewById(R.id.main_fist);
			holder.text_sort_name = (TextView) convertView.findViewById(R.id.text_sort_name);
			holder.main_fist = (RelativeLayout) convertView.findViewById(R.id.main_fist);
			holder.text_sort_name = (TextView) convertView.findViewById(R.id.text_sort_name);
			holder.text_sort_more = (TextView) convertView.findViewById(R.id.text_sort_more);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MallAllModel mall = (MallAllModel) mList.get(position);
		// 设置标题
		holder.commodity_name.setText("" + mall.getGoods_name());
		holder.commodity_price_content.setText("" + mall.getPrice_day());
		holder.sms_num.setText("" + mall.getCom_num());
		// The picture address joins AppContext.HOST, a getimg path segment, the goods logo name
		// and the suffix _full.jpg; a logo value "a1" makes the address end in a1_full.jpg.
		ImageLoader.getInstance().displayImage("http://" + AppContext.HOST + "/getimg/" + mall.getGoods_logo() + "_full.jpg", holder.commodity_pic, options);
		// Hides the section header on every row, whatever its view type.
		holder.main_fist.setVisibility(View.GONE);
		// mall is final so the listener captures this row's model; rebinding a recycled row
		// installs a new listener holding the new model.
		holder.mall_main_sms.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent in_item_pingjia = new Intent(context,
						MallItemPingJiaActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("object", mall);
				in_item_pingjia.putExtras(bundle);
				context.startActivity(in_item_pingjia);
			}
		});
		return convertView;
	}

	class ViewHolder {

		TextView sms_num;
		TextView commodity_price_content;
		TextView commodity_name;
		ImageView commodity_pic;
		RelativeLayout main_fist;
		TextView text_sort_more;
		TextView text_sort_name;
		RelativeLayout mall_main_sms;
		
	}
	 
}
