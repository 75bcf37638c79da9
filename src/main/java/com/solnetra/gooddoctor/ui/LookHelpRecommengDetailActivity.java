/*
 * Builds a help-request form and submits it through LoadingActivity. Province, city and county
 * spinners load step by step from GenericDAO area lists. The user can add a description, attach
 * photos, and record a voice note by holding the microphone; the note is converted from WAV to MP3
 * and uploaded. Finished uploads come back through refresh and processUpload: a voice note's
 * server file ID goes into file_delete_id, and each photo becomes a BbsPhotoBean in listBbs. On
 * submit, getViewData copies the selections into the Help model and joins the file IDs.
 * addDoctorEvalueOrHelp then sends them as a Task under request code 41, and onActivityResult
 * closes the screen on success.
 */
package com.solnetra.gooddoctor.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hellojni.Tran;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.AreaAdapter;
import com.solnetra.gooddoctor.adapter.BbsPhotoAdapter;
import com.solnetra.gooddoctor.adapter.DepartAdapter;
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
import com.solnetra.gooddoctor.model.Help;
import com.solnetra.gooddoctor.model.Ill;
import com.solnetra.gooddoctor.model.MFile;
import com.solnetra.gooddoctor.util.ExtAudioRecorder;
import com.solnetra.gooddoctor.widget.CategoryList;
import com.solnetra.gooddoctor.widget.CheckDateLinear;
import com.solnetra.gooddoctor.widget.IllList;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 验证页面帮助 推荐换面的公共类
 * 
 * 
 */
public class LookHelpRecommengDetailActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener {

	/**
	 * Static holder written by onActivityResult when result code 100 arrives for a request code
	 * that no earlier branch handles.
	 */
	public static String CHOOSE_STR;
	/**
	 * 注册页面selectDisease的名字
	 */
	public static final String SELECT_DISEASE = "select_disease";

	public static final String UPLOAD_PICTURE = "upload_picture";


	private ImageView bbs_post_hautong, bbs_post_photo;
	private TextView huatong_post_time;
	private AnimationDrawable animationDrawable;
	/**
	 * startTime is set when the microphone is pressed; upOrCancel reuses endTime first as the
	 * release time and then as the elapsed whole seconds.
	 */
	private long startTime, endTime;
	/**
	 * mRecAudioFile is the WAV temp file of the latest press, and the MP3 sits beside it at the
	 * same path plus ".mp3". Playback, upload and deletion all derive their paths from it, so it
	 * must be set by initializeAudio before any of them run.
	 */
	private File mRecAudioFile, mRecAudioPath;

	private RatingBar rateing_registerhot;
	private ExtAudioRecorder extRecorder;
	
	private ImageView animatioIV;

	private MediaPlayer mediaPlayer;

	private GenericDAO dao;

	private Spinner spinner_provinces;
	private Spinner spinner_city;
	private Spinner spinner_county;
	private Spinner departSpinner;
	private Spinner illSpinner;
	private EditText recommend_description;
	private MFile file;
	private TextView recommend_little_title_tv ;
    private MyMesureGridView reconmend_post_photo_gv;
    private Help help;
	/**
	 * Set to 1 when the photo chooser opens and to 2 after a recording ends, so it reflects the
	 * kind of the last media action.
	 */
	private int filetype;

	/**
	 * Server file ID of the uploaded voice note. getViewData appends it after the photo IDs, and
	 * deleting the recording sets it back to null so the ID is not submitted.
	 */
	private String file_delete_id;
	private ImageButton returnButton, finishButton,sharewx;

	private UMSocialService mController = null;
	private String TAG = "LookHelpRecommengDetailActivity";

	private AreaAdapter provinceAdapter = null;
	private AreaAdapter cityAdapter = null;
	private AreaAdapter countyAdapter = null;
	private DepartAdapter departAdapter = null;
	private IllAdapter illAdapter = null;
	
	private BbsPhotoAdapter bbsPhotoAdapter;
	
