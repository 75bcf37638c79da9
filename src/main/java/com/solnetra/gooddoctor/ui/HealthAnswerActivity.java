/*
 * Runs a timed quiz of up to 10 random questions taken from the HealthQuestion extra, each with
 * four options and an 11-second countdown. A question is scored when the next button is pressed or
 * when the countdown ends, because the timer clicks the button itself. The fields id, choose_id,
 * counted_id and right_num carry the quiz state between initData and onClick. After the last
 * question, 8 or more correct answers send a challenge-success Task through LoadingActivity before
 * the finish screen opens; fewer go straight to HealthAnswerFinishActivity.
 */
package com.solnetra.gooddoctor.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.HealthAnswerRule;
import com.solnetra.gooddoctor.model.HealthQuestion;
import com.solnetra.gooddoctor.model.HealthQuestionBean;
import com.solnetra.gooddoctor.util.DialogHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

public class HealthAnswerActivity extends BaseActivity implements
		View.OnClickListener {

	private DialogHelper helper;
	private ImageButton ib_back;
	private TextView tv_num;
	private TextView tv_timer;
	private TextView tv_id;
	private TextView tv_title;
	private RadioGroup group;
	private RadioButton rb_a;
	private RadioButton rb_b;
	private RadioButton rb_c;
	private RadioButton rb_d;
	private TextView tv_next;

	private List<HealthQuestionBean> list_question;
	private List<HealthQuestionBean> list_toanswer = new ArrayList<HealthQuestionBean>();
	/**
	 * One-based position of the current question in list_toanswer; initData subtracts 1 to index
	 * the list.
	 */
	private int id = 1;
	private int right_num = 0;
	/**
	 * Id of the question already scored. On the last question id does not advance, so pressing
	 * next again does not add to right_num twice.
	 */
	private int counted_id = 0;
	/**
	 * Value 4 means no option is picked; the radio buttons get ids 0 to 3 in initView, so it never
	 * equals an option index.
	 */
	private int choose_id = 4;
	private HealthQuestion question;
	private HealthQuestionBean bean;
	//每题11秒的计时
	private MyCount myCount;
	
	/**
	 * Used with the UTC zone set in onCreate, so a millisecond count formats as a plain
	 * minutes:seconds span, for example 5000 ms as "0:05".
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("m:ss");
	private int width;

	/**
	 * Updates the timer text on each tick. When time runs out it scores the question with whatever
	 * choice is current, which is 4 if nothing was picked.
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tv_timer.setText("倒计时    "+sdf.format(0));
			//倒计时时间结束，模拟一次点击下一题的操作
			tv_next.performClick();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tv_timer.setText("倒计时    "+sdf.format(millisUntilFinished));
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_answer);
		
		WindowManager wm = getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		helper = new DialogHelper(this, application, width);

		question = (HealthQuestion) getIntent().getSerializableExtra("question");
		list_question = question.getInfo();
		//随机出10个问题
		getRandom(list_question, 10);
		
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		// 11000 ms per question with a tick each 1000 ms; the same timer is restarted for each
		// question.
		myCount = new MyCount(11000, 1000);
		
		initView();
		initData(id);
	}

	private void initView() {
		ib_back = (ImageButton) findViewById(R.id.health_answer_back);
		tv_num = (TextView) findViewById(R.id.health_answer_num);
		tv_timer = (TextView) findViewById(R.id.health_answer_timer);
		tv_id = (TextView) findViewById(R.id.health_answer_id);
		tv_title = (TextView) findViewById(R.id.health_answer_title);
		group = (RadioGroup) findViewById(R.id.health_answer_group);
		rb_a = (RadioButton) findViewById(R.id.health_answer_a);
		rb_b = (RadioButton) findViewById(R.id.health_answer_b);
		rb_c = (RadioButton) findViewById(R.id.health_answer_c);
		rb_d = (RadioButton) findViewById(R.id.health_answer_d);
		tv_next = (TextView) findViewById(R.id.health_answer_next);

		tv_next.setOnClickListener(this);
		ib_back.setOnClickListener(this);
		
		// Giving the options ids 0 to 3 makes checkedId in the listener the option index that
		// onClick compares with the right answer.
		rb_a.setId(0);
		rb_b.setId(1);
		rb_c.setId(2);
		rb_d.setId(3);
		
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Log.v("id", checkedId+"");
				choose_id = checkedId;
			}
		});
	}

	/**
	 * Draws without replacement: each pick copies a random element and removes it from the source
	 * list, so no question repeats. Example: 15 source questions and num 10 gives 10 picks and
	 * leaves 5 in the source list.
	 */
	public void getRandom(List<HealthQuestionBean> list, int num) {
		List<HealthQuestionBean> list_all = list;
		list_toanswer.clear();
		Random random = new Random();
		if (list_all.size() >= num) {
			for (int i = 0; i < num; i++) {
				int target = random.nextInt(list_all.size());
				list_toanswer.add(list_all.get(target));
				list_all.remove(target);
			}
		} else {
			// The size is captured first because each removal shrinks list_all; this branch takes
			// every question, in random order.
			int size = list_all.size();
			for (int i = 0; i < size; i++) {
				int target = random.nextInt(list_all.size());
				list_toanswer.add(list_all.get(target));
				list_all.remove(target);
			}
		}
	}

	/**
	 * Shows question number position (one-based) and restarts the countdown. The bean is expected
	 * to have at least four answers.
	 */
	private void initData(int position) {
		bean = list_toanswer.get(position - 1);
		List<String> list = bean.getAnswer_list();
		
		// Resets the choice so an answer from the previous question is not scored on this one.
		choose_id = 4;
		tv_num.setText("题目" + position + "/" + list_toanswer.size());
		tv_id.setText(position + "、");
		tv_title.setText(bean.getTitle());
		group.clearCheck();
		rb_a.setText(list.get(0));
		rb_b.setText(list.get(1));
		rb_c.setText(list.get(2));
		rb_d.setText(list.get(3));
		// On the last question the next button is relabelled as the finish action.
		if (position == list_toanswer.size()) {
			tv_next.setText("完成");
		}
		
		myCount.start();
	}

	private void getSure() {
		Intent intent = new Intent(HealthAnswerActivity.this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("challenge_id", question.getChallenge_id());
		// Task id 252 matches the request code that onActivityResult checks.
		Task task = new Task(252, params, 1, "Score/challengeSucc", HealthAnswerRule.class, "getSure");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 252);
	}

	@Override
	public void init() {
		
	}

	@Override
	public void refresh(Object... param) {
		// param[0] must be a String; only "back" acts, closing the quiz.
		String flag = (String) param[0];
		if(flag.equals("back")) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.health_answer_back:
			helper.showTextTips("提    示", "现在退出将视为健康问答挑战失败，是否继续退出？", "HealthAnswerActivity", "back", "确定", "取消");
			break;

		case R.id.health_answer_next:
			// Stops the countdown so it cannot click next again while this press is handled;
			// initData starts it afresh.
			myCount.cancel();
			
			if (counted_id != id && bean.getR_answer() == choose_id) {
				right_num++;
			}
			counted_id = id;
			
			if (id == list_toanswer.size()) {
				// Pass mark is 8 correct, for example 8 of 10. It stays 8 even when fewer than 10
				// questions were drawn.
				if (right_num >= 8) {
					getSure();
				} else {
					Intent intent = new Intent(HealthAnswerActivity.this, HealthAnswerFinishActivity.class);
					intent.putExtra("right_num", right_num);
					intent.putExtra("pic_id", question.getPic_id());
					startActivity(intent);
					finish();
				}
			} else {
				id++;
				initData(id);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case 252:
			// LoadingActivity's result code 1 is handled as success; -1 carries an AppException
			// under "error".
			if(resultCode==1) {
				Intent intent = new Intent(HealthAnswerActivity.this, HealthAnswerFinishActivity.class);
				intent.putExtra("right_num", right_num);
				// challenge_id is sent only on this path; the finish screen reads it only when
				// right_num is at least 8.
				intent.putExtra("challenge_id", question.getChallenge_id());
				intent.putExtra("pic_id", question.getPic_id());
				startActivity(intent);
				finish();
			} else if(resultCode==-1){
				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(HealthAnswerActivity.this);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Cancelling here and in onDestroy keeps a pending onFinish from clicking next after the
	 * screen has closed.
	 */
	@Override
	public void finish() {
		super.finish();
		myCount.cancel();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		myCount.cancel();
	}
}
