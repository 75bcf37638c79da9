/*
 * Shows a pull-to-refresh, paged list of answer challenges from "Score/getQuestionInfo", 20 rows
 * per page. init builds the list handler and loads page 1. Each load runs on a new thread and
 * posts a Message to that handler, and onChange appends the rows to the list the adapter shows.
 * The adapter calls refresh with "challenge" to open the rule screen for a row, or with
 * "getreward" to start the same reward-confirmation flow as HealthAnswerFinishActivity.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.HealthAnswerAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.HealthAnswerBean;
import com.solnetra.gooddoctor.model.HealthAnswerConfirmBean;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HealthAnswerListActivity extends BaseActivity implements
		View.OnClickListener {

	private PullToRefreshListView listView;
	private HealthAnswerAdapter adapter;
	/**
	 * The adapter displays this list. loadData clears it on page 1 and onChange appends each
	 * fetched page.
	 */
	private List<Base> lvMyCiclesData = new ArrayList<Base>();// 问答挑战数据集合
	private Handler lvCicleHandler;
	private View lvCicle_footer;
	private TextView lvCicle_foot_more;
	private ProgressBar lvNews_foot_progress;
	private ImageButton ib_rule;
	private HealthAnswerConfirmBean bean;
	private String challenge_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_answer_list);
		initView();
	}

	private void initView() {
		ib_rule = (ImageButton) findViewById(R.id.health_answer_rule_btn);
		ib_rule.setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.health_answer_list_lv);

		adapter = new HealthAnswerAdapter(lvMyCiclesData, application, "HealthAnswerListActivity");

		lvCicle_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		lvCicle_foot_more = (TextView) lvCicle_footer.findViewById(R.id.listview_foot_more);
		lvNews_foot_progress = (ProgressBar) lvCicle_footer.findViewById(R.id.listview_foot_progress);

		listView.addFooterView(lvCicle_footer);// 添加底部视图必须在setAdapter前
		listView.setAdapter(adapter);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				listView.onScrollStateChanged(view, scrollState);
				// With no rows loaded, no further page is requested.
				if (lvMyCiclesData.isEmpty()) {
					return;
				}
				// 判断是否滚动到底部
				boolean scrollEnd = false;
				try {
					// The end is reached when the footer is the last visible item; any exception
					// counts as not at the end.
					if (view.getPositionForView(lvCicle_footer) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}

				// Only tag state 1 starts a load. Setting 2 first keeps repeated scroll events
				// from requesting the same page again.
				int lvDataState = StringUtils.toInt(listView.getTag());
				if (scrollEnd && lvDataState == 1) {
					listView.setTag(2);
					lvCicle_foot_more.setText(R.string.load_ing);
					lvNews_foot_progress.setVisibility(View.VISIBLE);
					// 要加载的pageIndex
					int pageIndex = lvMyCiclesData.size() / 20 + 1;
					loadData(pageIndex, lvCicleHandler,
							3);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				listView.onScroll(view, firstVisibleItem, visibleItemCount,totalItemCount);
			}
		});

		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				// Action 2 is a pull refresh of page 1; action 1 is the first load and action 3
				// loads more. The action reaches the handler in msg.arg1.
				loadData(1, lvCicleHandler, 2);
			}
		});
	}

	private void initFrameListViewData() {
		// The page size of 20 given to the handler matches the page_size sent with each request.
		lvCicleHandler = this.getLvHandler(listView, adapter,
				lvCicle_foot_more, lvNews_foot_progress, 20);
		loadData(1, lvCicleHandler, 1);
	}

	protected void loadData(final int pageIndex, final Handler handler,
			final int action) {
		new Thread() {
			public void run() {
				Message msg = new Message();
				if (action == 2 ||
						action == 3) {
				}
				List<Base> list = new ArrayList<Base>();
				try {
					HashMap<String, Object> params = ApiClient
							.getShareParams(application);
					params.put("page_no", pageIndex);
					params.put("page_size", 20);
					list = ApiClient.getDataList(application, params, "Score/getQuestionInfo", HealthAnswerBean.class, "transList");

					// msg.what is the number of rows fetched; on failure it is -1 and obj holds
					// the exception.
					msg.what=list.size();
					msg.obj = list;
					// Loading page 1 replaces the list rather than appending. The clear is run on
					// the UI thread because the adapter reads this list.
					if (pageIndex == 1) {
						clearOnUiThread(lvMyCiclesData, adapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				msg.arg1 = action;
				msg.arg2 = 1;
				handler.sendMessage(msg);
			}
		}.start();
	}

	private void getConfirm() {
		Intent intent = new Intent(HealthAnswerListActivity.this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("challenge_id", challenge_id);
		Task task = new Task(253, params, 2, "Score/confirmChallengeConvert", HealthAnswerConfirmBean.class, "getConfirm");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 253);
	}

	@Override
	public void init() {
		initFrameListViewData();
	}

	@Override
	public void refresh(Object... param) {
		String flag = (String) param[0];

		if (flag.equals("challenge")) {
			Intent intent = new Intent(HealthAnswerListActivity.this, HealthAnswerRuleActivity.class);
			// param[1] is the row index into lvMyCiclesData. Flag 1 here, against 0 from the rule
			// button, tells the rule screen a specific challenge was chosen.
			intent.putExtra("bean", (HealthAnswerBean) lvMyCiclesData.get((Integer) param[1]));
			intent.putExtra("flag", 1);
			startActivity(intent);
		} else if (flag.equals("getreward")) {
			// The chosen row's challenge id is stored so a retry after the address screen confirms
			// the same challenge.
			challenge_id = ((HealthAnswerBean) lvMyCiclesData.get((Integer) param[1])).getChallenge_id();
			getConfirm();
		}
	}

	@Override
	public void onChange(List<Base> data) {
		lvMyCiclesData.addAll(data);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		// Request 90 is the address screen; result 1 retries the confirmation.
		case 90:
			if(resultCode==1) {
				getConfirm();
			}
			break;
			
		case 253:
			if(resultCode==1) {
				bean = (HealthAnswerConfirmBean) data.getSerializableExtra("result");
				// Unlike the finish screen, this list stays open after the order screen starts.
				if(bean!=null) {
					Intent intent2 = new Intent(HealthAnswerListActivity.this, IntegralConfirmOrderActivity.class);
					intent2.putExtra("confirm", bean);
					intent2.putExtra("source", 1);
					startActivity(intent2);
				} else {
					Intent intent = new Intent(HealthAnswerListActivity.this, LeaseAddAddressActivity.class);
					startActivityForResult(intent, 90);
				}
			} else if(resultCode==-1) {
				// Result -1 from LoadingActivity carries an AppException under "error", which is
				// shown as a toast.
				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(HealthAnswerListActivity.this);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Flag 0 opens the rule screen without a chosen challenge.
		case R.id.health_answer_rule_btn:
			Intent intent = new Intent(HealthAnswerListActivity.this,HealthAnswerRuleActivity.class);
			intent.putExtra("flag", 0);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