    ArrayList <Area> county;

	private List<String> mMusicList = new ArrayList<String>();
	private String strTempFile = "recaudio_";
	private BbsPhotoBean bbsBean;
	/**
	 * Photo beans in grid order, shared with bbsPhotoAdapter, so every change here must be
	 * followed by notifyDataSetChanged to show in the grid.
	 */
	private List<Base> listBbs = new ArrayList<Base>();
	/**
	 * Rebuilt from scratch by each getViewData call, so photos removed since the last submit
	 * attempt are not carried over.
	 */
	StringBuilder sb_fileids;

	String file_id = "0";

	// 微信分享
	private Context mContext = null;
	private String mShareContent = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Resets the shared static TaskType flag each time this screen is created.
		TaskType.IS_CHOOSE = false;

	    // Every ID starts at 0 so that any field the user never picks is still sent as 0 rather
	    // than left unset.
	    help = new Help();
		help.setIll_id(0);
		help.setSymptom_id(0);
		help.setCounty_id(0);
		help.setProvince_id(0);
		help.setCity_id(0);
		// The layout must be set before initView, because every findViewById there depends on it.
		setContentView(R.layout.activity_lookhelprecondetail);
		initView();
		// 判断是否安装微信
		IWXAPI api = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID", false);
		if (api.isWXAppInstalled()) {
			// 判断是否是小米渠道，是小米则去掉微信分享
			String msg = "";
			try {
				// Reads the UMENG_CHANNEL meta-data value from the manifest; when it equals the
				// one channel string tested below, the share button is hidden even though WeChat
				// is installed.
				ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
				msg = appInfo.metaData.getString("UMENG_CHANNEL");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (msg.equals("{xiaomi}")) {
				sharewx.setVisibility(View.GONE);
			}
		} else {
			sharewx.setVisibility(View.GONE);
		}
	}



	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		checkDatelinear = (CheckDateLinear) findViewById(R.id.checkdate_linear);
		sharewx = (ImageButton) findViewById(R.id.sharewx);
		sharewx.setOnClickListener(this);

		returnButton = (ImageButton) findViewById(R.id.returnButton);
		returnButton.setOnClickListener(this);

		finishButton = (ImageButton) findViewById(R.id.finishButton);
		finishButton.setOnClickListener(this);
		
		illList = (IllList) findViewById(R.id.illList);
		 illList.setShowAll(true);
		
		rateing_registerhot = (RatingBar) findViewById(R.id.rateing_registerhot);
		recommend_description = (EditText) findViewById(R.id.recommend_description);
		// Fills the area and department spinners from the local database before the remaining
		// views are wired.
		setSpinner();
		categoryList = (CategoryList) findViewById(R.id.categorylist);
		categoryList.setShowAll(false);
		

		bbs_post_hautong = (ImageView) findViewById(R.id.bbs_post_hauton);
		// A touch listener is used instead of a click listener so that pressing starts recording
		// and releasing stops it (see onTouch).
		bbs_post_hautong.setOnTouchListener(this);
		animatioIV = (ImageView) findViewById(R.id.animatioIV);
		huatong_post_time = (TextView) findViewById(R.id.huatong_post_time);

		animatioIV.setOnClickListener(this);
		// A long press on the voice bubble asks for confirmation, then hides the bubble and clears
		// the duration label.
		animatioIV.setOnLongClickListener(new View.OnLongClickListener() {
		
			@Override
			public boolean onLongClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(LookHelpRecommengDetailActivity.this);
				builder.setTitle("确定删除吗？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// file_delete_id is cleared only when the WAV still exists, so the
								// voice ID leaves the submission together with the local file.
								if (mRecAudioFile.isFile()) {
									mRecAudioFile.delete();
									file_delete_id = null;
								}
								animatioIV.setVisibility(View.INVISIBLE);
								huatong_post_time.setText(" ");
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
				return true;
			}
		});

