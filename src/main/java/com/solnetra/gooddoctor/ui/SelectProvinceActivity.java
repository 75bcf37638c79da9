package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.Content;
import com.solnetra.gooddoctor.util.PinyinComparator;

import java.util.Collections;
import java.util.List;

/**
 * 选择城市：先选省（首行“全国”），再在 SelectCityActivity 里选该省的城市。
 * 结果码 1，extra：province_id、city_id（全国时都为 0）、city（城市名）
 */
public class SelectProvinceActivity extends BaseActivity {

	private static final String ALL = "全国";
	private List<Content> provinces;
	private String province;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_province);
		provinces = Content.listProvince(GenericDAO.getInstance(this).getWritableDatabase());
		Collections.sort(provinces, new PinyinComparator());
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		adapter.add(ALL);
		for (Content content : provinces) {
			adapter.add(content.getName());
		}
		ListView listView = (ListView) findViewById(R.id.select_province_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					back(0, 0, ALL);
				} else {
					province = provinces.get(position - 1).getName();
					Intent intent = new Intent(SelectProvinceActivity.this, SelectCityActivity.class);
					intent.putExtra("province", province);
					startActivityForResult(intent, 1);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == 1) {
			String city = data.getStringExtra("city");
			GenericDAO dao = GenericDAO.getInstance(this);
			back(dao.getProvinceID(province), dao.getCityId(city), city);
		}
	}

	private void back(int provinceId, int cityId, String city) {
		Intent intent = new Intent();
		intent.putExtra("province_id", provinceId);
		intent.putExtra("city_id", cityId);
		intent.putExtra("city", city);
		setResult(1, intent);
		finish();
	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
	}
}
