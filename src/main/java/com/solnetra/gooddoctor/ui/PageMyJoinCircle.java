/*
 * Lists the circles the signed-in user has joined, twenty per page, in a pull-to-refresh list
 * whose rows open PageBbsActivity with the chosen Circle. onCreate builds the views and list
 * listeners, then creates lvCicleHandler through the base getLvHandler and asks for page 1.
 * loadCircleData fetches a page on a worker thread and hands the result to that handler as a
 * Message, first clearing lvMyCiclesData when the page is 1. The list view's tag gates the
 * load-more fetch when the footer scrolls into view, and onChange appends whatever list it
 * receives to the adapter's backing list.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PageMyJoinCircle extends BaseActivity implements View.OnClickListener {
	private static String TAG = "PageCicleActivity";
	private TextView city_select_tv;
	private View lvCicle_footer;
	private TextView lvCicle_foot_more;
	private ProgressBar lvNews_foot_progress;
	private Handler lvCicleHandler;
	/**
	 * Last page parsed by the worker thread; each fetch overwrites it before it is sent on in the
	 * message.
	 */
	private List<Base> list;

	/**
	 * Backing list shared with cAdapter: page-1 loads clear it and onChange appends to it, so list
	 * row p shows entry p-1 because of the header row.
	 */
	private ArrayList<Base> lvMyCiclesData = new ArrayList<Base>();
	private CicleAdapter cAdapter;
	private PullToRefreshListView mCicleListView;
	private ImageView logo_test;
	private TextView mycircle_info_tv;
	private ImageView head_image;
	private int lvCiclesSumData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, which Android enforces.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myjoin_circle);
		// initCircleListView must run before initFrameListViewData, because the handler is built
		// from the list view, adapter and footer views it creates.
		initView();
		initCircleListView();
		initFrameListViewData();

	}

	private void initView() {
		mycircle_info_tv = (TextView) findViewById(R.id.mycircle_info_tv);
		head_image = (ImageView) findViewById(R.id.head_imageView);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void init() {
	}

	/** 初始化圈子列表 */
	private void initCircleListView() {
		cAdapter = new CicleAdapter(PageMyJoinCircle.this, lvMyCiclesData);

		lvCicle_footer = getLayoutInflater().inflate(R.layout.listview_footer,
				null);
		lvCicle_foot_more = (TextView) lvCicle_footer
				.findViewById(R.id.listview_foot_more);
		lvNews_foot_progress = (ProgressBar) lvCicle_footer
				.findViewById(R.id.listview_foot_progress);
		mCicleListView = ((PullToRefreshListView) findViewById(R.id.cicle_listview));
		// The footer is added before setAdapter, as older ListView versions require.
		mCicleListView.addFooterView(lvCicle_footer);
		mCicleListView.setAdapter(cAdapter);

		// open the clicked circle
		mCicleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// ignore clicks on the header and the footer
				if (position == 0 || view == lvCicle_footer) {
					return;
				}
				Intent it = new Intent(PageMyJoinCircle.this,
						PageBbsActivity.class);

				Bundle mBundle = new Bundle();

				System.out.println(lvMyCiclesData);

				lvMyCiclesData.size();

				// Row 1 maps to index 0, row 2 to index 1. The cast relies on every entry being a
				// Circle, as the fetch parses with Circle.class.
				Circle circle = (Circle) lvMyCiclesData.get(position - 1);

				// The whole Circle goes to the next screen as a Serializable extra under the key
				// "circle".
				mBundle.putSerializable("circle", circle);

				it.putExtras(mBundle);

				startActivity(it);

				Log.d(TAG, "mcicle list view on item click !!!");

			}
		});
		// more circle
		mCicleListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Forwarding keeps the pull-to-refresh list's own scroll tracking working
				// alongside this listener.
				mCicleListView.onScrollStateChanged(view, scrollState);
				// With no rows yet there is no page to follow, so load-more is skipped.
				if (lvMyCiclesData.isEmpty())
					return;

				boolean isScrollEnd = false;
				// Scrolling has reached the end when the footer is the last visible row; any
				// exception while locating it counts as not at the end.
				try {
					if (view.getPositionForView(lvCicle_footer) == view
							.getLastVisiblePosition())
						isScrollEnd = true;
				} catch (Exception e) {
					isScrollEnd = false;
				}

				int lvDataState = StringUtils.toInt(mCicleListView.getTag());
				// 1: data loaded, 2: loading
				if (isScrollEnd && lvDataState == 1) {
					// Setting the tag to 2 before the fetch stops further scroll-ends from
					// starting a second load for the same page.
					mCicleListView
							.setTag(2);
					lvCicle_foot_more.setText(R.string.load_ing);
					lvNews_foot_progress.setVisibility(View.VISIBLE);
					// next page
					int pageIndex = lvMyCiclesData.size() / 20 + 1;
					loadCircleData(pageIndex, lvCicleHandler,
							3);
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mCicleListView.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		});
		// pull down
		mCicleListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				// Pull-down always reloads page 1 with action 2, so the current rows are cleared
				// before the new result arrives.
				loadCircleData(1, lvCicleHandler,
						2);
			}
		});

	}

	/**
	 * 异步加载圈子数据
	 * 
	 * @param pageIndex
	 * @param handler
	 * @param action
	 */
	private void loadCircleData(final int pageIndex, final Handler handler,
			final int action) {
		// The network call runs off the UI thread; its outcome leaves the thread only as the
		// message sent to the handler.
		new Thread() {

			@Override
			public void run() {
				Message msg = new Message();

				if (action == 2) {
					// pull down
				} else if (action == 3) {
					// load more

				} else {
					// initial load
				}
				try {
					HashMap<String, Object> params = new HashMap<String, Object>();
					// page_number counts from 1, and page_size 20 matches both the divisor used
					// for load-more and the size passed to getLvHandler.
					params.put("page_number", pageIndex);
					params.put("page_size", 20);
					// 获取我的圈子
					list = ApiClient.getDataList(application, params,
							"circle/getMyCircle", Circle.class,
							"parseMCicleList");
					// On success what carries the number of rows returned and obj the list; on
					// failure what is -1 and obj the exception.
					msg.what = list.size();
					msg.obj = list;

				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}

				// arg1 tells the handler which load this was: 1 initial, 2 pull-down, 3 load more.
				msg.arg1 = action;
				msg.arg2 = 1;
				// Page 1 replaces the rows instead of adding to them; the clear happens even when
				// the fetch failed.
				if (pageIndex == 1) {
					clearOnUiThread(lvMyCiclesData, cAdapter);
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 初始化圈子列表数据
	 */
	private void initFrameListViewData() {
		// The handler is created once here and reused by the initial load, pull-down and
		// load-more.
		lvCicleHandler = this.getLvHandler(mCicleListView, cAdapter,
				lvCicle_foot_more, lvNews_foot_progress, 20);

		this.loadCircleData(1,
				 lvCicleHandler,
				1);
	}

	@Override
	public void onClick(View v) {
		// Sends the add-circle button to PageCicleActivity and the city label to
		// ProvinceListActivity.
		switch (v.getId()) {
		case R.id.main_head_addcicle_button:
			// 添加圈子
			Intent intent = new Intent(PageMyJoinCircle.this,
					PageCicleActivity.class);

			startActivity(intent);
			break;
		case R.id.city_select_tv:

			Intent it = new Intent(PageMyJoinCircle.this,
					ProvinceListActivity.class);
			startActivity(it);

			break;
		default:
			break;
		}

	}

	@Override
	public void refresh(Object... param) {
		try {

			// param[0] is an Integer selector: 0 toasts the province given in param[1], 1 opens
			// the province list. A wrong type or missing argument is caught and only printed.
			switch ((Integer) param[0]) {
			case 0:

				Toast.makeText(PageMyJoinCircle.this, "当前省份：" + param[1],
						Toast.LENGTH_SHORT).show();
				break;
			case 1:

				Intent intent = new Intent(PageMyJoinCircle.this,
						ProvinceListActivity.class);
				startActivity(intent);
				break;

			default:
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
	public void onChange(List<Base> data) {
		super.onChange(data);

		// The base handling runs first, then the rows are appended to the list the adapter
		// displays.
		lvMyCiclesData.addAll(data);

	}

}