		bbs_post_photo = (ImageView) findViewById(R.id.reconmend_post_photo);
		bbs_post_photo.setOnClickListener(this);
		//初始图片的appater
				bbsPhotoAdapter = new BbsPhotoAdapter(application, listBbs);
				bbsPhotoAdapter.setClickAble(true);
				reconmend_post_photo_gv = (MyMesureGridView) findViewById(R.id.reconmend_post_photo_gv);
				reconmend_post_photo_gv.setAdapter(bbsPhotoAdapter);
				// Tapping a photo offers to remove it; only the local list changes, which drops
				// its file ID from the next submission.
				reconmend_post_photo_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent,
							View view, final int position, long id) {
						AlertDialog.Builder builder = new AlertDialog.Builder(LookHelpRecommengDetailActivity.this);
						builder.setTitle("确定删除吗？");
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										listBbs.remove(position);
										bbsPhotoAdapter.notifyDataSetChanged();
										dialog.dismiss();
									}
								});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.show();
						
					}
				});
				recommend_little_title_tv = (TextView) findViewById(R.id.recommend_little_title_tv);
				recommend_little_title_tv.setText("请输入您的描述");
	}

	/**
	 * Copies the form into help. The null checks on each spinner keep the zero defaults when a
	 * spinner has no selection. The illness spinner is hidden, but its selection is still read; by
	 * default that is the placeholder entry with ID 0. Example: photos with IDs 12 and 15 plus a
	 * voice note with ID 30 give "12,15,30", while the same photos without a voice note give
	 * "12,15," with a trailing comma.
	 */
	private void getViewData() {
		Area selCounty = (Area) spinner_county.getSelectedItem();
		if (selCounty != null) {
			help.setCounty_id(selCounty.id);
		}
		Area selPrinnce = (Area) spinner_provinces.getSelectedItem();
		if (selPrinnce != null) {
			help.setProvince_id(selPrinnce.id);
		}
		Area selCity = (Area) spinner_city.getSelectedItem();
		if (selCity != null) {
			help.setCity_id(selCity.id);
		}
		help.setDescription(recommend_description.getText().toString());
		Depart selectedItem = (Depart) departSpinner.getSelectedItem();
		Ill ill = (Ill) illSpinner.getSelectedItem();
		
		help.setIll_id(ill.id);
		
		sb_fileids = new StringBuilder();
		for (int i = 0; i < listBbs.size(); i++) {
			sb_fileids.append(((BbsPhotoBean) listBbs.get(i)).getFile_id() + ",");
		}
		if (file_delete_id != null) {
			sb_fileids.append(file_delete_id);
		}

	}

	// 提交help
	private void addDoctorEvalueOrHelp() {
		Intent it = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		application.getLoginInfo();
		getViewData();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("area_id", help.getCounty_id());
		params.put("province_id", help.getProvince_id());
		params.put("city_id", help.getCity_id());
		params.put("county_id", help.getCounty_id());
		params.put("reason", help.getDescription());
		params.put("rd_type", 3);
		params.put("file_ids", sb_fileids.toString());

		// After getViewData, sb_fileids is never null, so the check in practice compares against
		// the empty string. One attached photo already makes it non-empty.
		if ((params.get("file_ids") == null || params.get("file_ids").equals(""))
         && (params.get("reason") == null || params.get("reason").equals(""))) {
		    Toast.makeText(LookHelpRecommengDetailActivity.this, "您需要填写求助的详细信息", Toast.LENGTH_SHORT).show();
		} else {
	          Task task = new Task(41, params, 2, "doctor/postHelp", Help.class, "transObject");
			  mBundle.putSerializable("task", task);
			  it.putExtras(mBundle);
			  startActivityForResult(it, 41);
		}

		
	}

	/**
	 * Dispatches every click registered with this activity by view ID.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_symptom:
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
			// The completion listener is attached right after playMusic creates the new player. It
			// nulls the field only when it still holds the finished player, so a newer player
			// started in the meantime is not lost.
			playMusic(mRecAudioFile);
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					animationDrawable = (AnimationDrawable) animatioIV.getDrawable();
					animationDrawable.stop();
					if (mediaPlayer == mp) {
						mediaPlayer = null;
					}
					mp.release();
				}

			});
			break;
		case R.id.reconmend_post_photo:
			// The chooser and the later handling of its result come from the base class; filetype
			// is set to 1 right after launching it.
			imageChooseItem();
			filetype = 1;
			break;
		case R.id.ill_select_rl_1:
			enter_tag = "from_recommend_list";
			showAllIlls(false);
			hideList(true);
			break;
		case R.id.SmsShare:
			Uri smsToUri = Uri.parse("smsto:");
			Intent intent1 = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
			intent1.putExtra("sms_body", "快跟我一起使用好医生吧！");
			startActivity(intent1);
			break;
		}

	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
		// The literal "bitmap" marks an image-only refresh; anything else is taken to be an MFile
		// from a finished upload.
		if (!param[0].equals("bitmap")) {
			MFile file = (MFile) param[0];
			processUpload(file);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 40 and 41 come back from LoadingActivity. Result 1 means the post succeeded, so it
		// is passed on to the caller and the screen closes. Result -1 means an AppException is
		// waiting in the "error" extra and is shown as a toast.
		if (requestCode == 40 || requestCode == 41) {
			if (resultCode == 1) {
			    Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show();
				setResult(1);
				finish();
			} else if (resultCode == -1) {
				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(this);
			}
		}else if(requestCode == 1){
			// 判断请求码，是否是拍照上传
			if(resultCode == Activity.RESULT_OK){
			    // Request code 1 is the camera capture, handled only when the result is RESULT_OK.
			    // Codes 0 and 2 below come from the album and are handled only when data is
			    // present.
			    photograph(requestCode, resultCode, data);
			}
		} else if (requestCode == 0 || requestCode == 2) {
			// 判断请求码，是否是从相册取得
			if (data != null) {
				onAlbumLib(requestCode, resultCode, data);
			}
		}else if(requestCode == 101 ){
			//selectDisease返回参数
			if(data != null){
				// Request code 101 returns the chosen disease as a BodyPart; it is stored as the
				// symptom.
				BodyPart dis = (BodyPart) data.getSerializableExtra("disease");
				if(dis != null){
					help.setSymptom_name(dis.name);
					help.setSymptom_id(dis.id);
				}
			}
			
		} else if (resultCode == 100) {
			// Branch order matters: result code 100 is checked only after every known request code
			// has failed to match. Any other unmatched result resets the symptom ID to 0.
			CHOOSE_STR = data.getExtras().getString("choose_str");
		}else {
			help.setSymptom_id(0);
		}
	}

	/**
	 * Returns the DAO's area array as is, and only logs it.
	 */
	private Area[] getArea(int parent_id, int area_type) {
		Area[] aList = (Area[]) GenericDAO.getInstance(this).listAreas(parent_id, area_type);
		Log.d(TAG, "category list is null ??" + aList);

		return aList;
	}

	/**
	 * parent_id is the ID of the parent area and area_type is the level: setSpinner asks for
	 * provinces with (0, 1), cities with (province ID, 2) and counties with (city ID, 3).
	 */
	private ArrayList<Area> getAreaList(int parent_id, int area_type) {
		ArrayList<Area> list = (ArrayList<Area>) GenericDAO.getInstance(this).getAreaList(parent_id, area_type);
		Log.d(TAG, "category list is null ??" + list);
		return list;
	}

	private ArrayList<Depart> getDepartList() {
		ArrayList<Depart> list = (ArrayList<Depart>) GenericDAO.getInstance(this).getDepartList();
		Log.d(TAG, "getDepartList list is null ??" + list);
		return list;
	}

	/**
	 * Wires the five spinners. At start it selects the first province, loads that province's
	 * cities, selects the first city, and loads that city's counties. Each level must return at
	 * least one entry, because get(0) on an empty list throws IndexOutOfBoundsException.
	 */
	private void setSpinner() {
		spinner_provinces = (Spinner) findViewById(R.id.spinner_provinces);
		spinner_city = (Spinner) findViewById(R.id.spinner_city);
		spinner_county = (Spinner) findViewById(R.id.spinner_county);
		departSpinner = (Spinner) findViewById(R.id.spin_department);
		illSpinner = (Spinner) findViewById(R.id.spin_hospital);
		// The illness spinner stays hidden but is still filled, so getViewData always finds a
		// selection.
		illSpinner.setVisibility(View.GONE);// 让疾病隐藏

		// 界面加载时初始化省、市、区数据
		ArrayList<Area> province = getAreaList(0, 1);
		provinceAdapter = new AreaAdapter(this, android.R.layout.simple_spinner_item, province);
		spinner_provinces.setAdapter(provinceAdapter);
		spinner_provinces.setSelection(0, true);

		Area firstProvince = province.get(0);
		ArrayList<Area> city = getAreaList(firstProvince.id, 2);
		cityAdapter = new AreaAdapter(this, android.R.layout.simple_spinner_item, city);
		spinner_city.setAdapter(cityAdapter);
		spinner_city.setSelection(0, true);

		Area firstCity = city.get(0);
		ArrayList<Area> county = getAreaList(firstCity.id, 3);
		countyAdapter = new AreaAdapter(this, android.R.layout.simple_spinner_item, county);
		spinner_county.setAdapter(countyAdapter);
		spinner_county.setSelection(0, true);

		// 科室列表
		ArrayList<Depart> departes = getDepartList();
		departAdapter = new DepartAdapter(this, android.R.layout.simple_spinner_item, departes);
		departSpinner.setAdapter(departAdapter);
		departSpinner.setSelection(0, true);

		// 选中科室后 显示疾病列表
		AdapterView.OnItemSelectedListener ills = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Depart depart = departAdapter.getItem(position);
				GenericDAO.getInstance(LookHelpRecommengDetailActivity.this);
				List<Ill> illList = Ill.getList(GenericDAO.db, depart);
				if (illList == null) {
					illList = new ArrayList<Ill>();
				}
				// 添加疾病首列未选中
				Ill nilIll = new Ill();
				nilIll.id = 0;
				nilIll.name = "-请选择-";
				illList.add(0, nilIll);
				illAdapter = new IllAdapter
						(LookHelpRecommengDetailActivity.this, illList);
				illSpinner.setAdapter(illAdapter);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		};
		// 得到疾病列表
		GenericDAO.getInstance(this);
        // The first illness list uses the first department, matching the department spinner's
        // initial selection at index 0.
        List<Ill> illList = Ill.getList(GenericDAO.db, departes.get(0));
		if (illList == null) {
			illList = new ArrayList<Ill>();
		}
		// 添加疾病首列未选中
		Ill nilIll = new Ill();
		nilIll.id = 0;
		nilIll.name = "-请选择-";
		illList.add(0, nilIll);
		illAdapter = new IllAdapter(this, illList);
		illSpinner.setAdapter(illAdapter);
		// The department listener is attached only after the initial illness adapter is in place.
		departSpinner.setOnItemSelectedListener(ills);

		// Picking a province rebuilds the city adapter, selects its first city, and loads that
		// city's counties. The same non-empty rule as at startup applies to each level.
		AdapterView.OnItemSelectedListener plis = new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// 选择完成省后，根据所选得到的省来显示市，再根据市显示区
				Area lProvince = provinceAdapter.getItem(position);
				ArrayList<Area> city = getAreaList(lProvince.id, 2);
				cityAdapter = new AreaAdapter(LookHelpRecommengDetailActivity.this,
						android.R.layout.simple_spinner_item, city);
				spinner_city.setAdapter(cityAdapter);
				spinner_city.setSelection(0, true);

				Area firstCity = city.get(0);
				ArrayList<Area> county = getAreaList(firstCity.id, 3);
				countyAdapter = new AreaAdapter(LookHelpRecommengDetailActivity.this,
						android.R.layout.simple_spinner_item, county);
				spinner_county.setAdapter(countyAdapter);
				spinner_county.setSelection(0, true);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		};
		spinner_provinces.setOnItemSelectedListener(plis);

		// Picking a city replaces only the county adapter and selects its first entry.
		AdapterView.OnItemSelectedListener cityLsner = new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// 选择市后，根据所选的市显示区
				Area lCity = cityAdapter.getItem(position);
				ArrayList<Area> county = getAreaList(lCity.id, 3);
				countyAdapter = new AreaAdapter(LookHelpRecommengDetailActivity.this,
						android.R.layout.simple_spinner_item, county);
				spinner_county.setAdapter(countyAdapter);
				spinner_county.setSelection(0, true);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		};
		spinner_city.setOnItemSelectedListener(cityLsner);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.bbs_post_hauton:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!initializeAudio()) {
					if (extRecorder != null) {
						extRecorder.release();
					}
					Log.d(TAG, "initialize audio failed");
					return false;
				}
				startTime = System.currentTimeMillis();
				extRecorder.start();
				animatioIV.setVisibility(View.VISIBLE);
				animatioIV.setImageResource(R.drawable.shunxuaudion);

				animationDrawable = (AnimationDrawable) animatioIV.getDrawable();
				animationDrawable.start();
				return true;
			case MotionEvent.ACTION_UP:
				upOrCancel();
				return true;
			case MotionEvent.ACTION_CANCEL:
				upOrCancel();
				return true;

		}
			break;
		}
		return true;
	}

	/**
	 * Stops and releases the recorder, then converts the WAV into an MP3 beside it. Elapsed time
	 * is shown in whole seconds by integer division, so 3,700 ms shows "3s". The MP3 is uploaded
	 * only if it is larger than 1200 bytes. Otherwise both files are deleted, a retry message is
	 * shown and the bubble is hidden.
	 */
	public void upOrCancel() {
		extRecorder.stop();
		extRecorder.release();
		Tran mp3t = new Tran();
		// 参数1：要编码的wav文件,参数2：编码后的mp3文件
		mp3t.testConvert(mRecAudioFile.getAbsolutePath(), mRecAudioFile.getAbsolutePath() + ".mp3");
		animatioIV.setVisibility(View.VISIBLE);
		animatioIV.setEnabled(true);
		endTime = System.currentTimeMillis();
		endTime = (endTime - startTime) / 1000;
		huatong_post_time.setText(endTime + "s");
		filetype = 2;
		// The animation is stopped only when it is still running, before the bubble switches to
		// the static playing image.
		if (animationDrawable.isRunning()) {
			animationDrawable = (AnimationDrawable) animatioIV.getDrawable();
			animationDrawable.stop();
		}
		animatioIV.setImageResource(R.drawable.bottle_receiver_voice_node_playing003);
		long mp3_length = new File(mRecAudioFile.getAbsoluteFile() + ".mp3").length();
		File file_mp = new File(mRecAudioFile.getAbsoluteFile() + ".mp3");

		if (mp3_length > 1200) {
			animatioIV.setVisibility(View.VISIBLE);
			uploadFile(new File(mRecAudioFile.getAbsoluteFile() + ".mp3"));
		} else {
			if (mRecAudioFile.exists())
				mRecAudioFile.delete();
			if (file_mp.exists())
				file_mp.delete();
			Toast.makeText(LookHelpRecommengDetailActivity.this, "音频未录制成功,请重试", Toast.LENGTH_SHORT).show();
			animatioIV.setVisibility(View.GONE);
		}
	}

	/**
	 * Requires mounted external storage and creates the Gooddoctor/audio_files folder under it.
	 * Each press makes a new "recaudio_" temp file ending in .wav and prepares a fresh recorder on
	 * it. It returns false, after a toast, when storage is missing or any step throws.
	 */
	private boolean initializeAudio() {
		Boolean flag = true;
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			mRecAudioPath = new File(Environment.getExternalStorageDirectory().getPath() + "/Gooddoctor/audio_files");
			mRecAudioPath.mkdirs();
		} else {
			Toast.makeText(LookHelpRecommengDetailActivity.this, "没有SD卡,请插入sd卡",Toast.LENGTH_LONG).show();
			return false;
		}
		try {
			mRecAudioFile = File.createTempFile(strTempFile, ".wav", mRecAudioPath);
			extRecorder = ExtAudioRecorder.getInstanse(false);
			extRecorder.setOutputFile(mRecAudioFile.getAbsolutePath());
			extRecorder.prepare();

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(LookHelpRecommengDetailActivity.this, "录音失败，请重试！",
					Toast.LENGTH_LONG).show();
			flag = false;
		}
		return flag;
	}

	/**
	 * Handles a finished upload. Type 2 is the voice note: its ID replaces any earlier one, so
	 * only the latest recording is submitted. Type 1 is a photo: the current protraitBitmap is
	 * paired with the new file ID, added to the grid, and the loading dialog is dismissed. Other
	 * types are ignored.
	 */
	private void processUpload(MFile file) {
		if (file.getType() == 2) {
			file_delete_id = file.getFile_id();
			Toast.makeText(LookHelpRecommengDetailActivity.this, "上传文件成功！",
					Toast.LENGTH_SHORT).show();
			Log.d(TAG, "is true process upload ,,,,file type =2");
		} else if (file.getType() == 1) {
			bbsBean = new BbsPhotoBean();
			bbsBean.setBitmap(protraitBitmap);
			bbsBean.setFile_id(file.getFile_id());
			listBbs.add(bbsBean);
			bbsPhotoAdapter.notifyDataSetChanged();
			loadingDialog.dismiss();
			Log.d(TAG, "is true process upload ,,,file type =1");
		}

	}

	/**
	 * Releases any earlier player first, so at most one player is held. It then plays the MP3
	 * beside the current recording and starts the same animation used while recording.
	 */
	private void playMusic(File file) {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(mRecAudioFile.getAbsolutePath() + ".mp3");
			mediaPlayer.prepare();
			mediaPlayer.start();
			animatioIV.setVisibility(View.VISIBLE);
			animatioIV.setImageResource(R.drawable.shunxuaudion);
			animationDrawable = (AnimationDrawable) animatioIV.getDrawable();
			animationDrawable.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			Toast.makeText(LookHelpRecommengDetailActivity.this, "播放出现问题", Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(LookHelpRecommengDetailActivity.this, "播放出现问题了", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Stores the chosen body part as the symptom before the base class handles it.
	 */
	@Override
	public void categoryCallBack(BodyPart part) {
		help.setSymptom_name(part.name);
		help.setSymptom_id(part.id);
		super.categoryCallBack(part);
	}

	/**
	 * Releases any active player and resets the shared date widget's current date to 0.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (checkDatelinear != null) {
			checkDatelinear.setCurrentDate(0);
		}
	}

	// 微信分享
	private void initConfig(String shareContent) {
		mContext = LookHelpRecommengDetailActivity.this;
		mController = UMServiceFactory.getUMSocialService("com.solnetra.gooddoctor");
		mShareContent = shareContent;
		mController.setShareContent(shareContent);

		UMWXHandler wxCircleHandler = new UMWXHandler(this, "YOUR_WX_APP_ID");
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
		circleMedia.setTargetUrl("http://app.example/download/index.htm");
		mController.setShareMedia(circleMedia);

		CircleShareContent CircleShareContent = new CircleShareContent();
		CircleShareContent.setTitle("点点医分享");
		CircleShareContent.setShareContent(shareContent);
		mController.setShareMedia(CircleShareContent);

		mController.directShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
				Toast.makeText(mContext, "分享开始", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				if (eCode == 200) {
					Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
