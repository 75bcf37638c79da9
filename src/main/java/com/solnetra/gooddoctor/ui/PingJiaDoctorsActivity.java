/*
 * Shows one doctor's profile, taken from the "obj" and "bean" intent extras, above a
 * pull-to-refresh list of that doctor's evaluations, and lets the user choose that doctor.
 * Evaluations are fetched five per page on a worker thread by loadCircleData, which posts a
 * Message to the handler built in initFrameListViewData. onChange appends delivered rows to mList,
 * the list the adapter also holds. Choosing runs through LoadingActivity tasks whose request codes
 * chain in onActivityResult: 197 leads to getPayInfo and 199, which opens a balance screen
 * answering on 90, while 192 answers directly, and each success path sets result 1 and finishes.
 */
package com.solnetra.gooddoctor.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.PingJiaDoctorsAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.DoctorOrderBean;
import com.solnetra.gooddoctor.model.DoctorsList;
import com.solnetra.gooddoctor.model.MyPayBean;
import com.solnetra.gooddoctor.model.PingJiaDoctors;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.BitmapManager;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.widget.PullToRefreshListView;
import com.solnetra.gooddoctor.widget.PullToRefreshListView.OnRefreshListener;
import com.solnetra.gooddoctor.wxapi.WXPayEntryActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PingJiaDoctorsActivity extends BaseActivity implements OnClickListener {

	private TextView tv_phone, text_score, name_doc, sex, age, intro, 
	look, choose_him2, order_times;
	
	private ImageView touxaing;
	private BitmapManager bmpManager;
	
	private PingJiaDoctorsAdapter adapter;
	private TextView lvCicle_foot_more;
	private ProgressBar lvNews_foot_progress;
	private View lvCicle_footer;

	private PullToRefreshListView list_doctors_pingjia;
	/**
	 * Set to the current row count at the start of each load, on the worker thread.
	 */
	private int lvCiclesSumData;
	private List<Base> mList;
	private Handler lvCicleHandler;
	private int isNurse;
	
	DoctorsList doctors = null;
	DoctorOrderBean bean = null;
	/**
	 * Holds the pay record returned for request 197; getPayInfo and the popup read its pay order
	 * number, so it must be set before either runs.
	 */
	DoctorsList doctors2 = null;
	
	/**
	 * state hides the phone row when it is 4 (default 5); is_entrust selects what the choose
	 * button does.
	 */
	private int state, is_entrust;
	private Context context = this;
	
	private String prepay_id;

	
	private ImageView dialogImageView;
	private Dialog dialog;
	
	private ImageView loading_image;
	Animation operatingAnim;
	
	public DisplayImageOptions options;
	
	private MyPayBean myPayBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pingjia_doctors);

		// Options for the licence photo dialog: cached on disk, scaled exactly to the view,
		// decoded as RGB_565 at two bytes per pixel, and rotated by EXIF data.
		options = new DisplayImageOptions.Builder()
		.displayer(new SimpleBitmapDisplayer())
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.build();
		
		tv_phone = (TextView) findViewById(R.id.doctors_num2);
		text_score = (TextView) findViewById(R.id.text_score2);
		name_doc = (TextView) findViewById(R.id.name2);
		sex = (TextView) findViewById(R.id.sex2);
		age = (TextView) findViewById(R.id.age2);
		intro = (TextView) findViewById(R.id.intro2);
		order_times = (TextView) findViewById(R.id.order_times2);
		look = (TextView) findViewById(R.id.look_doc2);
		touxaing = (ImageView) findViewById(R.id.touxaing2);
		choose_him2 = (TextView) findViewById(R.id.choose_him2);
		list_doctors_pingjia = (PullToRefreshListView) findViewById(R.id.list_doctors_pingjia);

		mList = new ArrayList<Base>();
		
		// Both extras are dereferenced below without null checks, so callers must pass "obj" and
		// "bean".
		doctors = (DoctorsList) this.getIntent().getSerializableExtra("obj");
		bean = (DoctorOrderBean) this.getIntent().getSerializableExtra("bean");
		
		state = this.getIntent().getIntExtra("state", 5);
		isNurse = this.getIntent().getIntExtra("isNurse", 0);
		// Read through getExtras, which needs the intent to carry extras; a missing key gives 2.
		is_entrust = this.getIntent().getExtras().getInt("is_entrust", 2);
		
		if (state == 4){
			tv_phone.setVisibility(View.GONE);
		}
		
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(context
				.getResources(), R.drawable.default_user_img));
		
		// For order status 2 or 4 the choose button is hidden and the real phone number shown; any
		// other status shows a placeholder telling the user to choose first, while the number is
		// still logged.
		if (bean.getStatus() == 2 || bean.getStatus() == 4){
			choose_him2.setVisibility(View.INVISIBLE);
			tv_phone.setText(doctors.getContact_phone() + "");
		} else {
			tv_phone.setText("选择后可查看");
			Log.v("Doctors_num", doctors.getContact_phone());
		}
		
		name_doc.setText(doctors.getUser_name() + "");
		
		// getUser_sex equal to "1" shows male; any other value shows female.
		if (doctors.getUser_sex().toString().equals("1")) {
			sex.setText("男");
		} else {
			sex.setText("女");
		}
		age.setText(doctors.getAge() + "岁");
		
		order_times.setText(doctors.getService_times() + "次");

		text_score.setText(doctors.getEvalue_score() + "分");
		intro.setText(doctors.getSelf_desc() + "");
		String sss = "http://" + AppContext.HOST + "/getheaderimg/"
				+ doctors.getUser_id() + ".jpg";
		bmpManager.loadBitmap(sss, touxaing);

		look.setOnClickListener(this);
		choose_him2.setOnClickListener(this);
		
		dialog = new Dialog(this, R.style.my_dialog);
		adapter = new PingJiaDoctorsAdapter(this, mList);

		// The footer doubles as the load-more indicator: its text and progress bar are changed
		// here on scroll and are also handed to getLvHandler.
		lvCicle_footer = PingJiaDoctorsActivity.this.getLayoutInflater().inflate(
				R.layout.listview_footer, null);
		lvCicle_foot_more = (TextView) lvCicle_footer
				.findViewById(R.id.listview_foot_more);
		lvNews_foot_progress = (ProgressBar) lvCicle_footer
				.findViewById(R.id.listview_foot_progress);
		list_doctors_pingjia.addFooterView(lvCicle_footer);
		list_doctors_pingjia.setAdapter(adapter);
		list_doctors_pingjia.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (position == 0 || view == lvCicle_footer)
					return;
			}
		});

		list_doctors_pingjia.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The list gets every scroll event first, whatever the paging check below decides.
				list_doctors_pingjia.onScrollStateChanged(view, scrollState);

				// 数据为空--不用继续下面代码了
				if (mList.isEmpty()){
					return;
				}
				
				// 判断滚动到底部
				boolean scrollEnd = false;
				// If getPositionForView throws, the exception is swallowed and scrollEnd stays
				// false, so no page loads.
				try {
					if (view.getPositionForView(lvCicle_footer) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
				}

				// A tag of 1 lets a load start; setting it to 2 first makes further scroll events
				// fail this check until the tag is set back to 1. With 10 rows shown, the request
				// is for page 10 / 5 + 1 = 3.
				int lvDataState = StringUtils.toInt(list_doctors_pingjia.getTag());
				 if (scrollEnd && lvDataState == 1) {
					 list_doctors_pingjia.setTag(2);
					 lvCicle_foot_more.setText(R.string.load_ing);
					 lvNews_foot_progress.setVisibility(View.VISIBLE);
					 // The next page follows the rows shown (page_size 5), also after a refresh.
					 loadCircleData(mList.size() / 5 + 1, lvCicleHandler, 3);
				 }
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				list_doctors_pingjia.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}
		});
			// Pull-to-refresh requests page 1 with action 2.
			list_doctors_pingjia.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
							loadCircleData(1, lvCicleHandler, 2);
			}
		});

	}
	
	/**
	 * Runs the request on a new thread and reports through handler: what carries the row count or
	 * -1 on failure, obj the rows or the exception, arg1 the action (1 first load, 2 refresh, 3
	 * next page), and arg2 is always 1.
	 */
	private void loadCircleData(final int pageIndex, final Handler handler, final int action){
		new Thread() {
			public void run() {
				lvCiclesSumData = mList.size();
				Message msg = new Message();

				if(action == 3){

				} else if(action == 2){

				}
				try {
					Map<String,Object> params = new HashMap<String, Object>();
					params.put("user_id",doctors.getUser_id());
					params.put("page_size", 5);
					params.put("page_no", pageIndex);
					// Requests page pageIndex of this doctor's evaluations, five per page, parsed
					// as PingJiaDoctors via getList; an empty page gives what 0.
					List<DoctorsList> news = (List) ApiClient.getDataList(application, params, "service/service/getEvalueList", PingJiaDoctors.class, "getList");
					msg.what = news.size();
					msg.obj = news;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				msg.arg1 = action;
				msg.arg2 = 1;
				// Only page-1 loads (the first load and each refresh) call clearOnUiThread with
				// mList and the adapter, and they do so before the message is sent.
				if(pageIndex == 1)
					clearOnUiThread(mList, adapter);

				handler.sendMessage(msg);
			}
		}.start();
	}
	
	@Override
	public void init() {
		initFrameListViewData();
	}

	@Override
	public void onChange(List<Base> data) {
		super.onChange(data);
		mList.addAll(data);
	}

	@Override
	public void refresh(Object... param) {
		// Only "finish" as the first parameter acts: it shows a success toast, returns result 1
		// and closes; the cast assumes param[0] is a String.
		if(((String)param[0]).equals("finish")){
			Toast.makeText(getApplicationContext(), "成功", Toast.LENGTH_SHORT).show();
			this.setResult(1);
			finish();
		}
	}
	
	/**
	 * 初始化下拉刷新listview数据
	 */
	private void initFrameListViewData() {
			// getLvHandler receives the list, the adapter, the footer views and 20. This must run
			// before any load, since the scroll and refresh listeners pass lvCicleHandler and it
			// is null until here.
			this.lvCicleHandler = this.getLvHandler(this.list_doctors_pingjia, this.adapter,
					this.lvCicle_foot_more, this.lvNews_foot_progress,
					20);
			this.loadCircleData(1, this.lvCicleHandler, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 means success, and -1 carries an AppException in the "error" extra that is
		// shown as a toast; codes 197, 194 and 192 use the same convention.
		if(requestCode == 1){
			if(resultCode == 1) {
				Toast.makeText(getApplicationContext(), "成功", Toast.LENGTH_SHORT).show();
				this.setResult(1);
				finish();
				
			} else if (resultCode == -1){
				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(this);
			}
		} else if (requestCode == 197) {
			if (resultCode == 1) {
				// The pay record is kept in doctors2 because getPayInfo builds its URL from that
				// record's pay order number.
				doctors2 = (DoctorsList)data.getSerializableExtra("result");
				
				getPayInfo();
			} else if (resultCode == -1) {
				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(this);
			}
		} else if (requestCode == 194) {
			if (resultCode == 1) {
				prepay_id = (String)data.getSerializableExtra("result");
				// The entry activity's NAME is set to this activity before genPayReq and
				// sendPayReq build and send the request for prepay_id.
				WXPayEntryActivity.NAME = "PingJiaDoctorsActivity";
				genPayReq(prepay_id);
				sendPayReq();
			} else if (resultCode == -1) {
				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(this);
			}
		} else if (requestCode == 199) {
			if (resultCode == 1) {
				myPayBean = (MyPayBean)data.getSerializableExtra("result");
				// A top-up count that covers the total opens the enough screen, otherwise the
				// not-enough screen; e.g. a count of 50 against a total of 30 opens
				// MyPayEnoughActivity. Both pass which_one 2 and answer on code 90.
				if (myPayBean.getTopup_count() >= myPayBean.getPrice_total()) {
					Intent intent = new Intent(PingJiaDoctorsActivity.this, MyPayEnoughActivity.class);
					intent.putExtra("my_pay", myPayBean);
					intent.putExtra("which_one", 2);
					startActivityForResult(intent, 90);
				} else {
					Intent intent = new Intent(PingJiaDoctorsActivity.this, MyPayNotenoughActivity.class);
					intent.putExtra("my_pay", myPayBean);
					intent.putExtra("which_one", 2);
					startActivityForResult(intent, 90);
				}
			}
		} else if (requestCode == 192) {
			if (resultCode == 1) {
				this.setResult(1);
				finish();
			} else if (resultCode == -1) {
				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(this);
			}
		} else if (requestCode == 90 && resultCode == 1) {
			this.setResult(1);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_him2:
			// is_entrust 1 confirms the bid for the doctor's intent id with code 192; 0 starts the
			// pay flow with code 197; any other value, such as the default 2, does nothing.
			if (is_entrust == 1) {
				getSureDoctors(doctors.getIntent_id());
			} else {
				if (is_entrust == 0){
					getSureDoctorsForMoney();
				}
			}
			break;
		case R.id.look_doc2:
			// setContentView inflates big_photo afresh on each click, so the image and spinner
			// views are looked up again every time.
			dialog.setContentView(R.layout.big_photo);
			dialogImageView = (ImageView) dialog.findViewById(R.id.large_image);
			loading_image = (ImageView) dialog.findViewById(R.id.large_image_loading);
			
			loading_image.setVisibility(View.GONE);
			operatingAnim = AnimationUtils.loadAnimation(PingJiaDoctorsActivity.this, R.anim.loading_title);
			LinearInterpolator lin = new LinearInterpolator();  
			operatingAnim.setInterpolator(lin); 
			
			// Only the first comma-separated entry of licence_img is shown, e.g. "a12,b34" loads
			// /getimg/a12_full.jpg.
			ImageLoader.getInstance().displayImage("http://" + AppContext.HOST  + "/getimg/" + doctors.getLicence_img().split(",")[0] + "_full.jpg", dialogImageView, options, new ImageLoadingListener() {
   			 @Override
   			public void onLoadingStarted(String imageUri, View view) {
   				// The spinner rotates with a linear interpolator while loading; complete and fail
   				// clear the animation and hide the spinner, while cancel only hides it.
   				if (operatingAnim != null) {
   					loading_image.startAnimation(operatingAnim);
   		        }
   				loading_image.setVisibility(View.VISIBLE);
   			}

   			@Override
   			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
   				loading_image.clearAnimation();
   				loading_image.setVisibility(View.GONE);
   				// On failure a toast appears and the dialog is closed, leaving no empty photo
   				// dialog open.
   				Toast.makeText(application, "图片加载失败！", Toast.LENGTH_SHORT).show();
   				dialog.dismiss();
   			}

   			@Override
   			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
   				loading_image.clearAnimation();
   				loading_image.setVisibility(View.GONE);
   			}

   			@Override
   			public void onLoadingCancelled(String imageUri, View view) {
   				loading_image.setVisibility(View.GONE);
   			}
   		});
	        // Tapping the enlarged photo closes the dialog.
	        dialogImageView.setOnClickListener(new OnClickListener() {
	        	@Override
	        	public void onClick(View v) {
	        		dialog.dismiss();
	        	}
	        });
			
			dialog.show();
			break;
		}
	}
	
	// 接受护士
		private void getSureDoctors(int intent_id){
			// Code 192 confirms the bid for intent_id through LoadingActivity; the result comes
			// back to onActivityResult, where success finishes this screen with result 1.
			Intent intent = new Intent(PingJiaDoctorsActivity.this, LoadingActivity.class);
			Bundle mBundle=new Bundle();

			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("intent_id", intent_id);
			
			Task task = new Task(192, params, 1, "service/service/confirmBid", DoctorsList.class, "getList2");
			mBundle.putSerializable("task", task);
			intent.putExtras(mBundle);
			startActivityForResult(intent, 192);
		}
		
		// 选择护士的弹出pop以及点击事件
		private PopupWindow mPopupWindow2;
		/**
		 * Shows a bottom popup whose mypay entry starts the same top-up request as getPayInfo,
		 * with code 199; doctors2 must already be set by a 197 result.
		 */
		@SuppressWarnings("deprecation")
		private void showPopupwindow(View parent){
			
			View view2 = LayoutInflater.from(this)  
	                .inflate(R.layout.new_bottom2, null);  
	        mPopupWindow2 = new PopupWindow(view2,  
	                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);  
	        
	        // 设置允许在外点击消失  
	        mPopupWindow2.setBackgroundDrawable(getResources().getDrawable(R.color.white));  
	        
	        mPopupWindow2.showAtLocation(parent, Gravity.BOTTOM, 0, 0);  
	        TextView mypay = (TextView) view2.findViewById(R.id.mypay);
	        
	        mypay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PingJiaDoctorsActivity.this, LoadingActivity.class);
					Bundle mBundle=new Bundle();

					HashMap<String,Object> params = new HashMap<String,Object>();
					Task task = new Task(199, params, 2, "service/service/topupPay?order_no=" + doctors2.getPay_no_order(), MyPayBean.class, "getMypay");
			
					mBundle.putSerializable("task", task);
					intent.putExtras(mBundle);
					startActivityForResult(intent, 199);
				}
			});
		}
		
		// 护士买单接受护士
		private void getSureDoctorsForMoney(){
			// Sends the intent id as "id" to payForConfirmBid with code 197; the result, read
			// through getPayNo, is stored in doctors2.
			Intent intent = new Intent(PingJiaDoctorsActivity.this, LoadingActivity.class);
			Bundle mBundle=new Bundle();

			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("id", doctors.getIntent_id());
			
			Task task = new Task(197, params, 2, "service/service/payForConfirmBid", DoctorsList.class, "getPayNo");
			mBundle.putSerializable("task", task);
			intent.putExtras(mBundle);
			startActivityForResult(intent, 197);
		}
		
		/**
		 * Requests top-up pay info for doctors2's pay order number, passed in the URL query rather
		 * than in params, with code 199; the MyPayBean result decides which balance screen opens.
		 */
		private void getPayInfo(){
			Intent intent = new Intent(PingJiaDoctorsActivity.this, LoadingActivity.class);
			Bundle mBundle=new Bundle();

			HashMap<String,Object> params = new HashMap<String,Object>();
			Task task = new Task(199, params, 2, "service/service/topupPay?order_no=" + doctors2.getPay_no_order(), MyPayBean.class, "getMypay");
			mBundle.putSerializable("task", task);
			intent.putExtras(mBundle);
			startActivityForResult(intent, 199);
		}
}
