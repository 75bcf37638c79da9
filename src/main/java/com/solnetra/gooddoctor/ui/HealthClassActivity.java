/*
 * Displays a paged list of articles filtered by the "symptom_id" or "ill_id" intent extra, with
 * pull-to-refresh and load-more when the footer scrolls into view. loadData fetches pages of 20 on
 * a background thread and sends the result to the Handler built by getLvHandler, tagged with an
 * action code: 1 for the first load, 2 for pull refresh, 3 for load more. Delivered items reach
 * list through onChange, and tapping a row opens the article detail screen. The list view's tag
 * holds the load state that the scroll listener checks before requesting another page.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.ArticalAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.ArticalBean;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HealthClassActivity extends BaseActivity {
	private ArrayList<Base> list = new ArrayList<Base>();// 数据集合
	private PullToRefreshListView mListView;// 下拉刷新控件
	private ArticalAdapter listAdapter;// 数据适配器
	private View lvFooter;// 下拉获得更多底部按钮
	private TextView lvFootMore;// 下拉获得更多
	private ProgressBar lvFootProgress;// 下拉获得更多进度条
	private Handler lvHandler;// 下拉获得更多数据的Handler
	private TextView city_select_tv;
	private AppContext context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_class);

		context = (AppContext) getApplicationContext();
		initListView();
		initFrameListViewData();
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}

	/**
	 * Must run after initListView, because the Handler is built from the list view, adapter and
	 * footer views that method creates.
	 */
	private void initFrameListViewData() {
		// 初始化更多按钮与进度条，获取Handler数据
		lvHandler = this.getLvHandler(mListView, listAdapter, lvFootMore,
				lvFootProgress, 20);
		// 载入数据
		loadData(1, lvHandler, 1);
	}

	/**
	 * 初始化列表
	 */
	private void initListView() {
		listAdapter = new ArticalAdapter(context, list);

		lvFooter = getLayoutInflater().inflate(R.layout.listview_footer, null);
		lvFootMore = (TextView) lvFooter.findViewById(R.id.listview_foot_more);
		lvFootProgress = (ProgressBar) lvFooter
				.findViewById(R.id.listview_foot_progress);

		mListView = (PullToRefreshListView) findViewById(R.id.health_listview);
		mListView.addFooterView(lvFooter);// 添加底部视图，必须在setAdapter前
		mListView.setAdapter(listAdapter);

		// 点击监听器
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// The pull-to-refresh header occupies position 0, so data item n sits at position n+1;
			// the header and footer are ignored and the rest are read at position - 1.
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击头部、底部栏无效
				if (position == 0 || view == lvFooter)
					return;
				Intent it = new Intent(HealthClassActivity.this,
						GetArticalDetail.class);
				Bundle bundle = new Bundle();
				bundle.putInt("article_id",
						((ArticalBean) list.get(position - 1)).getDiary_id());
				it.putExtras(bundle);
				startActivity(it);
			}
		});

		// 滚动监听器
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mListView.onScrollStateChanged(view, scrollState);

				// 数据为空--不用继续下面代码了
				if (list.isEmpty())
					return;

				// 判断是否滚动到底部
				boolean scrollEnd = false;
				try {
					// The end is reached when the footer is the last visible row; any exception
					// from the lookup counts as not at the end.
					if (view.getPositionForView(lvFooter) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}

				// Only state 1 allows a new page request, and switching the tag to 2 at once keeps
				// further scroll events from starting duplicate loads while this one runs.
				int lvDataState = StringUtils.toInt(mListView.getTag());
				if (scrollEnd && lvDataState == 1) {
					mListView.setTag(2);
					lvFootMore.setText(R.string.load_ing);
					lvFootProgress.setVisibility(View.VISIBLE);
					// The next page is derived from the items held: 40 items gives 40/20+1 = 3,
					// while 35 items gives 2 again through integer division.
					int currentPage = list.size() / 20 + 1;
					loadData(currentPage, lvHandler, 3);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mListView.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		});

		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				loadData(1, lvHandler, 2);
			}
		});
	}

	/**
	 * 获取文章列表
	 */
	private void loadData(final int pageIndex, final Handler handler,
			final int action) {
		new Thread() {
			public void run() {
				Message msg = new Message();
				boolean isRefresh = false;
				if (action == 2 || action == 3)
					isRefresh = true;
				try {
					HashMap<String, Object> params = ApiClient
							.getShareParams(application);
					params.put("page_number", pageIndex);
					params.put("page_size", 20);
					// A nonzero symptom_id takes precedence; otherwise ill_id is sent, even when
					// it is 0.
					int symptom_id = getIntent().getIntExtra("symptom_id", 0);
					int ill_id = getIntent().getIntExtra("ill_id", 0);
					if (symptom_id != 0) {
						params.put("symptom_id", symptom_id);
					} else {
						params.put("ill_id", ill_id);
					}
					List<ArticalBean> listtemp = (List) ApiClient.getDataList(application,params,"article/getlist",ArticalBean.class,"transList");
					// what holds the item count on success and -1 on failure, with the exception
					// as obj, so an empty page (0) stays distinct from an error.
					msg.what = listtemp.size();
					msg.obj = listtemp;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				// For page 1, whether first load or refresh, the old rows are cleared on the UI
				// thread before the message is sent, so the new page replaces the list instead of
				// appending.
				if (pageIndex == 1) {
					clearOnUiThread(list, listAdapter);
				}
				// arg1 carries the action code so the handler can tell a first load, a refresh and
				// a load-more apart.
				msg.arg1 = action;

				if (isRefresh) {
				}
				msg.arg2 = 1;
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onChange(List<Base> data) {
		super.onChange(data);
		list.addAll(data);
	}
}
