/*
 * Shows a paged list of orders, fetched 20 rows at a time on a background thread, from the
 * getReqireList endpoint when isNurse is 1 or getCarerReqireList when it is 2. onCreate resolves
 * the province and city ids and initView builds the list, footer and listeners;
 * initFrameListViewData then creates the handler through getLvHandler and asks for page 1.
 * loadData posts each result to that handler, tagged with an action: 1 for the first load, 2 for
 * pull-to-refresh and 3 for the next page at the bottom. Tapping a row opens
 * DoctorOrderDetailActivity, and a result code of 1 from it reloads page 1.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.DoctorOrderAdapter2;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.DoctorOrderBean;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DoctorOrderListActivity extends BaseActivity {
	private PullToRefreshListView listView;
	/**
	 * The adapter is built over this same list, so rows appended in onChange are what the view
	 * shows, and its size decides the next page number.
	 */
	private List<Base> lvMyCiclesData = new ArrayList<Base>();
	private DoctorOrderAdapter2 adapter ;
	private ProgressBar lvNews_foot_progress ; 
	private TextView lvCicle_foot_more ;
	private View lvCicle_footer;
	private Handler lvCicleHandler ;
	/**
	 * Snapshot of the row count, taken at the start of each loadData thread.
	 */
	private int lvCiclesSumData;
	private RelativeLayout rl_null;

	/**
	 * Read from the "isNurse" extra with default 0; 1 and 2 select the request endpoint and are
	 * forwarded to the detail screen.
	 */
	private int isNurse;
	
	/**
	 * Sent as province_id and city_id, but only on isNurse 1 requests; both are 0 when the
	 * application has no located province or city.
	 */
	private int province_id;
	private int city_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_doctor_order_list);
		// The starting intent must carry extras, since getExtras() returns null otherwise.
		isNurse = getIntent().getExtras().getInt("isNurse", 0);
		
		// The DAO lookup runs only when both location names are present; if either is missing,
		// both ids are set to 0.
		if(application.mLocationProvince != null && application.city != null){
			setProvince_id(GenericDAO.getInstance(this).getProvinceID(application.mLocationProvince));
			setCity_id(GenericDAO.getInstance(this).getCityId(application.city));
		}else{
			setProvince_id(0);
			setCity_id(0);
		}
		
		
		initView();
		initFrameListViewData();
	}

	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.order_list_lv);
		listView.setSelector(new ColorDrawable(0xFFEEEEEE));
		rl_null = (RelativeLayout) findViewById(R.id.order_list_null);
		// The third adapter argument is false here, while the pending-orders screen passes true;
		// isNurse is handed on as well.
		adapter = new DoctorOrderAdapter2(application, lvMyCiclesData , false, isNurse);
		lvCicle_footer = getLayoutInflater().inflate(R.layout.listview_footer, null) ;
		lvCicle_foot_more = (TextView) lvCicle_footer.findViewById(R.id.listview_foot_more);
		lvNews_foot_progress = (ProgressBar) lvCicle_footer.findViewById(R.id.listview_foot_progress);
		// The footer's position is later compared with the last visible position to detect that
		// the list end has been reached.
		listView.addFooterView(lvCicle_footer);// 添加底部视图
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 点击头部、底部栏无效
				if (position == 0 || view == lvCicle_footer)
					return;
				Intent intent = new Intent(DoctorOrderListActivity.this, DoctorOrderDetailActivity.class);
				// Position 0 is skipped above, so position 1 maps to index 0 of lvMyCiclesData.
				intent.putExtra("id", ((DoctorOrderBean)lvMyCiclesData.get(position - 1)).getId());
				intent.putExtra("state", 1);
				if(isNurse==1){
					intent.putExtra("isNurse", 1);
				}else if(isNurse==2){
					intent.putExtra("isNurse", 2);
				}
				intent.putExtra("intent_id", ((DoctorOrderBean)lvMyCiclesData.get(position - 1)).getIntent_id());
				// is_mybid arrives as a string and is parsed to int; a non-numeric value throws
				// NumberFormatException inside the click handler.
				intent.putExtra("is_mybid", Integer.parseInt(((DoctorOrderBean)lvMyCiclesData.get(position - 1)).getIs_mybid()));
				startActivityForResult(intent, 1);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				listView.onScrollStateChanged(view, scrollState);

				// No scroll-triggered load happens until the first page has put rows in the list.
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
				// The list tag holds the load state: only 1 lets a next-page load start, and
				// setting 2 right away keeps repeated scroll events from starting a second request
				// for the same page.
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
						// Pull-to-refresh always reloads page 1, with action 2.
						loadData(1, lvCicleHandler, 2);
					}
				});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, so a result of 1 for any request code reloads from page 1.
		if(resultCode == 1){
			initFrameListViewData();
		}
	}

	/**
	 * 初始化列表数据
	 */
	private void initFrameListViewData() {
		// A new handler is made on each call, and the scroll and refresh listeners read this field
		// when they fire, so later loads go to the newest handler.
		lvCicleHandler = this.getLvHandler(listView, adapter,
				lvCicle_foot_more, lvNews_foot_progress,
				20);
		// 加载第一页数据
		loadData(1, lvCicleHandler, 1);
	}

	/**
	 * Runs the request on a new thread and sends one message to handler: on success what is the
	 * row count and obj the list, on any exception what is -1 and obj the exception; arg1 carries
	 * the action and arg2 is always 1.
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
					params.put("page_no", pageIndex);
					params.put("page_size", 20);
					// Only the isNurse 1 request is filtered by location; if isNurse is neither 1
					// nor 2, list stays null, list.size() throws and the message goes out as the
					// -1 failure.
					if(isNurse==1){
						params.put("province_id", getProvince_id());
						params.put("city_id", getCity_id());
						list = ApiClient.getDataList(application, params,
								"service/service/getReqireList", DoctorOrderBean.class,
								"transList");
					}else if(isNurse==2){
						list = ApiClient.getDataList(application, params,
								"service/service/getCarerReqireList", DoctorOrderBean.class,
								"transList");
					}
					msg.what = list.size();
					msg.obj = list;
					// clearOnUiThread gets the list and adapter for page 1 before the message is
					// sent; it sits inside the try, so a failed page 1 request never calls it.
					if (pageIndex == 1)
						clearOnUiThread(lvMyCiclesData, adapter);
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
	public void init() {}

	@Override
	public void refresh(Object... param) {
		// param[0] is the tag; for "location", param[1] and param[2] must be Integer province and
		// city ids, and the list reloads from page 1 with them, while other tags are ignored.
		String tag = (String) param[0];
		if (tag.equals("location")) {
			setProvince_id((Integer) param[1]);
			setCity_id((Integer) param[2]);
			initFrameListViewData();
		}
	}

	@Override
	public void onChange(List<Base> data) {
		// Appends rather than replaces, so rows accumulate across pages.
		lvMyCiclesData.addAll(data);
		Log.v("lvMyCiclesData",lvMyCiclesData.toString());
		// The empty-state layout rl_null shows only when the list still has no rows after
		// appending.
		if(lvMyCiclesData.size()==0){
			rl_null.setVisibility(View.VISIBLE);
		}else{
			rl_null.setVisibility(View.GONE);
		}
	}

	public int getProvince_id() {
		return province_id;
	}

	public void setProvince_id(int province_id) {
		this.province_id = province_id;
	}

	public int getCity_id() {
		return city_id;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

}
