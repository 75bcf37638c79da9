/*
 * Shows a form for posting a good or bad review of a doctor, or a help request, and sends it to
 * the server through LoadingActivity. onCreate zeroes the ids in the shared Doctor and Help
 * objects, initView wires the views and picks the starting tab, and setSpinner builds the
 * province, city and county cascade and the department and disease lists from the local database.
 * A county choice loads hospitals from a cache file or requests them (request 80). Photos and a
 * press-and-hold voice clip are uploaded first, and their file ids come back through refresh. The
 * finish button runs getViewData and then addDoctorEvalueOrHelp, whose result returns in
 * onActivityResult under request 40 or 41.
 */
package com.solnetra.gooddoctor.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hellojni.Tran;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.AreaAdapter;
import com.solnetra.gooddoctor.adapter.BbsPhotoAdapter;
import com.solnetra.gooddoctor.adapter.DepartAdapter;
import com.solnetra.gooddoctor.adapter.HospitalAdapter;
import com.solnetra.gooddoctor.adapter.IllAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.logic.TaskType;
import com.solnetra.gooddoctor.model.Area;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.BbsPhotoBean;
import com.solnetra.gooddoctor.model.BodyPart;
import com.solnetra.gooddoctor.model.Depart;
import com.solnetra.gooddoctor.model.Doctor;
import com.solnetra.gooddoctor.model.DoctorEvalue;
import com.solnetra.gooddoctor.model.Help;
import com.solnetra.gooddoctor.model.Hospital;
import com.solnetra.gooddoctor.model.Ill;
import com.solnetra.gooddoctor.model.MFile;
import com.solnetra.gooddoctor.util.ExtAudioRecorder;
import com.solnetra.gooddoctor.util.MD5;
import com.solnetra.gooddoctor.widget.CategoryList;
import com.solnetra.gooddoctor.widget.CheckDateLinear;
import com.solnetra.gooddoctor.widget.IllList;
import com.solnetra.gooddoctor.widget.LoadingDialog;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the touch listener for the record button and the click listener for most buttons,
 * dispatching on the view id.
 */
