/*
 * Shows one carer's detail screen: a three-page pager (a self description and two photo strips)
 * kept in step with a radio group, with a list of evaluations below it. Loading runs on background
 * threads. Each thread stores its result in a field and posts a message code to requsetHandler,
 * which then fills the views on the main thread. Pulling down reloads the detail together with its
 * first evaluation page, and pulling up asks loadMore for the next page. The handler and views
 * must exist before getDetail starts, so onCreate keeps that order.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.HugongEvalueAdapter;
import com.solnetra.gooddoctor.adapter.MyViewPagerAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.HugongDetail;
import com.solnetra.gooddoctor.model.HugongEvalue;
import com.solnetra.gooddoctor.model.HugongEvaluePage;
import com.solnetra.gooddoctor.model.PageInfo3;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.swipe.SwipyRefreshLayout;
import com.solnetra.gooddoctor.swipe.SwipyRefreshLayoutDirection;
import com.solnetra.gooddoctor.widget.BLHorizontalScrollView;
import com.solnetra.gooddoctor.widget.HsvViewPager;
import com.solnetra.gooddoctor.view.MyMesureListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HugongDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Carer id taken from the launching intent; sent with the detail request and passed on to
	 * HugongReleaseActivity.
	 */
	private String user_id;

	// 控件
	private TextView tv_info, tv_btn;
	private SwipyRefreshLayout swipe;
	private ScrollView scroll;
	// view
	private View view1, view2, view3;
	// list
	private List<View> views = new ArrayList<View>();
	/**
	 * Rows shown by lv_evalue; cleared on each full reload and grown by addEvalue.
	 */
	private List<HugongEvalue> list_evalue = new ArrayList<HugongEvalue>();
	// adapter
	private HugongEvalueAdapter adapter;

	private LinearLayout ll_store, ll_licence;
	private BLHorizontalScrollView hsv_store, hsv_licence;
	// 选项卡
	private HsvViewPager pager;
	private MyViewPagerAdapter view_adapter;
	private RadioGroup group;
	// 评价
	private MyMesureListView lv_evalue;
	// 护工详情
	private HugongDetail detail;

	/**
	 * Photo options: cached in memory and on disk, scaled exactly to the view and decoded as
	 * RGB_565 (2 bytes per pixel instead of 4).
	 */
	public DisplayImageOptions options;

	// 翻页
	private PageInfo3 pageInfo;
	/**
	 * Latest evaluation page, either written by the loadData thread or taken from the detail;
	 * addEvalue reads its page info.
	 */
	private HugongEvaluePage page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_hugong_detail);

		user_id = getIntent().getStringExtra("user_id");

		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.displayer(new SimpleBitmapDisplayer()).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.build();

		// Order matters: the handler must exist before getDetail's thread posts to it, and
		// initViewPager uses the pager and group found in initView.
		initLoading();
		initHandler();
		initView();
		initViewPager();
		getDetail();
	}

	private void initHandler() {
		requsetHandler = new MyHandler(this) {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// 163 means the detail loaded: redraw it, drop old evaluations so a
				// pull-to-refresh does not duplicate rows, then show the first page embedded in
				// the detail.
				case 163:
					rl_loading.setVisibility(View.GONE);
					initData();
					if (list_evalue != null) {
						list_evalue.clear();
					}
					page = detail.getEval_info();
					addEvalue(page.getList());
					break;
				// 164 means loadData has already replaced page with the next page, so only its
				// rows are appended.
				case 164:
					addEvalue(page.getList());
					break;
				// -1 means a request failed; the AppException travels in msg.obj and the spinner
				// is stopped so the user can pull again.
				case -1:
					loadingFailed((AppException) msg.obj);
					swipe.setRefreshing(false);
					break;
				}
			}
		};
	}

	private void initView() {
		// 控件
		swipe = (SwipyRefreshLayout) findViewById(R.id.hugong_detail_swipe);
		scroll = (ScrollView) findViewById(R.id.hugong_detail_scroll);
		group = (RadioGroup) findViewById(R.id.hugong_detail_group);
		pager = (HsvViewPager) findViewById(R.id.hugong_detail_pager);
		lv_evalue = (MyMesureListView) findViewById(R.id.hugong_detail_evalue_list);
		tv_btn = (TextView) findViewById(R.id.hugong_detail_btn);

		pager.setViewGroup(scroll);
		tv_btn.setOnClickListener(this);

		// 评价
		adapter = new HugongEvalueAdapter(list_evalue, application);
		// The adapter is given list_evalue; the handler path mutates that list and then calls
		// notifyDataSetChanged.
		lv_evalue.setAdapter(adapter);

		// swipe
		swipe.setColorSchemeResources(R.color.gooddoctor_color_orange);
		swipe.setSize(1);
		swipe.setProgressBackgroundColor(getResources().getColor(R.color.white));
		swipe.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			// A top pull restarts from the full detail; a bottom pull pages forward.
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				if (direction == SwipyRefreshLayoutDirection.TOP) {
					getDetail();
				} else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
					loadMore();
				}
			}
		});
	}

	private void initViewPager() {
		// 详情
		view1 = LayoutInflater.from(this).inflate(
				R.layout.fragment_hugong_info, null);
		tv_info = (TextView) view1.findViewById(R.id.hugong_detail_info);
		// 证件照片
		view2 = LayoutInflater.from(this).inflate(
				R.layout.fragment_hugong_photo, null);
		ll_store = (LinearLayout) view2.findViewById(R.id.hugong_photo_ll);
		hsv_store = (BLHorizontalScrollView) view2
				.findViewById(R.id.hugong_photo_hsv);
		hsv_store.setParentWhidth(pager.getMeasuredWidth());
		hsv_store.setViewGroup(pager);
		// 从业资格证
		view3 = LayoutInflater.from(this).inflate(
				R.layout.fragment_hugong_photo, null);
		ll_licence = (LinearLayout) view3.findViewById(R.id.hugong_photo_ll);
		hsv_licence = (BLHorizontalScrollView) view3
				.findViewById(R.id.hugong_photo_hsv);
		hsv_licence.setParentWhidth(pager.getMeasuredWidth());
		hsv_licence.setViewGroup(pager);
		// 添加
		views.add(view1);
		views.add(view2);
		views.add(view3);
		// adapter
		view_adapter = new MyViewPagerAdapter(views);
		pager.setAdapter(view_adapter);
		// pager切换
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Keeps the radio group in step when the user swipes: index i checks the group's i-th
			// child, so the layout must list the buttons in page order.
			public void onPageSelected(int index) {
				switch (index) {
				case 0:
					((RadioButton) group.getChildAt(0)).setChecked(true);
					break;
				case 1:
					((RadioButton) group.getChildAt(1)).setChecked(true);
					break;
				case 2:
					((RadioButton) group.getChildAt(2)).setChecked(true);
					break;
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});

		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			// Reverse direction: a checked radio id selects its page; a check made from
			// onPageSelected also lands here but only re-selects the current page.
			public void onCheckedChanged(RadioGroup group, int arg1) {
				switch (arg1) {
				case R.id.hugong_detail_radio1:
					pager.setCurrentItem(0);
					break;
				case R.id.hugong_detail_radio2:
					pager.setCurrentItem(1);
					break;
				case R.id.hugong_detail_radio3:
					pager.setCurrentItem(2);
					break;
				}
			}
		});
	}

	/**
	 * Needs detail set and the pages inflated; only the 163 handler case calls it.
	 */
	private void initData() {
		tv_info.setText(detail.getSelf_desc());

		// 刷新时先清掉已有的图片，避免重复添加
		ll_store.removeAllViews();
		ll_licence.removeAllViews();

		String[] stores = detail.getId_card_img().split(",");
		for (int i = 0; i < stores.length; i++) {
			ImageView imageView = (ImageView) LayoutInflater.from(this)
					.inflate(R.layout.image_hugong_photo, null);
			ImageLoader
					.getInstance()
					.displayImage(
							"http://" + AppContext.HOST + "/getimg/"
									+ stores[i] + "_full.jpg", imageView,
							options);
			// A 10 dp gap on both sides, converted to pixels for the device density.
			imageView.setPadding(AppContext.dip2px(application, 10), 0,
					AppContext.dip2px(application, 10), 0);
			ll_store.addView(imageView);
		}

		// Same steps as the first strip, applied to the licence list.
		String[] licence = detail.getLicence_img().split(",");
		for (int i = 0; i < licence.length; i++) {
			ImageView imageView = (ImageView) LayoutInflater.from(this)
					.inflate(R.layout.image_hugong_photo, null);
			ImageLoader
					.getInstance()
					.displayImage(
							"http://" + AppContext.HOST + "/getimg/"
									+ licence[i] + "_full.jpg", imageView,
							options);
			imageView.setPadding(AppContext.dip2px(application, 10), 0,
					AppContext.dip2px(application, 10), 0);
			ll_licence.addView(imageView);
		}
	}

	private void getDetail() {
		// Network work stays off the main thread; the result reaches the UI only through the
		// detail field and the message, so views are touched in the handler.
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					HashMap<String, Object> params = ApiClient
							.getShareParams(application);
					params.put("user_id", user_id);
					detail = (HugongDetail) ApiClient.requestBeanData(
							application, params, "Udocinfo/getCarerDetail",
							HugongDetail.class, "getDetail");

					msg.what = 163;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				requsetHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Fetches evaluation page index at 20 rows per page. The result replaces page before the 164
	 * message is sent, so addEvalue reads the new page.
	 */
	private void loadData(final int index) {
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					HashMap<String, Object> params = ApiClient
							.getShareParams(application);
					params.put("page_no", index);
					params.put("page_size", 20);

					page = (HugongEvaluePage) ApiClient.requestBeanData(application, params,
							"Udocinfo/getCarerEvalist", HugongEvaluePage.class,
							"getDetail");

					msg.what = 164;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				requsetHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Only stops the spinner until the first page has set pageInfo. Example: page_no 2 of 5 requests page 3.
	 * At the last page, or when page_total is 0, it only stops the spinner.
	 */
	private void loadMore() {
		if (pageInfo != null) {
			if (pageInfo.getPage_no() < pageInfo.getPage_total()) {
				loadData(pageInfo.getPage_no() + 1);
			} else if (pageInfo.getPage_no() == pageInfo.getPage_total()
					|| pageInfo.getPage_total() == 0) {
				swipe.setRefreshing(false);
			}
		} else {
			swipe.setRefreshing(false);
		}
	}

	@Override
	public void init() {

	}

	/**
	 * Only the "reload" action is handled, and it reruns the full detail request; param[0] must be
	 * a String or the cast throws.
	 */
	public void refresh(Object... param) {
		String type = (String) param[0];
		if (type.equals("reload")) {
			getDetail();
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.hugong_detail_btn:
			// The carer's name comes with the detail, so the button waits for it to load.
			if (detail == null) {
				break;
			}
			Intent intent = new Intent(this, HugongReleaseActivity.class);
			intent.putExtra("user_id", user_id);
			intent.putExtra("name", detail.getUser_name());
			startActivity(intent);
			break;
		}
	}

	/**
	 * Appends a page in reverse order: a list [a, b, c] is added as c, b, a after the existing
	 * rows. It then takes the page info for loadMore, redraws the list and stops the spinner, so
	 * page must be set before this runs.
	 */
	private void addEvalue(List<HugongEvalue> list) {
		for (int i = list.size() - 1; i >= 0; i--) {
			list_evalue.add(list.get(i));
		}
		pageInfo = page.getPage_info();
		adapter.notifyDataSetChanged();
		swipe.setRefreshing(false);
	}
}
