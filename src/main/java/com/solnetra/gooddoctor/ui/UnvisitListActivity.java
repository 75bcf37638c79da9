/*
 * Lists the pending visits carried in the DoctorMainDetailBean passed as the "bean" extra. On a
 * tap it opens UnvisitActivity with the tapped Advert, the whole bean, three of the bean's fields
 * and a which_page value of 3; refresh closes the screen when asked to "finish".
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.VisitAdapter;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.Advert;
import com.solnetra.gooddoctor.model.DoctorMainDetailBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 未处理的预约列表
 */
public class UnvisitListActivity extends BaseActivity {
	
	/**控件**/
	private ListView lv_unvisit;
	/**数据源**/
	private List<Advert> list = new ArrayList<Advert>();
	private VisitAdapter adapter;
	
	private DoctorMainDetailBean bean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_unvisit_list);
		bean = (DoctorMainDetailBean) this.getIntent().getSerializableExtra("bean");
		// The intent must carry a "bean" extra. The list is replaced by the bean's own list before
		// initView, so the adapter and the click handler both index this same list.
		list = bean.getUnvisit_service();
		
		initView();
	}

	@Override
	public void init() {
		
	}
	
	private void initView(){
		lv_unvisit = (ListView) findViewById(R.id.unvisit_list);
		adapter = new VisitAdapter(application, R.layout.item_unvisit, list);
		lv_unvisit.setAdapter(adapter);
		lv_unvisit.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(UnvisitListActivity.this,UnvisitActivity.class);
				intent.putExtra("item",(Serializable)list.get(position));
				intent.putExtra("bean", bean);
				intent.putExtra("doc_name",bean.getReal_name());
				intent.putExtra("address", bean.getLicence_no());
				// register_time must be a decimal integer string, or parseInt throws
				// NumberFormatException and the tap fails.
				intent.putExtra("time", Integer.parseInt(bean.getRegister_time()));
				intent.putExtra("which_page", 3);
				startActivity(intent);
			}
		});
	}
	@Override
	public void refresh(Object... param) {
		// param[0] is cast to String, so callers must pass a String first; only "finish" closes
		// the screen.
		if(((String) param[0]).equals("finish")){
			this.finish();
		}
	}
}
