/*
 * Shows the user's interaction messages as a paged list. Pages of 20 come from the
 * "bbs/get_interaction_msg" API, and the list supports pull-to-refresh and loading more when the
 * user scrolls to the bottom. Each load runs on a background thread and posts its result as a
 * Message to the handler built by getLvHandler. That handler appends the rows through onChange,
 * sets the list's state tag and updates the footer text. Tapping a row opens a detail screen
 * chosen by the row's message type. init must run before any refresh or scroll load, because those
 * loads post to the handler that init creates.
 */
package com.solnetra.gooddoctor.changeversion;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.MyInteractionAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.MyInteractionBean;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.ui.CircleReplyActivity;
import com.solnetra.gooddoctor.ui.RecommendDetailActivity;
import com.solnetra.gooddoctor.ui.SeekDetailyActivity;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.widget.MyListView;
import com.solnetra.gooddoctor.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MyResourseInteractionActivity extends BaseActivity {

	/**
	 * Rows shown by bAdapter. onChange appends to this list and page-1 loads clear it, so its size
	 * also sets the next page number.
	 */
	private List<Base> lvMyCiclesData = new ArrayList<Base>();
	private PullToRefreshListView bbs_listview;
	private ProgressBar lvNews_foot_progress;
	private TextView lvCicle_foot_more;
	/**
	 * Set in initFrameListViewData. Every load posts its result here, so it must exist before any
	 * load starts.
	 */
	private Handler lvCicleHandler;
	private View lvCicle_footer;
	private AppContext appContext;
	private MyInteractionAdapter bAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myresourseinteraction);
		appContext = (AppContext) getApplicationContext();
		bAdapter = new MyInteractionAdapter(appContext, lvMyCiclesData);
		bbs_listview = (PullToRefreshListView) findViewById(R.id.bbs_listview1);
		lvCicle_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		lvCicle_foot_more = (TextView) lvCicle_footer.findViewById(R.id.listview_foot_more);
		lvNews_foot_progress = (ProgressBar) lvCicle_footer.findViewById(R.id.listview_foot_progress);
		bbs_listview.addFooterView(lvCicle_footer);
		bbs_listview.setAdapter(bAdapter);
		bbs_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View v,
					int position, long id) {

				// Position 0 and the footer are not data rows. Data rows start at position 1,
				// which is why position-1 is used below.
				if (position == 0 || v == lvCicle_footer) {
					return;
				}
				
				// Hides the row's point indicator once the row has been tapped.
				v.findViewById(R.id.item_point_iv).setVisibility(View.GONE);
				MyInteractionBean bean = (MyInteractionBean) lvMyCiclesData.get(position-1);

				
				// Message types 1, 5, 6 and 7 open the circle reply screen for the thread. Types 2
				// and 3 open a recommendation detail, and type 4 opens a seek detail; both pass
				// the thread id parsed as an int. Any other type does nothing.
				switch (bean.getMsg_type()) {
				
				case 1:
				case 5:
				case 6:
				case 7:
					Intent intent = new Intent(
							MyResourseInteractionActivity.this,
							CircleReplyActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("isFlag", 2);
					bundle.putLong("circle_id", bean.getCircle_id());
					bundle.putString("article_id", bean.getThread_id());
					bundle.putString("isReply", "no");
					intent.putExtras(bundle);
					startActivity(intent);

					break;

				case 2:
				case 3:
					
					Intent it = new Intent(MyResourseInteractionActivity.this,
							RecommendDetailActivity.class);
					it.putExtra("evalue_id",
							Integer.parseInt(bean.getThread_id()));
					startActivity(it);
					
					break;
					
				case 4:
					
					Intent help_intent = new Intent(MyResourseInteractionActivity.this,
							SeekDetailyActivity.class);
					help_intent.putExtra("help_id",
							Integer.parseInt(bean.getThread_id()));
					startActivity(help_intent);
					
					break;

				default:
					break;
				}

			}
		});

		bbs_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Forwards the event to the pull-to-refresh widget so its header keeps tracking
				// the scroll.
				bbs_listview.onScrollStateChanged(view, scrollState);

				// With no rows there is nothing to page past, so no load-more starts.
				if (lvMyCiclesData.isEmpty())
					return;
				
				// 是否滚动到底部
				boolean loadOver = false;
				// The list is at the bottom when the footer is the last visible row. Any exception
				// from the lookup counts as not at the bottom.
				try {
					loadOver = (view.getPositionForView(lvCicle_footer) == view
							.getLastVisiblePosition());
				} catch (Exception e) {
					loadOver = false;
				}

				// The tag holds the list state: 1 means more may exist, 2 loading, 3 all loaded, 4
				// empty. Only state 1 allows a load-more. Setting 2 first stops later scroll
				// events from starting a second load.
				int lvDataState = StringUtils.toInt(bbs_listview.getTag());
				if (loadOver && lvDataState == 1) {
					bbs_listview.setTag(2);
					lvCicle_foot_more.setText(R.string.load_ing);
					lvNews_foot_progress.setVisibility(View.VISIBLE);
					// Pages hold 20 items, so with 40 items shown this asks for page 3.
					int pageIndex = lvMyCiclesData.size() / 20 + 1;
					System.out.println("这是个20不返回任何数据"+lvMyCiclesData.size()+"pageindex:"+pageIndex);
					loadCircleData(pageIndex, lvCicleHandler,
							3);
				}

			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				bbs_listview.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		});

		bbs_listview
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					// A pull reloads page 1 as action 2, so the handler closes the refresh header
					// afterwards.
					public void onRefresh() {
						// 点击头部刷新
						loadCircleData(1, lvCicleHandler,
								2);
					}
				});
	}

	@Override
	public void init() {
		initFrameListViewData();

	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	private void initFrameListViewData() {

		// Page size 20 here matches the page_size sent with each request. The first load uses
		// action 1.
		lvCicleHandler = this.getLvHandler(bbs_listview, bAdapter,
				lvCicle_foot_more, lvNews_foot_progress, 20);
		loadCircleData(1, lvCicleHandler, 1);
	}

	private void loadCircleData(final int pageIndex, final Handler handler,
			final int action) {
		// The request runs off the UI thread. Its Message carries: what as the row count, or -1 on
		// error; obj as the list or the exception; arg1 as the action; arg2 as 1.
		new Thread() {
			public void run() {
				Message msg = new Message();
				if (action == 2) {

				} else if (action == 3) {
				}
				try {
					 HashMap<String, Object> params = ApiClient.getShareParams(appContext);
					 params.put("page_no", pageIndex);
					 params.put("page_size", 20);
					 
					 List<Base> list = ApiClient.getDataList(MyResourseInteractionActivity.this.application,
					 params, "bbs/get_interaction_msg",
					 MyInteractionBean.class, "parseObjectData");

					msg.what = list.size();
					msg.obj = list;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				// Page 1 replaces the rows instead of appending. The list is cleared before the
				// message is sent, so refreshed rows do not follow the old ones.
				if (pageIndex == 1) {
					clearOnUiThread(lvMyCiclesData, bAdapter);
				}
				msg.arg1 = action;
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
	public void refresh(Object... param) {
	}

	@Override
	public void onChange(List<Base> data) {
		// Appends one page to the list given to the adapter. The handler calls
		// notifyDataSetChanged after this.
		lvMyCiclesData.addAll(data);
	}

	@Override
	protected Handler getLvHandler(final MyListView lv,
			final BaseAdapter adapter, final TextView more,
			final ProgressBar progress, final int pageSize) {
		return new Handler() {
			public void handleMessage(Message msg) {
				// Example: a page of 13 rows sets tag 3 and the "load full" footer. A page of 20
				// sets tag 1 and "load more", so the next scroll to the bottom asks for the
				// following page.
				if (msg.what >= 0) {
					handleLvData(msg.what, msg.obj, msg.arg2, msg.arg1);
					// listview数据少于pageSize表示数据已经全部加载完毕
					if (msg.what < pageSize) {
						lv.setTag(3);
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_full);
					}
					// listview数据等于pageSize表示可能还有数据未加载完毕
					else if (msg.what == pageSize) {
						lv.setTag(1);
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_more);
					}
				} else if (msg.what == -1) {
					// 有异常--显示加载出错 & 弹出错误消息
					lv.setTag(1);
					// An error restores tag 1 so a later scroll can retry. Only an AppException
					// shows a toast.
					more.setText(R.string.load_error);
					if (msg.obj instanceof AppException)
						((AppException) msg.obj)
								.makeToast(MyResourseInteractionActivity.this);
				}
				// Checked after every message, so an empty adapter ends in state 4 with a blank
				// footer whatever was set above.
				if (adapter.getCount() == 0) {
					lv.setTag(4);
					more.setText("");
				}
				progress.setVisibility(View.GONE);
				// Refresh actions close the header, and action 2 adds the current local time to
				// its label. Both scroll back to the top.
				if (msg.arg1 == 2) {
					lv.onRefreshComplete(getString(R.string.pull_to_refresh_update)
							+ new Date().toLocaleString());
					lv.setSelection(0);
				} else if (msg.arg1 == 4) {
					lv.onRefreshComplete();
					lv.setSelection(0);
				}
			}

			private void handleLvData(int what, Object obj, int objtype, int actiontype) {

				// objtype is arg2. loadCircleData always sends 1, so its pages take the default
				// branch. Branch 2 also shows a toast when no rows came back.
				switch (objtype) {


				case 2:
					if (what == 0) {
						Toast.makeText(getApplicationContext(),
								"您查找的信息不存在", Toast.LENGTH_LONG).show();
					}
					onChange((List<Base>) obj);
					break;

				default:
					onChange((List<Base>) obj);
					break;
				}
			}
		};
	}
}
