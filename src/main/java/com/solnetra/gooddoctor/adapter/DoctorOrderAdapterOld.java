/*
 * Fills rows of an order list for either doctor or nursing-worker services, chosen by the flag
 * given at construction. Each list element is cast to DoctorOrderBean, so the list must hold only
 * that subtype of Base. getView binds the shared text fields, then picks status text, color and
 * price layout in the flag branch, and finally loads the avatar through a BitmapManager built with
 * the default_user_img drawable. getItemViewType and getViewTypeCount split recycled rows into two
 * pools, although both types inflate the same layout.
 */
package com.solnetra.gooddoctor.adapter;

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

public class DoctorOrderAdapterOld extends BaseAdapter {

	private AppContext appContext;
	private List<Base> list;
	private BitmapManager bitmapManager;
	private int flag;// 1:对应的是医生，2：对应的是护工

	/**
	 * View type ids returned by getItemViewType; they must stay within 0 to getViewTypeCount() -
	 * 1.
	 */
	public interface IMsgViewType {
		int NOT_COMPLETE = 0;
		int IS_COMPLETE = 1;
	}

	public DoctorOrderAdapterOld(AppContext appContext, List<Base> list,int flag) {
		super();
		this.appContext = appContext;
		this.list = list;
		this.flag = flag;
		// The default avatar is decoded once per adapter here rather than once per row.
		bitmapManager = new BitmapManager(BitmapFactory.decodeResource(appContext.getResources(),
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
	public int getItemViewType(int position) {
		// Status 6 orders whose evalued is anything but "0" get type IS_COMPLETE; e.g. status 6
		// with evalued "1" gives 1, while status 4 with evalued "1" gives 0. evalued must not be
		// null here, since equals is called on it.
		DoctorOrderBean bean = (DoctorOrderBean) list.get(position);
		if (!bean.getEvalued().equals("0") && bean.getStatus() == 6) {
			return IMsgViewType.IS_COMPLETE;
		} else {
			return IMsgViewType.NOT_COMPLETE;
		}
	}

	/*
	 * 系统期望返回当前不同样式的列表项的个数。 系统在创建列表项时会为它的样式建立一个隐式索引，以获取正确的样式。 这意味着每次
	 * getItemViewType() 返回一个新的类型 值时，系统将为列表项创建一个新的 View，否则会重复使用 convertView .
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		// Child views are looked up once per inflated row and kept in the tag, so a recycled
		// convertView skips findViewById.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(appContext).inflate(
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
			holder.price_content_second = (TextView) convertView.findViewById(R.id.price_content_second);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		DoctorOrderBean doctorBean = (DoctorOrderBean) list.get(position);
		// Concatenating with "" turns each value into text; a null value shows as the word "null".
		holder.user_name.setText("" + doctorBean.getUser_name());
		holder.service_type.setText("" + doctorBean.getService_type());
		holder.othree_content.setText("" + doctorBean.getReward());
		holder.no_content.setText("" + doctorBean.getOrder_no());
		holder.address.setText("" + doctorBean.getAddress());
		// Cleared first because the row may be recycled; a status code with no branch below then
		// shows an empty state instead of the previous row's text.
		holder.state.setText("");
		//如果是医生的请求
		if(flag==1){
			// Status codes -1 to 3 each have fixed text. For status 4 the text depends on evalued,
			// where "0" means not yet rated. Status 5 and any unlisted code set nothing, so the
			// state view stays empty.
			if (doctorBean.getStatus() == -1) {
				holder.state.setText("未发布");
				holder.state.setTextColor(appContext.getResources().getColor(
						R.color.gooddoctor_color_orange));
			} else if (doctorBean.getStatus() == 0) {
				holder.state.setText("等待医生接单");
				holder.state.setTextColor(appContext.getResources().getColor(
						R.color.gooddoctor_color_orange));
			} else if (doctorBean.getStatus() == 1) {
				holder.state.setText("等待选择医生");
				holder.state.setTextColor(appContext.getResources().getColor(
						R.color.gooddoctor_color_orange));
			} else if (doctorBean.getStatus() == 2) {
				holder.state.setText("等待确认服务完成");
				holder.state.setTextColor(appContext.getResources().getColor(
						R.color.gooddoctor_color_orange));
			} else if (doctorBean.getStatus() == 3) {
				holder.state.setText("订单已撤销");
				holder.state.setTextColor(appContext.getResources().getColor(
						R.color.gooddoctor_color_orange));
			} else if (doctorBean.getStatus() == 4) {
				if (doctorBean.getEvalued().equals("0")) {
					holder.state.setText("等待评价");
					holder.state.setTextColor(appContext.getResources()
							.getColor(R.color.gooddoctor_color_orange));
				} else {
					// Rated completed orders and expired orders use a fixed opaque grey instead of
					// the orange resource color.
					holder.state.setTextColor(0xff999999);
					holder.state.setText("已完成");
				}
			} else if (doctorBean.getStatus() == 6) {
				holder.state.setTextColor(0xff999999);
				holder.state.setText("订单已过期");
			}
			 else if (doctorBean.getStatus() == 7) {
					// Status 7 shows a pending cancellation request; cancel_status 3 then
					// overrides it with the text saying the doctor refused the cancellation.
					holder.state.setTextColor(appContext.getResources().getColor(
							R.color.gooddoctor_color_orange));
					holder.state.setText("正在申请退单");
					if(doctorBean.getCancel_status()==3){
						holder.state.setTextColor(appContext.getResources().getColor(
								R.color.gooddoctor_color_orange));
						holder.state.setText("医生拒绝退单");
					}
					
				}
			 else if (doctorBean.getStatus() == 8) {
					holder.state.setTextColor(appContext.getResources().getColor(
							R.color.gooddoctor_color_orange));
					// For status 8, is_dnagree 0 means waiting, 1 accepted and 2 refused. Any
					// other value leaves it empty.
					switch (doctorBean.getIs_dnagree()) {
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
			// Logs cancel_status for every doctor-order row, whatever its status.
			Log.v("Cancel_status", ""+doctorBean.getCancel_status());
			// Doctor orders show a unit-price label and a second row with the service count:
			// dn_tmp_price 100 with service_times 3 reads "100元/次" and "3次".
			holder.price_1.setText("单价：");
			holder.price_second.setVisibility(View.VISIBLE);
			holder.price_content_second.setVisibility(View.VISIBLE);
		    holder.offer_price.setText(""+doctorBean.getDn_tmp_price()+"元/次");
			holder.price_content_second.setText(""+doctorBean.getService_times()+"次");
		//代表的是护理的请求	
		}else if(flag==2){
			// Same status mapping as the doctor branch, with the nursing worker named in place of
			// the doctor in the texts for status 0, 1, the refused cancellation under 7 and all
			// three cases under 8.
			if (doctorBean.getStatus() == -1) {
				holder.state.setText("未发布");
				holder.state.setTextColor(appContext.getResources().getColor(
						R.color.gooddoctor_color_orange));
			} else if (doctorBean.getStatus() == 0) {
				holder.state.setText("等待护工接单");
				holder.state.setTextColor(appContext.getResources().getColor(
						R.color.gooddoctor_color_orange));
			} else if (doctorBean.getStatus() == 1) {
				holder.state.setText("等待选择护工");
				holder.state.setTextColor(appContext.getResources().getColor(
						R.color.gooddoctor_color_orange));
			} else if (doctorBean.getStatus() == 2) {
				holder.state.setText("等待确认服务完成");
				holder.state.setTextColor(appContext.getResources().getColor(
						R.color.gooddoctor_color_orange));
			} else if (doctorBean.getStatus() == 3) {
				holder.state.setText("订单已撤销");
				holder.state.setTextColor(appContext.getResources().getColor(
						R.color.gooddoctor_color_orange));
			} else if (doctorBean.getStatus() == 4) {
				if (doctorBean.getEvalued().equals("0")) {
					holder.state.setText("等待评价");
					holder.state.setTextColor(appContext.getResources()
							.getColor(R.color.gooddoctor_color_orange));
				} else {
					holder.state.setTextColor(0xff999999);
					holder.state.setText("已完成");
				}
			} else if (doctorBean.getStatus() == 6) {
				holder.state.setTextColor(0xff999999);
				holder.state.setText("订单已过期");
			}
			 else if (doctorBean.getStatus() == 7) {
					holder.state.setTextColor(appContext.getResources().getColor(
							R.color.gooddoctor_color_orange));
					holder.state.setText("正在申请退单");
					if(doctorBean.getCancel_status()==3){
						holder.state.setTextColor(appContext.getResources().getColor(
								R.color.gooddoctor_color_orange));
						holder.state.setText("护工拒绝退单");
					}
					
				}
			 else if (doctorBean.getStatus() == 8) {
					holder.state.setTextColor(appContext.getResources().getColor(
							R.color.gooddoctor_color_orange));
					switch (doctorBean.getIs_dnagree()) {
					case 0:
						holder.state.setText("等待护工同意");
						break;
					case 1:
						holder.state.setText("等待护工服务完成");
						break;
					case 2:
						holder.state.setText("护工拒绝接单");
						break;
					default:
						break;
					}
				}
			// Nursing orders show a single quoted price, e.g. offer_price 200 reads "200元", and
			// hide the service-count row.
			holder.price_1.setText("报价：");
			holder.offer_price.setText(doctorBean.getOffer_price() + "元");

			holder.price_second.setVisibility(View.GONE);
			holder.price_content_second.setVisibility(View.GONE);
			
		}
	
		// The avatar URL is built from the user id for both flags, e.g. user 7 gives
		// /getheaderimg/7.jpg on AppContext.HOST.
		String url = "http://" + AppContext.HOST + "/getheaderimg/"
				+ doctorBean.getUser_id() + ".jpg";
			bitmapManager.loadBitmap(url, holder.title_image);
			return convertView;
	}
	/**
	 * Caches the row's child views; price_second and price_content_second form the count row that
	 * only doctor orders show.
	 */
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
