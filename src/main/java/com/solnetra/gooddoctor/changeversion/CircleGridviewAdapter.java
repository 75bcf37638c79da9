/*
 * Feeds a grid of circles: one cell per Circle, then one trailing cell that becomes a "more"
 * entry. With 3 circles getCount returns 4 and cell 3 is hidden; with 5 circles cell 5 shows the
 * more icon and label. Circle cells show a name, an optional badge, a new-message dot and an icon
 * loaded through ImageLoader, with corners rounded by 5 dp converted to pixels.
 */
package com.solnetra.gooddoctor.changeversion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.logic.MessageManager;
import com.solnetra.gooddoctor.model.Circle;
import com.solnetra.gooddoctor.util.BitmapManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class CircleGridviewAdapter extends BaseAdapter {

	private Context context;
	private List<Circle> list;

	private BitmapManager bmpManager;
	public DisplayImageOptions options;

	public CircleGridviewAdapter(AppContext appContext, List<Circle> cirlist) {
		this.context = appContext;
		this.list = cirlist;

		bmpManager = new BitmapManager(BitmapFactory.decodeResource(
				appContext.getResources(), R.drawable.default_circle_img));

		options = new DisplayImageOptions.Builder()
				.displayer(
						new RoundedBitmapDisplayer(AppContext.dip2px(appContext, 5.0f))) // 圆角
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.build();
	}

	@Override
	public int getCount() {
		// A null list yields no cells at all, so the trailing cell exists only when a list is
		// present.
		if (list == null) {
			return 0;
		}
		// 特殊用法,通过设置当前cir长度＋1来进行显示更多圈子的条目,并设置其图标.
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {// 同上.
		return list == null ? 0 : (list.size() + 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.pagemycircle_gridview, null);
			holder.recommend_circle_iv = (ImageView) convertView
					.findViewById(R.id.recommend_circle_iv);
			holder.recomend_circle_iv_yi = (ImageView) convertView
					.findViewById(R.id.recomend_circle_iv_yi);
			holder.recommend_circle_tv = (TextView) convertView
					.findViewById(R.id.recommend_circle_tv);
			holder.cicle_item_newmsg_num = (ImageView) convertView
					.findViewById(R.id.cicle_item_newmsg_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reset first, because a recycled view may be the trailing cell that was hidden.
		convertView.setVisibility(View.VISIBLE);
		
		// The trailing cell is shown as "more" only for lists longer than four; for shorter lists
		// it is hidden, though it still takes a slot in the grid.
		if (position == list.size()) {
			if (list.size() > 4) {
				holder.recomend_circle_iv_yi.setVisibility(View.GONE);
				holder.cicle_item_newmsg_num.setVisibility(View.GONE);
				// Clears any background a recycled cell kept from a circle with id 2000.
				holder.recommend_circle_iv.setBackgroundResource(0);
				holder.recommend_circle_tv.setText("更多");
				holder.recommend_circle_iv
						.setImageResource(R.drawable.gengduo_circle_selector);
			} else {
				convertView.setVisibility(View.GONE);
			}
			return convertView;
		}
		final Circle circle = list.get(position);

		holder.recommend_circle_tv.setText(circle.getCicleName());
		// user_type 1 shows the badge and 0 hides it; any other value keeps whatever the recycled
		// view last showed.
		if (circle.getUser_type() == 1) {
			holder.recomend_circle_iv_yi.setVisibility(View.VISIBLE);
		} else if (circle.getUser_type() == 0) {
			holder.recomend_circle_iv_yi.setVisibility(View.GONE);
		}

		// Either kind of pending notice in the remind flag turns on the new-message dot.
		if (MessageManager.myCircleHasMessage(circle.getRemind_flag())
				|| MessageManager.myMsgHasReply(circle.getRemind_flag())) {
			holder.cicle_item_newmsg_num.setVisibility(View.VISIBLE);
		} else {
			holder.cicle_item_newmsg_num.setVisibility(View.GONE);
		}
		
		// Only circle id 2000 gets the fujin selector behind its icon; every other cell clears its
		// background, since views are recycled.
		if (circle.get_id() == 2000) {
			holder.recommend_circle_iv
					.setBackgroundResource(R.drawable.fujin_circle_selector);
		} else {
			holder.recommend_circle_iv.setBackgroundResource(0);
		}
		
		ImageLoader.getInstance().displayImage(
				circle.getCicle_image_path(), holder.recommend_circle_iv, options);

		return convertView;
	}

	class ViewHolder {
		ImageView recommend_circle_iv;
		ImageView cicle_item_newmsg_num;
		ImageView recomend_circle_iv_yi;
		TextView recommend_circle_tv;
	}
}
