/*
 * Shows each string of an array as one area_item row, with a ViewHolder kept in the view tag to
 * skip repeated view lookups.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;

/**
 * 类型列表适配器
 */
public class SortAdapter extends BaseAdapter {
	private String[] StringList;
	private Context mContext;

	public SortAdapter(Context mContext, int style,
			String[] StringList) {
		this.StringList = StringList;
		this.mContext = mContext;

	}

	@Override
	public int getCount() {
		// A null array gives a count of 0, so the list asks for no rows.
		return (StringList == null) ? 0 : StringList
				.length;
	}

	@Override
	public String getItem(int position) {
		return (StringList == null) ? null : StringList[position];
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.area_item, null);

			holder.titleView = (TextView) convertView
					.findViewById(R.id.aread_item_id);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getItem is typed to String here, so no cast is needed before setText.
		String sort = getItem(position);
		holder.titleView.setText(sort);
		return convertView;
	}

	/**
	 * Holds the single title view of a row.
	 */
	class ViewHolder {
		TextView titleView;
	}
}
