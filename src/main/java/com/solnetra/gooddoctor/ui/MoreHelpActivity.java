/*
 * Shows help text fetched from the server. init builds a Task from the parameters returned by
 * ApiClient.getShareParams and launches LoadingActivity with request code 122. onActivityResult
 * puts the returned String into the text view. onCreate binds the view but does not call init
 * itself.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.ArticalBean;
import com.solnetra.gooddoctor.net.ApiClient;

import java.util.HashMap;

public class MoreHelpActivity extends BaseActivity{
	private TextView more_help_tv1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_help);
		more_help_tv1 = (TextView) findViewById(R.id.more_help_tv2);
	}

	@Override
	public void init() {
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = ApiClient.getShareParams(application);
		Intent it = new Intent(this, LoadingActivity.class);
		Task task = new Task(122, params, 1, "show/getHelp",
				ArticalBean.class, "parseMoreHelp");
			mBundle.putSerializable("task", task);
			it.putExtras(mBundle);
			startActivityForResult(it, 122);
		
	}

	@Override
	public void refresh(Object... param) {
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 122) {
			if (resultCode == 1) {
				// The Task names "parseMoreHelp" as its parser, and its result is read here as a
				// String; any other type fails at this cast.
				String str = (String) data.getSerializableExtra("result");
				more_help_tv1.setText(str);
			}else if (resultCode == -1) {
				AppException ae = (AppException)data.getSerializableExtra("error");
				ae.makeToast(this);
			}
		}

	}
}
