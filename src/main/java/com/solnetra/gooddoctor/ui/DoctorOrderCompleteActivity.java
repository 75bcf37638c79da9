/*
 * Shows completed orders in a pull-to-refresh list, loaded in pages of 20. loadData fetches a page
 * on a background thread from an endpoint chosen by isNurse and posts the result to the handler
 * built by getLvHandler. onChange appends the items it is given to lvMyCiclesData, which the
 * adapter displays. msg.arg1 carries the action: 1 for the initial load, 2 for a pull refresh and
 * 3 for the next page. The list's tag holds a load state: reaching the footer while it is 1 sets
 * it to 2 and requests the next page.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.DoctorOrderAdapter2;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.DoctorOrderBean;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DoctorOrderCompleteActivity extends BaseActivity {
	/**
	 * The adapter displays this list. onChange appends to it, and loads of page 1 clear it on the
	 * UI thread.
	 */
	private List<Base> lvMyCiclesData = new ArrayList<Base>();
	private View lvCicle_footer;
	private TextView lvCicle_foot_more;
	private ProgressBar lvNews_foot_progress;
	private Handler lvCicleHandler;
	private PullToRefreshListView listView;
	private DoctorOrderAdapter2 adapter;
	private int isNurse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_doctor_order_complete);
		isNurse = getIntent().getExtras().getInt("isNurse", 0);
		initView();
		initFrameListViewData();
	}

	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.order_complete_lv);

		listView.setSelector(new ColorDrawable(0xffeeeeee));
		adapter = new DoctorOrderAdapter2(application, lvMyCiclesData, true,
				isNurse);

		lvCicle_footer = getLayoutInflater().inflate(
				R.layout.listview_footer, null);
		lvCicle_foot_more = (TextView) lvCicle_footer
				.findViewById(R.id.listview_foot_more);
		lvNews_foot_progress = (ProgressBar) lvCicle_footer
				.findViewById(R.id.listview_foot_progress);
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(lvCicle_footer);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击头部、底部栏无效
				if (position == 0 || view == lvCicle_footer)
					return;
				// Position 0 is the list's header row, so data index = position - 1.
				Intent intent = new Intent(DoctorOrderCompleteActivity.this, DoctorOrderDetailActivity.class);
				if (isNurse == 1) {
					intent.putExtra("isNurse", 1);
				} else if (isNurse == 2) {
					intent.putExtra("isNurse", 2);
				}
				intent.putExtra("id", ((DoctorOrderBean) lvMyCiclesData.get(position - 1)).getId());
				intent.putExtra("state", 3);
				intent.putExtra("intent_id", ((DoctorOrderBean) lvMyCiclesData.get(position - 1)).getIntent_id());
				// Request code 1; a result code of 1 reloads the first page.
				startActivityForResult(intent, 1);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Forwards the event so the pull-to-refresh header keeps tracking the scroll.
				listView.onScrollStateChanged(view, scrollState);

				// 数据为空--不用继续下面代码了
				if (lvMyCiclesData.isEmpty())
					return;

				// 判断是否滚动到底部
				boolean scrollEnd = false;
				try {
					// The end has been reached when the footer is the last visible row. If the
					// lookup throws, this counts as not at the end.
					if (view.getPositionForView(lvCicle_footer) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
				}

				// Only state 1 allows loading. Setting 2 blocks repeat requests until the handler
				// sets the tag again.
				int lvDataState = StringUtils.toInt(listView.getTag());
				if (scrollEnd && lvDataState == 1) {
					listView.setTag(2);
					lvCicle_foot_more.setText(R.string.load_ing);
					lvNews_foot_progress.setVisibility(View.VISIBLE);
					// 要加载的页码
					int pageIndex = lvMyCiclesData.size() / 20 + 1;
					// For example, 40 items load page 40 / 20 + 1 = 3. A partial page such as 45
					// items also gives page 3.
					loadData(pageIndex, lvCicleHandler, 3);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				listView.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		});
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull refresh reloads page 1, marked as action 2.
				loadData(1, lvCicleHandler, 2);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == 1) {
				initFrameListViewData();
			}
			break;
		}
	}

	private void initFrameListViewData() {
		// Builds a new handler on each call, with a page size of 20 to match loadData.
		lvCicleHandler = this.getLvHandler(listView, adapter,
				lvCicle_foot_more, lvNews_foot_progress, 20);
		loadData(1, lvCicleHandler, 1);
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}

	protected void loadData(final int pageIndex, final Handler handler,
			final int action) {
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				List<Base> list = null;
				switch (action) {
				case 2:
				case 3:

					break;
				}
				try {
					// Adds type 1 and the paging fields to the shared request parameters.
					HashMap<String, Object> params = ApiClient
							.getShareParams(application);
					params.put("type", 1);
					params.put("page_no", pageIndex);
					params.put("page_size", 20);
					if (isNurse == 1) {
						list = ApiClient.getDataList(application, params,
								"service/service/myBidRequire",
								DoctorOrderBean.class, "transList");
					} else if (isNurse == 2) {
						list = ApiClient.getDataList(application, params,
								"service/service/myCarerBidRequire",
								DoctorOrderBean.class, "transList");
					}
					// A first-page load clears the old items, so a refresh or reload replaces the
					// list instead of appending to it.
					if (pageIndex == 1) {
						clearOnUiThread(lvMyCiclesData, adapter);
					}
					// On success, what is the item count and obj is the list; on failure, what is
					// -1 and obj is the exception. arg1 is always the action and arg2 is always 1.
					msg.what = list.size();
					msg.obj = list;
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

	@Override
	public void onChange(List<Base> data) {
		// Appends without checking for duplicates, so page boundaries depend on the clearing done
		// for page 1.
		lvMyCiclesData.addAll(data);
		Log.v("lvMyCiclesData", lvMyCiclesData.toString());
	}

}