public class PageRecommendActivity extends BaseActivity implements
		OnTouchListener, OnClickListener {
	public static final String UPLOAD_PICTURE = "upload_picture";
	public static final String SELECT_DISEASE = "select_disease";

	private UMSocialService mController = null;
	private String TAG = "PageRecommendActivity";
	private AreaAdapter provinceAdapter = null;
	private AreaAdapter cityAdapter = null;
	private AreaAdapter countyAdapter = null;
	private HospitalAdapter hospitalAdapter = null;
	private DepartAdapter departAdapter = null;
	private IllAdapter illAdapter = null;
	private ImageView doctor_head_imageview = null;
	private Thread uploadThread = null;
	private boolean uploadImg = false;
	/**
	 * A recorder is obtained, given an output file and prepared by initializeAudio on each press
	 * of the record button; upOrCancel stops and releases it.
	 */
	private ExtAudioRecorder extRecorder;

	private List<String> mMusicList = new ArrayList<String>(); // 音乐列表
	private String strTempFile = "recaudio_";
	/**
	 * The WAV temp file of the latest recording. The converted MP3 is written to the same path
	 * with ".mp3" appended, and that MP3 path is what gets played and uploaded.
	 */
	private File mRecAudioFile;
	private File mRecAudioPath;

	private MFile file;

	private long startTime;
	private long endTime;
	/**
	 * Recording length in whole seconds, truncated by integer division: 2500 ms gives 2.
	 */
	private long endTime2;

	// 是好评见证或者 差评见证
	private LinearLayout linear1, button_symptom_linear_help,
			disease_linearlayout;
	private ImageButton returnButton;
	private Button button_symptom;
	private TextView ill_select_rl_1;
	private RadioButton radiotab_good, radiotab_bad, radiotab_help;
	private RelativeLayout doctor_hot_ll, doctor_time_ll;
	private RadioGroup radioGroup;
	private TextView recomend_title;
	private TextView recommend_little_title_tv;

	private LinearLayout doctor_info_ll;

	// 家庭帮手
	private TextView help_text_desc;
	private EditText recommend_description;

	// 医生信息
	private EditText doctor_name_edittext;
	private RadioButton sex_male, sex_female;

	// 就诊医院信息
	private Spinner hospitalSpinner, departSpinner, illSpinner;
	private RatingBar rateing_registerhot;

	private Button doctor_time_btn;
	// 医生服药
	private TextView button_prescribed_drugs;

	private ImageButton finishButton, sharewx, doctor_add_recommend;

	private Spinner spinner_provinces, spinner_city, spinner_county;
	private TextView button_symptom_recommend, huatong_post_time;

	private ImageView bbs_post_hautong, animatioIV, bbs_post_photo;

	private MyMesureGridView reconmend_post_photo_gv;
	private BbsPhotoAdapter bbsPhotoAdapter;

	// 分享
	private RelativeLayout SmsShare;
	private AnimationDrawable animationDrawable;
	// 声音的播放
	private MediaPlayer mediaPlayer;
	ArrayList<Area> county;
	/**
	 * Area id of the last hospital-list lookup. onActivityResult case 80 uses it to name the cache
	 * file for the returned list, so it must still match the area that was requested.
	 */
	int current_area_id;
	private GenericDAO dao;
	private BbsPhotoBean bbsBean;
	/**
	 * Holds the area, hospital, department, disease, symptom, sex and visit-time fields for the
	 * good and bad tabs.
	 */
	private Doctor doc; // 家庭医生信息推荐对象
	/**
	 * Holds the area, disease, symptom and description fields for the help tab.
	 */
	private Help help; // 家庭帮手对象
	/**
	 * Holds the doctor name, head image id, rating, reason and the tab flag (1 good, 2 bad, 3
	 * help).
	 */
	private DoctorEvalue dv;

	/**
	 * Uploaded photos shown in the grid. Each entry is a BbsPhotoBean, and getViewData reads its
	 * file id into file_ids.
	 */
	private List<Base> listBbs = new ArrayList<Base>();
	/**
	 * Says where a picked or taken image goes: true for the photo grid, false for the doctor head
	 * image. refresh and onActivityResult cases 0, 1 and 2 branch on it.
	 */
	private boolean isTrue = false;
	private int filetype;
	String file_id = "0";
	/**
	 * File id of the uploaded voice clip. getViewData appends it after the photo ids. A long press
	 * on the play icon sets it to null when it deletes the local WAV.
	 */
	private String file_delete_id;
	/**
	 * Rebuilt by each getViewData call. Photos 5 and 7 plus voice 9 give "5,7,9". Without a voice
	 * id the trailing comma stays: "5,7,".
	 */
	StringBuilder sb_fileids;
	String ill_id = "";
	private String illNameMore = "全部疾病";
	private String depart_name = "";

	/**
	 * Department of the disease chosen in illCallBack, sent as department_id.
	 */
	private int depart_more_id;
	String depart_id = "";
	/**
	 * JSON array text returned by the drug picker. It is handed back to the picker as
	 * choose_str_old when the picker is opened again.
	 */
	private String choose_str = "";
	private StringBuffer buffer = new StringBuffer();
	/**
	 * Drug names joined with semicolons and sent as used_medicines. An array with names A and B
	 * gives "A;B".
	 */
	private String str2 = "";

	/**
	 * Switches the form between tabs. The good and bad tabs show the same doctor sections and
	 * differ only in titles. The help tab hides them and shows the disease section. radio_myself
	 * only hides sections. Each tab resets the symptom labels and clears the symptom stored in
	 * doc and help.
	 */
	private final RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.radio_myself:
				doctor_info_ll.setVisibility(View.GONE);
				doctor_hot_ll.setVisibility(View.GONE);
				doctor_time_ll.setVisibility(View.GONE);
				break;
			case R.id.radio_good:
				recomend_title.setText(getResources().getString(
						R.string.gooddoctor));
				recommend_little_title_tv.setText(getResources().getString(
						R.string.reson_for_recommend));
				doctor_info_ll.setVisibility(View.VISIBLE); // 线性布局
				doctor_hot_ll.setVisibility(View.VISIBLE);
				hospitalSpinner.setVisibility(View.VISIBLE);
				doctor_time_ll.setVisibility(View.VISIBLE);
				disease_linearlayout.setVisibility(View.GONE);
				button_symptom_linear_help.setVisibility(View.GONE);
				button_symptom_recommend.setText("未选择");
				button_symptom.setText("选择症状");
				clearSymptom();
				break;
			case R.id.radio_bad:
				doctor_info_ll.setVisibility(View.VISIBLE);
				doctor_hot_ll.setVisibility(View.VISIBLE);
				hospitalSpinner.setVisibility(View.VISIBLE);
				doctor_time_ll.setVisibility(View.VISIBLE);
				disease_linearlayout.setVisibility(View.GONE);
				recomend_title.setText(getResources().getString(
						R.string.baddoctor));
				recommend_little_title_tv.setText(getResources().getString(
						R.string.reson_for_bad));
				button_symptom_linear_help.setVisibility(View.GONE);
				button_symptom_recommend.setText("未选择");
				button_symptom.setText("选择症状");
				clearSymptom();
				break;
			case R.id.radio_help:
				button_symptom_linear_help.setVisibility(View.VISIBLE);
				recomend_title.setText(getResources().getString(R.string.help));
				recommend_little_title_tv.setText(getResources().getString(
						R.string.reson_for_help));
				doctor_info_ll.setVisibility(View.GONE);
				doctor_hot_ll.setVisibility(View.GONE);
				doctor_time_ll.setVisibility(View.GONE);
				disease_linearlayout.setVisibility(View.VISIBLE);
				// INVISIBLE rather than GONE keeps the hospital spinner's space in the layout.
				hospitalSpinner.setVisibility(View.INVISIBLE);
				button_symptom_recommend.setText("未选择");
				button_symptom.setText("选择症状");
				clearSymptom();
				break;
			}

		}
	};

	/**
	 * Both objects are cleared because the post parameters read the symptom from doc on the good
	 * and bad tabs and from help on the help tab.
	 */
	private void clearSymptom() {
		doc.setSymptom_id(0);
		doc.setSymptom_name(null);
		help.setSymptom_id(0);
		help.setSymptom_name(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// onRestart reads this flag to mark the drug button as chosen.
		TaskType.IS_CHOOSE = false;
		dv = new DoctorEvalue();
		doc = new Doctor();
		// An id of 0 means nothing is chosen. addDoctorEvalueOrHelp refuses to post when the
		// hospital id or the disease id is still 0.
		doc.setCounty_id(0);
		doc.setProvince_id(0);
		doc.setCity_id(0);
		doc.setIll_id(0);
		doc.setSymptom_id(0);
		doc.setHospital_id(0);
		doc.setOut_call_time(0);
		help = new Help();
		help.setIll_id(0);
		help.setSymptom_id(0);
		help.setCounty_id(0);
		help.setProvince_id(0);
		help.setCity_id(0);
		setContentView(R.layout.my_recommend_chage);
		// Must follow the creation of doc and help: radioGroup.check in initView fires the tab
		// listener, which calls clearSymptom on both objects.
		initView();
		// The share button stays visible only when the WeChat app is installed and the channel
		// test below does not hide it.
		IWXAPI api = WXAPIFactory.createWXAPI(PageRecommendActivity.this,
				"WEIXIN_APP_ID_PLACEHOLDER", false);
		if (api.isWXAppInstalled()) {

			String msg = "";
			ApplicationInfo appInfo;
			try {
				appInfo = getPackageManager().getApplicationInfo(
						getPackageName(), PackageManager.GET_META_DATA);
				// If the package lookup throws, msg stays "" and the channel check does not hide
				// the button.
				msg = appInfo.metaData.getString("UMENG_CHANNEL");
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			// When the UMENG_CHANNEL meta-data equals this exact value, the share button is hidden
			// as well.
			if (msg.equals("{xiaomi}")) {
				sharewx.setVisibility(View.GONE);
			}
		} else {
			sharewx.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onRestart() {
		// Runs on return to this stopped activity. When IS_CHOOSE is true, the drug button shows
		// that a choice was made.
		if (TaskType.IS_CHOOSE) {
			button_prescribed_drugs.setText("已选择");
		}
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Binds every view and listener. It must run after setContentView, and it ends by checking the
	 * starting tab.
	 */
	private void initView() {

		// 家庭帮手 好评 差评 单选按钮
		radiotab_good = (RadioButton) findViewById(R.id.radio_good);
		radiotab_bad = (RadioButton) findViewById(R.id.radio_bad);
		radiotab_help = (RadioButton) findViewById(R.id.radio_help);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		recomend_title = (TextView) findViewById(R.id.recomend_title);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);

		checkDatelinear = (CheckDateLinear) findViewById(R.id.checkdate_linear);
		initCheckDate(0, true);

		// 微信快捷分享
		sharewx = (ImageButton) findViewById(R.id.sharewx);
		sharewx.setOnClickListener(this);
		doctor_info_ll = (LinearLayout) findViewById(R.id.doctor_info_ll);

		doctor_hot_ll = (RelativeLayout) findViewById(R.id.doctor_hot_ll);

		doctor_time_ll = (RelativeLayout) findViewById(R.id.doctor_time_ll);
		doctor_time_btn = (Button) findViewById(R.id.doctor_time_btn);
		doctor_time_btn.setOnClickListener(this);

		button_symptom_linear_help = (LinearLayout) findViewById(R.id.button_symptom_linear_help);

		// 选择症状
		button_symptom = (Button) findViewById(R.id.button_symptom);

		//radiobutton点击的时候显示的界面
		linear1 = (LinearLayout) findViewById(R.id.good_and_bad_ll);

		// 返回按钮
		returnButton = (ImageButton) findViewById(R.id.returnButton);
		returnButton.setOnClickListener(this);

		disease_linearlayout = (LinearLayout) findViewById(R.id.disease_linearlayout);

		finishButton = (ImageButton) findViewById(R.id.finishButton);

		finishButton.setOnClickListener(this);

		doctor_head_imageview = (ImageView) findViewById(R.id.doctor_head_imageview);

		ill_select_rl_1 = (TextView) findViewById(R.id.ill_select_rl_1);
		ill_select_rl_1.setOnClickListener(this);

		illList = (IllList) findViewById(R.id.illList);
		illList.setShowAll(true);

		doctor_name_edittext = (EditText) findViewById(R.id.doctor_name_edittext);
		sex_male = (RadioButton) findViewById(R.id.sex_male);
		sex_female = (RadioButton) findViewById(R.id.sex_female);

		button_symptom_recommend = (TextView) findViewById(R.id.button_symptom_recommend);

		button_prescribed_drugs = (TextView) findViewById(R.id.botton_prescribed_drugs);

		rateing_registerhot = (RatingBar) findViewById(R.id.rateing_registerhot);

		recommend_description = (EditText) findViewById(R.id.recommend_description);

		loading = new LoadingDialog(this);

		doctor_head_imageview.setOnClickListener(this);
		button_symptom_recommend.setOnClickListener(this);
		button_prescribed_drugs.setOnClickListener(this);
		button_symptom.setOnClickListener(this);
		// setSpinner also asks for the first county's hospital list. On a cache miss this can
		// start LoadingActivity while the form is still being built.
		setSpinner();

		categoryList = (CategoryList) findViewById(R.id.categorylist);
		categoryList.setShowAll(false);

		// 录音按钮
		bbs_post_hautong = (ImageView) findViewById(R.id.bbs_post_hauton);
		// Recording is press-and-hold: onTouch starts it on ACTION_DOWN and upOrCancel finishes it
		// on ACTION_UP or ACTION_CANCEL.
		bbs_post_hautong.setOnTouchListener(this);

		animatioIV = (ImageView) findViewById(R.id.animatioIV);
		// 录音的时间
		huatong_post_time = (TextView) findViewById(R.id.huatong_post_time);

		animatioIV.setOnClickListener(this);
		// A tap on the play icon plays the clip through onClick. A long press asks before deleting
		// it.
		animatioIV.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						PageRecommendActivity.this);
				builder.setTitle("确定删除吗？");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Deletes the local WAV and forgets the voice file id, so the next
								// getViewData no longer appends it to file_ids.
								if (mRecAudioFile.isFile()) {
									// 删除文件
									mRecAudioFile.delete();
									file_delete_id = null;
								}
								animatioIV.setVisibility(View.INVISIBLE);
								huatong_post_time.setText(" ");
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.show();

				return true;
			}
		});
		bbs_post_photo = (ImageView) findViewById(R.id.reconmend_post_photo);
		bbs_post_photo.setOnClickListener(this);

		bbsPhotoAdapter = new BbsPhotoAdapter(application, listBbs);
		bbsPhotoAdapter.setClickAble(true);

		reconmend_post_photo_gv = (MyMesureGridView) findViewById(R.id.reconmend_post_photo_gv);
		reconmend_post_photo_gv.setAdapter(bbsPhotoAdapter);
		reconmend_post_photo_gv
				.setOnItemLongClickListener(new OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								PageRecommendActivity.this);
						builder.setTitle("确定删除吗？");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Dropping the bean also drops its file id from the next
										// post, because getViewData rebuilds file_ids from
										// listBbs.
										listBbs.remove(position);
										bbsPhotoAdapter.notifyDataSetChanged();
										dialog.dismiss();
									}
								});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.show();
						return false;
					}
				});

		recommend_little_title_tv = (TextView) findViewById(R.id.recommend_little_title_tv);
		// The "selecte" extra picks the starting tab: 1 is good and also the default, 2 is bad, 3
		// is help. Any other value leaves the tab unchecked here. Checking a tab fires
		// checkedChangeListener, which sets titles and visibility.
		int seletor = getIntent().getIntExtra("selecte", 1);
		if (1 == seletor) {
			radioGroup.check(radiotab_good.getId());
		} else if (2 == seletor) {
			radioGroup.check(radiotab_bad.getId());
		} else if (3 == seletor) {
			radioGroup.check(radiotab_help.getId());
		}

	}

	/**
	 * 从界面收集数据
	 */
	private void getViewData() {
		// Writes into dv, doc and help in place rather than building new objects. Both doc and
		// help receive the area ids, so either post finds them.
		DoctorEvalue evalue = dv;
		Doctor doctor = doc;

		evalue.setDoctor_name(doctor_name_edittext.getText().toString());

		if (sex_female.isChecked()) {
			doctor.setDoctor_sex(2);
		} else {
			doctor.setDoctor_sex(1);

		}

		Area selCounty = (Area) spinner_county.getSelectedItem();
		if (null != selCounty) {
			doctor.setCounty_id(selCounty.id);
			help.setCounty_id(selCounty.id);
		}

		Area selPrinnce = (Area) spinner_provinces.getSelectedItem();

		if (null != selPrinnce) {
			doctor.setProvince_id(selPrinnce.id);
			help.setProvince_id(selPrinnce.id);
		}

		Area selCity = (Area) spinner_city.getSelectedItem();
		if (null != selCity) {
			doctor.setCity_id(selCity.id);
			help.setCity_id(selCity.id);
		}

		// The rating is doubled into an integer, so 3.5 stars gives 7.
		evalue.setRegister_degree((int) (rateing_registerhot.getRating() * 2));
		evalue.setReason(recommend_description.getText().toString());

		help.setDescription(recommend_description.getText().toString());

		Hospital hp = ((Hospital) hospitalSpinner.getSelectedItem());
		if (null != hp) {
			// The hospital id is parsed from a string. The placeholder row that addNilHospital
			// puts first is what reaches the hospital check when no real hospital is chosen.
			doctor.setHospital_id(Integer.parseInt(hp.getId()));
		}
		Depart dp = ((Depart) departSpinner.getSelectedItem());
		if (null != dp) {
			doctor.setDepart_id(dp.getId());
		}

		int type = radioGroup.getCheckedRadioButtonId();
		switch (type) {
		case R.id.radio_good:
			evalue.setEvalue_flag(1);
			break;
		case R.id.radio_bad:
			evalue.setEvalue_flag(2);
			break;
		case R.id.radio_help:
			evalue.setEvalue_flag(3);
			break;
		}
		// The disease from this spinner goes only to help. doc's disease id is set in illCallBack
		// from the disease list instead.
		Ill ill = (Ill) illSpinner.getSelectedItem();
		help.setIll_id(ill.id);

		// 文件组ID图片
		sb_fileids = new StringBuilder();
		for (int i = 0; i < listBbs.size(); i++) {
			sb_fileids.append(((BbsPhotoBean) listBbs.get(i)).getFile_id()+",");
		}
		if(file_delete_id!=null){
			sb_fileids.append(file_delete_id);
		}

		// The visit time comes from the date picker row set up by initCheckDate.
		doctor.setOut_call_time(checkDatelinear.getCurrentDate());
	}

	/**
	 * 发送给服务器
	 */
	private void addDoctorEvalueOrHelp() {
		Intent it = new Intent(PageRecommendActivity.this,
				LoadingActivity.class);
		Bundle bundle = new Bundle();
		application.getLoginInfo();
		getViewData();

		/* 好评 / 差评 */
		if (radioGroup.getCheckedRadioButtonId() == R.id.radio_good
				|| radioGroup.getCheckedRadioButtonId() == R.id.radio_bad) {
			if (doc.getHospital_id() == 0) {
				Toast.makeText(PageRecommendActivity.this, "请您选择医院",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (doc.getIll_id() == 0) {
				Toast.makeText(PageRecommendActivity.this, "请您选择疾病",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// 字数限制
			if (null != dv.getReason() && dv.getReason().length() > 600) {
				Toast.makeText(PageRecommendActivity.this, " 您输入的文字过长，请修改",
						Toast.LENGTH_SHORT).show();
				return;
			}

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("header_img", dv.getDoctor_img_id());// 头像ID
			params.put("name", dv.getDoctor_name());// 姓名
			params.put("sex", doc.getDoctor_sex());
			params.put("province_id", doc.getProvince_id());
			params.put("city_id", doc.getCity_id());
			params.put("county_id", doc.getCounty_id());
			params.put("hospital_id", doc.getHospital_id());
			params.put("symptom_id", doc.getSymptom_id());
			params.put("symptom_name", doc.getSymptom_name());
			params.put("register_hot", dv.getRegister_degree());
			params.put("reason", dv.getReason());
			params.put("department_id", depart_more_id);
			params.put("rd_type", dv.getEvalue_flag());
			params.put("ill_id", doc.getIll_id());
			params.put("used_medicines", str2);// 用药名称，用分号分隔
			params.put("out_call_time", doc.getOut_call_time());
			if(sb_fileids.toString()!=null){
				params.put("file_ids", sb_fileids.toString());// 文件ID组 格式1,2,3 用逗号分隔
			}

			if (params.get("name") == null || params.get("name").equals("")) {
				Toast.makeText(PageRecommendActivity.this,
						"您需要填写推荐的医生姓名", Toast.LENGTH_SHORT).show();
				return;
			}
			// A post needs at least one uploaded file or some reason text. An empty reason with
			// file_ids "5," passes, and so does a reason with no files.
			if ((params.get("file_ids") == null || params.get("file_ids").equals(
					""))
					&& (params.get("reason") == null || params.get("reason")
							.equals(""))) {
				Toast.makeText(PageRecommendActivity.this, "您需要填写推荐医生的详细信息",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// Action 40 posts the review. The request code 40 below routes the LoadingActivity
			// result to the matching case in onActivityResult.
			Task task = new Task(40, // ActionType
					params, // Parameters
					2, // Reason
					"doctor/postEvalue", // Uri
					DoctorEvalue.class, // result Type
					"parseRecommend");
			bundle.putSerializable("task", task);
			it.putExtras(bundle);
			startActivityForResult(it, 40);
		} else {
			// The help post checks only the disease from the disease spinner. The area ids and
			// files are whatever getViewData collected.
			if (help.getIll_id() == 0) {
				Toast.makeText(PageRecommendActivity.this, "请您选择疾病",
						Toast.LENGTH_SHORT).show();
				return;
			}

			HashMap<String, Object> params = new HashMap<String, Object>();
			// area_id carries the county id, which is also sent separately as county_id.
			params.put("area_id", help.getCounty_id());// 区域ID
			params.put("province_id", help.getProvince_id());
			params.put("city_id", help.getCity_id());
			params.put("county_id", help.getCounty_id());
			params.put("symptom_id", help.getSymptom_id());// 症状ID
			params.put("reason", help.getDescription());// 求助内容
			params.put("rd_type", dv.getEvalue_flag());
			params.put("file_ids", sb_fileids.toString());// 文件ID组 格式1,2,3 用逗号分隔
			params.put("ill_id", help.getIll_id());
			if ((params.get("file_ids") == null || params.get("file_ids").equals(
					""))
					&& (params.get("reason") == null || params.get("reason")
							.equals(""))) {
				Toast.makeText(PageRecommendActivity.this, "您需要填写求助的详细信息",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// Action 41 posts the help request, and its result returns under request code 41.
			Task task = new Task(41, // ActionType
					params, // Parameters
					2, // Reason
					"doctor/postHelp", // Uri
					Help.class, // result Type
					"transObject");
			bundle.putSerializable("task", task);
			it.putExtras(bundle);
			startActivityForResult(it, 41);
		}
	}

	/**
	 * 获取医院列表
	 * 
	 * @param areaId
	 */
	private void getHosptialList(int areaId) {
		// Reads the hospital list cached for this area. On a hit it adds the placeholder row and
		// fills the spinner. On a miss it requests the list, and the reply is cached in
		// onActivityResult case 80.
		current_area_id = areaId;
		String cacheFile = MD5.MD5Encode("cache_hostpital_area" + areaId);
		try {
			ArrayList<Hospital> hList = (ArrayList<Hospital>) application
					.readObject(cacheFile);
			if (null != hList) {
				hList = (ArrayList<Hospital>) addNilHospital(hList);
				hospitalAdapter = new HospitalAdapter(this,
						android.R.layout.simple_spinner_item, hList);
			} else {
				// Nulling the adapter forces the fetch branch below when this area has no cache
				// file.
				hospitalAdapter = null;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		if (null == hospitalAdapter) {
			
			Intent it = new Intent(this, LoadingActivity.class);
			Bundle bundle = new Bundle();
			// The request is sent only when a second lookup, keyed on the MD5 of the bare area id,
			// also finds nothing.
			Object mfile = application.readObject(MD5.MD5Encode(String
					.valueOf(areaId)));
			if (mfile == null) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("area_id", areaId);
				Task task = new Task(80, // ActionType
						params, // Parameters
						3, // Reason
						"system/getHospitalList", // Uri
						Hospital.class, // result Type
						"transList");
				bundle.putSerializable("task", task);
				it.putExtras(bundle);
				startActivityForResult(it, 80);
			}
		} else {
			hospitalSpinner.setAdapter(hospitalAdapter);
			hospitalSpinner.setSelection(0, true);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_symptom:
		case R.id.button_symptom_recommend:
			// 跳转到症状列表查看
			showSearchResult(0, 3);
			break;
		case R.id.returnButton:
			finish();
			break;
		case R.id.finishButton:

			addDoctorEvalueOrHelp();

			break;
		case R.id.sharewx:

			initConfig(getResources().getString(R.string.share_info));
			break;
		case R.id.animatioIV:
			// 封装了一个播放录音的方法
			playMusic(mRecAudioFile);
			mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					animationDrawable = (AnimationDrawable) animatioIV
							.getDrawable(); // 得到之前用的播放的图片
					animationDrawable.stop(); // 取消播放
					mp.release();
				}
			});
			break;
		case R.id.reconmend_post_photo:
			// isTrue is set before the picker opens, so the upload result goes to the photo grid
			// rather than the head image.
			isTrue = true;
			imageChooseItem();
			filetype = 1;
			break;

		case R.id.doctor_head_imageview:
			isTrue = false;
			imageChooseItem(false, true);
			break;
		case R.id.doctor_time_btn:
			// There is no break here. After hiding both lists, the time button goes on to run the
			// disease-list steps of the next case.
			hideListIll(false);//隐藏疾病列表
			hideListDate(false);
		case R.id.ill_select_rl_1:
			BaseActivity.enter_tag = "from_recommend_list";
			showAllIlls(false);

			hideList(true);

			break;
		case R.id.botton_prescribed_drugs:
			Intent in_drugs = new Intent(PageRecommendActivity.this,
					PrescribedDrugsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("choose_str_old", choose_str);
			in_drugs.putExtras(bundle);
			// Request code 10 opens the drug picker. Its reply uses result code 100 and is handled
			// in the default branch of onActivityResult.
			startActivityForResult(in_drugs, 10);
			break;
		case R.id.SmsShare: // 这里是Sms分享
			Uri smsToUri = Uri.parse("smsto:");
			android.content.Intent intent = new Intent(
					android.content.Intent.ACTION_SENDTO, smsToUri);
			intent.putExtra("sms_body", "快跟我一起使用好医生吧！");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void refresh(Object... param) {
		if (param[0].equals("bitmap")) {
			// 位图回调无需处理
		} else {

			MFile file = (MFile) param[0];
			if (file.getType() == 1) { // 图片
				if (isTrue) {
					processUpload(file);

				} else {

					try {
						file_id = file.getFile_id();
						// If the file id is not numeric, parseInt throws, the exception is
						// printed, and dv keeps its previous head image id.
						dv.setDoctor_img_id(Integer.parseInt(file_id));

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				processUpload(file);

			}
		}
	}

	@Override
	public void init() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 41:
		case 40:
			// 发表推荐
			if (resultCode == 1) {
				Toast.makeText(PageRecommendActivity.this, "推荐成功!",
						Toast.LENGTH_SHORT).show();
				setResult(0);
				finish();
			} else if (resultCode == -1) {
				AppException e = (AppException) data
						.getSerializableExtra("error");
				e.makeToast(PageRecommendActivity.this);
			}
			break;

		case 80:
			// 进行数据的更新
			if (resultCode == 1) {
				Toast.makeText(PageRecommendActivity.this, "获取医院数据成功",
						Toast.LENGTH_SHORT).show();
				List<Hospital> hList = (List<Hospital>) data
						.getSerializableExtra("result");
				String cacheFile = MD5.MD5Encode("cache_hostpital_area"
						+ current_area_id);
				// Saving before addNilHospital keeps the placeholder out of the cached list.
				// getHosptialList adds it again when it reads the cache.
				application.saveObject((Serializable) hList, cacheFile);
				hList = addNilHospital(hList);
				hospitalAdapter = new HospitalAdapter(PageRecommendActivity.this,
						android.R.layout.simple_spinner_item,
						(ArrayList<Hospital>) hList);
				hospitalSpinner.setAdapter(hospitalAdapter);
				hospitalSpinner.setSelection(0, true);

			} else if (resultCode == -1) {
				Toast.makeText(
						PageRecommendActivity.this,
						"获取医院数据失败" + data.getStringExtra("error"),
						Toast.LENGTH_SHORT).show();
			}
			break;

		// A camera photo for the grid is processed directly. A photo for the head image is cropped
		// first through origUri and cropUri.
		case 1:
			if (resultCode == RESULT_OK) {
				if (isTrue) {
					photograph(requestCode, resultCode, data);
				} else {

					startActionCrop(origUri, cropUri);// 拍照后裁剪

				}
			}

			break;

		case 0:
		case 2: // 加载相册
			if (isTrue) {
				if (data != null) {

					onAlbumLib(requestCode, resultCode, data);

				}
			} else {
				// The head image path calls uploadNewPhoto whatever the result code or data.
				uploadNewPhoto(doctor_head_imageview);

			}
			break;
		case 101:

			// The symptom picker returns a BodyPart under "disease". It is copied to doc, help and
			// both symptom labels, like categoryCallBack does.
			if (data != null) {
				BodyPart dis = (BodyPart) data
						.getSerializableExtra("disease");
				if (null != dis) {

					doc.setSymptom_id(dis.id);
					doc.setSymptom_name(dis.name);

					help.setSymptom_name(dis.name);
					help.setSymptom_id(dis.id);

					button_symptom_recommend.setText(dis.name);
					button_symptom.setText(dis.name);
				}
			}

			break;

		default:
			if (resultCode == 100) {
				choose_str = data.getExtras().getString("choose_str");
				buffer.setLength(0);
				str2 = "";
				// "[]" means no drug was picked. Otherwise each element's name is appended with
				// ";".
				if (!choose_str.equals("[]")) {
					button_prescribed_drugs.setText("已选择");
					try {
						JSONArray arrays = new JSONArray(choose_str);
						for (int i = 0; i < arrays.length(); i++) {
							JSONObject object = arrays.getJSONObject(i);
							buffer.append(object.getString("name") + ";");
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					// Drops the final separator, so "A;B;" becomes "A;B".
					if (buffer.toString().endsWith(";")) {
						str2 = buffer.substring(0, buffer.length() - 1);
					}
				} else {
					button_prescribed_drugs.setText("未选择");
				}
			} else if (requestCode != 10) {
				// Any other result reaching default, except one from the drug picker, clears the
				// symptom ids in doc and help. The symptom labels keep their text.
				doc.setSymptom_id(0);
				help.setSymptom_id(0);
			}
			break;
		}

	}

	/**
	 * 在列表首位添加未选择医院的占位项
	 * 
	 * @param hpList
	 * @return
	 */
	private List<Hospital> addNilHospital(List<Hospital> hpList) {

		if (null == hpList) {
			hpList = new ArrayList<Hospital>();
		}
		Hospital nullHop = new Hospital(0, 0, "-请选择-");
		hpList.add(0, nullHop);

		return hpList;
	}

	/***
	 * 从数据库获取地区列表
	 * 
	 * @param parent_id
	 * @param area_type
	 * @return
	 */
	private Area[] getArea(int parent_id, int area_type) {

		Area[] aList = (Area[]) GenericDAO.getInstance(this).listAreas(
				parent_id, area_type);

		Log.d(TAG, "category list is null ??" + aList);
		return aList;
	}

	/**
	 * setSpinner calls this with parent 0 and type 1 for provinces, then type 2 for cities and
	 * type 3 for counties under a parent id.
	 */
	private ArrayList<Area> getAreaList(int parent_id, int area_type) {
		ArrayList<Area> list = (ArrayList<Area>) GenericDAO.getInstance(this)
				.getAreaList(parent_id, area_type);
		Log.d(TAG, "category list is null ??" + list);
		return list;
	}

	private ArrayList<Depart> getDepartList() {
		ArrayList<Depart> list = (ArrayList<Depart>) GenericDAO.getInstance(
				this).getDepartList();
		Log.d(TAG, "getDepartList list is null ??" + list);
		return list;
	}

	/**
	 * 初始化三级联动信息
	 */
	private void setSpinner() {

		spinner_provinces = (Spinner) findViewById(R.id.spinner_provinces);
		spinner_city = (Spinner) findViewById(R.id.spinner_city);
		spinner_county = (Spinner) findViewById(R.id.spinner_county);
		hospitalSpinner = (Spinner) findViewById(R.id.spin_hospital);
		departSpinner = (Spinner) findViewById(R.id.spin_department);
		illSpinner = (Spinner) findViewById(R.id.spin_ills);

		// ================================获取省份列表===========================
		ArrayList<Area> province = getAreaList(0, 1);
		provinceAdapter = new AreaAdapter(PageRecommendActivity.this,
				android.R.layout.simple_spinner_item, province);
		spinner_provinces.setAdapter(provinceAdapter);
		spinner_provinces.setSelection(0, true);

		Area firstProvince = province.get(0);
		ArrayList<Area> city = getAreaList(firstProvince.id, 2);
		cityAdapter = new AreaAdapter(PageRecommendActivity.this,
				android.R.layout.simple_spinner_item, city);
		spinner_city.setAdapter(cityAdapter);
		spinner_city.setSelection(0, true);

		Area firstCity = city.get(0);
		ArrayList<Area> county = getAreaList(firstCity.id, 3);
		countyAdapter = new AreaAdapter(PageRecommendActivity.this,
				android.R.layout.simple_spinner_item, county);
		spinner_county.setAdapter(countyAdapter);
		spinner_county.setSelection(0, true);

		// 获取科目列表
		ArrayList<Depart> departes = getDepartList();
		departAdapter = new DepartAdapter(PageRecommendActivity.this,
				android.R.layout.simple_spinner_item, departes);
		departSpinner.setAdapter(departAdapter);
		departSpinner.setSelection(0, true);

		// On a department change, the disease spinner gets that department's diseases with the
		// placeholder at index 0. A null query result gives just the placeholder.
		OnItemSelectedListener ills = new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Depart depart = departAdapter.getItem(position);
				List<Ill> illList = Ill.getList(GenericDAO.getInstance(
						PageRecommendActivity.this).db, depart);

				if (null == illList) {
					illList = new ArrayList<Ill>();
				}
				Ill nilIll = new Ill();
				nilIll.id = 0;
				nilIll.name = "-请选择-"; // nil name
				illList.add(0, nilIll);

				illAdapter = new IllAdapter(PageRecommendActivity.this, illList);
				illSpinner.setAdapter(illAdapter);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		};

		// 初始默认调用一次
		List<Ill> illList = Ill.getList(GenericDAO.getInstance(this).db,
				departes.get(0));

		if (null == illList) {
			illList = new ArrayList<Ill>();
		}
		Ill nilIll = new Ill();
		nilIll.id = 0;
		nilIll.name = "-请选择-"; // nil name
		illList.add(0, nilIll);

		illAdapter = new IllAdapter(PageRecommendActivity.this, illList);
		illSpinner.setAdapter(illAdapter);
		departSpinner.setOnItemSelectedListener(ills);// 科目疾病加载listener
		Area firstCounty = (Area) spinner_county.getSelectedItem();
		if (null != firstCounty) {
			getHosptialList(firstCounty.id);
		}

		// A new province replaces the city list and then the county list under that province's
		// first city.
		OnItemSelectedListener plis = new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Area lProvince = provinceAdapter.getItem(position);
				ArrayList<Area> city = getAreaList(
						lProvince.id, 2);
				cityAdapter = new AreaAdapter(PageRecommendActivity.this,
						android.R.layout.simple_spinner_item, city);
				spinner_city.setAdapter(cityAdapter);
				spinner_city.setSelection(0, true);

				// 县
				Area firstCity = city.get(0);
				ArrayList<Area> county = getAreaList(
						firstCity.id, 3);
				countyAdapter = new AreaAdapter(PageRecommendActivity.this,
						android.R.layout.simple_spinner_item, county);
				spinner_county.setAdapter(countyAdapter);
				spinner_county.setSelection(0, true);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		};
		spinner_provinces.setOnItemSelectedListener(plis);

		OnItemSelectedListener cityLsner = new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Area lCity = cityAdapter.getItem(position);
				ArrayList<Area> county = getAreaList(
						lCity.id, 3);
				countyAdapter = new AreaAdapter(PageRecommendActivity.this,
						android.R.layout.simple_spinner_item, county);
				spinner_county.setAdapter(countyAdapter);
				spinner_county.setSelection(0, true);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		};
		spinner_city.setOnItemSelectedListener(cityLsner);

		// A new county triggers a hospital lookup for that county.
		OnItemSelectedListener countryLsner = new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Area depart = countyAdapter.getItem(position);
				getHosptialList(depart.id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		};
		spinner_county.setOnItemSelectedListener(countryLsner);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean isClick = false;

		switch (v.getId()) {
		case R.id.bbs_post_hauton:
			if (v.getId() == R.id.bbs_post_hauton) {

				//手指触摸的时候
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					//初始化
					if (!initializeAudio()) {
						if (extRecorder != null) {
							extRecorder.release();
						}
						Log.d(TAG, "initialize audio failed");
						return isClick;
					} else {
						//开始录音的时间
						startTime = System.currentTimeMillis();
						extRecorder.start();
						animatioIV.setVisibility(View.VISIBLE);
						animatioIV.setImageResource(R.drawable.shunxuaudion);

						animationDrawable = (AnimationDrawable) animatioIV
								.getDrawable(); // 得到之前用的播放的图片
						animationDrawable.start();
					}
					isClick = true;
					return isClick;
				}

				//手指移动的时候
				else if (event.getAction() == MotionEvent.ACTION_MOVE) {

					return isClick;

					//手指抬起
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					upOrCancel();
				}
				// 一些异常信息对话框消失
				else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					upOrCancel();
				}

			}

			break;
		}
		isClick = true;
		return isClick;
	}
	/**
	 * Ends a recording: it stops and releases the recorder, converts the WAV to MP3 beside it, and
	 * shows the length in seconds. It uploads the MP3 only if the MP3 is larger than 1200 bytes;
	 * otherwise both files are deleted. It needs the recorder and file from a successful
	 * ACTION_DOWN.
	 */
	public void upOrCancel(){
		extRecorder.stop();
		extRecorder.release();
		// 将录制的wav转换为mp3
		Tran mp3t =new Tran();
        mp3t.testConvert(mRecAudioFile.getAbsolutePath(), mRecAudioFile.getAbsolutePath()+ ".mp3");
        animatioIV.setVisibility(View.VISIBLE);
        animatioIV.setEnabled(true);
		endTime = System.currentTimeMillis();
		endTime2 = (endTime - startTime) / 1000;
		huatong_post_time.setText(endTime2 + "s");
		filetype = 2;
		if (animationDrawable.isRunning()) {
			animationDrawable = (AnimationDrawable) animatioIV.getDrawable();
			animationDrawable.stop();
		}
		animatioIV
				.setImageResource(R.drawable.bottle_receiver_voice_node_playing003);

		long mp3_length = new File(mRecAudioFile.
				getAbsoluteFile()+".mp3").length();
		File file_mp = new File(mRecAudioFile.
				getAbsoluteFile()+".mp3");
		// A 1000-byte MP3 is treated as a failed recording: both files are deleted and a retry
		// message is shown.
		if(mp3_length>1200){
			animatioIV.setVisibility(View.VISIBLE);
			uploadFile(new File(mRecAudioFile.
					getAbsoluteFile()+".mp3"));
		}else{
			if(mRecAudioFile.exists()){
				 mRecAudioFile.delete();
			}
			if(file_mp.exists()){
				file_mp.delete();
			}
			Toast.makeText(PageRecommendActivity.this,"音频未录制成功,请重试",Toast.LENGTH_SHORT).show();
			animatioIV.setVisibility(View.GONE);
		}
	
	
	}

	/**
	 * 初始化音频文件
	 */
	private boolean initializeAudio() {
		boolean ok = true;

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			mRecAudioPath = new File(Environment.getExternalStorageDirectory().getPath() + "/Gooddoctor/audio_files");
			mRecAudioPath.mkdirs();

			try {
				mRecAudioFile = File.createTempFile(strTempFile, ".wav",
						mRecAudioPath);
				extRecorder = ExtAudioRecorder.getInstanse(false);
				extRecorder.setOutputFile(mRecAudioFile.getAbsolutePath());
				extRecorder.prepare();

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(PageRecommendActivity.this, "录音失败，请重试！",
						Toast.LENGTH_LONG).show();
				ok = false;
			}
		} else {
			Toast.makeText(PageRecommendActivity.this, "没有SD卡,请插入sd卡",
					Toast.LENGTH_LONG).show();
			ok = false;
		}
		return ok;
	}

	/**
	 * Voice uploads (type 2) only record their file id for file_ids. Photo uploads (type 1) add a
	 * bean holding protraitBitmap and the new id to the grid.
	 */
	private void processUpload(MFile file) {
		// 处理上传后的数据

		if (file.getType() == 2) { // 这个地方就是语音的file_id
			// 记录语音的file_id
			file_delete_id = file.getFile_id();
			Toast.makeText(PageRecommendActivity.this, "上传文件成功！",
					Toast.LENGTH_SHORT).show();
			Log.d(TAG,"is true process upload ,,,,file type =2");

		} else if (file.getType() == 1) { // 这个是图片的file_id
			loadingDialog.dismiss();
			
			
			bbsBean = new BbsPhotoBean();
			bbsBean.setBitmap(protraitBitmap);
			bbsBean.setFile_id(file.getFile_id());
			listBbs.add(bbsBean);
			bbsPhotoAdapter.notifyDataSetChanged(); // 刷新界面
			Log.d(TAG,"is true process upload ,,,file type =1");

		}
	}

	/**
	 * 播放录音文件
	 * 
	 * @param file
	 */
	private void playMusic(File file) {

		// 创建 mediaplayer对象
		mediaPlayer = new MediaPlayer();

		try {
			System.out.println("====4444=======进入======");
			// 将要播放的文件的路径传递给mediaPlayer对象
				if (mRecAudioFile.getAbsolutePath()+".mp3"  == null) {
					Toast.makeText(this, "未上传成功，请重新上传",
							Toast.LENGTH_SHORT).show();
				} else {
					mediaPlayer.setDataSource(mRecAudioFile.getAbsolutePath()
							+ ".mp3");
					// 缓冲准备
					mediaPlayer.prepare();
					// 开始播放

					mediaPlayer.start();
					animatioIV.setVisibility(View.VISIBLE);
					animatioIV.setImageResource(R.drawable.shunxuaudion);
					animationDrawable = (AnimationDrawable) animatioIV
							.getDrawable(); // 得到之前用的播放的图片
					animationDrawable.start();
					System.out.println("====555=======播放状态======");
				}

		} catch (IllegalStateException e) {
			e.printStackTrace();
			Toast.makeText(PageRecommendActivity.this, "播放出现问题", Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(PageRecommendActivity.this, "播放出现问题了", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * 处理症状回调
	 */
	@Override
	public void categoryCallBack(BodyPart part) {

		// 选择症状
		doc.setSymptom_id(part.id);
		doc.setSymptom_name(part.name);

		// 使用二级菜单UI选择的症状

		help.setSymptom_name(part.name);
		help.setSymptom_id(part.id);
		button_symptom_recommend.setText(part.name);
		button_symptom.setText(part.name);
		super.categoryCallBack(part);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (null != checkDatelinear) {
			// Resets the date picker's current date to 0 when the activity is destroyed.
			checkDatelinear.setCurrentDate(0);
		}
	}

	private Context mContext = null;
	private String mShareContent = "";

	/**
	 * 配置分享内容并直接分享到微信朋友圈
	 * 
	 * @param shareContent
	 */
	private void initConfig(String shareContent) {

		mContext = this;
		mController = UMServiceFactory
				.getUMSocialService("com.solnetra.gooddoctor");

		mShareContent = shareContent;
		// 设置分享内容
		mController.setShareContent(shareContent);

		// 添加微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this,
				"WEIXIN_CIRCLE_APP_ID_PLACEHOLDER");
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		// 微信分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，微信");
		// 设置title
		weixinContent.setTitle("友盟社会化分享组件-微信");
		// 设置分享内容跳转URL
		weixinContent.setTargetUrl("你的URL链接");
		mController.setShareMedia(weixinContent);

		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，朋友圈");
		// 设置朋友圈title
		circleMedia.setTitle("友盟社会化分享组件-朋友圈");
		// 设置朋友圈点击跳转的url
		circleMedia.setTargetUrl("http://www.app.example/download/index.htm");
		mController.setShareMedia(circleMedia);

		// 设置朋友圈分享内容，格式同微信
		CircleShareContent CircleShareContent1 = new CircleShareContent();
		CircleShareContent1.setTitle("点点医分享");
		// 设置朋友圈内容
		CircleShareContent1.setShareContent(shareContent);

		mController.setShareMedia(CircleShareContent1);
		mController.directShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE,
				new SnsPostListener() {
					@Override
					public void onStart() {
						Toast.makeText(mContext, "分享开始", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						if (eCode == 200) {
							Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
	}

	/**
	 * 疾病点击结果回调函数
	 */
	@Override
	public void illCallBack(Ill ill) {
		if (null != ill) { // 不为空
			ill_id = String.valueOf(ill.id);
			illNameMore = ill.name;
			depart_more_id = ill.depart_id;
			depart_name = GenericDAO.getInstance(PageRecommendActivity.this)
					.getDepartDetail(depart_more_id);
			System.out.println("----depart_id----parent--id-" + depart_more_id);
			System.out.println("----depart_id----ill.name-" + ill.name);
			if (ill.id != 0) {
				depart_id = "0";
			} else {
				depart_id = String.valueOf(ill.depart_id);
				illNameMore = "";

			}
			ill_select_rl_1.setText(depart_name + illNameMore);
			doc.setIll_id(ill.id);

		} else {// 为空
			illNameMore = "全部疾病";
			ill_id = "0";
			depart_id = "0";
			ill_select_rl_1.setText(illNameMore);
		}
		super.illCallBack(ill);
	}

}
