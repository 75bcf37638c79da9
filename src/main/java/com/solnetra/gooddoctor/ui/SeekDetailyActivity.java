/*
 * Shows one help request and its replies, and lets the user reply. onCreate serializes a
 * "doctor/getHelpInfo" Task into LoadingActivity with request code 58. A successful result goes
 * through refreshData, which fills the name, time, area, avatar, reply list, voice-clip button and
 * photo grid. Tapping a photo opens a full-screen pager popup whose radio dots stay in step with
 * the pages. The reply bar slides in from the reply button. sendReply posts through
 * LoadingActivity with request code 64, and a successful result adds the new reply to the top of
 * the list. Voice playback shares one MediaPlayer plus the animView/drawable pair, and onDestroy
 * releases the player.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.PaintDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BbsCopyPhotoAdapter;
import com.solnetra.gooddoctor.adapter.ReplyAdapter;
import com.solnetra.gooddoctor.adapter.ViewPagerAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Helper;
import com.solnetra.gooddoctor.model.RecommendHelpHelper;
import com.solnetra.gooddoctor.model.Reply;
import com.solnetra.gooddoctor.model.URLs;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.BitmapManager;
import com.solnetra.gooddoctor.util.CacheUtil;
import com.solnetra.gooddoctor.util.MD5;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.util.Utility;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 求助详情
 * 
 */
