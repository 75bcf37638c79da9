/*
 * Fetches a ranking list of BadTopBean items through LoadingActivity under request code 32 and
 * shows it in a ListView. Tapping a row opens BadTopDetail with that row's id. init assigns
 * paihang_lv, and loadData binds it, so init has to have run before the result arrives.
 */
package com.solnetra.gooddoctor.changeversion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BadTopAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.BadTopBean;
import com.solnetra.gooddoctor.model.TbUser;
import com.solnetra.gooddoctor.ui.LoadingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaiHangWeekActivity extends BaseActivity {
  
	private ListView paihang_lv;
	private List<BadTopBean> list;
	private AppContext context;
	private BadTopAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paihangweekactivity_circle);
		list=new ArrayList<BadTopBean>();
		context=(AppContext) getApplicationContext();
		// The result comes back asynchronously in onActivityResult, which then fills the list.
		getCircleDate();
	}
	
	@Override
	public void init() {
		paihang_lv=(ListView) findViewById(R.id.paihang_lv);
		paihang_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(PaiHangWeekActivity.this,BadTopDetail.class);
				// Reads from list, which onActivityResult replaces with the same list that
				// loadData gives the adapter, so positions match the rows shown.
				intent.putExtra("badtop_id", list.get(position).getId());
				startActivity(intent);
			}
		});
		
	}

	@Override
	public void refresh(Object... param) {
	}
	
	private void loadData(){
		// A new adapter is built over the current list on each load.
		adapter=new BadTopAdapter(context, list);
		paihang_lv.setAdapter(adapter);
	}
	private void getCircleDate() {
		Intent it = new Intent(PaiHangWeekActivity.this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		TbUser user = application.getLoginInfo();
		user.setTaskType(32);
		mBundle.putSerializable("tbuser", user);
		Map<String, Object> map = new HashMap<String, Object>();
		HashMap<String, String> params = new HashMap<String, String>();

		// The request goes to "doctor/get_top_bad" and is parsed into BadTopBean.
		Task task = new Task(32, params,
				3, "doctor/get_top_bad",
				BadTopBean.class, "parseObjectData");
		mBundle.putSerializable("task", task);
		it.putExtras(mBundle);
		startActivityForResult(it, 32);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 32) {
			// -1 carries an "error" extra that is shown as a toast. 1 carries a serialized list in
			// "result".
			if (resultCode == -1) {
				AppException exception = (AppException) data.getSerializableExtra("error");
				exception.makeToast(this);
			} else if (resultCode == 1) {
			     list = (List<BadTopBean>) data.getSerializableExtra("result");
			     loadData();
			}
		}
	}
}
