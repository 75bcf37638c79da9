/*
 * Displays doctor reviews as recycled pingjia_doctors_item rows showing the reviewer name, a
 * formatted time and the review content. Rows reuse a ViewHolder kept in the view tag, and every
 * list element is cast to PingJiaDoctors when bound.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.PingJiaDoctors;
import com.solnetra.gooddoctor.util.StringUtils;

import java.util.List;

public class PingJiaDoctorsAdapter extends BaseAdapter {

	/**
	 * Must not be null: getCount and getItem dereference it without a check.
	 */
	private List<Base> mList;
	private Context mContext;
	
	public PingJiaDoctorsAdapter(Context context,List<Base> dataList) {
		super();
		this.mList = dataList; 
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
		
		return this.mList.size();
	}

	@Override
	public Base getItem(int position) {
		
		// Returns the stored Base element; a caller needing review fields casts it to
		// PingJiaDoctors, as getView does.
		return this.mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Every element must be a PingJiaDoctors, or this cast throws ClassCastException.
		PingJiaDoctors ping = (PingJiaDoctors)mList.get(position);
		
		ViewHolder holder;
		// Only new rows inflate the layout; recycled rows take the holder from the tag.
		if(convertView==null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.pingjia_doctors_item, null);
			holder.customer_name = (TextView)convertView.findViewById(R.id.customer_name);
			holder.customer_time = (TextView)convertView.findViewById(R.id.customer_time);
			holder.customer_content = (TextView)convertView.findViewById(R.id.customer_content);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.customer_name.setText(ping.getClient_user_name());
		// StringUtils.getDateToString turns add_time into display text before it is shown.
		String timer = StringUtils.getDateToString(ping.getAdd_time());
		holder.customer_time.setText(timer);
		
		holder.customer_content.setText(ping.getContent());
		return convertView;
	}
	
	
	class ViewHolder{
		TextView customer_name;
		TextView customer_time;
		TextView customer_content;
	}

}
