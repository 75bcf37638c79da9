/*
 * Lists the circles the user follows in a pull-to-refresh list, opening a circle's board on tap
 * and paging in 20 more when the user scrolls to the footer. loadCircleData fetches a page on a
 * background thread, stores it in the list field and sends a Message to the handler from
 * getLvHandler. Its data reaches onChange and is appended to lvMyCiclesData, the list the adapter
 * reads, and a page-1 request clears that list first. The list view's tag holds the paging state
 * checked by the scroll listener. onCreate builds the views and listeners before the first load,
 * which uses the handler created in initFrameListViewData.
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

public class PageMyFllowcircle extends BaseActivity implements View.OnClickListener {
	private static String TAG = "PageCicleActivity";

	private TextView city_select_tv;
	
	private Handler lvCicleHandler;
	private List<Base> list;
	private TextView mycircle_info_tv;
	private ImageView logo_test;
	private ImageView head_image;
	
	private PullToRefreshListView mCicleListView;
	private CicleAdapter cAdapter;

	
	private TextView lvCicle_foot_more;
	private ProgressBar lvNews_foot_progress;
	private View lvCicle_footer;
	private int lvCiclesSumData;

	
	/**
	 * Position p in the list view maps to index p - 1 here, since position 0 is the header row.
	 */
	private ArrayList<Base> lvMyCiclesData = new ArrayList<Base>();

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myjoin_circle);
		
		initView();
		initCircleListView();
		// The first page loads only here; later reloads come from pull to refresh.
		initFrameListViewData();
		
	}

	private void initView() {
		((TextView) findViewById(R.id.systv))
				.setText("我关注的圈子");
		
		mycircle_info_tv=(TextView)findViewById(R.id.mycircle_info_tv);
		
		head_image = (ImageView)findViewById(R.id.head_imageView);
	}

	@Override
	protected void onResume() {
	    super.onResume();
	}

	private void initCircleListView() {
		cAdapter = new CicleAdapter(this, lvMyCiclesData);

		lvCicle_footer = getLayoutInflater().inflate(
				R.layout.listview_footer, null);
		lvCicle_foot_more = (TextView) lvCicle_footer
				.findViewById(R.id.listview_foot_more);
		lvNews_foot_progress = (ProgressBar) lvCicle_footer
				.findViewById(R.id.listview_foot_progress);
		mCicleListView = (PullToRefreshListView) findViewById(R.id.cicle_listview);
		mCicleListView.addFooterView(lvCicle_footer);// 添加底部视图 必须在setAdapter前
		mCicleListView.setAdapter(cAdapter);
		mCicleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				// 点击头部、底部栏无效
				if (position == 0 || view == lvCicle_footer)
					return;

				Intent it = new Intent(PageMyFllowcircle.this, PageBbsActivity.class);

				Bundle mBundle = new Bundle();
				// Example: tapping position 1 opens the first circle, index 0.
				Circle circle = (Circle)lvMyCiclesData.get(position -1);
			
				mBundle.putSerializable("circle", circle);
				it.putExtras(mBundle);  

				PageMyFllowcircle.this.startActivity(it);
				Log.d(TAG, "mcicle list view on item click !!!");
			}
		});
   
		mCicleListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mCicleListView.onScrollStateChanged(view, scrollState);

				if (lvMyCiclesData.isEmpty())
					return;

				boolean scrollEnd = false;
				try {
					// Only the footer being the last visible row counts as reaching the end; a
					// failed lookup counts as not.
					if (view.getPositionForView(lvCicle_footer) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}

				int lvDataState = StringUtils.toInt(mCicleListView.getTag());
				// Tag 1 permits a load; setting 2 first keeps repeated scroll events from
				// requesting the same page twice.
				if (scrollEnd && lvDataState == 1) {
					mCicleListView.setTag(2);
					lvCicle_foot_more.setText(R.string.load_ing);
					lvNews_foot_progress.setVisibility(View.VISIBLE);
					// 下一页pageIndex
					int pageIndex = lvMyCiclesData.size() / 20 + 1;
					loadCircleData(pageIndex, lvCicleHandler,
							3);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mCicleListView.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		});
		mCicleListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadCircleData(1, lvCicleHandler,
						2);
			}
		});
	}
	
	// get all my circle data of thread
	private void loadCircleData(final int pageIndex, final Handler handler,
			final int action) {
		new Thread() {
			@Override
			public void run() {

				Message msg = new Message();
				if (action == 2
						|| action == 3) {
				}
				try {
					HashMap<String, Object> params = new HashMap<>();
					params.put("page_number", pageIndex);
					params.put("page_size", 20);

					// The page is written into a field from the background thread and is also
					// handed to the handler as msg.obj.
					list = ApiClient.getDataList(application, params,
							"circle/get_my_follow_circle", Circle.class,
							"parseMCicleFllowList");
					list.size();
					
					msg.what = list.size();
					msg.obj = list;
				} catch (Exception e) {
					e.printStackTrace();
					// A failure reaches the handler as what = -1 with the exception in obj.
					msg.what = -1;
					msg.obj = e;
				}
				// arg1 tells the handler which caller started the load: 1 for the initial load, 2
				// for pull refresh, 3 for the next page.
				msg.arg1 = action;
				msg.arg2 = 1;
				// A page-1 load asks for the list and adapter to be cleared on the UI thread
				// before the message goes out.
				if (pageIndex == 1) {
					clearOnUiThread(lvMyCiclesData, cAdapter);
				}

				handler.sendMessage(msg);
			}
		}.start();
	}
	
	// 初始化加载数据---进入时触发加载
		private void initFrameListViewData() {
			lvCicleHandler = getLvHandler(mCicleListView, cAdapter,
					lvCicle_foot_more, lvNews_foot_progress, 20);
			loadCircleData(1, lvCicleHandler, 1);
		}

	// 贴子页面按钮操作；主页面按钮操作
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
			// Case 0 only announces param[1] as the current province; case 1 opens the province
			// list; errors from the arguments are printed and ignored.
			switch ((Integer) param[0]) {
			case 0:
				Toast.makeText(this, "当前省份：" + param[1], Toast.LENGTH_SHORT)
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
	
	 
	
	/**
	 * 数据改变时，将新数据加入列表
	 */
	@Override
	public void onChange(List<Base> data) {
		super.onChange(data);
		// Each delivered page is appended after the base class handling, so earlier pages stay in
		// front.
		lvMyCiclesData.addAll(data);
	}
}
