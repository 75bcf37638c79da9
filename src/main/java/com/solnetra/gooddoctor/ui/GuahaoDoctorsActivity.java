/*
 * Shows a paged list of doctors for one department in a city, optionally narrowed to chosen
 * hospitals, and opens one of three detail screens for a tapped doctor depending on its type.
 * onCreate reads the intent, installs the message handler, binds the views, fills the list from
 * the cache and then requests page 1. That order matters: initList needs the views, and loadData
 * posts its reply to the handler. Each request runs on a plain thread and returns through
 * requsetHandler, which refills or extends list_docotor and notifies the adapter. Pulling down
 * reloads page 1, pulling up asks for the next page, and confirming the hospital dialog rebuilds
 * hos_id and reloads.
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

public class GuahaoDoctorsActivity extends BaseActivity implements View.OnClickListener{

	private TextView tv_title,tv_hospital;
	/** Screen width in pixels **/
	private int width;
	private SwipyRefreshLayout swipeRefreshLayout;
	
	private ListView lv_doctors;
	/**
	 * Filled by initList from the cache, then cleared on each page-1 reply and appended to for
	 * later pages.
	 */
	private List<GuahaoDoctor> list_docotor=new ArrayList<GuahaoDoctor>();
	private GuahaoDoctorsAdapter adapter;
	/**
	 * Hospitals offered by the filter dialog. They are replaced by each page-1 reply, and refresh
	 * reads their check flags back.
	 */
	private List<GuahaoDoctorsHospital> list_hospital=new ArrayList<GuahaoDoctorsHospital>();
	
	private GuahaoDoctorsAll all;
	private GuahaoDoctorsPage page;
	/**
	 * Paging data of the latest reply. It stays null until the cache or a reply supplies it, and
	 * while null, loadMore only stops the spinner.
	 */
	private PageInfo3 pageInfo;
	
	private int city_id;
	private int super_depart_id;
	private int depart_id;
	private String title="";
	/**
	 * Comma-separated hospital ids, or "0" for no filter. It is kept as text because refresh
	 * builds values such as "5,9," from two checked hospitals.
	 */
	private String hos_id="0";
	/** Page currently being loaded **/
	private int page_no=1;
	
	private DialogHelper helper;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_guahao_doctors);	

		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		width=dm.widthPixels;
		helper=new DialogHelper(this,application,width);
		
		super_depart_id=getIntent().getIntExtra("super_depart_id", 0);
		depart_id=getIntent().getIntExtra("depart_id", 0);
		title=getIntent().getStringExtra("depart_name");
		city_id=getIntent().getIntExtra("city_id", 0);
		// The int extra becomes text, so an absent extra gives "0": the unfiltered case, which
		// shows the hospital filter and enables caching.
		hos_id=getIntent().getIntExtra("hos_id", 0)+"";
		
		
		
		initHandler();
		
		initView();
		
		initList();
		
		loadData(1);
	}
	
	/**
	 * Handles the results of the background requests.
	 */
	private void initHandler(){
		requsetHandler=new MyHandler(this){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 292:
					// Drops replies for a page no longer wanted. After loadData(2) and then a
					// pull-down loadData(1), page_no is 1, so the late reply carrying arg1 2 is
					// ignored.
					if(msg.arg1!=page_no){
						break;
					}
					all=(GuahaoDoctorsAll)msg.obj;
					if(page_no==1){
						
						// the unfiltered first page is cached for one day
						if(hos_id.equals("0")){
							// For example, city 3 and department 12 give the key "213and12", the
							// same key initList reads at start-up.
							mCache.put("21"+city_id+"and"+depart_id, all, 60*60*24);
						}
						
						if(list_docotor!=null){
							list_docotor.clear();
						}
						if(list_hospital!=null){
							list_hospital.clear();
						}
						
						// Hospitals are taken only from page-1 replies; later pages add doctors
						// alone.
						list_hospital=all.getHos_list();
					}
					page=all.getDoc_info();
					pageInfo=page.getDoc_page();
					// Later pages append, so with page_size 20 a second page takes the list to at
					// most 40 doctors.
					list_docotor.addAll(page.getDoc_list());
					adapter.notifyDataSetChanged();
					swipeRefreshLayout.setRefreshing(false);
					break;
				// -1 comes from loadData's catch block, with the AppException in obj.
				case -1:
					((AppException)msg.obj).makeToast(application);
					swipeRefreshLayout.setRefreshing(false);
					break;
				}
			}
		};
	}

	private void initView() {
		tv_title=(TextView) findViewById(R.id.guahao_doctors_title);
		tv_hospital=(TextView) findViewById(R.id.guahao_doctors_hospital);
		swipeRefreshLayout=(SwipyRefreshLayout) findViewById(R.id.guahao_doctors_swipe);
		lv_doctors=(ListView) findViewById(R.id.guahao_doctors_list);
		
		tv_title.setText(title);
		// The hospital filter is offered only when the caller did not preset a hospital.
		if(hos_id.equals("0")){
			tv_hospital.setVisibility(View.VISIBLE);
		}else{
			tv_hospital.setVisibility(View.GONE);
		}
		tv_hospital.setOnClickListener(this);
		
	}

	/**
	 * Fills the list from the cache and sets up item clicks and pull to refresh.
	 */
	private void initList() {
		// A cached unfiltered first page is shown at once, before any network reply. With no cache
		// the list starts empty and pageInfo stays null.
		GuahaoDoctorsAll all_cache=(GuahaoDoctorsAll) mCache.getAsObject("21"+city_id+"and"+depart_id);
		if(all_cache!=null){
			all=all_cache;
			list_hospital=all.getHos_list();
			page=all.getDoc_info();
			list_docotor=page.getDoc_list();
			pageInfo=page.getDoc_page();
		}
		adapter=new GuahaoDoctorsAdapter(list_docotor,application);
		lv_doctors.setAdapter(adapter);	
		
		lv_doctors.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// "USERDOCINFO" opens the user detail screen with user_id alone. "DOCTOR" opens
				// the scalper screen, and any other type opens the Quyiw detail screen; both get
				// doctor_id and user_id.
				switch (list_docotor.get(position).getDoc_type()) {
				case "USERDOCINFO":
					Intent in=new Intent(GuahaoDoctorsActivity.this,DoctorMainDetailActivity.class);
					in.putExtra("user_id", list_docotor.get(position).getUser_id());
					startActivity(in);
					break;
				case "DOCTOR":
					Intent intent=new Intent(GuahaoDoctorsActivity.this,
							GuahaoDoctorsScalperActivity.class);
					intent.putExtra("doctor_id",			
							list_docotor.get(position).getDoctor_id());
					intent.putExtra("user_id",			
							list_docotor.get(position).getUser_id());
					startActivity(intent);
					break;
				default:
					Intent intent2=new Intent(GuahaoDoctorsActivity.this,
							QuyiwDoctorsDetailActivity.class);
					intent2.putExtra("doctor_id",			
							list_docotor.get(position).getDoctor_id());
					intent2.putExtra("user_id",			
							list_docotor.get(position).getUser_id());
					startActivity(intent2);
					break;
				}
			}
			
		});
		
		
		
		swipeRefreshLayout.setColorSchemeResources(R.color.gooddoctor_color_orange);
		swipeRefreshLayout.setSize(1);
		swipeRefreshLayout.setProgressBackgroundColor(getResources().getColor(R.color.white));
		swipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			   @Override
			   public void onRefresh(SwipyRefreshLayoutDirection direction) {       
			      // Pulling down restarts from page 1, and pulling up pages forward.
			      if(direction==SwipyRefreshLayoutDirection.TOP){
			    	  loadData(1);
			      }else if(direction==SwipyRefreshLayoutDirection.BOTTOM){
			    	  loadMore();
			      }
			   }
			});
	}
	
	/**
	 * Loads the given page of doctors in the background.
	 * @param pageIndex page to load
	 */
	@SuppressLint("NewApi")
	private void loadData(int pageIndex){
		swipeRefreshLayout.setRefreshing(true);
		// Set before the thread starts so the handler can match replies against it.
		page_no=pageIndex;

		new Thread(){
			@Override
			public void run() {
				Message msg=new Message();
				msg.arg1=pageIndex;
				try {
					// Shared parameters come first, then the filters; page_size 20 fixes the page
					// length that loadMore pages through.
					HashMap<String, Object> params=ApiClient.getShareParams(application);
					params.put("city_id", city_id);
					params.put("super_depart_id", super_depart_id);
					params.put("depart_id", depart_id);
					params.put("hos_id", hos_id);
					params.put("page_no",pageIndex);
					params.put("page_size", 20);
					// Carried in the message so the handler can read it once message 292 arrives.
					msg.obj=(GuahaoDoctorsAll) ApiClient.requestBeanData(application, params,
							"Register/getDocInfo", GuahaoDoctorsAll.class,
							"getDetail");
					msg.what=292;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what=-1;
					msg.obj=e;
				}
				// Success and failure both post a message, so the handler hears back either way.
				requsetHandler.sendMessage(msg);
			};
		}.start();
	}
	
	private void loadMore(){
		if(pageInfo!=null){
			// there is a next page
			if(pageInfo.getPage_no()<pageInfo.getPage_total()){
				loadData(pageInfo.getPage_no()+1);
			}else{
				swipeRefreshLayout.setRefreshing(false);
			}
		}else{
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void init() {
		
	}

	@Override
	public void onClick(View v) {
		// Ignored until data exist from the cache or a reply, so the dialog opens only once a
		// hospital list has been loaded.
		if(all!=null){
			switch (v.getId()) {
			case R.id.guahao_doctors_hospital:
				helper.showHospitalChoose("GuahaoDoctorsActivity",list_hospital);
				break;
			}
		}
	}
	
	@Override
	public void refresh(Object... param) {
		// param[0] must be a String; only "hospital" is acted on.
		if(((String)param[0]).equals("hospital")){
			
			String ids="";
			for(int i=0;i<list_hospital.size();i++){
				if(list_hospital.get(i).isCheck()){
					// Each checked id is followed by a comma, so checking 5 and 9 gives "5,9,".
					// With none checked, hos_id falls back to "0".
					ids+=list_hospital.get(i).getId()+",";
				}
			}
			if(ids.equals("")){
				hos_id="0";
			}else{
				hos_id=ids;
			}
			// Reloads from page 1 with the new filter, and the page-1 reply replaces the list.
			loadData(1);
		}
	}

}
