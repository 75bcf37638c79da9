/*
 * Shows the user's own circles in a pull-to-refresh list with a load-more footer. Pages of 20 rows
 * are fetched from circle/getMyCircle on a background thread. loadCircleData posts a Message to
 * the handler built by getLvHandler: obj is the list or the exception, what is the row count or
 * -1, and arg1 is the action (1 first load, 2 refresh, 3 more). onChange appends delivered rows to
 * lvMyCiclesData, the list the adapter wraps. The list view's tag holds the load state that the
 * scroll listener reads. Tapping a row opens PageBbsActivity for that circle, and the header
 * button opens PageCicleActivity.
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
import android.widget.ImageButton;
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

public class MyAddCicleActivity extends BaseActivity implements
		View.OnClickListener {
	private static String TAG = "PageCicleActivity";
	private View lvCicle_footer;
	private ProgressBar lvNews_foot_progress;
	private PullToRefreshListView mCicleListView;
	private ImageButton addCicle;
	private TextView lvCicle_foot_more;
	private CicleAdapter cAdapter;
	private Handler lvCicleHandler;
	/**
	 * Result of the latest fetch, written by the loader thread.
	 */
	private List<Base> list;
	private int lvCiclesSumData;
	/**
	 * cAdapter is built on this exact instance, so it must be cleared and appended in place, never
	 * reassigned, or the adapter keeps showing the old list.
	 */
	private ArrayList<Base> lvMyCiclesData = new ArrayList<Base>();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_cicle);
			initView();
			initCircleListView();
			// The order matters: getLvHandler needs the list view, adapter and footer views that
			// initCircleListView creates, and the first load needs that handler.
			initFrameListViewData();

		}

		private void initView() {
			addCicle = (ImageButton) findViewById(R.id.main_head_addcicle_button);
			addCicle.setOnClickListener(this);
			// Empty-state text, made visible when a fetch returns no circles.
			mycircle_info_tv = (TextView) findViewById(R.id.mycircle_info_tv);
			head_image = (ImageView) findViewById(R.id.head_imageView);
		}

		@Override
		protected void onResume() {
			super.onResume();

		}

		private void initCircleListView() {
			cAdapter = new CicleAdapter(MyAddCicleActivity.this, lvMyCiclesData);
			lvCicle_footer = getLayoutInflater().inflate(
					R.layout.listview_footer, null);
			lvCicle_foot_more = (TextView) lvCicle_footer
					.findViewById(R.id.listview_foot_more);
			lvNews_foot_progress = (ProgressBar) lvCicle_footer
					.findViewById(R.id.listview_foot_progress);
			mCicleListView = (PullToRefreshListView) findViewById(R.id.cicle_listview);
			mCicleListView.addFooterView(lvCicle_footer);// 添加底部视图 必须在setAdapter前
			mCicleListView.setAdapter(cAdapter);
			mCicleListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// 判断是否是单击底部按钮(查看更多被点击)
							if (position != 0 && view != lvCicle_footer) {
								Intent it = new Intent(MyAddCicleActivity.this,
										PageBbsActivity.class);
								Bundle mBundle = new Bundle();
								// Position 0 is skipped and data is read at position - 1, so the
								// first row counts as a header ahead of the data; position 3 opens
								// lvMyCiclesData entry 2.
								Circle cicle = (Circle) lvMyCiclesData.get(position - 1);
								mBundle.putLong("circle_id", cicle.get_id());
								mBundle.putString("circle_name", cicle.getCicleName());
								it.putExtras(mBundle);
								MyAddCicleActivity.this.startActivity(it);
								Log.d(TAG, "mcicle list view on item click !!!");
							}

						}

					});

			mCicleListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					// Scroll events are forwarded so the pull-to-refresh list still tracks scroll
					// state while this listener is installed.
					mCicleListView.onScrollStateChanged(view, scrollState);
					// With no rows there is nothing to page past; the first page has to come from
					// the first load or a refresh.
					if (lvMyCiclesData.isEmpty())
						return;
					boolean scrollEnd = false;
					try {
						if (view.getPositionForView(lvCicle_footer) == view
								.getLastVisiblePosition())
							scrollEnd = true;
					} catch (Exception e) {
						// Any failure while locating the footer counts as not at the end, so no
						// load starts.
						scrollEnd = false;
					}

					int lvDataState = StringUtils.toInt(mCicleListView.getTag());
					// 1: 还有更多数据，2: 正在加载
					if (scrollEnd && lvDataState == 1) {
						// Setting the tag to 2 before starting the load keeps later scroll stops
						// from starting a second load while this one runs.
						mCicleListView.setTag(2);
						lvCicle_foot_more.setText(R.string.load_ing);
						lvNews_foot_progress.setVisibility(View.VISIBLE);
						// Pages are counted in blocks of 20 rows, the same size sent as page_size
						// and passed to getLvHandler, so all three must stay equal. With integer
						// division, 40 counted rows give page 3.
						int pageIndex = lvMyCiclesData.size() / 20 + 1;
						loadCircleData(pageIndex, lvCicleHandler,
								3);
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
						public void onRefresh() {
							// Refresh asks for page 1, which also clears the current rows before
							// the message is sent.
							loadCircleData(1, lvCicleHandler,
									2);
						}
					});
		}

		/**
		 * Returns at once; the fetch runs on a new thread and its result reaches the UI only
		 * through handler.
		 */
		private void loadCircleData(final int pageIndex, final Handler handler,
				final int action) {
			new Thread() {
				public void run() {
					Message msg = null;
					int what = 0;
					switch (action) {
					case 2:
						break;
					case 1:
						break;
					case 3:
						break;
					}
					try {
						HashMap<String, Object> params = new HashMap<String, Object>();
						params.put("page_number", pageIndex);
						params.put("page_size", 20);
						list = ApiClient.getDataList(application,
								params, "circle/getMyCircle", Circle.class,
								"parseMCicleList");
						// An empty result shows the info text; the change is posted to the UI
						// thread because views may only be touched there.
						if (list.size() == 0) {
							runOnUiThread(new Runnable() {
								public void run() {
									mycircle_info_tv.setVisibility(View.VISIBLE);
								}
							});
						
						}

							// what carries the row count, 0 for an empty page; the catch below
							// uses -1 and puts the exception in obj so the handler can tell
							// failure from an empty page.
							what = list.size();
						msg = new Message();
						msg.obj = list;
					} catch (Exception e) {
						e.printStackTrace();
						what = -1;
						msg = new Message();
						msg.obj = e;
					}

					msg.what = what;
					msg.arg1 = action;
					msg.arg2 = 1;
					// Page 1 means the list starts over (first load or pull to refresh), so the
					// shared rows are cleared on the UI thread ahead of the message. Rows delivered
					// through onChange then land in an empty list.
					if (pageIndex == 1)
						clearOnUiThread(lvMyCiclesData, cAdapter);
					handler.sendMessage(msg);
				}
			}.start();
		}

		private void initFrameListViewData() {
			lvCicleHandler = this.getLvHandler(mCicleListView, cAdapter,
					lvCicle_foot_more, lvNews_foot_progress, 20);
			// The first load uses action 1.
			loadCircleData(1, lvCicleHandler,
					1);
		}


		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_head_addcicle_button:
				Intent intent = new Intent(this,PageCicleActivity.class);
				startActivity(intent);
				break;
			case R.id.city_select_tv:
				Intent it = new Intent(MyAddCicleActivity.this,
						ProvinceListActivity.class);

				startActivity(it);
				break;

			}

		}

		@Override
		public void init() {

				
		}

		@Override
		public void refresh(Object... param) {
			try {
				switch ((Integer)param[0]) {
				case 0:
					Toast.makeText(this, "当前省份："+param[1], Toast.LENGTH_SHORT).show();
					
					break;
					
				case 1:
					Intent intent = new Intent(this, ProvinceListActivity.class);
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
		private TextView city_select_tv;
		private TextView mycircle_info_tv;
		private ImageView head_image;
		private ImageView logo_test;
		@Override
		public void onChange(List<Base> data) {
			// Rows are appended rather than replacing the list, which is why page-1 loads clear
			// the list first.
			super.onChange(data);
			lvMyCiclesData.addAll(data);
		}
}
