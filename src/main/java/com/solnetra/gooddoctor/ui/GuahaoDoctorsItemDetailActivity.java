/*
 * Shows one doctor's detail page and runs each network action through a round trip to
 * LoadingActivity. Each request packs a Task with a request code into an intent, and
 * onActivityResult dispatches on that code: result code 1 reads a parsed object from the "result"
 * extra, and -1 reads an AppException from "error". The detail loaded under code 281 becomes
 * main_bean, which refreshData renders. The vote dialog, reply, follow, share and home-visit
 * handlers all read main_bean, so they depend on that result having arrived. Vote choices are kept
 * in four int fields between the dialog and the vote result, and refresh starts a top-up price
 * check that leads to one of two payment screens.
 */
package com.solnetra.gooddoctor.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.DoctorSearcherItemPingJiaAdapter;
import com.solnetra.gooddoctor.adapter.DoctorSearcherOthersAdapter;
import com.solnetra.gooddoctor.adapter.ViewPagerAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Doctor;
import com.solnetra.gooddoctor.model.DoctorSearcherDetailBean;
import com.solnetra.gooddoctor.model.MyPayBean;
import com.solnetra.gooddoctor.model.Reply;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.BitmapManager;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.util.Utility;
import com.solnetra.gooddoctor.widget.CheckDateLinear;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.solnetra.gooddoctor.view.MyMesureListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 推荐大夫详情
 */
public class GuahaoDoctorsItemDetailActivity extends BaseActivity implements OnClickListener{

	/**
	 * Log tag string; the share listener below logs under the same literal text instead of through
	 * this constant.
	 */
	public static final String TAG = "RecommendDetailActivity";
	/**
	 * Built once in onCreate and never rebuilt; it is public, so any code holding this activity
	 * can read it.
	 */
	public DisplayImageOptions options;
	
