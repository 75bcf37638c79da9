/*
 * Shows one evaluation of a doctor in detail and lets the user vote on it, follow the doctor,
 * reply and share it. Each network call is packed into a Task, handed to LoadingActivity through
 * startActivityForResult, and answered in onActivityResult, where the request code names the call:
 * 60 loads the page, 62 and 63 follow and unfollow, 64 posts a reply, and 61 is the vote result. A
 * cached RecommendDetailHelper is drawn at once when present, then replaced by the fresh one, so
 * refreshData must tolerate running twice. The doctor and evalue fields set by refreshData are
 * read by the click handlers, the vote dialog and the result handling afterwards.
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
import android.graphics.drawable.PaintDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BbsPhotoAdapter;
import com.solnetra.gooddoctor.adapter.DoctorHelpAdapter;
import com.solnetra.gooddoctor.adapter.ReplyAdapter;
import com.solnetra.gooddoctor.adapter.ViewPagerAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Area;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.BbsPhotoBean;
import com.solnetra.gooddoctor.model.BodyPart;
import com.solnetra.gooddoctor.model.Doctor;
import com.solnetra.gooddoctor.model.DoctorEvalue;
import com.solnetra.gooddoctor.model.Ill;
import com.solnetra.gooddoctor.model.RecommendDetailHelper;
import com.solnetra.gooddoctor.model.Reply;
import com.solnetra.gooddoctor.model.URLs;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.BitmapManager;
import com.solnetra.gooddoctor.util.CacheUtil;
import com.solnetra.gooddoctor.util.MD5;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.util.Utility;
import com.solnetra.gooddoctor.widget.CheckDateLinear;
import com.solnetra.gooddoctor.view.MyMesureGridView;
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
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen for a single evaluation; the evaluation id comes in the launching intent, and the
 * optional "doctor_sex" and "type" extras pick the placeholder face, the type icon and the share
 * wording.
 */
