/*
 * Renders the mall's main list of MallAllModel goods, grouped under category headers. A row whose
 * sort name is non-empty shows its own header with that name, plus a "more" link when has_more is
 * non-zero. Rows with an empty sort name hide the header, except the first row, which gets a 热门
 * header. Two view types keep header and non-header rows from being recycled into each other.
 * Tapping "more" asks the registered MallAllActivity to refresh with the item's class_id and sort
 * name. Tapping the comment area opens MallItemPingJiaActivity with the serialized item.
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
import com.solnetra.gooddoctor.app.AppManager;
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
public class MallMainAdapter extends BaseAdapter {
	
	public Context context;
	public List<Base> mList;
	
	public DisplayImageOptions options;
	
	/**
	 * Payment-state codes: 0 for unpaid, 1 for paid.
	 */
	public interface OrderType
	{
		int UN_PAYED = 0;
		int PAYED = 1;
	}
	public MallMainAdapter(Context context, List<Base> list)
	{
		this.context = context;
		this.mList = list;
		// Images are cached on disk and scaled to the view's exact size. They are decoded as
		// RGB_565, using 2 bytes per pixel instead of ARGB_8888's 4, honour EXIF orientation, and
		// fade in over 300 ms.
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
		return position;  
	}  
	
    @Override
    public int getItemViewType(int position) { 
        MallAllModel mall = (MallAllModel) mList.get(position);
        // Type 1 marks items starting a category, type 0 the rest. Because ListView only recycles
        // views within a type, a type 1 row never receives a view whose header was hidden, and
        // that path never sets the header visible again. getSortName must not return null here.
        return mall.getSortName().length()==0 ? 0 : 1;
    } 
    @Override
    public int getViewTypeCount() { 
        return 2;
    } 
	

	/**
	 * The sort name decides the header state for each row: a non-empty name shows the header with
	 * its "more" link, and an empty name hides it. Position 0 is then forced to show a 热门 header
	 * without "more" when its name is empty.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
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
			
			holder.mall_main_sms = (RelativeLayout)convertView.findViewById(R.id.mall_main_sms);
			
			holder.main_fist = (RelativeLayout)convertView.findViewById(R.id.main_fist);
			
			holder.text_sort_name = (TextView)convertView.findViewById(R.id.text_sort_name);
			holder.main_fist = (RelativeLayout)convertView.findViewById(R.id.main_fist);
			
			holder.text_sort_name = (TextView)convertView.findViewById(R.id.text_sort_name);
			holder.text_sort_more = (TextView)convertView.findViewById(R.id.text_sort_more);
			
			// Inflating with a null root means the row's own layout_ attributes are not applied by
			// the inflater.
			convertView.setTag(holder);
		}else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final MallAllModel mall = (MallAllModel)mList.get(position);
		// Prefixing "" passes each value to setText as a CharSequence, whatever the getter's type,
		// and never to the setText(int) overload that expects a resource id.
		holder.commodity_name.setText(""+mall.getGoods_name());
		holder.commodity_price_content.setText(""+mall.getPrice_day());
		holder.sms_num.setText(""+mall.getCom_num());
		
		// ImageLoader.getInstance() must already be initialised with a configuration before this
		// runs, or displayImage throws.
		ImageLoader.getInstance().displayImage("http://"+AppContext.HOST+"/getimg/"+mall.getGoods_logo()+"_full.jpg", holder.commodity_pic, options);
		
		if(!mall.getSortName().equals(""))
		{
			holder.text_sort_name.setText(mall.getSortName());
			if(mall.getHas_more()==0)
			{
				holder.text_sort_more.setVisibility(View.GONE);
			}else
			{
				holder.text_sort_more.setVisibility(View.VISIBLE);
			}
		}else
		{
			// Only rows with an empty sort name reach this branch; the header stays hidden unless
			// position 0 turns it back on below.
			holder.main_fist.setVisibility(View.GONE);
		}
		// For example, if the first item has an empty sort name, its header still shows "热门" and
		// hides "more", so the list always opens with a heading.
		if(position==0)
		{
			if(mall.getSortName().equals(""))
			{
				holder.main_fist.setVisibility(View.VISIBLE);
				holder.text_sort_name.setText("热门");
				holder.text_sort_more.setVisibility(View.GONE);
			}
		}
		// The click reaches the MallAllActivity registered with AppManager and passes "more", the
		// item's class_id and its sort name to refresh.
		holder.text_sort_more.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				//调用MallAllActivity的方法跳转到分类列表
				AppManager.getAppManager().getActivityByName("MallAllActivity").refresh("more",mall.getClass_id(),mall.getSortName());
			}
		});
		
		// The whole model travels in the extras under "object", so MallAllModel must be
		// Serializable.
		holder.mall_main_sms.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				Intent in_item_pingjia = new Intent(context,MallItemPingJiaActivity.class);
								
				Bundle bundle3 = new Bundle();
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

		
		TextView text_sort_more;//更多
		RelativeLayout mall_main_sms;//消息提示图
		
		TextView text_sort_name;//类型名称
		RelativeLayout  main_fist;//商铺第一层布局
	}
}
