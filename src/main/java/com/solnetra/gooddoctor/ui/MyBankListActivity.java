/*
 * Lists the user's bank cards. getCardTypeList sends a Task with type 2 to User/getCardTypeList
 * through LoadingActivity under request 211. onActivityResult shows the returned list in a
 * MyYinHangKaAdapter. The add row opens MyBankCarActivity, and tapping a card opens
 * MyDeleteUnionsActivity with that card's bean. onRestart fetches again once a list has loaded, so
 * changes made on those screens show on return.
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
import com.solnetra.gooddoctor.adapter.MyYinHangKaAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.MyYinHangKaBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 *  我的银行卡列表
 */
public class MyBankListActivity extends BaseActivity implements  View.OnClickListener{
	/**
	 *  银行卡列表
	 */
	private ListView yinhang_card_list;
	/**
	 *  添加银行卡
	 */
	private RelativeLayout plus_yinhang_card;
	/**
	 *  银行卡类型集合
	 */
	private List<MyYinHangKaBean> mList;
	/**
	 *  我的银行卡适配器
	 */
	private MyYinHangKaAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_bank_list);		
		yinhang_card_list = (ListView) findViewById(R.id.yinhang_card_list);
		plus_yinhang_card = (RelativeLayout) findViewById(R.id.plus_yinhang_card);
		getCardTypeList();
		plus_yinhang_card.setOnClickListener(this);
		//跳转页面
		yinhang_card_list.setOnItemClickListener(new OnItemClickListenerImpl());
	}
	
	@Override
	protected void onRestart() {
		// mList is only non-null after a successful load, so returning before the first load
		// succeeds does not fetch again.
		if (mList!=null) {
			mList.remove(mList);
			getCardTypeList();
		}
		super.onRestart();
	}
	
	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}
	
	public void getCardTypeList(){
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		// 211 is both the task id and the request code matched in onActivityResult.
		params.put("type", 2);
		Task task = new Task(211, params, 3, "User/getCardTypeList", MyYinHangKaBean.class, "getUnions");
		
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		this.startActivityForResult(intent, 211);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 211:
			switch (resultCode) {
			case 1:
				mList = (List<MyYinHangKaBean>) data
						.getSerializableExtra("result");
				// A new adapter is built on each load, so the list view always shows the most
				// recently fetched cards.
				adapter = new MyYinHangKaAdapter(this, mList);
				yinhang_card_list.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			case -1:
				AppException error = (AppException) data
						.getSerializableExtra("error");
				error.makeToast(this);
				break;
			}
			break;
		default:
			break;
		}
	};
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.plus_yinhang_card:
			Intent in_bank = new Intent(this,MyBankCarActivity.class);
			startActivity(in_bank);
			break;
		default:
			break;
		}
	}
	private class OnItemClickListenerImpl implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View v,
				int position, long id) {
			// 银行卡进入管理界面
			Intent in_delete_unions = new Intent(MyBankListActivity.this,
					MyDeleteUnionsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("which_id", "1");
			// The list has no header rows, so the tapped position indexes mList directly. The bean
			// is put in the bundle as a Serializable, and the cast fails at run time if the bean
			// is not one.
			bundle.putSerializable("object", (Serializable) mList.get(position));
			in_delete_unions.putExtras(bundle);
			startActivity(in_delete_unions);

		}

	}
}
