/*
 * Shows the user's points page: the score passed in the score extra, and a two-tab ViewPager. The
 * first tab lists exchange records from Score/getConvertLog, and the second lists daily tasks from
 * Score/doScoreJob. Records load on a worker thread twenty per page. Pull-to-refresh reloads page
 * 1, and scrolling to the footer fetches the next page. Results go to the handler that init gets
 * from getLvHandler, and onChange appends rows to lvMyCiclesData. Daily tasks go through
 * LoadingActivity and come back in onActivityResult. The tab headers and swipes stay in step
 * through the two listener classes.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.IntegralFirstAdapter;
import com.solnetra.gooddoctor.adapter.IntegralSecondAdapter;
import com.solnetra.gooddoctor.adapter.MyViewPagerAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.GetIngegral;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IntegralMyScroeActivity extends BaseActivity implements
		View.OnClickListener {
	private ViewPager viewPager; // android-support-v4中的滑动组件
	private List<View> views; // Tab页面列表
	private View view1, view2;// 各个页面
	private LinearLayout line_sub_first, line_sub_second;// 滑动门
	private ImageView first_pic, second_pic, doctor_evalue_about;// 红色标示
	private TextView first_text, second_text, my_score_content;
	// 第一个页面
	private PullToRefreshListView bbs_listview;

	/**
	 * Rows of the first tab. Its size drives the next page number, the empty check before paging,
	 * and lvCiclesSumData.
	 */
	private List<Base> lvMyCiclesData = new ArrayList<Base>();
	private Handler lvCicleHandler;
	/**
	 * Row count recorded when a load starts, before any page-1 clear.
	 */
	private int lvCiclesSumData;
	private View lvCicle_footer;
	private TextView lvCicle_foot_more;
	private ProgressBar lvNews_foot_progress;

	private IntegralFirstAdapter first;

	// 第二个页面
	private IntegralSecondAdapter second;
	private ListView second_listview;

	private List<Base> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.integral_my_scroe);
		// Order matters: initFirstView looks up the list inside view1, which initViewPager
		// inflates.
		initView();
		initViewPager();
		initFirstView();
	}

	public void initView() {
		my_score_content = (TextView) findViewById(R.id.my_score_content);
		doctor_evalue_about = (ImageView) findViewById(R.id.doctor_evalue_about);
		line_sub_first = (LinearLayout) this.findViewById(R.id.line_sub_first);
		line_sub_second = (LinearLayout) this
				.findViewById(R.id.line_sub_second);
		first_pic = (ImageView) this.findViewById(R.id.first_pic);
		second_pic = (ImageView) this.findViewById(R.id.second_pic);
		first_text = (TextView) this.findViewById(R.id.first_text);
		second_text = (TextView) this.findViewById(R.id.second_text);

		my_score_content.setText("" + getIntent().getStringExtra("score"));
		// Each header maps to a page index. The page listener then restyles the headers, so
		// tapping and swiping share one path.
		line_sub_first.setOnClickListener(new MyOnClickListener(0));
		line_sub_second.setOnClickListener(new MyOnClickListener(1));
		doctor_evalue_about.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.doctor_evalue_about:
			Intent in = new Intent(this, IntegralRuleActivity.class);
			startActivity(in);
			break;
		}
	}

	/******************************************************************
	 * 初始化第一个Viewpager
	 ******************************************************************/
	private void initFirstView() {
		bbs_listview = (PullToRefreshListView) view1
				.findViewById(R.id.first_listview);
		lvCicle_footer = getLayoutInflater().inflate(R.layout.listview_footer,
				null);
		lvCicle_foot_more = (TextView) lvCicle_footer
				.findViewById(R.id.listview_foot_more);
		lvNews_foot_progress = (ProgressBar) lvCicle_footer
				.findViewById(R.id.listview_foot_progress);
		first = new IntegralFirstAdapter(this, lvMyCiclesData);
		// The scroll listener compares this footer's position with the last visible item to detect
		// reaching the bottom.
		bbs_listview.addFooterView(lvCicle_footer);

		bbs_listview.setAdapter(first);
		bbs_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

			}
		});
		bbs_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				bbs_listview.onScrollStateChanged(view, scrollState);
				// With no rows yet there is nothing to page past, so the footer check is skipped.
				if (lvMyCiclesData.isEmpty()) {
					return;
				}

				// 判断是否滚动到底部
				boolean scrollEnd = false;
				// Any exception from the lookup is swallowed and leaves scrollEnd false, so no
				// page is requested.
				try {
					if (view.getPositionForView(lvCicle_footer) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
				}

				// 标记1为可加载更多，2为加载中
				int lvDataState = StringUtils.toInt(bbs_listview.getTag());
				if (scrollEnd && lvDataState == 1) {
					// Setting the tag to 2 before the request keeps further scroll events from
					// starting another load until the tag is set back to 1.
					bbs_listview.setTag(2);
					lvCicle_foot_more.setText(R.string.load_ing);
					lvNews_foot_progress.setVisibility(View.VISIBLE);
					// The next page follows the rows shown, e.g. 20 rows ask for page 2.
					loadCircleData(lvMyCiclesData.size() / 20 + 1, lvCicleHandler, 3);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				bbs_listview.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		});

		bbs_listview
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Pull-to-refresh asks for page 1 with action 2, so loadCircleData clears
						// the current rows before posting the result.
						loadCircleData(1, lvCicleHandler, 2);
					}
				});

	}

	/**
	 * 初始化Viewpager
	 */
	public void initViewPager() {
		views = new ArrayList<View>();
		viewPager = (ViewPager) this.findViewById(R.id.integral_viewPager);
		view1 = LayoutInflater.from(this)
				.inflate(R.layout.integrel_one_view, null);
		view2 = LayoutInflater.from(this)
				.inflate(R.layout.integrel_two_view, null);
		second_listview = (ListView) view2.findViewById(R.id.second_listview);
		views.add(view1);
		views.add(view2);

		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	public void init() {
		// The handler is built from the list, adapter, footer views and page size 20 used for
		// paging. It is passed to the first load here, and the refresh and scroll listeners read
		// the same field later.
		lvCicleHandler = this.getLvHandler(bbs_listview, first,
				lvCicle_foot_more, lvNews_foot_progress, 20);
		loadCircleData(1, lvCicleHandler, 1);
		// Daily tasks load separately through LoadingActivity, and their reply arrives as request
		// 261.
		getTast();
	}

	// 每日任务
	public void getTast() {
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();

		HashMap<String, Object> params = new HashMap<String, Object>();
		// Request code 261 matches the startActivityForResult code, and the reply is read as a
		// list in onActivityResult.
		Task task = new Task(261, params,
				3, "Score/doScoreJob",
				GetIngegral.class, "getIngegral");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 261);
	}

	/******************************************************************
	 * 从网络获取兑换记录
	 * 
	 ******************************************************************/
	private void loadCircleData(final int pageIndex, final Handler handler,
			final int action) {

		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				lvCiclesSumData = lvMyCiclesData.size();
				boolean isRefresh = false;
				if (action == 2 || action == 3) {
					isRefresh = true;
				}
				try {
					HashMap<String, Object> params = new HashMap<String, Object>();
					// page_size 20 matches the divisor in the next-page calculation and the size
					// given to getLvHandler.
					params.put("page_num", pageIndex);
					params.put("page_size", 20);

					List<Base> list = ApiClient.getDataList(application, params,
							"Score/getConvertLog", GetIngegral.class, "getRecord");

					// what carries the row count, for example 20 for a full page or fewer on the
					// last one. On failure it is -1, with the exception in obj; any exception is
					// caught, not only AppException.
					msg.what = list.size();
					msg.obj = list;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}

				// Page 1 (the initial load or pull-to-refresh) clears the rows on the UI thread
				// before the message is sent, so the new rows replace the old ones instead of
				// adding to them.
				if (pageIndex == 1) {
					clearOnUiThread(lvMyCiclesData, first);// 先清除原有数据
				}

				// arg1 tells the handler which caller this was: 1 for the initial load, 2 for
				// pull-to-refresh, 3 for the next page.
				msg.arg1 = action;// 告知处理机action
				msg.arg2 = 1;

				handler.sendMessage(msg);

			}
		}.start();
	}

	@Override
	public void onChange(List<Base> data) {
		super.onChange(data);
		// Always appends; a page-1 reload replaces the old rows only because loadCircleData
		// cleared them first.
		lvMyCiclesData.addAll(data);
	}

	/******************************************************************
	 * 初始化滑动门
	 * 
	 ******************************************************************/

	// 点击标题时的监听器
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}

	// 页面变化时的监听器
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// Index 0 is the records tab and 1 is the daily tasks tab, in the order the views were
			// added.
			switch (index) {
			case 0:
				first_pic.setBackgroundResource(R.drawable.down_red);
				second_pic.setBackgroundResource(R.drawable.down_black);
				first_text.setTextColor(getResources().getColor(
						R.color.gooddoctor_color_orange));
				second_text.setTextColor(0xff666666);
				break;
			case 1:
				first_pic.setBackgroundResource(R.drawable.down_black);
				second_pic.setBackgroundResource(R.drawable.down_red);
				first_text.setTextColor(0xff666666);
				second_text.setTextColor(getResources().getColor(
						R.color.gooddoctor_color_orange));

				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 261) {
			if (resultCode == 1) {
				// The second tab's adapter is created only when this reply arrives; until then
				// second_listview has no adapter.
				mList = (List<Base>) data
						.getSerializableExtra("result");
				second = new IntegralSecondAdapter(
						IntegralMyScroeActivity.this, mList);
				second_listview.setAdapter(second);
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(this);
			}
		}
	}

	@Override
	public void refresh(Object... param) {

	}
}
