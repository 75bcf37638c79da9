/*
 * Shows the challenge rules and, when opened with a nonzero "flag" extra, a start button that
 * fetches a question and moves on to the answering screen. Rules come from mCache under key "10"
 * when present; otherwise getRule launches LoadingActivity with a Task, and onActivityResult
 * splits the returned text into rows, caches them and binds the adapter. Both server calls pass a
 * Task in the intent extras and read "result" or "error" back, matched by request codes 250 and
 * 251.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.HealthAnswerRuleAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.HealthAnswerBean;
import com.solnetra.gooddoctor.model.HealthAnswerRule;
import com.solnetra.gooddoctor.model.HealthQuestion;
import com.solnetra.gooddoctor.view.MyMesureListView;

import java.util.HashMap;

public class HealthAnswerRuleActivity extends BaseActivity {
	private MyMesureListView lv_rule;
	private String[] rules;
	private HealthAnswerBean bean;
	private HealthAnswerRuleAdapter adapter;
	private TextView tv_start;
	private int flag;
	private HealthQuestion question;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_answer_rule);
		bean = (HealthAnswerBean) getIntent().getSerializableExtra("bean");
		// A missing flag defaults to 0, which hides the start button in initView, so flag has to
		// be read before initView runs.
		flag = getIntent().getIntExtra("flag", 0);
		initView();
		// A cache hit skips the network round trip; a miss returns null and starts the request
		// instead.
		rules = (String[]) mCache.getAsObject("10");
		if (rules == null) {
			getRule();
		} else {
			adapter = new HealthAnswerRuleAdapter(rules, application);
			lv_rule.setAdapter(adapter);
		}

	}

	private void initView() {
		lv_rule = (MyMesureListView) findViewById(R.id.health_answer_rule);
		tv_start = (TextView) findViewById(R.id.health_answer_start);
		if (flag == 0) {
			tv_start.setVisibility(View.GONE);
		}
		tv_start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getQuestion();
			}
		});
	}

	private void getRule() {
		Intent intent = new Intent(HealthAnswerRuleActivity.this,
				LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The Task's first argument repeats request code 250, which onActivityResult switches on;
		// no parameters are sent for this call.
		Task task = new Task(250, params, 1, "Score/getChallengeRule",
				HealthAnswerRule.class, "getRule");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 250);
	}

	private void getQuestion() {
		Intent intent = new Intent(HealthAnswerRuleActivity.this,
				LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", bean.getId());
		params.put("is_need_ques", 1);
		Task task = new Task(251, params, 2, "Score/getQuestionDetail",
				HealthQuestion.class, "getQuestion");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 251);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 250:
			if (resultCode == 1) {
				// The server returns one string, and each line becomes one rule row, so "a\nb"
				// gives two rows; the array is then cached so later visits skip the request.
				rules = data.getStringExtra("result").split("\n");
				mCache.put("10", rules, 604800);
				adapter = new HealthAnswerRuleAdapter(rules, application);
				lv_rule.setAdapter(adapter);
			} else if (resultCode == -1) {
				// Result -1 carries an AppException under "error"; any other result code, such as
				// a cancelled loading screen, is ignored.
				AppException exception = (AppException) data
						.getSerializableExtra("error");
				exception.makeToast(HealthAnswerRuleActivity.this);
			}
			break;
		case 251:
			if (resultCode == 1) {
				question =  (HealthQuestion) data.getSerializableExtra("result");
				Intent intent = new Intent(HealthAnswerRuleActivity.this,HealthAnswerActivity.class);
				intent.putExtra("question", question);
				startActivity(intent);
				// Result 1 tells the caller a question was fetched, and finishing removes this
				// screen so going back from the answer screen does not land here.
				setResult(1);
				finish();
			}else if (resultCode == -1) {
				AppException exception = (AppException) data.getSerializableExtra("error");
				exception.makeToast(HealthAnswerRuleActivity.this);
			}
			break;
		}

	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}

}
