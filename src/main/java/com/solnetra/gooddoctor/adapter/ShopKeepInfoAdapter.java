/*
 * Lists keep-duration options for one product, one ShopKeepInfoBean per shop_keep_item row. Only
 * the days and price on each row come from the bean; the product name, send type, deposit and
 * image url are constructor values repeated on every row. Images are loaded through a
 * BitmapManager built in the constructor. Rows are recycled through a ViewHolder kept in the view
 * tag.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.model.ShopKeepInfoBean;
import com.solnetra.gooddoctor.util.BitmapManager;

import java.util.List;

public class ShopKeepInfoAdapter extends BaseAdapter {

	private Context context;
	private List<ShopKeepInfoBean> list;
	private String url;
	private BitmapManager bitmapManager;
	private String goods_name ;
	private String goods_send_type;
	private String goods_deposit_total;
	
	public ShopKeepInfoAdapter(List<ShopKeepInfoBean> list, Context context,String url, String goods_name, String goods_send_type,
			String goods_deposit_total) {
		this.list = list;
		this.context = context;
		this.url = url;
		this.goods_name = goods_name;
		this.goods_send_type = goods_send_type;
		this.goods_deposit_total = goods_deposit_total;
		// BitmapManager is given a bitmap decoded from default_user_img, built once per adapter
		// rather than once per row.
		bitmapManager = new BitmapManager(
				BitmapFactory.decodeResource(context.getResources(),
						R.drawable.default_user_img));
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shop_keep_item, null);
			holder.tv_goods_name = (TextView) convertView.findViewById(R.id.lease_detail_goods_name);
			holder.tv_days = (TextView) convertView.findViewById(R.id.lease_detail_days);
			holder.tv_send = (TextView) convertView.findViewById(R.id.lease_detail_send);
			holder.tv_fee = (TextView) convertView.findViewById(R.id.lease_detail_fee);
			holder.tv_deposit = (TextView) convertView.findViewById(R.id.lease_detail_deposit);
			holder.iv_goods = (ImageView) convertView.findViewById(R.id.lease_detail_img);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ShopKeepInfoBean bean = list.get(position);
		holder.tv_goods_name.setText(goods_name);
		// For example, keep_days 7 and keep_price 30 show as "7天" and "¥30". The deposit uses the
		// shared total, so it is the same on every row.
		holder.tv_days.setText(bean.getKeep_days() + "天");
		holder.tv_send.setText(goods_send_type);
		holder.tv_fee.setText("¥" + bean.getKeep_price());
		holder.tv_deposit.setText("¥" + goods_deposit_total);
		// The same url is requested for every row's image view.
		bitmapManager.loadBitmap(url, holder.iv_goods);
		return convertView;
	}
	
	class ViewHolder {
		private TextView tv_goods_name ;
		private TextView tv_days ;
		private TextView tv_send ;
		private TextView tv_fee ;
		private TextView tv_deposit ;
		private ImageView iv_goods ;
	}

}
