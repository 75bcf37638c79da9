/*
 * Lets the user pick a city in the province named by the "province" extra, then returns the city
 * name with result code 1. The cities are read from the database by province id, sorted with
 * PinyinComparator and shown with a SideBar index. The SideBar's floating letter TextView is added
 * directly to the WindowManager, so it must be removed either on item click or in onDestroy.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.NameAdapter;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.Content;
import com.solnetra.gooddoctor.util.PinyinComparator;
import com.solnetra.gooddoctor.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 实现了城市的选择。
 * 
 */
public class SelectCityActivity extends BaseActivity {

	private SideBar indexBar;
	private WindowManager mWindowManager;
	private TextView mDialogText;
	private ListView mListView;
	private List<Content> list;
	private String province;
	private int province_id;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_friend);
		province = getIntent().getStringExtra("province");
		// The province name from the intent is turned into an id, and getDataIntoList queries by
		// that id.
		province_id = GenericDAO.getInstance(this).getProvinceID(province);
		tv_title = (TextView) findViewById(R.id.systv);
		tv_title.setText(province);
		mListView = (ListView) findViewById(R.id.list_test);
		indexBar = (SideBar) findViewById(R.id.sideBar);
		// Stays invisible until the SideBar shows a letter in it.
		mDialogText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The overlay is not focusable and not touchable, so touches pass through to the list
		// beneath it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		// The overlay lives in the window manager, not in the layout. It is removed in the item
		// click handler before finish, or in onDestroy otherwise.
		mWindowManager.addView(mDialogText, lp);
		indexBar.setTextView(mDialogText);

		list = new ArrayList<Content>();
		// The list is filled, then sorted, before the adapter sees it, so item positions match the
		// sorted order.
		getDataIntoList(list);
		Collections.sort(list, new PinyinComparator());
		NameAdapter adapter = new NameAdapter(this, list);
		mListView.setAdapter(adapter);
		indexBar.setListViewNoHead(mListView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Nulling after removal makes onDestroy skip a second removal of the same view.
				mWindowManager.removeView(mDialogText);
				mDialogText = null;
				Intent intent = new Intent();
				intent.putExtra("city", list.get(position).getName());
				// The caller receives the chosen name in the "city" extra with result code 1.
				setResult(1, intent);
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Covers leaving without picking a city, when the overlay is still attached.
		if (mDialogText != null) {
			mWindowManager.removeViewImmediate(mDialogText);
			mDialogText = null;
		}
		super.onDestroy();
	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
	}

	/**
	 * Appends to the given list rather than replacing it, and depends on province_id being set
	 * first.
	 */
	public void getDataIntoList(List<Content> list) {
		SQLiteDatabase db = GenericDAO.getInstance(this).getWritableDatabase();
		list.addAll(Content.listCity(db, province_id));
	}

}
