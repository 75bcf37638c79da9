/*
 * Shows the points home screen. A background load of Score/scoreIndex fills in the score, the
 * count of successful exchanges, a list of challenges and a grid of exchangeable articles. Actions
 * on those rows come back through refresh with a flag and a position; refresh stores the chosen
 * challenge_id or article id and hands a Task to LoadingActivity. onActivityResult then routes
 * each request code. A confirmation bean opens order confirmation, a null bean sends the user to
 * add an address, and a saved address re-sends the same request from the stored id. Finishing a
 * challenge reloads the index through LoadingActivity instead of the worker thread.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.HealthAnswerAdapter;
import com.solnetra.gooddoctor.adapter.IntegralMainAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.HealthAnswerBean;
import com.solnetra.gooddoctor.model.HealthAnswerConfirmBean;
import com.solnetra.gooddoctor.model.IntegralMainBean;
import com.solnetra.gooddoctor.model.IntegralMainSecondBean;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.solnetra.gooddoctor.view.MyMesureListView;

import java.util.HashMap;
import java.util.List;

public class IntegralMainActivity extends BaseActivity implements
		View.OnClickListener {
	// 积分主页
	private RelativeLayout integral_fourth;
	private TextView my_score_main;
	private LinearLayout integral_second_rel;
	private RelativeLayout integral_third_rel;
	private MyMesureListView health_first_list;
	private MyMesureGridView health_second_grid;
	// 适配器
	private HealthAnswerAdapter firstAdapter;
	private IntegralMainAdapter integral_adapter;
	// 积分主页数据
	private IntegralMainBean integralMain;
	/**
	 * question and article hold the rows behind the list and the grid. refresh indexes into them
	 * by the position it receives, so they are replaced together with the adapters on every load.
	 */
	private List<Base> question;
	private List<Base> article;
	// 兑换确认数据
	private HealthAnswerConfirmBean bean;
	// 提交积分兑换的类别和兑换id
	private String challenge_id;
	/**
	 * Holds the id of the article picked for exchange. Like challenge_id, it stays set while the
	 * address screen is open, so requests 90 and 91 can resend the same request.
	 */
	private int id;
	// 更多的兑换
	private TextView exchange_more;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.integral_main);
		progressBar = (ProgressBar) findViewById(R.id.integral_progress);
		my_score_main = (TextView) findViewById(R.id.my_score_main);
		health_first_list = (MyMesureListView) findViewById(R.id.health_first_list);
		integral_third_rel = (RelativeLayout) findViewById(R.id.integral_third_rel);
		integral_fourth = (RelativeLayout) findViewById(R.id.integral_fourth);
		exchange_more = (TextView) findViewById(R.id.exchange_more);
		integral_second_rel = (LinearLayout) findViewById(R.id.integral_second_rel);
		health_second_grid = (MyMesureGridView) findViewById(R.id.health_second_grid);
		// Only the second and third sections react to taps, and onClick tells them apart by view
		// id.
		integral_second_rel.setOnClickListener(this);
		integral_third_rel.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.integral_second_rel:
			// 查看我的积分
			Intent in_score = new Intent(this, IntegralMyScroeActivity.class);
			// The score comes from integralMain, which is filled either by getData or by the 263
			// result.
			in_score.putExtra("score", integralMain.getScore_count());
			startActivity(in_score);
			break;
		case R.id.integral_third_rel:
			// 查看更多兑换
			Intent in_more = new Intent(this, HealthAnswerListActivity.class);
			startActivity(in_more);
			break;
		}

	}

	// 初始化页面
	@Override
	public void init() {
		// Starts the first load on a worker thread; getIntegralIndex reloads the same endpoint
		// through LoadingActivity instead.
		getData();
	}

	/**
	 * Created on the main thread, so messages are handled there. what == 1 means integralMain
	 * has just been loaded, and what == -1 carries the AppException of a failed load.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 1:
				progressBar.setVisibility(View.GONE);
				integral_second_rel.setVisibility(View.VISIBLE);
				integral_third_rel.setVisibility(View.VISIBLE);
				integral_fourth.setVisibility(View.VISIBLE);
				my_score_main.setText("" + integralMain.getScore_count());
				exchange_more.setText("已有" + integralMain.getConv_count()
						+ "人兑换成功");
				question = integralMain.getQuestion();
				article = integralMain.getArticle();
				// Adapters are rebuilt on each load rather than updated, so the displayed rows
				// always match the current question and article lists that refresh indexes into.
				firstAdapter = new HealthAnswerAdapter(question, application,
						"IntegralMainActivity");
				health_first_list.setAdapter(firstAdapter);

				integral_adapter = new IntegralMainAdapter(article, application);
				health_second_grid.setAdapter(integral_adapter);
				break;
			case -1:
				progressBar.setVisibility(View.GONE);
				((AppException) msg.obj).makeToast(IntegralMainActivity.this);
				break;
			}

		}
	};

	// 获取首页数据
	private void getData() {
		// The bar stays visible until mHandler hides it, on either success or failure.
		progressBar.setVisibility(View.VISIBLE);
		// On AppException a -1 message is sent, so the progress bar is hidden and the error is
		// shown while the sections stay hidden.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 返回积分主页结果
					HashMap<String, Object> params = new HashMap<String, Object>();

					// The bean is written to the shared field before the message is sent, so the
					// handler on the main thread reads the finished result.
					integralMain = (IntegralMainBean) ApiClient
							.requestBeanData(application, params,
									"Score/scoreIndex", IntegralMainBean.class,
									"getData");
					mHandler.sendEmptyMessage(1);
				} catch (AppException e) {
					e.printStackTrace();
					mHandler.obtainMessage(-1, e).sendToTarget();
				}
			}
		}).start();
	}

	// 获取是否需要填写收货地址
	private void getConfirm() {
		// The Task's request code 253 equals the startActivityForResult code, so onActivityResult
		// can route the reply. Result code 1 brings a HealthAnswerConfirmBean in the result extra,
		// and -1 brings an AppException in the error extra.
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("challenge_id", challenge_id);
		Task task = new Task(253, params,
				2, "Score/confirmChallengeConvert",
				HealthAnswerConfirmBean.class, "getConfirm");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 253);
	}

	// 提交兑换商品信息
	private void getExchange() {
		// Works like getConfirm, but sends the stored article id to Score/scoreConvertArticle
		// under code 255. The reply is still read as a HealthAnswerConfirmBean.
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		Task task = new Task(255, params,
				2, "Score/scoreConvertArticle",
				HealthAnswerConfirmBean.class, "getConfirm");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 255);
	}

	// 刷新主页数据
	public void getIntegralIndex() {
		// Uses the same endpoint and empty params as getData, but the bean arrives in
		// onActivityResult under code 263 instead of in mHandler.
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();

		HashMap<String, Object> params = new HashMap<String, Object>();
		Task task = new Task(263, params,
				2, "Score/scoreIndex",
				IntegralMainBean.class, "getData");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 263);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Codes 253, 255 and 263 answer Task requests; 90 and 91 return from the address screen;
		// 92 returns from the challenge rule screen. For example, a getreward tap sends 253, a
		// null bean opens the address page as 90, and result code 1 from there calls getConfirm
		// again with the unchanged challenge_id.
		if (requestCode == 263) {
			if (resultCode == 1) {
				// The progress bar is not touched here because getIntegralIndex never shows it.
				integral_second_rel.setVisibility(View.VISIBLE);
				integral_third_rel.setVisibility(View.VISIBLE);
				integral_fourth.setVisibility(View.VISIBLE);
				integralMain = (IntegralMainBean) data.getSerializableExtra(
						"result");
				my_score_main.setText("" + integralMain.getScore_count());
				exchange_more.setText("已有" + integralMain.getConv_count()
						+ "人兑换成功");
				question = integralMain.getQuestion();
				article = integralMain.getArticle();
				firstAdapter = new HealthAnswerAdapter(question, this,
						"IntegralMainActivity");
				health_first_list.setAdapter(firstAdapter);
				integral_adapter = new IntegralMainAdapter(article, this);
				health_second_grid.setAdapter(integral_adapter);
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(this);
			}

		} else if (requestCode == 253) {
			if (resultCode == 1) {
				bean = (HealthAnswerConfirmBean) data
						.getSerializableExtra("result");
				// source is 1 on this challenge path and 0 on the exchange path below, so
				// IntegralConfirmOrderActivity receives which kind of order it is.
				if (bean != null) {
					// 已经填写了地址，跳转到订单确认页面
					Intent intent = new Intent(this,
							IntegralConfirmOrderActivity.class);
					intent.putExtra("confirm", bean);
					intent.putExtra("source", 1);
					startActivity(intent);
				} else {
					// 没有地址跳转到地址页面
					Intent intent = new Intent(this,
							LeaseAddAddressActivity.class);
					// Code 90, rather than 91, makes the retry after saving an address go back
					// through getConfirm.
					startActivityForResult(intent, 90);
				}
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(this);
			}
		} else if (requestCode == 255) {
			if (resultCode == 1) {
				bean = (HealthAnswerConfirmBean) data
						.getSerializableExtra("result");
				if (bean != null) {
					// 已经填写了地址，跳转到订单确认页面
					Intent intent = new Intent(this,
							IntegralConfirmOrderActivity.class);
					intent.putExtra("confirm", bean);
					intent.putExtra("source", 0);
					startActivity(intent);
				} else {
					// 没有地址跳转到地址页面
					Intent intent = new Intent(this,
							LeaseAddAddressActivity.class);
					// Code 91 makes the retry go back through getExchange with the same article
					// id.
					startActivityForResult(intent, 91);
				}
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(this);
			}
		} else if (requestCode == 90) {
			if (resultCode == 1) {
				// 新增完地址之后再次请求提交挑战
				getConfirm();
			}
		} else if (requestCode == 91) {
			if (resultCode == 1) {
				// 新增完地址之后再次请求提交兑换
				getExchange();
			}
		} else if (requestCode == 92) {
			// Only result code 1 from the rule screen triggers a reload; any other result leaves
			// the page as it is.
			if (resultCode == 1) {
				// 请求积分挑战查看挑战后的结果
				getIntegralIndex();
			}
		}
	};

	// 回调
	@Override
	public void refresh(Object... param) {
		// param[0] is the action flag and param[1] is a boxed Integer position into question or
		// article. An unrecognised flag does nothing.
		String flag = (String) param[0];
		if (flag.equals("challenge")) {
			// 点击挑战
			Intent intent = new Intent(this, HealthAnswerRuleActivity.class);
			intent.putExtra("bean",
					(HealthAnswerBean) question.get(((Integer) param[1]).intValue()));
			intent.putExtra("flag", 1);
			// Requested as 92, so that result code 1 from the rule screen refreshes the index.
			startActivityForResult(intent, 92);
		} else if (flag.equals("getreward")) {
			// 是否需要填写地址
			challenge_id = ((HealthAnswerBean) question.get((Integer) param[1]))
					.getChallenge_id();
			getConfirm();
		} else if (flag.equals("exchange")) {
			// 兑换
			id = ((IntegralMainSecondBean) article.get(((Integer) param[1])
					.intValue())).getId();
			getExchange();
		}
	}
}
