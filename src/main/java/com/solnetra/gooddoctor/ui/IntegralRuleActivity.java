/*
 * Shows the rules for earning points. onCreate sends a Task for Score/getScoreInfo to
 * LoadingActivity under request 262, and onActivityResult fills the list from the returned rows.
 * The line_rule container is made visible only after rows arrive. On result code -1, the
 * AppException from the error extra is shown as a toast and the container is left as the layout
 * defines it.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.IntegralRuleAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.GetIngegralRule;

import java.util.HashMap;
import java.util.List;

public class IntegralRuleActivity extends BaseActivity {
	private IntegralRuleAdapter rule;
	private ListView rule_listview;
	private List<Base> mList;
	private LinearLayout line_rule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.integral_rule);
		rule_listview = (ListView) findViewById(R.id.rule_listview);
		line_rule = (LinearLayout) findViewById(R.id.line_rule);
		// The request is sent from onCreate, while init is left empty.
		getIntegralIntr();
	}

	@Override
	public void init() {

	}

	// 获取积分说明
	public void getIntegralIntr() {
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();

		HashMap<String, Object> params = new HashMap<String, Object>();
		Task task = new Task(262, params,
				3, "Score/getScoreInfo",
				GetIngegralRule.class, "getRule");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 262);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 262) {
			// Result code 1 carries the rule rows as a List<Base> in the result extra; they are
			// shown before the container is revealed.
			if (resultCode == 1) {
				mList = (List<Base>) data
						.getSerializableExtra("result");
				rule = new IntegralRuleAdapter(IntegralRuleActivity.this, mList);
				rule_listview.setAdapter(rule);
				line_rule.setVisibility(View.VISIBLE);
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(this);
			}
		}
	}

	@Override
	public void refresh(Object... param) {

	}
}
