/*
 * Provides a full-width drop-down window that lists MallShuxing entries, tied to a
 * MallAllActivity. The four-argument constructor chooses a MallSortPopupAdapter mode from its int
 * argument and inflates the shared list layout. It then sets the width, height, focus and a colour
 * background. The two-argument constructor only stores the context and activity and builds no
 * view.
 */
package com.solnetra.gooddoctor.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.MallSortPopupAdapter;
import com.solnetra.gooddoctor.adapter.MallSortPopupAreaAdapter;
import com.solnetra.gooddoctor.model.MallShuxing;
import com.solnetra.gooddoctor.ui.MallAllActivity;

import java.util.List;

/**
 * 自定义PopupWindow
 */
public class SelectPicPopupWindow extends PopupWindow {

	private Context context;
	private MallSortPopupAdapter adapter;
	private View mMenuView;
	private ListView list_popup;
	private AdapterView.OnItemClickListener itemsOnClick;
	private MallAllActivity activit;
	private List<MallShuxing> mList;
	private MallSortPopupAreaAdapter adapter_area;

	public SelectPicPopupWindow(Context context, MallAllActivity activity) {
		this.context = context;
		this.activit = activity;
	}

	/**
	 * Callers must pass i as 1 (area) or 2 (type); the two branches differ only in the mode given
	 * to the adapter. Any other value leaves mMenuView null, and the setOnTouchListener call below
	 * then throws a NullPointerException.
	 */
	public SelectPicPopupWindow(Context context,int i, MallAllActivity activity,
			List<MallShuxing> mList) {
		super(context);
		this.activit = activity;
		this.mList = mList;
		this.context = context;
		this.itemsOnClick = itemsOnClick;
		if (i == 1) {// 区域
			adapter = new MallSortPopupAdapter(context, mList,1);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.dialog_popup_main, null);
			list_popup = (ListView) mMenuView.findViewById(R.id.list_popup);
			list_popup.setAdapter(adapter);
		} else if(i==2){//类型
			adapter = new MallSortPopupAdapter(context, mList,2);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.dialog_popup_main, null);
			list_popup = (ListView) mMenuView.findViewById(R.id.list_popup);
			list_popup.setAdapter(adapter);
		}
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xbb333333);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// Runs before the window has ever been shown; showing it is left to whoever holds the
		// instance.
		this.dismiss();
		// mMenuView消费所有触摸事件
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true reports each touch that reaches the root view as handled, so the
				// touch goes no further.
				return true;
			}

		});

	}
}