	private LinearLayout recommend_haoping_rl,recommend_chaping_rl;
	/**
	 * Created in initView around the decoded gooddoctor_recommend drawable.
	 */
	private BitmapManager bMpmanager;
	private TextView hospital_name_tv,recommend_docname_tv, good_vote_num_tv,good_sort,
	bad_vote_num_tv,bad_sort,yishuhao_num,yidegao_num,fuzeren_num,taiduhao_num,taiducha_num,
	yishucha_num,yidedi_num,zerendi_num,evalue_user_name_tv,evalue_user_descripiton,reply_doctor_btn,
	evalue_time_tv,disease_name_tv;
	private ImageView doctor_face_img,evalue_user_img,recommend_rm_doc_type;
	private Button send_reply_btn;
	private MyMesureListView recomend_info_reply_list;
	private ListView other_recommend_list;
	private ImageView talker_reconder;
	private MyMesureGridView talker_photo;
	private DoctorSearcherOthersAdapter others_doctors;
	private DoctorSearcherItemPingJiaAdapter adapter;
	private String str_med;
	private TextView send_my_wish;
	private MyMesureListView used_medicides_list;
	private RelativeLayout medicides_used;
	private LinearLayout more_line,door_service_line,door_service_line_not_line,appointment_register_line,doctor_popup_share,
	  doctor_popup_collection;
	private CheckDateLinear checkDatelinear;
	private GenericDAO dao;
	private int  user_id;
	private ScrollView scrollView;
	private EditText sendmessage_edit;
	private RadioGroup group;
	private ImageView[] tips;
	private View reply_layout;
	private RelativeLayout send_messege_rl;
	/**
	 * Doctor detail taken from the 281 response; null until that result arrives, and changed in
	 * place by the vote result handler (code 66).
	 */
	private DoctorSearcherDetailBean main_bean;
	private Context mContext = null;
	/**
	 * "1" for a good vote and "2" for a bad one; set by the click that opens the vote dialog and
	 * read in the 66 handler to choose which counters to raise.
	 */
	private String vote_flag;
	/**
	 * Created in initConfig, so quickShare only works after initConfig has run.
	 */
	private UMSocialService mController = null;
	private String mShareContent = "";
	private UMImage mUMImgBitmap = null;
	/**
	 * These four vote flags are each 0 or 1. The dialog's confirm button resets and sets them, and
	 * the vote result reads them, so they hold the choice of the last confirmed vote.
	 */
	private int yide = 0;
	private int yishu = 0;
	private int taidu = 0;
	private int zeren = 0;
	private String type;
	private String type_name;
	private String type_key;
	private AppContext appContext;
	private float total_money;
	private ViewPagerAdapter vpAdapter;
	private List<Bitmap> imgIds = new ArrayList<Bitmap>();
	private List<View> views = null;
	private ViewPager viewPager = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guahao_doctor_item_detail);

		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, EXACTLY scales images to
		// the target size, and EXIF data decides rotation.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.displayer(new RoundedBitmapDisplayer(20)) // 设置图片角
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.build();
		
		// Must follow setContentView, because every lookup in initView searches the inflated
		// layout.
		initView();
		
	}
	/**
	 * Requests the doctor detail. The map holds one entry whose key is type_name and whose value
	 * is type_key, and type is sent as the endpoint. Request code 281 routes the parsed
	 * DoctorSearcherDetailBean to the matching case in onActivityResult.
	 */
	public   void getSearcherDetail(String type,String type_name,String type_key){
		 Intent intent = new Intent(this, LoadingActivity.class);
			Bundle mBundle = new Bundle();
				HashMap<String,Object> params = new HashMap<String,Object>();
				params.put(type_name, type_key);
				int request_flag=281;
				Task task = new Task(request_flag,params,2,type,
						DoctorSearcherDetailBean.class,"getInfo");
				mBundle.putSerializable("task", task);
				intent.putExtras(mBundle);
				startActivityForResult(intent, request_flag);
	};
	
	/**
	 * Binds views and click listeners only; nothing is shown until the 281 result reaches
	 * refreshData.
	 */
	private void initView(){
		appContext=(AppContext) getApplicationContext();
		scrollView=(ScrollView) findViewById(R.id.scollView);
		send_messege_rl=(RelativeLayout) findViewById(R.id.send_messege_rl);
		sendmessage_edit=(EditText) findViewById(R.id.sendmessage_edit);
		// The reply layout is inflated without a parent and added to the reply panel, so
		// send_reply_btn shows whenever the panel does.
		reply_layout=LayoutInflater.from(this).inflate(R.layout.send_messege_view, null);
		send_messege_rl.addView(reply_layout);
		send_reply_btn = (Button) reply_layout.findViewById(R.id.send_reply_btn);
		reply_doctor_btn=(TextView) findViewById(R.id.reply_doctor_btn);
		// 头部
		bMpmanager = new BitmapManager(BitmapFactory.decodeResource(this.getResources(),R.drawable.gooddoctor_recommend));
		//文本
		hospital_name_tv=(TextView) findViewById(R.id.hospital_name_tv);
		recommend_docname_tv=(TextView) findViewById(R.id.recommend_docname_tv);
		doctor_face_img=(ImageView) findViewById(R.id.doctor_face_img);
		//点击布局
		recommend_haoping_rl=(LinearLayout) findViewById(R.id.recommend_haoping_rl);
		recommend_chaping_rl=(LinearLayout) findViewById(R.id.recommend_chaping_rl);
		good_vote_num_tv=(TextView) findViewById(R.id.good_vote_num_tv);
		bad_vote_num_tv=(TextView) findViewById(R.id.bad_vote_num_tv);
		evalue_user_img=(ImageView) findViewById(R.id.evalue_user_img);
		// 评价人票数统计
		taiduhao_num=(TextView) findViewById(R.id.taiduhao_num);
		yishuhao_num=(TextView) findViewById(R.id.yishuhao_num);
		yidegao_num=(TextView) findViewById(R.id.yidegao_num);
		fuzeren_num=(TextView) findViewById(R.id.fuzeren_num);
		//评价人票数统计
		taiducha_num=(TextView) findViewById(R.id.taiducha_num);
		yishucha_num=(TextView) findViewById(R.id.yishucha_num);
		yidedi_num=(TextView) findViewById(R.id.yidedi_num);
		zerendi_num=(TextView) findViewById(R.id.zerendi_num);
		//评价人信息
		evalue_user_name_tv=(TextView) findViewById(R.id.evalue_user_name_tv);
		evalue_user_descripiton=(TextView) findViewById(R.id.doc_description);
		//评论 和回复 ListView
		recomend_info_reply_list=(MyMesureListView) findViewById(R.id.recomend_info_reply_list);
		other_recommend_list=(ListView) findViewById(R.id.other_recommend_list);
		evalue_time_tv=(TextView) findViewById(R.id.evalue_time_tv);
		disease_name_tv=(TextView) findViewById(R.id.disease_name_tv);
		//message and adapter
		talker_reconder=(ImageView) findViewById(R.id.talker_reconder);
		talker_photo=(MyMesureGridView) findViewById(R.id.talker_photo);
		recommend_rm_doc_type=(ImageView) findViewById(R.id.recommend_rm_doc_type);
		good_sort=(TextView) findViewById(R.id.good_sort_item);
		bad_sort=(TextView) findViewById(R.id.bad_sort_item);
		//正在使用的药品
		medicides_used=(RelativeLayout) findViewById(R.id.medicides_used);
		
		door_service_line_not_line=(LinearLayout) findViewById(R.id.door_service_line_not_line);
		door_service_line=(LinearLayout) findViewById(R.id.door_service_line);
		appointment_register_line=(LinearLayout) findViewById(R.id.appointment_register_line);
		
		more_line=(LinearLayout) findViewById(R.id.more_line);
		send_my_wish=(TextView) findViewById(R.id.send_my_wish);
		
		// All these rows share this activity as their listener, so onClick tells them apart by
		// view id.
		door_service_line_not_line.setOnClickListener(this);
		door_service_line.setOnClickListener(this);
		appointment_register_line.setOnClickListener(this);
		more_line.setOnClickListener(this);
		send_my_wish.setOnClickListener(this);
		used_medicides_list=(MyMesureListView) findViewById(R.id.used_medicides_list);
		// Taps on rows of other doctors are accepted but do nothing.
		other_recommend_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
		//绑定事件
		recommend_haoping_rl.setOnClickListener(this);//好评
		recommend_chaping_rl.setOnClickListener(this);//差评
		reply_doctor_btn.setOnClickListener(this);
		send_reply_btn.setOnClickListener(this);
		checkDatelinear=(CheckDateLinear) findViewById(R.id.checkdate_linear);
	}
	
	/*********************友盟分享*****************************/
	/** 友盟自定义方法 start **/
	private void initConfig(String content){
		// Rebuilds the share setup on each call. It stores content as the share text and registers
		// WeChat handlers only when WeChat is installed and the UMENG_CHANNEL meta-data is not
		// "{xiaomi}". It always adds SMS, drops four platforms from the panel and attaches a
		// listener that logs follow status per platform.
		mContext =this;
		mController =UMServiceFactory.getUMSocialService("com.solnetra.gooddoctor");
		this.mShareContent = content;
		mController.setShareContent(mShareContent);
		String appID ="YOUR_WECHAT_APP_ID";
		
		// 支持微信朋友圈
		IWXAPI api=WXAPIFactory.createWXAPI(this, appID, false);
		
		if(api.isWXAppInstalled()){		
			// Starts empty so that a failed package lookup still leaves a string for the equals
			// check below.
			String metaData ="";
			try {
				ApplicationInfo appInfo=getPackageManager().getApplicationInfo(getPackageName(),
						PackageManager.GET_META_DATA);
				metaData=appInfo.metaData.getString("UMENG_CHANNEL");

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			// The channel value "{xiaomi}" skips all three WeChat share contents; this check runs
			// only when WeChat is installed.
			if(!metaData.equals("{xiaomi}")){
				
				UMWXHandler wxCircleHandler =new UMWXHandler(this,appID);
				wxCircleHandler.setToCircle(true);
				wxCircleHandler.addToSocialSDK();
				WeiXinShareContent weixinContent =new WeiXinShareContent();
				weixinContent.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，微信");
				weixinContent.setTitle("友盟社会化分享组件-微信");
				weixinContent.setTargetUrl("你的URL链接");
				mController.setShareMedia(weixinContent);
				
				CircleShareContent circleMedia =new CircleShareContent();
				circleMedia.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，朋友圈");
				circleMedia.setTitle("友盟社会化分享组件-朋友圈");
				circleMedia.setTargetUrl("http://www.sample-clinic.example/download/index.htm");
				mController.setShareMedia(circleMedia);
				
				// The three share contents are set in this order, and this last one carries the
				// content passed in, under the title 点点医分享.
				CircleShareContent circleTitleContent = new CircleShareContent();
				circleTitleContent.setTitle("点点医分享");
				circleTitleContent.setShareContent(content);
				mController.setShareMedia(circleTitleContent);
				
			}
		}
		
		// SMS sharing is added whatever the WeChat and channel checks decided.
		SmsHandler smsHandler =new SmsHandler();
		smsHandler.addToSocialSDK();
	
		// config is fetched before the platform edits and set back on the controller afterwards;
		// the follow listener is then attached to this same reference.
		SocializeConfig config = mController.getConfig();
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,
				SHARE_MEDIA.DOUBAN, SHARE_MEDIA.FACEBOOK,SHARE_MEDIA.TENCENT);
		
		mController.getConfig().supportAppPlatform(this,SHARE_MEDIA.SMS,
				"com.solnetra.gooddoctor", true);
		mController.getConfig().supportAppPlatform(this,SHARE_MEDIA.WEIXIN_CIRCLE,
				"com.solnetra.gooddoctor", true);
		mController.setConfig(config);
		
		config.setOauthDialogFollowListener(new SocializeListeners.MulStatusListener(){
			@Override
			public void onStart() {
				  Log.d("RecommendDetailActivity", "Follow Start");
			}

			@Override
			public void onComplete(MultiStatus status, int stCode, SocializeEntity entity) {
				 // Only status code 200 is walked; each platform id is logged with its status, and
				 // other codes are ignored.
				 if (stCode == 200) {
				      Map<String, Integer> mapStatus = status.getAllChildren();
				      Set<String> ks = mapStatus.keySet();
				      for (String fid : ks) {
				        Integer fstatus = mapStatus.get(fid);
				        Log.d("RecommendDetailActivity", fid + "    " + fstatus);
				      }
				    }
			}
		});
	}
	
	/**
	 * Opens sharing with the text stored by initConfig, which must have run first because
	 * mController starts null.
	 */
	private void quickShare() {
		mController.shareTo(this, mShareContent, null);
	}
	
	/** 友盟自定义方法 end **/
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Renders the loaded detail: name with city, hospital, department, vote totals and ranks, and
	 * the reviewer's name, time and reason. It then fills the reply list and the other-doctors
	 * list.
	 */
	private void refreshData(DoctorSearcherDetailBean main_bean){
		recommend_docname_tv.setText(main_bean.getDoctor_name()+"("+main_bean.getHospital_city()+")");
		hospital_name_tv.setText(main_bean.getHospital_name());
		disease_name_tv.setText("主治 : "+main_bean.getHos_depart_name());
		//好评差评
		good_vote_num_tv.setText(main_bean.getGood_vote()+"");
		// Ranks show as 第N名; for example a good_sort of 3 shows 第3名.
		good_sort.setText("第"+main_bean.getGood_sort()+"名");
		bad_vote_num_tv.setText(main_bean.getBad_vote()+"");
		bad_sort.setText("第"+main_bean.getBad_sort()+"名");
		
		//评论人信息
		evalue_user_name_tv.setText(main_bean.getUser_name()+"");
		evalue_time_tv.setText(StringUtils.getDateToString(main_bean.getAdd_time()));
		//评论 
		evalue_user_descripiton.setText(main_bean.getReason()+"");
		
		//这里是医生推荐的列表，修改适配器即可
		adapter=new DoctorSearcherItemPingJiaAdapter(GuahaoDoctorsItemDetailActivity.this, main_bean.getmList());
		recomend_info_reply_list.setAdapter(adapter);
		others_doctors=new DoctorSearcherOthersAdapter(application,mContext, main_bean.getOthers_doctors(), 1);
		other_recommend_list.setAdapter(others_doctors);
		
		// Runs after setAdapter, so the rows just supplied are the ones measured; both lists sit
		// inside scrollView.
		Utility.setListViewHeightBasedOnChildren(recomend_info_reply_list);
		Utility.setListViewHeightBasedOnChildren(other_recommend_list);
		// Posted to the list's queue, so the scroll to the top runs after the changes above have
		// been handed to the UI thread and the page opens at its top.
		other_recommend_list.post(new Runnable() {  
            @Override
            public void run() {  
                ScrollView sv = (ScrollView) scrollView.findViewById(R.id.scollView);  
                //滚动到ScrollView的顶部。
                sv.scrollTo(0, 0);  
            }  
        });
		} 
	
	
	
	/**
	 * Left empty; views are bound by initView from onCreate.
	 */
	@Override
	public void init() {
	}
	
    @Override
    public void refresh(Object... param) {
    	// param[0] picks the branch, and param[1] must be a String and param[2] an Integer, or the
    	// casts throw ClassCastException. All three branches do the same thing: they store the
    	// banner type and count and request the top-up price for the loaded doctor's user id, so
    	// main_bean must already be set.
    	String type = (String) param[0];
    	if (type.equals("first")){
    		banner_type = (String) param[1];
    		banner_num = (Integer) param[2];
    		getTopupPay(banner_type, banner_num, main_bean.getUser_id());
    	}else if (type.equals("second")){
    		banner_type = (String) param[1];
    		banner_num = (Integer) param[2];
    		getTopupPay(banner_type, banner_num, main_bean.getUser_id());
    	}else if(type.equals("third")){
    		banner_type = (String) param[1];
    		banner_num = (Integer) param[2];
    		getTopupPay(banner_type, banner_num, main_bean.getUser_id());
    	}
    }
    
    //获取马赛克计费信息
   public void getTopupPay(String sk_type,int sk_num,int user_id){
   	 // Sends sk_type, sk_num and user_id to Udocinfo/topupPay under request code 283; the case for
   	 // 283 decides which payment screen follows.
   	 Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
			HashMap<String,Object> params = new HashMap<String,Object>();
			params.put("sk_type", sk_type);
			params.put("sk_num", sk_num);
			params.put("user_id", user_id);
			int last_flag = 283;
			Task task = new Task(last_flag,params,2,"Udocinfo/topupPay",
					MyPayBean.class,"getMypay");
			mBundle.putSerializable("task", task);
			intent.putExtras(mBundle);
			startActivityForResult(intent, last_flag);
   };
   /**
    * Last type and count passed through refresh; getTopupPay receives them as arguments instead of
    * reading these fields.
    */
   private int banner_num;
   private String banner_type;
   /**
    * Top-up result from code 283, passed on to the payment screen.
    */
   private MyPayBean myPayBean;
   private ImageView[] images;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each case matches the request code used when LoadingActivity or another screen was
		// started. Result code 1 means success, and -1 means the "error" extra holds an
		// AppException to show as a toast.
		switch (requestCode) {
		// For code 62 only the failure path does anything, and only when data is present.
		case 62:
				
				if(data!=null){
			if (data!=null&&resultCode == 1){
			}else if (resultCode == -1) {				
				((AppException)data.getSerializableExtra("error")).makeToast(this);
			}}
			break;
		case 283:
			//获取马赛克计费信息
				if (resultCode == 1){
					myPayBean=(MyPayBean) data.getSerializableExtra("result");
						// Equal amounts count as enough. With topup_count 30 and price_total 30,
						// or 50 and 30, MyPayEnoughActivity opens; with 20 and 30,
						// MyPayNotenoughActivity opens. Both receive the bean and which_one 4
						// under request code 91, which falls to default below.
						if (myPayBean.getTopup_count()>=myPayBean.getPrice_total()) {
							Intent intent = new Intent(this, MyPayEnoughActivity.class);
							intent.putExtra("my_pay", myPayBean);
							intent.putExtra("which_one", 4);
							startActivityForResult(intent,91);
						}else {
							Intent intent = new Intent(this, MyPayNotenoughActivity.class);
							intent.putExtra("my_pay", myPayBean);
							intent.putExtra("which_one", 4);
							startActivityForResult(intent,91);
							}
				}else if (resultCode == -1) {
					((AppException)data.getSerializableExtra("error")).makeToast(this);
				}
			break;
    case 281://获取详情
	    if(resultCode==1){
	    	
				// Replaces main_bean, so every later click reads the newly loaded doctor.
				main_bean=(DoctorSearcherDetailBean) data.getSerializableExtra("result");
				//通用相关内容
	    		mCache.put("11", main_bean,86400);//缓存医生详情
	    		refreshData(main_bean);
	    		Utility.setListViewHeightBasedOnChildren(recomend_info_reply_list);
				Utility.setListViewHeightBasedOnChildren(recomend_info_reply_list);
				Utility.setListViewHeightBasedOnChildren(other_recommend_list);
	    }else if (resultCode == -1) {
			((AppException)data.getSerializableExtra("error")).makeToast(this);
		}
			break;
    	case 282://关注				
		if(data!=null){
			// Follow results only show a toast; neither the popup nor main_bean is touched here.
			if (resultCode == 1){
				Toast.makeText(this, "关注成功成功", Toast.LENGTH_SHORT).show();
			}else if (resultCode == -1) {				
				((AppException)data.getSerializableExtra("error")).makeToast(this);
			}
		}
		break;
    	case 284://取消关注				
		if(data!=null){
			if (resultCode == 1){
				Toast.makeText(this, "取消关注成功", Toast.LENGTH_SHORT).show();
			}else if (resultCode == -1) {				
				((AppException)data.getSerializableExtra("error")).makeToast(this);
			}
		}
		break;
    	case 285://添加回复
		if(data!=null){
			if (resultCode == 1){
				Toast.makeText(this, "回复成功！", Toast.LENGTH_SHORT).show();
				// The reply list is refreshed in place and re-measured.
				adapter.notifyDataSetChanged();
				Utility.setListViewHeightBasedOnChildren(recomend_info_reply_list);
			}else if (resultCode == -1) {				
				((AppException)data.getSerializableExtra("error")).makeToast(this);
			}
		}
			break;
    	case 66:
    		if(data!=null){
    			if (resultCode == 1){
    				Toast.makeText(this, "投票成功", Toast.LENGTH_SHORT).show();
    				
    				// vote_flag was set by the click that opened the dialog; "1" raises the good
    				// counters and any other value the bad ones.
    				if(vote_flag.equals("1")){//好评
    					
    					// Each chosen category adds one to its counter: checking 医德 and 态度 on a
    					// good vote raises goodvote_yide and goodvote_taidu by one each. Only
    					// main_bean changes, and the new numbers appear the next time the dialog
    					// opens.
    					if(yide!=0){//医德好评
    						int num=main_bean.getGoodvote_yide();
    						main_bean.setGoodvote_yide(num+1);
    					}
    					
    					if(yishu!=0){//医术好评
    						int num=main_bean.getGoodvote_yishu();
    						main_bean.setGoodvote_yishu(num+1);
    					}
    					
    					if(taidu!=0){//态度好评
    						int num=main_bean.getGoodvote_taidu();
    						main_bean.setGoodvote_taidu(num+1);
    					}
    					
    					if(zeren!=0){//责任心好评
    						int num=main_bean.getGoodvote_zeren();
    						main_bean.setGoodvote_zeren(num+1);
    					}
    					
    				
    				}else{//差评
    					if(yide!=0){//医德差评
    						int num=main_bean.getBadvote_yide();
    						main_bean.setBadvote_yide(num+1);
    					}
    					
    					if(yishu!=0){//医术差评
    						int num=main_bean.getBadvote_yishu();
    						main_bean.setBadvote_yishu(num+1);
    					}
    					
    					if(taidu!=0){//态度差评
    						int num=main_bean.getBadvote_taidu();
    						main_bean.setBadvote_taidu(num+1);
    					}
    					
    					if(zeren!=0){//责任心差评
    						int num=main_bean.getBadvote_zeren();
    						main_bean.setBadvote_zeren(num+1);
    					}
    				}
    				
    			}else if (resultCode == -1) {				
    				((AppException)data.getSerializableExtra("error")).makeToast(this);
    			}
    		}
			break;

		default:
			break;
		}
	}
	/**
	 * 关于点击
	 */
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; the popup's share and follow rows carry their own
		// listeners instead.
		switch (v.getId()) {
		
		case R.id.send_my_wish://# 求医问药悬赏
			// Request code 109 has no case in onActivityResult, so its result falls to default.
			Intent wishIntent=new Intent(GuahaoDoctorsItemDetailActivity.this, DoctorSendBannerActivity.class);
			startActivityForResult(wishIntent, 109);
			
			break;
		
		//预约挂号一行
		case R.id.appointment_register_line:
				
			Toast.makeText(appContext, "预约挂号", Toast.LENGTH_SHORT).show();
			break;
			
		//上门服务这一行	
		case R.id.door_service_line:
			// An empty visit_service list shows a toast instead; this reads main_bean directly, so
			// the detail must be loaded.
			if (main_bean.getVisit_service().size()>0) {
				Intent service_line=new Intent(GuahaoDoctorsItemDetailActivity.this,DoctorServiceLineActivity.class);
				Bundle bundle=new Bundle();
				// The list goes into the bundle through a Serializable cast, so the list object
				// must be serializable at run time.
				bundle.putSerializable("visit_service", (Serializable)(main_bean.getVisit_service()));
				// The city id is turned into a display name through GenericDAO before it is passed
				// on.
				bundle.putString("city_name", GenericDAO.getInstance(mContext).getProvinceCityId((main_bean.getCity_id())));
				bundle.putInt("user_id", main_bean.getUser_id());
				bundle.putString("user_name", main_bean.getUser_name());
				service_line.putExtras(bundle);
				startActivity(service_line);
			}else {
				Toast.makeText(appContext, "该医生未开通医生上门服务", Toast.LENGTH_SHORT).show();
			}
			
			break;
		//非上门服务和问诊灰色
		case R.id.door_service_line_not_line:
			Toast.makeText(appContext, "非上门服务", Toast.LENGTH_SHORT).show();
			break;
		case R.id.more_line:
			//点击更多,弹出PopupWindow
			View contentView=LayoutInflater.from(GuahaoDoctorsItemDetailActivity.this).inflate(R.layout.doctor_detail_popup_wind, null);
			doctor_popup_share=(LinearLayout) contentView.findViewById(R.id.doctor_popup_share);
			doctor_popup_collection=(LinearLayout) contentView.findViewById(R.id.doctor_popup_collection);
			
			doctor_popup_share.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The share text is built from the loaded doctor, and initConfig runs again on
					// every tap before quickShare opens the panel.
					initConfig("我从点点医软件中分享一个推荐大夫"
						  +main_bean.getDoctor_name()
						  +"("+main_bean.getHospital_city()+")"
						  +"给您，主治 : "
						  +main_bean.getHos_depart_name()
				    +"http://www.sample-clinic.example/download/index.htm。");
					quickShare();
				}
			});
			
			doctor_popup_collection.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(GuahaoDoctorsItemDetailActivity.this,LoadingActivity.class);
					// The shared parameters from ApiClient plus the doctor's user_id go with both
					// the follow and the unfollow task.
					HashMap<String,Object> params = ApiClient.getShareParams(application);
					Task task;
					params.put("user_id", main_bean.getUser_id());
					Bundle mbBundle;
					// is_follow 0 sends a follow request (code 282) and 1 sends an unfollow (code
					// 284); any other value sends nothing.
					if (main_bean.getIs_follow()==0){
						task= new Task(
								282, params, 1, "Udocinfo/followUdi", Doctor.class,"parseVotes");
					    mbBundle = new Bundle();
						mbBundle.putSerializable("task", task);
						intent.putExtras(mbBundle);
						startActivityForResult(intent, 282);
					}else if(main_bean.getIs_follow()==1) {
						 task= new Task(
								284, params, 1, "Udocinfo/unfollowUdi", Doctor.class,"parseVotes"); 	
						mbBundle = new Bundle();
						mbBundle.putSerializable("task", task);
						intent.putExtras(mbBundle);
						startActivityForResult(intent, 284);
					}
					
				}
			});
			// The true argument makes the popup focusable, and setting a background drawable lets
			// touches outside it and the back key close it.
			PopupWindow popupWindow=new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);
			//在这里可以实现背景效果
			popupWindow.setTouchable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.umeng_socialize_light_bar_bg_pad));
			popupWindow.showAsDropDown(more_line);

			break;
		case R.id.recommend_haoping_rl://好评
			// evaluateDialog returns as soon as the dialog is shown, so vote_flag is set before
			// any confirm tap and before the vote result (code 66) reads it.
			evaluateDialog("1");
			vote_flag="1";
			break;
		case R.id.recommend_chaping_rl://差评
			evaluateDialog("2");
			vote_flag="2";
			break;
		
		case R.id.reply_doctor_btn:
			sendmessage_edit.setText("  ");
			send_messege_rl.setVisibility(View.VISIBLE);
			sendmessage_edit.requestFocus();
			// The keyboard is requested 998 ms later, after the panel is visible and focused. The
			// task is posted to the UI thread through the field's message queue.
			sendmessage_edit.postDelayed(new Runnable() {
			        public void run() {
						InputMethodManager inputManager = (InputMethodManager) sendmessage_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.showSoftInput(sendmessage_edit,0);
			        }
			 }, 998);
							
			break;
		case R.id.send_reply_btn://发送回复按钮
			//直接发
			sendReply();
			break;
		
		default:
			break;
		}
	}
	
	private void sendReply(){
		
		// Only an empty string is rejected; text made only of spaces is sent as typed.
		if (sendmessage_edit.getText().toString().equals("")) {
			Toast.makeText(this, "请输入回复信息！", Toast.LENGTH_SHORT).show();
		}else {
			Intent intent = new Intent(this, LoadingActivity.class);
			Bundle bundle = new Bundle();
				HashMap<String,Object> params = ApiClient.getShareParams(application);
				// udi_id and e_user_name come from the loaded doctor and e_user_id from the
				// logged-in user; the result returns under code 285.
				params.put("udi_id",main_bean.getUser_id());
				params.put("e_user_id",appContext.getLoginInfo2().getUserId());
				params.put("e_user_name", main_bean.getUser_name());
				params.put("content", sendmessage_edit.getText().toString());
				int request_flag=285;
				Task task = new Task(request_flag,params,2,"Udocinfo/evalueDN",
						Reply.class,"transObject");
				bundle.putSerializable("task", task);
				intent.putExtras(bundle);
				startActivityForResult(intent, request_flag);
			
			// The panel hides as soon as the request is launched, before its result arrives.
			send_messege_rl.setVisibility(View.GONE);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the reply panel is visible every key is consumed here: back hides the panel and
		// other keys are dropped. Otherwise the base class handles the key.
		boolean flag;
		if(send_messege_rl.getVisibility()==View.VISIBLE){
			if(keyCode==KeyEvent.KEYCODE_BACK){
				send_messege_rl.setVisibility(View.GONE);
			}
			flag=true;
		}else{
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	//播放音乐
	private MediaPlayer mediaPlayer;
	/**
	 * Plays the file from its path and starts the animation on animView, so mediaPlayer and
	 * animView must be assigned before this runs. prepare is synchronous, so the call blocks until
	 * the file is ready; if it throws, neither playback nor the animation starts.
	 */
	private void playMusic(File file) {
			try {
				Log.d("PageBbsActivity", "now playing music ...and file is "+file);
				System.out.println();
				// reset returns the player to its idle state, so a new data source can be set
				// after earlier playback.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(file.getAbsolutePath());
				mediaPlayer.prepare();
				mediaPlayer.start();
				animView.setImageResource(R.drawable.shunxuaudion);

			// 通过Drawable对象获得动画
			// 获得AnimationDrawable动画
				drawable = (AnimationDrawable) animView.getDrawable();
			// 开始播放动画效果
				drawable.start();
			
			// When playback completes, the animation stops and the view falls back to a still
			// image.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					drawable = (AnimationDrawable) animView.getDrawable();
					drawable.stop();
					animView.setImageResource(R.drawable.bottle_receiver_voice_node_playing003);
				}
			});
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	private AnimationDrawable drawable;
	public ImageView animView;
	/*****两种类型好差评分
	 * @param flag  "1" 好评 "2" 差评 投票
	 */
	private void evaluateDialog(final String flag){
		// Builds the vote dialog for flag "1" (good) or "2" (bad). The layout's default labels
		// serve good votes, while bad votes replace the four labels and the heading; each count
		// comes from main_bean.
		final Dialog mDialog;
		mDialog = new Dialog(this);
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_haoping_detail, null);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(view);
		TextView text1=(TextView)view.findViewById(R.id.text1);
		TextView text2=(TextView)view.findViewById(R.id.text2);
		TextView text3=(TextView)view.findViewById(R.id.text3);
		TextView text4=(TextView)view.findViewById(R.id.text4);
		
		TextView count_text1=(TextView)view.findViewById(R.id.count_text1);
		TextView count_text2=(TextView)view.findViewById(R.id.count_text2);
		TextView count_text3=(TextView)view.findViewById(R.id.count_text3);
		TextView count_text4=(TextView)view.findViewById(R.id.count_text4);
		
		TextView is_good=(TextView)view.findViewById(R.id.is_good);
		
		if("1".equals(flag)){//好评
			count_text1.setText("("+main_bean.getGoodvote_yide()+")");
			count_text2.setText("("+main_bean.getGoodvote_yishu()+")");
			count_text3.setText("("+main_bean.getGoodvote_taidu()+")");
			count_text4.setText("("+main_bean.getGoodvote_zeren()+")");
			
		}else if("2".equals(flag)){//差评
			text1.setText("医德低");
			text2.setText("医术差");
			text3.setText("态度差");
			text4.setText("不负责任");
			
			is_good.setText("差评");
			count_text1.setText("("+main_bean.getBadvote_yide()+")");
			count_text2.setText("("+main_bean.getBadvote_yishu()+")");
			count_text3.setText("("+main_bean.getBadvote_taidu()+")");
			count_text4.setText("("+main_bean.getBadvote_zeren()+")");
		}
		
		// The checkboxes map in order to 医德, 医术, 态度 and 责任 and are read only when the confirm
		// button is tapped.
		final CheckBox checkBox1=(CheckBox) view.findViewById(R.id.checkBox1);
		final CheckBox checkBox2=(CheckBox) view.findViewById(R.id.checkBox2);
		final CheckBox checkBox3=(CheckBox) view.findViewById(R.id.checkBox3);
		final CheckBox checkBox4=(CheckBox) view.findViewById(R.id.checkBox4);
		
		Button buttonYes = (Button) view.findViewById(R.id.buttonYes);
		Button buttonNo = (Button) view.findViewById(R.id.buttonNo);
		
		//取消
		buttonNo.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0){
				mDialog.dismiss();//取消弹出框
			}
		});
		
		//确定
		buttonYes.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0){
				
				// 清除上一次投票的选择
				yide=0;
				yishu=0;
				taidu=0;
				zeren=0;
				
				//评价不满足条件4个全不选,评价起作用，全洗的话也是统计计数，但是下面的4个评价总数会比总的好评数大
				if(checkBox1.isChecked()) {
					yide=1;
				}
				
				if(checkBox2.isChecked()) {
					yishu=1;
				}
				
				if(checkBox3.isChecked()){
					taidu=1;
				}
				
				if(checkBox4.isChecked()) {
					zeren=1;
				}
				
				// The OR of the four 0/1 flags is 0 only when nothing is checked; for example,
				// checking boxes 1 and 3 gives 1|0|1|0 = 1, and the vote is sent.
				int voteMask = yide | yishu | taidu | zeren;
				if(voteMask == 0){
					// With nothing checked the dialog stays open, so the user can choose again.
					Toast.makeText(appContext, "至少选择一项进行评价", Toast.LENGTH_SHORT).show();
				}else{
				 // The vote goes through application.postVoteUdn with the doctor's user id and the
				 // four flags; the dialog closes only after a request has been made.
				 application.postVoteUdn(flag, main_bean.getUser_id(), flag, GuahaoDoctorsItemDetailActivity.this, yide, yishu, taidu, zeren);			
				mDialog.dismiss();
				}
				
			}
		});

		// show returns at once, and the buttons' listeners handle everything that follows.
		mDialog.show();
	}
	
}
