/*
 * Shows Help rows fetched from the Doctor/getMyEvalueHelp endpoint in a pull-to-refresh list that
 * pages 20 rows at a time. onCreate wires the list, footer and listeners, then
 * initFrameListViewData builds the shared handler and requests page 1. Every load, whether
 * initial, pulled or scrolled, runs loadData on a worker thread that posts one Message to that
 * handler, and onChange appends delivered rows to list. The list view's tag holds the paging state
 * the scroll listener checks before asking for another page.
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
import com.solnetra.gooddoctor.adapter.LookHelpAdapter;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.Help;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyHelpHistory extends BaseActivity{

	TextView systv;

	private PullToRefreshListView mListView;
	private BaseAdapter listAdapter;
	private View lvFooter;
	private TextView lvFootMore;
	private ProgressBar lvFootProgress;
	private Handler lvHandler;

	/**
	 * Backing data for the adapter and the source for clicks and page numbers; it is cleared for
	 * page 1 and appended to by onChange.
	 */
	private List<Base> list = new ArrayList<Base>();

	String symtom_id = "";
	String area_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.myrecommendhistory);
		systv = (TextView) findViewById(R.id.systv);
		systv.setText("寻医帮助历史");

		initListView();

		// 异步请求数据显示
		initFrameListViewData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initListView() {
		listAdapter = new LookHelpAdapter(application, list);
		lvFooter = this.getLayoutInflater().inflate(R.layout.listview_footer,
				null);
		lvFootMore = (TextView) lvFooter.findViewById(R.id.listview_foot_more);
		lvFootProgress = (ProgressBar) lvFooter.findViewById(R.id.listview_foot_progress);

		mListView = (PullToRefreshListView) findViewById(R.id.doctor_listvie);
		// The footer is added before setAdapter, and the scroll listener uses its position to
		// detect that the user reached the bottom.
		mListView.addFooterView(lvFooter);
		mListView.setAdapter(listAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is not a data row and the footer is not one either, so both are
				// ignored rather than mapped into list.
				if (position == 0 || view == lvFooter)
					return;

				Intent intent = new Intent(MyHelpHistory.this,
						SeekDetailyActivity.class);
				// Data rows are shifted by one against list indexes, so tapping position 3 opens
				// list.get(2).
				Help help = (Help) list.get(position - 1);
				intent.putExtra("help_id", help.getHelp_id());
				intent.putExtra("user_img", help.getUser_img());
				System.out.println("进入寻求id" + help.getHelp_id());
				startActivity(intent);
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mListView.onScrollStateChanged(view, scrollState);

				// With no rows there is nothing to page past, so no load is triggered.
				if (list.isEmpty()) {
					Log.d("shan", "list == " + list.size());
					return;
				}

				boolean scrollEnd = false;
				try {
					// getPositionForView can throw when the footer is not attached to the view,
					// and in that case scrollEnd stays false.
					if (view.getPositionForView(lvFooter) == view
							.getLastVisiblePosition()) {
						scrollEnd = true;
						Log.d("shan", "scroll end == true");
					}
				} catch (Exception e) {
					Log.d("shan", "scroll end == false");
				}

				int lvDataState = StringUtils.toInt(mListView.getTag());
				Log.d("shan", "lvDataState////////////////" + lvDataState);
				// 1: more data available, 2: loading
				if (scrollEnd && lvDataState == 1) {
					// Setting the tag to 2 before the request makes later scroll events skip this
					// branch until the tag is 1 again, which stops duplicate page requests.
					mListView.setTag(2);
					lvFootMore.setText(R.string.load_ing);
					lvFootProgress.setVisibility(View.VISIBLE);
					// 当前pageIndex
					int pageIndex = list.size()
							/ 20 + 1;
					// The page number follows from the rows already held, for example 40 rows
					// gives 40 / 20 + 1 = 3, and 45 rows also gives 3 through integer division.
					loadData(pageIndex, lvHandler, 3);
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mListView
						.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});

		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// A pull reloads from page 1 with action 2, which also makes loadData
						// clear list.
						loadData(1,
										lvHandler, 2);
					}
				});
	}

	private void initFrameListViewData() {
		// lvHandler is assigned only here, after initListView has registered listeners that read
		// the field when they fire; 20 matches the page_size sent in loadData.
		lvHandler = getLvHandler(mListView, listAdapter, lvFootMore,
				lvFootProgress, 20);
		loadData(1, lvHandler, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void init() {

	}

	/**
	 * 加载数据
	 * 
	 * @param pageIndex 当前页码
	 * @param handler 接收结果的Handler
	 * @param action 请求模式（1 初始化，2 刷新，3 滚动加载）
	 * */
	private void loadData(final int pageIndex, final Handler handler, final int action){
		new Thread() {
			public void run() {
				
				Message msg = new Message();
				boolean isRefresh = false;
				if (action == 2 || action == 3){
					isRefresh = true;
				}
				try {
					HashMap<String, Object> params = ApiClient.getShareParams(application);
					params.put("page_number", pageIndex);
					params.put("page_size", 20);
					params.put("type", 1);
					List<Base> listtemp = ApiClient.getDataList(application, params, "Doctor/getMyEvalueHelp", Help.class, "parseHelpsinal");
					// On success, what carries the number of rows returned, so 0 means an empty
					// page.
					msg.what = listtemp.size();
					msg.obj = listtemp;
				} catch (Exception e) {
					e.printStackTrace();
					// On failure, what is -1 and obj carries the exception instead of a list.
					msg.what = -1;
					msg.obj = e;
				}
				msg.arg1 = action;// 告知handler当前请求的模式
				msg.arg2 = 1;
				
				// Page 1 replaces the current rows, so the old ones are cleared before the message
				// is sent.
				if (pageIndex == 1){
					clearOnUiThread(list, listAdapter);
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public void refresh(Object... param) {
	}

	/**请求成功后的数据*/
	@Override
	public void onChange(List<Base> data) {
		super.onChange(data);
		// Rows are appended, so each page lands after the ones already shown.
		list.addAll(data);
	}
}
