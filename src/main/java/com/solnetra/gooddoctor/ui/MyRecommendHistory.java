/*
 * Shows the user's recommendation history as a paged, pull-to-refresh list, and opens a detail
 * screen for the tapped entry. onCreate builds the list and its footer, creates lvHandler, then
 * asks for page 1. Pulling down asks for page 1 again, and scrolling to the footer asks for the
 * next page. loadData runs each request on a worker thread, fetching 20 rows per page, and posts
 * the result to lvHandler tagged with an action code. onChange appends delivered rows to list,
 * which the adapter displays.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.DoctorHelpAdapter;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.MessageManager;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.Doctor;
import com.solnetra.gooddoctor.model.DoctorHelp;
import com.solnetra.gooddoctor.model.Help;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 我的：推荐(推荐历史)
public class MyRecommendHistory extends BaseActivity {
	private PullToRefreshListView mListView;
	private Handler lvHandler;
	private BaseAdapter listAdapter;
	private View lvFooter;
	private TextView lvFootMore;
	private ProgressBar lvFootProgress;
	TextView systv;
	/**
	 * Backing list shared with DoctorHelpAdapter; its entries are cast to DoctorHelp, Doctor or
	 * Help on tap, and its size decides the next page number.
	 */
	private List<Base> list = new ArrayList<Base>();
	String symtom_id = "", area_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myrecommendhistory);
		systv = (TextView) findViewById(R.id.systv);
		systv.setText(getResources().getString(R.string.my_recommend_history));
		// initListView must run first, because getLvHandler below takes mListView, the adapter and
		// the footer views that it creates.
		initListView();
		initFrameListViewData();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
	}

	private void initListView() {
		listAdapter = new DoctorHelpAdapter(application, this, list, 1);
		lvFooter = this.getLayoutInflater().inflate(
				R.layout.listview_footer, null);
		lvFootMore = (TextView) lvFooter.findViewById(R.id.listview_foot_more);
		lvFootProgress = (ProgressBar) lvFooter
				.findViewById(R.id.listview_foot_progress);
		// 发现listview
		mListView = (PullToRefreshListView) findViewById(R.id.doctor_listvie);
		// 添加底部栏
		mListView.addFooterView(lvFooter);
		mListView.setAdapter(listAdapter);
		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 点击头部、底部栏无效
						if (position == 0 || view == lvFooter)
							return;
						DoctorHelp dh = (DoctorHelp) list.get(position - 1);
						int type = dh.getType();
						// Types 1 and 2 are read as Doctor and open RecommendDetailActivity; any
						// other type is read as Help and opens SeekDetailyActivity.
						if (type == 1 || type == 2) {
							Intent it = new Intent(MyRecommendHistory.this,
									RecommendDetailActivity.class);
							Doctor doctor = ((Doctor) dh);
							it.putExtra("evalue_id", doctor.getEvalue_id());
							it.putExtra("ill_id", doctor.getIll_id());
							it.putExtra("doctor_sex", doctor.getDoctor_sex());
							it.putExtra("type", type);
							startActivity(it);
						} else {
							Intent intent = new Intent(MyRecommendHistory.this,
									SeekDetailyActivity.class);
							Help help = (Help) dh;
							intent.putExtra("help_id", help.getHelp_id());
							intent.putExtra("user_img", help.getUser_img());
							System.out.println("进入寻求id" + help.getHelp_id());
							startActivity(intent);
						}
					}
				});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Forwards scroll events so the pull-to-refresh list keeps its own header state.
				mListView.onScrollStateChanged(view, scrollState);
				if (list.isEmpty()) {
					Log.d("shan", "list == " + list.size());
					return;
				}
				boolean scrollEnd = false;
				// getPositionForView can throw here; a failure counts as not being at the end.
				try {
					if (view.getPositionForView(lvFooter) == view
							.getLastVisiblePosition()) {
						scrollEnd = true;
						Log.d("shan", "scroll end == true");
					}
				} catch (Exception e) {
					Log.d("shan", "scroll end == false");
					scrollEnd = false;
				}

				// The list's tag holds the load state and only state 1 starts a load; setting it
				// to 2 first keeps later scroll events from sending another request before the
				// result arrives.
				int lvDataState = StringUtils.toInt(mListView.getTag());
				Log.d("shan", "lvDataState////////////////" + lvDataState);
				if (scrollEnd && lvDataState == 1) {
					mListView.setTag(2);
					lvFootMore.setText(R.string.load_ing);
					lvFootProgress.setVisibility(View.VISIBLE);
					// 当前pageIndex
					int pageIndex = list.size() / 20 + 1;
					loadData(pageIndex, lvHandler, 3);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mListView.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		});
		mListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Refresh asks for page 1 with action 2; loadData clears the list for page
						// 1 before posting the result.
						loadData(1, lvHandler, 2);
					}
				});

	}

	private void initFrameListViewData() {
		// 加载推荐历史数据
		lvHandler = this.getLvHandler(mListView, listAdapter, lvFootMore,
				lvFootProgress, 20);
		loadData(1, lvHandler, 1);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	private void loadData(final int pageIndex, final Handler handler,
			final int action) {
		new Thread() {
			public void run() {

				List<Base> listtemp = null;
				Message msg = new Message();
				if (action == 2) {
				} else if (action == 3) {
				}
				// On success, what is the row count and obj the rows; on any exception, what is -1
				// and obj the exception.
				try {
					HashMap<String, Object> params = ApiClient
							.getShareParams(application);
					params.put("page_number", pageIndex);
					params.put("page_size", 20);
					listtemp = ApiClient.getDataList(application, params,
							"Doctor/getMyEvalueDoc", DoctorHelp.class,
							"transList");
					msg.what = listtemp.size();
					msg.obj = listtemp;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				// arg1 carries the action (1 first load, 2 refresh, 3 more), and arg2 is always 1.
				msg.arg1 = action;
				msg.arg2 = 1;
				// Page 1 replaces the list: it is cleared on the UI thread before the message is
				// posted.
				if (pageIndex == 1) {
					clearOnUiThread(list, listAdapter);
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public void onChange(List<Base> data) {
		super.onChange(data);
		// Appends after the base class handles the data; page-1 loads depend on the clear in
		// loadData to avoid duplicate rows.
		list.addAll(data);
		Log.v("我 ：推荐 /曝光/寻找历史 后面是否加红点current_messege后",MessageManager.current_messege+"");
	}

}
