package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.logic.BaseActivity;

/**
 * “我的”页的更多：意见反馈、帮助
 */
public class PageMoreActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page_more);
		findViewById(R.id.page_more_feedback).setOnClickListener(this);
		findViewById(R.id.page_more_help).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.page_more_feedback) {
			startActivity(new Intent(this, MoreFeedbackActivity.class));
		} else {
			startActivity(new Intent(this, MoreHelpActivity.class));
		}
	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
	}
}
