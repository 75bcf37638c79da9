/*
 * Shows one doctor's detail page for booking an appointment. It first draws a cached
 * GuahaoDoctorsScalperBean stored under "guahao" plus the doctor_id extra, then fetches a fresh
 * one on a background thread and redraws when the handler receives message 293. initData unpacks
 * the bean into the views and builds the share/follow popup, the two-week booking picker and the
 * photo viewer, so those popups exist only after a bean has loaded, and onClick ignores taps until
 * then. Follow, unfollow and reply requests run through LoadingActivity under request codes 62, 63
 * and 64, and vote results come back under 61. On success, onActivityResult patches the local
 * Doctor and the views instead of reloading.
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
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
import com.solnetra.gooddoctor.model.GuahaoDoctorsScalperBean;
import com.solnetra.gooddoctor.model.GuahaoTime;
import com.solnetra.gooddoctor.model.Ill;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 预约挂号 医生详情
 * 
 */
public class GuahaoDoctorsScalperActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Latest detail payload. The cache read in onCreate sets it, and every getDetail run replaces
	 * it from a worker thread before message 293 makes initData read it on the UI thread.
	 */
	private GuahaoDoctorsScalperBean bean;
	private Doctor doctor = null;
	private DoctorEvalue evalue;

	/**
	 * doctor_id comes from the "doctor_id" intent extra and is sent to the server as "evalue_id"
	 * by getDetail, follow and sendReply. Unfollow sends doctor.getDoctor_id() instead.
	 */
	private int doctor_id, user_id;
	/**
	 * Icon of the voice clip currently playing. playMusic and its completion listener swap this
	 * view between the animated and the still image.
	 */
	public ImageView animView;
	private AnimationDrawable drawable;
	private MediaPlayer mediaPlayer;
	/**
	 * Remote path of the evaluation's voice clip. The recorder tap reuses it to check for the
	 * local copy and to build that copy's file name.
	 */
	private String current_file_name = "";

	private ViewPager viewPager = null;
	private CirclePhotoAdapter photoAdapter;
	private ViewPagerAdapter vpAdapter;
	/**
	 * Image ids split from evalue.getImg_ids(). Index i of this array is grid cell i, pager page i
	 * and indicator radio button i, which is what lets initViewPager use a button id as a page
	 * number.
	 */
	private String[] pictures;
	private List<View> views = null;
	private RadioGroup group;

	public DisplayImageOptions options;

	private SwipyRefreshLayout swipeRefreshLayout;
	private ScrollView scrollView;

	private ImageView iv_img;
	private TextView tv_name, tv_hospital, tv_disease, tv_guize, tv_price,
			tv_choose, tv_good, tv_good_rank, tv_bad, tv_bad_rank, tv_send,
			tv_tuijian_name, tv_tuijian_time, tv_dianping, tv_desc;
	private LinearLayout ll_good, ll_bad, ll_medicine, ll_reply;
	private MyMesureListView lv_medicine, lv_recommend;
	private MyMesureGridView gv_photo;
	private ImageView iv_more, iv_recorder;
	private EditText et_reply;
	private PopupWindow popup_more;

	private LinearLayout doctor_popup_share;
	private LinearLayout doctor_popup_collection;
	private ImageView doctor_popup_collection_img;
	private TextView doctor_collection_text;
	private PopupWindow popup_time, popup_photo;
	private ReplyAdapter replyAdapter;

	/**
	 * The four vote category flags hold 0 or the bit of a ticked box (1, 2, 4, 8). evaluateDialog
	 * sets them when a vote is sent, and onActivityResult reads them to decide which sub-totals to
	 * raise.
	 */
	private int yide_flag = 0;
	private int yishu_flag = 0;
	private int taidu_flag = 0;
	private int zeren_flag = 0;

	private UMSocialService mController = null;
	private String mShareContent = "";

	/**
	 * Indexed by weekday minus one with Monday as 1, the same numbering that initGuahaoTimes reads
	 * from the first character of each gh_time entry.
	 */
	private String[] weeks = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
	/**
	 * Indexed by the second character of a gh_time entry, so only 0, 1 and 2 are usable there.
	 */
	private String[] time_in_day = { "上午", "下午", "晚上" };
	private Calendar calendar;
	/**
	 * week is Calendar.DAY_OF_WEEK with Sunday moved from 1 to 8, so week - 1 runs from 1 for
	 * Monday to 7 for Sunday. margin is 5dp in pixels and spaces the time radio buttons.
	 */
	private int week, margin;
	/**
	 * One quarter of the screen width in pixels. It is the width of each date button, and half of
	 * it is the width of each arrow in the booking popup.
	 */
	private int cursorWidth;
	/**
	 * Bookable days in date order, filled by initGuahaoTimes. A date radio button's id equals its
	 * index here.
	 */
	private List<GuahaoTime> list_times = new ArrayList<GuahaoTime>();
	/**
	 * Date radio buttons in the same order as list_times, so the arrow handlers can reach a
	 * neighbour by id plus or minus one.
	 */
	private List<RadioButton> rb_date = new ArrayList<RadioButton>();

	private Animation animation_in, animation_out;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guahao_doctors_scalper);

		// Shared image options: rounded corners of 5dp, memory and disk caching, and RGB_565
		// bitmaps, which use half the memory of ARGB_8888. The doctor photo and the pager images
		// both use them.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(AppContext.dip2px(application, 5)))
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.build();

		calendar = Calendar.getInstance();
		// Calendar numbers Sunday 1 through Saturday 7. The remap below keeps Sunday after
		// Saturday. For example, on a Sunday week becomes 8, so week - 1 is 7 and matches
		// weeks[6].
		week = calendar.get(Calendar.DAY_OF_WEEK);
		if (week == 1) {
			week = 8;
		}

		doctor_id = getIntent().getIntExtra("doctor_id", 0);
		user_id = getIntent().getIntExtra("user_id", 0);
		

		// The views must be found before the cached bean is drawn, because initData writes
		// straight into them.
		initView();

		// 加载缓存
		bean = (GuahaoDoctorsScalperBean) mCache.getAsObject("guahao"
				+ doctor_id);
		if (bean != null) {
			initData();
		}
		// 加载更新
		swipeRefreshLayout.setRefreshing(true);
		// The handler has to be assigned before getDetail starts its thread, since that thread
		// posts its result to requsetHandler. 293 carries a fresh bean and -1 carries the
		// AppException.
		requsetHandler = new MyHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 293:
					initData();
					swipeRefreshLayout.setRefreshing(false);
					break;
				case -1:
					((AppException) msg.obj).makeToast(application);// 在UI界面上显示错误详情
					swipeRefreshLayout.setRefreshing(false);
					break;
				}
			}
		};
		getDetail();
		
	}

	/**
	 * Finds the page views, wires the click targets to onClick, and prepares the pull-to-refresh,
	 * scroll-touch and reply-bar animations. Sizes are computed first because the popups built
	 * later read them.
	 */
	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For example, a 1080-pixel-wide screen gives 270 pixels per date button, so four dates
		// fit across.
		cursorWidth = dm.widthPixels / 4;
		margin = AppContext.dip2px(application, 5);

		swipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.guahao_doctor_detail_swipe);
		scrollView = (ScrollView) findViewById(R.id.guahao_doctor_scroll);

		iv_img = (ImageView) findViewById(R.id.guahao_doctor_img);
		tv_name = (TextView) findViewById(R.id.guahao_doctor_name);
		tv_hospital = (TextView) findViewById(R.id.guahao_doctor_hospital);
		tv_disease = (TextView) findViewById(R.id.guahao_doctor_disease);
		tv_guize = (TextView) findViewById(R.id.guahao_doctor_guize);
		iv_more = (ImageView) findViewById(R.id.guahao_doctor_more);
		tv_price = (TextView) findViewById(R.id.guahao_doctor_price);
		tv_choose = (TextView) findViewById(R.id.guahao_doctor_choose);
		ll_good = (LinearLayout) findViewById(R.id.guahao_doctor_good_ll);
		tv_good = (TextView) findViewById(R.id.guahao_doctor_good);
		tv_good_rank = (TextView) findViewById(R.id.guahao_doctor_good_rank);
		ll_bad = (LinearLayout) findViewById(R.id.guahao_doctor_bad_ll);
		tv_bad = (TextView) findViewById(R.id.guahao_doctor_bad);
		tv_bad_rank = (TextView) findViewById(R.id.guahao_doctor_bad_rank);
		ll_medicine = (LinearLayout) findViewById(R.id.guahao_doctor_medicine_ll);
		lv_medicine = (MyMesureListView) findViewById(R.id.guahao_doctor_medicine);
		tv_tuijian_name = (TextView) findViewById(R.id.guahao_doctor_tuijian_name);
		tv_tuijian_time = (TextView) findViewById(R.id.guahao_doctor_tuijian_time);
		tv_dianping = (TextView) findViewById(R.id.guahao_doctor_dianping);
		tv_desc = (TextView) findViewById(R.id.guahao_doctor_desc);
		iv_recorder = (ImageView) findViewById(R.id.guahao_doctor_recorder);
		gv_photo = (MyMesureGridView) findViewById(R.id.guahao_doctor_photo);
		lv_recommend = (MyMesureListView) findViewById(R.id.guahao_doctor_recommend_list);
		ll_reply = (LinearLayout) findViewById(R.id.guahao_reply_ll);
		et_reply = (EditText) findViewById(R.id.guahao_reply_edit);
		tv_send = (TextView) findViewById(R.id.guahao_reply_send);

		tv_guize.setOnClickListener(this);
		iv_more.setOnClickListener(this);
		tv_choose.setOnClickListener(this);
		ll_good.setOnClickListener(this);
		ll_bad.setOnClickListener(this);
		tv_dianping.setOnClickListener(this);
		iv_recorder.setOnClickListener(this);
		tv_send.setOnClickListener(this);

		swipeRefreshLayout
				.setColorSchemeResources(R.color.gooddoctor_color_orange);
		swipeRefreshLayout.setSize(1);
		swipeRefreshLayout.setProgressBackgroundColor(getResources().getColor(
				R.color.white));// 背景白色

		// Only a pull from the top reloads the detail. A pull from the bottom does nothing.
		swipeRefreshLayout
				.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh(SwipyRefreshLayoutDirection direction) {
						if (direction == SwipyRefreshLayoutDirection.TOP) {
							getDetail();
						} else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
						}
					}
				});

		// While the reply bar is open, the first touch on the page only closes it. Returning true
		// consumes that touch, so the page does not scroll under the closing bar. Otherwise false
		// lets the ScrollView handle the touch normally.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean flag = false;
				if (ll_reply.getVisibility() == View.VISIBLE) {
					ll_reply.startAnimation(animation_out);
					ll_reply.setVisibility(View.GONE);
					flag = true;
				}
				return flag;
			}
		});

		// The same pair of animations serves onKeyDown, the touch listener, bottomGone and
		// bottomVisible, so it is loaded once here.
		animation_in = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
		animation_out = AnimationUtils.loadAnimation(this, R.anim.bottom_out);
	}

	/**
	 * Requests doctor/getEvalueInfo on a new thread so the network call stays off the UI thread.
	 * Success or failure is reported only through requsetHandler, which keeps every view update on
	 * the UI thread. Each call, from onCreate or a top pull, starts another thread.
	 */
	private void getDetail() {
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("evalue_id", doctor_id);
					bean = (GuahaoDoctorsScalperBean) ApiClient
							.requestBeanData(application, params,
									"doctor/getEvalueInfo",
									GuahaoDoctorsScalperBean.class,
									"getDetail");

					// 293 tells the handler to run initData. The bean field has already been
					// replaced at this point.
					msg.what = 293;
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
	 * Draws a bean into the page. It runs once for a cached bean and again after each fetch. The
	 * popup builders run first because they read doctor, and initGuahaoTimes must precede
	 * initPopGuahao, which turns list_times into date buttons.
	 */
	private void initData() {
		doctor = bean.getDoctor_info();
		evalue = bean.getEvalue_info();

		initPopMore();
		initGuahaoTimes();
		initPopGuahao();
		tv_price.setText("¥" + doctor.getGh_total_price());
		// The image is loaded only for a non-empty URL. The view keeps its layout image otherwise.
		if (!doctor.getDoctor_img().equals("")) {
			ImageLoader.getInstance().displayImage(doctor.getDoctor_img(), iv_img,
					options);
		}
		// The city is looked up by id in the local database and added in brackets after the name.
		tv_name.setText(doctor.getDoctor_name() + "("
				+ Area.getCityNameById(GenericDAO.db, doctor.getCity_id()) + ")");
		tv_hospital.setText(doctor.getHospital_name() + "—"
				+ doctor.getHos_depart_name());
		String ill_str = Ill.getIllNameById(GenericDAO.db, evalue.getIll_id());
		tv_disease.setText("主治 : " + ill_str);

		// Used medicines arrive as one ";"-separated string. For example, "A;B" gives two list
		// rows. An empty string hides both the section and the list.
		if (!bean.getEvalue_info().getUsed_medicines().equals("")) {
			String str = bean.getEvalue_info().getUsed_medicines();
			String[] str_new = str.toString().split(";");
			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
					application, R.layout.used_medicides_item,
					R.id.used_medicides_title, str_new);
			lv_medicine.setAdapter(arrayAdapter);
		} else {
			ll_medicine.setVisibility(View.GONE);
			lv_medicine.setVisibility(View.GONE);
		}
		tv_good.setText("好评：" + doctor.getGood_vote());
		// A positive rank is shown as a place number. Zero or below shows the unranked text.
		if (doctor.getGood_sort() > 0) {
			tv_good_rank.setText("第" + doctor.getGood_sort() + "名");
		} else {
			tv_good_rank.setText("未上榜");
		}
		tv_bad.setText("差评：" + doctor.getBad_vote());
		if (doctor.getBad_sort() > 0) {
			tv_bad_rank.setText("第" + doctor.getBad_sort() + "名");
		} else {
			tv_bad_rank.setText("未上榜");
		}
		tv_tuijian_name.setText(evalue.getUser_name());
		// add_time is a count of seconds as a string. It is multiplied by 1000 because Date takes
		// milliseconds, so "60" becomes 60000 ms after the epoch.
		long time = Long.parseLong(evalue.getAdd_time());
		tv_tuijian_time.setText(StringUtils.date2String(new Date(time * 1000)));
		tv_desc.setText(evalue.getReason());

		String audio_ids = evalue.getAudio_ids();
		if (audio_ids != null && !audio_ids.equals("")) {
			iv_recorder.setVisibility(View.VISIBLE);
			// The download starts here so that the file may already be on disk when the recorder
			// icon is tapped. The tap only plays a file that checkSoundExist reports.
			CacheUtil
					.downloadSoundFile(application, URLs.SJTDFILE + audio_ids);
			current_file_name = URLs.SJTDFILE + audio_ids;
		} else {
			iv_recorder.setVisibility(View.GONE);
		}

		// Both the literal text "null" and an empty string mean no photos.
		if (evalue.getImg_ids().equals("null")
				|| evalue.getImg_ids().equals("")) {
			gv_photo.setVisibility(View.GONE);
		} else {
			gv_photo.setVisibility(View.VISIBLE);

			// Image ids are comma separated. Each id becomes one grid cell and one full-size page
			// in the viewer.
			pictures = evalue.getImg_ids().split(",");
			photoAdapter = new CirclePhotoAdapter(application, pictures);
			gv_photo.setAdapter(photoAdapter);
			// 公共方式创建viewpager
			initViewPager();
			gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The tapped cell's position doubles as the page index because grid and pager
					// share the pictures order.
					popup_photo.showAtLocation(parent, Gravity.CENTER, 0, 0);
					viewPager.setCurrentItem(position);
				}
			});
		}

		// A new adapter is set on every redraw rather than updating the old one, so the list
		// always shows the current bean's replies.
		replyAdapter = new ReplyAdapter(this, bean.getEvalue_reply_list());
		lv_recommend.setAdapter(replyAdapter);

	}

	/**
	 * Builds the full-screen photo popup: a ViewPager holding one ImageView per picture, and a
	 * RadioGroup of page indicators whose ids are the page numbers. The two listeners keep the
	 * pager and the indicators in step in both directions.
	 */
	private void initViewPager() {
		View view = LayoutInflater.from(application).inflate(
				R.layout.showpicturebig_copy, null);
		view.getLayoutParams();
		view.getLayoutParams();
		popup_photo = new PopupWindow(view,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		// The popup is given a background drawable, which lets a touch outside the content or the
		// back key dismiss it.
		PaintDrawable dw = new PaintDrawable();
		popup_photo.setBackgroundDrawable(dw);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);

		group = (RadioGroup) view.findViewById(R.id.look_pic_group);

		views = new ArrayList<View>();
		// The adapter holds the views list itself, and the loop below fills that list before
		// setAdapter is called.
		vpAdapter = new ViewPagerAdapter(views);

		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		for (int i = 0; i < pictures.length; i++) {
			ImageView iv = new ImageView(application);
			iv.setLayoutParams(mParams);
			// Each page loads the full-size image, built from the host, the picture id and the
			// "_full.jpg" suffix. The grid cells are drawn by CirclePhotoAdapter.
			ImageLoader.getInstance().displayImage(
					"http://" + AppContext.HOST + "/getimg/" + pictures[i] + "_full.jpg",
					iv,options);
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);// 完整的显示图片，不会拉伸
			iv.setAdjustViewBounds(true);
			this.views.add(iv);
		}
		viewPager.setAdapter(vpAdapter);
		viewPager.setCurrentItem(0);

		for (int i = 0; i < pictures.length; i++) {
			RadioButton radioButton = (RadioButton) LayoutInflater.from(
					application).inflate(R.layout.mall_item_radio, null);
			// Giving button i the id i lets both listeners treat ids and positions as the same
			// number.
			radioButton.setId(i);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(10, 10, 10, 10);
			radioButton.setLayoutParams(layoutParams);
			group.addView(radioButton);
		}
		((RadioButton) group.getChildAt(0)).setChecked(true);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int arg0) {
				// The bounds check guards against an index with no indicator. performClick plus
				// setChecked makes the indicator follow a swipe.
				if (group != null && group.getChildCount() > arg0) {
					((RadioButton) group.getChildAt(arg0)).performClick();
					((RadioButton) group.getChildAt(arg0)).setChecked(true);
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});

		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId is used as a child index, which holds because of the ids set above.
				// The null check on getChildAt skips ids that have no matching button.
				if (GuahaoDoctorsScalperActivity.this.group != null
						&& GuahaoDoctorsScalperActivity.this.group
								.getChildCount() > 0
						&& GuahaoDoctorsScalperActivity.this.group
								.getChildAt(checkedId) != null) {
					viewPager.setCurrentItem(checkedId);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The player is created lazily on the first recorder tap, so it may still be null here.
		// Releasing it frees the native player.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
		// Hides the booking picker when the screen comes back, for example after returning from
		// the booking form opened by its continue button.
		if (popup_time != null && popup_time.isShowing()) {
			popup_time.dismiss();
		}
	}

	@SuppressLint("InlinedApi")
	private void initPopMore() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.doctor_detail_popup_wind, null);
		popup_more = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		doctor_popup_share = (LinearLayout) contentView
				.findViewById(R.id.doctor_popup_share);
		doctor_popup_collection = (LinearLayout) contentView
				.findViewById(R.id.doctor_popup_collection);
		doctor_popup_collection_img = (ImageView) contentView
				.findViewById(R.id.doctor_popup_collection_img);
		doctor_collection_text = (TextView) contentView
				.findViewById(R.id.doctor_collection_text);
		if (doctor.getIs_follow() == 0) {
			doctor_popup_collection_img
					.setImageResource(R.drawable.collect_greenxin);
		} else {
			doctor_popup_collection_img
					.setImageResource(R.drawable.collect_whitexin);
		}
		doctor_popup_share.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(android.view.View v) {
				// The "type" extra picks the share wording. Only 2 selects the first text, and any
				// other value, including the default 1, selects the second.
				int type = getIntent().getIntExtra("type", 1);
				if (type == 2 ) {
						initConfig("我从点点医软件中分享一个曝光大夫"
								+ doctor.getDoctor_name()
								+ "("
								+ doctor.getHospital_name()
								+ ")给您，主治 : "
								+ Ill.getIllNameById(GenericDAO.db,
										doctor.getIll_id())
								+ "http://www.share-app.example/download/index.htm。");
					
				} else {
						initConfig("我从点点医软件中分享一个推荐大夫"
								+ doctor.getDoctor_name()
								+ "("
								+ doctor.getHospital_name()
								+ ")给您，主治 : "
								+ Ill.getIllNameById(GenericDAO.db,
										doctor.getIll_id())
								+ "http://www.share-app.example/download/index.htm。");
				}

				// initConfig above sets mController and mShareContent, which quickShare reads, so
				// the two calls must stay in this order.
				quickShare();
			}
		});
		doctor_popup_collection
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(android.view.View v) {
						// Follow state decides the request. Not following posts doctor/follow with
						// evalue_id under code 62. Following posts doctor/cancelFollow with the
						// doctor's own id under code 63. LoadingActivity runs the Task and returns
						// its outcome to onActivityResult.
						if (doctor.getIs_follow() == 0) {
							Intent intent = new Intent(
									GuahaoDoctorsScalperActivity.this,
									LoadingActivity.class);
							HashMap<String, Object> hm = ApiClient
									.getShareParams(application);
							hm.put("evalue_id", doctor_id);
							Task task = new Task(62, hm,
									1, "doctor/follow", Doctor.class,
									"parseFollow");
							Bundle mBundle = new Bundle();
							mBundle.putSerializable("task", task);
							intent.putExtras(mBundle);
							startActivityForResult(intent,
									62);
						} else {
							Intent intent = new Intent(
									GuahaoDoctorsScalperActivity.this,
									LoadingActivity.class);
							HashMap<String, Object> hm = ApiClient
									.getShareParams(application);
							hm.put("doctor_id", doctor.getDoctor_id());
							Task task = new Task(63,
									hm, 1, "doctor/cancelFollow", Doctor.class,
									"parseFollow");
							Bundle mBundle = new Bundle();
							mBundle.putSerializable("task", task);
							intent.putExtras(mBundle);
							startActivityForResult(intent,
									63);
						}
					}
				});
		// The popup is touchable with a background drawable, so it reacts to taps and closes on an
		// outside touch.
		popup_more.setTouchable(true);
		popup_more.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.mydata_bg));

	}

	/**
	 * Builds the booking picker from list_times: a scrolling row of date buttons and a group of
	 * time-of-day buttons for the selected date. The first date and its first time start checked.
	 * The continue button hands the chosen date and time to GuahaoReleaseActivity.
	 */
	private void initPopGuahao() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popwindow_guahao_time_choose, null);
		popup_time = new PopupWindow(contentView, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, true);

		final ImageView iv_left = (ImageView) contentView
				.findViewById(R.id.guahao_time_left);
		final ImageView iv_right = (ImageView) contentView
				.findViewById(R.id.guahao_time_right);
		final HorizontalScrollView hsv = (HorizontalScrollView) contentView
				.findViewById(R.id.guahao_time_hscroll);
		final RadioGroup group_date = (RadioGroup) contentView
				.findViewById(R.id.guahao_time_group_date);
		final RadioGroup group_time = (RadioGroup) contentView
				.findViewById(R.id.guahao_time_group_time);
		TextView tv_address = (TextView) contentView
				.findViewById(R.id.guahao_time_address);
		TextView tv_goon = (TextView) contentView
				.findViewById(R.id.guahao_time_goon);

		LayoutParams lp1 = iv_left.getLayoutParams();
		// Each arrow is half a date button wide, half of cursorWidth.
		lp1.width = cursorWidth / 2;
		iv_left.setLayoutParams(lp1);
		LayoutParams lp2 = iv_right.getLayoutParams();
		lp2.width = cursorWidth / 2;
		iv_right.setLayoutParams(lp2);

		tv_address.setText("取号地址：" + doctor.getGh_getaddr());
		tv_goon.setText("共需支付"+ doctor.getGh_total_price() +"元，继续");

		// Clearing both the button list and the group first means a redraw does not keep the
		// buttons of a previous bean.
		rb_date.clear();
		group_date.removeAllViews();
		for (int i = 0; i < list_times.size(); i++) {
			final GuahaoTime time = list_times.get(i);
			RadioButton radioButton = (RadioButton) LayoutInflater.from(this)
					.inflate(R.layout.radio_guahao_date, null);
			radioButton.setId(i);
			radioButton.setText(time.getDate() + "\n" + time.getWeek());
			radioButton.setLayoutParams(new LayoutParams(cursorWidth,
					LayoutParams.WRAP_CONTENT));
			rb_date.add(radioButton);
			group_date.addView(radioButton);
			// The first date is checked before the change listener is attached, so its times are
			// built here directly instead of by the listener.
			if (i == 0) {
				radioButton.setChecked(true);
				List<String> times = time.getTimes();
				group_time.removeAllViews();
				for (int j = 0; j < times.size(); j++) {
					RadioButton radioButton2 = (RadioButton) LayoutInflater
							.from(this)
							.inflate(R.layout.radio_guahao_time, null);
					RadioGroup.LayoutParams group_lp = new RadioGroup.LayoutParams(
							RadioGroup.LayoutParams.WRAP_CONTENT,
							RadioGroup.LayoutParams.WRAP_CONTENT);
					group_lp.setMargins(margin, margin, margin, margin);
					radioButton2.setText(times.get(j));
					radioButton2.setId(j);
					group_time.addView(radioButton2, group_lp);
					if (j == 0) {
						radioButton2.setChecked(true);
					}
				}
			}
		}

		group_date.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId is a list_times index because each date button's id was set to its
				// index.
				final GuahaoTime time = list_times.get(checkedId);

				List<String> times = time.getTimes();
				group_time.removeAllViews();
				// The time buttons are rebuilt for the new date, and the first one is re-checked
				// so continue always has a time selected when the date has any times.
				group_time.clearCheck();
				for (int j = 0; j < times.size(); j++) {
					RadioButton radioButton2 = (RadioButton) LayoutInflater
							.from(application).inflate(R.layout.radio_guahao_time,
									null);
					RadioGroup.LayoutParams group_lp = new RadioGroup.LayoutParams(
							RadioGroup.LayoutParams.WRAP_CONTENT,
							RadioGroup.LayoutParams.WRAP_CONTENT);
					group_lp.setMargins(margin, margin, margin, margin);
					radioButton2.setText(times.get(j));
					radioButton2.setId(j);
					group_time.addView(radioButton2, group_lp);
					if (j == 0) {
						radioButton2.setChecked(true);
					}
				}

				// With more than three dates the row scrolls to put the chosen date in the third
				// slot. For example, with 270-pixel buttons and date 5 chosen, the scroll is 5*270
				// - 2*270 = 810. Dates 0 and 1 give a negative target, which HorizontalScrollView
				// clamps to the start.
				if (rb_date.size() > 3) {
					int left = 0;
					if (checkedId > 1) {
						left = group_date.getChildAt(checkedId).getLeft();
					}
					int scrollToX = left
							- group_date.getChildAt(2).getLeft();
					hsv.smoothScrollTo(scrollToX, 0);
				}

			}
		});

		iv_left.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(android.view.View v) {
				int id = group_date.getCheckedRadioButtonId();
				// Moves to the previous date only when one exists. performClick checks it and
				// fires the change listener that rebuilds the times.
				if (id > 0) {
					rb_date.get(id - 1).performClick();
					rb_date.get(id - 1).setChecked(true);
				}
			}
		});

		iv_right.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(android.view.View v) {
				int id = group_date.getCheckedRadioButtonId();
				// Moves to the next date only while one remains after the checked one.
				if (id < list_times.size() - 1) {
					rb_date.get(id + 1).performClick();
					rb_date.get(id + 1).setChecked(true);
				}
			}
		});

		tv_goon.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(android.view.View v) {
				// Both checked ids index directly into the lists: the date id into list_times and
				// the time id into that date's time strings.
				final GuahaoTime gh_time = list_times.get(group_date
						.getCheckedRadioButtonId());
				Intent intent = new Intent(GuahaoDoctorsScalperActivity.this,
						GuahaoReleaseActivity.class);
				intent.putExtra("doctor", doctor);
				intent.putExtra("gh_time", gh_time);
				intent.putExtra("time",
						gh_time.getTimes().get(group_time.getCheckedRadioButtonId()));
				intent.putExtra("user_id", user_id);
				startActivity(intent);

			}
		});

		popup_time.setTouchable(true);
	}

	/**
	 * 根据出诊时间生成两周内可挂号的日期
	 */
	private void initGuahaoTimes() {
		list_times.clear();
		List<GuahaoTime> list_times_begin = new ArrayList<GuahaoTime>();
		for (int i = 0; i < 14; i++) {
			GuahaoTime time = new GuahaoTime();
			list_times_begin.add(time);
		}

		String[] times = doctor.getGh_time().split(",");
		for (int i = 0; i < times.length; i++) {
			String str_time = times[i];
			// Splitting can produce empty pieces, for example from a trailing comma. They are
			// skipped so charAt(0) is never called on an empty string.
			if (str_time.equals("")) {
				continue;
			}
			int week_gh = Integer.parseInt(str_time.charAt(0) + "");
			
			// The calendar is reset to today for every entry, because the two add calls below move
			// it.
			calendar.setTime(new Date());
			// For example, on Wednesday week - 1 is 3, so entry "51" (Friday, index 1) gives add =
			// 2. Its slot gets the date today + 2, and slot 11 gets today + 9 with num 9. Entry
			// "21" on the same day gives add = -1, so only its next-week copy survives the filter.
			int add = week_gh - (week - 1);
			
			GuahaoTime time = list_times_begin.get(week_gh - 1);
			time.setWeek(weeks[week_gh - 1]);
			calendar.add(Calendar.DAY_OF_MONTH, add);
			time.setDate(getStringDate(calendar.getTime()));
			time.setDate_num(getStringDate_num(calendar.getTime()));
			time.setNum(add);
			// Several entries for the same weekday append their times to the same slot, so one
			// date can offer more than one time of day.
			time.getTimes().add(time_in_day[Integer.parseInt(str_time.charAt(1) + "")]);
			
			GuahaoTime time2 = list_times_begin.get(week_gh - 1 + 7);
			time2.setWeek(weeks[week_gh - 1]);
			// The calendar already stands at today + add, so adding 7 gives the next week's same
			// weekday.
			calendar.add(Calendar.DAY_OF_MONTH, 7);
			time2.setDate(getStringDate(calendar.getTime()));
			time2.setDate_num(getStringDate_num(calendar.getTime()));
			time2.setNum(add + 7);
			time2.getTimes().add(time_in_day[Integer.parseInt(str_time.charAt(1) + "")]);
		}

		// Slots are scanned in index order, and that order is chronological, so list_times ends up
		// sorted by date.
		for(int i=0;i< list_times_begin.size(); i++){
			GuahaoTime time = list_times_begin.get(i);
			if(time.getNum() > 0){
				list_times.add(time);
			}
		}
	}

	private void sendReply() {
		// Blank or whitespace-only input is refused. Non-blank input is sent as typed, including
		// any surrounding spaces.
		if (et_reply.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入回复信息！", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(this, LoadingActivity.class);
			Bundle bundle = new Bundle();
			HashMap<String, Object> params = ApiClient
					.getShareParams(application);
			params.put("evalue_id", doctor_id);
			params.put("content", et_reply.getText().toString());
			// The reply is posted through LoadingActivity with request code 64. onActivityResult
			// puts the returned Reply at the top of the list.
			Task task = new Task(64, params, 2,
					"doctor/postEvalueReply", Reply.class, "transObject");
			bundle.putSerializable("task", task);
			intent.putExtras(bundle);
			startActivityForResult(intent, 64);
		}
	}

	/**
	 * Overrides of the BaseActivity hooks. This screen does its loading from onCreate and the
	 * refresh listener, so both stay empty.
	 */
	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the first back event is handled here: it closes the reply bar when it is open and
		// otherwise finishes the activity. Key repeats and other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (ll_reply.getVisibility() == View.VISIBLE) {
				ll_reply.startAnimation(animation_out);
				ll_reply.setVisibility(View.GONE);
			} else {
				finish();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		// Until a bean exists, doctor and the popups are not built, so every tap is ignored.
		if (bean != null) {
			switch (v.getId()) {
			case R.id.guahao_doctor_guize:
				Intent intent = new Intent(this, GuahaoGuizeActivity.class);
				intent.putExtra("guize", doctor.getGh_rule());
				startActivity(intent);
				break;
			case R.id.guahao_doctor_more:
				if (popup_more != null) {
					popup_more.showAsDropDown(iv_more);
				}
				break;
			case R.id.guahao_doctor_choose:
				if (popup_time != null) {
					popup_time.showAtLocation(getWindow().getDecorView(),
							Gravity.BOTTOM, 0, 0);
				}
				break;
			case R.id.guahao_doctor_good_ll:
				// "1" opens the dialog for positive categories and "2" for negative ones. The same
				// string is later sent with the vote.
				evaluateDialog("1");
				break;
			case R.id.guahao_doctor_bad_ll:
				evaluateDialog("2");
				break;
			case R.id.guahao_doctor_dianping:
				bottomVisible();
				break;
			case R.id.guahao_doctor_recorder:
				// A single player is reused across taps and released in onDestroy.
				if (mediaPlayer == null) {
					mediaPlayer = new MediaPlayer();
				}
				if (CacheUtil.checkSoundExist(current_file_name)) {
					// Stops the animation of any clip still running and restores its still icon
					// before this icon takes over.
					if (animView != null && drawable != null) {
						drawable.stop();
						animView.setImageResource(R.drawable.bottle_receiver_voice_node_playing003);
					}
					animView = iv_recorder;
					// The local file name is the MD5 of the same remote path that initData passed
					// to downloadSoundFile and that checkSoundExist just tested.
					playMusic(new File("/mnt/sdcard/Gooddoctor/sound_files",
							MD5.MD5Encode(current_file_name)));
				} else {
					Toast.makeText(this, "正在下载中，请稍后！", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.guahao_reply_send:
				sendReply();
				break;
			default:
				bottomGone();
				break;
			}
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Every branch first checks for a null Intent. Result code 1 means the server call
		// succeeded and -1 carries an AppException in the "error" extra.
		case 61:
			if (data != null) {
				if (resultCode == 1) {
					Toast.makeText(this, "投票成功", Toast.LENGTH_SHORT).show();
					// Only the totals whose *_flag is set are raised. These flags are set from the
					// ticked boxes when a vote is sent.
					if (data.getStringExtra("result").equals("1")) {
						// 是好评
						int num = doctor.getGood_vote() + 1;
						doctor.setGood_vote(num);
						tv_good.setText("好评：" + num);
						if (yide_flag != 0) {
							doctor.setGoodvote_yide(doctor.getGoodvote_yide() + 1);
						}
						if (yishu_flag != 0) {
							doctor.setGoodvote_yishu(doctor.getGoodvote_yishu() + 1);
						}
						if (taidu_flag != 0) {
							doctor.setGoodvote_taidu(doctor.getGoodvote_taidu() + 1);
						}
						if (zeren_flag != 0) {
							doctor.setGoodvote_zeren(doctor.getGoodvote_zeren() + 1);
						}
					} else {
						// 是差评
						int num = doctor.getBad_vote() + 1;
						doctor.setBad_vote(num);
						tv_bad.setText("差评：" + num);
						if (yide_flag != 0) {
							doctor.setBadvote_yide(doctor.getBadvote_yide() + 1);
						}
						if (yishu_flag != 0) {
							doctor.setBadvote_yishu(doctor.getBadvote_yishu() + 1);
						}
						if (taidu_flag != 0) {
							doctor.setBadvote_taidu(doctor.getBadvote_taidu() + 1);
						}
						if (zeren_flag != 0) {
							doctor.setBadvote_zeren(doctor.getBadvote_zeren() + 1);
						}
					}
				} else if (resultCode == -1) {
					((AppException) data.getSerializableExtra("error"))
							.makeToast(this);
				}
			}
			break;
		case 62:
			// A successful follow flips is_follow to 1, so the next tap in the popup sends an
			// unfollow. The icon, label and follower count change to match.
			if (data != null) {
				if (resultCode == 1) {
					doctor_collection_text.setText("取消关注");
					Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show();
					doctor.setIs_follow(1);
					doctor_popup_collection_img
							.setImageResource(R.drawable.collect_whitexin);
					doctor.setFollow_num(doctor.getFollow_num() + 1);
				} else if (resultCode == -1) {
					((AppException) data.getSerializableExtra("error"))
							.makeToast(this);
				}
			}
			break;
		case 63:
			// A successful unfollow sets is_follow back to 0 and lowers the follower count by one,
			// which is the reverse of case 62.
			if (data != null) {
				if (resultCode == 1) {
					doctor_collection_text.setText("点击关注");
					Toast.makeText(this, "取消关注成功", Toast.LENGTH_SHORT).show();
					doctor.setIs_follow(0);
					doctor_popup_collection_img
							.setImageResource(R.drawable.collect_greenxin);
					doctor.setFollow_num(doctor.getFollow_num() - 1);
				} else if (resultCode == -1) {
					((AppException) data.getSerializableExtra("error"))
							.makeToast(this);
				}
			}
			break;
		case 64:
			if (data != null) {
				if (resultCode == 1) {
					Toast.makeText(this, "回复成功！", Toast.LENGTH_SHORT).show();
					// The new reply goes first, then the existing replies. The bean is updated
					// too, so the change survives until the next reload.
					Reply reply = (Reply) data.getSerializableExtra("result");
					ArrayList<Reply> replys = new ArrayList<Reply>();
					replys.add(reply);
					replys.addAll(bean.getEvalue_reply_list());
					bean.setEvalue_reply_list(replys);
					replyAdapter = new ReplyAdapter(this, replys);
					lv_recommend.setAdapter(replyAdapter);
					// Closes the bar and clears its text only after a successful send. On failure
					// the typed reply stays in place.
					bottomGone();
				} else if (resultCode == -1) {
					((AppException) data.getSerializableExtra("error"))
							.makeToast(this);
				}
			}
			break;
		}
	}

	/**
	 * Clearing the text here means a reopened bar starts empty. The visibility check avoids
	 * playing the exit animation on an already hidden bar.
	 */
	private void bottomGone() {
		if (ll_reply.getVisibility() == View.VISIBLE) {
			et_reply.setText("");
			ll_reply.startAnimation(animation_out);
			ll_reply.setVisibility(View.GONE);
		}
	}

	private void bottomVisible() {
		if (ll_reply.getVisibility() == View.GONE) {
			ll_reply.startAnimation(animation_in);
			ll_reply.setVisibility(View.VISIBLE);
			// Focus is requested before showSoftInput because the keyboard is shown for the
			// focused field.
			et_reply.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) et_reply
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(et_reply, 0);
		}
	}

	/**
	 * 开始播放音乐
	 * 
	 * @param file
	 */
	private void playMusic(File file) {
		try {
			Log.d("PageBbsActivity", "now playing music ...and file is " + file);
			System.out.println();
			// reset returns a reused player to its idle state, which setDataSource requires.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(file.getAbsolutePath());
			// prepare blocks until the file is ready, so start can follow immediately.
			mediaPlayer.prepare();
			mediaPlayer.start();
			animView.setImageResource(R.drawable.shunxuaudion);
			// The animation drawable is read back from the view because setImageResource builds it
			// there. It is kept in a field so a later tap can stop it.
			drawable = (AnimationDrawable) animView.getDrawable();
			drawable.start();
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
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

	/**
	 * Shares mShareContent with the service set up by initConfig. It must not run before
	 * initConfig, because mController starts null.
	 */
	private void quickShare() {
		mController.shareTo(GuahaoDoctorsScalperActivity.this, mShareContent,
				null);
	}

	/**
	 * 友盟分享模块，应用程序id，请自己填写。
	 */
	private void initConfig(String shareContent) {
		mController = UMServiceFactory
				.getUMSocialService("com.solnetra.gooddoctor");
		mShareContent = shareContent;
		mController.setShareContent(shareContent);

		// 添加微信平台
		IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
		if (!api.isWXAppInstalled()) {
			// 未安装微信
		} else {
			// 微信支持
			UMWXHandler wxCircleHandler = new UMWXHandler(this,
					"YOUR_WEIXIN_APP_ID");
			wxCircleHandler.setToCircle(true);
			wxCircleHandler.addToSocialSDK();

			// 设置微信好友分享内容
			WeiXinShareContent weixinContent = new WeiXinShareContent();
			// 设置分享文字
			weixinContent
					.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，微信");
			// 设置title
			weixinContent.setTitle("友盟社会化分享组件-微信");
			// 设置分享内容跳转URL
			weixinContent.setTargetUrl("你的URL链接");
			mController.setShareMedia(weixinContent);

			// 设置微信朋友圈分享内容
			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia
					.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，朋友圈");
			circleMedia.setTitle("友盟社会化分享组件-朋友圈");
			circleMedia.setTargetUrl("http://www.share-app.example/download/index.htm");
			mController.setShareMedia(circleMedia);

			// 设置朋友圈title的内容
			CircleShareContent circleTitleContent = new CircleShareContent();
			circleTitleContent.setTitle("点点医分享");
			circleTitleContent.setShareContent(shareContent);
			mController.setShareMedia(circleTitleContent);
		}

		// 添加短信
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();

		// 各个平台点击自动授权
		final SocializeConfig config = mController.getConfig();
		// Removes these four platforms so they do not appear as share targets.
		mController
				.getConfig()
				.removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN,
						SHARE_MEDIA.FACEBOOK, SHARE_MEDIA.TENCENT);
		mController.getConfig().supportAppPlatform(this, SHARE_MEDIA.SMS,
				"com.solnetra.gooddoctor", true);
		mController.getConfig().supportAppPlatform(this,
				SHARE_MEDIA.WEIXIN_CIRCLE, "com.solnetra.gooddoctor", true);
		mController.setConfig(config);

		config.setOauthDialogFollowListener(new SocializeListeners.MulStatusListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(MultiStatus mulStatus, int st,
					SocializeEntity arg2) {
				// 200 marks a successful result. The per-platform status map is only logged.
				if (st == 200) {
					Map<String, Integer> allChildren = mulStatus
							.getAllChildren();
					Set<String> set = allChildren.keySet();
					for (String fid : set) {
						Log.d("微信分享", fid + "    " + allChildren.get(fid));
					}
				}
			}
		});
	}

	/**
	 * Shows the vote dialog for flag "1" (positive) or "2" (negative), with each category's
	 * current total. The ticked boxes are combined into a bit mask with values 1, 2, 4 and 8.
	 */
	private void evaluateDialog( final String flag) {
		final Dialog mDialog = new Dialog(this);
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.dialog_haoping_detail, null);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(view);
		TextView text1 = (TextView) view.findViewById(R.id.text1);
		TextView text2 = (TextView) view.findViewById(R.id.text2);
		TextView text3 = (TextView) view.findViewById(R.id.text3);
		TextView text4 = (TextView) view.findViewById(R.id.text4);
		TextView count_text1 = (TextView) view.findViewById(R.id.count_text1);
		TextView count_text2 = (TextView) view.findViewById(R.id.count_text2);
		TextView count_text3 = (TextView) view.findViewById(R.id.count_text3);
		TextView count_text4 = (TextView) view.findViewById(R.id.count_text4);
		TextView is_good = (TextView) view.findViewById(R.id.is_good);
		
		// The dialog layout holds the positive labels. Flag "2" replaces them with the negative
		// texts and shows the negative totals.
		if ("1".equals(flag)) {
			count_text1.setText("(" + doctor.getGoodvote_yide() + ")");
			count_text2.setText("(" + doctor.getGoodvote_yishu() + ")");
			count_text3.setText("(" + doctor.getGoodvote_taidu() + ")");
			count_text4.setText("(" + doctor.getGoodvote_zeren() + ")");
		}
		if ("2".equals(flag)) {
			text1.setText("医德低");
			text2.setText("医术差");
			text3.setText("态度差");
			text4.setText("不负责任");
			is_good.setText("差评");
			count_text1.setText("(" + doctor.getBadvote_yide() + ")");
			count_text2.setText("(" + doctor.getBadvote_yishu() + ")");
			count_text3.setText("(" + doctor.getBadvote_taidu() + ")");
			count_text4.setText("(" + doctor.getBadvote_zeren() + ")");
		}
		final CheckBox checkBox1 = (CheckBox) view.findViewById(R.id.checkBox1);
		final CheckBox checkBox2 = (CheckBox) view.findViewById(R.id.checkBox2);
		final CheckBox checkBox3 = (CheckBox) view.findViewById(R.id.checkBox3);
		final CheckBox checkBox4 = (CheckBox) view.findViewById(R.id.checkBox4);

		Button buttonYes = (Button) view.findViewById(R.id.buttonYes);
		Button buttonNo = (Button) view.findViewById(R.id.buttonNo);
		buttonNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		buttonYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 投票
				int i = 0, j = 0, k = 0, l = 0, flag2;
				if (checkBox1.isChecked()) {
					i = 1;
				}
				if (checkBox2.isChecked()) {
					j = 2;
				}
				if (checkBox3.isChecked()) {
					k = 4;
				}
				if (checkBox4.isChecked()) {
					l = 8;
				}
				// For example, ticking the first and third boxes gives 1 | 4 = 5. Each category
				// keeps its own bit, so the server can tell them apart.
				flag2 = i | j | k | l;
				// At least one box must be ticked. With none ticked, a toast asks for a choice and
				// the dialog stays open.
				if (flag2 == 0) {
					Toast.makeText(application, "至少选择一项进行评价",
							Toast.LENGTH_SHORT).show();
				} else {
					// Stored before posting, so that onActivityResult raises exactly the ticked
					// categories once the vote succeeds.
					yide_flag = i;
					yishu_flag = j;
					taidu_flag = k;
					zeren_flag = l;
					application.postVote(String.valueOf(doctor.getDoctor_id()),
							flag, GuahaoDoctorsScalperActivity.this, flag2);
					mDialog.dismiss();
				}
			}
		});
		mDialog.show();
	}

	/**
	 * Formats a day as two-digit month and day joined by Chinese unit characters. For example,
	 * month 3, day 5 gives "03月05日". This text is shown on the date buttons.
	 */
	public String getStringDate(Date currentTime) {
		SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日", Locale.getDefault());
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	/**
	 * Formats a day as a four-digit year, month and day separated by hyphens. initGuahaoTimes
	 * stores this in each GuahaoTime's date_num.
	 */
	public String getStringDate_num(Date currentTime) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		String dateString = formatter.format(currentTime);
		return dateString;
	}
}
