/*
 * Shows the rental mall home screen: a pull-to-refresh goods list, an advert banner pager with
 * radio-button dots, and area and category pickers. At creation it starts two LoadingActivity
 * jobs, for categories and for areas, and loads the first page of goods for the current city.
 * Goods loads run on a worker thread and post their result to the handler from getLvHandler, whose
 * onChange callback fills mList and the header counters from the shared mallAll response. The area
 * result starts the advert fetch, whose worker thread loads every bitmap and then signals mHandler
 * to build the banner on the main thread.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.MallMainAdapter;
import com.solnetra.gooddoctor.adapter.ViewPagerAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Advert;
import com.solnetra.gooddoctor.model.AdvertDetail;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.MallAllModel;
import com.solnetra.gooddoctor.model.MallShuxing;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.popupwindow.SelectPicPopupWindow;
import com.solnetra.gooddoctor.util.ImageUtils;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.widget.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MallAllActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager pager;
	private RadioGroup group;

	private LinearLayout shopping_car;
	private TextView add_name;
	private RelativeLayout personal_center;
	private RelativeLayout rel_sort;
	private TextView credit_level;
	private TextView car_num;

	private MallMainAdapter adapter;
	private PullToRefreshListView help_listview;
	private Handler lvCicleHandler;
	private View lvCicle_footer;
	private TextView lvCicle_foot_more;
	private ProgressBar lvNews_foot_progress;
	private List<Base> mList = new ArrayList<Base>();
	/**
	 * Starts at 2 because the initial and refresh loads always request page 1; each load-more
	 * takes the current value and then increments it.
	 */
	private int pageNum = 2;
	private TextView mall_sort_search;
	private SelectPicPopupWindow menuWindow;
	private List<MallShuxing> sortList = new ArrayList<MallShuxing>();
	private List<MallShuxing> areaList = new ArrayList<MallShuxing>();
	private String city_name;
	/**
	 * City used by every goods request until refresh("city", ...) replaces it.
	 */
	private int city_id = 1;
	private int class_id;
	/**
	 * Filled by the worker thread in loadCircleData and handed to the list handler as msg.obj, so
	 * it is shared between threads and cleared at the start of each load.
	 */
	private List<MallAllModel> list = new ArrayList<MallAllModel>();
	/**
	 * Latest goods response; onChange reads its credit level and cart count, so it must be
	 * assigned before the load message is sent.
	 */
	MallAllModel mallAll = null;

	private List<String> advert_list;
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
	private List<AdvertDetail> advertBeans;

	private List<Bitmap> imgIds = new ArrayList<Bitmap>(); // 图片
	private ViewPagerAdapter vpAdapter;
	// ArrayList集合，与内容列表做绑定
	private List<View> views = null;

	private Advert advert;

	/**
	 * Created while the activity's fields are set up on the main thread, so handleMessage runs
	 * there; what == 1 comes only from getAdvert after all banner bitmaps are loaded.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				initAdvert();
				break;
			default:
				break;
			}
		}
	};
	private int lvCiclesSumData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_all);
		pager = (ViewPager) findViewById(R.id.pager);
		group = (RadioGroup) findViewById(R.id.mall_all_group);
		shopping_car = (LinearLayout) findViewById(R.id.shopping_car);
		add_name = (TextView) findViewById(R.id.add_name);
		personal_center = (RelativeLayout) findViewById(R.id.personal_center);
		rel_sort = (RelativeLayout) findViewById(R.id.rel_sort);
		credit_level = (TextView) findViewById(R.id.credit_level);
		car_num = (TextView) findViewById(R.id.car_num);

		mall_sort_search = (TextView) findViewById(R.id.mall_sort_search);

		rel_sort.setOnClickListener(this);
		shopping_car.setOnClickListener(this);
		personal_center.setOnClickListener(this);
		mall_sort_search.setOnClickListener(this);
		add_name.setOnClickListener(this);

		ImageUtils.initImageLoader(this);
		// Caches banner images on disk, scales them exactly, decodes them as RGB_565 and fades
		// them in over 300 ms.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		help_listview = (PullToRefreshListView) findViewById(R.id.help_listview);
		lvCicle_footer = getLayoutInflater().inflate(R.layout.listview_footer,
				null);
		lvCicle_foot_more = (TextView) lvCicle_footer
				.findViewById(R.id.listview_foot_more);
		lvNews_foot_progress = (ProgressBar) lvCicle_footer
				.findViewById(R.id.listview_foot_progress);
		adapter = new MallMainAdapter(MallAllActivity.this, mList);
		help_listview.addFooterView(lvCicle_footer);
		help_listview.setAdapter(adapter);
		help_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Position 0 is skipped and the data index is position - 1, so the row at
						// position 3 opens mList.get(2); the footer view is excluded as well.
						if (position != 0) {
							if (arg1 != lvCicle_footer) {
								Intent in_item = new Intent(
										MallAllActivity.this,
										MallItemActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("position_object",
										(Serializable) mList.get(position - 1));
								in_item.putExtras(bundle);
								startActivity(in_item);
							}
						}

					}
				});
		help_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Forwards the event to the list widget so its own pull-to-refresh state keeps
				// working alongside this listener.
				help_listview.onScrollStateChanged(view, scrollState);

				// 数据为空--不用继续下面代码了
				if (mList.isEmpty())
					return;

				// 判断是否滚动到底部
				boolean scrollEnd = false;
				try {
					// getPositionForView can throw if the footer is not attached; that case is
					// treated as not at the bottom.
					if (view.getPositionForView(lvCicle_footer) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
				}

				int lvDataState = StringUtils.toInt(help_listview.getTag());
				// Loads more only when the footer is the last visible row and the list's tag reads
				// 1; setting the tag to 2 first stops further scroll events from starting a second
				// load until the tag changes back.
				if (scrollEnd && lvDataState == 1) {
					help_listview.setTag(2);
					lvCicle_foot_more.setText(R.string.load_ing);
					lvNews_foot_progress.setVisibility(View.VISIBLE);
					// 当前pageIndex
					int pageIndex = pageNum++;

					// Action 3 marks this as a load-more request in the message's arg1.
					loadCircleData(pageIndex, lvCicleHandler, 3, city_id);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				help_listview.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		});

		// 下拉刷新事件
		help_listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Action 2 marks a pull-down refresh; page 1 also empties mList before the result
				// is posted.
				loadCircleData(1, lvCicleHandler, 2, city_id);
			}
		});
		getAllClass();
		getAreaInfo();
		initFrameListViewData();

	}

	/**
	 * Must run before any loadCircleData call that passes lvCicleHandler, because a null handler
	 * would fail in the worker thread; 20 is passed to getLvHandler as the page size.
	 */
	private void initFrameListViewData() {
		// 初始化Handler
		this.lvCicleHandler = this.getLvHandler(help_listview, adapter,
				lvCicle_foot_more, lvNews_foot_progress, 20);

		// 初始加载相关列表
		loadCircleData(1, lvCicleHandler, 1, city_id);
	}

	/**
	 * Runs on a worker thread and is called only after the area list loads successfully. It loads
	 * each banner bitmap synchronously, pairing advert_list's size with advertBeans at the same
	 * index. An AppException is only printed, so no message is sent and no banner is built.
	 */
	public void getAdvert() {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("type", "租赁商城");
				try {
					advert = (Advert) ApiClient.requestBeanData(application,
							param, "System/getAdverInfo", Advert.class, "getList");
					advert_list = advert.getImg_info();
					advertBeans = advert.getImg_info_new();
					for (int i = 0; i < advert_list.size(); i++) {
						Bitmap bitmap = ImageLoader.getInstance()
								.loadImageSync(advertBeans.get(i).getImg_url(),
										options);
						imgIds.add(bitmap);
					}
					mHandler.sendEmptyMessage(1);
				} catch (AppException e) {
					e.printStackTrace();
				}
			}
		});
		t.start();
	}

	/**
	 * Builds one ImageView and one radio button per loaded bitmap, with each button's id equal to
	 * its index; that id is what keeps the dots and the pager in step. With three images, the ids
	 * are 0, 1 and 2, and swiping to page 2 checks child 2, whose id 2 moves the pager to item 2.
	 */
	private void initAdvert() {
		views = new ArrayList<View>();
		// 给ViewPager设置适配器
		vpAdapter = new ViewPagerAdapter(views);
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < imgIds.size(); i++) {
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(mParams);
			final int index = i;
			iv.setImageBitmap(imgIds.get(i));
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					String http_url = advertBeans.get(index).getHttp_url();
					// An advert with an empty link is not clickable.
					if (!http_url.equals("")) {
						Intent intent = new Intent(MallAllActivity.this,
								AdvertDetailActivity.class);
						intent.putExtra("http_url", http_url);
						startActivity(intent);
					}
				}
			});
			views.add(iv);
			// With one image or none, the dot row is hidden.
			if (imgIds.size() <= 1) {
				group.setVisibility(View.GONE);

			}
			RadioButton radioButton = (RadioButton) LayoutInflater.from(this)
					.inflate(R.layout.mall_item_radio, null);
			radioButton.setId(i);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(10, 10, 10, 10);
			radioButton.setLayoutParams(layoutParams);
			group.addView(radioButton);
		}
		pager.setAdapter(vpAdapter);
		pager.setCurrentItem(0);

		// Checks the first dot to match the pager's item 0.
		if (group.getChildCount() > 0) {
			((RadioButton) group.getChildAt(0)).setChecked(true);
		}
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The position doubles as a child index, and the length check stops a page with no
				// matching dot from failing.
				if (null != group && group.getChildCount() > position) {
					((RadioButton) group.getChildAt(position)).performClick();
					((RadioButton) group.getChildAt(position)).setChecked(true);
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup radio_group, int checkedId) {
				if (null != group && group.getChildCount() > 0) {
					// checkedId is used as a child index, which holds because each button's id was
					// set to its index.
					if (group.getChildAt(checkedId) != null) {
						pager.setCurrentItem(checkedId);
					}
				}

			}
		});

	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {
		// param[0] selects the action. For "sort", the name comes before the id; for "more", the
		// id comes first and the name second.
		String city = (String) param[0];
		if (city.equals("city")) {
			city_name = (String) param[1];
			city_id = (Integer) param[2];
			if (menuWindow != null) {
				menuWindow.dismiss();
			}
			add_name.setText(city_name);
			// Reloads page 1 for the new city with action 1, the same action as the initial load.
			loadCircleData(1, lvCicleHandler, 1, city_id);
		} else if (city.equals("sort")) {
			String key_name = (String) param[1];
			class_id = (Integer) param[2];
			Intent in_which_word = new Intent(MallAllActivity.this,
					MallSortSreachCommodActivity.class);
			in_which_word.putExtra("key_name", key_name);
			in_which_word.putExtra("class_id", class_id);
			in_which_word.putExtra("city_id", city_id);
			startActivity(in_which_word);
		} else if (city.equals("more")) {
			class_id = (Integer) param[1];
			String sortName = (String) param[2];
			Intent in_more = new Intent(MallAllActivity.this,
					MallSortSreachCommodActivity.class);
			in_more.putExtra("class_id", class_id);
			in_more.putExtra("city_id", city_id);
			in_more.putExtra("key_name", sortName);
			startActivity(in_more);
		}
	}

	/**
	 * action is passed unchanged as arg1: 1 for the initial or city reload, 2 for pull-refresh, 3
	 * for load-more. pageIndex only decides whether mList is cleared. msg.what carries the number
	 * of hot goods, or -1 with the exception in msg.obj when the request fails.
	 */
	private void loadCircleData(final int pageIndex, final Handler handler,
			final int action, final int city_id) {
		new Thread() {
			@Override
			public void run() {
				lvCiclesSumData = mList.size();
				Message msg = new Message();
				boolean isRefresh = false;
				if (action == 2 || action == 3)
					isRefresh = true;
				list.clear();
				try {
					HashMap<String , Object> parames = new HashMap<String, Object>();
					parames.put("city_id", city_id);
					mallAll = (MallAllModel)ApiClient.requestBeanData(application, parames, "Leasegoods/goodsIndex", MallAllModel.class, "getString");
					list.addAll(mallAll.getHot_list());
					msg.what = list.size();
					msg.obj = list;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				if (pageIndex == 1)
					clearOnUiThread(mList, adapter);

				msg.arg1 = action;
				msg.arg2 = 1;
				handler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public void onChange(List<Base> data) {
		super.onChange(data);
		this.mList.clear();
		mList.addAll(data);
		credit_level.setText(mallAll.getCredit_level() + "");
		car_num.setText(mallAll.getCar_count() + "");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads page 1 on every return to this screen, so cart and list changes made elsewhere
		// show up.
		loadCircleData(1, lvCicleHandler, 1, city_id);
		if (menuWindow != null) {
			menuWindow.dismiss();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.add_name:
			// Mode 2 shows the area list, and mode 1 below shows the categories. Both popups are
			// anchored to the bottom centre of the root view, and menuWindow keeps the latest one
			// so it can be dismissed.
			menuWindow = new SelectPicPopupWindow(MallAllActivity.this, 2,
					MallAllActivity.this, areaList);
			menuWindow.showAtLocation((View) MallAllActivity.this
					.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.personal_center:
			Intent in_my_center = new Intent(MallAllActivity.this,
					LeaseMyCenterActivity.class);
			startActivity(in_my_center);

			break;
		case R.id.shopping_car:
			Intent in_shop = new Intent(MallAllActivity.this,
					MallJoinCarActivity.class);
			startActivity(in_shop);
			break;
		case R.id.rel_sort:
			menuWindow = new SelectPicPopupWindow(MallAllActivity.this, 1,
					MallAllActivity.this, sortList);
			menuWindow.showAtLocation((View) MallAllActivity.this
					.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.mall_sort_search:
			Intent in_search = new Intent(MallAllActivity.this,
					MallSortSreachActivity.class);
			startActivity(in_search);
			break;
		default:
			break;
		}
	}

	/**
	 * Runs the request through LoadingActivity as a serialized Task; request code 241 must match
	 * the branch in onActivityResult.
	 */
	public void getAreaInfo() {
		Intent intent = new Intent(MallAllActivity.this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();

		Task task = new Task(241, params, 3, "Leasegoods/getAreaInfo",
				MallShuxing.class, "getArea");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 241);
	}

	/* 获取所有分类信息 */
	public void getAllClass() {
		// Uses request code 218, handled in onActivityResult.
		Intent intent = new Intent(MallAllActivity.this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		Task task = new Task(218, params, 3, "Leasegoods/getAllClass",
				MallShuxing.class, "getString");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 218);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 218) {
			// Result code 1 carries the list under "result", and -1 carries an AppException under
			// "error", which is shown as a toast.
			if (resultCode == 1) {
				sortList = (List<MallShuxing>) data
						.getSerializableExtra("result");
				for (int i = 0; i < sortList.size(); i++) {

				}

			} else if (resultCode == -1) {
				AppException exception = (AppException) data
						.getSerializableExtra("error");
				exception.makeToast(this);
			}
		} else if (requestCode == 241) {
			if (resultCode == 1) {
				areaList = (List<MallShuxing>) data
						.getSerializableExtra("result");

				// The advert fetch is chained here, so the banner appears only after the area list
				// arrives.
				getAdvert();
			} else if (resultCode == -1) {
				AppException exception = (AppException) data
						.getSerializableExtra("error");
				exception.makeToast(this);
			}
		}
	}
}
