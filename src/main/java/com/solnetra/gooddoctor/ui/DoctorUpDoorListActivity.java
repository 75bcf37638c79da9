/*
 * Shows paged lists of home-visit orders: doctor orders when the "isNurse" extra is 1 and carer
 * orders when it is 2, with the logged-in user's task type and audit flag choosing the carer
 * endpoint. onCreate reads the mode and the user, builds the views, and then initFrameListViewData
 * creates the list handler and loads page 1. loadData fetches on a background thread and posts the
 * list or the exception to that handler, tagged with an action code. Pull-to-refresh reloads page
 * 1, scrolling to the footer loads the next page, and onChange appends delivered rows to
 * lvMyCiclesData, the list the adapter shares. Tapping a row opens its detail, and a result of 1
 * from there reloads from page 1.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.DoctorOrderAdapter;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.DoctorOrderBean;
import com.solnetra.gooddoctor.model.TbUser;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.widget.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * desc: 上门服务列表界面(医助、护工)
 *
 */
public class DoctorUpDoorListActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView updoor, updoor_propmpt;

	private PullToRefreshListView listView;

	private Handler lvCicleHandler;
	/**
	 * This backing list is shared with the adapter; a page-1 load clears it and onChange grows it,
	 * so list position i maps to index i - 1.
	 */
	private List<Base> lvMyCiclesData = new ArrayList<Base>();
	private DoctorOrderAdapter adapter;

	private View lvCicle_footer;
	private TextView lvCicle_foot_more;
	private ProgressBar lvNews_foot_progress;

	private int isNurse;
	private int user_type, audit_flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_doctor_updoor_list);
		isNurse = getIntent().getExtras().getInt("isNurse");

		TbUser user = application.getLoginInfo();
		user_type = user.getTaskType();
		audit_flag = user.getAudit_flag();
		initView();
		initFrameListViewData();
	}

	private void initView() {
		updoor = (TextView) findViewById(R.id.updoor);
		updoor_propmpt = (TextView) findViewById(R.id.updoor_propmpt);
		listView = (PullToRefreshListView) findViewById(R.id.updoor_my_list);
		// isNurse selects both the labels and the adapter mode; only the values 1 and 2 create an
		// adapter.
		if (isNurse == 1) {
			updoor.setText("医护上门");
			updoor_propmpt.setText("医生上门后请先查看医生证件，请在服务完成后再进行评价");
			adapter = new DoctorOrderAdapter(application, lvMyCiclesData,
					1);
		} else if (isNurse == 2) {
			updoor.setText("护工上门");
			updoor_propmpt.setText("护工上门后请先查看健康证，请在服务完成后再进行评价");
			adapter = new DoctorOrderAdapter(application, lvMyCiclesData,
					2);
		}

		lvCicle_footer = getLayoutInflater().inflate(R.layout.listview_footer,
				null);
		lvCicle_foot_more = (TextView) lvCicle_footer
				.findViewById(R.id.listview_foot_more);
		lvNews_foot_progress = (ProgressBar) lvCicle_footer
				.findViewById(R.id.listview_foot_progress);
		listView.addFooterView(lvCicle_footer); // 添加底部视图
		listView.setAdapter(adapter);

		updoor.setOnClickListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int i,
					long arg3) {
				// 点击头部、底部栏无效
				if (i == 0 || arg1 == lvCicle_footer)
					return;
				Intent intent = new Intent(DoctorUpDoorListActivity.this,
						DoctorUpDoorDetailActivity.class);
				Bundle bundle = new Bundle();
				// Position 0 is the header, so the data index is one less: tapping position 3
				// opens lvMyCiclesData.get(2).
				bundle.putSerializable("bean", (Serializable) lvMyCiclesData.get(i - 1));
				intent.putExtras(bundle);
				if (isNurse == 1) {
					intent.putExtra("isNurse", 1);
				} else if (isNurse == 2) {
					intent.putExtra("isNurse", 2);
				}
				intent.putExtra("id", ((DoctorOrderBean) lvMyCiclesData.get(i - 1)).getId());
				// Request code 1 lets onActivityResult reload the list when the detail screen
				// returns 1.
				startActivityForResult(intent, 1);
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The event is forwarded so that the list's own scroll handling still runs before
				// the paging check.
				listView.onScrollStateChanged(view, scrollState);

				// 数据为空--不用继续下面代码了
				if (lvMyCiclesData.isEmpty())
					return;

				// 判断是否滚动到底部
				boolean scrollEnd = false;
				try {
					// The footer's position equals the last visible position only when the footer
					// is on screen; any exception here is treated as not being at the end.
					if (view.getPositionForView(lvCicle_footer) == view
							.getLastVisiblePosition()) {
						scrollEnd = true;
					}
				} catch (Exception e) {
				}

				// Tag 1 is read as more pages being available; switching it to 2 before loading
				// keeps later scroll events from starting a second load of the same page.
				int lvDataState = StringUtils.toInt(listView.getTag());
				if (scrollEnd && lvDataState == 1) {
					listView.setTag(2);
					lvCicle_foot_more.setText(R.string.load_ing);
					lvNews_foot_progress.setVisibility(View.VISIBLE);
					// 当前pageIndex
					int pageIndex = lvMyCiclesData.size() / 20 + 1;
					loadData(pageIndex, lvCicleHandler,
							3);
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				listView.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		});

		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Action 2 marks a refresh; because this is page 1, loadData clears the old rows
				// before posting the result.
				loadData(1, lvCicleHandler, 2);
			}
		});
	}

	private void initFrameListViewData() {
		// The page size of 20 passed here has to match the page_size and the pageIndex arithmetic
		// used by loadData and the scroll listener.
		lvCicleHandler = this.getLvHandler(this.listView, adapter,
				lvCicle_foot_more, lvNews_foot_progress, 20);
		loadData(1, lvCicleHandler, 1);
	}

	protected void loadData(final int pageIndex, final Handler handler,
			final int action) {
		new Thread() {
			public void run() {
				Message msg = new Message();

				if (action == 2) {

				} else if (action == 3) {

				}

				try {
					List<Base> list = null;
					HashMap<String, Object> params = ApiClient
							.getShareParams(application);
					params.put("page_no", pageIndex);
					params.put("page_size", 20);
					if (isNurse == 1) {
						list = ApiClient
								.getDataList(application, params,
										"service/service/myRequireNew",
										DoctorOrderBean.class, "transList");
					} else if (isNurse == 2) {
						// A task type of 3 together with an audit flag of 1 selects
						// getCarerReqireList; any other user in carer mode gets myCarerRequire.
						if (user_type == 3
								&& audit_flag == 1) {
							list = ApiClient.getDataList(
									application,
									params,
									"service/service/getCarerReqireList",
									DoctorOrderBean.class, "transList");
						} else {
							list = ApiClient.getDataList(application, params,
									"service/service/myCarerRequire",
									DoctorOrderBean.class, "transList");
						}
					}

					// what holds the row count on success and -1 on failure, and obj holds the
					// list or the exception to match.
					msg.what = list.size();
					msg.obj = list;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}

				// Clearing is requested before the message is sent, so a page-1 load replaces the
				// rows instead of appending to them.
				if (pageIndex == 1) {
					clearOnUiThread(lvMyCiclesData, adapter);// 先清除原有数据
				}

				// arg1 carries the action for the handler (1 first load, 2 refresh, 3 next page);
				// arg2 is always 1 here.
				msg.arg1 = action;
				msg.arg2 = 1;
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	public void onChange(List<Base> data) {
		lvMyCiclesData.addAll(data);
		Log.v("lvMyCiclesData", lvMyCiclesData.toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == 1) {
				// This rebuilds the handler and reloads page 1, so changes made on the detail
				// screen appear in the list.
				initFrameListViewData();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.updoor:
			// The header opens the matching new-request screen (ShuYeActivity with which_type 7 in
			// carer mode) and closes this list.
			if (isNurse == 1) {
				Intent in = new Intent(this, DoctorUpDoorActivity.class);
				startActivity(in);
				finish();
			} else if (isNurse == 2) {
				Intent in = new Intent(this, ShuYeActivity.class);
				in.putExtra("which_type", 7);
				startActivity(in);
				finish();
			}
			break;

		default:
			break;
		}
	}
}
