/*
 * Binds the goods of one lease order to list rows for a LeaseMyOrderActivity. Each row shows the
 * item's name, rental days, price and a picture fetched from the app host. The payment flag and
 * order_index are fixed when the adapter is built and apply to every row. The evaluate button
 * opens LeaseEvalueListActivity for that goods item. The relet button starts
 * LeaseOrderReletActivity with request code 1, so the renewal result returns to that activity's
 * onActivityResult.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.model.LeaseGoodsBean;
import com.solnetra.gooddoctor.ui.LeaseEvalueListActivity;
import com.solnetra.gooddoctor.ui.LeaseMyOrderActivity;
import com.solnetra.gooddoctor.ui.LeaseOrderReletActivity;
import com.solnetra.gooddoctor.util.BitmapManager;

import java.util.List;

public class LeaseOrderGoodsAdapter extends BaseAdapter{

	private List<LeaseGoodsBean> list;
	private Context context;
	private LeaseMyOrderActivity activity;
	private BitmapManager bitmapManager;
	/**
	 * Only the value 1 keeps the action bar at the bottom of each row visible; any other value
	 * hides it.
	 */
	private int is_payed;
	private String order_index;
	public LeaseOrderGoodsAdapter(List<LeaseGoodsBean> list, Context context, LeaseMyOrderActivity activity, int is_payed, String order_index) {
		this.list = list;
		this.context = context;
		this.activity = activity;
		// One loader is built per adapter from the default_user_img bitmap, and every row shares
		// it.
		bitmapManager = new BitmapManager(BitmapFactory.decodeResource(context.getResources(), R.drawable.default_user_img));
		this.is_payed = is_payed;
		this.order_index = order_index;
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
		// The id is the row position, so it changes when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its views looked up once; the holder is then kept in the
		// view's tag, so a recycled row skips findViewById.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lease_order_goods_item, null);
			holder.image = (ImageView)convertView.findViewById(R.id.lease_item_img);
			holder.title = (TextView)convertView.findViewById(R.id.lease_item_title);
			holder.day = (TextView)convertView.findViewById(R.id.lease_item_day);
			holder.price = (TextView)convertView.findViewById(R.id.lease_item_price);
			holder.evalue = (ImageView)convertView.findViewById(R.id.lease_item_evalue);
			holder.relet = (ImageView)convertView.findViewById(R.id.lease_item_relet);
			holder.bottom = (RelativeLayout)convertView.findViewById(R.id.detail_bottom);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		final LeaseGoodsBean bean = list.get(position);
		// is_payed is the same for every row, so a recycled row never needs the bar shown again.
		if(is_payed != 1){
			holder.bottom.setVisibility(View.GONE);
		}
		holder.title.setText(bean.getGoods_name());
		// For example, days 7 and price 30 display as "7天" and "¥30".
		holder.day.setText(bean.getDays()+"天");
		holder.price.setText("¥"+bean.getPrice());
		String url = "http://"+AppContext.HOST+"/getimg/"+bean.getGoods_logo()+"_full.jpg";
		bitmapManager.loadBitmap(url, holder.image);
		// Listeners are set again on every bind, replacing those left on a recycled row, so a tap
		// acts on the bean now at this position.
		holder.evalue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity, LeaseEvalueListActivity.class);
				intent.putExtra("goods_id", bean.getGoods_id());
				intent.putExtra("area_id", bean.getArea_id());
				intent.putExtra("order_index", order_index);
				activity.startActivity(intent);
			}
		});
		holder.relet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity, LeaseOrderReletActivity.class);
				intent.putExtra("detail_id", bean.getDetail_id());
				// Request code 1 lets the activity recognise this result when it comes back.
				activity.startActivityForResult(intent, 1);
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		private ImageView image;
		private TextView title;
		private TextView day;
		private TextView price;
		
		private ImageView evalue;//评价按钮
		private ImageView relet;//续租按钮
		
		private RelativeLayout bottom;//底布局
	}

}
