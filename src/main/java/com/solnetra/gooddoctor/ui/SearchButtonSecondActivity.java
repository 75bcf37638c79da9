/*
 * Shows the Depart rows loaded from the local database for the index in the "position" extra. A
 * tap opens SearchButtonThirdActivity with the tapped Depart and passes the incoming "Flag" extra
 * on unchanged. All setup is in init; onCreate only sets the layout.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.SearchDiseaseAdapter;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.Depart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchButtonSecondActivity extends BaseActivity {

	private Context context;
	private ListView search_listview;
	private SearchDiseaseAdapter adapter;
	private List<Depart> list;
	private int position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchbutton_listview);
		
	}
	@Override
	public void init() {
		context = getApplicationContext();
		search_listview = (ListView)findViewById(R.id.search_listview);
		list = new ArrayList<Depart>();
		// Defaults to 0 when the launching intent has no "position" extra. The value is passed to
		// getListFirst to choose the rows.
		position = getIntent().getIntExtra("position", 0);
		GenericDAO.getInstance(this);
		list = Depart.getListFirst(GenericDAO.db,position);
		adapter = new SearchDiseaseAdapter(context, list);
		search_listview.setAdapter(adapter);
		search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(SearchButtonSecondActivity.this, SearchButtonThirdActivity.class);
				// Here position is the tapped row index, shadowing the field. The whole Depart
				// goes out as a Serializable under the key "position", and the third screen reads
				// it back as a Depart.
				intent.putExtra("position", (Serializable) list.get(position));
				intent.putExtra("Flag", getIntent().getStringExtra("Flag"));
				System.out.println(list.get(position).getId());
				startActivity(intent);
			}
		});
	}
	@Override
	public void refresh(Object... param) {
		
	}
	
}
