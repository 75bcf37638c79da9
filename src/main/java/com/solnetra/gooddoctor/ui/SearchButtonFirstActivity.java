/*
 * Shows the top-level departments read from the local database and, on a tap, opens
 * SearchButtonSecondActivity for the chosen one. onCreate only sets the layout; the list view,
 * data and click handler are set up in init, which has to run after setContentView so findViewById
 * can find the list.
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

import java.util.ArrayList;
import java.util.List;

public class SearchButtonFirstActivity extends BaseActivity {

	private ListView search_listview;
	private List<Depart> list;
	private Context context;
	private SearchDiseaseAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchbutton_listview);
	}

	@Override
	public void init() {
		context=getApplicationContext();
		search_listview = (ListView) findViewById(R.id.search_listview);
		list=new ArrayList<Depart>();

		GenericDAO dbOpenHelper=GenericDAO.getInstance(this);
		list=Depart.getListFirst(dbOpenHelper.db, 0);
		adapter=new SearchDiseaseAdapter(context, list);
		search_listview.setAdapter(adapter);
		search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long arg3) {
				System.out.println("daozhele");
				Intent intent=new Intent(SearchButtonFirstActivity.this, SearchButtonSecondActivity.class);
				// The "position" extra holds the department id, not the row index, and the
				// incoming "Flag" extra is forwarded unchanged.
				intent.putExtra("position",list.get(position).getId());
				intent.putExtra("Flag",getIntent().getStringExtra("Flag"));

				startActivity(intent);
			}
		});

	}

	@Override
	public void refresh(Object... param) {

	}

}
