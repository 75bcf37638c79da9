/*
 * Shows an alphabetically indexed list of provinces and returns the user's choice to the caller
 * with result code 1, along with province and main-city ids. Provinces are loaded from the local
 * database through Content.listProvince, sorted with PinyinComparator, and shown under a header
 * row. The header holds the located-province button and the nationwide entry. A floating letter
 * overlay is attached to the WindowManager for the SideBar, and it is removed again in onDestroy.
 * Each choice also stores the province name in the application object and its saved "province"
 * property.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.NameAdapter;
import com.solnetra.gooddoctor.changeversion.DoctorSearchSecond;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.Content;
import com.solnetra.gooddoctor.util.PinyinComparator;
import com.solnetra.gooddoctor.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProvinceListActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView mListView;
	private SideBar indexBar;
	private WindowManager mWindowManager;
	private TextView mDialogText;
	private View head,foot;
	private LinearLayout title_quanguo;
	private List<Content> list;
	private Button setCurr_Provice_btn;
	/**
	 * Default to 0; the nationwide entry sends whatever these hold, which is 0 unless a lookup has
	 * already run.
	 */
	private int province_id=0,city_id=0;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_friend);
		mListView = (ListView) findViewById(R.id.list_test);
		indexBar = (SideBar) findViewById(R.id.sideBar);
		mDialogText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_position, null);
		head=LayoutInflater.from(this).inflate(R.layout.head, null);
		setCurr_Provice_btn = (Button) head.findViewById(R.id.myprovince);
		title_quanguo = (LinearLayout) head.findViewById(R.id.title_quanguo);
		title_quanguo.setOnClickListener(this);

		// A null located province means positioning gave no result, so the shortcut button is
		// disabled and shows the failure text instead.
		if (application.mLocationProvince==null) {
			setCurr_Provice_btn.setText("定位失败");
			setCurr_Provice_btn.setEnabled(false);
		}else {
			setCurr_Provice_btn.setText(application.mLocationProvince);
		}
		setCurr_Provice_btn.setOnClickListener(this);
		// The header is added as non-selectable, but it still takes list position 0, which is why
		// item clicks subtract one.
		mListView.addHeaderView(head, null, false);
		mDialogText.setVisibility(View.INVISIBLE);

		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		// The overlay lives in its own window that cannot be touched or focused. It must be
		// removed in onDestroy or the window leaks.
		mWindowManager.addView(mDialogText, lp);
		indexBar.setTextView(mDialogText);
		list = new ArrayList<Content>();
		getDataIntoList(list);
		Collections.sort(list, new PinyinComparator());
		NameAdapter adapter = new NameAdapter(this, list);
		mListView.setAdapter(adapter);
		indexBar.setListView(mListView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 减去列表头部占用的位置
				setProvince(arg2-1);
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mWindowManager.removeView(mDialogText);
	}
	/**
	 * Maps a data-list index to province and main-city ids through GenericDAO. Tapping the first
	 * province arrives as position 1 and becomes index 0 here. The later putExtra calls overwrite
	 * the first pair, so the intent carries the freshly looked-up ids. "pass_city" is set only on
	 * this path.
	 */
	private void setProvince(int position){
		Intent in_back=new Intent(ProvinceListActivity.this, DoctorSearchSecond.class);
		in_back.putExtra("province_id", province_id);
		in_back.putExtra("city_id", city_id);
		province_id=GenericDAO.getInstance(ProvinceListActivity.this).getProvinceID(list.get(position).getName());
		city_id=GenericDAO.getInstance(ProvinceListActivity.this).getProvinceMainCityId(province_id);
		in_back.putExtra("province_id", province_id);
		in_back.putExtra("city_id", city_id);
		in_back.putExtra("pass_city", 1);
		application.mProvince = list.get(position).getName();
		application.setProperty("province", application.mProvince);
		Toast.makeText(ProvinceListActivity.this, "设置成功",
				Toast.LENGTH_SHORT).show();
		ProvinceListActivity.this.setResult(1, in_back);
		ProvinceListActivity.this.finish();
	}
	/**
	 * Reads from the database returned by GenericDAO's getWritableDatabase and appends every
	 * province row to the given list.
	 */
	public void getDataIntoList(List<Content> list) {
		SQLiteDatabase sqLiteDatabase = GenericDAO
				.getInstance(ProvinceListActivity.this).getWritableDatabase();
		list.addAll(Content.listProvince(sqLiteDatabase));
	}
	@Override
	public void init() {
	}
	@Override
	public void refresh(Object... param) {
	}

	@Override
	public void onClick(View v) {
		Intent in_back ;
		switch (v.getId()) {
		case R.id.myprovince:
			// Adopts the located province as the current one, then resolves its ids the same way a
			// list tap does.
			application.mProvince = application.mLocationProvince;
			application.setProperty("province", application.mProvince);
			in_back=new Intent(ProvinceListActivity.this, DoctorSearchSecond.class);

			province_id=GenericDAO.getInstance(ProvinceListActivity.this).getProvinceID(application.mProvince);
			city_id=GenericDAO.getInstance(ProvinceListActivity.this).getProvinceMainCityId(province_id);

			in_back.putExtra("province_id", province_id);
			in_back.putExtra("city_id", city_id);

			Toast.makeText(ProvinceListActivity.this, "设置成功",
					Toast.LENGTH_SHORT).show();
			ProvinceListActivity.this.setResult(1, in_back);
			ProvinceListActivity.this.finish();
			break;
		case R.id.title_quanguo:
			// Stores the fixed nationwide label in place of a province name; no id lookup is done
			// here.
			application.mProvince="全国";
			application.setProperty("province", "全国");
			in_back=new Intent(ProvinceListActivity.this, DoctorSearchSecond.class);
			in_back.putExtra("province_id", province_id);
			in_back.putExtra("city_id", city_id);
			Toast.makeText(ProvinceListActivity.this, "设置成功",
					Toast.LENGTH_SHORT).show();
			ProvinceListActivity.this.setResult(1, in_back);
			ProvinceListActivity.this.finish();
			break;
		default:
			break;
		}
	}
}
