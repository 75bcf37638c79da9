/*
 * Shows the detail of one service order and lets the user revoke it or view its attached pictures.
 * onCreate reads the order id and display flags from the launching Intent and sends request code
 * 201 to LoadingActivity through startActivityForResult to fetch the order. Every server call in
 * this class goes the same way, and onActivityResult dispatches on the request code: result code 1
 * means success, and -1 means an AppException is in the "error" extra. Once the order bean
 * arrives, getObject fills the views and starts initImgGrid. That method downloads the proof
 * images and then the drug images on background threads and hands them to the two grids through
 * Handlers. Tapping a grid cell opens a full-screen pager over the downloaded bitmaps.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BbsPhotoAdapter;
import com.solnetra.gooddoctor.adapter.ViewPagerAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.BbsPhotoBean;
import com.solnetra.gooddoctor.model.DoctorOrderBean;
import com.solnetra.gooddoctor.model.DoctorUpDoorDetailBean;
import com.solnetra.gooddoctor.model.URLs;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.BitmapManager;
import com.solnetra.gooddoctor.util.DialogHelper;
import com.solnetra.gooddoctor.util.ImageUtils;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人订单详情
 * 
 */
public class PersonOrderDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Order id from the "id" extra, sent as the "id" parameter when fetching the detail and when
	 * bidding.
	 */
	private String id;
	/**
	 * Order state from the Intent; only 0 and 1 show the cancel button and let the confirmed
	 * revoke dialog call cancleOrder.
	 */
	private int state;
	/**
	 * Order loaded by request 201; it stays null until that result arrives, so onClick ignores
	 * every tap before then.
	 */
	private DoctorOrderBean bean;
	private TextView tv_phone;
	private TextView tv_cancel;
	private TextView tv_name;
	private TextView tv_price;
	private TextView tv_date;
	private TextView tv_time;
	private TextView tv_client;
	private TextView tv_address;
	private TextView tv_desc;
	private int is_mybid=0;
	private ImageView iv_identify;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private String doctor_id;
	private LinearLayout ll_certify;
	private TextView tv_img_null;
	
	
	private TextView order_detail_times,order_detail_price_one;
	private TextView hire_timer_text,hire_days,text_iden;//接诊时间/雇佣天数
	private TextView order_detail_price_pinlv;
	
	private MyMesureGridView bbs_post_photo_detail;
	private MyMesureGridView bbs_post_photo_certify;

	private LinearLayout hire_timer;
	private LinearLayout service_times_pinlv;
	private LinearLayout service_times_hugong;
	
	private LinearLayout drugs_pics;
	private LinearLayout hugong_danjia,hire_days_line;
	
	/**
	 * Layout mode from the "isNurse" extra. 1 shows the per-visit price, the phone and the proof
	 * images; 2 shows the daily hire layout and hides the phone. Any other value leaves both sets
	 * of views as inflated.
	 */
	private int isNurse;
	private BitmapManager mDownLoader;
	private int status_new;
	
	private TextView order_detail_price_day;
	
	private TextView baojia_qufei;
	
	private DialogHelper layoutHelper;
	
	private int width;
	
	/**
	 * Id sent by deleteOrder in place of id.
	 */
	private String intent_id;
	
	/*多张图片查看*/
	private List<View> views = null;
	
	/**
	 * Proof-image file ids split from bean.getCertify() in getObject, which sets them before
	 * initImgGrid(1) reads them.
	 */
	private String[] drugs_certify;
	private BbsPhotoBean bbsBean;
	
	/**
	 * Grid items for the drug photos; index i here and index i in imgIds are the same picture,
	 * because both are appended in the same loop step.
	 */
	private List<Base> listBbs=new ArrayList<Base>();
	private BbsPhotoAdapter bbsPhotoAdapter,bbsPhotoAdapter2;
	/**
	 * Drug-image file ids split from bean.getDurgs_ppic(), read by initImgGrid(2).
	 */
	private String[] drugs;

	/**
	 * Last bitmap fetched by the initImgGrid worker loop; only one worker writes it at a time
	 * because the two loads are chained.
	 */
	private Bitmap bitmap;
	private List<Base> listBbs_certify=new ArrayList<Base>();
	/**
	 * Drug bitmaps in the same order as listBbs, shown by the pager so the tapped grid position
	 * opens the same picture.
	 */
	private List<Bitmap> imgIds=new ArrayList<Bitmap>();
	/**
	 * Proof bitmaps in the same order as listBbs_certify, used the same way as imgIds.
	 */
	private List<Bitmap> imgIds_certify=new ArrayList<Bitmap>();
	
	/**
	 * Options shared by every ImageLoader call here: disk cache, exact scaling, RGB_565 (two bytes
	 * per pixel instead of four for ARGB_8888) and a 300 ms fade-in.
	 */
	public DisplayImageOptions options;
	
	private ViewPagerAdapter vpAdapter;
	private ViewPager viewPager=null;
	private AppContext appContext;
	private RadioGroup group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws when the feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_person_order_detail);
		id = getIntent().getStringExtra("id");
		state = getIntent().getIntExtra("state", 0);
		intent_id = getIntent().getStringExtra("intent_id");
		isNurse = getIntent().getExtras().getInt("isNurse", 0);
		is_mybid=getIntent().getIntExtra("is_mybid", 0);
		// 配置ImageLoader
		ImageUtils.initImageLoader(this);
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
		mDownLoader = new BitmapManager();
		initView();
		// This only launches LoadingActivity; the bean comes back in onActivityResult after
		// onCreate returns, so width and layoutHelper set below are ready before getObject or
		// onClick use them.
		getOrderDetail();
		doctor_id = application.getLoginInfo2().getUserName();
		sharedPreferences = getSharedPreferences("doctor_agree", Context.MODE_PRIVATE);
		
		WindowManager wm = this.getWindowManager();
		// Screen width in pixels, handed to DialogHelper.
		width = wm.getDefaultDisplay().getWidth();
		

		layoutHelper = new DialogHelper(this,application, width);
	}

	
	@Override
	public void init(){
		
	}
	
	@Override
	public void refresh(Object... param){
		// "big" is the tag onClick passes to showTextTips for the revoke dialog; the state test
		// repeats the one that decides whether the cancel button is shown.
		if (((String) param[0]).equals("big")) {
			if (state == 0 || state == 1) {
				cancleOrder();
			}
		}
	}

	
	
	/**
	 * Binds the "_per" views. Only the identity image and the cancel button get this activity as
	 * click listener.
	 */
	private void initView(){
		
		order_detail_price_pinlv = (TextView) findViewById(R.id.order_detail_price_pinlv_per);
		baojia_qufei = (TextView) findViewById(R.id.baojia_qufei_per);

		drugs_pics = (LinearLayout) findViewById(R.id.drugs_pics_per);
		service_times_hugong = (LinearLayout) findViewById(R.id.service_times_hugong_per);
		hugong_danjia = (LinearLayout) findViewById(R.id.hugong_danjia_per);
		hire_days_line = (LinearLayout) findViewById(R.id.hire_days_line_per);
		text_iden = (TextView) findViewById(R.id.text_iden_per);
		
		hire_days = (TextView) findViewById(R.id.hire_days_per);
		bbs_post_photo_detail = (MyMesureGridView) findViewById(R.id.bbs_post_photo_detail_per);
		bbs_post_photo_certify = (MyMesureGridView) findViewById(R.id.bbs_post_photo_certify_per);
		order_detail_times = (TextView) findViewById(R.id.order_detail_times_per);
		order_detail_price_one = (TextView) findViewById(R.id.order_detail_price_one_per);
		hire_timer_text = (TextView) findViewById(R.id.hire_timer_text_per);

		hire_timer = (LinearLayout) findViewById(R.id.hire_timer_per);

		tv_name = (TextView) findViewById(R.id.order_detail_name_per);
		tv_phone = (TextView) findViewById(R.id.order_detail_phone_per);
		tv_price = (TextView) findViewById(R.id.order_detail_price_per);
		tv_date = (TextView) findViewById(R.id.order_detail_date_per);
		tv_time = (TextView) findViewById(R.id.order_detail_time_per);
		tv_client = (TextView) findViewById(R.id.order_detail_client_per);
		tv_address = (TextView) findViewById(R.id.order_detail_address_per);
		tv_desc = (TextView) findViewById(R.id.order_detail_desc_per);
		iv_identify = (ImageView) findViewById(R.id.order_detail_identify_per);
		ll_certify = (LinearLayout) findViewById(R.id.order_detail_certify_ll_per);

		service_times_pinlv = (LinearLayout) findViewById(R.id.service_times_pinlv_per);

		tv_img_null = (TextView) findViewById(R.id.order_image_null_per);

		order_detail_price_day = (TextView) findViewById(R.id.order_detail_price_day_per);

		tv_cancel = (TextView) findViewById(R.id.order_detail_cancel_per);
		
		// Cancel is offered only in states 0 and 1, the same states refresh accepts.
		if (state == 0 || state == 1) {
			tv_cancel.setVisibility(View.VISIBLE);
		} else {
			tv_cancel.setVisibility(View.GONE);
		}
		
		appContext = (AppContext) getApplicationContext();
		bbsBean = new BbsPhotoBean();

		iv_identify.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
	}
	
	private void getOrderDetail(){
		Intent intent = new Intent(this, LoadingActivity.class);	
		Bundle mBundle = new Bundle();
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("id", id);
		
		// Request 201: the Task goes to LoadingActivity as the serializable "task" extra, and a
		// DoctorOrderBean comes back in the "result" extra.
		Task task = new Task(201,params,2,"service/service/getRequireDetailNew",DoctorOrderBean.class,"transDetail");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 201);
	}
	/**
	 * 加入订单
	 */
	private void joinOrder(){
		Intent intent = new Intent(this, LoadingActivity.class);	
		Bundle mBundle = new Bundle();
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("id", id);
		// Request 202 bids on the order by id; on success the screen only sets result 1 and stays
		// open.
		Task task = new Task(202,params,1,"service/service/bidOrder",DoctorOrderBean.class,"transJoin");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 202);
	}
	/**
	 * 联系用户
	 */
	private void callOrder(){
		// ACTION_CALL dials at once instead of opening the dialer, which requires the CALL_PHONE
		// permission.
		Intent intentPhone = new Intent("android.intent.action.CALL",Uri.parse("tel:" + bean.getMobile()));
		startActivity(intentPhone);
	}
	
	/**
	 * 删除订单
	 */
	private void deleteOrder(){
		Intent intent = new Intent(this, LoadingActivity.class);	
		Bundle mBundle = new Bundle();
		HashMap<String,Object> params = new HashMap<String,Object>();
		// Delete sends intent_id, not id; on success the screen shows a toast, reports 1 and
		// closes.
		params.put("id", intent_id);
		
		Task task = new Task(203,params,1,"service/service/deleteBid",DoctorOrderBean.class,"transNull");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 203);
	}
	
	private void cancelOrder(int type) {
		Intent intent = new Intent(this, LoadingActivity.class);	
		Bundle mBundle = new Bundle();
		HashMap<String,Object> params = new HashMap<String,Object>();
		// Request 188 sends the loaded order's id as "services_id" with the type; onClick passes 2
		// from the agree button and 3 from the refuse button.
		params.put("services_id", bean.getId());
		params.put("type", type);
		Task task = new Task(188,params,1,"Service/Service/dnCheckCancelOrder",DoctorOrderBean.class,"transNull");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 188);
	}
	
	private void cancleOrder() {
		Intent intent = new Intent(this, LoadingActivity.class);	
		Bundle mBundle = new Bundle();
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("id", bean.getId());
		// Request 206 revokes the service by the loaded order's id; refresh reaches it only after
		// the revoke dialog is confirmed.
		Task task = new Task(206,params,2,"service/service/cancelService",DoctorUpDoorDetailBean.class,"getString");
		mBundle.putSerializable("task", task);						 
		intent.putExtras(mBundle);
		startActivityForResult(intent, 206);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 请求码
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 201){ 
			// The bean must be stored before getObject runs, since getObject reads it throughout.
			if(resultCode == 1){
				//层与层间传递的数据  
				bean = (DoctorOrderBean)data.getSerializableExtra("result");
				getObject();
			}else if(resultCode == -1){
				AppException e = (AppException)data.getSerializableExtra("error");
				e.makeToast(PersonOrderDetailActivity.this);	
				// With no order to show, the screen reports 1 to its caller and closes after the
				// error toast.
				setResult(1);
				finish();
			}
		}else if(requestCode == 202){ 
			if(resultCode == 1){
				// Bid success is reported but the screen stays open for further actions.
				setResult(1);
			}else if(resultCode == -1){
				AppException e = (AppException)data.getSerializableExtra("error");
				e.makeToast(PersonOrderDetailActivity.this);
				
			}
		}else if(requestCode == 203){ 
			if(resultCode == 1){
				Toast.makeText(application, "删除成功！", Toast.LENGTH_SHORT).show();
				setResult(1);
				finish();
			}else if(resultCode == -1){
				AppException e = (AppException)data.getSerializableExtra("error");
				e.makeToast(PersonOrderDetailActivity.this);				
			}
		}else if (requestCode == 188) {
			if(resultCode == 1){
				setResult(1);
				finish();
			}else if(resultCode == -1){
				AppException e = (AppException)data.getSerializableExtra("error");
				e.makeToast(PersonOrderDetailActivity.this);				
			}
		}else if(requestCode == 206){
			
			if(resultCode == 1){
				Toast.makeText(application, "撤销订单成功", Toast.LENGTH_SHORT).show();
				setResult(1);
				finish();
			}else if(resultCode == -1){
				AppException e = (AppException)data.getSerializableExtra("error");
				e.makeToast(PersonOrderDetailActivity.this);				
			}
		}
	}
	
	public void getObject(){
		
		tv_name.setText(bean.getUser_name());
		// Service type label; it is compared below with "输液" (infusion) and "打针" (injection) to
		// pick the price text and the proof caption.
		String sss=bean.getService_type().toString();
		
		if (isNurse == 1) {
			tv_phone.setText(bean.getMobile());
			baojia_qufei.setText("总 价：");
			service_times_hugong.setVisibility(View.VISIBLE);
			hugong_danjia.setVisibility(View.VISIBLE);
			drugs_pics.setVisibility(View.VISIBLE);
			order_detail_price_day.setVisibility(View.GONE);
			hire_timer.setVisibility(View.GONE);
			hire_days_line.setVisibility(View.GONE);
			ll_certify.setVisibility(View.VISIBLE);
			
			if (sss.equals("输液")) {	
				
				// Infusion orders note the fixed 18-yuan equipment fee per visit; for example, an
				// offer price of 120 gives "120元(包括每次18元的器械费)".
				tv_price.setText(bean.getOffer_price()+"元(包括每次18元的器械费)");
			}else{
				tv_price.setText(bean.getOffer_price()+"元");
			}
			
		}else if (isNurse == 2) {
			tv_price.setText(bean.getOffer_price()+"元");
			baojia_qufei.setText("报 价：");
			
			service_times_hugong.setVisibility(View.GONE);
			hugong_danjia.setVisibility(View.GONE);
			drugs_pics.setVisibility(View.GONE);
			service_times_pinlv.setVisibility(View.GONE);
			
			order_detail_price_day.setText("/天");

			// In hire mode the phone number is replaced by a notice that only the chosen carer may
			// see it.
			tv_phone.setText("仅被选中护工可查看");
			hire_timer.setVisibility(View.VISIBLE);
			hire_days_line.setVisibility(View.VISIBLE);
			hire_timer_text.setText(bean.getCarer_type()+"");
			hire_days.setText(bean.getCarer_days()+"");
			ll_certify.setVisibility(View.GONE);

		} 
		
		order_detail_price_pinlv.setText(bean.getService_do()+"");
		
		// Per-visit price and visit count; for example, 50 and 3 show "50元/次" and "3次".
		order_detail_price_one.setText(bean.getDn_tmp_price()+"元/次");
		order_detail_times.setText(bean.getService_times()+"次");
		tv_date.setText(bean.getService_date());
		// An end time of "00:00" means there is no end, so only the start is shown; otherwise
		// "09:00" and "11:30" give "09:00~11:30".
		if (bean.getService_last_time().equals("00:00")) {
			tv_time.setText(bean.getService_time());
		}else{
			tv_time.setText(bean.getService_time() + "~" +bean.getService_last_time());
		}
		
		tv_client.setText(bean.getClient_type());
		
		String pic_drug=bean.getDurgs_ppic();
		String pic_certify=bean.getCertify();
		
		if (sss.equals("输液")) {
			text_iden.setText("输液证明单");
		}else if (sss.equals("打针")) {
			text_iden.setText("打针证明单");
		}else{
			text_iden.setText("相关证明单");
		}
		
		
		tv_address.setText(bean.getAddress());
		tv_desc.setText(bean.getIntroduce());
		
		
		// "0" stands for no identity image: the empty notice is shown, and bigImage ignores "0"
		// too.
		if (bean.getWith_idendifier().equals("0")) {
			tv_img_null.setVisibility(View.VISIBLE);
		}else{
			ImageLoader.getInstance().displayImage(URLs.SJTDFILE+bean.getWith_idendifier(), iv_identify, options);
		}
		
		System.out.println("----status---->>>"+bean.getStatus());
		
			// Splitting "7,,9" gives three ids with an empty middle one, which initImgGrid skips;
			// an empty string gives one empty id and so no images. Both arrays must exist before
			// initImgGrid(1) starts its thread.
			drugs=pic_drug.split(",");
			drugs_certify=pic_certify.split(",");
			
			// Starts the chain: proof images first; their handler then starts the drug images.
			initImgGrid(1);
	}
	
	/**
	 * 获取点击时候 的效果
	 */
	public void getThings(MyMesureGridView bbs_post_photo_detail1,final List<Bitmap> imgIds){
		  // Each tap builds a new popup with its own pager and radio buttons over the given bitmap
		  // list.
		  bbs_post_photo_detail1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 
			    @Override
			    public void onItemClick(AdapterView<?> parent, View view,
			      int position, long id) {
			    	
			    	View popView = LayoutInflater.from(appContext).inflate(R.layout.showpicturebig_copy, null);
					popView.getLayoutParams();
					popView.getLayoutParams();
					// 定义视图(这里只指定了宽跟高,其他属性已经在xml中定义完成了)
					final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
					viewPager=(ViewPager) popView.findViewById(R.id.viewPager);
					group=(RadioGroup) popView.findViewById(R.id.look_pic_group);
					
					// PopupWindow is given a background drawable so that older Android versions
					// dismiss it on an outside touch or the back key.
					popupWindow.setBackgroundDrawable(new PaintDrawable());
					popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
					 views = new ArrayList<View>();  
					 
					 // 大图列表  
					 vpAdapter = new ViewPagerAdapter(views);  
					 LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);  
					 
						// One ImageView per bitmap, in list order, so pager page i shows grid cell
						// i; the views are all added before setAdapter is called.
						for (int i = 0; i < imgIds.size(); i++) {
							ImageView iv = new ImageView(PersonOrderDetailActivity.this);  
							iv.setLayoutParams(mParams);
							
							iv.setImageBitmap(imgIds.get(i));  
							iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);  
							iv.setAdjustViewBounds(true);  
							views.add(iv);
						}
					 viewPager.setAdapter(vpAdapter);//绑定适配器 
					 // Opens the pager on the tapped cell's picture.
					 viewPager.setCurrentItem(position);
					
					 for (int i = 0; i < imgIds.size(); i++) {
						 
							RadioButton radioButton = (RadioButton) LayoutInflater
									.from(appContext).inflate(R.layout.mall_item_radio, null);
							// The button id equals its index, so checkedId in the listener below
							// is also the page index and the child index.
							radioButton.setId(i);
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							layoutParams.setMargins(10, 10, 10, 10);
							radioButton.setLayoutParams(layoutParams);
							group.addView(radioButton);
					 }
					 
					 
					 ((RadioButton) group.getChildAt(position)).setChecked(true);
					 
					 
					 viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
							@Override
							public void onPageSelected(int position) {
								// Swiping checks the matching dot; the checked listener then sets
								// the same page, which leaves the pager where it already is.
								if (group != null && group.getChildCount() > position) {  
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
								// Tapping a dot moves the pager to that page, relying on ids
								// 0..n-1 set above.
								if ((group != null) && group.getChildCount() > 0 && null != group.getChildAt(checkedId)){  
									viewPager.setCurrentItem(checkedId);  
								}  
							}
						});
					 
			    }
		  });
	}
	
	@Override
	public void onClick(View view) {
		// Taps before request 201 returns are ignored, since every case reads the bean.
		if (bean != null) {
			switch (view.getId()) {
			
			case R.id.order_detail_identify_per:
				// Full-size view of the identity image, centred over the whole window.
				bigImage(bean.getWith_idendifier(),getWindow().getDecorView());
				break;
			case R.id.order_delete_btn:
				deleteOrder();
				break;
			case R.id.order_detail_btn:
				
				Toast.makeText(PersonOrderDetailActivity.this, "点击的是同意服务、拒绝服务、参与抢单", Toast.LENGTH_SHORT).show();
				break;
			case R.id.agree_text:
				// 跳转至同意界面
				System.out.println("----,,,,,,11----同意服务-->>>");
				Intent agree=new Intent(PersonOrderDetailActivity.this, AgreeOrRefuseActivity.class);
				Bundle bundle=new Bundle();
				bundle.putInt("agree",1);
				// Integer.parseInt throws NumberFormatException if the order id is not numeric.
				bundle.putInt("id", Integer.parseInt(bean.getId()));
				agree.putExtras(bundle);
				startActivity(agree);
				break;
			case R.id.refuse_text:
				// 跳转至拒绝界面
				System.out.println("----,,,,,,11----拒绝服务-->>>");
				Intent refuse=new Intent(PersonOrderDetailActivity.this, AgreeOrRefuseActivity.class);
				Bundle bun=new Bundle();
				bun.putInt("agree", 2);
				bun.putInt("id", Integer.parseInt(bean.getId()));
				refuse.putExtras(bun);
				startActivity(refuse);
				break;
			case R.id.line_send_phone:
				joinOrder();
				break;
			case R.id.order_detail_btn_agree:
				cancelOrder(2);
				break;
			case R.id.order_detail_btn_refuse:
				cancelOrder(3);
				break;
			case R.id.order_detail_btn_call:
				// 联系订单人
				callOrder();
				break;

			
			case R.id.order_detail_cancel_per:
				//撤销订单
				layoutHelper.showTextTips("撤销订单", "您确定要撤销此订单吗？退款将返回至您的个人账户中",
						"PersonOrderDetailActivity","big", "确定", "取消");
				break;
			default:
				break;
			}
		}
	}
	/**
	 * For ids other than "0" it shows a popup with a progress bar and fetches the image on a new
	 * thread. The Handler is created on the UI thread that runs onClick, so the result is applied
	 * there.
	 */
	private void bigImage(final String id, View view) {
		if (!id.equals("0")) {
			View popView = LayoutInflater.from(application).inflate(R.layout.showpicturebig, null);
			popView.getLayoutParams();
			popView.getLayoutParams();
			// 定义视图(这里只指定了宽跟高,其他属性已经在xml中定义完成了)
			final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
			final ProgressBar bar = (ProgressBar) popView.findViewById(R.id.progressBar2);
			final ImageView show_picture = (ImageView) popView.findViewById(R.id.show_picture);
			
			popupWindow.setBackgroundDrawable(new PaintDrawable());
			popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
			
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 1:
						// A null bitmap means the fetch failed, so the popup is closed without an
						// image.
						if (msg.obj != null) {
							bar.setVisibility(View.GONE);
							show_picture.setVisibility(View.VISIBLE);
							show_picture.setImageBitmap((Bitmap) msg.obj);
							show_picture.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									popupWindow.dismiss();
								}
							});
						} else {
							popupWindow.dismiss();
						}
						break;
					}
				}
			};
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap = null;
					try {
						// Same address as the thumbnail in getObject plus original_flag=1. An
						// AppException is printed and leaves bitmap null, which the handler treats
						// as failure.
						bitmap = ApiClient.getNetBitmap(URLs.SJTDFILE+ id + "&original_flag=1");
					} catch (AppException e) {
						e.printStackTrace();
					}

					Message message = new Message();
					message.what = 1;
					message.obj = bitmap;
					handler.sendMessage(message);
				}
			};
			new Thread(runnable).start();
		}
	}
	
	
	/**
	 * 后台加载图片，flag为1加载证明单图片，完成后再以2加载药品图片
	 */
	public void initImgGrid(final int flag) {
		// The Handler binds to the calling thread's looper. initImgGrid runs from getObject and
		// from this handler's case 1, both on the UI thread, so the grid updates happen there.
		final Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					bbsPhotoAdapter = new BbsPhotoAdapter(appContext, listBbs_certify);
					bbsPhotoAdapter.setClickAble(true);
					bbs_post_photo_certify.setAdapter(bbsPhotoAdapter);
					getThings(bbs_post_photo_certify,imgIds_certify);
					// The drug load starts only after the proof worker has finished and its grid
					// is set, so the two workers never share bitmap or bbsBean at the same time.
					initImgGrid(2);
					break;
				case 2:
					bbsPhotoAdapter2 = new BbsPhotoAdapter(appContext, listBbs);
					bbsPhotoAdapter2.setClickAble(true);
					bbs_post_photo_detail.setAdapter(bbsPhotoAdapter2);
					getThings(bbs_post_photo_detail,imgIds);
					break;
				}
			}	
		};
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				switch (flag) {
				case 1:
					// Empty ids add neither a grid item nor a bitmap, which keeps the two lists
					// aligned; "7,,9" yields two pictures at indexes 0 and 1.
					for (int i = 0; i < drugs_certify.length; i++) {
						bbsBean=new BbsPhotoBean();
						bbsBean.setFile_id(String.valueOf(drugs_certify[i]));
						if (!drugs_certify[i].equals("")) {
							bitmap=ImageLoader.getInstance().loadImageSync("http://"+AppContext.HOST+ "/getimg/" + drugs_certify[i] + "_full.jpg", options);
							imgIds_certify.add(bitmap);
							listBbs_certify.add(bbsBean);
						}
					}
					break;
				case 2:
					for (int i = 0; i < drugs.length; i++) {
						bbsBean=new BbsPhotoBean();
						bbsBean.setFile_id(String.valueOf(drugs[i]));
						if (!drugs[i].equals("")) {
							bitmap=ImageLoader.getInstance().loadImageSync("http://"+AppContext.HOST+ "/getimg/" + drugs[i] + "_full.jpg", options);
							imgIds.add(bitmap);
							listBbs.add(bbsBean);
						}
					}
					break;
				}
				// The flag doubles as the message code, so the handler sets up the grid that this
				// run just filled.
				handler.sendEmptyMessage(flag);
			}
		}).start();

	}
	
	
}
