/*
 * Shows the user's interaction messages from a List of Base entries cast to MyInteractionBean.
 * Each row has the message text, a formatted creation time and a red dot that marks unread
 * messages. A null list yields zero rows.
 */
package com.solnetra.gooddoctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.MyInteractionBean;
import com.solnetra.gooddoctor.util.Utility;

import java.util.List;

public class MyInteractionAdapter extends BaseAdapter {

	private AppContext appContext;
	private List<Base> list;

	public MyInteractionAdapter(AppContext appContext, List<Base> list) {
		this.appContext = appContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		// With a null list the count is 0, so the list never asks for an item.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// When the list is null this returns the boxed Integer 0 instead of an item.
		return list == null ? 0 : list.get(position);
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
			convertView = LayoutInflater.from(appContext).inflate(
					R.layout.myinteraction_item, null);
			holder.item_point_iv = (ImageView) convertView
					.findViewById(R.id.item_point_iv);
			holder.item_content_tv = (TextView) convertView
					.findViewById(R.id.item_content_tv);
			holder.item_time_tv = (TextView) convertView
					.findViewById(R.id.item_time_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyInteractionBean bean = (MyInteractionBean) list.get(position);
		holder.item_content_tv.setText(bean.getInteractionContent());
		// Read flag 1 hides the dot and 0 shows it; any other value leaves the visibility the
		// recycled view last had.
		if (bean.getRead_flag() == 1) {//已阅读
			holder.item_point_iv.setVisibility(View.GONE);
		} else if (bean.getRead_flag() == 0) {//未阅读
			holder.item_point_iv.setVisibility(View.VISIBLE);
		}
		// The creation time is converted to its String form before Utility.getTime formats it for
		// display.
		holder.item_time_tv.setText(Utility.getTime(String.valueOf(bean
				.getCreate_time())));
		return convertView;
	}

	class ViewHolder {
		TextView item_content_tv;// 内容
		TextView item_time_tv; // 时间
		ImageView item_point_iv;// 是否阅读标识（红点）
	}
}
