/*
 * Binds GuahaoOrder rows showing the user's name and avatar, hospital, department, time and a
 * status badge. Avatars load through Universal Image Loader with disk caching, exact scaling and
 * RGB_565 decoding, set once in the constructor. The badge text and background come from the order
 * status, and for statuses 7 and 8 also from a second field.
 */
package com.solnetra.gooddoctor.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.model.GuahaoOrder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class GuahaoOrderAdapter extends BaseAdapter {

	private List<GuahaoOrder> list;
	private AppContext appContext;
	public GuahaoOrderAdapter(List<GuahaoOrder> list, AppContext appContext) {
		super();
		this.list = list;
		this.appContext = appContext;

		// One options object is shared by every row; SimpleBitmapDisplayer sets the loaded image
		// without any animation.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();
	}

	public DisplayImageOptions options;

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
		ViewHolder holder;
		// Child views are found once per inflated row and reused through the tag afterwards.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(appContext).inflate(R.layout.item_guahao_order, null);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.guahao_order_img);
			holder.tv_name = (TextView) convertView.findViewById(R.id.guahao_order_name);
			holder.tv_hospital = (TextView) convertView.findViewById(R.id.guahao_order_hospital);
			holder.tv_department = (TextView) convertView.findViewById(R.id.guahao_order_department);
			holder.tv_time = (TextView) convertView.findViewById(R.id.guahao_order_time);
			holder.tv_success = (TextView) convertView.findViewById(R.id.guahao_order_success);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GuahaoOrder order = list.get(position);
		holder.tv_name.setText(order.getUser_name());
		holder.tv_hospital.setText(order.getHospitalName());
		holder.tv_department.setText(order.getDeptName());
		// Date and time string are joined with no separator after the "时间：" label.
		holder.tv_time.setText("时间："+order.getService_date()+order.getService_time_str());
		// The avatar URL follows the user id, e.g. user 7 loads /getheaderimg/7.jpg from
		// AppContext.HOST.
		ImageLoader.getInstance().displayImage("http://" + AppContext.HOST
				+ "/getheaderimg/" + order.getUser_id() + ".jpg", holder.iv_img,
				options);
		
		// Status 2 and 4 both read as a successful booking on an orange background, and status 3
		// as cancelled on grey; statuses without a case set nothing on the badge here.
		switch (order.getStatus()) {
		case 2:
		case 4:
			holder.tv_success.setText("预约成功");
			holder.tv_success.setBackgroundResource(R.drawable.orange_bg);
			
			break;
		case 3:
			holder.tv_success.setText("取消成功");
			holder.tv_success.setBackgroundResource(R.drawable.grey_bg);
			break;
		case 7:
			// Under status 7, cancel_status 1 is a pending request shown on orange, while 2
			// (cancelled) and 3 (cancel failed) turn grey.
			switch (order.getCancel_status()) {
			case 1:
				holder.tv_success.setText("申请取消");
				holder.tv_success.setBackgroundResource(R.drawable.orange_bg);
				break;
			case 2:
				holder.tv_success.setText("取消成功");
				holder.tv_success.setBackgroundResource(R.drawable.grey_bg);
				break;
			case 3:
				holder.tv_success.setText("取消失败");
				holder.tv_success.setBackgroundResource(R.drawable.grey_bg);
				break;

			default:
				break;
			}
			break;
		case 8:
			// Under status 8, is_dnagree 0 waits for feedback and 1 is a success, both on orange;
			// 2 is a failure on grey.
			switch (order.getIs_dnagree()) {
			case 0:
				holder.tv_success.setText("等待反馈");
				holder.tv_success.setBackgroundResource(R.drawable.orange_bg);
				break;
			case 1:
				holder.tv_success.setText("预约成功");
				holder.tv_success.setBackgroundResource(R.drawable.orange_bg);
				break;
			case 2:
				holder.tv_success.setText("预约失败");
				holder.tv_success.setBackgroundResource(R.drawable.grey_bg);
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView iv_img;
		private TextView tv_name,tv_hospital,tv_department,tv_time,tv_success;

	}

}
