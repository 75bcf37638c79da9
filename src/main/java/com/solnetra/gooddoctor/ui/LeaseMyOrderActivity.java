/*
 * Shows the user's lease orders in a paged pull-to-refresh list and starts payment or cancellation
 * for a chosen order. loadData fetches pages of 20 on a background thread and hands them to the
 * handler from getLvHandler. The action code goes in arg1: 1 for the first load, 2 for pull
 * refresh and 3 for loading more at the footer. Commands arrive through refresh, and server calls
 * that need a loading screen go through LoadingActivity, whose replies onActivityResult dispatches
 * by request code. Balance payment opens a bottom popup, then a screen chosen by whether the
 * balance covers the total.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.LeaseMyOrderAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.LeaseOrderBean;
import com.solnetra.gooddoctor.model.MallJoinCarItemBean;
import com.solnetra.gooddoctor.model.MyPayBean;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.widget.PullToRefreshListView;
import com.solnetra.gooddoctor.widget.PullToRefreshListView.OnRefreshListener;
import com.solnetra.gooddoctor.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LeaseMyOrderActivity extends BaseActivity {

	private PullToRefreshListView listView;
	private LeaseMyOrderAdapter adapter;
	/**
	 * Shared by the adapter, the scroll listener's page math and onChange. A page 1 load clears it
	 * before its message is sent.
	 */
	private List<Base> list = new ArrayList<Base>();
	private View list_footer;
	private TextView list_foot_more;
	private ProgressBar list_foot_progress;
	private Handler listHandler;
	private PopupWindow mPopupWindow2;
	private MyPayBean myPayBean;
	private String prepay_id;
	/**
	 * Order value from the last pay command, sent as param by the popup's balance-pay button.
	 */
	private String p = null;
	private String str_ali;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lease_my_order);
		initView();
		initFrameListViewData();
	}

	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.lease_my_order_list);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new LeaseMyOrderAdapter(list, application,
				LeaseMyOrderActivity.this);
		list_footer = getLayoutInflater().inflate(R.layout.listview_footer,
				null);
		list_foot_more = (TextView) list_footer
				.findViewById(R.id.listview_foot_more);
		list_foot_progress = (ProgressBar) list_footer
				.findViewById(R.id.listview_foot_progress);

		listView.addFooterView(list_footer);// 添加底部视图                                   加在setAdapter前面
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0)
					return;
				else if (view == list_footer) {
				} else {
				}
			}
		});

		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				listView.onScrollStateChanged(view, scrollState);

				// With no rows loaded, reaching the end of the list never starts a further page
				// load.
				if (!list.isEmpty()) {
					// 判断是否滚动到底部
					boolean scrollEnd = false;
					try {
						// The footer counts as reached when its position is the last visible one.
						// If getPositionForView throws, scrollEnd stays false.
						if (view.getPositionForView(list_footer) == view
								.getLastVisiblePosition())
							scrollEnd = true;
					} catch (Exception e) {
					}

					// The list's tag holds the load state, and only 1 allows another page. The tag
					// is set to 2 at once so further scroll events do not start a second load
					// while this one runs.
					int lvDataState = StringUtils.toInt(listView.getTag());
					if (scrollEnd && lvDataState == 1) {
						listView.setTag(2);
						list_foot_more.setText(R.string.load_ing);
						list_foot_progress.setVisibility(View.VISIBLE);
						// 当前pageIndex
						int pageIndex = list.size() / 20 + 1;
						// The page number comes from the rows already held: 40 rows gives 40 / 20
						// + 1 = 3, and 45 rows also gives 3 because integer division truncates.
						loadData(pageIndex, listHandler, 3);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				listView.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		});

		listView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull to refresh always asks for page 1 with action 2, which clears the list
				// before the new rows are delivered.
				loadData(1, listHandler, 2);
			}
		});

	}

	private void initFrameListViewData() {

		// 加载订单数据
		listHandler = getLvHandler(listView, adapter, list_foot_more,
				list_foot_progress, 20);
		// Loads the first page with action 1. The handler is rebuilt each time this runs,
		// including when refresh receives "finish" and when results 1 or 90 succeed.
		loadData(1, listHandler, 1);
	}

	/**
	 * 线程加载数据
	 */
	protected void loadData(final int pageIndex, final Handler handler,
			final int action) {
		new Thread() {
			public void run() {
				Message msg = new Message();
				if (action == 2) {
				} else if (action == 3) {
				}
				try {
					HashMap<String, Object> parameters = ApiClient
							.getShareParams(application);
					parameters.put("page_no", pageIndex);
					parameters.put("page_size", 20);
					List<Base> beanList = ApiClient.getDataList(application,
							parameters, "Leasegoods/getMyOrderList",
							LeaseOrderBean.class, "getList");

					// On success, what carries the number of rows fetched and obj carries the
					// rows. On failure, what is -1 and obj holds the exception. arg1 carries the
					// action code in both cases.
					msg.what = beanList.size();
					msg.obj = beanList;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				msg.arg1 = action;
				msg.arg2 = 1;
				// Clearing is queued on the UI thread before the message is sent, so a page 1
				// result replaces the rows instead of being added after the old ones.
				if (pageIndex == 1) {
					clearOnUiThread(list, adapter);
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {
		// param[0] names the command and param[1] carries its order value. An unmatched command
		// does nothing.
		String str = (String) param[0];
		if (str.equals("pay")) {
			p = (String) param[1];
			showPopupwindow(getWindow().getDecorView());
		} else if (str.equals("cancel")) {
			// 取消某个订单
			String order_index = (String) param[1];
			delMyOrderByOne(order_index);
		} else if (str.equals("finish")) {
			initFrameListViewData();
		}
	}

	// 支付宝支付
	public void aliPlayShopCar(String param) {
		Intent intent = new Intent(LeaseMyOrderActivity.this,
				LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap hashMap = new HashMap();
		hashMap.put("param", param);
		Task task = new Task(240,
				hashMap, 1, "Leasegoods/alipayShopCar",
				MallJoinCarItemBean.class, "getString");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 240);
	}

	// 删除某个订单
	public void delMyOrderByOne(String param) {
		Intent intent = new Intent(LeaseMyOrderActivity.this,
				LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap hashMap = new HashMap();
		hashMap.put("order_index", param);
		Task task = new Task(242, hashMap,
				3, "Leasegoods/delMyOrderByone",
				LeaseOrderBean.class, "getList");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 242);
	}

	@Override
	public void onChange(List<Base> data) {
		// Appends a fetched page to the shared list rather than replacing it.
		list.addAll(data);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 242) {
			if (resultCode == 1) {
				// A successful cancel returns the order list, which replaces the current list and
				// gets a fresh adapter.
				list = (List<Base>) data.getSerializableExtra("result");
				adapter = new LeaseMyOrderAdapter(list, application,
						LeaseMyOrderActivity.this);
				listView.setAdapter(adapter);
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(LeaseMyOrderActivity.this);
			}
		} else if (requestCode == 240) {
			if (resultCode == 1) {
				// 支付宝支付
				str_ali = (String) data.getSerializableExtra("result");
				Intent in_ali = new Intent(LeaseMyOrderActivity.this,
						DoctorZhiFuBaoActivity.class);
				in_ali.putExtra("which_activity", 3);
				in_ali.putExtra("which_html", str_ali);
				startActivityForResult(in_ali, 100);
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(LeaseMyOrderActivity.this);
			}
		} else if (requestCode == 245) {
			if (resultCode == 1) {
				// 微信
				prepay_id = (String) data.getSerializableExtra("result");
				// The static name is set before genPayReq and sendPayReq run, in that order, with
				// the prepay_id from the reply.
				WXPayEntryActivity.NAME = "LeaseMyOrderActivity";
				genPayReq(prepay_id);
				sendPayReq();
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(LeaseMyOrderActivity.this);
			}
		} else if (requestCode == 247) {
			if (resultCode == 1) {
				// 我的账户
				myPayBean = (MyPayBean) data
						.getSerializableExtra("result");
				// Compares the balance with the order total. A balance of 100 against a total of
				// 80 opens the enough screen, and 50 against 80 opens the not-enough screen. Both
				// use request 90.
				if (myPayBean.getTopup_count() >= myPayBean.getPrice_total()) {
					// 我的账户余额够
					Intent intent = new Intent(LeaseMyOrderActivity.this,
							MyPayEnoughActivity.class);
					intent.putExtra("my_pay", myPayBean);
					intent.putExtra("which_one", 1);
					startActivityForResult(intent, 90);
				} else {
					// 余额不够
					Intent intent = new Intent(LeaseMyOrderActivity.this,
							MyPayNotenoughActivity.class);
					intent.putExtra("my_pay", myPayBean);
					intent.putExtra("which_one", 1);
					startActivityForResult(intent, 90);
				}
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(LeaseMyOrderActivity.this);
			}
		} else if (requestCode == 1) {
			if (resultCode == 1) {
				initFrameListViewData();
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(LeaseMyOrderActivity.this);
			}
		} else if (requestCode == 90) {
			// A result of 1 from either balance screen reloads the first page.
			if (resultCode == 1) {
				initFrameListViewData();
			}
		}
	}

	private void showPopupwindow(View view) {
		View view2 = LayoutInflater.from(this).inflate(R.layout.new_bottom2,
				null);

		// The true argument makes the popup focusable, and it is shown at the bottom of the given
		// view.
		mPopupWindow2 = new PopupWindow(view2, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		mPopupWindow2.setBackgroundDrawable(getResources().getDrawable(
				R.color.white));
		mPopupWindow2.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		TextView mypay = (TextView) view2.findViewById(R.id.mypay);
		mypay.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 调用后台执行余额付款接口
				Intent intent = new Intent(LeaseMyOrderActivity.this,
						LoadingActivity.class);
				Bundle mBundle = new Bundle();
				HashMap hashMap = new HashMap();
				hashMap.put("param", p);
				Task task = new Task(247, hashMap,
						2, "Leasegoods/topupShopCar",
						MyPayBean.class, "getMypay");
				mBundle.putSerializable("task", task);
				intent.putExtras(mBundle);
				// The popup is dismissed right after the balance request starts, and the reply
				// comes back under request 247.
				startActivityForResult(intent, 247);
				mPopupWindow2.dismiss();
			}
		});
	}
}
