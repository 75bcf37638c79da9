/*
 * Shows the orders returned by myBidRequire when isNurse is 1 or myCarerBidRequire when it is 2,
 * sent with type 2 and 20 rows per page, loaded on a background thread and delivered through a
 * handler from getLvHandler. onCreate reads isNurse, initView wires the list, footer, click,
 * scroll and pull-to-refresh listeners, and initFrameListViewData requests page 1. Scrolling to
 * the footer loads the next page (action 3), pulling down reloads page 1 (action 2), and a detail
 * screen returning result code 1 for request 1 starts a fresh first-page load. A tapped row opens
 * DoctorOrderDetailActivity with a state derived from that order's status.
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

public class DoctorOrderUndealActivity extends BaseActivity {
	private PullToRefreshListView listView;
	/**
	 * Backing list for the adapter; its size sets the next page number and onChange appends to it.
	 */
	private List<Base> lvMyCiclesData = new ArrayList<Base>();
	private DoctorOrderAdapter2 adapter ;
	private ProgressBar lvNews_foot_progress ; 
	private TextView lvCicle_foot_more ;
	private View lvCicle_footer;
	private Handler lvCicleHandler ;
	private int lvCiclesSumData;

	/**
	 * From the "isNurse" extra with default 0; only 1 and 2 lead to a request.
	 */
	private int isNurse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_doctor_order_undeal);
		// The starting intent must carry extras, since getExtras() returns null otherwise.
		isNurse = getIntent().getExtras().getInt("isNurse", 0);
		initView();
		initFrameListViewData();
	}

	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.order_undeal_lv);
		listView.setSelector(new ColorDrawable(0xFFEEEEEE));
		// The third adapter argument is true here, while the order-list screen passes false.
		adapter = new DoctorOrderAdapter2(application, lvMyCiclesData,true , isNurse);
		lvCicle_footer = getLayoutInflater().inflate(R.layout.listview_footer, null) ;
		lvCicle_foot_more = (TextView) lvCicle_footer.findViewById(R.id.listview_foot_more);
		lvNews_foot_progress = (ProgressBar) lvCicle_footer.findViewById(R.id.listview_foot_progress);
		listView.addFooterView(lvCicle_footer);// 添加底部视图
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 点击头部、底部栏无效
				if (position == 0 || view == lvCicle_footer)
					return;
				Intent intent = new Intent(DoctorOrderUndealActivity.this, DoctorOrderDetailActivity.class);
				// Position 0 is skipped above, so position 1 maps to index 0 of the data list.
				intent.putExtra("id", ((DoctorOrderBean) lvMyCiclesData.get(position - 1)).getId());
				if (isNurse == 1) {
					intent.putExtra("isNurse", 1);
				} else if (isNurse == 2) {
					intent.putExtra("isNurse", 2);
				}
				// Status 2 or 3 opens the detail with state 3 and any other status uses state 2;
				// the raw status is passed as well.
				if (((DoctorOrderBean) lvMyCiclesData.get(position - 1)).getStatus() == 2 ||
						((DoctorOrderBean) lvMyCiclesData.get(position - 1)).getStatus() == 3) {
					intent.putExtra("state", 3);
				}else{
					intent.putExtra("state", 2);
				}
				intent.putExtra("status", ((DoctorOrderBean) lvMyCiclesData.get(position - 1)).getStatus());
				intent.putExtra("intent_id", ((DoctorOrderBean) lvMyCiclesData.get(position - 1)).getIntent_id());
				startActivityForResult(intent, 1);

			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				listView.onScrollStateChanged(view, scrollState);

				// No bottom-of-list load happens before any row exists.
				if (lvMyCiclesData.isEmpty())
					return;

				// 判断是否滚动到底部
				boolean scrollEnd = false;
				try {
					if (view.getPositionForView(lvCicle_footer) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}
				// Tag 1 allows a next-page load; switching to 2 before the request keeps further
				// scroll events from starting duplicate loads.
				int lvDataState = StringUtils.toInt(listView.getTag());
				if (scrollEnd && lvDataState == 1) {
					listView.setTag(2);
					lvCicle_foot_more.setText(R.string.load_ing);
					lvNews_foot_progress.setVisibility(View.VISIBLE); 

					// 要加载的pageIndex
					int pageIndex = lvMyCiclesData.size() / 20 + 1;
					loadData(pageIndex, lvCicleHandler,
							3);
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
			public void onRefresh() {
				loadData(1, lvCicleHandler, 2);
			}
		});
	}
	/**
	 * 初始化列表数据
	 */
	private void initFrameListViewData() {
		lvCicleHandler = this.getLvHandler(listView, adapter,
				lvCicle_foot_more, lvNews_foot_progress,
				20);
		// 加载第一页数据
		loadData(1, lvCicleHandler, 1);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the result code must be 1 to reload.
		if (requestCode == 1 && resultCode == 1) {
			initFrameListViewData();
		}
	}

	/**
	 * Sends one message per call: what is the row count and obj the list on success, or -1 and the
	 * exception on failure; arg1 is the action and arg2 is 1.
	 */
	protected void loadData(final int pageIndex, final Handler handler,
			final int action) {

		new Thread() {
			public void run() {
				lvCiclesSumData = lvMyCiclesData.size();
				Message msg = new Message();
				if (action == 2)
					msg.what = lvCiclesSumData;
				else if (action == 3)
					msg.what = lvCiclesSumData + 20;
				try {
					List<Base> list = null;
					HashMap<String, Object> params = ApiClient.getShareParams(application);
					// type 2 is sent on every request, beside the page number and the fixed page
					// size of 20.
					params.put("type", 2);
					params.put("page_no", pageIndex);
					params.put("page_size", 20);
					// When isNurse is neither 1 nor 2, list stays null and list.size() throws, so
					// the handler receives the -1 failure message.
					if(isNurse==1){
						list = ApiClient.getDataList(application, params,
								"service/service/myBidRequire", DoctorOrderBean.class, "transList");
					}else if(isNurse==2){
						list = ApiClient.getDataList(application, params,
								"service/service/myCarerBidRequire", DoctorOrderBean.class,
								"transList");
					}
					msg.what = list.size();
					msg.obj = list;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				// Unlike the order-list screen, clearOnUiThread is called for page 1 after the try
				// block, so it runs on failure as well as on success.
				if (pageIndex == 1)
					clearOnUiThread(lvMyCiclesData, adapter);
				msg.arg1 = action;
				msg.arg2 = 1;
				handler.sendMessage(msg);
			}
		}.start();
	}
	@Override
	public void init() {}

	@Override
	public void refresh(Object... param) {}

	@Override
	public void onChange(List<Base> data) {
		// Rows accumulate across pages; this screen has no empty-state view to toggle.
		lvMyCiclesData.addAll(data);
		Log.v("lvMyCiclesData",lvMyCiclesData.toString());
	}

}
