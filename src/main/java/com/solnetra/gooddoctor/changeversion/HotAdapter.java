/*
 * Shows each HotKesBean as a plain TextView holding its name, reusing recycled views.
 */
package com.solnetra.gooddoctor.changeversion;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnetra.gooddoctor.adapter.ItemListAdapter;
import com.solnetra.gooddoctor.app.AppContext;

import java.util.List;

/**
 * 找医生搜索页横向列表的热门搜索词，每项显示词的名字
 */
public class HotAdapter extends ItemListAdapter<HotKesBean> {

	public HotAdapter(AppContext context, List<HotKesBean> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is assumed to be a TextView created by this method.
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(context);
			// 6dp of padding on every side, e.g. 12 px at density 2.0; it is set only when the
			// view is created.
			int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
			textView.setPadding(padding, padding, padding, padding);
		}
		textView.setText(list.get(position).getName());
		return textView;
	}
}
