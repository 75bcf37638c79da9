/*
 * Lists the Ill rows stored for the Depart received from the previous screen. A tap opens
 * SearchResultActivity or AddCicleActivity with the chosen ill's name and id, depending on the
 * forwarded "Flag" value. onCreate loads the data and fills the list, while init only adds the
 * click handler, so init relies on search_listview having been found in onCreate.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.SearchDiseaseIllAdapter;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.Depart;
import com.solnetra.gooddoctor.model.Ill;

import java.util.ArrayList;
import java.util.List;

public class SearchButtonThirdActivity extends BaseActivity {

	private ListView search_listview;
	private SearchDiseaseIllAdapter adapter;
	private List<Ill> list;
	private Depart position;
	private String Flag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchbutton_listview);
		search_listview = (ListView)findViewById(R.id.search_listview);
		list = new ArrayList<Ill>();
		// The "position" extra holds a serialized Depart, not an index.
		position = (Depart)getIntent().getSerializableExtra("position");
		Flag= getIntent().getStringExtra("Flag");
		GenericDAO.getInstance(this);
		list = Ill.getList(GenericDAO.db,position);
		adapter = new SearchDiseaseIllAdapter(this, list);
		search_listview.setAdapter(adapter);
	}

	@Override
	public void init() {
		search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				System.out.println("daozhele");
				// These are two separate checks. "from_join" goes to search results and
				// "from_create" to circle creation, both with "Flag_tv" (name) and "Flag_id" (id).
				// Any other Flag value starts nothing.
				if(Flag.equals("from_join")){
					Intent intent = new Intent(SearchButtonThirdActivity.this,SearchResultActivity.class);
					intent.putExtra("Flag_tv", list.get(position).name);
					intent.putExtra("Flag_id", list.get(position).id);
					startActivity(intent);
				}
				if(Flag.equals("from_create")){
					Intent intent = new Intent(SearchButtonThirdActivity.this,AddCicleActivity.class);
					intent.putExtra("Flag_tv", list.get(position).name);
					intent.putExtra("Flag_id", list.get(position).id);
					startActivity(intent);
				}
		
			}
		});
	}

	@Override
	public void refresh(Object... param) {
		
	}

}