public class SeekDetailyActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView help_face_img, talker_reconde;
	/**
	 * The view whose animation shows playback. playMusic and its completion listener both read it,
	 * so it must be assigned before playMusic runs.
	 */
	public ImageView animView;
	private TextView rm_doc_netname;// 名字
	private TextView rm_issue_time_tv;// 时间
	private TextView doc_zhengzhuang_description;// 问题描述
	private TextView rm_issue_diqu_t;// 地区
	private MyMesureGridView talker_photo;// 说话人的照片

	private LinearLayout ll_reply; // 底部回复栏
	private EditText et_reply;
	private TextView tv_send;

	private BbsCopyPhotoAdapter bbsPhotoAdapter;

	private ListView seekdetaily_lv;

	private String user_img;
	private Button reply_doctor_button;
	private GenericDAO dao;
	private AppContext application;
	private RecommendHelpHelper helper;
	private BitmapManager bmpManager;
	private MediaPlayer mediaPlayer;
	/**
	 * Animation started by playMusic, kept so a later tap can stop it before playing again.
	 */
	private AnimationDrawable drawable;

	/**
	 * Photo ids parsed in refreshData. It stays null when the request has no image ids, and the
	 * grid then has no items to tap.
	 */
	private List<Integer> mphotos = null;
	/**
	 * These pager-popup fields are rebuilt on every photo tap.
	 */
	ViewPager viewPager = null;
	private List<View> views = null;
	private ViewPagerAdapter vpAdapter;
	private RadioGroup group;
	private ImageView[] images;

	private Helper mHelper;
	private ReplyAdapter rAdapter;
	private List<Reply> replyList;

	private Animation animation_in, animation_out;

	private int help_id;
	public DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seekdetaily);
		initview();
		// Each displayer call replaces the builder's displayer, so only the later
		// FadeInBitmapDisplayer (300 ms fade) is used for images shown with these options.
		options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(20))
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
		application = (AppContext) getApplication();
		// Falls back to 10 when the launching intent has no "help_id" extra.
		help_id = getIntent().getIntExtra("help_id", 10);
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle bundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("help_id", help_id);
		// The same request code 58 is passed to startActivityForResult, and onActivityResult
		// dispatches on it. LoadingActivity receives the work as a serialized Task in the "task"
		// extra.
		Task task = new Task(58, params,
				2, "doctor/getHelpInfo",
				RecommendHelpHelper.class, "transObject");
		bundle.putSerializable("task", task);

		intent.putExtras(bundle);
		startActivityForResult(intent, 58);
	}

	/**
	 * Runs before any data arrives. Every view the later methods touch is bound here.
	 */
	private void initview() {
		
		rm_doc_netname=(TextView) findViewById(R.id.rm_doc_netnam);
		rm_issue_time_tv=(TextView) findViewById(R.id.rm_issue_time_t);
		doc_zhengzhuang_description=(TextView) findViewById(R.id.doc_zhengzhuang_descriptio);
		reply_doctor_button=(Button) findViewById(R.id.reply_doctor_butto);
		reply_doctor_button.setOnClickListener(this);
		seekdetaily_lv=(ListView) findViewById(R.id.seekdetaily_lv);
		// Starts with an empty list and adapter so the ListView has an adapter before loading.
		// refreshData later swaps both when the server sends replies.
		replyList = new ArrayList<Reply>();
		rAdapter = new ReplyAdapter(this, replyList);
		seekdetaily_lv.setAdapter(rAdapter);
		help_face_img=(ImageView) findViewById(R.id.help_face_ig);
		talker_reconde=(ImageView) findViewById(R.id.talker_reconde);
		// Routes taps to onClick, whose default branch hides the reply bar, until refreshData
		// replaces this listener with the playback one.
		talker_reconde.setOnClickListener(this);
		talker_photo=(MyMesureGridView) findViewById(R.id.talker_phot);
		rm_issue_diqu_t=(TextView) findViewById(R.id.rm_issue_diqu_t);
		
		ll_reply = (LinearLayout) findViewById(R.id.seek_reply_ll);
		et_reply = (EditText) findViewById(R.id.seek_reply_edit);
		tv_send = (TextView) findViewById(R.id.seek_reply_send);
		tv_send.setOnClickListener(this);
		
		// Both slide animations are reused by bottomGone, bottomVisible and the back-key handling.
		animation_in = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
		animation_out = AnimationUtils.loadAnimation(this, R.anim.bottom_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 58) {
			// Result code 1 carries the object in "result". Result code -1 carries an AppException
			// in "error", which is shown as a toast.
			if (resultCode == 1) {
				// Stored in the field as well, because refreshData reads helper.getReply_list()
				// from the field rather than from its parameter.
				helper = (RecommendHelpHelper) data.getSerializableExtra("result");
				refreshData(helper);
				
				// The grid listener is attached only after loading. Every tap inflates a new
				// popup, pager and set of radio dots.
				talker_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						View view = LayoutInflater.from(SeekDetailyActivity.this).inflate(
								R.layout.showpicturebig_copy, null);
						view.getLayoutParams();
						view.getLayoutParams();
						PopupWindow window = new PopupWindow(view,
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT, true);
						viewPager = (ViewPager) view.findViewById(R.id.viewPager);
						group = (RadioGroup) view.findViewById(R.id.look_pic_group);

						window.setBackgroundDrawable(new PaintDrawable());
						window.showAtLocation(arg0, Gravity.CENTER, 0, 0);
						// The grid only has items when refreshData filled mphotos, so mphotos is
						// non-null whenever this runs.
						images = new ImageView[mphotos.size()];
						for (int i = 0; i < images.length; i++) {
							images[i] = new ImageView(SeekDetailyActivity.this);
							ImageLoader.getInstance().displayImage(
									"http://"+AppContext.HOST+"/getimg/"+String.valueOf(mphotos.get(i))+"_full.jpg", images[i], options);
						}
						views = new ArrayList<View>();
						vpAdapter = new ViewPagerAdapter(views);
						LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
						for (int i = 0; i < images.length; i++) {
							ImageView iv = images[i];
							iv.setLayoutParams(mParams);
							iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
							iv.setAdjustViewBounds(true);
							views.add(iv);
						}
						// views is filled in the loop above before the adapter is set, so the
						// pager has every page at once.
						viewPager.setAdapter(vpAdapter);
						// Opens on the tapped photo. For example, tapping the third grid cell
						// shows page 2.
						viewPager.setCurrentItem(arg2);
						for (int i = 0; i < images.length; i++) {
							RadioButton radioButton = (RadioButton) LayoutInflater.from(
									SeekDetailyActivity.this).inflate(R.layout.mall_item_radio,
									null);
							// Each dot's id equals its index, so the checkedId in the listener
							// below can be used directly as a page index.
							radioButton.setId(i);
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							layoutParams.setMargins(10, 10, 10, 10);// 可以控制间隔
							radioButton.setLayoutParams(layoutParams);
							group.addView(radioButton);

						}
						((RadioButton) group.getChildAt(arg2)).setChecked(true);
						viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

							@Override
							public void onPageSelected(int arg0) {
								// Syncs pager to dots. The child-count check keeps getChildAt from
								// returning null for a page with no dot.
								if (group != null && group.getChildCount() > arg0) {
									((RadioButton) group.getChildAt(arg0))
											.performClick();
									((RadioButton) group.getChildAt(arg0))
											.setChecked(true);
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
							public void onCheckedChanged(RadioGroup radio_group,
									int checkedId) {
								// Syncs dots to pager. Because ids equal indices, checking dot 2
								// moves to page 2.
								if (group != null && group.getChildCount() > 0
										&& group.getChildAt(checkedId) != null) {
									viewPager.setCurrentItem(checkedId);
								}
							}
						});
					}
				});
				
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error")).makeToast(SeekDetailyActivity.this);
			}
		}else if (requestCode == 64 && data != null) { //发表回复
			// Handled only when data is non-null. The new Reply arrives in "result".
			if (resultCode == 1) { 
				Toast.makeText(this, "回复成功！", Toast.LENGTH_SHORT).show();
				
				Reply rep = (Reply) data.getSerializableExtra("result");
				// Inserting at index 0 puts the newest reply first. The list is then resized
				// again, as after the first load.
				replyList.add(0, rep);
				rAdapter.notifyDataSetChanged();
				Utility.setListViewHeightBasedOnChildren(seekdetaily_lv);
				// Clears the typed text and slides the bar out.
				bottomGone();
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error")).makeToast(this);
			}
		}
	}
	
	/**
	 * Copies the loaded request into the views. Image ids that fail to parse throw, and so does a
	 * non-numeric time.
	 */
	private void refreshData(RecommendHelpHelper helper2) {
		mHelper = helper2.getHelper();
		rm_doc_netname.setText(mHelper.getUse_name());
		// The time field is seconds, so it is scaled to milliseconds. For example, "60" becomes
		// 60000.
		Long time = Long.parseLong(mHelper.getTime()) * 1000;
		rm_issue_time_tv.setText(StringUtils.date2Time(new Date(time)));
		String str_area = getArea(mHelper.getProvince_id(), mHelper.getCity_id());
		rm_issue_diqu_t.setText(str_area);
		doc_zhengzhuang_description.setText(mHelper.getDescription());
		user_img = mHelper.getUser_img();
		// The avatar is loaded only for a non-empty path, with the default bitmap as
		// BitmapManager's placeholder. Otherwise help_face_img is left untouched.
		if (user_img != null && !"".equals(user_img)) {
			System.out.println("图片不为空");
			bmpManager = new BitmapManager(BitmapFactory.decodeResource(
					application.getResources(), R.drawable.default_user_img));
			bmpManager.loadBitmap(user_img, help_face_img);
		} else {
			System.out.println("图片为空");

			bmpManager = new BitmapManager(BitmapFactory.decodeResource(
					getResources(), R.drawable.default_user_img));
		}
		// When the server sends a list, it replaces replyList and gets a new adapter. Otherwise
		// the empty list from initview stays.
		if (helper.getReply_list()!=null) {
			replyList = helper.getReply_list();
			rAdapter = new ReplyAdapter(this, replyList);
			seekdetaily_lv.setAdapter(rAdapter);
		}
		Utility.setListViewHeightBasedOnChildren(seekdetaily_lv);
		
		
		String audio_ids = mHelper.getAudio_ids();
		// The download starts as soon as data loads. The click handler later checks whether the
		// file has arrived in the cache.
		if (audio_ids != null && !audio_ids.equals("")) {
			talker_reconde.setVisibility(View.VISIBLE);
			//下载语音文件
			CacheUtil.downloadSoundFile(application,URLs.SJTDFILE+audio_ids);
			Log.v("url",URLs.SJTDFILE+audio_ids);
		}else{
			talker_reconde.setVisibility(View.GONE);
		}
		// The URL is formed even when no audio id is present, but the button is then hidden, so it
		// is not used.
		final String current_file_name=URLs.SJTDFILE+audio_ids;
		// Replaces the listener set in initview, so after loading, taps on this button no longer
		// reach onClick.
		talker_reconde.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// One MediaPlayer is created on the first tap and reused afterwards.
				if (mediaPlayer == null) {
					mediaPlayer = new MediaPlayer();
				}
				// Plays the cached file stored under the MD5 of the URL in sound_files. Until it
				// exists, only a "downloading" toast is shown.
				if (CacheUtil.checkSoundExist(current_file_name)) {
					// Stops any earlier playback animation and restores the still image before
					// starting again.
					if (animView != null && drawable != null) {

						drawable.stop();
						animView
								.setImageResource(R.drawable.bottle_receiver_voice_node_playing003);
					}
					// Must be set before playMusic, which animates animView.
					animView = talker_reconde;
					playMusic(new File(
							"/mnt/sdcard/Gooddoctor/sound_files",
							MD5.MD5Encode(current_file_name)));

				} else {

					Toast.makeText(
							SeekDetailyActivity.this, "正在下载中，请稍后！", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});
		// The ids are comma separated: "12,34" gives [12, 34]. A non-numeric id
		// throws here.
		if (mHelper.getImager_ids() != null && !mHelper.getImager_ids().equals("")) {
			talker_photo.setVisibility(View.VISIBLE);
			mphotos = new ArrayList<Integer>();
			// Each id becomes an Integer used both by the grid adapter and by the popup's image
			// URLs.
			String[] imgs = helper2.getHelper().getImager_ids().split(",");
			for (int i = 0; i < imgs.length; i++) {
				mphotos.add(Integer.parseInt(imgs[i]));
			}
			bbsPhotoAdapter = new BbsCopyPhotoAdapter(this, mphotos);
			talker_photo.setAdapter(bbsPhotoAdapter);
		}
	}
	
	/**
	 * Rejects empty or whitespace-only input. Otherwise it sends the untrimmed text with the
	 * shared params and help_id, using request code 64. mHelper must already be loaded.
	 */
	private void sendReply() {
		if (et_reply.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入回复信息！", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(this, LoadingActivity.class);
			Bundle bundle = new Bundle();
			HashMap<String, Object> params = ApiClient.getShareParams(application);
			params.put("help_id", mHelper.getHelp_id());
			params.put("content", et_reply.getText().toString());
			Task task = new Task(64, params,
					2, "doctor/postHelpReply ",
					Reply.class, "transObject");
			bundle.putSerializable("task", task);

			intent.putExtras(bundle);
			startActivityForResult(intent, 64);
		}
	}
	
	/**
	 * The reply button opens the bar, and both send controls post a reply. Any other view routed
	 * here hides the bar.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reply_doctor_butto:
			bottomVisible();
			break;
		case R.id.seek_reply_send:
			sendReply();
			break;
		case R.id.send_reply_btn: // 发送回复
			sendReply();
			break;
		default:
			bottomGone();
			break;
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// A repeat count of 0 ignores auto-repeats from a held key. The first press closes an open
		// reply bar without clearing its text, and a later press finishes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (ll_reply.getVisibility() == View.VISIBLE) {
				ll_reply.startAnimation(animation_out);
				ll_reply.setVisibility(View.GONE);
			} else {
				finish();
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * Resets the shared player, then prepares synchronously and starts. The animation only starts
	 * if prepare succeeds, because exceptions are just printed.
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
			// The cast needs the shunxuaudion drawable to be an animation list.
			drawable = (AnimationDrawable) animView.getDrawable();
			drawable.start();

			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							// Reads animView when playback ends, so the view animating at that
							// moment is the one stopped.
							drawable = (AnimationDrawable) animView
									.getDrawable();
							drawable.stop();
							animView
									.setImageResource(R.drawable.bottle_receiver_voice_node_playing003);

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
		// Releasing and nulling the player means a later tap would create a new one.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
	}
	
	/**
	 * For province ids 1 to 4 only the city name is returned. For other ids, the province and city
	 * names are joined with no separator. For example, province 10 and city 5 give
	 * getAreadetail(10,1) followed by getAreadetail(5,2).
	 */
	private String getArea(int province_id, int city_id) {
		String str_area = null;
		if (province_id == 1 || province_id == 2 || province_id == 3
				|| province_id == 4) {
			String city = GenericDAO.getInstance(this).getAreadetail(
					city_id, 2);
			str_area = city;
		} else {
			String province = GenericDAO.getInstance(this).getAreadetail(
					province_id, 1);
			String city = GenericDAO.getInstance(this).getAreadetail(city_id,
					2);
			System.out.println(province + city + "是这个地区吗");
			str_area = province + city;
		}
		return str_area;
	}
	
	// 隐藏
	private void bottomGone() {
		// Only acts when the bar is visible, so repeated calls do not replay the animation. It
		// also empties the input.
		if (ll_reply.getVisibility() == View.VISIBLE) {
			et_reply.setText("");
			ll_reply.startAnimation(animation_out);
			ll_reply.setVisibility(View.GONE);
		}
	}

	// 显示
	private void bottomVisible() {
		// Only acts when the bar is gone. It focuses the input and asks the input method to show
		// the keyboard.
		if (ll_reply.getVisibility() == View.GONE) {
			ll_reply.startAnimation(animation_in);
			ll_reply.setVisibility(View.VISIBLE);
			et_reply.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) et_reply
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(et_reply, 0);
		}
	}
	
}
