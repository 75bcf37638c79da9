/*
 * Shows order rows in an Android list, in a mode fixed at construction by flag: 1 for doctor
 * orders and 2 for carer orders. getView inflates doctorsupdoor_item for new rows, caches the
 * children in a Holder tag, and fills in name, service type, reward, order number and address. It
 * then maps the status to a coloured state label for the chosen mode, sets the price fields, and
 * passes the avatar URL to a BitmapManager built with the decoded default_user_img bitmap.
 * getItemViewType splits rows into two recycling pools that share one layout.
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
import com.umeng.socialize.utils.Log;

import java.util.List;

/*
 * 医生与护工订单列表适配器
 * 
 */
public class DoctorOrderAdapter extends BaseAdapter {

	private Context context;
	private List<Base> list;
	private BitmapManager bitmapManager;
	private int flag;// 区分订单类型，1代表医生订单，2代表护工订单

	public DoctorOrderAdapter(Context context, List<Base> list, int flag) {
		this.context = context;
		this.list = list;
		this.flag = flag;

		bitmapManager = new BitmapManager(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.default_user_img));
	}

	@Override
	public int getCount() {

		// The list must be non-null; every method here reads it directly.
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
		// Type 1 requires both an evaluated order (evalued not "0") and status 6. For example,
		// evalued "1" with status 6 gives 1, and with status 4 gives 0. evalued must be non-null,
		// since equals is called on it.
		if(!bean.getEvalued().equals("0")&& bean.getStatus()==6){
			 return IMsgViewType.IS_COMPLETE; 
		}else{
			return IMsgViewType.NOT_COMPLETE;
		}
    }  
    @Override  
    public int getViewTypeCount() {  
        // Must exceed the largest type returned above (1), because the list keeps one
        // recycled-view pool per type index.
        return 2;  
    }  

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		// A recycled row brings back its Holder, so each field below is rewritten for the current
		// position.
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
			holder.price_second = (TextView) convertView.findViewById(R.id.price_second);
			holder.price_1 = (TextView) convertView.findViewById(R.id.price_1);
			holder.price_content_second= (TextView) convertView
					.findViewById(R.id.price_content_second);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		DoctorOrderBean bean = (DoctorOrderBean) list.get(position);
		// Concatenating with "" turns each value into text, and a null shows as the word null.
		holder.user_name.setText("" + bean.getUser_name());
		holder.service_type.setText("" + bean.getService_type());
		holder.othree_content.setText("" + bean.getReward());
		holder.no_content.setText("" + bean.getOrder_no());
		holder.address.setText("" + bean.getAddress());

		// Each doctor-mode branch sets both text and colour, because a recycled row keeps the
		// previous row's colour. Orange marks open states; grey marks evaluated completions and
		// expiry (status 6).
		if (flag == 1) {// 医生订单
			if (bean.getStatus() == -1) {
				holder.state.setText("未发布");
				holder.state.setTextColor(context.getResources().getColor(
						R.color.gooddoctor_color_orange));
			} else if (bean.getStatus() == 0) {
				holder.state.setText("等待医生接单");
				holder.state.setTextColor(context.getResources().getColor(
						R.color.gooddoctor_color_orange));
			} else if (bean.getStatus() == 1) {
				holder.state.setText("等待选择医生");
				holder.state.setTextColor(context.getResources().getColor(
						R.color.gooddoctor_color_orange));
			} else if (bean.getStatus() == 2) {
				holder.state.setText("等待确认服务完成");
				holder.state.setTextColor(context.getResources().getColor(
						R.color.gooddoctor_color_orange));
			} else if (bean.getStatus() == 3) {
				holder.state.setText("订单已撤销");
				holder.state.setTextColor(context.getResources().getColor(
						R.color.gooddoctor_color_orange));
			} else if (bean.getStatus() == 4) {
				// Evalued "0" means a review is still pending; any other value means finished.
				if (bean.getEvalued().equals("0")) {
					holder.state.setText("等待评价");
					holder.state.setTextColor(context.getResources().getColor(
							R.color.gooddoctor_color_orange));
				} else {
					holder.state.setTextColor(0xff999999);
					holder.state.setText("已完成");
				}
			} else if (bean.getStatus() == 6) {
				holder.state.setTextColor(0xff999999);
				holder.state.setText("订单已过期");
			} else if (bean.getStatus() == 7) {
				holder.state.setTextColor(context.getResources().getColor(
						R.color.gooddoctor_color_orange));
				holder.state.setText("正在申请退单");
				// In refund state 7, cancel_status 3 replaces the text with the doctor-refused
				// wording.
				if(bean.getCancel_status()==3){
					holder.state.setTextColor(context.getResources().getColor(
							R.color.gooddoctor_color_orange));
					holder.state.setText("医生拒绝退单");
				}
			} else if (bean.getStatus() == 8) {
				holder.state.setTextColor(context.getResources().getColor(
						R.color.gooddoctor_color_orange));
				// is_dnagree 0 means waiting for consent, 1 means waiting for the service, and 2
				// means the doctor declined. Other values set no text.
				switch (bean.getIs_dnagree()) {
				case 0:
					holder.state.setText("等待医生同意");
					break;
				case 1:
					holder.state.setText("等待医生服务完成");
					break;
				case 2:
					holder.state.setText("医生拒绝接单");
					break;
				default:
					break;
				}
			}
			Log.v("Cancel_status", bean.getCancel_status()+"");
			// For example, dn_tmp_price 50 and service_times 3 show 50元/次 and 3次.
			holder.price_1.setText("单价：");
			holder.price_second.setVisibility(View.VISIBLE);
			holder.price_content_second.setVisibility(View.VISIBLE);
			holder.offer_price.setText(bean.getDn_tmp_price() + "元/次");
			holder.price_content_second.setText(bean.getService_times() + "次");
		} else if (flag == 2) {
			// Orange is set once and switched to grey only for finished or expired orders.
			holder.state.setTextColor(context.getResources().getColor(
					R.color.gooddoctor_color_orange));
			if (bean.getStatus()== 0) {
				holder.state.setText("等待护工接单");
			} else if (bean.getStatus()== 1) {
				holder.state.setText("等待选择护工");
			} else if (bean.getStatus() ==2) {
				holder.state.setText("等待确认服务完成");
			}else if(bean.getStatus()==4){
				if(bean.getEvalued().equals("0")){
					holder.state.setText("等待评价");
				}else{
					holder.state.setTextColor(0xff999999);
					holder.state.setText("已完成");
				}
			} else if (bean.getStatus() == 6) {
				holder.state.setTextColor(0xff999999);
				holder.state.setText("订单已过期");
			} 
			// A single quoted price, e.g. offer_price 200 shows 200元. The second price pair is
			// hidden.
			holder.price_1.setText("报价：");
			holder.offer_price.setText(bean.getOffer_price() + "元");
			holder.price_second.setVisibility(View.GONE);
			holder.price_content_second.setVisibility(View.GONE);
		}

		String url = "http://" + AppContext.HOST + "/getheaderimg/"
				+ bean.getUser_id() + ".jpg";
		bitmapManager.loadBitmap(url, holder.title_image);

		return convertView;
	}

	 /**
	  * Values returned by getItemViewType; each must lie in 0..getViewTypeCount()-1.
	  */
	 public interface IMsgViewType  
	    {  
	        int NOT_COMPLETE = 0;  
	        int IS_COMPLETE = 1;  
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
		TextView price_1;
		TextView price_second;
		TextView price_content_second;
	}
}
