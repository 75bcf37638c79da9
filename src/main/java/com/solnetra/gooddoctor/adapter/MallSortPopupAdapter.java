/*
 * Feeds a popup list of buttons, one per MallShuxing item, labelled with the item's name when flag
 * is 1 or its city name when flag is 2. Tapping a button finds the activity registered as
 * "MallAllActivity" through AppManager and calls its refresh with a "sort" or "city" key plus the
 * chosen name and id. That activity must therefore be registered while the popup is shown.
 */
package com.solnetra.gooddoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppManager;
import com.solnetra.gooddoctor.model.MallShuxing;

import java.util.HashMap;
import java.util.List;

/**
 * 商城分类/城市筛选弹窗适配器
 */
public class MallSortPopupAdapter extends BaseAdapter{
	private Context context;
	private List<MallShuxing> mList;
	/**
	 * Picks both the label and the refresh call: 1 uses name and id with "sort", 2 uses city name
	 * and city id with "city". Any other value sets no text, and clicks then do nothing.
	 */
	private int flag;
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Boolean> states;

	@SuppressLint("UseSparseArrays")
	public MallSortPopupAdapter(Context context, List<MallShuxing> mList,int flag) {
		this.context = context;
		this.mList = mList;
		states = new HashMap<Integer, Boolean>();
		this.flag = flag;
		// Marks position 0 as selected and every other position as unselected; an empty list
		// leaves the map empty.
		for (int i = 0; i < mList.size(); i++) {
			if (i == 0 ) {
				states.put(0, true);
			} else {
				states.put(i, false);
			}
		}
		
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.dialog_popup, null);
			holder = new ViewHolder();
			holder.sort_name = (Button) convertView.findViewById(R.id.sort_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (flag == 1) {
			// Prefixing an empty string turns a null name into the text "null" instead of
			// throwing.
			holder.sort_name.setText(""+mList.get(position).getName());
		} else if (flag == 2) {
			holder.sort_name.setText(""+mList.get(position).getCity_name());
		}
		// The listener is replaced on every bind so a recycled button reports this row's position,
		// not the row it was first built for.
		holder.sort_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (flag == 1) {
					AppManager.getAppManager()
					.getActivityByName("MallAllActivity").refresh("sort",
							mList.get(position).getName(),mList.get(position).getId() );
				} else if (flag == 2) {
					AppManager.getAppManager()
					.getActivityByName("MallAllActivity").refresh("city",
							mList.get(position).getCity_name(),mList.get(position).getCity_id() );
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		Button sort_name;
	}
}
