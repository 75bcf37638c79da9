/*
 * Shows one circle post in full: author, time, distance, HTML body, optional voice clip, photo
 * grid with a full-screen pager, and a paged list of replies with a reply bar at the bottom. Each
 * server action (fetch post, reply, rate, delete, report, follow, unfollow) is packed into a Task
 * and handed to LoadingActivity through startActivityForResult, and onActivityResult dispatches on
 * the same request code. The post detail must arrive (code 164) before the header, reply list and
 * "more" popup are built, because all three read bbsListBean. Reply pages are fetched on a worker
 * thread and delivered to the UI thread through requsetHandler, which merges them into the shared
 * list.
 */
package com.solnetra.gooddoctor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.PaintDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.CirclePhotoAdapter;
import com.solnetra.gooddoctor.adapter.CircleReplyAdapter;
import com.solnetra.gooddoctor.adapter.ViewPagerAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.BbsBean;
import com.solnetra.gooddoctor.model.CircleReply;
import com.solnetra.gooddoctor.model.CircleReplyBean;
import com.solnetra.gooddoctor.model.CircleReplyInfo;
import com.solnetra.gooddoctor.model.TbUser;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.swipe.SwipyRefreshLayout;
import com.solnetra.gooddoctor.swipe.SwipyRefreshLayout.OnRefreshListener;
import com.solnetra.gooddoctor.swipe.SwipyRefreshLayoutDirection;
import com.solnetra.gooddoctor.util.CacheUtil;
import com.solnetra.gooddoctor.util.DialogHelper;
import com.solnetra.gooddoctor.util.MD5;
import com.solnetra.gooddoctor.util.Utility;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.solnetra.gooddoctor.view.MyMesureListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态详情
 */
