/*
 * Shows two paged lists of carers from the same "Udocinfo/getCarerList" request, on two pages of a
 * ViewPager: the company list asks with ox_type 2 and the personal list with ox_type 0. For each
 * list, a load method records the requested page number, then a worker thread builds the
 * parameters and posts the resulting HugongPage, or the AppException, to requsetHandler. The
 * handler either replaces or appends to the shared list, then notifies that list's adapter. The
 * pager info kept from the last response decides whether pulling from the bottom loads another
 * page. onCreate must create the handler and the views before the first loads, because the loads
 * use both.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.HugongAdapter;
import com.solnetra.gooddoctor.adapter.HugongPersonalAdapter;
import com.solnetra.gooddoctor.adapter.MyViewPagerAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.HugongBean;
import com.solnetra.gooddoctor.model.HugongPage;
import com.solnetra.gooddoctor.model.PageInfo3;
import com.solnetra.gooddoctor.model.TbUser;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.swipe.SwipyRefreshLayout;
import com.solnetra.gooddoctor.swipe.SwipyRefreshLayoutDirection;
import com.solnetra.gooddoctor.util.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HugongActivity extends BaseActivity implements View.OnClickListener {
	private ListView lv_company, lv_personal;
	private HugongAdapter adapter_conpany;
	private HugongPersonalAdapter adapter_personal;
	/**
	 * These list objects are given to the adapters when they are built and are afterwards only
	 * cleared and appended to, so each adapter keeps seeing the current contents.
	 */
	private List<HugongBean> list_company = new ArrayList<HugongBean>(),
			list_personal = new ArrayList<HugongBean>();
	private TextView tv_order;
	private ViewPager pager;
	private List<View> views = new ArrayList<View>();
	private MyViewPagerAdapter view_adapter;
	private LinearLayout ll_title;
	private TextView tv_company, tv_personal, tv_company_register,
			tv_personal_register;
	/**
	 * The most recent successful response for each list.
	 */
	private HugongPage page_company, page_personal;
	private SwipyRefreshLayout swipe_company, swipe_personal;
	/**
	 * Null until the first successful response for that list; the loadMore methods read the page
	 * number and page count from it.
	 */
	private PageInfo3 pageInfo_company, pageInfo_personal;
	private int width;
	private TbUser user;
	private DialogHelper helper;
	/**
	 * The page index of the latest request started; the handler reads it when a result arrives to
	 * choose between replacing and appending.
	 */
	private int page_no_company = 1, page_no_personal = 1;
	/**
	 * Both stay 0 unless onCreate finds a non-empty application city; every list request sends
	 * them.
	 */
	private int province_id = 0, city_id = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hugong);
		// The city and province IDs are looked up only when a city is known.
		if (!application.city.equals("")) {
			city_id = GenericDAO.getInstance(this).getCityId(application.city);
			province_id = GenericDAO.getInstance(this).getProvinceID(
					application.mProvince);
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		helper = new DialogHelper(this, application, width);
		user = application.getLoginInfo2();
		// initHandler and initView must run before the loads, since loadDataCompany and
		// loadDataPersonal call swipe_* and requsetHandler.
		initLoading();
		initHandler();
		initView();
		// The first pages of both lists are requested at once, each on its own thread.
		loadDataCompany(1);
		loadDataPersonal(1);
	}

	private void initHandler() {
		requsetHandler = new MyHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 161 and -1 carry company results, 162 and -2 carry personal results; obj holds
				// either a HugongPage or an AppException.
				switch (msg.what) {
				case -1:
					loadingFailed((AppException) msg.obj);
					swipe_company.setRefreshing(false);
					break;
				case 161:
					// For page 1 the old rows are dropped before the new ones are added, so a top
					// refresh replaces the list. For example, with page_no_company at 2 the 20 new
					// rows are appended after the existing 20.
					if (page_no_company == 1) {
						// The loading overlay is hidden only here, after a successful first
						// company page.
						rl_loading.setVisibility(View.GONE);
						if (list_company != null)
							list_company.clear();
					}
					page_company = (HugongPage) msg.obj;
					list_company.addAll(page_company.getList());
					pageInfo_company = page_company.getPage_info();
					adapter_conpany.notifyDataSetChanged();
					swipe_company.setRefreshing(false);
					break;
				// A personal failure only shows the exception as a toast and stops that spinner.
				case -2:
					((AppException) msg.obj).makeToast(application);
					swipe_personal.setRefreshing(false);
					break;
				case 162:
					if (page_no_personal == 1)
						if (list_personal != null)
							list_personal.clear();
					page_personal = (HugongPage) msg.obj;
					list_personal.addAll(page_personal.getList());
					pageInfo_personal = page_personal.getPage_info();
					adapter_personal.notifyDataSetChanged();
					swipe_personal.setRefreshing(false);
					break;
				default:
					break;
				}
			}
		};
	}

	private void initView() {
		initViewCompany();
		initViewPersonal();
		tv_order = (TextView) findViewById(R.id.hugong_order);
		pager = (ViewPager) findViewById(R.id.hugong_pager);
		ll_title = (LinearLayout) findViewById(R.id.hugong_title);
		tv_company = (TextView) findViewById(R.id.hugong_company);
		tv_personal = (TextView) findViewById(R.id.hugong_personal);
		tv_company_register = (TextView) findViewById(R.id.hugong_company_register);
		tv_personal_register = (TextView) findViewById(R.id.hugong_personal_register);
		tv_order.setOnClickListener(this);
		tv_company.setOnClickListener(this);
		tv_personal.setOnClickListener(this);
		tv_company_register.setOnClickListener(this);
		tv_personal_register.setOnClickListener(this);
		// initViewCompany runs before initViewPersonal, so the company page is at index 0 and the
		// personal page at 1; onPageSelected and onClick depend on this order.
		view_adapter = new MyViewPagerAdapter(views);
		pager.setAdapter(view_adapter);
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Whichever title matches the selected page turns orange and the other turns
				// white, and the title background switches with it.
				switch (position) {
				case 0:
					ll_title.setBackgroundResource(R.drawable.top);
					tv_company.setTextColor(application.getResources()
							.getColor(R.color.gooddoctor_color_orange));
					tv_personal.setTextColor(application.getResources()
							.getColor(R.color.white));
					break;
				case 1:
					ll_title.setBackgroundResource(R.drawable.topright);
					tv_company.setTextColor(application.getResources()
							.getColor(R.color.white));
					tv_personal.setTextColor(application.getResources()
							.getColor(R.color.gooddoctor_color_orange));
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void initViewCompany() {
		// Both pages inflate the same layout, so the swipe and list IDs are looked up within each
		// inflated view, not in the activity.
		View view = LayoutInflater.from(application).inflate(
				R.layout.fragment_hugong_list, null);
		swipe_company = (SwipyRefreshLayout) view
				.findViewById(R.id.hugong_swipe);
		lv_company = (ListView) view.findViewById(R.id.hugong_list);
		views.add(view);
		adapter_conpany = new HugongAdapter(list_company, application);
		lv_company.setAdapter(adapter_conpany);
		lv_company.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Intent intent = new Intent(HugongActivity.this,
						HugongDetailActivity.class);
				// The position indexes list_company, the same list the adapter shows.
				intent.putExtra("user_id", list_company.get(position)
						.getUser_id());
				startActivity(intent);
			}
		});
		swipe_company.setColorSchemeResources(R.color.gooddoctor_color_orange);
		swipe_company.setSize(1);
		swipe_company.setProgressBackgroundColor(getResources().getColor(
				R.color.white));
		swipe_company.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				// Pulling from the top reloads page 1; pulling from the bottom asks for the next
				// page.
				if (direction == SwipyRefreshLayoutDirection.TOP) {
					loadDataCompany(1);
				} else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
					loadMoreCompany();
				}
			}
		});
	}

	private void initViewPersonal() {
		View view = LayoutInflater.from(application).inflate(
				R.layout.fragment_hugong_list, null);
		swipe_personal = (SwipyRefreshLayout) view
				.findViewById(R.id.hugong_swipe);
		lv_personal = (ListView) view.findViewById(R.id.hugong_list);
		views.add(view);
		adapter_personal = new HugongPersonalAdapter(list_personal, application);
		lv_personal.setAdapter(adapter_personal);
		lv_personal.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Intent intent = new Intent(HugongActivity.this,
						HugongPersonalDetailActivity.class);
				intent.putExtra("user_id", list_personal.get(position)
						.getUser_id());
				startActivity(intent);
			}
		});
		swipe_personal.setColorSchemeResources(R.color.gooddoctor_color_orange);
		swipe_personal.setSize(1);
		swipe_personal.setProgressBackgroundColor(getResources().getColor(
				R.color.white));
		swipe_personal.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				if (direction == SwipyRefreshLayoutDirection.TOP) {
					loadDataPersonal(1);
				} else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
					loadMorePersonal();
				}
			}
		});
	}

	private void loadDataCompany(final int pageIndex) {
		// The spinner turns on before the thread starts, and each handler case for this list turns
		// it off again.
		swipe_company.setRefreshing(true);
		// This is set before the request so the handler knows which page the answer belongs to.
		page_no_company = pageIndex;
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					HashMap<String, Object> params = ApiClient
							.getShareParams(application);
					params.put("province_id", province_id);
					params.put("city_id", city_id);
					params.put("page_no", pageIndex);
					// Each request asks for a fixed 20 rows per page.
					params.put("page_size", 20);
					params.put("ox_type", 2);
					// The result travels in the 161 message, and the handler stores it in
					// page_company when that message arrives.
					msg.obj = (HugongPage) ApiClient.requestBeanData(
							application, params, "Udocinfo/getCarerList",
							HugongPage.class, "getDetail");
					msg.what = 161;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				// The message is sent from the worker thread, so the list is changed and the
				// adapter notified only inside requsetHandler.
				requsetHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Until a first page has set pageInfo_company this only stops the spinner. For example, at page 3 of
	 * 5 this loads page 4, and at page 5 of 5 it only stops the spinner.
	 */
	private void loadMoreCompany() {
		if (pageInfo_company != null) {
			if (pageInfo_company.getPage_no() < pageInfo_company
					.getPage_total()) {
				loadDataCompany(pageInfo_company.getPage_no() + 1);
			} else {
				swipe_company.setRefreshing(false);
			}
		} else {
			swipe_company.setRefreshing(false);
		}
	}

	private void loadDataPersonal(final int pageIndex) {
		// The personal list follows the same request flow as loadDataCompany, using code 162 or
		// -2.
		swipe_personal.setRefreshing(true);
		page_no_personal = pageIndex;
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					HashMap<String, Object> params = ApiClient
							.getShareParams(application);
					params.put("province_id", province_id);
					params.put("city_id", city_id);
					params.put("page_no", pageIndex);
					params.put("page_size", 20);
					// Only ox_type separates this list's request from the company request.
					params.put("ox_type", 0);
					msg.obj = (HugongPage) ApiClient.requestBeanData(
							application, params, "Udocinfo/getCarerList",
							HugongPage.class, "getDetail");
					msg.what = 162;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -2;
					msg.obj = e;
				}
				requsetHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Works the same way as loadMoreCompany, using the personal page info and spinner.
	 */
	private void loadMorePersonal() {
		if (pageInfo_personal != null) {
			if (pageInfo_personal.getPage_no() < pageInfo_personal
					.getPage_total()) {
				loadDataPersonal(pageInfo_personal.getPage_no() + 1);
			} else {
				swipe_personal.setRefreshing(false);
			}
		} else {
			swipe_personal.setRefreshing(false);
		}
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {
		// param[0] must be a String. Only "reload" acts, and it reloads page 1 of the company list
		// only.
		if (((String) param[0]).equals("reload")) {
			loadDataCompany(1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hugong_company:
			pager.setCurrentItem(0);
			break;
		case R.id.hugong_personal:
			pager.setCurrentItem(1);
			break;
		case R.id.hugong_order:
			// Opens the order list with isNurse set to 2 and closes this screen.
			Intent isNurse = new Intent(HugongActivity.this,
					DoctorUpDoorListActivity.class);
			isNurse.putExtra("isNurse", 2);
			startActivity(isNurse);
			finish();
			break;
		case R.id.hugong_company_register:
			// Audited doctors and nurses may not register as carers
			if ((user.getUser_type() == 1 || user
					.getUser_type() == 2)
					&& user.getAudit_flag() == 1) {
				// A user who fails the check gets a two-button tip dialog and no screen is opened.
				helper.showTextTips("提示", "您的身份是医生（护士），不能再申请成为护工",
						"HugongActivity", "cancle", "确定", "取消");
			} else {
				Intent intent = new Intent(this, HugongRegisterActivity.class);
				intent.putExtra("chich_name", 2);
				startActivity(intent);
			}
			break;
		case R.id.hugong_personal_register:
			if ((user.getUser_type() == 1 || user
					.getUser_type() == 2)
					&& user.getAudit_flag() == 1) {
				helper.showTextTips("提示", "您的身份是医生（护士），不能再申请成为护工",
						"HugongActivity", "cancle", "确定", "取消");
			} else {
				Intent intent = new Intent(this, DoctorInfoSet.class);
				intent.putExtra("chich_name", 2);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
