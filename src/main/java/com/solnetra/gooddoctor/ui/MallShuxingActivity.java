/*
 * Shows a goods item's attribute list. It reads a MallAllModel from the starting intent, requests
 * that goods id's attributes through LoadingActivity with request code 231, and fills the list
 * with a MallShuxingAdapter when result 1 arrives. An error result shows the AppException as a
 * toast.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.MallShuxingAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.MallAllModel;
import com.solnetra.gooddoctor.model.MallShuxing;

import java.util.HashMap;
import java.util.List;

public class MallShuxingActivity extends BaseActivity {
	private TextView mall_shuxing_title,main_name,main_name_content,main_name_content2,main_name_content3;
	private MallAllModel mall = null;
	private ListView list_shuxing;
	private List<MallShuxing> mList = null;
	private MallShuxingAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mall_shuxing);
		mall_shuxing_title = (TextView) findViewById(R.id.mall_shuxing_title);
		// The starting intent must carry extras with a MallAllModel under "object"; getAttribute
		// reads its goods_id right after this.
		mall = (MallAllModel) this.getIntent().getExtras().getSerializable("object");
		list_shuxing = (ListView) findViewById(R.id.list_shuxing);
		getAttribute();
	}

	public void getAttribute(){
		Intent intent = new Intent(this,LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("goods_id", mall.getGoods_id());
		Task task = new Task(231, params, 3,
				"Leasegoods/getGoodsAttr", MallShuxing.class, "getKey");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 231);
	
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 231 is handled here; a result code other than 1 or -1 leaves the list
		// empty.
		if(requestCode==231){
			if (resultCode == 1) {
				mList = (List<MallShuxing>) data.getSerializableExtra("result");
				adapter = new MallShuxingAdapter(this, mList);
				list_shuxing.setAdapter(adapter);
			} else if (resultCode == -1) {
				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(this);
			}
		}
	}
	
	@Override
	public void init() {
	
		
	}

	@Override
	public void refresh(Object... param) {

	}

}
