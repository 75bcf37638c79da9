/*
 * Lists circles that match a disease or an illness, 20 per page, and opens a circle's board page
 * when a row is tapped. onCreate reads the launching intent (a BodyPart under "disease", plus
 * Flag_tv and Flag_id), sets the title, wires the list and then loads page 1. Each load runs on a
 * background thread against circle/searchByDisease and hands a Message to the handler from
 * getLvHandler. Rows accumulate in lvMyCiclesData through onChange. Scrolling the footer into view
 * fetches the next page while the list's tag reads MORE, and pull-to-refresh reloads page 1.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.CicleAdapter;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.BodyPart;
import com.solnetra.gooddoctor.model.Circle;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.util.UIHelper;
import com.solnetra.gooddoctor.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索结果界面
 */
public class SearchResultActivity extends BaseActivity {
	private static final String TAG = "SearchResultActivity";

	// circle
	private PullToRefreshListView mCicleListView;
	private View lvCicle_footer;
	private TextView lvCicle_foot_more;
	private ProgressBar lvNews_foot_progress;
	private int lvCiclesSumData;

	private Handler lvCicleHandler; // 平台listview handler
	private ArrayList<Base> lvMyCiclesData = new ArrayList<Base>();
	private CicleAdapter cAdapter;

	// 搜索结果 controls
	private TextView disease_type_title_tv;// 搜索标题
	private Intent intent;
	private BodyPart part;
	/**
	 * Only null versus non-null matters: a non-null value makes the search use flag_id as an
	 * illness id instead of the BodyPart's disease id.
	 */
	private String Flag_tv = null;// 判断以何种方式搜素结果
	/**
	 * Defaults to 0 when the intent has no Flag_id.
	 */
	private int flag_id;// 疾病或者症状对应的id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		intent = getIntent();
		initView();
		initCircleListView();
		initFrameListViewData();
	}

	private void initView() {
		// 初始化搜索结果的界面
		disease_type_title_tv = (TextView) findViewById(R.id.disease_type_title_tv);
		part = (BodyPart) intent.getSerializableExtra("disease");
		// A missing "disease" extra leaves the title empty instead of failing.
		disease_type_title_tv.setText(part != null ? part.name : "");
		mCicleListView = (PullToRefreshListView) findViewById(R.id.search_result_pListView);
		Flag_tv = getIntent().getStringExtra("Flag_tv");
		flag_id = getIntent().getIntExtra("Flag_id", 0);
	}

	@Override
	public void onChange(List<Base> data) {
		super.onChange(data);
		// Rows are appended rather than replaced, so scroll pages stack up; a page-1 load empties
		// the list first in loadCircleData.
		lvMyCiclesData.addAll(data);
	}

	@Override
	public void refresh(Object... param) {
	}

	// 初始化listview
	private void initCircleListView() {
		// 点击更多显示的圈子数据
		cAdapter = new CicleAdapter(this, lvMyCiclesData);
		lvCicle_footer = getLayoutInflater().inflate(R.layout.listview_footer,
				null);
		lvCicle_foot_more = (TextView) lvCicle_footer
				.findViewById(R.id.listview_foot_more);
		lvNews_foot_progress = (ProgressBar) lvCicle_footer
				.findViewById(R.id.listview_foot_progress);
		mCicleListView.addFooterView(lvCicle_footer);
		mCicleListView.setAdapter(cAdapter);
		mCicleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is not a data row and the footer holds no circle, so taps on either
				// are ignored.
				if (position == 0 || view == lvCicle_footer)
					return;
				Intent it = new Intent(SearchResultActivity.this,
						PageBbsActivity.class);
				Bundle mBundle = new Bundle();
				// position - 1 maps the list position to the data index, so position 1 is the
				// first circle.
				Circle cicle = (Circle) lvMyCiclesData.get(position - 1);
				mBundle.putLong("circle_id", cicle.get_id());
				mBundle.putString("circle_name", cicle.getCicleName());
				// The circle is passed three ways: its id, its name and the whole serialized
				// object.
				mBundle.putSerializable("circle", cicle);
				it.putExtras(mBundle);
				startActivity(it);
				Log.d("SearchResultActivity", "mcicle list view on item click !!!");
			}
		});
		mCicleListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 使用visibleItemCount > 0来判断是否滚到底部的，但是如果listview中只有一条记录的话，
				// 这里判断会有问题。使用view.getPositionForView(lvCicle_footer) ==
				// view.getLastVisiblePosition()来判断。
				mCicleListView.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The list gets the event first so it keeps its own scroll state, even when there
				// is no data to page.
				mCicleListView.onScrollStateChanged(view, scrollState);
				if (lvMyCiclesData.isEmpty())
					return;

				// 是否滚动到底部
				boolean loading = false;
				try {
					// The bottom counts as reached when the footer is the last visible item; if
					// getPositionForView throws, loading stays false and nothing is fetched.
					if (view.getPositionForView(lvCicle_footer) == view
							.getLastVisiblePosition())
						// 判断是否滚到底部(得到最后一个item的位置和可见的最后一个item的位置进行比较是否相等)
						loading = true;
				} catch (Exception e) {
				}
				// 数据处理
				int lvDataState = StringUtils.toInt(mCicleListView.getTag());
				// Only the MORE state starts a fetch. Switching the tag to LOADING at once keeps
				// further scroll events from requesting the same page again.
				if (loading && lvDataState == UIHelper.LISTVIEW_DATA_MORE) {
					// 是否变成进度条的判别量
					mCicleListView.setTag(UIHelper.LISTVIEW_DATA_LOADING);
					lvCicle_foot_more.setText(R.string.load_ing);
					lvNews_foot_progress.setVisibility(View.VISIBLE);
					// 下一页
					int pageIndex = lvMyCiclesData.size() / 20 + 1;
					loadCircleData(pageIndex, lvCicleHandler,
							UIHelper.LISTVIEW_ACTION_SCROLL);
				}
			}
		});
		mCicleListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						loadCircleData(1, lvCicleHandler,
								UIHelper.LISTVIEW_ACTION_REFRESH);
					}
				});
	}

	@Override
	public void init() {
	}

	private void loadCircleData(final int pageIndex, final Handler handler,
			final int action) {
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				if (action == UIHelper.LISTVIEW_ACTION_INIT
						|| action == UIHelper.LISTVIEW_ACTION_REFRESH) {
				} else if (action == UIHelper.LISTVIEW_ACTION_SCROLL) {
				}
				try {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("page_number", pageIndex);
					params.put("page_size", 20);
					// With Flag_tv set, the query sends flag_id as ill_id and 0 as disease_id.
					// Otherwise it uses the BodyPart's id, so part must be non-null here; if it is
					// null, the exception lands in the catch and the handler gets what = -1.
					if (Flag_tv != null) {
						params.put("ill_id", flag_id);
						params.put("disease_id", 0);
					} else {
						params.put("disease_id", part.id);
						params.put("ill_id", 0);
					}

					List<Base> cicles = ApiClient.getDataList(application,
							params, "circle/searchByDisease", Circle.class,
							"parseCicleList");
					// On success what holds the row count and obj the list; on failure what is -1
					// and obj the exception.
					msg.what = cicles.size();// 查询的总数
					msg.obj = cicles;// 数据集
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				msg.arg1 = action;// 告知handler当前action
				msg.arg2 = 1;
				// Only page 1 clears the rows, so the first load and a refresh start from an empty
				// list while scroll pages add to it.
				if (pageIndex == 1)
					clearOnUiThread(lvMyCiclesData, cAdapter);
				handler.sendMessage(msg);
			}
		}.start();
	}

	private void initFrameListViewData() {
		// 初始化线程处理器
		lvCicleHandler = getLvHandler(mCicleListView, cAdapter,
				lvCicle_foot_more, lvNews_foot_progress, 20);
		// 初始化加载
		loadCircleData(1, lvCicleHandler, UIHelper.LISTVIEW_ACTION_INIT);
	}

}
