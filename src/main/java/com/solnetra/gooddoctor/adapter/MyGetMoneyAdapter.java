/*
 * Lists bank cards (MyYinHangKaBean) with one radio button each, so a single card can be chosen
 * for a withdrawal. The selection lives in the states map keyed by position. The list constructor
 * selects position 0 and at once reports that card under "isCheck" to the refresh method of
 * "MyTakeMoneyActivity". That activity must already be registered, and the list must not be empty
 * because mList.get(0) is read. A tap clears every state, marks the tapped row, reports its card
 * the same way and rebinds all rows.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppManager;
import com.solnetra.gooddoctor.model.MyYinHangKaBean;

import java.util.HashMap;
import java.util.List;

public class MyGetMoneyAdapter extends BaseAdapter {
	private Context mContext;
	private List<MyYinHangKaBean> mList;
	/**
	 * Selected state per position, holding at most one true entry after construction or after any
	 * tap.
	 */
	HashMap<Integer, Boolean> states = new HashMap<Integer, Boolean>();
	private int isCheck_one, id;

	public MyGetMoneyAdapter(Context context, List<MyYinHangKaBean> list) {
		mList = list;
		mContext = context;
		for (int i = 0; i < mList.size(); i++) {
			if (i == 0) {
				states.put(i, true);
			} else {
				states.put(i, false);
			}
		}
		AppManager.getAppManager().getActivityByName("MyTakeMoneyActivity")
				.refresh("isCheck", mList.get(0));
	}

	public MyGetMoneyAdapter(Context context, int id) {
		mContext = context;
		this.id = id;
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
	public View getView(final int position, View contentView, ViewGroup parent) {
		final ViewHolder holder;
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_my_yinhangka_get_money, null);
			holder.yinhangka_name_get_money = (TextView) contentView
					.findViewById(R.id.yinhangka_name_get_money);
			holder.yinhangka_name_content_get_money = (TextView) contentView
					.findViewById(R.id.yinhangka_name_content_get_money);
			holder.yinhangka_type = (TextView) contentView
					.findViewById(R.id.yinhangka_type);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		MyYinHangKaBean temidata = mList.get(position);
		// The radio button is looked up on every bind instead of once at inflation, then stored in
		// the holder.
		final RadioButton radio = (RadioButton) contentView
				.findViewById(R.id.check_box_true);
		holder.check_box_true = radio;
		// States hold one entry per card present when the constructor ran.
		if (states.get(position) ==true) {
			holder.check_box_true.setChecked(true);
		} else {
			holder.check_box_true.setChecked(false);
		}
		radio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				for (int i = 0; i < mList.size(); i++) {
					states.put(i, false);
				}
				// A tapped RadioButton is checked, so the tapped position becomes the only true
				// entry; notifyDataSetChanged then redraws the other rows unchecked.
				states.put(position, radio.isChecked());
				AppManager.getAppManager().getActivityByName("MyTakeMoneyActivity")
						.refresh("isCheck", mList.get(position));
				notifyDataSetChanged();

			}
		});

		holder.yinhangka_name_get_money.setText("" + temidata.getCard_from());
		holder.yinhangka_name_content_get_money.setText(""
				+ temidata.getCard_num());
		// An empty card type hides the label so no blank line remains; the card type must not be
		// null because its length is read.
		if (temidata.getCard_type().length()>0) {
			holder.yinhangka_type.setText(temidata.getCard_type());
			holder.yinhangka_type.setVisibility(View.VISIBLE);
		} else {
			holder.yinhangka_type.setVisibility(View.GONE);
		}
		return contentView;
	}

	class ViewHolder {
		TextView yinhangka_name_get_money;
		TextView yinhangka_name_content_get_money;
		TextView yinhangka_type;
		RadioButton check_box_true;
	}
}
