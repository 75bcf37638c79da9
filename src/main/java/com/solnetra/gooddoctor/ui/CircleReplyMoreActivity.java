/*
 * Shows one reply to a circle post: the post itself (author, distance, HTML body, voice length,
 * pictures) on top, then the chosen reply, then that reply's sub-replies in a list with an input
 * bar for answering. onCreate reads a BbsBean, a CircleReply and the circle and article ids from
 * the launching intent, then initView finds the views and initData fills them. A pull from the top
 * runs getReply on a worker thread, which returns its result to requsetHandler with what 112 or
 * -1. Posting a reply or an evaluation sends a serialized Task to LoadingActivity, and
 * onActivityResult matches request codes 135 and 136 to those two calls. The field reply_id holds
 * the target of the next posted reply and is set by the reply button or by refresh with the flag
 * "reply_to".
 */
package com.solnetra.gooddoctor.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.CirclePhotoAdapter;
import com.solnetra.gooddoctor.adapter.CircleReplyInfoAdapter;
import com.solnetra.gooddoctor.adapter.ViewPagerAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.BbsBean;
import com.solnetra.gooddoctor.model.CircleReply;
import com.solnetra.gooddoctor.model.CircleReplyBean;
import com.solnetra.gooddoctor.model.CircleReplyInfo;
import com.solnetra.gooddoctor.model.URLs;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.swipe.SwipyRefreshLayout;
import com.solnetra.gooddoctor.swipe.SwipyRefreshLayoutDirection;
import com.solnetra.gooddoctor.util.CacheUtil;
import com.solnetra.gooddoctor.util.DialogHelper;
import com.solnetra.gooddoctor.util.Utility;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.solnetra.gooddoctor.view.MyMesureListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleReplyMoreActivity extends BaseActivity implements View.OnClickListener {
	private SwipyRefreshLayout swipeRefreshLayout;
	private ImageView iv_img;
	private TextView tv_name;
	private TextView tv_date;
	private TextView tv_distance;
	private LinearLayout ll_reconder;
	private TextView tv_reconder_time;
	private WebView web_content;
	private MyMesureGridView gv_img;
	private TextView tv_reply_name;
	private TextView tv_time;
	private TextView tv_送锦旗;
	private TextView tv_huifu;
	private ImageView iv_yi;
	private TextView tv_content;
	private MyMesureListView lv_reply;
	private TextView tv_not;
	private LinearLayout ll_reply;
	private EditText et_reply;
	private TextView tv_send;

	/**
	 * Sub-replies shown in lv_reply. The field is replaced by reply.getReply_info() on creation
	 * and after each successful refresh, so adapter indexes always refer to the newest list.
	 */
	private List<CircleReplyInfo> list;
	private CircleReplyInfoAdapter adapter;
	private PopupWindow popup_photo;// 照片放大轮播
	public DisplayImageOptions options;

	private BbsBean bbsListBean = null;
	private CircleReply reply = null;
	/**
	 * Id that the next posted reply answers. It starts empty and is sent as it is if no reply
	 * target has been picked. It is not cleared after a successful post.
	 */
	private String reply_id = "";
	/**
	 * Screen width in pixels, handed to DialogHelper.
	 */
	private int width;
	/**
	 * Read from the intent, with 0 when the extra is missing. It is sent with every post and
	 * evaluation and is written into getJson.
	 */
	private long circle_id;
	private Animation animation_in;
	private Animation animation_out;
	private DialogHelper helper;

	private CirclePhotoAdapter photoAdapter;
	private ViewPager viewPager = null; // 放大轮播
	private List<View> views = null; // 放大轮播
	private ViewPagerAdapter vpAdapter;
	private RadioGroup group;

	/**
	 * Used only by getJson. Posted requests use bbsListBean.get_id() instead.
	 */
	private String article_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_reply_more);
		// The intent must carry "bbs" and "reply" extras. reply is dereferenced on the next line,
		// so a missing extra fails here.
		bbsListBean = (BbsBean) this.getIntent().getSerializableExtra("bbs");
		reply = (CircleReply) this.getIntent().getSerializableExtra("reply");
		list = reply.getReply_info();
		circle_id = this.getIntent().getLongExtra("circle_id", 0);
		article_id = getIntent().getStringExtra("article_id");
		// Avatar and enlarged pictures share these options: disk cache, exact scaling, RGB_565
		// decoding (2 bytes per pixel) and EXIF orientation applied.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;

		helper = new DialogHelper(this, application, width);
		// initView must run first, because initData writes into the views that initView looks up.
		initView();
		initData();
		// Receives getReply's outcome. Case 112 rebuilds the list from the reply fetched by the
		// worker. Case -1 shows the exception's own toast when it is an AppException, otherwise a
		// generic failure text. Both cases stop the refresh spinner.
		requsetHandler = new MyHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 112: {
						Log.v("reply", reply.toString());
						// A new adapter is built rather than notifying the old one, because list
						// now points to a different object.
						list = reply.getReply_info();
						adapter = new CircleReplyInfoAdapter(list, application, 2);
						lv_reply.setAdapter(adapter);
						swipeRefreshLayout.setRefreshing(false);
						break;
					}
					case -1: {
						swipeRefreshLayout.setRefreshing(false);
						if (msg.obj instanceof AppException) {
							((AppException) msg.obj).makeToast(CircleReplyMoreActivity.this);
						} else {
							Toast.makeText(CircleReplyMoreActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
						}
						break;
					}
				}

			}
		};
	}

	private void initView() {
		swipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.circle_reply_more_swipe);
		iv_img = (ImageView) findViewById(R.id.circle_reply_img);
		tv_name = (TextView) findViewById(R.id.circle_reply_name);
		tv_date = (TextView) findViewById(R.id.circle_reply_date);
		tv_distance = (TextView) findViewById(R.id.circle_reply_distance);
		ll_reconder = (LinearLayout) findViewById(R.id.circle_reply_reconder);
		tv_reconder_time = (TextView) findViewById(R.id.circle_reply_time);
		web_content = (WebView) findViewById(R.id.circle_reply_content);
		gv_img = (MyMesureGridView) findViewById(R.id.circle_reply_gridview);
		tv_reply_name = (TextView) findViewById(R.id.reply_item_name);
		tv_time = (TextView) findViewById(R.id.reply_item_time);
		tv_送锦旗 = (TextView) findViewById(R.id.reply_item_锦旗);
		tv_huifu = (TextView) findViewById(R.id.reply_item_btn);
		iv_yi = (ImageView) findViewById(R.id.reply_item_yi);
		tv_content = (TextView) findViewById(R.id.reply_item_content);
		lv_reply = (MyMesureListView) findViewById(R.id.reply_more_list);
		tv_not = (TextView) findViewById(R.id.reply_more_not);
		// Underlines the tv_not text and smooths its glyphs.
		tv_not.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_not.getPaint().setAntiAlias(true);
		ll_reply = (LinearLayout) findViewById(R.id.circle_reply_ll);
		et_reply = (EditText) findViewById(R.id.circle_reply_edit);
		tv_send = (TextView) findViewById(R.id.circle_reply_send);
		tv_huifu.setOnClickListener(this);
		tv_送锦旗.setOnClickListener(this);
		tv_send.setOnClickListener(this);

		animation_in = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
		animation_out = AnimationUtils.loadAnimation(this, R.anim.bottom_out);

		swipeRefreshLayout.setColorSchemeResources(R.color.gooddoctor_color_orange);
		swipeRefreshLayout.setSize(1);
		swipeRefreshLayout.setProgressBackgroundColor(getResources().getColor(R.color.white));
		swipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				// Only a pull from the top reloads. A bottom pull is cancelled at once, since
				// there is no paging to load.
				if (direction == SwipyRefreshLayoutDirection.TOP) {
					getReply();
				} else {
					swipeRefreshLayout.setRefreshing(false);
				}
			}
		});

		// Returning true consumes long clicks on sub-replies, so no further long-click handling
		// runs.
		lv_reply.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return true;
			}
		});
	}

	private void initData() {

		tv_name.setText(bbsListBean.getTalker_name());
		tv_date.setText(Utility.getTime(bbsListBean.getAdd_time() + ""));
		// Distance runs from the device's stored position to the post's coordinates, both passed
		// longitude first, then latitude.
		tv_distance.setText("离我 " + Utility.calDistance(application.mLongitude, application.mLatitude, bbsListBean.getLongitude(), bbsListBean.getLatitude()));
		// An empty body gets a placeholder sentence instead. getContent must not return null here.
		if (bbsListBean.getContent().equals("")) {

			web_content.loadDataWithBaseURL(null, "不好意思，贴主没有留下任何笔墨", "text/html", "utf-8", "");
		} else {
			web_content.loadDataWithBaseURL(null, bbsListBean.getContent(), "text/html", "utf-8", "");

		}
		tv_reply_name.setText(reply.getUser_name());
		tv_time.setText(Utility.getTime(reply.getAdd_time()));
		tv_content.setText(reply.getContent());
		// user_type chooses the badge. "0" and "3" hide both the badge and the banner button. "1"
		// shows them with the layout's default badge. "2" shows them and swaps in hu_circle. Any
		// other value leaves the layout defaults.
		if (reply.getUser_type().equals("0") || reply.getUser_type().equals("3")) {
			iv_yi.setVisibility(View.GONE);
			tv_送锦旗.setVisibility(View.GONE);
		} else if (reply.getUser_type().equals("1")) {
			iv_yi.setVisibility(View.VISIBLE);
			tv_送锦旗.setVisibility(View.VISIBLE);
		} else if (reply.getUser_type().equals("2")) {
			iv_yi.setVisibility(View.VISIBLE);
			tv_送锦旗.setVisibility(View.VISIBLE);
			iv_yi.setImageResource(R.drawable.hu_circle);
		}

		if (!bbsListBean.getAudio().equals("")) {
			ll_reconder.setVisibility(View.VISIBLE);
			// Durations over 60 s are shown as minutes'seconds''. For example, 75 becomes 1'15''.
			// Exactly 60 takes the else branch and shows 60''.
			if (bbsListBean.getAudio_timel() > 60) {
				long s = bbsListBean.getAudio_timel();
				tv_reconder_time.setText((s / 60) + "'" + (s % 60) + "''");
			} else {
				tv_reconder_time.setText(bbsListBean.getAudio_timel() + "''");
			}
			// Starts fetching the voice file from the SJTDFILE base plus the post's audio name.
			CacheUtil.downloadSoundFile(application, URLs.SJTDFILE + bbsListBean.getAudio());
		} else {
			ll_reconder.setVisibility(View.GONE);
		}

		// The enlarged-picture popup is built only when the post has pictures. Tapping grid cell i
		// opens it on page i.
		if (bbsListBean.getPictures() != null) {
			gv_img.setVisibility(View.VISIBLE);
			photoAdapter = new CirclePhotoAdapter(application, bbsListBean.getPictures());
			gv_img.setAdapter(photoAdapter);
			initViewPager();
			gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					popup_photo.showAtLocation(parent, Gravity.CENTER, 0, 0);
					viewPager.setCurrentItem(position);
				}
			});
		}
		ImageLoader.getInstance().displayImage(bbsListBean.getFace_img(), iv_img, options);

		adapter = new CircleReplyInfoAdapter(list, application, 2);
		lv_reply.setAdapter(adapter);
	}

	private void initViewPager() {

		// The layout is inflated without a parent, so it has no layout params of its own. The
		// popup below sets its size.
		View layout = LayoutInflater.from(application).inflate(R.layout.showpicturebig_copy, null);
		LayoutParams mParams = layout.getLayoutParams();
		mParams = layout.getLayoutParams();
		// Full-screen, focusable popup. A background drawable is set because PopupWindow needs one
		// on older platforms to dismiss on an outside touch or back press.
		popup_photo = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true); // 设置视图
		popup_photo.setBackgroundDrawable(new PaintDrawable());
		viewPager = (ViewPager) layout.findViewById(R.id.viewPager); // 获取滑动条里装的View
		group = (RadioGroup) layout.findViewById(R.id.look_pic_group);
		views = new ArrayList<View>();
		vpAdapter = new ViewPagerAdapter(views);
		ImageView mImageView; // 新建一个视图，来装载显示图片
		LinearLayout.LayoutParams mParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); // 设置填充方式
		// Builds one page per picture name, loading the "_full.jpg" variant from AppContext.HOST.
		// Pages follow the grid's order, which keeps grid position and page index equal.
		for (int i = 0; i < bbsListBean.getPictures().length; i++) // 从图片列表中挨张读取图片
		{
			mImageView = new ImageView(application);
			mImageView.setLayoutParams(mParams1);
			ImageLoader.getInstance().displayImage("http://" + AppContext.HOST + "/getimg/" + bbsListBean.getPictures()[i] + "_full.jpg", mImageView, options);
			mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			mImageView.setAdjustViewBounds(true);
			views.add(mImageView);
		}
		// All pages are added to views before the adapter is attached.
		viewPager.setAdapter(vpAdapter);
		viewPager.setCurrentItem(0);

		// 添加RadioButton:
		for (int i = 0; i < bbsListBean.getPictures().length; i++) {
			RadioButton rb = (RadioButton) LayoutInflater.from(application).inflate(R.layout.mall_item_radio, null);
			rb.setId(i);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params1.setMargins(10, 10, 10, 10);
			rb.setLayoutParams(params1);
			group.addView(rb);
		}
		// Null when there are no pictures, hence the check.
		RadioButton firstRb = (RadioButton) group.getChildAt(0);
		if (firstRb != null) {
			firstRb.setChecked(true);
		}

		// Keeps page and indicator in step both ways. Selecting a page checks its button, whose
		// change calls setCurrentItem with the same index. ViewPager ignores a move to the page
		// already shown, so the two listeners do not loop.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// 判断切换页面时更改RadioButton的选中状态
				if (group != null && group.getChildCount() > arg0) {
					group.getChildAt(arg0).performClick();
					// 强制成功选中
					RadioButton rb = (RadioButton) group.getChildAt(arg0);
					rb.setChecked(true);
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
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 判断切换RadioButton时页面更改的选中状态
				if (group != null && group.getChildCount() > 0 && group.getChildAt(checkedId) != null) {
					viewPager.setCurrentItem(checkedId);
				}

			}
		});
	}

	/**
	 * Runs the request off the main thread using the post id and the current reply's id. On
	 * success the fetched CircleReply replaces the field reply: it is written on the worker and
	 * read in handler case 112. Any exception goes to the handler as msg.obj with what -1.
	 */
	private void getReply() {
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					HashMap<String, Object> params = ApiClient.getShareParams(application);
					params.put("article_id", bbsListBean.get_id());
					params.put("reply_id", reply.getReply_id());
					reply = (CircleReply) ApiClient.requestBeanData(application, params, "Bbs/getReplyRepy", CircleReply.class, "getDetail");

					msg.what = 112;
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
	 * Blank or whitespace-only input only shows a toast. Otherwise a Task with code 135 and
	 * endpoint Bbs/replyArticle carries the trimmed text and reply_id to LoadingActivity. Its
	 * result comes back to onActivityResult under 135.
	 */
	private void reply() {
		if (et_reply.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入回复内容！", Toast.LENGTH_SHORT).show();
		} else {
			HashMap<String, Object> map = ApiClient.getShareParams(application);
			map.put("circle_id", circle_id);
			map.put("article_id", bbsListBean.get_id());
			map.put("content", et_reply.getText().toString().trim());
			map.put("reply_id", reply_id);
			Task task = new Task(135, map, 2, "Bbs/replyArticle", CircleReplyBean.class, "getString");
			Intent intent = new Intent(this, LoadingActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("task", task);
			intent.putExtras(mBundle);
			this.startActivityForResult(intent, 135);
		}
	}

	/**
	 * Sends an evaluation value for a reply through LoadingActivity as Task 136. onActivityResult
	 * reports success or the returned error.
	 */
	private void replyPingJia(String reply_id, String value) {
		HashMap<String, Object> map = ApiClient.getShareParams(application);
		map.put("circle_id", circle_id);
		map.put("article_id", bbsListBean.get_id());
		map.put("reply_id", reply_id);
		map.put("value", value);
		Task task = new Task(136, map, 2, "Bbs/evalueAuthor", CircleReplyBean.class, "getString");
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		this.startActivityForResult(intent, 136);
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {
		String flag = (String) param[0];
		if (flag.equals("evalue")) {
			replyPingJia((String) param[1], (String) param[2]);
		} else if (flag.equals("evalue_press")) {
			helper.showReplyEvalue("CircleReplyActivity", (String) param[1]);
		} else if (flag.equals("reply_to")) {
			// The index refers to the current list, which a refresh replaces. Posting then answers
			// that sub-reply.
			et_reply.setHint("回复 " + list.get((Integer) param[1]).getUser_name() + "：");
			reply_id = list.get((Integer) param[1]).getReply_id();
			bottomVisible();
		} else if (flag.equals("jinqi")) {
			Intent intent = new Intent(this, DoctorSendBannerActivity.class);
			intent.putExtra("user_id", (String) param[1]);
			intent.putExtra("from", 1);
			intent.putExtra("circle_info", getJson((String) param[2]));
			this.startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.circle_reply_send:
				reply();
				break;
			// Opens the banner screen for the main reply's author, tagged with the post and reply
			// location data.
			case R.id.reply_item_锦旗:
				Intent intent = new Intent(this, DoctorSendBannerActivity.class);
				intent.putExtra("user_id", reply.getUser_id());
				intent.putExtra("from", 1);
				intent.putExtra("circle_info", getJson(reply.getReply_id()));
				this.startActivity(intent);
				break;
			case R.id.reply_item_btn:
				et_reply.setHint("回复 " + reply.getUser_name() + "：");
				reply_id = reply.getReply_id();
				bottomVisible();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press closes an open reply bar. Otherwise it finishes the screen.
		// Repeated key events fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (ll_reply.getVisibility() == View.VISIBLE) {
				ll_reply.startAnimation(animation_out);
				ll_reply.setVisibility(View.GONE);
			} else {
				this.finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 135:
				// On result 1 the list is reloaded, the input cleared and the bar hidden. Result
				// -1 requires an "error" extra in data, or the toast call fails.
				if (resultCode == 1) {
					getReply();
					et_reply.setText("");
					if (ll_reply.getVisibility() == View.VISIBLE) {
						ll_reply.startAnimation(animation_out);
						ll_reply.setVisibility(View.GONE);
					}
				} else if (resultCode == -1) {
					AppException error = (AppException) data.getSerializableExtra("error");
					error.makeToast(this);
				}
				break;
			case 136:
				// Same result convention as 135, but success only shows a toast and nothing is
				// reloaded.
				if (resultCode == 1) {
					Toast.makeText(getApplicationContext(), "评价成功", Toast.LENGTH_SHORT).show();
				} else if (resultCode == -1) {
					AppException error = (AppException) data.getSerializableExtra("error");
					error.makeToast(this);
				}
				break;
		}
	}

	/**
	 * Acts only when the bar is hidden: it slides the bar in, focuses the input and asks for the
	 * soft keyboard.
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

	/**
	 * Builds the circle_info payload from the post's article id and coordinates, the given reply
	 * id and circle_id. If building fails, it returns "{}".
	 */
	private String getJson(String reply_id) {
		String jsonstr = "{}";
		try {
			JSONObject json = new JSONObject();
			json.put("article_id", article_id);
			json.put("longitude", bbsListBean.getLongitude());
			json.put("reply_id", reply_id);
			json.put("latitude", bbsListBean.getLatitude());
			json.put("circle_id", circle_id);
			jsonstr = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}
}
