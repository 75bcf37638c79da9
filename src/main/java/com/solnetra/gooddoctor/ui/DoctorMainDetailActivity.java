/*
 * Shows one doctor's profile page. A DoctorMainDetailBean is loaded on a worker thread, either by
 * the intent's user_id or by a caller-supplied parameter name, value and API path, and refreshData
 * fills the header, service icons, rating, vote ranks and evaluation list from it. Results return
 * to the UI thread through requsetHandler as message 281 (bean) or -1 (AppException). With a
 * user_id the bean is also cached and shown from cache before the network answers. Follow, reply,
 * banner payment and vote actions go out as Task objects to LoadingActivity, and onActivityResult
 * handles each by request code, either patching main_bean in place or reloading.
 */
package com.solnetra.gooddoctor.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.DoctorItemPingJiaAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Advert;
import com.solnetra.gooddoctor.model.Doctor;
import com.solnetra.gooddoctor.model.DoctorMainDetailBean;
import com.solnetra.gooddoctor.model.MyPayBean;
import com.solnetra.gooddoctor.model.Reply;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.swipe.SwipyRefreshLayout;
import com.solnetra.gooddoctor.swipe.SwipyRefreshLayoutDirection;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.widget.CheckDateLinear;
import com.solnetra.gooddoctor.widget.CircleImageView;
import com.solnetra.gooddoctor.view.MyMesureListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DoctorMainDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Log tag used by the share follow listener in initConfig.
	 */
	public static final String TAG = "RecommendDetailActivity";

	private ImageView iv_share;
	private SwipyRefreshLayout swipeRefreshLayout;
	private ScrollView scrollView;

	private CircleImageView iv_doctor;
	private TextView tv_sex;
	private TextView tv_chuzhen_time;
	private TextView tv_name;
	private TextView tv_city;
	private TextView tv_disease;
	private TextView tv_hospital;

	private ImageView iv_follow;
	private LinearLayout ll_consultation;
	private LinearLayout ll_register;
	private LinearLayout ll_visit;
	private LinearLayout ll_unvisit;

	private ImageView iv_consultation;
	private ImageView iv_register;
	private ImageView iv_visit;
	private ImageView iv_unvisit;

	private TextView tv_consultation;
	private TextView tv_register;
	private TextView tv_visit;
	private TextView tv_unvisit;

	private RatingBar ratingBar;
	private TextView tv_score;

	private TextView good_vote_num_tv;
	private TextView bad_vote_num_tv;
	private LinearLayout recommend_haoping_rl;
	private LinearLayout recommend_chaping_rl;

	private TextView tv_best_num;
	private TextView tv_normal_num;
	private TextView tv_bad_num;

	private TextView tv_evalue_name;
	private TextView tv_evalue_info;
	private TextView tv_evalue_time;
	private MyMesureListView lv_evalue;
	private TextView good_sort;
	private TextView bad_sort;
	private DoctorItemPingJiaAdapter adapter;

	private TextView tv_send_qinqi;

	private LinearLayout ll_reply;
	private EditText et_reply;
	private TextView tv_send;

	private Animation animation_in;
	private Animation animation_out;

	/**
	 * Null until the cache or the first load delivers a bean. onClick does nothing while it is
	 * null, and refresh, follow and sendReply all read it. Follow and vote results change its
	 * fields in place rather than reloading.
	 */
	private DoctorMainDetailBean main_bean;
	/**
	 * Built once in onCreate and passed to every avatar load in refreshData.
	 */
	public DisplayImageOptions options;

	/**
	 * Stays null until initConfig runs on a share tap, and quickShare relies on that order. Each
	 * share tap builds a new service.
	 */
	private UMSocialService mController = null;
	private String mShareContent = "";

	/**
	 * Together with type_key and type_name, set only when user_id is 0. type is the API path,
	 * type_name the parameter name and type_key its value.
	 */
	private String type;
	private String type_key;
	private String type_name;
	/**
	 * Read from the intent extras. Zero selects search mode and also turns off caching, since the
	 * cache key is built from this id.
	 */
	private int user_id;

	/**
	 * "1" for a good vote and "2" for a bad one. onClick sets it right after the dialog opens, and
	 * case 66 of onActivityResult reads it to pick which counters to increase.
	 */
	private String vote_flag;
	/**
	 * Each of these four fields is 0 or 1, one per checkbox of the vote dialog, and all are reset
	 * on every confirm. They outlive the dialog so that case 66 can add one to each matching
	 * counter once the vote succeeds.
	 */
	private int i = 0, j = 0, k = 0, l = 0;

	/**
	 * banner_type and banner_num keep the arguments of the last refresh call that started a banner
	 * payment.
	 */
	private String banner_type;
	private int banner_num;
	private float total_money;
	/**
	 * Holds the last top-up result, which is forwarded to whichever pay screen is chosen.
	 */
	private MyPayBean myPayBean;

	/**
	 * Formats the average score with one decimal place, so 7.86 becomes "7.9" and 0 becomes "0.0".
	 */
	private DecimalFormat df;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main_doctor_detail);
		// Images are cached in memory and on disk, scaled exactly to the view, and decoded as
		// RGB_565, which uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).displayer(new RoundedBitmapDisplayer(20)).displayer(new FadeInBitmapDisplayer(0))
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
		df = new DecimalFormat("####0.0");
		// Must run before the handler and the first load, because both touch swipeRefreshLayout
		// and the views that refreshData fills.
		initView();
		// 281 means msg.obj holds the bean a worker thread loaded. -1 means msg.obj holds the
		// AppException. Both stop the refresh spinner.
		requsetHandler = new MyHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 281:
						// The bean is assigned here, on the UI thread, so click handlers never see
						// a half-set field written from the worker thread.
						main_bean = (DoctorMainDetailBean) msg.obj;
						refreshData(main_bean);

						// The key must match the one read back in onCreate. Search-mode results,
						// with user_id 0, are never cached.
						if (user_id != 0)
							mCache.put("docotor_detail" + user_id, main_bean, 24 * 60 * 60);
						swipeRefreshLayout.setRefreshing(false);
						break;

					case -1:
						((AppException) msg.obj).makeToast(application);
						swipeRefreshLayout.setRefreshing(false);
						break;
				}
			}
		};

		// getExtras() must return a bundle or this line throws. A bundle without "user_id" gives
		// 0, which selects search mode.
		user_id = getIntent().getExtras().getInt("user_id");

		if (user_id == 0) {
			type = getIntent().getStringExtra("type");
			type_key = getIntent().getStringExtra("type_key");
			type_name = getIntent().getStringExtra("type_name");
			// Search mode starts its request without turning on the refresh spinner.
			getSearcherDetail(type, type_name, type_key);
		} else {
			// A cached bean is shown at once, then the spinner runs while a fresh load replaces
			// it.
			main_bean = (DoctorMainDetailBean) mCache.getAsObject("docotor_detail" + user_id);
			if(main_bean!=null){
				refreshData(main_bean);
			}
			swipeRefreshLayout.setRefreshing(true);
			getUdiDetail();
		}

	}

	/**
	 * Binds every view, registers this activity as the click listener, and wires pull-to-refresh
	 * and the touch handling that dismisses the reply bar.
	 */
	private void initView() {
		iv_share = (ImageView) this.findViewById(R.id.doctor_main_share);
		swipeRefreshLayout = (SwipyRefreshLayout) this.findViewById(R.id.doctor_main_detail_swipe);
		scrollView = (ScrollView) this.findViewById(R.id.doctor_main_scoll);

		iv_doctor = (CircleImageView) this.findViewById(R.id.doctor_main_img);
		tv_sex = (TextView) this.findViewById(R.id.doctor_main_sex);
		tv_chuzhen_time = (TextView) this.findViewById(R.id.doctor_main_chuzhen_time);
		tv_name = (TextView) this.findViewById(R.id.doctor_main_name);
		tv_city = (TextView) this.findViewById(R.id.doctor_main_city);
		tv_disease = (TextView) this.findViewById(R.id.doctor_main_disease);
		tv_hospital = (TextView) this.findViewById(R.id.doctor_main_hospital);

		iv_follow = (ImageView) this.findViewById(R.id.doctor_main_follow);

		ll_consultation = (LinearLayout) this.findViewById(R.id.doctor_main_consultation);
		ll_register = (LinearLayout) this.findViewById(R.id.doctor_main_register);
		ll_visit = (LinearLayout) this.findViewById(R.id.doctor_main_visit);
		ll_unvisit = (LinearLayout) this.findViewById(R.id.doctor_main_unvisit);

		iv_consultation = (ImageView) this.findViewById(R.id.doctor_main_consultation_img);
		iv_register = (ImageView) this.findViewById(R.id.doctor_main_register_img);
		iv_visit = (ImageView) this.findViewById(R.id.doctor_main_visit_img);
		iv_unvisit = (ImageView) this.findViewById(R.id.doctor_main_unvisit_img);

		tv_consultation = (TextView) this.findViewById(R.id.doctor_main_consultation_text);
		tv_register = (TextView) this.findViewById(R.id.doctor_main_register_text);
		tv_visit = (TextView) this.findViewById(R.id.doctor_main_visit_text);
		tv_unvisit = (TextView) this.findViewById(R.id.doctor_main_unvisit_text);

		ratingBar = (RatingBar) this.findViewById(R.id.doctor_main_rating);
		tv_score = (TextView) this.findViewById(R.id.doctor_main_rating_score);

		recommend_haoping_rl = (LinearLayout) this.findViewById(R.id.recommend_haoping_rl);
		recommend_chaping_rl = (LinearLayout) this.findViewById(R.id.recommend_chaping_rl);
		good_vote_num_tv = (TextView) this.findViewById(R.id.good_vote_num_tv);
		bad_vote_num_tv = (TextView) this.findViewById(R.id.bad_vote_num_tv);

		tv_best_num = (TextView) this.findViewById(R.id.doctor_main_best_num);
		tv_normal_num = (TextView) this.findViewById(R.id.doctor_main_normal_num);
		tv_bad_num = (TextView) this.findViewById(R.id.doctor_main_bad_num);

		tv_evalue_name = (TextView) this.findViewById(R.id.doctor_main_evalue_name);
		tv_evalue_info = (TextView) this.findViewById(R.id.doctor_main_evalue_info);
		tv_evalue_time = (TextView) this.findViewById(R.id.doctor_main_evalue_time);
		lv_evalue = (MyMesureListView) this.findViewById(R.id.doctor_main_evalue_list);
		good_sort = (TextView) this.findViewById(R.id.good_sort_item);
		bad_sort = (TextView) this.findViewById(R.id.bad_sort_item);

		tv_send_qinqi = (TextView) this.findViewById(R.id.doctor_main_send_jinqi);
		
		ll_reply = (LinearLayout) this.findViewById(R.id.evalue_reply_ll);
		et_reply = (EditText) this.findViewById(R.id.evalue_reply_edit);
		tv_send = (TextView) this.findViewById(R.id.evalue_reply_send);

		// 监听
		iv_share.setOnClickListener(this);
		tv_chuzhen_time.setOnClickListener(this);
		iv_follow.setOnClickListener(this);
		tv_send_qinqi.setOnClickListener(this);
		ll_consultation.setOnClickListener(this);
		ll_register.setOnClickListener(this);
		ll_visit.setOnClickListener(this);
		ll_unvisit.setOnClickListener(this);
		tv_send.setOnClickListener(this);
		recommend_haoping_rl.setOnClickListener(this);
		recommend_chaping_rl.setOnClickListener(this);

		// checkDatelinear and the two slide animations are fields used later by the reply bar and
		// the date list.
		checkDatelinear = (CheckDateLinear) this.findViewById(R.id.checkdate_linear);
		animation_in = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
		animation_out = AnimationUtils.loadAnimation(this, R.anim.bottom_out);

		swipeRefreshLayout.setColorSchemeResources(
				R.color.gooddoctor_color_orange);
		swipeRefreshLayout.setSize(1);
		swipeRefreshLayout.setProgressBackgroundColor(getResources().getColor(R.color.white));
		// A pull from the top reloads through the same path onCreate chose. The bottom direction
		// has an empty branch.
		swipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				if (direction == SwipyRefreshLayoutDirection.TOP) {
					if(user_id == 0){
						getSearcherDetail(type, type_name, type_key);
					}else{
						getUdiDetail();
					}
				} else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
				}
			}
		});

		// While the reply bar is visible, a touch on the scroll view only hides the bar and is
		// consumed, so that touch does not scroll. Otherwise the touch passes through.
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (ll_reply.getVisibility() == View.VISIBLE) {
					ll_reply.startAnimation(animation_out);
					ll_reply.setVisibility(View.GONE);
					return true;
				}
				return false;
			}
		});

	}

	/**
	 * Every getter used here must return non-null values. getRegister_time must parse as an int,
	 * or parseInt throws. The adapter is rebuilt each call, so a reload replaces the whole
	 * evaluation list.
	 */
	private void refreshData(DoctorMainDetailBean main_bean) {
		// Any follow state that does not end with "未关注" (not followed) shows the followed icon.
		if (main_bean.getIs_followed().endsWith("未关注")) {
			iv_follow.setImageResource(R.drawable.doctors_follow_no);
		} else {
			iv_follow.setImageResource(R.drawable.doctors_follow_yes);
		}
		tv_sex.setText(main_bean.getUser_sex());
		tv_name.setText(main_bean.getUser_name());
		tv_city.setText(main_bean.getCity_name());
		// User type 2 labels the cure text as a department (科室). Every other type labels it as a
		// main treatment (主治).
		if (main_bean.getUser_type() == 2) {
			tv_disease.setText("科室 : " + main_bean.getCure());
		} else {
			tv_disease.setText("主治 : " + main_bean.getCure());
		}
		tv_hospital.setText(main_bean.getLicence_no());

		tv_best_num.setText(main_bean.getBest_sk() + "");
		tv_normal_num.setText(main_bean.getNormal_sk() + "");
		tv_bad_num.setText(main_bean.getSmall_sk() + "");

		// Register time 0 greys out the register entry, using 0xFF999999 for the text. Any other
		// value shows it active in 0xFF333333.
		if (Integer.parseInt(main_bean.getRegister_time()) == 0) {
			iv_register.setImageResource(R.drawable.service_register_off);
			tv_register.setTextColor(0xFF999999);
		} else {
			iv_register.setImageResource(R.drawable.service_register_on);
			tv_register.setTextColor(0xFF333333);
		}

		if (main_bean.getVisit_service().size() == 0) {
			iv_visit.setImageResource(R.drawable.service_visit_off);
			tv_visit.setTextColor(0xFF999999);
		} else {
			iv_visit.setImageResource(R.drawable.service_visit_on);
			tv_visit.setTextColor(0xFF333333);
		}

		// Home-service-free care is active only when its list is non-empty and register time is
		// non-zero. For example, one unvisit item with register_time "0" still shows greyed.
		if (main_bean.getUnvisit_service().size() == 0 || Integer.parseInt(main_bean.getRegister_time()) == 0) {
			iv_unvisit.setImageResource(R.drawable.service_unvisit_off);
			tv_unvisit.setTextColor(0xFF999999);
		} else {
			iv_unvisit.setImageResource(R.drawable.service_unvisit_on);
			tv_unvisit.setTextColor(0xFF333333);
		}

		// The average is halved for the star bar, while the label keeps the full value. An average
		// of 8.6 shows 4.3 stars and "(8.6分)".
		ratingBar.setRating((float) (main_bean.getEvalue_avg() / 2.0));
		tv_score.setText("(" + df.format(main_bean.getEvalue_avg()) + "分)");
		tv_evalue_name.setText(main_bean.getEvalue_name() + "");
		tv_evalue_time.setText(StringUtils.getDateToString(main_bean.getEvalue_time()));
		tv_evalue_info.setText(main_bean.getEvalue_info() + "");

		good_vote_num_tv.setText("好评：" + main_bean.getGood_vote());
		// Rank 0 shows "未上榜" (not ranked). Any other rank N shows "第N名".
		if (main_bean.getGood_rank() == 0) {
			good_sort.setText("未上榜");
		} else {
			good_sort.setText("第" + main_bean.getGood_rank() + "名");
		}
		bad_vote_num_tv.setText("差评：" + main_bean.getBad_vote());
		if (main_bean.getBad_rank() == 0) {
			bad_sort.setText("未上榜");
		} else {
			bad_sort.setText("第" + main_bean.getBad_rank() + "名");
		}
		// The avatar URL is built from the app host and the doctor's user id.
		String uri = "http://" + AppContext.HOST+ "/getheaderimg/" + main_bean.getUser_id() + ".jpg";
		ImageLoader.getInstance().displayImage(uri, iv_doctor, options);

		adapter = new DoctorItemPingJiaAdapter(this, main_bean.getList_evalue());
		lv_evalue.setAdapter(adapter);

	}

	/**
	 * Runs the request off the UI thread. The result travels in message 281 and is assigned to
	 * main_bean on the UI thread.
	 */
	public void getSearcherDetail(final String type, final String type_name, final String type_key) {
		// Runs the network call off the UI thread and hands the outcome to requsetHandler.
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					HashMap<String, Object> params = new HashMap<String, Object>();
					// The map holds one entry. For example, type_name "x" with type_key "7" sends
					// x=7 to the path in type.
					params.put(type_name, type_key);

					msg.obj = ApiClient.requestBeanData(application, params,
							type, DoctorMainDetailBean.class, "getInfo");
					msg.what = 281;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				// A message is sent in both the success and the failure case, so the spinner is
				// always turned off by the handler.
				requsetHandler.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * Does the same as getSearcherDetail but with a fixed endpoint. The user_id field is read when
	 * the thread runs, not when the call is made.
	 */
	public void getUdiDetail() {
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("user_id", user_id);
					msg.obj = ApiClient.requestBeanData(application, params, "Udocinfo/getUdiDetail", DoctorMainDetailBean.class, "getInfo");

					msg.what = 281;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				requsetHandler.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * The empty check uses the trimmed text. The content sent is trimmed. LoadingActivity performs the
	 * task and answers with request code 285.
	 */
	private void sendReply() {
		if (et_reply.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入回复信息！", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(this, LoadingActivity.class);
			Bundle bundle = new Bundle();
			HashMap<String, Object> params = ApiClient.getShareParams(application);
			// The parameters start from the shared set and add the evaluation id and the logged-in
			// user's id and name. getLoginInfo2 must not return null.
			params.put("udi_id", main_bean.getUdi_id());
			params.put("e_user_id", application.getLoginInfo2().getUserId());
			params.put("e_user_name", application.getLoginInfo2().getUserName());
			params.put("content", et_reply.getText().toString().trim());
			// The first argument matches the request code 285 that onActivityResult handles.
			Task task = new Task(285, params, 2, "Udocinfo/evalueDN", Reply.class, "transString");
			bundle.putSerializable("task", task);
			intent.putExtras(bundle);
			startActivityForResult(intent, 285);
		}
	}

	/**
	 * Picks follow or unfollow from the exact current follow state and starts LoadingActivity with
	 * request 282 or 284. Those codes flip main_bean and the icon locally, with no reload.
	 */
	private void follow() {
		Intent intent = new Intent(this, LoadingActivity.class);
		HashMap<String, Object> params = ApiClient.getShareParams(application);
		params.put("user_id", main_bean.getUser_id());
		Task task;
		if (main_bean.getIs_followed().equals("未关注")) {
			task = new Task(282, params, 1, "Udocinfo/followUdi", Doctor.class, "parseVotes");
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("task", task);
			intent.putExtras(mBundle);
			startActivityForResult(intent, 282);
		} else {
			task = new Task(284, params, 1, "Udocinfo/unfollowUdi", Doctor.class, "parseVotes");
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("task", task);
			intent.putExtras(mBundle);
			startActivityForResult(intent, 284);
		}
	}

	@Override
	public void init() {
	}

	/**
	 * param[0] must be "first", "second" or "third", and all three start the same payment.
	 * param[1] must be a String and param[2] an Integer, or the casts throw. main_bean must
	 * already be loaded.
	 */
	@Override
	public void refresh(Object... param) {
		String name = (String) param[0];
		if (name.equals("first")) {
			banner_type = (String) param[1];
			banner_num = (Integer) param[2];
			getTopupPay(banner_type, banner_num, main_bean.getUser_id());
		} else if (name.equals("second")) {
			banner_type = (String) param[1];
			banner_num = (Integer) param[2];
			getTopupPay(banner_type, banner_num, main_bean.getUser_id());
		} else if (name.equals("third")) {
			banner_type = (String) param[1];
			banner_num = (Integer) param[2];
			getTopupPay(banner_type, banner_num, main_bean.getUser_id());
		}
	}

	/**
	 * Unlike the other tasks, the parameters here start from an empty map rather than
	 * getShareParams. The answer returns as request 283.
	 */
	public void getTopupPay(String sk_type, int sk_num, int user_id) {
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("sk_type", sk_type);
		params.put("sk_num", sk_num);
		params.put("user_id", user_id);
		Task task = new Task(283, params, 2, "Udocinfo/topupPay", MyPayBean.class, "getMypay");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 283);
	}

	/**
	 * For LoadingActivity results, result code 1 means success. Code -1 means failure, with an
	 * AppException stored under "error".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 282:
				if (data != null) {
					if (resultCode == 1) {
						// Only local state changes here. The next full reload takes whatever the
						// server then reports.
						main_bean.setIs_followed("已关注");
						iv_follow.setImageResource(R.drawable.doctors_follow_yes);
						Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show();
					} else if (resultCode == -1) {
						AppException e = (AppException) data.getSerializableExtra("error");
						e.makeToast(this);
					}
				}
				break;
			case 284:
				if (data != null) {
					if (resultCode == 1) {
						main_bean.setIs_followed("未关注");
						iv_follow.setImageResource(R.drawable.doctors_follow_no);
						Toast.makeText(this, "取消关注成功", Toast.LENGTH_SHORT).show();
					} else if (resultCode == -1) {
						AppException e = (AppException) data.getSerializableExtra("error");
						e.makeToast(this);
					}
				}
				break;
			case 285:
				if (data != null) {
					if (resultCode == 1) {
						// After a sent reply, the bar is closed and its text cleared, then the
						// page reloads so the new evaluation appears.
						bottomGone();
						swipeRefreshLayout.setRefreshing(true);
						getUdiDetail();
						Toast.makeText(this, "回复成功！", Toast.LENGTH_SHORT).show();
					} else if (resultCode == -1) {
						AppException e = (AppException) data.getSerializableExtra("error");
						e.makeToast(this);
					}
				}
				break;
			case 283:
				if (resultCode == 1) {
					myPayBean = (MyPayBean) data.getSerializableExtra("result");
					// Equal amounts count as enough. A top-up count of 50 against a price of 30
					// opens the enough screen, and 20 against 30 opens the not-enough screen. Both
					// use request 91, which falls to the default case.
					if (myPayBean.getTopup_count() >= myPayBean.getPrice_total()) {
						Intent intent = new Intent(this, MyPayEnoughActivity.class);
						intent.putExtra("my_pay", myPayBean);
						intent.putExtra("which_one", 4);
						startActivityForResult(intent, 91);
					} else {
						Intent intent = new Intent(this, MyPayNotenoughActivity.class);
						intent.putExtra("my_pay", myPayBean);
						intent.putExtra("which_one", 4);
						startActivityForResult(intent, 91);
					}
				} else if (resultCode == -1) {
					AppException e = (AppException) data.getSerializableExtra("error");
					e.makeToast(this);
				}
				break;
			case 66:
				if (data != null) {
					if (resultCode == 1) {
						Toast.makeText(DoctorMainDetailActivity.this, "投票成功", Toast.LENGTH_SHORT).show();
						// For a good vote with boxes 1 and 3 checked, i and k are 1, so
						// goodvote_yide and goodvote_taidu each rise by one. The next dialog shows
						// the new counts.
						if (vote_flag.equals("1")) {

							if (i != 0) {
								int num = main_bean.getGoodvote_yide() + 1;
								main_bean.setGoodvote_yide(num);
							}
							if (j != 0) {
								int num = main_bean.getGoodvote_yishu() + 1;
								main_bean.setGoodvote_yishu(num);
							}
							if (k != 0) {
								int num = main_bean.getGoodvote_taidu() + 1;
								main_bean.setGoodvote_taidu(num);
							}
							if (l != 0) {
								int num = main_bean.getGoodvote_zeren() + 1;
								main_bean.setGoodvote_zeren(num);
							}
						} else {
							if (i != 0) {
								int num = main_bean.getBadvote_yide() + 1;
								main_bean.setBadvote_yide(num);
							}
							if (j != 0) {
								int num = main_bean.getBadvote_yishu() + 1;
								main_bean.setBadvote_yishu(num);
							}
							if (k != 0) {
								int num = main_bean.getBadvote_taidu() + 1;
								main_bean.setBadvote_taidu(num);
							}
							if (l != 0) {
								int num = main_bean.getBadvote_zeren() + 1;
								main_bean.setBadvote_zeren(num);
							}
						}
					} else if (resultCode == -1) {
						AppException e = (AppException) data.getSerializableExtra("error");
						e.makeToast(DoctorMainDetailActivity.this);
					}
				}
				break;
			case 92:
				if (resultCode == 1) {
					// A banner sent from DoctorSendBannerActivity (request 92) reloads the page
					// through the mode chosen in onCreate.
					swipeRefreshLayout.setRefreshing(true);
					if(user_id == 0){
						getSearcherDetail(type, type_name, type_key);
					}else{
						getUdiDetail();
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// Taps made before any bean is loaded are ignored, because every branch reads main_bean.
		if (main_bean != null) {
			switch (v.getId()) {
				case R.id.evalue_reply_send:
					sendReply();
					break;
				case R.id.recommend_haoping_rl:
					// vote_flag is set after the dialog opens but before its confirm button can be
					// pressed, so case 66 sees the right value.
					evaluateDialog("1");
					vote_flag = "1";
					break;
				case R.id.recommend_chaping_rl:
					evaluateDialog("2");
					vote_flag = "2";
					break;
				case R.id.reply_doctor_btn:
					bottomVisible();
					break;
				case R.id.doctor_main_share:
					// The share text is built from the doctor's name, licence number and cure plus
					// the download link. initConfig must run before quickShare, because it creates
					// mController.
					initConfig("我从点点医软件中分享一个推荐大夫" + main_bean.getReal_name() + "(" + main_bean.getLicence_no() + ")给您，主治 : " + main_bean.getCure()
							+ "http://www.app-download.example/download/index.htm。");
					quickShare();
					break;
				case R.id.doctor_main_chuzhen_time:
					// This check compares against the string "0", while other branches parse
					// register time as an int.
					if (main_bean.getRegister_time().equals("0")) {
						Toast.makeText(application, "该医生未开通此服务", Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(this, DoctorServiceTimeActivity.class);
						intent.putExtra("time", Integer.parseInt(main_bean.getRegister_time()));
						startActivity(intent);
					}
					break;
				case R.id.doctor_main_follow:
					follow();
					break;
				case R.id.doctor_main_send_jinqi:
					// Sending a banner to oneself is blocked by comparing the logged-in id with
					// the doctor's id.
					if (application.getLoginInfo2().getUserId() == main_bean.getUser_id()) {
						Toast.makeText(application, "自己不能给自己送锦旗！", Toast.LENGTH_SHORT).show();
					} else {
						Intent in = new Intent(this, DoctorSendBannerActivity.class);
						// The id is passed as a String here, unlike the int extras used for other
						// screens.
						in.putExtra("user_id", main_bean.getUser_id() + "");
						startActivityForResult(in, 92);
					}
					break;
				case R.id.doctor_main_register:
					// Only a positive register time opens booking. Zero or a negative value does
					// nothing, with no message.
					if (Integer.parseInt(main_bean.getRegister_time()) > 0) {
						Advert item = new Advert();
						item.setName("预约加号");
						item.setPrice(main_bean.getRegister_price() + "");
						Intent intent3 = new Intent(DoctorMainDetailActivity.this, UnvisitActivity.class);
						intent3.putExtra("item", item);
						intent3.putExtra("bean", main_bean);
						intent3.putExtra("which_page", 4);
						intent3.putExtra("normal_register_price", main_bean.getNormal_register_price());
						startActivity(intent3);
					}
					break;
				case R.id.doctor_main_visit:
					if (main_bean.getVisit_service().size() > 0) {
						Intent service_line = new Intent(this, DoctorServiceLineActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("visit_service", (Serializable) main_bean.getVisit_service());
						bundle.putString("city_name", main_bean.getCity_name());
						bundle.putInt("user_id", main_bean.getUser_id());
						bundle.putString("user_name", main_bean.getUser_name());
						bundle.putString("service_area", main_bean.getService_area());
						// Both "service_area" and "range" receive the service area.
						bundle.putString("range", main_bean.getService_area());
						bundle.putString("time", main_bean.getVisit_service_time());
						service_line.putExtras(bundle);
						startActivity(service_line);
					}
					break;
				case R.id.doctor_main_unvisit:
					// Uses the same condition that lit the unvisit icon in refreshData.
					if (main_bean.getUnvisit_service().size() > 0 && !main_bean.getRegister_time().equals("0")) {
						Intent intent2 = new Intent(this, UnvisitListActivity.class);
						intent2.putExtra("bean", main_bean);
						startActivity(intent2);
					}
					break;
				case R.id.check_time:
					hideListDate(false);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 ignores key repeats from a held button. The first back press closes
		// an open reply bar, and the next one finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (ll_reply.getVisibility() == View.VISIBLE) {
				ll_reply.startAnimation(animation_out);
				ll_reply.setVisibility(View.GONE);
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Configures the Umeng share service with the given text. The WeChat handlers are added only
	 * when WeChat is installed and the manifest channel is not one specific value. SMS is always
	 * added.
	 */
	private void initConfig(String mShareContent) {
		mController = UMServiceFactory.getUMSocialService("com.solnetra.gooddoctor");
		this.mShareContent = mShareContent;
		mController.setShareContent(mShareContent);
		// 微信
		IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		if (api.isWXAppInstalled()) {
			String msg = "";
			try {
				// If the package lookup fails, msg stays empty, which the channel check then
				// treats as an ordinary channel.
				ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
				msg = appInfo.metaData.getString("UMENG_CHANNEL");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (!msg.equals("{xiaomi}")) {
				// 添加微信平台
				UMWXHandler wxCircleHandler = new UMWXHandler(this, "YOUR_WECHAT_APP_ID");
				wxCircleHandler.setToCircle(true);
				wxCircleHandler.addToSocialSDK();

				// 设置微信好友分享内容
				WeiXinShareContent weixinContent = new WeiXinShareContent();
				// 设置分享文字
				weixinContent.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，微信");
				// 设置title
				weixinContent.setTitle("友盟社会化分享组件-微信");
				// 设置分享内容跳转URL
				weixinContent.setTargetUrl("你的URL链接");
				mController.setShareMedia(weixinContent);

				// 设置微信朋友圈分享内容
				CircleShareContent circleMedia = new CircleShareContent();
				circleMedia.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，朋友圈");
				// 设置朋友圈title
				circleMedia.setTitle("友盟社会化分享组件-朋友圈");
				circleMedia.setTargetUrl("http://www.app-download.example/download/index.htm");
				mController.setShareMedia(circleMedia);

				// This circle content carries the doctor share text built in onClick.
				CircleShareContent CircleShareContent1 = new CircleShareContent();
				CircleShareContent1.setTitle("点点医分享");
				CircleShareContent1.setShareContent(mShareContent);
				mController.setShareMedia(CircleShareContent1);
			}

		}

		// 短信
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();

		// 设置关注列表页
		SocializeConfig config = mController.getConfig();
		// Removes four platforms from the share panel, then declares SMS and WeChat moments as
		// supported app platforms.
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.FACEBOOK, SHARE_MEDIA.TENCENT);
		mController.getConfig().supportAppPlatform(this, SHARE_MEDIA.SMS, "com.solnetra.gooddoctor", true);
		mController.getConfig().supportAppPlatform(this, SHARE_MEDIA.WEIXIN_CIRCLE, "com.solnetra.gooddoctor", true);
		mController.setConfig(config);
		config.setOauthDialogFollowListener(new SocializeListeners.MulStatusListener() {
			@Override
			public void onStart() {
				Log.d(TAG, "Follow Start");
			}

			@Override
			public void onComplete(MultiStatus multiStatus, int st, SocializeEntity arg2) {
				// On status 200, each followed account id is logged with its status code.
				if (st == 200) {
					Map<String, Integer> allChildren = multiStatus.getAllChildren();
					Set<String> set = allChildren.keySet();
					for (String fid : set) {
						Log.d(TAG, fid + "    " + allChildren.get(fid));
					}
				}
			}
		});
	}

	/**
	 * Opens the share flow with the text saved by initConfig.
	 */
	private void quickShare() {
		mController.shareTo(this, mShareContent, null);
	}

	/**
	 * 好评界面
	 */

	private void evaluateDialog(final String flag) {
		final Dialog mDialog = new Dialog(DoctorMainDetailActivity.this);
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_haoping_detail, null);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(view);
		// 头
		TextView text1 = (TextView) view.findViewById(R.id.text1);
		TextView text2 = (TextView) view.findViewById(R.id.text2);
		TextView text3 = (TextView) view.findViewById(R.id.text3);
		TextView text4 = (TextView) view.findViewById(R.id.text4);
		// 尾
		TextView count_text1 = (TextView) view.findViewById(R.id.count_text1);
		TextView count_text2 = (TextView) view.findViewById(R.id.count_text2);
		TextView count_text3 = (TextView) view.findViewById(R.id.count_text3);
		TextView count_text4 = (TextView) view.findViewById(R.id.count_text4);

		TextView is_good = (TextView) view.findViewById(R.id.is_good);

		if ("1".equals(flag)) {
			count_text1.setText("(" + main_bean.getGoodvote_yide() + ")");
			count_text2.setText("(" + main_bean.getGoodvote_yishu() + ")");
			count_text3.setText("(" + main_bean.getGoodvote_taidu() + ")");
			count_text4.setText("(" + main_bean.getGoodvote_zeren() + ")");

		} else if ("2".equals(flag)) {
			text1.setText("医德低");
			text2.setText("医术差");
			text3.setText("态度差");
			text4.setText("不负责任");
			is_good.setText("差评");

			count_text1.setText("(" + main_bean.getBadvote_yide() + ")");
			count_text2.setText("(" + main_bean.getBadvote_yishu() + ")");
			count_text3.setText("(" + main_bean.getBadvote_taidu() + ")");
			count_text4.setText("(" + main_bean.getBadvote_zeren() + ")");
		}

		final CheckBox checkBox1 = (CheckBox) view.findViewById(R.id.checkBox1);
		final CheckBox checkBox2 = (CheckBox) view.findViewById(R.id.checkBox2);
		final CheckBox checkBox3 = (CheckBox) view.findViewById(R.id.checkBox3);
		final CheckBox checkBox4 = (CheckBox) view.findViewById(R.id.checkBox4);

		Button buttonYes = (Button) view.findViewById(R.id.buttonYes);
		Button buttonNo = (Button) view.findViewById(R.id.buttonNo);

		buttonNo.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
			}
		});

		buttonYes.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// only the boxes checked in this dialog count
				i = 0;
				j = 0;
				k = 0;
				l = 0;
				if (checkBox1.isChecked()) {
					i = 1;
				}
				if (checkBox2.isChecked()) {
					j = 1;
				}
				if (checkBox3.isChecked()) {
					k = 1;
				}
				if (checkBox4.isChecked()) {
					l = 1;
				}
				// The flags are all 0 or 1, so the OR is zero only when no box is checked. For
				// example, 0|1|0|0 gives 1.
				int m = i | j | k | l;
				if (m == 0) {
					Toast.makeText(application, "至少选择一项进行评价", Toast.LENGTH_SHORT).show();
				} else {
					// flag is passed twice, along with the four box flags. i to l keep their
					// values after the dialog closes, for case 66.
					application.postVoteUdn(flag, main_bean.getUdi_id(), flag, DoctorMainDetailActivity.this, i, j, k, l);
					mDialog.dismiss();
				}
			}
		});
		mDialog.show();
	}

	/**
	 * The text is cleared only when the bar was visible, so a hidden bar keeps any draft.
	 */
	private void bottomGone() {
		if (ll_reply.getVisibility() == View.VISIBLE) {
			et_reply.setText("");
			ll_reply.startAnimation(animation_out);
			ll_reply.setVisibility(View.GONE);
		}
	}

	/**
	 * Focus is requested before the keyboard is asked for, because showSoftInput acts on the
	 * focused view.
	 */
	private void bottomVisible() {
		if (ll_reply.getVisibility() == View.GONE) {
			ll_reply.startAnimation(animation_in);
			ll_reply.setVisibility(View.VISIBLE);
			et_reply.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) et_reply.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(et_reply, 0);
		}
	}

}
