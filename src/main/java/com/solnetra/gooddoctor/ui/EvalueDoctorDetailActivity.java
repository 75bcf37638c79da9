/*
 * Shows the detail of one evaluated doctor recommendation: the doctor header, good and bad vote
 * counts with ranks, used medicines, the recommender's reason, optional voice clip and photos, and
 * the reply list. onCreate first renders from a RecommendDetailHelper cached under the evalue_id,
 * if one exists, then fetches fresh data on a worker thread. The worker reports through
 * requsetHandler: message 60 re-runs initData and -1 toasts the AppException. Follow, unfollow and
 * reply requests go through LoadingActivity with a serialized Task, and their results return in
 * onActivityResult under request codes 62, 63 and 64. Votes are picked in evaluateDialog, whose
 * category flags case 61 later uses to bump the local counters.
 */
package com.solnetra.gooddoctor.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.PaintDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.CirclePhotoAdapter;
import com.solnetra.gooddoctor.adapter.ReplyAdapter;
import com.solnetra.gooddoctor.adapter.ViewPagerAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Area;
import com.solnetra.gooddoctor.model.Doctor;
import com.solnetra.gooddoctor.model.DoctorEvalue;
import com.solnetra.gooddoctor.model.Ill;
import com.solnetra.gooddoctor.model.RecommendDetailHelper;
import com.solnetra.gooddoctor.model.Reply;
import com.solnetra.gooddoctor.model.URLs;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.swipe.SwipyRefreshLayout;
import com.solnetra.gooddoctor.swipe.SwipyRefreshLayoutDirection;
import com.solnetra.gooddoctor.util.CacheUtil;
import com.solnetra.gooddoctor.util.MD5;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.solnetra.gooddoctor.view.MyMesureListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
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
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 我的推荐 -- 被评价的推荐详情
 */
