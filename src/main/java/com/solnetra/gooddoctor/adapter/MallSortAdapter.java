/*
 * Renders the goods of a single mall category as a flat list of MallAllModel rows. Each row shows
 * the goods name, daily price, comment count and a picture loaded through the shared ImageLoader
 * singleton. The category header in the row layout is hidden on every bind. Tapping the comment
 * area opens MallItemPingJiaActivity, with the item serialized under "object".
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

/**
 * 商城类型 
 * 
 */
public class MallSortAdapter extends BaseAdapter {
	
	public Context context;
	public List<Base> mList;
	
	public DisplayImageOptions options;
	
	public MallSortAdapter(Context context, List<Base> list)
	{
		this.context = context;
		this.mList = list;
		// Images are disk-cached, scaled exactly to the view, decoded as RGB_565 at 2 bytes per
		// pixel, rotated by EXIF data and faded in over 300 ms.
		this.options = new DisplayImageOptions.Builder()
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
	}


	public int getCount() {  
		return mList.size();

	}  

	public Object getItem(int position) {  
		return mList.get(position);
	}  

	public long getItemId(int position) {  
		// The id is the position itself, so it shifts when the list changes.
		return position;  
	}  
	

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when nothing can be recycled; its views are then cached in a
		// holder stored as the tag.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mall_main_item, null);
			holder.commodity_pic = (ImageView) convertView
					.findViewById(R.id.commodity_pic);
			
			holder.commodity_name = (TextView) convertView
					.findViewById(R.id.commodity_name);
			
			holder.commodity_price_content = (TextView) convertView
					.findViewById(R.id.commodity_price_content);
			holder.sms_num = (TextView) convertView
					.findViewById(R.id.sms_num);
			
			holder.mall_main_sms2 = (RelativeLayout)convertView.findViewById(R.id.mall_main_sms);
			
			holder.main_fist = (RelativeLayout)convertView.findViewById(R.id.main_fist);
						
			convertView.setTag(holder);
		}else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final MallAllModel mall = (MallAllModel)mList.get(position);
		// Concatenating with "" hands setText a CharSequence, so numeric values are never read as
		// resource ids.
		holder.commodity_name.setText(""+mall.getGoods_name());
		holder.commodity_price_content.setText(""+mall.getPrice_day());
		holder.sms_num.setText(""+mall.getCom_num());
		
		ImageLoader.getInstance().displayImage("http://"+AppContext.HOST+"/getimg/"+mall.getGoods_logo()+"_full.jpg", holder.commodity_pic, options);
		
		// Hidden on every bind, so every row, recycled or not, appears without a header.
		holder.main_fist.setVisibility(View.GONE);
		
		// The listener is replaced on each bind, so it always opens the comments of the item now
		// shown in the row.
		holder.mall_main_sms2.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent in_item_pingjia = new Intent(context,MallItemPingJiaActivity.class);
								
				Bundle bundle3 = new Bundle();
				// MallAllModel must be Serializable for putSerializable to accept it.
				bundle3.putSerializable("object", mall);
				in_item_pingjia.putExtras(bundle3);
				
				context.startActivity(in_item_pingjia);
			}
		});
		
		return convertView;
	}

	

	class ViewHolder
	{
		ImageView commodity_pic;//商品图片
		
		TextView commodity_name;//商品名称
		
		TextView commodity_price_content;//商品日租价格
		
		TextView sms_num;//评价数目

		
		RelativeLayout mall_main_sms2;//消息提示图
		
		
		RelativeLayout  main_fist;//商铺第一层布局
	}
}
