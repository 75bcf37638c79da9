/*
 * Shows grab-order rows in an Android list, in a mode fixed at construction: isMyOrder selects the
 * status wording for the user's own bids, and flag selects how the price is written. getView
 * inflates doctorsupdoor_item for new rows and keeps its children in a Holder tag. It then fills
 * in the order fields, price and state text, and asks a BitmapManager to load the avatar by user
 * id. getItemViewType sorts rows into three recycling pools that share one layout.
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
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.DoctorOrderBean;
import com.solnetra.gooddoctor.util.BitmapManager;

import java.util.List;

/*
 * 抢单订单列表适配器
 * 
 */
public class DoctorOrderAdapter2 extends BaseAdapter {

	private Context context;
	private List<Base> list;
	private BitmapManager bitmapManager;
	private int flag;// 为2时按报价（元/天）显示价格，否则按单价（/次）显示
	private boolean isMyOrder;
	
	public DoctorOrderAdapter2(Context context, List<Base> list,
			boolean isMyOrder, int flag) {
		this.context = context;
		this.list = list;
		this.isMyOrder = isMyOrder;
		this.flag = flag;
		bitmapManager = new BitmapManager(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.default_user_img));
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
		DoctorOrderBean bean = (DoctorOrderBean) list.get(position);
		// Status 2 is tested first, so it gives type 0 even when is_mybid is "1". Otherwise "1"
		// gives type 2 and anything else gives type 1. is_mybid must be non-null whenever status
		// is not 2.
		if (bean.getStatus() == 2) {
			return IMsgViewType.NOT_COMPLETE;
		} else if (bean.getIs_mybid().equals("1")) {

			return IMsgViewType.IS_MYBID;
		} else {
			return IMsgViewType.IS_COMPLETE;
		}
    }

	@Override
	public int getViewTypeCount() {
		// Matches the three values 0, 1 and 2 that getItemViewType returns.
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.doctorsupdoor_item, null);
			holder.title_image = (ImageView) convertView
					.findViewById(R.id.title_image);
			holder.user_name = (TextView) convertView
					.findViewById(R.id.text_name);
			holder.service_type = (TextView) convertView
					.findViewById(R.id.text_xuqiu_content);
			holder.offer_price = (TextView) convertView
					.findViewById(R.id.price_content);
			holder.othree_content = (TextView) convertView
					.findViewById(R.id.othree_content);
			holder.no_content = (TextView) convertView
					.findViewById(R.id.no_content);
			holder.address = (TextView) convertView
					.findViewById(R.id.add_content);
			holder.state = (TextView) convertView
					.findViewById(R.id.updoor_item_state);
			holder.price_content_second = (TextView) convertView
					.findViewById(R.id.price_content_second);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		DoctorOrderBean bean = (DoctorOrderBean) list.get(position);
		holder.user_name.setText("" + bean.getUser_name());
		holder.service_type.setText("" + bean.getService_type());
		holder.othree_content.setText("" + bean.getReward());
		holder.no_content.setText("" + bean.getOrder_no());
		holder.address.setText("" + bean.getAddress());
		holder.price_content_second.setText(bean.getService_times() + "次");
		// flag 2 shows a daily quote, e.g. offer_price 80 gives 80元/天. Any other flag shows
		// dn_tmp_price per visit, e.g. 50/次.
		if (flag == 2) {
			holder.offer_price.setText(bean.getOffer_price() + "元/天");
		} else {
			holder.offer_price.setText(bean.getDn_tmp_price() + "/次");
		}
		if (isMyOrder) {// 我的订单
			// Statuses 0 to 8 each map to one label. Only state 2 sets a colour (grey), and values
			// outside 0..8 set no text.
			switch (bean.getStatus()) {
			case 0:
				holder.state.setText("等待反馈");
				break;
			case 1:
				holder.state.setText("待完成");
				break;
			case 2:
				holder.state.setText("抢单失败");
				holder.state.setTextColor(0xff999999);
				break;
			case 3:
				holder.state.setText("被撤单");
				break;
			case 4:
				holder.state.setText("完成服务");
				break;
			case 5:
				holder.state.setText("服务完成");
				break;
			case 6:
				holder.state.setText("用户申请退单");
				break;
			case 7:
				holder.state.setText("等待医生审核");
				break;
			case 8:
				holder.state.setText("等待医生接单");
				break;
			}
		} else {
			// Outside the user's own orders, only a row the user has bid on (is_mybid "1") gets a
			// state label.
			if (bean.getIs_mybid().equals("1")) {
				holder.state.setText("等待反馈");
			}

		}
		String url = "http://" + AppContext.HOST + "/getheaderimg/"
				+ bean.getUser_id() + ".jpg";
		bitmapManager.loadBitmap(url, holder.title_image);
		return convertView;
	}

	 public interface IMsgViewType  
	    {  
	        int NOT_COMPLETE = 0;  
	        int IS_COMPLETE = 1;  
	        int IS_MYBID = 2;  
	    }
	class Holder {
		ImageView title_image;
		TextView user_name;
		TextView service_type;
		TextView offer_price;
		TextView othree_content;
		TextView no_content;
		TextView address;
		TextView state;
		TextView price_content_second;
	}
}
