/*
 * Takes a title and body of feedback text and posts them as a Task run by LoadingActivity under
 * request code 121. onCreate calls init directly, which binds the views and sends the button's
 * clicks to postFeeback. On result code 1 the fields are cleared, a toast confirms the submission
 * and the screen closes. On -1 the returned AppException shows its message.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.ArticalBean;
import com.solnetra.gooddoctor.util.StringUtils;

import java.util.HashMap;

public class MoreFeedbackActivity extends BaseActivity{
	private ImageButton myself_modify_nickname_button;
	private EditText artical_edit_content;
	private EditText artical_edit_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.morefeedback);
		init();
	}

	@Override
	public void init() {
		myself_modify_nickname_button = (ImageButton) findViewById(R.id.myself_modify_nickname_button); 
		artical_edit_title = (EditText) findViewById(R.id.artical_edit_title);
		artical_edit_content = (EditText) findViewById(R.id.artical_edit_content);
		myself_modify_nickname_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postFeeback();

			}

		});

	}

	/**
	 * Title is checked before content, so when both are empty only the title prompt appears. Text
	 * is not trimmed, so whether input of only spaces passes depends on StringUtils.isEmpty. The
	 * reply is parsed as an ArticalBean through "transObject", but onActivityResult never reads
	 * it.
	 */
	protected void postFeeback() {
		String title = artical_edit_title.getText().toString();
		String content = artical_edit_content.getText().toString();
		if(StringUtils.isEmpty(title)){
			Toast.makeText(getApplicationContext(), "请输入文章标题", Toast.LENGTH_LONG).show();
		}else if(StringUtils.isEmpty(content)){
			Toast.makeText(getApplicationContext(), "请输入文章内容", Toast.LENGTH_LONG).show();
		}else{
			Intent it = new Intent(this, LoadingActivity.class);
			Bundle mBundle = new Bundle();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("title",title);
			params.put("content" ,content);
			Task task = new Task(121,params,2, "Feedback/post",ArticalBean.class,"transObject");
			mBundle.putSerializable("task", task);
			it.putExtras(mBundle);
			startActivityForResult(it, 121);
		}
	}

	@Override
	public void refresh(Object... param) {
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 121) {
			if (resultCode == 1) {		
				artical_edit_content.setText(null);
				artical_edit_title.setText(null);
				Toast.makeText(this, "提交成功", Toast.LENGTH_LONG).show();
				finish();
			}else if (resultCode == -1) {
				// The toast text comes from the AppException carried in the "error" extra.
				myself_modify_nickname_button.setEnabled(true);
				AppException ae = (AppException)data.getSerializableExtra("error");
				ae.makeToast(this);
			}
		}
	}

}
