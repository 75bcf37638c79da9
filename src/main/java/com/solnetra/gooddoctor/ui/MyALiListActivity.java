/*
 * Lists the entries of type 1 from "User/getCardTypeList" and opens the add and detail screens.
 * onCreate fetches the list through LoadingActivity with request code 211, and onRestart fetches
 * it again once mList is set. Each successful reply replaces mList and gets a new MyALiAdapter.
 * Tapping a row opens MyDeleteUnionsActivity with that row's bean. The plus row opens
 * MyBankAlipayActivity, and coming back from either screen goes through onRestart.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.MyALiAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.MyYinHangKaBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class MyALiListActivity extends BaseActivity implements View.OnClickListener{

	private ListView ali_card_list;
	private RelativeLayout plus_ali_card;
	private MyALiAdapter adapter;
	/**
	 * Stays null until the first successful reply. onRestart refetches only once it is set, and
	 * row taps index into it by position.
	 */
	private List<MyYinHangKaBean>  mList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_ali_list);
		ali_card_list = (ListView) findViewById(R.id.ali_card_list);
		plus_ali_card = (RelativeLayout) findViewById(R.id.plus_ali_card);
		getCardTypeList();
		plus_ali_card.setOnClickListener(this);
		ali_card_list.setOnItemClickListener(new OnItemClickListenerImpl());
		
	}
	
	private class OnItemClickListenerImpl implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent	in_delete_unions = new Intent(MyALiListActivity.this,MyDeleteUnionsActivity.class);
			Bundle bundle = new Bundle();
			// The string "2" is passed as which_id alongside the tapped row's bean. The bean is
			// cast to Serializable so it can go into the Bundle.
			bundle.putString("which_id", "2");
			bundle.putSerializable("object", (Serializable) mList.get(position));
			in_delete_unions.putExtras(bundle);
			startActivity(in_delete_unions);			
		}
		
	}
	
	/**
	 * If the first load never succeeded, mList is still null and returning to the screen does not
	 * retry the fetch.
	 */
	protected void onRestart() {
		if (mList!=null) {
			mList.remove(mList);
			getCardTypeList();
		}
		super.onRestart();
	}

	public void getCardTypeList(){
		Intent intent=new Intent(this,LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("type", 1);
		Task task = new Task(211,params,3,"User/getCardTypeList",MyYinHangKaBean.class,"getUnions");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 211);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 211){
			if (resultCode == 1) {
				// A new adapter is built for each reply instead of updating the old one, so the
				// list view shows only the latest result.
				mList = (List<MyYinHangKaBean>) data.getSerializableExtra("result");
				adapter = new MyALiAdapter(this, mList);
				ali_card_list.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}else if (resultCode == -1) {
				AppException ae = (AppException)data.getSerializableExtra("error");
				ae.makeToast(this);
			}
		}
	}


	@Override
	public void init() {
		
	}

	@Override
	public void refresh(Object... param) {
		
	}

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.plus_ali_card:
			Intent	in_bank = new Intent(MyALiListActivity.this,MyBankAlipayActivity.class);
			startActivity(in_bank);
			break;

		default:
			break;
		}
	}
	

}
