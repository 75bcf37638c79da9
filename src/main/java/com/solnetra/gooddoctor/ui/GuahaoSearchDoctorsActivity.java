/*
 * Lists doctors that match a search key in a city, with the first page of results cached for a day
 * under the key "31" + city_id + search_key. initList fills the list from the cache, and then
 * loadData(1) requests fresh data on a worker thread. Handler code 295 replaces the lists on page
 * 1 and appends to them on later pages. Pulling down reloads page 1, and pulling up goes through
 * loadMore. The hospital label starts hidden, and its click opens a hospital chooser only once
 * data exists.
 */
package com.solnetra.gooddoctor.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.GuahaoDoctorsAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.GuahaoDoctor;
import com.solnetra.gooddoctor.model.GuahaoDoctorsAll;
import com.solnetra.gooddoctor.model.GuahaoDoctorsHospital;
import com.solnetra.gooddoctor.model.GuahaoDoctorsPage;
import com.solnetra.gooddoctor.model.PageInfo3;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.swipe.SwipyRefreshLayout;
import com.solnetra.gooddoctor.swipe.SwipyRefreshLayoutDirection;
import com.solnetra.gooddoctor.util.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 挂号搜索结果医生列表
 */
public class GuahaoSearchDoctorsActivity extends BaseActivity implements
		View.OnClickListener {
	private SwipyRefreshLayout swipeRefreshLayout;
	private ListView lv_doctors;
	private TextView tv_title,tv_hospital;
	private GuahaoDoctorsAdapter adapter ;

	private DialogHelper helper;
	private int width;
	
	private GuahaoDoctorsAll all;
	private List<GuahaoDoctor> list_docotor = new ArrayList<GuahaoDoctor>();
	private List<GuahaoDoctorsHospital> list_hospital = new ArrayList<GuahaoDoctorsHospital>();
	private GuahaoDoctorsPage page;
	private PageInfo3 pageInfo;
	/**
	 * The page of the latest request; the handler uses it to decide whether to cache and whether
	 * to replace or append.
	 */
	private int page_no=1;
	private String search_key;
	private int city_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guahao_doctors);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		helper = new DialogHelper(this, application, width);
		search_key=getIntent().getStringExtra("search_key");
		// Both values feed the cache key and the request; city_id defaults to 0.
		city_id=getIntent().getIntExtra("city_id", 0);
		initHandler();
		initView();
		// initList must run before loadData because it creates the adapter that the handler
		// notifies.
		initList();
		loadData(1);
	}

	@Override
	public void init() {
		
	}

	@Override
	public void refresh(Object... param) {
		// Only the "hospital" parameter triggers a reload from page 1; param[0] must be a String.
		if(((String)param[0]).equals("hospital")){
			String ids="";
			for(int i=0; i<list_hospital.size(); i++){
				if(list_hospital.get(i).isCheck()){
					ids+=list_hospital.get(i).getId()+",";
				}
			}
			
			loadData(1);
		}
	}

	private void initHandler() {
		requsetHandler = new MyHandler(this) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case -1:
					((AppException) msg.obj).makeToast(application);
					swipeRefreshLayout.setRefreshing(false);
					break;
				case 295:
					// 缓存
					if(page_no==1){
						mCache.put("31"+city_id+search_key, all, 60 * 60 * 24);
					}
					if(page_no==1){
						if(list_docotor!=null){
							list_docotor.clear();
						}
						if(list_hospital!=null){
							list_hospital.clear();
						}
						// The hospital list is replaced only on page 1; later pages change only
						// the doctor list.
						list_hospital= all.getHos_list();
					}
					page=all.getDoc_info();
					pageInfo=page.getDoc_page();
					// list_docotor is the list the adapter holds, so adding to it and notifying
					// shows the new rows.
					list_docotor.addAll(page.getDoc_list());
					adapter.notifyDataSetChanged();
					swipeRefreshLayout.setRefreshing(false);
					break;

				default:
					break;
				}
			}
		};
	}

	private void initView() {
		tv_title=(TextView) findViewById(R.id.guahao_doctors_title);
		tv_hospital=(TextView) findViewById(R.id.guahao_doctors_hospital);
		
		swipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.guahao_doctors_swipe);
		lv_doctors = (ListView) findViewById(R.id.guahao_doctors_list);
		
		tv_title.setText(search_key);
		tv_hospital.setVisibility(View.GONE);
		
		tv_hospital.setOnClickListener(this);
	}

	private void initList() {
		GuahaoDoctorsAll all_cache = (GuahaoDoctorsAll) mCache
				.getAsObject("31"+city_id+search_key);

		if (all_cache != null) {
			all=all_cache;
			list_hospital =all.getHos_list();
	        page=all.getDoc_info();
	        // On a cache hit the adapter wraps the cached doctor list itself, and later clear and
	        // addAll calls change that same list.
	        list_docotor=page.getDoc_list();
			pageInfo = page.getDoc_page();
		}
		adapter = new GuahaoDoctorsAdapter(list_docotor, application) ;
		lv_doctors.setAdapter(adapter);
		
		lv_doctors.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// Only USERDOCINFO entries open the detail screen, passing user_id; DOCTOR
						// and all other types do nothing.
						switch (list_docotor.get(position).getDoc_type()) {
						case "USERDOCINFO":
							Intent in = new Intent(GuahaoSearchDoctorsActivity.this, DoctorMainDetailActivity.class);
							in.putExtra("user_id",list_docotor.get(position).getUser_id());
							startActivity(in);
							break;
						case "DOCTOR":

							break;
						}
					}
				});

		// 刷新布局
		swipeRefreshLayout.setColorSchemeResources(R.color.gooddoctor_color_orange);
		swipeRefreshLayout.setSize(1);
		swipeRefreshLayout.setProgressBackgroundColor(getResources().getColor(R.color.white));
		swipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				if (direction == SwipyRefreshLayoutDirection.TOP) {
					loadData(1);
				}else if(direction==SwipyRefreshLayoutDirection.BOTTOM){
					loadMore();
				}
			}
		});
	}

	@SuppressLint("NewApi")
	private void loadData(final int pageIndex) {
		swipeRefreshLayout.setRefreshing(true);
		// Set before the thread starts, so the handler sees the page of this request when its
		// message arrives.
		page_no=pageIndex;
		new Thread() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				Message msg = new Message();
				try {
					HashMap<String, Object> params = ApiClient
							.getShareParams(application);
					params.put("param", search_key);
					params.put("city_id", city_id);
					params.put("page_no", pageIndex);
					params.put("page_size", 20);
					all = (GuahaoDoctorsAll) ApiClient.requestBeanData(application, params, "register/searchDoc", GuahaoDoctorsAll.class, "getDetail");
					msg.what = 295;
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
	 * Requests the next page only while the current page is below the total. Otherwise, or
	 * without page info, it just stops the spinner.
	 */
	private void loadMore() {
		if (pageInfo != null) {
			// Example: page 2 of 5 requests page 3; on page 5 of 5 the spinner only stops.
			if (pageInfo.getPage_no() < pageInfo.getPage_total()) {
				loadData(pageInfo.getPage_no() + 1);
			} else {
				swipeRefreshLayout.setRefreshing(false);
			}
		} else {
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored until a response or cache entry has set `all`, because the chooser
		// needs list_hospital from it.
		if(all!=null){
			switch (v.getId()) {
			case R.id.guahao_doctors_hospital:
				helper.showHospitalChoose("GuahaoDoctorsActivity",list_hospital);
				break;
			}
		}
	}
}
