/*
 * Shows PageToolsBean entries in recycled pagetools_lv_item rows, setting each row's name and
 * content text. Each row's image is loaded through a BitmapManager built with the cicle_icon
 * bitmap, and rows reuse a ViewHolder kept in the view tag.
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
import com.solnetra.gooddoctor.model.PageToolsBean;
import com.solnetra.gooddoctor.util.BitmapManager;

import java.io.Serializable;
import java.util.List;

public class PageToolsAdapter extends BaseAdapter {
	private List<PageToolsBean> list;
	private Context context;
	/**
	 * Holds the bean of the most recently bound row; every getView call overwrites it.
	 */
	private PageToolsBean beans;
	private BitmapManager bMpmanager;

	

	public PageToolsAdapter(Context context, List<PageToolsBean> list) {
		this.list = list;
		this.context = context;
		this.bMpmanager = new BitmapManager(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.cicle_icon));
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list returns the Integer 0 rather than null; otherwise the element is returned
		// cast to Serializable.
		return list == null ? 0 : (Serializable) list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only new rows inflate and look up their views; recycled rows take the holder from the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.pagetools_lv_item, null);
			holder.tools_img = (ImageView) convertView
					.findViewById(R.id.tools_img);
			holder.tools_name = (TextView) convertView
					.findViewById(R.id.tools_name);
			holder.tools_user = (TextView) convertView
					.findViewById(R.id.tools_user);
			holder.tools_content = (TextView) convertView
					.findViewById(R.id.tools_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		beans = list.get(position);
		holder.tools_content.setText(beans.getTools_content());
		holder.tools_name.setText(beans.getTools_name());
		// The bean's tools_img value is passed to BitmapManager, which loads the image into the
		// row's view.
		bMpmanager.loadBitmap(beans.getTools_img(), holder.tools_img);
		return convertView;
	}

	class ViewHolder {
		ImageView tools_img;
		TextView tools_name;
		TextView tools_user;
		TextView tools_content;
	}
}
