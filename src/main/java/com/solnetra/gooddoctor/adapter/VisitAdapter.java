/*
 * Shows Advert items with their name and price, inflating a fresh row of the given layout on every
 * call instead of reusing convertView.
 */
package com.solnetra.gooddoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.model.Advert;

import java.util.List;

public class VisitAdapter extends ArrayAdapter<Advert>{
	
	/**
	 * Holds the layout id passed to the constructor, kept here because getView inflates that
	 * layout itself.
	 */
	private int resource;
	
	public VisitAdapter(Context context, int resource, List<Advert> objects) {
		super(context, resource, objects);
		this.resource = resource;
	}
	
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Advert bean = getItem(position);
		View view = LayoutInflater.from(this.getContext()).inflate(resource, null);
		TextView nameText = (TextView) view.findViewById(R.id.item_visit_name);
		TextView priceText = (TextView) view.findViewById(R.id.item_visit_price);
		nameText.setText(bean.getName());
		// Appending "" turns the price into text; if getPrice returns an int, setText(int) would
		// otherwise treat it as a string resource id.
		priceText.setText(bean.getPrice()+"");
		
		return view;
	}
	
}
