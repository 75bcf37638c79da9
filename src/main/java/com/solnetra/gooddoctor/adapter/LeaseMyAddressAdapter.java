/*
 * Lists the user's lease addresses with edit and delete icons and, when status is 1, a visible
 * radio for choosing one address. Checked state per position sits in states, seeded from each
 * bean's used flag; a radio click makes that position the only checked one, redraws the list and
 * passes the position to LeaseMyAddressActivity.modifyAddress. Editing starts
 * LeaseAddAddressActivity for a result, and deleting hands the bean id to the activity.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.model.LeaseAddressBean;
import com.solnetra.gooddoctor.ui.LeaseAddAddressActivity;
import com.solnetra.gooddoctor.ui.LeaseMyAddressActivity;

import java.util.HashMap;
import java.util.List;

public class LeaseMyAddressAdapter extends BaseAdapter {
	private List<LeaseAddressBean> list;
	private Context context;
	private LeaseMyAddressActivity activity;
	private int status;
	HashMap<Integer, Boolean> states = new HashMap<Integer, Boolean>();
	
	/**
	 * A position starts checked only when getUsed() equals the marker string exactly. states holds
	 * keys only for the positions present now, and getView unboxes states.get(position), so a
	 * longer list needs a new adapter.
	 */
	public LeaseMyAddressAdapter(List<LeaseAddressBean> list,Context context,LeaseMyAddressActivity activity,int status){
		this.list = list;
		this.context = context;
		this.activity = activity;
		this.status = status;
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).getUsed().equals("是")){
				states.put(i, true);
			}else{
				states.put(i, false);
			}
		}
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final LeaseAddressBean bean = list.get(position);
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lease_my_address_item, null);
			holder.name = (TextView)convertView.findViewById(R.id.lease_address_name);
			holder.phone = (TextView)convertView.findViewById(R.id.lease_address_phone);
			holder.address = (TextView)convertView.findViewById(R.id.lease_address_address);
			holder.iv_change = (ImageView)convertView.findViewById(R.id.lease_address_change);
			holder.iv_delete = (ImageView)convertView.findViewById(R.id.lease_address_delete);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.name.setText(bean.getAdd_name());
		holder.phone.setText(bean.getAdd_tel());
		holder.address.setText(bean.getAdd_dress());
		// Looked up again on every bind rather than read from the holder, then stored in it.
		final RadioButton radio = (RadioButton)convertView.findViewById(R.id.lease_address_radio);
		holder.radio = radio;
		// Visibility is only raised to VISIBLE here; otherwise the layout's own setting stands.
		if(status == 1){
			holder.radio.setVisibility(View.VISIBLE);
		}
		// Set explicitly both ways because a recycled view may still show another row's check.
		if(states.get(position)){
			holder.radio.setChecked(true);
		}else{
			holder.radio.setChecked(false);
		}
		holder.radio.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clears every position, then stores this radio's own checked state, so at most
				// one entry is true; notifyDataSetChanged redraws the other radios to match.
				for (int i = 0; i < list.size(); i++) {
					states.put(i, false);
				}
				states.put(position, radio.isChecked());
				notifyDataSetChanged();
				activity.modifyAddress(position);
			}
		});
		holder.iv_change.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Sends the whole bean as a Serializable under "bean"; the result returns to the
				// activity with request code 1.
				Intent intent = new Intent(activity,LeaseAddAddressActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", bean);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 1);
				
			}
		});
		holder.iv_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Deletion is by the bean's id, not by list position.
				activity.deleteAddress(bean.getId());
			}
		});
		
		return convertView;
	}
	
	class ViewHolder{
		private TextView name,phone,address;
		private ImageView iv_change,iv_delete;
		private RadioButton radio;
	}

}