public class RecommendDetailActivity extends BaseActivity implements
		View.OnClickListener {
	public static final String TAG = "RecommendDetailActivity";
	/**
	 * Indicator group of the photo viewer popup; it is replaced each time a photo is tapped, and
	 * the page listener reads it to keep the checked dot in step with the pager.
	 */
	private RadioGroup group = null;

	/**
	 * Image views of the photo viewer popup; it is rebuilt on each tap, one view per picture id.
	 */
	private List<View> views = null;
	private ViewPagerAdapter vpAdapter;

	private TextView hospital_name_tv, recommend_docname_tv, symptem_name_tv;

	private RatingBar recomend_ratingbar;
	private ImageView doctor_face_img;
	private TextView good_sort;
	private TextView bad_sort;
	private ImageButton collect_btn;

	private RelativeLayout medicides_used;

	private ImageButton share_doctor_btn;

	// 底部评价
	private RelativeLayout recommend_haoping_rl, recommend_chaping_rl,
			send_messege_rl;
	// 投票
	private TextView good_vote_num_tv, bad_vote_num_tv;

	// 评价详情
	private ImageView evalue_user_img;
	private TextView evalue_user_name_tv;
	private TextView evalue_user_descripiton;
	private TextView evalue_time_tv;
	private TextView disease_name_tv;
	// 声音和照片
	private MyMesureGridView talker_photo;
	private ImageView talker_reconder;

	private TextView taiduhao_num;
	private TextView yishuhao_num;
	private TextView yidegao_num;
	private TextView fuzeren_num;
	private TextView taiducha_num;
	private TextView yishucha_num;
	private TextView yidedi_num;
	private TextView zerendi_num;
	private TextView check_time;

	private Doctor doctor;
	/**
	 * Bits picked in the vote dialog: i is 1, j is 2, k is 4 and l is 8 when the matching box is
	 * ticked, otherwise 0; they stay set after the dialog so the vote result can tell which
	 * sub-counts to bump.
	 */
	private int i, j, k, l;// 投票所依据的数字	

	private DoctorEvalue evalue;
	// 其他推荐
	private List<Base> deList;
	private DoctorHelpAdapter dhAdapter;
	private RecommendDetailHelper helper;
	private BitmapManager bMpmanager;
	private ListView other_recommend_list;

	private Button send_reply_btn;
	private EditText sendmessage_edit;
	private TextView reply_doctor_btn;

	private List<Reply> replyList;
	private MyMesureListView recomend_info_reply_list, used_medicides_list;
	private ReplyAdapter rAdapter;

	/**
	 * ill_id is read from the intent but this class uses only evalue_id, which keys the cache, the
	 * load request, the follow request and replies.
	 */
	private int ill_id, evalue_id;

	private AppContext appContext;

	private GenericDAO dao;

	private ImageButton delete_btn;

	private ScrollView scrollView;
	public DisplayImageOptions options;
	


	/**
	 * Builds the image options for the full-size viewer, shows any cached copy of this evaluation
	 * at once, then always starts a fresh load whose answer arrives under request code 60.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recomend_info1);
		// 为每一张图片配置一个显示模式
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(20))
				.displayer(new FadeInBitmapDisplayer(100)).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.build();
		initView();
		// The default of 10 applies when the caller passes no id, as when opened from another path
		// without this extra.
		evalue_id = getIntent().getIntExtra("evalue_id", 10);
		ill_id = getIntent().getIntExtra("ill_id", 10);

		// The cache key is the evaluation id as a string, the same key onActivityResult writes
		// after a successful load, so a second visit draws old data before the network answers.
		helper = (RecommendDetailHelper) mCache.getAsObject("" + evalue_id);
		if (helper != null) {
			refreshData(helper);
		}

		// LoadingActivity runs the Task and returns its result; the Task's first argument equals
		// the request code 60 handled in onActivityResult.
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("evalue_id", evalue_id);
		Task task = new Task(60, params,
				2, "doctor/getEvalueInfo",
				RecommendDetailHelper.class, "transObject");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 60);
	}

	/**
	 * Finds every view and wires the listeners; must run before refreshData, which writes into
	 * these views and replaces the list adapters set here.
	 */
	private void initView() {
		appContext = (AppContext) getApplicationContext();

		scrollView = (ScrollView) findViewById(R.id.scollView);

		send_messege_rl = (RelativeLayout) findViewById(R.id.send_messege_rl);
		sendmessage_edit = (EditText) findViewById(R.id.sendmessage_edit);
		send_reply_btn = (Button) findViewById(R.id.send_reply_btn);

		reply_doctor_btn = (TextView) findViewById(R.id.reply_doctor_btn);
		// The decoded bitmap is the default placeholder for this BitmapManager; refreshData still
		// passes its own placeholder on each load.
		bMpmanager = new BitmapManager(BitmapFactory.decodeResource(
				getResources(), R.drawable.gooddoctor_recommend));

		hospital_name_tv = (TextView) findViewById(R.id.hospital_name_tv);
		recommend_docname_tv = (TextView) findViewById(R.id.recommend_docname_tv);
		symptem_name_tv = (TextView) findViewById(R.id.symptem_name_tv);
		recomend_ratingbar = (RatingBar) findViewById(R.id.recomend_ratingbar);
		doctor_face_img = (ImageView) findViewById(R.id.doctor_face_img);

		collect_btn = (ImageButton) findViewById(R.id.collect_btn);
		share_doctor_btn = (ImageButton) findViewById(R.id.share_doctor_btn);

		recommend_haoping_rl = (RelativeLayout) findViewById(R.id.recommend_haoping_rl);
		recommend_chaping_rl = (RelativeLayout) findViewById(R.id.recommend_chaping_rl);
		good_vote_num_tv = (TextView) findViewById(R.id.good_vote_num_tv);
		bad_vote_num_tv = (TextView) findViewById(R.id.bad_vote_num_tv);
		evalue_user_img = (ImageView) findViewById(R.id.evalue_user_img);

		taiduhao_num = (TextView) findViewById(R.id.taiduhao_num);
		yishuhao_num = (TextView) findViewById(R.id.yishuhao_num);
		yidegao_num = (TextView) findViewById(R.id.yidegao_num);
		fuzeren_num = (TextView) findViewById(R.id.fuzeren_num);
		taiducha_num = (TextView) findViewById(R.id.taiducha_num);
		yishucha_num = (TextView) findViewById(R.id.yishucha_num);
		yidedi_num = (TextView) findViewById(R.id.yidedi_num);
		zerendi_num = (TextView) findViewById(R.id.zerendi_num);

		evalue_user_name_tv = (TextView) findViewById(R.id.evalue_user_name_tv);
		evalue_user_descripiton = (TextView) findViewById(R.id.doc_description);

		recomend_info_reply_list = (MyMesureListView) findViewById(R.id.recomend_info_reply_list);
		other_recommend_list = (ListView) findViewById(R.id.other_recommend_list);
		evalue_time_tv = (TextView) findViewById(R.id.evalue_time_tv);
		disease_name_tv = (TextView) findViewById(R.id.disease_name_tv);

		talker_reconder = (ImageView) findViewById(R.id.talker_reconder);
		talker_photo = (MyMesureGridView) findViewById(R.id.talker_photo);
		recommend_rm_doc_type = (ImageView) findViewById(R.id.recommend_rm_doc_type);
		good_sort = (TextView) findViewById(R.id.good_sort_item);
		bad_sort = (TextView) findViewById(R.id.bad_sort_item);

		delete_btn = (ImageButton) findViewById(R.id.delete_btn);

		medicides_used = (RelativeLayout) findViewById(R.id.medicides_used);
		delete_btn.setOnClickListener(this);

		deList = new ArrayList<Base>();

		replyList = new ArrayList<Reply>();

		used_medicides_list = (MyMesureListView) findViewById(R.id.used_medicides_list);

		// This first adapter is built on an empty list and never attached; refreshData builds and
		// attaches the one actually shown.
		dhAdapter = new DoctorHelpAdapter(application, this, deList, 1);
		other_recommend_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Opens the same screen for the tapped entry of the other-recommendations
						// list; CLEAR_TOP drops the current instance if it is already on the
						// stack. Only evalue_id is passed, so the new screen falls back to the
						// defaults for sex and type.
						Intent it = new Intent(RecommendDetailActivity.this,
								RecommendDetailActivity.class);
						it.putExtra("evalue_id",
								((Doctor) deList.get(position)).getEvalue_id());
						it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						RecommendDetailActivity.this.startActivity(it);
					}
				});

		rAdapter = new ReplyAdapter(this, replyList);
		recomend_info_reply_list.setAdapter(rAdapter);

		// 底部评价listener
		recommend_haoping_rl.setOnClickListener(this);
		recommend_chaping_rl.setOnClickListener(this);
		reply_doctor_btn.setOnClickListener(this);
		send_reply_btn.setOnClickListener(this);
		share_doctor_btn.setOnClickListener(this);

		check_time = (TextView) findViewById(R.id.check_time);
		check_time.setOnClickListener(this);

		// checkDatelinear is declared in BaseActivity and is filled later through initCheckDate
		// with the evaluation's out-call times.
		checkDatelinear = (CheckDateLinear) findViewById(R.id.checkdate_linear);
	}

	private Context mContext = null;
	private UMSocialService mController = null;
	private String mShareContent = "";
	private UMImage mUMImgBitmap = null;

	/**
	 * Configures the social share service for one share action: sets the text, adds the WeChat
	 * circle handler when WeChat is installed and the UMENG_CHANNEL meta-data differs from the
	 * value compared here, adds SMS, removes unused platforms and logs follow results; quickShare
	 * must be called after it.
	 */
	private void initConfig(String sharecontent) {
		mContext = this;

		mController = UMServiceFactory.getUMSocialService("com.solnetra.gooddoctor");
		mShareContent = sharecontent;
		mController.setShareContent(sharecontent);

		IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
		boolean b = api.isWXAppInstalled();
		if (b) {
			ApplicationInfo appInfo = null;
			String myAppMetaName = "";
			try {
				appInfo = this.getPackageManager().getApplicationInfo(
						this.getPackageName(), PackageManager.GET_META_DATA);
				// A missing package leaves myAppMetaName empty, which fails the equality test and
				// so still takes the WeChat branch below.
				myAppMetaName = appInfo.metaData.getString("UMENG_CHANNEL");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (!myAppMetaName.equals("{xiaomi}")) {

				// 添加微信平台
				UMWXHandler wxCircleHandler = new UMWXHandler(this,
						"YOUR_WEIXIN_APP_ID");
				wxCircleHandler.setToCircle(true);
				wxCircleHandler.addToSocialSDK();
				WeiXinShareContent weixinContent = new WeiXinShareContent();
				weixinContent
						.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，微信");
				weixinContent.setTitle("友盟社会化分享组件-微信");
				weixinContent.setTargetUrl("你的URL链接");
				mController.setShareMedia(weixinContent);
				CircleShareContent circleMedia = new CircleShareContent();
				circleMedia
						.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，朋友圈");
				circleMedia.setTitle("友盟社会化分享组件-朋友圈");
				circleMedia.setTargetUrl("http://app.example/download/index.htm");
				mController.setShareMedia(circleMedia);
				
				// 设置朋友圈分享的内容
				CircleShareContent CircleShareContent1 = new CircleShareContent();
				CircleShareContent1.setTitle("点点医分享");
				CircleShareContent1.setShareContent(sharecontent);
				mController.setShareMedia(CircleShareContent1);
			}
		
		}

		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();

		// config is the same object the later getConfig calls return from this controller, so the
		// platform changes apply before setConfig writes it back.
		SocializeConfig config = mController.getConfig();
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,
				SHARE_MEDIA.DOUBAN, SHARE_MEDIA.FACEBOOK, SHARE_MEDIA.TENCENT);
		mController.getConfig().supportAppPlatform(this, SHARE_MEDIA.SMS,
				"com.solnetra.gooddoctor", true);
		mController.getConfig().supportAppPlatform(this,
				SHARE_MEDIA.WEIXIN_CIRCLE, "com.solnetra.gooddoctor", true);
		mController.setConfig(config);

		config.setOauthDialogFollowListener(new SocializeListeners.MulStatusListener() {

			@Override
			public void onStart() {
				Log.d(TAG, "Follow Start");
			}

			@Override
			public void onComplete(MultiStatus multiStatus, int st,
					SocializeEntity entity) {

				// Only a status of 200 is treated as success; each followed account key and its
				// status code are then logged.
				if (st == 200) {
					Map<String, Integer> allChildren = multiStatus
							.getAllChildren();
					Set<String> fs = allChildren.keySet();
					Iterator<String> iterator = fs.iterator();
					while (iterator.hasNext()) {
						String fid = iterator.next();
						Log.d(TAG, fid + "    " + allChildren.get(fid));
					}

				}
			}
		});
	}

	/**
	 * Opens the share panel with the text stored by initConfig; mController is null until
	 * initConfig has run.
	 */
	private void quickShare() {
		mController.shareTo(RecommendDetailActivity.this, mShareContent, null);
	}

	private String str_med;

	/**
	 * Copies a loaded helper into every view: doctor header, medicines, vote counts, evaluation
	 * text, audio, photos, follow icon and the two lists. Can run twice per visit, once with
	 * cached and once with fresh data, so each section resets its own visibility.
	 */
	private void refreshData(RecommendDetailHelper helper) {
		doctor = helper.getDoctor();
		// The medicine list lives on the evaluation, so it is copied onto the doctor before the
		// doctor's fields are shown.
		doctor.setUsed_medicines(helper.getDoctorEvalue().getUsed_medicines());
		recommend_docname_tv.setText(doctor.getDoctor_name() + "("
				+ Area.getCityNameById(GenericDAO.db, doctor.getCity_id()) + ")");
		symptem_name_tv.setText(doctor.getSymptom_name());
		hospital_name_tv.setText(doctor.getHospital_name() + "—"
				+ doctor.getHos_depart_name());

		str_med = null;
		if (doctor.getUsed_medicines() != null) {
			str_med = doctor.getUsed_medicines().toString();
			Log.v("--str_med", str_med);
			// The medicine text is one string separated by semicolons, for example "A;B" gives two
			// rows; the list height is then fixed from its children because it sits inside a
			// scroll view.
			String[] str_new = str_med.split(";");
			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
					R.layout.used_medicides_item, R.id.used_medicides_title,
					str_new);
			used_medicides_list.setAdapter(arrayAdapter);
			Utility.setListViewHeightBasedOnChildren(used_medicides_list);
		}
		// str_med is reset on each call. The medicine section is hidden
		// when there is no list, an empty one, or the literal text "null".
		if (str_med == null || str_med.length() == 0 || str_med.equals("null")) {
			medicides_used.setVisibility(View.GONE);
			used_medicides_list.setVisibility(View.GONE);
		} else {
			medicides_used.setVisibility(View.VISIBLE);
			used_medicides_list.setVisibility(View.VISIBLE);
		}

		int good_sort_count = doctor.getGood_sort();
		// A count of 0 shows the empty wording; any other count is put into the good_bad_sort
		// format string.
		if (good_sort_count == 0) {
			good_sort.setText(getResources()
					.getString(R.string.good_bad_sort_null));
		} else {
			String mFormat = getResources().getString(R.string.good_bad_sort);
			String sfinal = String.format(mFormat, good_sort_count);
			good_sort.setText(sfinal);
		}
		int bad_sort_count = doctor.getBad_sort();
		if (bad_sort_count == 0) {
			bad_sort.setText(getResources()
					.getString(R.string.good_bad_sort_null));
		} else {
			String mFormat = getResources().getString(R.string.good_bad_sort);
			String finals = String.format(mFormat, bad_sort_count);
			bad_sort.setText(finals);
		}

		// The extra defaults to 1, so callers that omit it get the first placeholder face.
		int sex = getIntent().getIntExtra("doctor_sex", 1);
		if (sex == 1) {
			bMpmanager.loadBitmap(doctor.getDoctor_img(), doctor_face_img,
					BitmapFactory.decodeResource(getResources(),
							R.drawable.gooddoctor_recommend), false);
		} else {
			bMpmanager.loadBitmap(doctor.getDoctor_img(), doctor_face_img,
					BitmapFactory.decodeResource(getResources(),
							R.drawable.gooddoctor_recommend_2), false);
		}
		// 处理好儿推的图标
		int type = getIntent().getIntExtra("type", 1);
		if (type == 1) {
			recommend_rm_doc_type.setImageResource(R.drawable.recommend_type_4);
		} else {
			recommend_rm_doc_type.setImageResource(R.drawable.recommend_type_5);
		}

		good_vote_num_tv.setText(String.valueOf(doctor.getGood_vote()));
		bad_vote_num_tv.setText(String.valueOf(doctor.getBad_vote()));
		taiduhao_num.setText(doctor.getGoodvote_taidu() + "");
		yishuhao_num.setText(doctor.getGoodvote_yishu() + "");
		yidegao_num.setText(doctor.getGoodvote_yide() + "");
		fuzeren_num.setText(doctor.getGoodvote_zeren() + "");

		taiducha_num.setText(doctor.getBadvote_taidu() + "");
		yishucha_num.setText(doctor.getBadvote_yishu() + "");
		yidedi_num.setText(doctor.getBadvote_yide() + "");
		zerendi_num.setText(doctor.getBadvote_zeren() + "");

		// 评价内容
		evalue = helper.getDoctorEvalue();

		// A symptom id of 0 means no symptom, so the line is hidden; otherwise the name is looked
		// up in the local database.
		if (evalue.getSymptom_id() == 0) {
			symptem_name_tv.setVisibility(View.GONE);
		} else {
			symptem_name_tv.setVisibility(View.VISIBLE);
			String sym_str = BodyPart.getSymptomNameById(GenericDAO.db,
					evalue.getSymptom_id());
			symptem_name_tv.setText("症状 : " + sym_str);
		}

		// An ill id of 0 hides the disease line; a non-zero id shows it and also hides the symptom
		// line, so the disease wins when both are set.
		if (evalue.getIll_id() == 0) {
			disease_name_tv.setVisibility(View.GONE);
		} else {
			disease_name_tv.setVisibility(View.VISIBLE);
			String ill_str = Ill.getIllNameById(GenericDAO.db,
					evalue.getIll_id());
			disease_name_tv.setText("主治 : " + ill_str);
			symptem_name_tv.setVisibility(View.GONE);
		}

		// The stored degree is halved for the rating bar, for example 7 gives 3.5 stars.
		float ratting = (float) (evalue.getRegister_degree()) / 2;
		recomend_ratingbar.setRating(ratting);
		// Returning true swallows every touch, so the bar only displays the rating.
		recomend_ratingbar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		bMpmanager.loadBitmap(evalue.getUser_img(), evalue_user_img,
				BitmapFactory.decodeResource(getResources(),
						R.drawable.gooddoctor_find_item));
		evalue_user_name_tv.setText(evalue.getUser_name());
		evalue_user_descripiton.setText(evalue.getReason());
		// add_time is a string of seconds; it is parsed and multiplied by 1000 to get the
		// milliseconds Date expects, for example "1000" gives 1,000,000 ms.
		long time = Long.parseLong(evalue.getAdd_time());
		evalue_time_tv.setText(StringUtils.date2String(new Date(time * 1000)));
		initCheckDate(evalue.getOut_call_time(), false);
		// 声音
		String audio_ids = evalue.getAudio_ids();
		// When an audio id exists the icon is shown and the sound download starts now, so it is
		// usually cached by the time the user taps.
		if (audio_ids != null && !audio_ids.equals("")) {
			talker_reconder.setVisibility(View.VISIBLE);
			CacheUtil.downloadSoundFile(application, URLs.SJTDFILE + audio_ids);
		} else {
			talker_reconder.setVisibility(View.GONE);
		}

		// The listener is attached even when the icon is hidden; the full URL doubles as the cache
		// key checked on tap.
		final String current_file_name = URLs.SJTDFILE + audio_ids;
		talker_reconder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The player is created lazily on first tap and released in onDestroy.
				if (mediaPlayer == null) {
					mediaPlayer = new MediaPlayer();
				}
				// Plays only once the download is on disk; the local file name is the MD5 of the
				// same URL passed to the download. Any animation still running on another icon is
				// stopped and reset first.
				if (CacheUtil.checkSoundExist(current_file_name)) {
					if (animView != null && drawable != null) {
						drawable.stop();
						animView.setImageResource(R.drawable.bottle_receiver_voice_node_playing003);
					}
					animView = talker_reconder;
					playMusic(new File("/mnt/sdcard/Gooddoctor/sound_files",
							MD5.MD5Encode(current_file_name)));
				} else {
					Toast.makeText(RecommendDetailActivity.this,
							"正在下载中，请稍后！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 图片
		if (evalue.getFile_ids().equals("null")
				|| evalue.getFile_ids().equals("")) {
			talker_photo.setVisibility(View.GONE);
		} else {
			// Picture ids are comma separated; each one first gets a placeholder bean so the grid
			// shows right away, for example "a,b" gives two placeholder cells.
			final String[] pictures = evalue.getFile_ids().split(",");
			final List<Base> mphotos = new ArrayList<Base>();
			for (int i = 0; i < pictures.length; i++) {
				// 生成图片
				String file_id = pictures[i];
				mphotos.add(new BbsPhotoBean(BitmapFactory.decodeResource(
						getResources(), R.drawable.page_bbs_default_pic),
						file_id));
			}
			talker_photo.setVisibility(View.VISIBLE);
			final BbsPhotoAdapter bbsPhotoAdapter = new BbsPhotoAdapter(this,
					mphotos);
			bbsPhotoAdapter.setClickAble(true);
			talker_photo.setAdapter(bbsPhotoAdapter);

			// One worker thread per picture downloads a 200 by 200 bitmap; the Handler is created
			// here on the UI thread, so its handleMessage swaps the bean at index arg1 and
			// refreshes the grid on that thread.
			for (int i = 0; i < mphotos.size(); i++) {
				final int j = i;
				final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (msg.what == 1) {
							// A null obj leaves the placeholder in place and only redraws.
							if (msg.obj != null) {
								mphotos.set(msg.arg1, (BbsPhotoBean) msg.obj);
							}
							bbsPhotoAdapter.notifyDataSetChanged();
						}
					}
				};
				// 下载bitmap，耗时使用子线程完成
				new Thread(new Runnable() {
					@Override
					public void run() {
						BitmapManager bm = new BitmapManager();
						Bitmap bitmap = bm.downloadBitmap(URLs.SJTDFILE
								+ ((BbsPhotoBean) mphotos.get(j)).getFile_id(), 200, 200);
						BbsPhotoBean bbsBean = new BbsPhotoBean();
						bbsBean.setBitmap(bitmap);
						Message messege = new Message();
						messege.what = 1;
						messege.arg1 = j;
						messege.obj = bbsBean;
						handler.sendMessage(messege);
					}
				}).start();
			}

			talker_photo
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							// Each tap builds a fresh full-screen popup with a pager of full-size
							// images and one indicator dot per picture, opened at the tapped
							// position.
							View popView = LayoutInflater.from(appContext)
									.inflate(R.layout.showpicturebig_copy,
											null);
							LayoutParams layoutParams = popView
									.getLayoutParams();
							layoutParams = popView.getLayoutParams();
							PopupWindow popupWindow = new PopupWindow(popView,
									LayoutParams.FILL_PARENT,
									LayoutParams.FILL_PARENT, true);

							viewPager = (ViewPager) popView
									.findViewById(R.id.viewPager);
							group = (RadioGroup) popView
									.findViewById(R.id.look_pic_group);
							// The popup gets a background drawable, which PopupWindow needs before
							// it dismisses on an outside touch or the back key.
							PaintDrawable dw = new PaintDrawable();
							popupWindow.setBackgroundDrawable(dw);
							popupWindow.showAtLocation(parent, Gravity.CENTER,
									0, 0);

							images = new ImageView[pictures.length];

							views = new ArrayList<View>();
							vpAdapter = new ViewPagerAdapter(views);
							LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.FILL_PARENT);

							for (int i = 0; i < images.length; i++) {
								ImageView iv = new ImageView(appContext);
								iv.setLayoutParams(mParams);
								ImageLoader.getInstance().displayImage(
										"http://" + AppContext.HOST + "/getimg/"
												+ pictures[i] + "_full.jpg", iv,
										options);
								iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
								iv.setAdjustViewBounds(true);
								views.add(iv);
							}
							// 设置数据
							viewPager.setAdapter(vpAdapter);
							viewPager.setCurrentItem(position);

							// 为小圆点指示器添加多个RadioButton
							for (int i = 0; i < images.length; i++) {
								RadioButton rb = (RadioButton) LayoutInflater
										.from(appContext).inflate(
												R.layout.mall_item_radio, null);
								// The dot's id equals its index, so a checked id is also a page
								// number in the listener below.
								rb.setId(i);
								LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								layoutParams2.setMargins(10, 10, 10, 10);
								rb.setLayoutParams(layoutParams2);
								group.addView(rb);
							}
							// 选中当前位置的指示器按钮
							((RadioButton) group.getChildAt(position)).setChecked(true);
							// 页卡改变监听器
							viewPager
									.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
										@Override
										public void onPageSelected(
												int position) {
											// The bound check guards an index past the last dot;
											// clicking and checking the dot keeps the indicator on
											// the shown page.
											if (group != null&& group.getChildCount() > position) {
												((RadioButton)group.getChildAt(position)).performClick();
												((RadioButton)group.getChildAt(position)).setChecked(true);
											}
										}

										@Override
										public void onPageScrolled(
												int arg0,
												float arg1, int arg2) {
										}

										@Override
										public void onPageScrollStateChanged(
												int arg0) {
										}
									});

							group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(
										RadioGroup radio_group, int checkedId) {
									// getChildAt returns null for an id outside the dots, which
									// skips the page change.
									if (group != null
											&& group.getChildCount() > 0
											&& group.getChildAt(checkedId) != null) {
										viewPager.setCurrentItem(checkedId);
									}
								}
							});
						}
					});
		}

		// is_follow 0 shows the not-followed icon; any other value shows the followed one,
		// matching what onClick decides to send.
		if (doctor.getIs_follow() == 0) {
			collect_btn.setImageResource(R.drawable.collect_greenxin);
		} else {
			collect_btn.setImageResource(R.drawable.collect_whitexin);
		}

		// The lists come straight from the helper and get new adapters, replacing those built in
		// initView.
		deList = helper.getOther_list();
		replyList = helper.getReply_list();
		dhAdapter = new DoctorHelpAdapter(application, this, deList, 1);
		other_recommend_list.setAdapter(dhAdapter);
		rAdapter = new ReplyAdapter(this, replyList);
		recomend_info_reply_list.setAdapter(rAdapter);
		Utility.setListViewHeightBasedOnChildren(recomend_info_reply_list);
		Utility.setListViewHeightBasedOnChildren(other_recommend_list);
		// Posted so it runs after the list heights above take effect, putting the page back at the
		// top.
		other_recommend_list.post(new Runnable() {
			@Override
			public void run() {
				 ScrollView scroll = (ScrollView) scrollView.findViewById(R.id.scollView);scroll.scrollTo(0, 0);
			}
		});
		collect_btn.setOnClickListener(this);
	}

	private ImageView[] tips;
	private ImageView[] images;
	private ViewPager viewPager = null;

	private MediaPlayer mediaPlayer;
	private AnimationDrawable drawable;
	public ImageView animView;

	/**
	 * Required by BaseActivity; this screen does its setup in onCreate and initView.
	 */
	@Override
	public void init() {

	}

	@Override
	protected void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * Plays a sound for another view: param[1] must be the File and param[2] the icon to animate;
	 * any animation already running is stopped first.
	 */
	@Override
	public void refresh(Object... param) {
		if (animView != null && drawable != null) {
			drawable.stop();
			animView.setImageResource(R.drawable.bottle_receiver_voice_node_playing003);
		}
		animView = (ImageView) param[2];
		playMusic((File) param[1]);
	}

	/**
	 * Codes 60 to 64 match the Tasks started in this class and in the vote path; result code 1
	 * means success with data in "result", and -1 means failure with an AppException in "error".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 60) {
			if (resultCode == 1) {
				// Fresh data is cached under the evaluation id with 86400 as its lifetime argument
				// before being drawn, so the next visit can show it immediately.
				helper = (RecommendDetailHelper) data
						.getSerializableExtra("result");
				mCache.put("" + evalue_id, helper, 86400);
				refreshData(helper);
				Utility.setListViewHeightBasedOnChildren(recomend_info_reply_list);
				Utility.setListViewHeightBasedOnChildren(recomend_info_reply_list);
				Utility.setListViewHeightBasedOnChildren(other_recommend_list);
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(this);
			}
		} else if (requestCode == 61) {
			// Vote result: the total is bumped on the doctor, and each sub-count whose bit was
			// chosen in the dialog shows one more on screen; the doctor's sub-count fields are
			// left as they were. A result of "1" counts as a good vote, anything else as a bad
			// one.
			if (data != null) {
				if (resultCode == 1) {
					Toast.makeText(this, "投票成功", Toast.LENGTH_SHORT).show();
					String result = data.getStringExtra("result");
					if (result.equals("1")) {
						doctor.setGood_vote(doctor.getGood_vote() + 1);
						good_vote_num_tv.setText(String.valueOf(doctor
								.getGood_vote()));
						// i, j, k and l still hold the last dialog's choices, for example ticking
						// boxes one and three leaves i and k non-zero and bumps those two labels.
						if (i != 0) {
							yidegao_num.setText(String.valueOf(doctor
									.getGoodvote_yide() + 1));
						}
						if (j != 0) {
							yishuhao_num.setText(String.valueOf(doctor
									.getGoodvote_yishu() + 1));
						}
						if (k != 0) {
							taiduhao_num.setText(String.valueOf(doctor
									.getGoodvote_taidu() + 1));
						}
						if (l != 0) {
							fuzeren_num.setText(String.valueOf(doctor
									.getGoodvote_zeren() + 1));
						}
					} else {
						doctor.setBad_vote(doctor.getBad_vote() + 1);
						bad_vote_num_tv.setText(String.valueOf(doctor
								.getBad_vote()));
						if (i != 0) {
							yidedi_num.setText(String.valueOf(doctor
									.getBadvote_yide() + 1));
						}
						if (j != 0) {
							yishucha_num.setText(String.valueOf(doctor
									.getBadvote_yishu() + 1));
						}
						if (k != 0) {
							taiducha_num.setText(String.valueOf(doctor
									.getBadvote_taidu() + 1));
						}
						if (l != 0) {
							zerendi_num.setText(String.valueOf(doctor
									.getBadvote_zeren() + 1));
						}
					}
				} else if (resultCode == -1) {
					((AppException) data.getSerializableExtra("error"))
							.makeToast(this);
				}
			}

		} else if (requestCode == 62) {
			if (data != null) {
				if (resultCode == 1) {
					Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show();
					// A follow success flips is_follow to 1, so the next tap on the heart sends
					// the unfollow request.
					doctor.setIs_follow(1);
					collect_btn.setImageResource(R.drawable.collect_whitexin);
					doctor.setFollow_num(doctor.getFollow_num() + 1);
				} else if (resultCode == -1) {
					((AppException) data.getSerializableExtra("error"))
							.makeToast(this);
				}
			}
		} else if (requestCode == 63) {
			if (data != null) {
				if (resultCode == 1) {
					Toast.makeText(this, "取消关注成功", Toast.LENGTH_SHORT).show();
					String result = data.getStringExtra("result");
					doctor.setIs_follow(0);
					collect_btn.setImageResource(R.drawable.collect_greenxin);
					doctor.setFollow_num(doctor.getFollow_num() - 1);
				} else if (resultCode == -1) {
					((AppException) data.getSerializableExtra("error"))
							.makeToast(this);
				}
			}
		} else if (requestCode == 64) {
			if (data != null) {
				if (resultCode == 1) {
					Toast.makeText(this, "回复成功！", Toast.LENGTH_SHORT).show();
					// The new reply is put first and the old ones after it, for example old [r1,
					// r2] becomes [new, r1, r2]; a new adapter is attached and the height is
					// measured again.
					List<Reply> replyList1 = new ArrayList<Reply>();
					replyList1.add((Reply) data
							.getSerializableExtra("result"));
					for (int i = 0; i < replyList.size(); i++) {
						replyList1.add(replyList.get(i));
					}
					replyList = replyList1;
					rAdapter = new ReplyAdapter(this, replyList);
					recomend_info_reply_list.setAdapter(rAdapter);
					Utility.setListViewHeightBasedOnChildren(recomend_info_reply_list);
					Utility.setListViewHeightBasedOnChildren(other_recommend_list);
				} else if (resultCode == -1) {
					((AppException) data.getSerializableExtra("error"))
							.makeToast(this);
				}
			}
		}

	}

	/**
	 * Routes each clickable view; the two vote areas open the dialog with flag "1" for good and
	 * "2" for bad.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recommend_haoping_rl:
			evaluateDialog("1"); 
			break;
		case R.id.recommend_chaping_rl:
			evaluateDialog("2");
			break;
		
		case R.id.reply_doctor_btn:
			sendmessage_edit.setText("");
			send_messege_rl.setVisibility(View.VISIBLE);
			sendmessage_edit.requestFocus();

			// The keyboard is asked for after 998 ms on the Timer's own thread, giving the
			// now-visible panel time to lay out and take focus.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					InputMethodManager inputManager = (InputMethodManager) sendmessage_edit
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(sendmessage_edit, 0);
				}
			}, 998);

			break;
		case R.id.check_time:
			hideListDate(false);
			break;
		
		case R.id.share_doctor_btn:
			// Type 2 uses the wording for an exposed doctor and any other type the wording for a
			// recommended one; initConfig runs on every tap before the share panel opens.
			if (getIntent().getIntExtra("type", 1) == 2) {
				initConfig("我从点点医软件中分享一个曝光大夫"
						+ doctor.getDoctor_name() + "(" + doctor.getHospital_name() + ")"
						+ "给您，主治 : " + Ill.getIllNameById(GenericDAO.db, doctor.getIll_id())
						+ "http://app.example/download/index.htm。");
			} else {
				initConfig("我从点点医软件中分享一个推荐大夫"
						+ doctor.getDoctor_name() + "(" + doctor.getHospital_name() + ")"
						+ "给您，主治 : " + Ill.getIllNameById(GenericDAO.db, doctor.getIll_id())
						+ "http://app.example/download/index.htm。");
			}
			quickShare();

			break;
		case R.id.collect_btn:
			// Following sends the evaluation id under code 62; unfollowing sends the doctor id
			// under code 63, both with the shared parameters from ApiClient.
			if (doctor.getIs_follow() == 0) {
				Intent intent = new Intent(this, LoadingActivity.class);
				HashMap<String, Object> hm = ApiClient
						.getShareParams(application);
				hm.put("evalue_id", evalue_id);
				Task task = new Task(62, hm,
						1,
						"doctor/follow", Doctor.class, "parseFollow");
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("task", task);
				intent.putExtras(mBundle);
				startActivityForResult(intent, 62);
			} else {
				Intent intent = new Intent(this, LoadingActivity.class);
				HashMap<String, Object> hm = ApiClient
						.getShareParams(application);
				hm.put("doctor_id", doctor.getDoctor_id());// Doctor_id
				Task task = new Task(63, hm,
						1,
						"doctor/cancelFollow", Doctor.class, "parseFollow");
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("task", task);
				intent.putExtras(mBundle);
				startActivityForResult(intent, 63);
			}
			break;

		case R.id.send_reply_btn:// 发送回复
			sendReply();
			break;
		default:
			break;
		}
	}

	/**
	 * An empty text only shows a toast; otherwise the reply is posted under code 64 and the panel
	 * is hidden at once, before the result arrives.
	 */
	private void sendReply() {
		if (sendmessage_edit.getText().toString().equals("")) {
			Toast.makeText(this, "请输入回复信息！", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(this, LoadingActivity.class);
			Bundle bundle = new Bundle();
			HashMap<String, Object> params = ApiClient
					.getShareParams(application);
			params.put("evalue_id", evalue_id);
			params.put("content", sendmessage_edit.getText().toString());
			Task task = new Task(64, params,
					2, "doctor/postEvalueReply",
					Reply.class, "transObject");
			bundle.putSerializable("task", task);
			intent.putExtras(bundle);
			startActivityForResult(intent, 64);
			send_messege_rl.setVisibility(View.GONE);
		}
	}

	/**
	 * While the reply panel is visible every key is consumed and back hides the panel; with it
	 * hidden keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (send_messege_rl.getVisibility() == View.VISIBLE) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				send_messege_rl.setVisibility(View.GONE);
				return true;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * Needs mediaPlayer created and animView set before the call. The player is reset before each
	 * new source, prepared synchronously, then the icon switches to the animation; on completion
	 * it returns to the still frame. Failures are only printed.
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
			// The animation is read from the icon after setImageResource so that stop calls
			// elsewhere reach the one running now.
			drawable = (AnimationDrawable) animView.getDrawable();
			drawable.start();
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

	/**
	 * Builds the four-reason vote dialog; flag "1" keeps the layout's own labels and shows good
	 * counts, and flag "2" swaps in the bad-vote labels and bad counts.
	 */
	private void evaluateDialog(final String flag) {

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

		final CheckBox checkBox1 = (CheckBox) view
				.findViewById(R.id.checkBox1);
		final CheckBox checkBox2 = (CheckBox) view
				.findViewById(R.id.checkBox2);
		final CheckBox checkBox3 = (CheckBox) view
				.findViewById(R.id.checkBox3);
		final CheckBox checkBox4 = (CheckBox) view
				.findViewById(R.id.checkBox4);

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
				// The bits are cleared first so an earlier dialog's choices never leak into this
				// vote.
				i = 0;
				j = 0;
				k = 0;
				l = 0;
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

				// The OR adds the chosen bits into one mask, for example boxes one and four give 1
				// | 8 = 9; 0 means nothing was ticked and is refused.
				int m = i | j | k | l;

				if (m == 0) {
					Toast.makeText(appContext, "至少选择一项进行评价",
							Toast.LENGTH_SHORT).show();
				} else {
					// The vote goes through the application object with this activity passed in,
					// and the dialog closes only after a non-empty choice.
					application.postVote(String.valueOf(doctor.getDoctor_id()),
							flag, RecommendDetailActivity.this, m);
					mDialog.dismiss();
				}
			}
		});
		mDialog.show();
	}

	/**
	 * Type icon set in initView and filled in refreshData from the "type" extra.
	 */
	private ImageView recommend_rm_doc_type;
}
