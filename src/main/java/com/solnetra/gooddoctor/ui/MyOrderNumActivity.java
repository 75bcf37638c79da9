/*
 * Shows MySelfCountBean rows from User/getMyAccountList in a pull-to-refresh list paged 20 at a
 * time. onCreate sets up the list, footer and listeners, while the handler and first load happen
 * only when init runs initFrameListViewData. loadCircleData fetches a page on a worker thread and
 * posts the result to that handler, and onChange appends delivered rows to mList. The list view's
 * tag carries the paging state that gates scroll-triggered loads. getMyAccountList hands a Task
 * for the same endpoint to LoadingActivity under request code 215.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.MyCountOrderAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.MySelfCountBean;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyOrderNumActivity extends BaseActivity {

	private List<Base> mList = new ArrayList<Base>();
	private PullToRefreshListView help_listview;
	private View lvCicle_footer;
	private TextView lvCicle_foot_more;
	private ProgressBar lvNews_foot_progress;
	private MyCountOrderAdapter adapter;
	private Handler lvCicleHandler;
	/**
	 * Set to the row count at the start of each load, on the worker thread.
	 */
	private int lvCiclesSumData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_order_num);

		help_listview = (PullToRefreshListView) findViewById(R.id.help_listview);

		lvCicle_footer = this.getLayoutInflater().inflate(
				R.layout.listview_footer, null);
		lvCicle_foot_more = (TextView) lvCicle_footer
				.findViewById(R.id.listview_foot_more);
		lvNews_foot_progress = (ProgressBar) lvCicle_footer
				.findViewById(R.id.listview_foot_progress);

		adapter = new MyCountOrderAdapter(mList, MyOrderNumActivity.this);

		help_listview.addFooterView(lvCicle_footer);
		help_listview.setAdapter(adapter);
		// Taps on rows are accepted but do nothing.
		help_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		help_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				help_listview.onScrollStateChanged(view, scrollState);

				// An empty list never triggers a scroll load.
				if (mList.isEmpty()) {
					return;
				}

				boolean scrollEnd = false;
				// If the footer has no position in the view, the call may throw, and scrollEnd
				// then stays false.
				try {
					if (view.getPositionForView(lvCicle_footer) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
				}

				int lvDataState = StringUtils.toInt(help_listview.getTag());
				// 1: more data available, 2: loading
				if (scrollEnd && lvDataState == 1) {
					// Moving the tag to 2 before the request keeps repeated scroll events from
					// firing another load until it returns to 1.
					help_listview.setTag(2);
					lvCicle_foot_more.setText(R.string.load_ing);
					lvNews_foot_progress.setVisibility(View.VISIBLE);
					// The next page follows the rows shown, also after a refresh.
					loadCircleData(mList.size() / 20 + 1, lvCicleHandler,
							3);
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				help_listview.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		});
		help_listview
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Pulling reloads page 1 with action 2, so loadCircleData clears mList
						// first.
						loadCircleData(1, lvCicleHandler,
								2);
					}
				});
	}

	private void initFrameListViewData() {
		// The handler exists only after init runs, and the listeners read lvCicleHandler when they
		// fire, not when they are registered.
		lvCicleHandler = this.getLvHandler(help_listview, adapter,
				lvCicle_foot_more, lvNews_foot_progress, 20);
		loadCircleData(1, lvCicleHandler, 1);
	}

	private void loadCircleData(final int pageIndex, final Handler handler,
			final int action) {
		new Thread() {
			public void run() {
				lvCiclesSumData = mList.size();

				Message msg = new Message();
				boolean isRefresh = false;
				if (action == 2
						|| action == 3)
					isRefresh = true;
				try {
					HashMap<String, Object> params = new HashMap<String, Object>();
					// city_id is fixed at 1, and the page number goes under page_no; MyHelpHistory
					// uses page_number instead.
					params.put("city_id", 1);
					params.put("page_size", 20);
					params.put("page_no", pageIndex);
					// The raw List cast lets the List<Base> result be held as MySelfCountBean rows
					// without a copy.
					List<MySelfCountBean> list = (List) ApiClient.getDataList(
							application, params, "User/getMyAccountList",
							MySelfCountBean.class, "getDelMySelf");
					// what is the page's row count on success, and -1 with the exception in obj on
					// failure.
					msg.what = list.size();
					msg.obj = list;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				// For page 1 the old rows are cleared before the message is posted, so a refresh
				// replaces the list instead of adding to it.
				if (pageIndex == 1) {
					clearOnUiThread(mList, adapter);
				}
				msg.arg1 = action;
				msg.arg2 = 1;
				handler.sendMessage(msg);
			}
		}.start();
	}

	public void getMyAccountList() {
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The Task id 215 matches the request code used below, so onActivityResult can pick out
		// this result.
		Task task = new Task(215, params, 3, "User/getMyAccountList",
				MySelfCountBean.class, "getDelMySelf");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 215);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 215:
			// Result 1 is accepted without further action, and -1 shows the AppException carried
			// in the "error" extra.
			if (resultCode == 1) {

			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error")).makeToast(this);
			}
			break;
		}
	}

	@Override
	public void onChange(List<Base> data) {
		super.onChange(data);
		// New rows are appended after existing ones, and the size switch that follows takes the
		// same path for 0 as for any other count.
		mList.addAll(data);
		int size = mList.size();
		switch (size) {
		case 0:

			break;
		default:
			break;
		}
	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	public void init() {
		initFrameListViewData();
	}

}