public class EvalueDoctorDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Evaluation half of helper; reassigned on every initData call, so it always matches the
	 * latest loaded detail.
	 */
	private DoctorEvalue evalue;
	/**
	 * Set from the cache in onCreate and replaced by getDetail on the worker thread; the UI only
	 * reads it after the handler receives message 60, and onClick ignores all taps while it is
	 * still null.
	 */
	private RecommendDetailHelper helper;

	private SwipyRefreshLayout swipeRefreshLayout;
	private ScrollView scrollView;
	private ImageView iv_img;
	private TextView tv_name;
	private TextView tv_hospital;
	private TextView tv_disease;
	private ImageView iv_more;
	private LinearLayout ll_good;
	private TextView tv_good;
	private TextView tv_good_rank;
	private LinearLayout ll_bad;
	private TextView tv_bad;
	private TextView tv_bad_rank;
	private LinearLayout ll_medicine;
	private MyMesureListView lv_medicine;
	private TextView tv_tuijian_name;
	private TextView tv_tuijian_time;
	private TextView tv_dianping;
	private TextView tv_desc;
	private ImageView iv_recorder;
	private MyMesureGridView gv_photo;
	private CirclePhotoAdapter photoAdapter;
	private MyMesureListView lv_recommend;
	private LinearLayout ll_reply;
	private EditText et_reply;
	private TextView tv_send;

    /**
     * Rounded-corner (5dp) cached display settings, shared by the doctor avatar and every
     * full-size photo page.
     */
    public DisplayImageOptions options;

	private Doctor doctor = null;
	private ReplyAdapter replyAdapter;

	private MediaPlayer mediaPlayer;
	/**
	 * Full URL of the voice clip, empty until initData finds audio_ids; it is both the existence
	 * check key and the MD5 source for the local file name.
	 */
	private String current_file_name = "";

	/**
	 * Key for the detail request, the cache lookup and follow/reply parameters; falls back to 10
	 * when the intent carries no extra.
	 */
	private int evalue_id;

	/**
	 * View currently showing the playback animation, so a new tap can stop the old animation
	 * before starting another.
	 */
	public  ImageView animView;
	private AnimationDrawable drawable;

	private ViewPager viewPager = null;
	private List<View> views = null;
	private ViewPagerAdapter vpAdapter;
	private RadioGroup group;
	/**
	 * Photo ids split from the comma-separated file_ids; both the thumbnail grid and the pager are
	 * built from this array, so indexes match between them.
	 */
	private String[] pictures;
	private PopupWindow popup_photo;
	
	private PopupWindow popup_more;
	
	private Animation animation_in;
	private Animation animation_out;
	
	private LinearLayout doctor_popup_share;
	private LinearLayout doctor_popup_collection;
	
	private ImageView doctor_popup_collection_img;
	private TextView doctor_collection_text;
	
	/**
	 * The four flags hold the bit value of the last confirmed dialog choice (1, 2, 4, 8 or 0);
	 * case 61 of onActivityResult only checks them for non-zero to decide which category counters
	 * to increment.
	 */
	private int yideFlag = 0;//医德评价标记
	private int yishuFlag = 0;//医术评价标记
	private int taiduFlag = 0;//态度评价标记
	private int zerenFlag = 0;//责任评价标记
	
	//友盟分享
	private UMSocialService mController = null;
	/**
	 * Text passed to the share call; set by initConfig just before quickShare uses it.
	 */
	private String mShareContent = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evalue_doctor_detail);
		// Built before any initData call because both initData and initViewPager read options.
		options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(AppContext.dip2px(application, 5)))
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
		evalue_id = getIntent().getIntExtra("evalue_id", 10);

		initView();
		// The cache key is the id as a string; a cached hit lets the screen render immediately
		// while the network refresh runs.
		helper = (RecommendDetailHelper)mCache.getAsObject(evalue_id + "");
		if(helper != null){
			initData();
		}

        // Assigned before getDetail starts, because the worker thread posts straight into
        // requsetHandler.
        requsetHandler = new MyHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Success: initData rebuilds every view, adapter and popup from the freshly
                    // assigned helper.
                    case 60:
                        initData();
                        swipeRefreshLayout.setRefreshing(false);
                        break;
                    // Failure: getDetail puts the caught AppException in msg.obj, so the cast here
                    // holds.
                    case -1:
                        ((AppException) msg.obj).makeToast(application);
                        swipeRefreshLayout.setRefreshing(false);
                        break;
                }
            }
        };

		// The spinner is turned on by hand because this first load is not started by a swipe
		// gesture.
		swipeRefreshLayout.setRefreshing(true);
		getDetail();
	}

	/**
	 * Binds views and listeners only; no data is read here, so it is safe to call before helper
	 * exists.
	 */
	private void initView(){
		swipeRefreshLayout = (SwipyRefreshLayout)findViewById(R.id.evalue_doctor_detail_swipe);
		scrollView = (ScrollView)findViewById(R.id.evalue_doctor_scroll);
		iv_img = (ImageView)findViewById(R.id.evalue_doctor_img);
		tv_name = (TextView)findViewById(R.id.evalue_doctor_name);
		tv_hospital = (TextView)findViewById(R.id.evalue_doctor_hospital);
		tv_disease = (TextView)findViewById(R.id.evalue_doctor_disease);
		iv_more = (ImageView)findViewById(R.id.evalue_doctor_more);
		ll_good = (LinearLayout)findViewById(R.id.evalue_doctor_good_ll);
		tv_good = (TextView)findViewById(R.id.evalue_doctor_good);
		tv_good_rank = (TextView)findViewById(R.id.evalue_doctor_good_rank);
		ll_bad = (LinearLayout)findViewById(R.id.evalue_doctor_bad_ll);
		tv_bad = (TextView)findViewById(R.id.evalue_doctor_bad);
		tv_bad_rank = (TextView)findViewById(R.id.evalue_doctor_bad_rank);
		ll_medicine = (LinearLayout)findViewById(R.id.evalue_doctor_medicine_ll);
		lv_medicine = (MyMesureListView)findViewById(R.id.evalue_doctor_medicine);
		tv_tuijian_name = (TextView)findViewById(R.id.evalue_doctor_tuijian_name);
		tv_tuijian_time = (TextView)findViewById(R.id.evalue_doctor_tuijian_time);
		tv_dianping = (TextView)findViewById(R.id.evalue_doctor_dianping);
		tv_desc = (TextView)findViewById(R.id.evalue_doctor_desc);
		iv_recorder = (ImageView)findViewById(R.id.evalue_doctor_recorder);
		gv_photo = (MyMesureGridView)findViewById(R.id.evalue_doctor_photo);
		lv_recommend = (MyMesureListView)findViewById(R.id.evalue_doctor_recommend_list);
		ll_reply = (LinearLayout)findViewById(R.id.evalue_reply_ll);
		et_reply = (EditText)findViewById(R.id.evalue_reply_edit);
		tv_send = (TextView)findViewById(R.id.evalue_reply_send);

		iv_more.setOnClickListener(this);
		ll_good.setOnClickListener(this);
		ll_bad.setOnClickListener(this);
		tv_dianping.setOnClickListener(this);
		iv_recorder.setOnClickListener(this);
		tv_send.setOnClickListener(this);

        swipeRefreshLayout.setColorSchemeResources(R.color.gooddoctor_color_orange);
        swipeRefreshLayout.setSize(1);
        swipeRefreshLayout.setProgressBackgroundColor(getResources().getColor(R.color.white));
        swipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a pull from the top reloads; a bottom pull is accepted but does nothing,
                // leaving the spinner to the library.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    getDetail();
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                }
            }
        });
        // 监听touch
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the reply bar is open, the first touch on the content closes it and is
                // consumed (true), so that touch does not also scroll.
                if (ll_reply.getVisibility() == View.VISIBLE) {
                    ll_reply.startAnimation(animation_out);
                    ll_reply.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });
		// Loaded after the listeners are set; they only run later on user input, by which time
		// both animations exist.
		animation_in= AnimationUtils.loadAnimation(this, R.anim.bottom_in);
		animation_out = AnimationUtils.loadAnimation(this, R.anim.bottom_out);
	}

	/**
	 * Runs the request off the main thread; the result is written to helper on the worker and the
	 * UI is updated only after the handler receives the message.
	 */
	private void getDetail(){
		new Thread(){
			@Override
			public void run() {
				Message msg = new Message();
				try {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("evalue_id", evalue_id);
					helper = (RecommendDetailHelper)ApiClient.requestBeanData(application, params, "doctor/getEvalueInfo", RecommendDetailHelper.class, "transObject");
					msg.what = 60;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				// Sent in both outcomes, so the refresh spinner is always turned off by the
				// handler.
				requsetHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Requires helper with a non-null doctor and evaluation; calling it again after a refresh
	 * rebuilds the popup so the follow label matches the new doctor state.
	 */
	private void initData(){
		doctor = helper.getDoctor();
		evalue = helper.getDoctorEvalue();

		initPopMore();

		// An empty image URL falls back to a placeholder chosen by sex: 1 uses
		// gooddoctor_recommend, any other value the _2 variant.
		if(!doctor.getDoctor_img().equals("")){
			ImageLoader.getInstance().displayImage(doctor.getDoctor_img(), iv_img, options);
		}else{
			if(doctor.getDoctor_sex() == 1){
				iv_img.setImageResource(R.drawable.gooddoctor_recommend);
			}else{
				iv_img.setImageResource(R.drawable.gooddoctor_recommend_2);
			}
		}
		// City and illness names come from the local database by id rather than from the response.
		tv_name.setText(doctor.getDoctor_name() + "(" + Area.getCityNameById(GenericDAO.db, doctor.getCity_id()) + ")");
		tv_hospital.setText(doctor.getHospital_name() + "—" + doctor.getHos_depart_name());
		String ill_str = Ill.getIllNameById(GenericDAO.db, evalue.getIll_id());
		tv_disease.setText("主治 : " + ill_str);
		if(!helper.getDoctorEvalue().getUsed_medicines().equals("")){
			// Medicines are one ';'-separated string, e.g. "A;B" gives two list rows; the whole
			// block is hidden when the string is empty.
			String[] str_new = helper.getDoctorEvalue().getUsed_medicines().toString().split(";");
			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(application, R.layout.used_medicides_item,R.id.used_medicides_title,str_new);
			lv_medicine.setAdapter(arrayAdapter);
			ll_medicine.setVisibility(View.VISIBLE);
			lv_medicine.setVisibility(View.VISIBLE);
		}else{
			ll_medicine.setVisibility(View.GONE);
			lv_medicine.setVisibility(View.GONE);
		}
		tv_good.setText("好评：" + doctor.getGood_vote());
		// A rank above zero prints as "第N名" (place N); zero or below shows the not-ranked text.
		if(doctor.getGood_sort() > 0){
			tv_good_rank.setText("第" + doctor.getGood_sort() + "名");
		}else{
			tv_good_rank.setText("未上榜");
		}
		tv_bad.setText("差评：" + doctor.getBad_vote());
		if(doctor.getBad_sort() > 0){
			tv_bad_rank.setText("第" + doctor.getBad_sort() + "名");
		}else{
			tv_bad_rank.setText("未上榜");
		}
		tv_tuijian_name.setText(evalue.getUser_name());

		// add_time is a seconds-since-epoch string; multiplying by 1000 gives Date milliseconds,
		// e.g. "60" becomes 60000 ms.
		long time = Long.parseLong(evalue.getAdd_time());
		tv_tuijian_time.setText(StringUtils.date2String(new Date(time * 1000L)));
		tv_desc.setText(evalue.getReason());
		String audio_ids = evalue.getAudio_ids();
		// The download starts as soon as data loads, so the clip is likely on disk by the time the
		// play icon is tapped.
		if(audio_ids != null && !audio_ids.equals("")){
			iv_recorder.setVisibility(View.VISIBLE);
			CacheUtil.downloadSoundFile(application, URLs.SJTDFILE + audio_ids);
			current_file_name = URLs.SJTDFILE + audio_ids;
		} else {
			iv_recorder.setVisibility(View.GONE);
		}
		// A literal "null" string and an empty string both mean no photos.
		if(!(evalue.getFile_ids().equals("null")) && !(evalue.getFile_ids().equals(""))){
			gv_photo.setVisibility(View.VISIBLE);
			// For "a,b" the grid gets two thumbnails and the pager two pages, index for index.
			pictures = evalue.getFile_ids().split(",");
			photoAdapter = new CirclePhotoAdapter(application, pictures);
			gv_photo.setAdapter(photoAdapter);
			//设置可放大图片
			initViewPager();
			
			gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// The tap position equals the pager index because both come from the same
					// pictures array.
					popup_photo.showAtLocation(parent, Gravity.CENTER, 0, 0);
					viewPager.setCurrentItem(position);
				}
			});
		}else{
			gv_photo.setVisibility(View.GONE);
		}
		replyAdapter = new ReplyAdapter(this, helper.getReply_list());
		lv_recommend.setAdapter(replyAdapter);
	}
	/**
	 * Builds a full-screen popup with one ImageView page and one radio indicator per picture; it
	 * assumes pictures is non-empty, since child 0 is checked unconditionally.
	 */
	private void initViewPager(){
		View view = LayoutInflater.from(application).inflate(R.layout.showpicturebig_copy, null);
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		ViewGroup.LayoutParams layoutParams2 = view.getLayoutParams();
		popup_photo = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		// A background drawable lets a PopupWindow respond to outside touches and the back key on
		// older platform versions.
		popup_photo.setBackgroundDrawable(new PaintDrawable());
		
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		group = (RadioGroup)view.findViewById(R.id.look_pic_group);
		views = new ArrayList<View>();
		vpAdapter = new ViewPagerAdapter(views);
		ImageView iv = null;
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
				);
		for (int i = 0; i < pictures.length; i++) {
			iv = new ImageView(application);
			iv.setLayoutParams(mParams);
			// Full-size images are fetched from the app host using the photo id plus the _full.jpg
			// suffix, while the grid uses its own adapter.
			ImageLoader.getInstance().displayImage("http://" + AppContext.HOST + "/getimg/" + pictures[i] + "_full.jpg", iv, options);
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			iv.setAdjustViewBounds(true);
			views.add(iv);
		}
		viewPager.setAdapter(vpAdapter);
		viewPager.setCurrentItem(0);

		RadioButton radioButton = null;
		for (int i = 0; i < pictures.length; i++) {
			radioButton = (RadioButton) LayoutInflater.from(application).inflate(
					R.layout.mall_item_radio, null);
			// Radio ids equal page indexes, which is what lets the checked-change listener pass
			// checkedId straight to setCurrentItem.
			radioButton.setId(i);
			LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams1.setMargins(10, 10, 10, 10);
			radioButton.setLayoutParams(layoutParams1);
			group.addView(radioButton);
		}
		((RadioButton) group.getChildAt(0)).setChecked(true);

		// Keeps the indicator in step when the user swipes; the bounds check avoids reading past
		// the radio count.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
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
					public void onCheckedChanged(RadioGroup radio_group,int checkedId) {
						// Selecting a radio moves the pager; moving to the page it is already on
						// does not trigger another page change, so the two listeners do not loop.
						if (group != null && group.getChildCount() > 0) {
							if (group.getChildAt(checkedId) != null) {
								viewPager.setCurrentItem(checkedId);
							}
						}
					}
				});

	}
	
	/**
	 * 初始化弹出菜单栏
	 */
	@SuppressLint("InlinedApi")
	private void initPopMore(){
		//加载弹出框的布局 
		View contentView =  LayoutInflater.from(EvalueDoctorDetailActivity.this).inflate(R.layout.doctor_detail_popup_wind, null); 
		// 实例化popupWindow  
		popup_more = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true); 			
		doctor_popup_share = (LinearLayout) contentView.findViewById(R.id.doctor_popup_share);
		doctor_popup_collection = (LinearLayout) contentView.findViewById(R.id.doctor_popup_collection);
		doctor_popup_collection_img = (ImageView) contentView.findViewById(R.id.doctor_popup_collection_img);
		doctor_collection_text = (TextView) contentView.findViewById(R.id.doctor_collection_text);
		//控制关注图片的显示
		if(doctor.getIs_follow() == 0){
			doctor_popup_collection_img.setImageResource(R.drawable.collect_greenxin);
			doctor_collection_text.setText("点击关注");
		}else{
			doctor_popup_collection_img.setImageResource(R.drawable.collect_whitexin);
			doctor_collection_text.setText("取消关注");
		}
		//分享事件
		doctor_popup_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A type extra of 2 selects the exposed-doctor wording, anything else (default 1)
				// the recommended-doctor wording.
				if(getIntent().getIntExtra("type", 1) == 2){
					//点点友盟分享
					initConfig("我从点点医软件中分享一个曝光大夫" + doctor.getDoctor_name() + "(" + doctor.getHospital_name() + ")给您，主治 : " + Ill.getIllNameById(GenericDAO.db, doctor.getIll_id()) + "http://www.app-download.example/download/index.htm。");
				}else{
					//点点友盟分享
					initConfig("我从点点医软件中分享一个推荐大夫" + doctor.getDoctor_name() + "(" + doctor.getHospital_name() + ")给您，主治 : " + Ill.getIllNameById(GenericDAO.db, doctor.getIll_id()) + "http://www.app-download.example/download/index.htm。");
				}
				
				// initConfig must run first, because it creates mController and sets mShareContent
				// used here.
				quickShare();
			}
		});
		//关注事件
		doctor_popup_collection.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Follow sends evalue_id while unfollow sends doctor_id; the request code equals
				// the Task's first argument so onActivityResult can route the result.
				if(doctor.getIs_follow() == 0){
					Intent intent = new Intent(EvalueDoctorDetailActivity.this, LoadingActivity.class);
					HashMap<String, Object> hm = ApiClient.getShareParams(application);
					hm.put("evalue_id", evalue_id);
					Task task = new Task(62, hm, 1, "doctor/follow", Doctor.class, "parseFollow");
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("task", task);
					intent.putExtras(mBundle);
					startActivityForResult(intent, 62);
				}else{
					Intent intent = new Intent(EvalueDoctorDetailActivity.this, LoadingActivity.class);
					HashMap<String, Object> hm = ApiClient.getShareParams(application);
					hm.put("doctor_id", doctor.getDoctor_id());
					Task task = new Task(63, hm, 1, "doctor/cancelFollow", Doctor.class, "parseFollow");
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("task", task);
					intent.putExtras(mBundle);
					startActivityForResult(intent, 63);
				}
			}
		});
		// The popup is only created, not shown; the more icon in onClick shows it as a drop-down.
		popup_more.setTouchable(true); 
		popup_more.setBackgroundDrawable(getResources().getDrawable(R.drawable.mydata_bg));
		
		
	}

	/**
	 * The emptiness check trims whitespace, but the content sent is the untrimmed text.
	 */
	private void sendReply(){
		if(et_reply.getText().toString().trim().equals("")){
			Toast.makeText(this, "请输入回复信息！", Toast.LENGTH_SHORT).show();
		}else{
			Intent intent = new Intent(this, LoadingActivity.class);
			Bundle bundle = new Bundle();
			HashMap<String, Object> params = ApiClient.getShareParams(application);
			params.put("evalue_id", evalue_id);
			params.put("content", et_reply.getText().toString());
			// Result comes back as request 64, where the returned Reply is placed at the top of
			// the list.
			Task task = new Task(64, params, 2, "doctor/postEvalueReply", Reply.class, "transObject");
			bundle.putSerializable("task", task);
			intent.putExtras(bundle);
			startActivityForResult(intent, 64);
		}
	}

	/**
	 * Both BaseActivity hooks are left empty; loading is driven by onCreate and getDetail instead.
	 */
	@Override
	public void init() {}
	
	@Override
	public void refresh(Object... param) {}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open reply bar and only finishes the screen when the bar is hidden;
		// repeat count 0 ignores auto-repeats from a held key.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(ll_reply.getVisibility() == View.VISIBLE){
				ll_reply.startAnimation(animation_out);
				ll_reply.setVisibility(View.GONE);
			}else{
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Every action depends on loaded data (doctor, evalue, popup), so taps before the first
		// load do nothing.
		if(helper != null){
			switch (v.getId()) {
			case R.id.evalue_doctor_more:
				if(popup_more != null){
					popup_more.showAsDropDown(iv_more);
				}
				break;
			case R.id.evalue_doctor_good_ll:
				evaluateDialog("1");//好评
				break;
			case R.id.evalue_doctor_bad_ll:
				evaluateDialog("2");//差评
				break;
			case R.id.evalue_doctor_dianping:
				bottomVisible();
				break;

			case R.id.evalue_doctor_recorder:
				// Each tap releases the old player and creates a new one, so repeated taps restart
				// playback instead of overlapping.
				if (mediaPlayer != null) {
					mediaPlayer.release();
				}
				mediaPlayer = new MediaPlayer();
				// The clip is looked up under the MD5 of its URL in the sound directory; if it is
				// not there yet the user is asked to wait.
				if (CacheUtil.checkSoundExist(current_file_name)) {
					// Stops any running animation and restores the idle icon before playback
					// starts again.
					if (animView != null) {
						if (drawable != null) {
							drawable.stop();
							animView.setImageResource(R.drawable.bottle_receiver_voice_node_playing003);
						}
					}
					animView = iv_recorder;
					playMusic(new File("/mnt/sdcard/Gooddoctor/sound_files",
							MD5.MD5Encode(current_file_name)));
				} else {
					Toast.makeText(this, "正在下载中，请稍后！", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.evalue_reply_send:
				sendReply();
				break;

			default:
				bottomGone();
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For every request, resultCode 1 is success and -1 carries an AppException in the "error"
		// extra; a null intent is ignored.
		switch (requestCode) {
		case 61:
			if(data != null){
				if(resultCode == 1){
					Toast.makeText(this, "投票成功", Toast.LENGTH_SHORT).show();
					//判断是好评还是差评
					if(data.getStringExtra("result").equals("1")){
						int num = doctor.getGood_vote() + 1;
						doctor.setGood_vote(num);
						tv_good.setText("好评：" + num);
						if(yideFlag != 0){
							doctor.setGoodvote_yide(doctor.getGoodvote_yide() + 1);
						}
						if(yishuFlag != 0){
							doctor.setGoodvote_yishu(doctor.getGoodvote_yishu() + 1);
						}
						if(taiduFlag != 0){
							doctor.setGoodvote_taidu(doctor.getGoodvote_taidu() + 1);
						}
						if(zerenFlag != 0){
							doctor.setGoodvote_zeren(doctor.getGoodvote_zeren() + 1);
						}
					}else{
						int num = doctor.getBad_vote() + 1;
						doctor.setBad_vote(num);
						tv_bad.setText("差评：" + num);
						if(yideFlag != 0){
							doctor.setBadvote_yide(doctor.getBadvote_yide() + 1);
						}
						if(yishuFlag != 0){
							doctor.setBadvote_yishu(doctor.getBadvote_yishu() + 1);
						}
						if(taiduFlag != 0){
							doctor.setBadvote_taidu(doctor.getBadvote_taidu() + 1);
						}
						if(zerenFlag != 0){
							doctor.setBadvote_zeren(doctor.getBadvote_zeren() + 1);
						}
					}
				}else if(resultCode == -1){
					((AppException)data.getSerializableExtra("error")).makeToast(this);
				}
			}
			break;
		case 62:
			if(data != null){
				if(resultCode == 1){
					doctor_collection_text.setText("取消关注");
					Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show();
					// Updating is_follow locally makes the next tap on the menu item send the
					// cancel request instead of follow again.
					doctor.setIs_follow(1);
					doctor_popup_collection_img.setImageResource(R.drawable.collect_whitexin);
					doctor.setFollow_num(doctor.getFollow_num() + 1);
				}else if(resultCode == -1){
					((AppException)data.getSerializableExtra("error")).makeToast(this);
				}
			}
			break;
		case 63:
			if(data != null){
				if(resultCode == 1){
					doctor_collection_text.setText("点击关注");
					Toast.makeText(this, "取消关注成功", Toast.LENGTH_SHORT).show();
					doctor.setIs_follow(0);
					doctor_popup_collection_img.setImageResource(R.drawable.collect_greenxin);
					// Mirrors case 62: the label, icon and follow count are reversed so the screen
					// matches the server without a reload.
					doctor.setFollow_num(doctor.getFollow_num() - 1);
				}else if(resultCode == -1){
					((AppException)data.getSerializableExtra("error")).makeToast(this);
				}
			}
			break;
		case 64:
			if(data != null){
				if(resultCode == 1){
					Toast.makeText(this, "回复成功！", Toast.LENGTH_SHORT).show();
					// The new reply goes first, followed by the existing list; helper is updated
					// too so a later rebuild keeps it.
					ArrayList<Reply> arrayList = new ArrayList<Reply>();
					arrayList.add((Reply)data.getSerializableExtra("result"));
					arrayList.addAll(helper.getReply_list());
					helper.setReply_list(arrayList);
					replyAdapter = new ReplyAdapter(this, arrayList);
					lv_recommend.setAdapter(replyAdapter);
					bottomGone();
				}else if(resultCode == -1){
					((AppException)data.getSerializableExtra("error")).makeToast(this);
				}
			}
			break;
		}
	}
	/**
	 * Clears the draft only when the bar was open, then slides it out.
	 */
	private void bottomGone(){
		if(ll_reply.getVisibility() == View.VISIBLE){
			et_reply.setText("");
			ll_reply.startAnimation(animation_out);
			ll_reply.setVisibility(View.GONE);
		}
	}

	/**
	 * Only acts when the bar is GONE, so repeated taps do not replay the animation; focus is
	 * requested before the keyboard is asked for.
	 */
	private void bottomVisible(){
		if(ll_reply.getVisibility() == View.GONE){
			ll_reply.startAnimation(animation_in);
			ll_reply.setVisibility(View.VISIBLE);
			et_reply.requestFocus();  //获取焦点     
			// 调用系统输入法     
			InputMethodManager inputManager = (InputMethodManager) et_reply.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);     
			inputManager.showSoftInput(et_reply, 0);
		}
	}

	/**
	 * Follows the MediaPlayer order reset, setDataSource, prepare, start; prepare is synchronous,
	 * and any failure is only logged, leaving the idle icon.
	 */
	private void playMusic(File file) {
		try {
			Log.d("PageBbsActivity", "now playing music ...and file is " + file);
			System.out.println();
			mediaPlayer.reset();
			mediaPlayer.setDataSource(file.getAbsolutePath());
			mediaPlayer.prepare();
			mediaPlayer.start();
			animView.setImageResource(R.drawable.shunxuaudion);
			// The shunxuaudion resource is cast to AnimationDrawable, so it has to stay an
			// animation-list drawable.
			drawable = (AnimationDrawable) animView.getDrawable();
			drawable.start();
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							// On completion the animation is stopped and the idle icon restored on
							// the same view that started it.
							drawable = (AnimationDrawable) animView
									.getDrawable();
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
	
	@Override
	protected void onDestroy() {
		// Releases the player so the audio resources are freed when the screen closes.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	private void quickShare() {
		mController.shareTo(this, mShareContent, null);
	}
	
	/**
	 * Creates the share service, stores the text, registers the WeChat moments handler and its
	 * share media only when the client is installed, always adds SMS, then drops the listed
	 * platforms from the picker.
	 */
	private void initConfig(String shareContent) { 
		mController = UMServiceFactory.getUMSocialService("com.solnetra.gooddoctor");
		mShareContent = shareContent;
		mController.setShareContent(shareContent);
		String appID = "YOUR_WEIXIN_APP_ID";
		IWXAPI api = WXAPIFactory.createWXAPI(this, appID, false);
		// Without an installed client the WeChat handlers are skipped, leaving SMS and the
		// remaining defaults.
		if (api.isWXAppInstalled()) {// 判断是否已安装微信客户端
			// 添加微信朋友圈平台
			UMWXHandler wxCircleHandler = new UMWXHandler(this, appID);
			wxCircleHandler.setToCircle(true);
			wxCircleHandler.addToSocialSDK();
			WeiXinShareContent weixinContent = new WeiXinShareContent();
			weixinContent.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，微信");
			weixinContent.setTitle("友盟社会化分享组件-微信");
			weixinContent.setTargetUrl("你的URL链接");
			mController.setShareMedia(weixinContent);
			// 设置朋友圈分享的内容
			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，朋友圈");
			circleMedia.setTitle("友盟社会化分享组件-朋友圈");
			circleMedia.setTargetUrl("http://www.app-download.example/download/index.htm");
			mController.setShareMedia(circleMedia);
			// 设置朋友圈title的内容
			CircleShareContent circleTitleContent = new CircleShareContent();
			circleTitleContent.setTitle("点点医分享");
			circleTitleContent.setShareContent(shareContent);
			mController.setShareMedia(circleTitleContent);
		}
		
		//添加短信分享
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK(); 

		// 屏蔽需要的平台
		SocializeConfig config = mController.getConfig();
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,SHARE_MEDIA.DOUBAN, SHARE_MEDIA.FACEBOOK, SHARE_MEDIA.TENCENT);
		mController.getConfig().supportAppPlatform(this, SHARE_MEDIA.SMS,"com.solnetra.gooddoctor", true);
		mController.getConfig().supportAppPlatform(this, SHARE_MEDIA.WEIXIN_CIRCLE,"com.solnetra.gooddoctor", true);
		mController.setConfig(config);

		// 授权后关注结果的日志
		config.setOauthDialogFollowListener(new SocializeListeners.MulStatusListener() {
			@Override
			public void onComplete(MultiStatus multiStatus,int st, SocializeEntity entity) {
				if (st != 200) {
					return;
				} else {
					Map<String, Integer> allChildren = multiStatus.getAllChildren();
					Set<String> set = allChildren.keySet();
					for (String fid : set) {
						Log.d("微信分享", fid + "    " + allChildren.get(fid));
					}
					return;
				}
			}

			@Override
			public void onStart() {}
		});
	}
	/**
	 * 推荐大夫评价弹出dialog
	 *flag == "1"好评，反之差评
	 */
	private void evaluateDialog(final String flag) {
		final Dialog mDialog = new Dialog(this);
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_haoping_detail, null);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(view);
		TextView text1 = (TextView)view.findViewById(R.id.text1);
		TextView text2 = (TextView)view.findViewById(R.id.text2);
		TextView text3 = (TextView)view.findViewById(R.id.text3);
		TextView text4 = (TextView)view.findViewById(R.id.text4);
		TextView count_text1 = (TextView)view.findViewById(R.id.count_text1);
		TextView count_text2 = (TextView)view.findViewById(R.id.count_text2);
		TextView count_text3 = (TextView)view.findViewById(R.id.count_text3);
		TextView count_text4 = (TextView)view.findViewById(R.id.count_text4);
		TextView is_good = (TextView)view.findViewById(R.id.is_good);

		if("1".equals(flag)){
			count_text1.setText("("+doctor.getGoodvote_yide()+")");
			count_text2.setText("("+doctor.getGoodvote_yishu()+")");
			count_text3.setText("("+doctor.getGoodvote_taidu()+")");
			count_text4.setText("("+doctor.getGoodvote_zeren()+")");
		}
		if("2".equals(flag)){
			text1.setText("医德低");
			text2.setText("医术差");
			text3.setText("态度差");
			text4.setText("不负责任");
			is_good.setText("差评");

			count_text1.setText("("+doctor.getBadvote_yide()+")");
			count_text2.setText("("+doctor.getBadvote_yishu()+")");
			count_text3.setText("("+doctor.getBadvote_taidu()+")");
			count_text4.setText("("+doctor.getBadvote_zeren()+")");
		}
		final CheckBox checkBox1 = (CheckBox)view.findViewById(R.id.checkBox1);
		final CheckBox checkBox2 = (CheckBox)view.findViewById(R.id.checkBox2);
		final CheckBox checkBox3 = (CheckBox)view.findViewById(R.id.checkBox3);
		final CheckBox checkBox4 = (CheckBox)view.findViewById(R.id.checkBox4);
		Button buttonYes = (Button)view.findViewById(R.id.buttonYes);
		Button buttonNo = (Button)view.findViewById(R.id.buttonNo);

		buttonNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
			}
		});
		buttonYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each checked box sets its own bit: box 1 → 1, box 2 → 2, box 3 → 4, box 4 → 8;
				// checking boxes 1 and 3 gives 1|4 = 5.
				int yideBit = 0;
				int yishuBit = 0;
				int taiduBit = 0;
				int zerenBit = 0;
				if (checkBox1.isChecked()) {
					yideBit = 1 << 0;
				}
				if (checkBox2.isChecked()) {
					yishuBit = 1 << 1;
				}
				if (checkBox3.isChecked()) {
					taiduBit = 1 << 2;
				}
				if (checkBox4.isChecked()) {
					zerenBit = 1 << 3;
				}

				int voteMask = yideBit | yishuBit | taiduBit | zerenBit;
				// An empty mask shows a hint and keeps the dialog open so the user can pick at
				// least one item.
				if (voteMask == 0)
					Toast.makeText(application, "至少选择一项进行评价", Toast.LENGTH_SHORT).show();
				else {
					// The flags are saved before posting so case 61 can tell which category
					// counters to increment when the vote result arrives.
					yideFlag = yideBit;
					yishuFlag = yishuBit;
					taiduFlag = taiduBit;
					zerenFlag = zerenBit;
					application.postVote(String.valueOf(doctor.getDoctor_id()), flag, EvalueDoctorDetailActivity.this,voteMask);
					mDialog.dismiss();
				}
			}
		});

		mDialog.show();
	}
}
