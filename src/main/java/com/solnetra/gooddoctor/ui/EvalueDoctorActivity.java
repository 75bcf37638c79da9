/*
 * Lists doctor evaluations from the Doctor/getDocList endpoint in pages of 20, with pull-down to
 * reload and pull-up to append. Each fetch runs on a background thread that posts a Message to
 * requsetHandler: what 57 carries a DoctorPage, and -1 carries an AppException that is shown as a
 * toast. The first page is cached under key "3" in mCache, and initList shows that cached copy
 * before the network reply arrives. Tapping a row opens the detail screen with its evaluation id
 * and type, and the two header images open PageRecommendActivity with selecte 1 or 2.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.DoctorHelpAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.Doctor;
import com.solnetra.gooddoctor.model.DoctorHelp;
import com.solnetra.gooddoctor.model.DoctorPage;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.swipe.SwipyRefreshLayout;
import com.solnetra.gooddoctor.swipe.SwipyRefreshLayoutDirection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EvalueDoctorActivity extends BaseActivity implements View.OnClickListener{
	private ImageView iv_tuijian,iv_baoguang;
	private SwipyRefreshLayout swipeRefreshLayout;
	private ListView lv_doctor;
	
	/**
	 * The adapter holds this list, and initList may replace it with the cached list before the
	 * adapter is built, so later clear and addAll calls must act on that same instance.
	 */
	private List<Base> list = new ArrayList<Base>();
	private DoctorHelpAdapter adapter;
	/**
	 * This is the last page received; loadMore reads its current_page and page_total to decide
	 * whether another page exists.
	 */
	private DoctorPage page ;
	private int  page_no=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evalue_doctor);
		initView();
		initList();
		loadData(1);
		requsetHandler = new MyHandler(this) {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 57:
					page = (DoctorPage) msg.obj;
					if(msg.arg1==1){
						// cache the first page for one day
						mCache.put("3", (Serializable) page.getList(), 86400);
						// A first-page reply clears the old rows, so a pull-down refresh does not
						// duplicate them; replies for later pages skip this and only append.
						if(list!=null){
							list.clear();
						}
					}

					// page was taken from this message, which the worker thread in loadData posted.
					list.addAll(page.getList());
					adapter.notifyDataSetChanged();
					swipeRefreshLayout.setRefreshing(false);
					break;
				case -1:
					((AppException) msg.obj).makeToast(application);
					swipeRefreshLayout.setRefreshing(false);
					break;
				}
			}
		};
	}

	private void initView(){
		iv_tuijian = (ImageView) findViewById(R.id.evalue_doctor_tuijian);
		iv_baoguang = (ImageView) findViewById(R.id.evalue_doctor_baoguang);
		swipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.evalue_doctor_swipe);
		lv_doctor = (ListView) findViewById(R.id.evalue_doctor_list);

		iv_tuijian.setOnClickListener(this);
		iv_baoguang.setOnClickListener(this);
	}

	@SuppressWarnings("unchecked")
	private void initList(){
		// The cached entry is the first page the handler stored with a lifetime of 86400 seconds;
		// when it is absent, the list starts empty until loadData returns.
		List<Base> list_cache = (List<Base>) mCache.getAsObject("3");
		if(list_cache!=null){
			list = list_cache;
		}
		// Because the adapter is built over list itself, notifyDataSetChanged after any change to
		// list is enough to redraw.
		adapter = new DoctorHelpAdapter(application, EvalueDoctorActivity.this, list, 1);
		lv_doctor.setAdapter(adapter);
		lv_doctor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each row is cast to DoctorHelp and then to Doctor, so every item in list must be
				// a Doctor.
				DoctorHelp dh = (DoctorHelp) list.get(position);
				int type = dh.getType();
				Intent it ;
				it = new Intent(EvalueDoctorActivity.this, EvalueDoctorDetailActivity.class);
				it.putExtra("evalue_id", ((Doctor)dh).getEvalue_id());
				it.putExtra("type", type);
				startActivity(it);
			}
		});
		swipeRefreshLayout.setColorSchemeResources(R.color.gooddoctor_color_orange);
		swipeRefreshLayout.setSize(1);
		swipeRefreshLayout.setProgressBackgroundColor(getResources().getColor(R.color.white));
		swipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				// TOP reloads from page 1; BOTTOM lets loadMore decide whether a next page exists.
				if (direction == SwipyRefreshLayoutDirection.TOP) {
					loadData(1);
				} else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
					loadMore();
				}
			}
		});
	}

	/**
	 * Records page_no and sends the page index with the reply so the handler knows whether to
	 * replace or append.
	 * Fetches 20 rows per page and posts 57 with the page, or -1 with the AppException.
	 */
	private void loadData(final int pageIndex){
		page_no = pageIndex;
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					HashMap<String, Object> params = ApiClient.getShareParams(application);
					params.put("page_number", pageIndex);
					params.put("page_size", 20);
					msg.obj = (DoctorPage) ApiClient.requestBeanData(application, params, "Doctor/getDocList",
							DoctorPage.class, "getDetail");
					// arg1 carries the requested index back so the handler can tell page 1 from
					// later pages; e.g. loadMore on current_page 2 of 5 requests page 3, and that
					// reply is appended.
					msg.arg1 = pageIndex;
					msg.what = 57;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				// Both outcomes go through requsetHandler, so list and view changes happen on the
				// main thread rather than on this worker.
				requsetHandler.sendMessage(msg);
			}
		}.start();
	}

	private void loadMore() {
		if(page!=null){
			// Asks for the next page only while pages remain. Otherwise it just stops the
			// spinner. Before the first load returns, page is null and nothing happens.
			if (page.getCurrent_page() < page.getPage_total()) {
				loadData(page.getCurrent_page() + 1);
			} else {
				swipeRefreshLayout.setRefreshing(false);
			}
		}	
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	public void onClick(View v) {
		// Both images open the same screen, and only the selecte extra differs.
		switch (v.getId()) {
		case R.id.evalue_doctor_tuijian:
			Intent intent1 = new Intent(this,PageRecommendActivity.class);
			intent1.putExtra("selecte", 1);
			startActivity(intent1);
			break;
		case R.id.evalue_doctor_baoguang:
			Intent intent2 = new Intent(this,PageRecommendActivity.class);
			intent2.putExtra("selecte", 2);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}
}
