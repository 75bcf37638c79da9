/*
 * Shows the departments passed in the launching Intent's "list" extra and, when a row is tapped,
 * opens GuahaoDepartmentActivity for that department, passing the city id through unchanged.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.GuahaoDepartmentAdapter2;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.Department2;

import java.util.List;

public class GuahaoSuperDepartActivity extends BaseActivity {

	private List<Department2> list_department;
	/**
	 * Defaults to 0 when the "city_id" extra is missing; this screen only forwards it.
	 */
	private int city_id;
	
	private ListView lv_department;
	private GuahaoDepartmentAdapter2 adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guahao_super_depart);
		
		list_department = (List<Department2>) getIntent().getSerializableExtra("list");
		city_id = getIntent().getIntExtra("city_id", 0);
		lv_department = (ListView) findViewById(R.id.guahao_super_depart_list);
		
		// The adapter and the click handler read the same list, so what is shown and what is
		// opened stay in step.
		adapter = new GuahaoDepartmentAdapter2(list_department, application);
		lv_department.setAdapter(adapter);
		
		lv_department.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(GuahaoSuperDepartActivity.this, GuahaoDepartmentActivity.class);
				// No header view is added to this ListView, so the click position is the list
				// index.
				intent.putExtra("department", list_department.get(position));
				intent.putExtra("city_id", city_id);
				startActivity(intent);
			}
		});
	}

	@Override
	public void init() {
		
	}

	@Override
	public void refresh(Object... param) {
		
	}

}