public class CircleReplyActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Post loaded from the result of request 164; it stays null until then, so every method that
	 * reads it runs only after that result.
	 */
	private BbsBean bbsListBean;

	private SwipyRefreshLayout swipeRefreshLayout;
	private ImageView iv_img, iv_jinqi;
	private TextView tv_name, tv_date, tv_distance, tv_reconder_time,
			tv_follow, tv_reply, tv_check;
	private LinearLayout ll_reconder;
	private WebView web_content;
	private MyMesureGridView gv_img;
	private MyMesureListView lv_reply;
	private RelativeLayout rl_bottom;
	private View view_more;

	/**
	 * popup_more holds delete/share/report; popup_photo holds the full-screen picture pager and is
	 * only created when the post has pictures.
	 */
	private PopupWindow popup_more, popup_photo;

	/**
	 * Intent extra; the value "yes" opens the reply bar as soon as the post has loaded.
	 */
	private String isReply;

	/**
	 * Images are cached on disk, scaled exactly to the view and decoded as RGB_565 (2 bytes per
	 * pixel instead of 4 for ARGB_8888) to save memory.
	 */
	public DisplayImageOptions options;

	private CirclePhotoAdapter photoAdapter;
	private MediaPlayer mediaPlayer;
	private Animation animation_out, animation_in;

	private LinearLayout ll_reply;
	private EditText et_reply;
	private TextView tv_send;

	private int width;
	private DialogHelper helper;
	/**
	 * Both ids come from the launching intent; article_id fetches the post, and circle_id is sent
	 * with most write requests.
	 */
	private long circle_id;
	private String article_id;
	/**
	 * The same list instance is passed to CircleReplyAdapter, so clearing or appending here and
	 * calling notifyDataSetChanged is how the reply list view updates.
	 */
	private List<CircleReply> list = new ArrayList<CircleReply>();
	private CircleReplyAdapter adapter;
	/**
	 * Page last requested; the handler checks it to decide whether new results replace the list
	 * (page 1) or append to it.
	 */
	private int page_no = 1;
	/**
	 * Target of the next reply: empty means reply to the post itself, otherwise the id of the
	 * reply being answered.
	 */
	private String reply_id = "";

	/**
	 * Latest reply page, written by the loadData worker thread and read on the UI thread when
	 * message 111 or a bottom pull arrives; its page_no and page_total drive loadMore.
	 */
	private CircleReplyBean bean;

	private UMSocialService mController = null;

	private ViewPager viewPager = null;
	private ViewPagerAdapter vpAdapter;
	private List<View> views = null;

	private RadioGroup group;

	/**
	 * Reads circle_id, article_id and isReply from the intent extras, then requests the post; the
	 * rest of the setup continues in onActivityResult once the post arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_reply);
		circle_id = getIntent().getExtras().getLong("circle_id");
		article_id = getIntent().getExtras().getString("article_id");
		isReply = getIntent().getExtras().getString("isReply");
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();

		// The screen width in pixels is measured here and passed to DialogHelper.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		helper = new DialogHelper(this, application, width);
		initView();

		getArticleDetail(article_id);

		// Message codes: 111 carries a successful reply page, 90 asks for the next page, -1
		// carries the AppException thrown by loadData.
		requsetHandler = new MyHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 111:
					// Only a fresh load of page 1 clears old replies; for example page 1 → 20
					// items, then page 2 appends its replies after them.
					if (page_no == 1 && list != null) {
						list.clear();
					}
					list.addAll(bean.getReply_info());
					adapter.notifyDataSetChanged();
					swipeRefreshLayout.setRefreshing(false);
					break;
				case 90:
					loadMore();
					break;
				// On failure the list is left as it was; only the spinner is stopped.
				case -1:
					((AppException) msg.obj).makeToast(application);
					swipeRefreshLayout.setRefreshing(false);
					break;
				}
			}
		};
	}

	/**
	 * Binds the views and attaches click listeners; it reads no post data, so it can run before
	 * the post has loaded.
	 */
	private void initView() {
		swipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.circle_reply_swipe);
		iv_img = (ImageView) findViewById(R.id.circle_reply_img);
		tv_name = (TextView) findViewById(R.id.circle_reply_name);
		iv_jinqi = (ImageView) findViewById(R.id.circle_reply_jinqi);
		tv_date = (TextView) findViewById(R.id.circle_reply_date);
		tv_distance = (TextView) findViewById(R.id.circle_reply_distance);
		ll_reconder = (LinearLayout) findViewById(R.id.circle_reply_reconder);
		tv_reconder_time = (TextView) findViewById(R.id.circle_reply_time);
		web_content = (WebView) findViewById(R.id.circle_reply_content);
		gv_img = (MyMesureGridView) findViewById(R.id.circle_reply_gridview);
		lv_reply = (MyMesureListView) findViewById(R.id.circle_reply_list);
		rl_bottom = (RelativeLayout) findViewById(R.id.circle_reply_bottom);
		tv_follow = (TextView) findViewById(R.id.follow_btn);
		tv_reply = (TextView) findViewById(R.id.reply_btn);
		tv_check = (TextView) findViewById(R.id.check_btn);
		ll_reply = (LinearLayout) findViewById(R.id.circle_reply_ll);
		et_reply = (EditText) findViewById(R.id.circle_reply_edit);
		tv_send = (TextView) findViewById(R.id.circle_reply_send);

		// A single player is reused for every playback and released in onDestroy.
		mediaPlayer = new MediaPlayer();

		ll_reconder.setOnClickListener(this);
		tv_follow.setOnClickListener(this);
		tv_reply.setOnClickListener(this);
		tv_check.setOnClickListener(this);
		tv_send.setOnClickListener(this);

		// Slide animations used each time the reply bar is shown or hidden.
		animation_in = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
		animation_out = AnimationUtils.loadAnimation(this, R.anim.bottom_out);
	}

	/**
	 * Runs only after the post has loaded, since refreshing needs bbsListBean's id; a top pull
	 * reloads page 1, a bottom pull asks loadMore for the next page.
	 */
	private void initListView() {
		adapter = new CircleReplyAdapter(list, application);
		lv_reply.setAdapter(adapter);

		swipeRefreshLayout
				.setColorSchemeResources(R.color.gooddoctor_color_orange);
		swipeRefreshLayout.setSize(1);
		swipeRefreshLayout.setProgressBackgroundColor(getResources().getColor(
				R.color.white));
		swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				if (direction == SwipyRefreshLayoutDirection.TOP) {
					loadData(1);
				} else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
					loadMore();
				}
			}
		});
	}

	/**
	 * Fills the header from bbsListBean; it must run after request 164 succeeds.
	 */
	@SuppressWarnings("deprecation")
	private void initBbs() {
		tv_name.setText(bbsListBean.getTalker_name());
		tv_date.setText(Utility.getTime(String.valueOf(bbsListBean
				.getAdd_time())));
		tv_distance.setText("离我 "
				+ Utility.calDistance(application.mLongitude,
						application.mLatitude, bbsListBean.getLongitude(),
						bbsListBean.getLatitude()));
		// An empty body is replaced by a fixed notice so the WebView never renders blank.
		if (bbsListBean.getContent().equals("")) {
			web_content.loadDataWithBaseURL(null, "不好意思，贴主没有留下任何笔墨",
					"text/html", "utf-8", "");
		} else {
			web_content.loadDataWithBaseURL(null, bbsListBean.getContent(),
					"text/html", "utf-8", "");
		}
		// With no audio the recorder row is hidden; otherwise the duration is shown and the sound
		// file is downloaded to the local cache so a later tap can play it.
		if (bbsListBean.getAudio().equals("")) {
			ll_reconder.setVisibility(View.GONE);
		} else {
			ll_reconder.setVisibility(View.VISIBLE);
			/**
			 * 语音播放时间转换,如果大于60秒是否转换
			 */
			if (bbsListBean.getAudio_timel() > 60) {
				// Durations over 60 seconds are split into minutes and seconds: 125 gives 125/60 =
				// 2 and 125%60 = 5, shown as 2'5''; exactly 60 stays as 60''.
				long s = bbsListBean.getAudio_timel();
				tv_reconder_time
						.setText(s / 60 + "'" + s % 60
								+ "''");
			} else {
				tv_reconder_time.setText(bbsListBean.getAudio_timel() + "''");
			}
			/**
			 * 从网络获取语音文件，保存到sd卡上
			 */
			CacheUtil.downloadSoundFile(application,
					bbsListBean.getAudio_file_name());
		}
		// The grid and the full-screen pager are only set up when the post has a pictures array.
		if (bbsListBean.getPictures() != null) {
			gv_img.setVisibility(View.VISIBLE);
			photoAdapter = new CirclePhotoAdapter(application,
					bbsListBean.getPictures());
			gv_img.setAdapter(photoAdapter);
			initViewPager();
			/**
			 * 显示帖子图片，大图显示
			 */
			gv_img.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A tap on grid item N opens the pager popup centred and jumps to page N, so
					// grid and pager must list the pictures in the same order.
					popup_photo.showAtLocation(parent, Gravity.CENTER, 0, 0);
					viewPager.setCurrentItem(position);
				}
			});
		}
		ImageLoader.getInstance().displayImage(bbsListBean.getFace_img(),
				iv_img, options);
	}

	/**
	 * Builds the full-screen popup: one ImageView page per picture plus one radio button per
	 * picture as a position indicator, kept in sync in both directions.
	 */
	private void initViewPager() {
		// 引入窗口配置文件
		View view = LayoutInflater.from(application).inflate(
				R.layout.showpicturebig_copy, null);
		view.getLayoutParams();
		view.getLayoutParams();
		// 创建PopupWindow对象
		popup_photo = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		// 需要设置一下此参数，点击外边可消失
		popup_photo.setBackgroundDrawable(new PaintDrawable());
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		group = (RadioGroup) view.findViewById(R.id.look_pic_group);

		// views is filled below after being handed to the adapter; setAdapter comes after the
		// loop, so the pager sees every page.
		views = new ArrayList<>();
		vpAdapter = new ViewPagerAdapter(views);
		LayoutParams mParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		for (int i = 0; i < bbsListBean.getPictures().length; i++) {
			ImageView iv = new ImageView(application);
			iv.setLayoutParams(mParams);
			// Full-size images are fetched from the app host's getimg path using the picture id
			// plus a "_full.jpg" suffix, while the grid uses its own adapter.
			ImageLoader.getInstance().displayImage(
					"http://" + AppContext.HOST + "/getimg/"
							+ bbsListBean.getPictures()[i] + "_full.jpg", iv,
					options);
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE); // 设置图片显示方式
			iv.setAdjustViewBounds(true);
			views.add(iv);
		}

		viewPager.setAdapter(vpAdapter);
		viewPager.setCurrentItem(0);

		// Radio buttons are created in the same order as the pages, so child index i matches page
		// i.
		for (int i = 0; i < bbsListBean.getPictures().length; i++) {
			RadioButton radioButton = (RadioButton) LayoutInflater.from(
					application).inflate(R.layout.mall_item_radio, null);
			// The button id is set to its index, which lets onCheckedChanged use checkedId
			// directly as a page number.
			radioButton.setId(i);
			LayoutParams radioParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			radioParams.setMargins(10, 10, 10, 10);
			radioButton.setLayoutParams(radioParams);
			group.addView(radioButton);
		}
		((RadioButton) group.getChildAt(0)).setChecked(true);

		// A swipe to a new page checks the matching radio button, moving the indicator.
		viewPager.addOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The child-count check stops an index past the last button from being used.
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

		// Tapping an indicator button moves the pager to the page whose index equals the button's
		// id.
		group.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// getChildAt(checkedId) returns null for an id that is not a valid index, which
				// skips the page change.
				if (group != null && group.getChildCount() > 0
						&& group.getChildAt(checkedId) != null) {

					viewPager.setCurrentItem(checkedId);
				}

			}
		});

	}

	/**
	 * Builds the 200-pixel-wide "more" popup; it reads bbsListBean and the login info, so it is
	 * created only after the post loads.
	 */
	private void initMorePop() {
		view_more = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_more, null, false);
		popup_more = new PopupWindow(view_more, 200,
				LayoutParams.WRAP_CONTENT, true);
		popup_more.setBackgroundDrawable(new PaintDrawable());
		TextView more_delete = (TextView) view_more
				.findViewById(R.id.more_delete);
		TextView more_share = (TextView) view_more.findViewById(R.id.more_share);
		TextView more_report = (TextView) view_more
				.findViewById(R.id.more_report);
		TbUser tbUser = application.getLoginInfo();

		// Delete is shown only when the post's friend id equals the logged-in user's id; otherwise
		// the option is hidden and has no listener.
		if (bbsListBean.getFriend_id() == tbUser.getUserId()) {
			more_delete.setVisibility(View.VISIBLE);
			more_delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					deleteArticle();
					popup_more.dismiss();
				}
			});
		} else {
			more_delete.setVisibility(View.GONE);
		}
		// Share passes the post's share text to initConfig; each option dismisses the popup after
		// starting its action.
		more_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.v("share", bbsListBean.getShare());
				initConfig(bbsListBean.getShare());
				popup_more.dismiss();
			}
		});
		more_report.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				reportArticle();
				popup_more.dismiss();
			}
		});
		popup_more.setAnimationStyle(R.style.bottomEditStyle);
	}

	/**
	 * 获取文章具体信息
	 * 
	 * @param article_id
	 */
	private void getArticleDetail(String article_id) {
		// Every request method follows this pattern: shared params plus ids are packed into a Task
		// whose first argument equals the request code, LoadingActivity runs it, and
		// onActivityResult handles the outcome under that code.
		HashMap<String, Object> map = ApiClient.getShareParams(application);
		map.put("article_id", article_id);
		map.put("type", "html");
		// Request 164; on success the parsed BbsBean comes back in the "result" extra.
		Task task = new Task(164, map, 2, "bbs/mqtt_need_info",
				BbsBean.class, "parseInteractionBean");
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 164);
	}

	/**
	 * 回复
	 */
	private void reply() {
		// Input is trimmed first, so text made only of spaces counts as empty and only shows a
		// toast.
		if (et_reply.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入回复内容！", Toast.LENGTH_SHORT).show();
		} else {
			HashMap<String, Object> map = ApiClient.getShareParams(application);
			map.put("circle_id", circle_id);
			map.put("article_id", bbsListBean.get_id());
			map.put("content", et_reply.getText().toString().trim());
			// reply_id decides whether this reply goes to the post (empty) or to a specific reply.
			map.put("reply_id", reply_id);
			Task task = new Task(135, map, 2, "Bbs/replyArticle",
					CircleReplyBean.class, "getString");
			Intent intent = new Intent(this, LoadingActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("task", task);
			intent.putExtras(mBundle);
			startActivityForResult(intent, 135);
		}
	}

	/**
	 * 加载数据
	 * 
	 * @param pageIndex
	 */
	private void loadData(final int pageIndex) {
		// page_no is set before the thread starts so the handler knows when results arrive whether
		// to clear the list.
		page_no = pageIndex;
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					HashMap<String, Object> params = new HashMap<String, Object>();
					// Pages are fixed at 20 replies.
					params.put("page_no", pageIndex);
					params.put("page_size", 20);
					params.put("article_id", bbsListBean.get_id());
					// The result is stored in the shared field bean before message 111 is sent, so
					// the handler reads the freshly loaded page.
					bean = (CircleReplyBean) ApiClient.requestBeanData(
							application, params, "Bbs/getArticleReplyListNew",
							CircleReplyBean.class, "getDetail");
					msg.what = 111;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				requsetHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Asks for the page after the last one loaded, or just stops the spinner: page 2 of 3 loads
	 * page 3, page 3 of 3 stops; with no page yet nothing is loaded.
	 */
	private void loadMore() {
		if (bean != null) {
			if (bean.getPage_no() < bean.getPage_total()) {
				loadData(bean.getPage_no() + 1);
			} else {
				swipeRefreshLayout.setRefreshing(false);
			}
		} else {
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void init() {}

	/**
	 * Callback used by the adapters and dialogs; param[0] names the action and the other entries
	 * are list indexes or ids, cast to the type each branch expects.
	 */
	@Override
	public void refresh(Object... param) {
		String flag = (String) param[0];
		// A reply's num works as a display state: 2 expands it in place to 10, and at 10 a further
		// "more" tap opens the full thread in CircleReplyMoreActivity.
		if (flag.equals("more")) {
			CircleReply reply = list.get((Integer) param[1]);
			if (reply.getNum() == 2) {
				reply.setNum(10);
				adapter.notifyDataSetChanged();
			} else if (reply.getNum() == 10) {
				Intent intent = new Intent(this, CircleReplyMoreActivity.class);
				intent.putExtra("bbs", bbsListBean);
				intent.putExtra("reply", reply);
				intent.putExtra("circle_id", circle_id);
				intent.putExtra("article_id", article_id);
				startActivityForResult(intent, 91);
			}
		} else if (flag.equals("reply")) {
			et_reply.setHint("回复 " + list.get((Integer) param[1]).getUser_name()
					+ "：");
			// Replying to a top-level reply: the hint shows its author and reply_id points at it.
			reply_id = list.get((Integer) param[1]).getReply_id();
			bottomVisible();
		} else if (flag.equals("reply_to")) {
			et_reply.setHint("回复 "
					+ list.get((Integer) param[1]).getReply_info()
							.get((Integer) param[2]).getUser_name() + "：");
			// Replying to a nested reply: param[1] picks the top-level reply and param[2] the
			// child inside its reply_info.
			reply_id = list.get((Integer) param[1]).getReply_info()
					.get((Integer) param[2]).getReply_id();
			bottomVisible();
		} else if (flag.equals("evalue")) {
			replyPingJia((String) param[1], (String) param[2]);
		} else if (flag.equals("evalue_press")) {
			helper.showReplyEvalue("CircleReplyActivity", (String) param[1]);
		} else if (flag.equals("jinqi")) {
			Intent intent = new Intent(this, DoctorSendBannerActivity.class);
			intent.putExtra("user_id", (String) param[1]);
			intent.putExtra("from", 1);
			intent.putExtra("circle_info", getJson((String) param[2]));
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**
		 * 点击语音按钮播放语音
		 */
		case R.id.circle_reply_reconder:
			/**
			 * 获取当前语音文件 如果文件在本地有缓存，那么就进行语音播放
			 */
			String current_file_name = bbsListBean.getAudio_file_name();
			// Playback needs the cached copy made in initBbs; the file name on disk is the MD5 of
			// the audio name, and if it is not cached yet the tap does nothing.
			if (CacheUtil.checkSoundExist(current_file_name)) {
				playMusic(new File("/mnt/sdcard/Gooddoctor/sound_files",
						MD5.MD5Encode(current_file_name)));
			}
			break;
		case R.id.follow_btn:
			// is_follow 0 sends a follow request, 1 sends an unfollow; the local state changes
			// only when the result reports success.
			if (bbsListBean.getIs_follow() == 0) {
				followArticle();
			} else if (bbsListBean.getIs_follow() == 1) {
				cancleFollowArticle();
			}
			break;
		case R.id.reply_btn:
			et_reply.setHint("回复 " + bbsListBean.getTalker_name() + "：");
			// Clearing reply_id aims the next reply at the post rather than at a comment.
			reply_id = "";
			bottomVisible();
			break;
		case R.id.check_btn:
			int[] location = new int[2];
			// The popup is drawn at the button's screen position, with its y shifted upward by the
			// subtracted heights so it sits above the button.
			tv_check.getLocationOnScreen(location);
			popup_more.showAtLocation(tv_check, Gravity.NO_GRAVITY, location[0],
					location[1] - popup_more.getHeight()
							- view_more.getMeasuredHeight());
			break;
		case R.id.circle_reply_send:
			reply();
			break;
		default:
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the first back press is handled, so holding the key does not also finish the
		// screen; if the reply bar is open, back closes it instead.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (ll_reply.getVisibility() == View.VISIBLE) {
				ll_reply.startAnimation(animation_out);
				ll_reply.setVisibility(View.GONE);
			} else {
				finish();
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 135:
			// LoadingActivity convention as read here: RESULT_FIRST_USER means success, and
			// RESULT_OK carries an AppException in the "error" extra that is shown as a toast.
			if (resultCode == Activity.RESULT_FIRST_USER) {
				et_reply.setText("");
				swipeRefreshLayout.setRefreshing(true);
				// After a successful reply the text is cleared and page 1 is reloaded, so the new
				// reply appears and older pages are dropped.
				loadData(1);
				if (ll_reply.getVisibility() == View.VISIBLE) {
					ll_reply.startAnimation(animation_out);
					ll_reply.setVisibility(View.GONE);
				}
			} else if (resultCode == Activity.RESULT_OK) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(this);
			}
			break;
		case 136:
			if (resultCode == Activity.RESULT_FIRST_USER) {
				Toast.makeText(getApplicationContext(), "评价成功",
						Toast.LENGTH_SHORT).show();
			} else if (resultCode == Activity.RESULT_OK) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(this);
			}
			break;
		case 137:
			if (resultCode == Activity.RESULT_FIRST_USER) {
				Toast.makeText(getApplicationContext(), "删除成功",
						Toast.LENGTH_SHORT).show();
				// After a successful delete the screen is closed.
				finish();
			} else if (resultCode == Activity.RESULT_OK) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(this);
			}
			break;
		case 138:
			if (resultCode == Activity.RESULT_FIRST_USER) {
				Toast.makeText(getApplicationContext(), "举报成功",
						Toast.LENGTH_SHORT).show();
			} else if (resultCode == Activity.RESULT_OK) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(this);
			}
			break;
		case 139:
			if (resultCode == Activity.RESULT_FIRST_USER) {
				Toast.makeText(getApplicationContext(), "关注成功",
						Toast.LENGTH_SHORT).show();
				// The count is changed locally instead of refetching the post: 5 followers becomes
				// 6 and is_follow becomes 1, so the next tap unfollows.
				bbsListBean.setFollow_cnt(bbsListBean.getFollow_cnt() + 1);
				bbsListBean.setIs_follow(1);
				tv_follow.setText("      " + bbsListBean.getFollow_cnt());
			} else if (resultCode == Activity.RESULT_OK) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(this);
			}
			break;
		case 140:
			if (resultCode == Activity.RESULT_FIRST_USER) {
				Toast.makeText(getApplicationContext(), "取消关注成功",
						Toast.LENGTH_SHORT).show();
				bbsListBean.setFollow_cnt(bbsListBean.getFollow_cnt() - 1);
				bbsListBean.setIs_follow(0);
				tv_follow.setText("      " + bbsListBean.getFollow_cnt());
			} else if (resultCode == Activity.RESULT_OK) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(this);
			}
			break;
		case 164:
			if (resultCode == Activity.RESULT_FIRST_USER) {
				rl_bottom.setVisibility(View.VISIBLE);
				// First point where bbsListBean is set; the header, list and popup setup after it
				// all depend on it.
				bbsListBean = (BbsBean) data.getSerializableExtra("result");
				initBbs();
				initListView();
				initMorePop();
				// Replies are only fetched when the post reports at least one, so a post with no
				// replies makes no list request.
				if (bbsListBean.getReply_cnt() != 0) {
					loadData(1);
				}
				tv_follow.setText("      " + bbsListBean.getFollow_cnt());
				tv_reply.setText("      " + bbsListBean.getReply_cnt());
				// Opens the reply bar aimed at the post when the launcher asked for it.
				if (isReply.equals("yes")) {
					et_reply.setHint("回复 " + bbsListBean.getTalker_name() + "：");
					reply_id = "";
					bottomVisible();
				}
			} else if (resultCode == Activity.RESULT_OK) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(this);
			}
			break;
		}
	}

	/**
	 * Releases the player's native resources; the field is nulled after release.
	 */
	@Override
	protected void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * Plays a local file synchronously prepared on the calling thread; any failure is only logged.
	 */
	private void playMusic(File file) {
		try {
			Log.d("PageBbsActivity", "now playing music ...and file is "
					+ file);
			// reset returns the player to its idle state, which setDataSource requires, so a new
			// clip can replace one still playing.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(file.getAbsolutePath());
			mediaPlayer.prepare();
			mediaPlayer.start();
			mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除贴子
	 */
	private void deleteArticle() {
		// Request 137; only offered to the post's author.
		HashMap<String, Object> map = ApiClient.getShareParams(application);
		map.put("article_id", bbsListBean.get_id());
		Task task = new Task(137, map, 2, "Bbs/deleteArticle",
				CircleReplyBean.class, "getString");
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 137);
	}

	/**
	 * 举报该贴子
	 */
	private void reportArticle() {
		// Request 138; sends a fixed reason string with the circle and post ids.
		HashMap<String, Object> map = ApiClient.getShareParams(application);
		map.put("circle_id", circle_id);
		map.put("article_id", bbsListBean.get_id());
		map.put("accuse_reson", "这是个不是原因的原因");
		Task task = new Task(138, map, 2, "Bbs/accuse", CircleReplyBean.class,
				"getString");
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 138);
	}

	/**
	 * 关注贴子
	 */
	private void followArticle() {
		HashMap<String, Object> map = ApiClient.getShareParams(application);
		map.put("circle_id", circle_id);
		map.put("article_id", bbsListBean.get_id());
		Task task = new Task(139, map, 2, "Bbs/follow", CircleReplyBean.class,
				"getString");
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 139);
	}

	/**
	 * 取消关注贴子
	 */
	private void cancleFollowArticle() {
		// Request 140, the counterpart of followArticle.
		HashMap<String, Object> map = ApiClient.getShareParams(application);
		map.put("circle_id", circle_id);
		map.put("article_id", bbsListBean.get_id());
		Task task = new Task(140, map, 1, "Bbs/cancelfollow",
				CircleReplyBean.class, "getString");
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 140);
	}

	/**
	 * 评价
	 */
	private void replyPingJia(String reply_id, String value) {
		// Request 136; reply_id and value come from the "evalue" callback in refresh.
		HashMap<String, Object> map = ApiClient.getShareParams(application);
		map.put("circle_id", circle_id);
		map.put("article_id", bbsListBean.get_id());
		map.put("reply_id", reply_id);
		map.put("value", value);
		Task task = new Task(136, map, 2, "Bbs/evalueAuthor",
				CircleReplyBean.class, "getString");
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 136);
	}

	/**
	 * 配置分享平台参数</br>
	 */
	private void initConfig(String shareContent) {
		// Gets the share service, sets the post's share text, then registers the WeChat handler
		// and share media before sharing directly.
		mController = UMServiceFactory.getUMSocialService("com.solnetra.gooddoctor");
		mController.setShareContent(shareContent);

		// 设置微信好友的分享内容
		UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID");
		// setToCircle(true) enables sharing to WeChat Moments through this handler.
		wxHandler.setToCircle(true);
		wxHandler.addToSocialSDK();
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，微信");
		weixinContent.setTitle("友盟社会化分享组件-微信");
		weixinContent.setTargetUrl("你的URL链接");
		mController.setShareMedia(weixinContent);
		// 设置微信朋友圈分享内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，朋友圈");
		circleMedia.setTitle("友盟社会化分享组件-朋友圈");
		circleMedia.setTargetUrl("http://www.app-download.example/download/index.htm");
		mController.setShareMedia(circleMedia);
		// This entry carries the app title and the post's own share text.
		CircleShareContent circle = new CircleShareContent();
		circle.setTitle("点点医分享");
		circle.setShareContent(shareContent);
		mController.setShareMedia(circle);
		mController.directShare(application, SHARE_MEDIA.WEIXIN_CIRCLE, new SnsPostListener() {
					        
					        @Override
					        public void onStart() {
					            Toast.makeText(application, "分享开始", Toast.LENGTH_SHORT).show();
					        }

					        @Override
					        public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
					            // The listener shows "share succeeded" only for code 200; every
					            // other code shows "share failed".
					            if (eCode == 200) {
					                Toast.makeText(application, "分享成功", Toast.LENGTH_SHORT).show();
					            } else {
					            	
					                Toast.makeText(application, "分享失败", Toast.LENGTH_SHORT).show();
					            }
					        }
					    });
	}

	/**
	 * Shows the reply bar only if it is hidden, so repeated taps do not replay the slide-in; it
	 * also focuses the input and opens the soft keyboard.
	 */
	private void bottomVisible() {
		if (ll_reply.getVisibility() == View.GONE) {
			ll_reply.startAnimation(animation_in);
			ll_reply.setVisibility(View.VISIBLE);
			et_reply.requestFocus();
			// 开启软键盘
			InputMethodManager inputManager = (InputMethodManager) et_reply
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(et_reply, 0);
		}
	}

	private String getJson(String reply_id) {
		// Falls back to "{}" if building the object throws JSONException; otherwise it returns the
		// post and circle ids, the coordinates and the given reply id.
		String json = "{}";
		JSONObject object;
		try {
			object = new JSONObject();
			object.put("article_id", article_id);
			object.put("longitude", bbsListBean.getLongitude());
			object.put("reply_id", reply_id);
			object.put("latitude", bbsListBean.getLatitude());
			object.put("circle_id", circle_id);
			json = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
