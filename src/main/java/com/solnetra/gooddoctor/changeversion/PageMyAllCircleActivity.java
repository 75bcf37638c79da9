/*
 * Shows the user's joined circles in a pull-to-refresh list that loads more pages as the footer
 * scrolls into view. onCreate builds the views, wires the list listeners, creates the list handler
 * through getLvHandler and then fetches page 1. Each fetch runs on a background thread and posts a
 * Message to that handler: what holds the row count, or -1 on error, and arg1 marks the initial
 * load (1), a pull refresh (2) or a load-more (3). The list view's tag holds the paging state.
 * Received rows reach lvMyCiclesData through onChange.
 */
package com.solnetra.gooddoctor.changeversion;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.CicleAdapter;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.Circle;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.ui.PageBbsActivity;
import com.solnetra.gooddoctor.ui.PageCicleActivity;
import com.solnetra.gooddoctor.ui.ProvinceListActivity;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的圈子列表页面
 */
public class PageMyAllCircleActivity extends BaseActivity implements
		View.OnClickListener {
	private static String TAG = "PageCicleActivity";
	private ImageView logo_test, head_image;
	private TextView city_select_tv, mycircle_info_tv;
	// 下拉上拉listview
	private PullToRefreshListView mCicleListView;
	// 管理circle listview
	private Handler lvCicleHandler;
	private View lvCicle_footer;
	private TextView lvCicle_foot_more;
	private ProgressBar lvNews_foot_progress;
	// 存放返回的circle数据
	private List<Base> list;
	/**
	 * Backing list shared with cAdapter; item clicks index into it, and the next page number is
	 * derived from its size.
	 */
	private ArrayList<Base> lvMyCiclesData = new ArrayList<Base>();
	private CicleAdapter cAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myjoin_circle);
		initView();
		initCircleListView();
		initFrameListViewData();
	}

	private void initView() {
		TextView sysview = (TextView) findViewById(R.id.systv);
		sysview.setText("我的圈子");
		mycircle_info_tv = (TextView) findViewById(R.id.mycircle_info_tv);
		head_image = (ImageView) findViewById(R.id.head_imageView);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initCircleListView() {
		cAdapter = new CicleAdapter(this, lvMyCiclesData);

		lvCicle_footer = getLayoutInflater().inflate(R.layout.listview_footer,
				null);
		lvCicle_foot_more = (TextView) lvCicle_footer
				.findViewById(R.id.listview_foot_more);
		lvNews_foot_progress = (ProgressBar) lvCicle_footer
				.findViewById(R.id.listview_foot_progress);

		mCicleListView = (PullToRefreshListView) findViewById(R.id.cicle_listview);

		mCicleListView.addFooterView(lvCicle_footer);
		mCicleListView.setAdapter(cAdapter);

		mCicleListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// 第0项是下拉刷新头部
						if (position == 0 || view == lvCicle_footer)
							return;

						Intent it = new Intent(PageMyAllCircleActivity.this,
								PageBbsActivity.class);
						Bundle mBundle = new Bundle();
						// Subtract one because the refresh header takes position 0, so tapping
						// position 3 opens the circle at index 2.
						Circle _ciecle = (Circle) lvMyCiclesData
								.get(position - 1);
						mBundle.putSerializable("circle", _ciecle);
						it.putExtras(mBundle);
						startActivity(it);

					}
				});
		mCicleListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				mCicleListView.onScrollStateChanged(view, scrollState);

				// With no rows, the footer check is skipped, so an empty list never starts a
				// load-more.
				if (lvMyCiclesData.isEmpty())
					return;

				boolean scrollEnd = false;
				// Any exception while locating the footer counts as not having reached the end.
				try {
					if (view.getPositionForView(lvCicle_footer) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}

				// 1：可加载更多，2：加载中
				int lvDataState = StringUtils.toInt(mCicleListView.getTag());
				// Loads only when the footer is the last visible row and the tag says more can
				// load; setting the tag to 2 first keeps later scroll events from starting a
				// second load.
				if (scrollEnd && lvDataState == 1) {
					mCicleListView
							.setTag(2);
					lvCicle_foot_more.setText(R.string.load_ing);
					lvNews_foot_progress.setVisibility(View.VISIBLE);
					// 当前pageIndex
					int pageIndex = lvMyCiclesData.size() / 20 + 1;
					loadCircleData(pageIndex, lvCicleHandler, 3);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mCicleListView.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}
		});
		mCicleListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// A pull refresh asks for page 1 with action 2; page 1 makes
						// loadCircleData clear the current rows first.
						loadCircleData(1, lvCicleHandler,
								2);
					}
				});

	}

	/**
	 * 在后台线程加载我的圈子数据，结果发送给handler
	 */
	private void loadCircleData(final int pageIndex, final Handler handler,
			final int action) {
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				if (action == 2) {

				} else if (action == 3) {

				}

				try {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("page_number", pageIndex);
					// The page size of 20 matches the divisor used for the next page index and the
					// 20 passed to getLvHandler.
					params.put("page_size", 20);

					list = ApiClient.getDataList(application, params,
							"circle/get_my_circle_more",
							Circle.class, "parseMCicleAllList");
					// On success the row count goes in what and the list in obj; the catch block
					// instead sends -1 with the exception.
					msg.what = list.size();
					msg.obj = list;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				// Clearing happens before the message is sent, so rows from a first load or
				// refresh replace the old ones instead of adding to them.
				if (pageIndex == 1) {
					clearOnUiThread(lvMyCiclesData, cAdapter);// 先清除原有数据
				}

				// The handler reads arg1 to tell a first load, a refresh and a load-more apart.
				msg.arg1 = action;// listview刷新动作标识
				msg.arg2 = 1;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 初始化圈子列表
	 */
	private void initFrameListViewData() {
		// 初始化圈子Handler
		lvCicleHandler = this.getLvHandler(mCicleListView, cAdapter,
				lvCicle_foot_more, lvNews_foot_progress, 20);
		// 加载圈子列表数据
		loadCircleData(1, lvCicleHandler, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_head_addcicle_button:
			Intent intent = new Intent(this, PageCicleActivity.class);
			startActivity(intent);
			break;
		case R.id.city_select_tv:
			Intent it = new Intent(this, ProvinceListActivity.class);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {
		try {
			// param[0] picks the action: 0 shows the province given in param[1] in a toast, and 1
			// opens the province list; a bad cast or missing argument is caught and printed.
			switch ((Integer) param[0]) {
			case 0:
				Toast.makeText(PageMyAllCircleActivity.this,
						"当前省份：" + param[1], Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:
				Intent intent = new Intent(this, ProvinceListActivity.class);
				startActivity(intent);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onChange(final List<Base> data) {
		super.onChange(data);
		// Appends delivered rows to the adapter's backing list; earlier rows stay unless a page-1
		// load cleared them.
		lvMyCiclesData.addAll(data);

	}

}
