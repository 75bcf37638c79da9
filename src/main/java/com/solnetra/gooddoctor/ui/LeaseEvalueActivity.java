/*
 * Posts a comment on a leased item. The goods, area and order identifiers arrive as intent extras
 * from the caller and are sent with the typed text as a Task that LoadingActivity runs. A result
 * of 1 is passed back as 1 and closes the screen, so the caller can reload. A result of -1 shows
 * the AppException from the "error" extra and keeps the text for another try.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.LeaseEvalueBean;

import java.util.HashMap;

/**
 * 租赁--商品评论
 */
public class LeaseEvalueActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton ib_complete;//完成评论
	private EditText et_content;//评论内容
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lease_evalue);
		ib_complete = (ImageButton) findViewById(R.id.lease_evalue_complete);
		et_content = (EditText) findViewById(R.id.lease_evalue_text);
		ib_complete.setOnClickListener(this);
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {
		
	}

	/**
	 * 点击完成评论
	 */
	private void evalueComplete() {
		Intent intent = new Intent(this,LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		// These extras are forwarded as they are; a missing one is put into the map as null.
		params.put("goods_id", getIntent().getStringExtra("goods_id"));
		params.put("area_id", getIntent().getStringExtra("area_id"));
		params.put("order_index", getIntent().getStringExtra("order_index"));
		// The content is trimmed here, as in the emptiness check.
		params.put("content", et_content.getText().toString().trim());

		// The id 226 matches both the request code passed to startActivityForResult and the check
		// in onActivityResult.
		Task task = new Task(
					226,
					params,
					1,
					"Leasegoods/addMyCom",
					LeaseEvalueBean.class, 
					"getString");

		mBundle.putSerializable("task",
					task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 226);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lease_evalue_complete:
			// Blank or whitespace-only text never reaches evalueComplete, so the request always
			// carries at least one non-space character.
			if(et_content.getText().toString().trim().length() > 0){
				evalueComplete();
			}else{
				Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 226){
			if(resultCode == 1) {
				setResult(1);
				finish();
			}else if (resultCode == -1) {

				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(application);

			}
		}
	}
}
