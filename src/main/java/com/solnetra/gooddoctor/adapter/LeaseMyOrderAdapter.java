/*
 * Lists lease orders, each row showing its order number, a nested measured list of the order's
 * goods, and pay and cancel actions. Rows are split into two view types by the is_payed flag, so
 * paid and unpaid rows are recycled separately. Tapping a goods line opens
 * LeaseOrderDetailActivity for a result; pay and cancel find LeaseMyOrderActivity through
 * AppManager by name and call refresh with an action string and the order's payment parameter or
 * order index.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppManager;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.LeaseGoodsBean;
import com.solnetra.gooddoctor.model.LeaseOrderBean;
import com.solnetra.gooddoctor.ui.LeaseMyOrderActivity;
import com.solnetra.gooddoctor.ui.LeaseOrderDetailActivity;
import com.solnetra.gooddoctor.view.MyMesureListView;

import java.util.List;

public class LeaseMyOrderAdapter extends BaseAdapter {

	/**
	 * Declared as Base, but every element is cast to LeaseOrderBean, so any other element type
	 * throws ClassCastException in getItemViewType and getView.
	 */
	private List<Base> list;
	private LeaseMyOrderActivity activity;
	private Context context;

	/**
	 * These values double as view-type ids, which must stay between 0 and getViewTypeCount() - 1.
	 */
	public interface OrderType {
		int UN_PAYED = 0;
		int PAYED = 1;
	}

	public LeaseMyOrderAdapter(List<Base> list, Context context,LeaseMyOrderActivity activity) {
		this.list = list;
		this.context = context;
		this.activity = activity;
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
	public int getItemViewType(int position) {
		// Only is_payed equal to 1 counts as paid; 0 and any other value map to UN_PAYED.
		LeaseOrderBean bean = (LeaseOrderBean) list.get(position);
		if (bean.getIs_payed() == OrderType.PAYED) {
			return OrderType.PAYED;
		}
		return OrderType.UN_PAYED;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		final LeaseOrderBean bean = (LeaseOrderBean) list.get(position);
		bean.getGoods_info();

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lease_my_order_item, null);
			holder.order_index = (TextView) convertView
					.findViewById(R.id.lease_item_order_index);
			holder.tv_pay = (TextView) convertView.findViewById(R.id.lease_item_pay);
			holder.tv_cancel = (TextView) convertView.findViewById(R.id.lease_item_cancel);
			holder.goods_info = (MyMesureListView) convertView
					.findViewById(R.id.lease_item_list);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.order_index.setText(bean.getOrder_index());
		// A new goods adapter is built on every bind, carrying the order's paid flag and order
		// index for its own rows.
		LeaseOrderGoodsAdapter adapter = new LeaseOrderGoodsAdapter(
				bean.getGoods_info(), context, activity, bean.getIs_payed(), bean.getOrder_index());
		holder.goods_info.setAdapter(adapter);
		// A transparent selector hides the nested list's press highlight.
		holder.goods_info.setSelector(new ColorDrawable(Color.TRANSPARENT));
		holder.goods_info.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
				Intent intent = new Intent(activity,LeaseOrderDetailActivity.class);
				intent.putExtra("detail_id", bean.getGoods_info().get(index).getDetail_id());
				intent.putExtra("order_index", bean.getOrder_index());
				intent.putExtra("is_payed", bean.getIs_payed());
				activity.startActivityForResult(intent,1);
			}
		});
		// Buttons are only hidden here, never shown again; this holds because paid rows have their
		// own recycle pool, so a view with hidden buttons is only reused for another paid row.
		if (bean.getIs_payed() == 1) {
			holder.tv_cancel.setVisibility(View.GONE);
			holder.tv_pay.setVisibility(View.GONE);
		}
		holder.tv_pay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Goes through AppManager's activity registered as "LeaseMyOrderActivity" rather
				// than the activity field; pay passes the order's Alipay parameter.
				AppManager.getAppManager().getActivityByName("LeaseMyOrderActivity")
				.refresh("pay", bean.getAlipay_param());
			}
		});
		holder.tv_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Cancel passes the order index as its argument.
				AppManager.getAppManager().getActivityByName("LeaseMyOrderActivity")
				.refresh("cancel", bean.getOrder_index());
				
			}
		});
		return convertView;
	}

	class ViewHolder {
		private TextView order_index;
		private MyMesureListView goods_info;
		private TextView tv_pay,tv_cancel;
	}
}
