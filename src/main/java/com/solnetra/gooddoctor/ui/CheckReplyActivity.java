/*
 * Shows one forum article with its paged reply list, and lets the user reply, rate a reply, follow
 * or unfollow, delete, report and share the article. Each server action is packed as a Task with
 * its own request code and run through LoadingActivity; onActivityResult gets the outcome under
 * the same code, where 1 means success and -1 carries an AppException in the "error" extra. The
 * detail request starts in onCreate, and only its success sets bbsListBean and builds the list, so
 * the list, the follow state and the popup menu all depend on it. Reply pages are fetched on a
 * background thread 20 at a time and handed to the handler from getLvHandler. refresh dispatches
 * string-tagged callbacks to the same actions, and also to audio playback and full-size picture
 * viewing.
 */
package com.solnetra.gooddoctor.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PaintDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BbsReplyAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.BbsBean;
import com.solnetra.gooddoctor.model.BbsPhotoBean;
import com.solnetra.gooddoctor.model.BbsReply;
import com.solnetra.gooddoctor.model.TbUser;
import com.solnetra.gooddoctor.model.URLs;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.BitmapManager;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.widget.PullToRefreshListView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/*
 * bbs 用户详情用户回复页面，评论页面
 */
@SuppressLint("CutPasteId")
public class CheckReplyActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Circle id from the launching Intent. It is sent with the reply, rating, report, follow and
	 * unfollow requests, but not with the delete or detail requests.
	 */
	private long circle_id;
	private AppContext appContext;
	private Context mContext;

	/** 友盟分享部分 **/
	private UMSocialService mController = null;
	/**
	 * Rows backing cAdapter. Pages are appended through onChange.
	 */
	private List<Base> lvMyCiclesData = new ArrayList<Base>();
	private String msg = "";
	private String mShareContent = "";
	private PullToRefreshListView bbs_listview_lv;
	private BbsReplyAdapter cAdapter;
	private Handler lvCicleHandler;
	private View lvCicle_footer;
	/**
	 * Row count read at the start of the latest load, used to work out the next page number.
	 */
	private int lvCiclesSumData;
	private TextView lvCicle_foot_more;
	private ProgressBar lvNews_foot_progress;
	private BbsBean bbsListBean;
	/**
	 * The reply being answered. It is set together with isTieReply = true in refresh, so it is
	 * present whenever the send button takes the floor-reply branch.
	 */
	private BbsReply bbsReply;
	private boolean isTieReply;// true为帖主回复，false为追加回复
	private FrameLayout send_bbsreply_rl;
	private EditText sendmessage_edit;
	private Button send_reply_btn;
	private TextView follow_cnt_tv;
	private TextView reply_cnt_tv;
	private TextView check_reply_more;
	private RelativeLayout reative_checkbox;
	/**
	 * Photos indexed by the position given with the clickpicture tag; showDialogDD reads the file
	 * id from the entry at that index.
	 */
	private List<Base> mphotos;
	/**
	 * At most one player is kept: refresh releases the previous one before making a new one, and
	 * onDestroy releases the last.
	 */
	private MediaPlayer mediaPlayer;
	private AnimationDrawable drawable;
	public ImageView animView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkreply);
		appContext = (AppContext) getApplicationContext();

		// The extras must hold article_id; circle_id reads as 0 if it is absent.
		Bundle mBundle = getIntent().getExtras();
		circle_id = mBundle.getLong("circle_id");

		String articleID = mBundle.getString("article_id");
		// Starts the detail request (code 164) before the views are bound. Its result arrives
		// later in onActivityResult, after onCreate has finished, so the view fields are set by
		// then.
		getArticleDetail(articleID);// 获取具体内容
		send_bbsreply_rl = (FrameLayout) findViewById(R.id.send_bbsreply_rl);
		send_reply_btn = (Button) findViewById(R.id.send_reply_btn);
		sendmessage_edit = (EditText) findViewById(R.id.sendmessage_edit);
		follow_cnt_tv = (TextView) findViewById(R.id.follow_cnt_tv02);
		reply_cnt_tv = (TextView) findViewById(R.id.reply_cnt_tv02);
		check_reply_more = (TextView) findViewById(R.id.check_reply_more02);
		reative_checkbox = (RelativeLayout)findViewById(R.id.reative_checkbox);
		
		follow_cnt_tv.setOnClickListener(this);
		reply_cnt_tv.setOnClickListener(this);
		check_reply_more.setOnClickListener(this);
		// 回复发送回复按钮监听器
		send_reply_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A floor reply quotes the chosen reply's floor, content and id; otherwise a plain
				// reply with empty quote fields is sent.
				if (isTieReply) {
					replyBbs(bbsReply.getFloor_no(), bbsReply.getContent(),
							bbsReply.getReplay_id());// 跟帖回复
				} else {
					replyBbs();// 帖子回复
				}
			}
		});

		// 点击事件传来值 需要启动输入框
		String isReply = mBundle.getString("isReply");

		// Opened with isReply set to yes, the input panel shows at once for a plain reply to the
		// article.
		if ("yes".equals(isReply)) {
			isTieReply = false;
			tanchuKeyBoard();// 启动输入框
		}

		bbs_listview_lv = (PullToRefreshListView)findViewById(R.id.bbs_listiview_lv);

		// 友盟分享部分渠道获得
		try {

			// Reads the UMENG_CHANNEL value from the application's manifest meta-data into msg; a
			// missing package name only logs the stack trace.
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			msg = appInfo.metaData.getString("UMENG_CHANNEL");

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.follow_cnt_tv02:
			// is_follow 0 sends a follow request and 1 sends an unfollow; any other value does
			// nothing. The count and flag change only when the request comes back with success.
			if (bbsListBean.getIs_follow() == 0) {
				followArticle();// 先关注
			} else if (bbsListBean.getIs_follow() == 1) {
				cancleFollowArticle();// 取消关注

			}
			break;
		case R.id.reply_cnt_tv02:
			isTieReply = false;
			tanchuKeyBoard();// 启动输入框
			break;
		case R.id.check_reply_more02: {

			View popupWindow_view = LayoutInflater.from(this).inflate(
					R.layout.popupwindow_more, null, false);
			// The popup is 200 px wide, wraps its height and is focusable. The empty
			// BitmapDrawable background lets a touch outside the popup close it.
			final PopupWindow popupWindow = new PopupWindow(popupWindow_view,
					200, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());

			TextView more_delete = (TextView) popupWindow_view
					.findViewById(R.id.more_delete);
			TextView more_share = (TextView) popupWindow_view
					.findViewById(R.id.more_share);
			TextView more_report = (TextView) popupWindow_view
					.findViewById(R.id.more_report);

			// 当前登录用户
			TbUser tbUser = appContext.getLoginInfo();
			// Delete is offered only when the article's friend id equals the logged-in user's id;
			// every other user sees only share and report.
			if (bbsListBean.getFriend_id() == tbUser.getUserId()) {
				// 删除本文
				more_delete.setVisibility(View.VISIBLE);
				more_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteArticle();// 删除本人文字
						popupWindow.dismiss();
					}
				});
			}else{
				more_delete.setVisibility(View.GONE);
			}

			more_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 点点医分享
					Log.v("share", bbsListBean.getShare());
					initConfig(bbsListBean.getShare());// 分享
					popupWindow.dismiss();
				}
			});

			more_report.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//举报
					reportArticle();// 举报，判断参数
					popupWindow.dismiss();
				}
			});
			// The popup opens at the anchor's screen x. Its y is the anchor's top minus
			// getHeight(), which returns the WRAP_CONTENT value -2 given at construction, minus
			// what dip2px gives for 30. For example, an anchor at y 1000 with dip2px giving 90
			// puts the popup at 1000 + 2 - 90 = 912.
			int[] location = new int[2];
			check_reply_more.getLocationOnScreen(location);
			popupWindow.showAtLocation(check_reply_more, Gravity.NO_GRAVITY,
					(location[0]),
					location[1] - popupWindow.getHeight()
							- AppContext.dip2px(appContext, 30));
			break;
		}
		}
	}

	@Override
	public void init() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the player's native resources; the null check covers screens where no sound was
		// ever played.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void refresh(Object... param) {
		// param[0] is always a String tag and the rest depends on the tag; a tag that matches no
		// branch does nothing.
		String str_tag = (String) param[0];

		if ("huifu".equals(str_tag)) {
			// huifu carries the BbsReply to answer in param[1]. The flag set here makes the send
			// button quote that reply's floor, content and id.
			bbsReply = (BbsReply) param[1];
			isTieReply = true;// true为帖主回复，false为追加回复
			tanchuKeyBoard();// 评价按钮，启动回复弹窗，主要为帖主回复

		} else if ("huifuhostcontent".equals(str_tag)) {
			isTieReply = false;// true为帖主回复，false为追加回复
			tanchuKeyBoard();// 追加回复弹窗

		} else if ("pingjia".equals(str_tag)) {
			// pingjia carries the reply id and the rating value, both as Strings.
			String str_reply_id = (String) param[1];
			String str_value = (String) param[2];
			replyPingJia(str_reply_id, str_value);// 评价某人的回复
		} else if ("deleteArticle".equals(str_tag)) {
			deleteArticle();// 删除本人文字
		} else if ("initConfigShare".equals(str_tag)) {
			String str = (String) param[1];
			initConfig(str);// 分享
		} else if ("reportArticle".equals(str_tag)) {
			reportArticle();// 举报，判断参数
		} else if ("followArticle".equals(str_tag)) {
			followArticle();// 关注
		} else if ("cancleFollowArticle".equals(str_tag)) {
			cancleFollowArticle();// 取消关注

		}

		else if(str_tag.equals("playsound")){
			// Releasing the old player first stops any sound still playing before the new file
			// starts.
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			playMusic((File)param[1]);
		} else if(str_tag.equals("clickpicture")){
			// clickpicture carries an Integer index into mphotos.
			int position = (Integer) param[1];
			showDialogDD(position);
			
		}

	}

	/**
	 * 点点医Adapter
	 **/
	private void initBbsReplyListView() {

		// Built only after the detail arrives, since the adapter takes bbsListBean along with the
		// shared row list.
		cAdapter = new BbsReplyAdapter(100, lvMyCiclesData, appContext,bbsListBean);
		lvCicle_footer = getLayoutInflater().inflate(R.layout.listview_footer,
				null);
		lvCicle_foot_more = (TextView) lvCicle_footer
				.findViewById(R.id.listview_foot_more);
		lvNews_foot_progress = (ProgressBar) lvCicle_footer
				.findViewById(R.id.listview_foot_progress);
		bbs_listview_lv.addFooterView(lvCicle_footer);// 添加底部视图
														// 必须在setAdapter前

		ViewGroup.LayoutParams params = bbs_listview_lv.getLayoutParams();
		bbs_listview_lv.setLayoutParams(params);
		bbs_listview_lv.setLayoutParams(params);

		bbs_listview_lv.setAdapter(cAdapter);

		// Only the not-followed state changes the follow label's look here; the followed state
		// keeps the layout's default.
		if (bbsListBean.getIs_follow() == 0) {// 没关注过
			follow_cnt_tv.setBackgroundResource(R.drawable.attention);
			follow_cnt_tv.setTextColor(getResources().getColor(R.color.white));
		}

		bbs_listview_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 and the footer are ignored, and no other row has a click action here.
				if (position == 0) {
					return;
				} else if (view == lvCicle_footer) { // 点击底部栏无效
					return;
				}

			}
		});

		bbs_listview_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			// 滚动状态改变时调用
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Forwarded before any early return, so the pull-to-refresh list sees every state
				// change even when there are no rows.
				bbs_listview_lv.onScrollStateChanged(view, scrollState);
				// 数据为空--不用继续下面代码了
				if (lvMyCiclesData.isEmpty())
					return;

				// 判断是否滚动到底部
				boolean scrollEnd = false;
				try {
					// The end is reached when the footer is the last visible item. If the lookup
					// throws, the list is treated as not at the end.
					if (view.getPositionForView(lvCicle_footer) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}

				// Only tag 1 starts a load. Setting the tag to 2 at once keeps further scroll
				// events from requesting the same page until the tag is changed elsewhere.
				int lvDataState = StringUtils.toInt(bbs_listview_lv.getTag());
				if (scrollEnd && lvDataState == 1) {
					bbs_listview_lv.setTag(2);
					lvCicle_foot_more.setText(R.string.load_ing);
					lvNews_foot_progress.setVisibility(View.VISIBLE);
					// 当前pageIndex
					int pageIndex = lvCiclesSumData / 20 + 2;// 按每页20条计算
					loadBbsReplyData(pageIndex, lvCicleHandler, 3);
				}
			}

			// 滚动时一直调用
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				bbs_listview_lv.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}
		});

		bbs_listview_lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-down reloads page 1 with action 2, the same path a successful reply takes.
				loadBbsReplyData(1, lvCicleHandler, 2);
			}
		});

	}

	/**
	 * 点点医获取获取点点医列表上拉下拉列表
	 */
	private void loadBbsReplyData(final int pageIndex, final Handler handler,
			final int action) {
		new Thread() {
			public void run() {
				// 加载读取显示
				lvCiclesSumData = lvMyCiclesData.size();
				Message msg = new Message();

				if (action == 2) {

				} else if (action == 3) {

				}

				try {

					// Asks for page_size 20, the same page size given to getLvHandler, for the
					// article in bbsListBean.
					HashMap<String, Object> params = new HashMap<String, Object>();// 准备参数
					params.put("page_no", pageIndex);
					params.put("page_size", 20);
					params.put("article_id", bbsListBean.get_id());

					List<Base> list = ApiClient.getDataList(application, params,
							"Bbs/getArticleReplyListNew", BbsReply.class,
							"parseBbsReplyList");

					// A null list leaves what at 0 and obj null, so the handler gets an empty
					// page. An exception sets what to -1 with the exception in obj.
					if (list != null) {
						msg.what = list.size();
						msg.obj = list;
					}

				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				// Page 1 means a first load or a refresh. The old rows are cleared only after the
				// fetch returns, so they stay listed while the request runs. The clear is posted to
				// the handler's thread ahead of the message, and is skipped when the fetch failed.
				if (pageIndex == 1 && msg.what != -1) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							lvMyCiclesData.clear();
						}
					});
				}
				// arg1 carries 1 for the first load, 2 for a refresh and 3 for loading more; arg2
				// is always 1.
				msg.arg1 = action; // 通知handler当前是什么操作
				msg.arg2 = 1;
				handler.sendMessage(msg);

			}
		}.start();
	}

	/**
	 * 点点医列表上拉下拉数据初始化
	 */
	private void initFrameListViewData() {

		// 为ListView添加+初始化数据
		lvCicleHandler = this.getLvHandler(bbs_listview_lv, cAdapter, lvCicle_foot_more,
				lvNews_foot_progress, 20);// 最后一个参数是pageSize按规格数

		// 加载list列表第一页数据
		loadBbsReplyData(1, lvCicleHandler, 1);
	}

	/**
	 * 播放刚刚下载的音乐
	 */
	private void playMusic(File file) {
		try {
			Log.d("PageBbsActivity", "now playing music ...and file is "+file);
			// reset returns a reused player to its idle state so setDataSource can be called.
			// prepare blocks the calling thread until the file is ready, and then playback starts.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(file.getAbsolutePath());
			mediaPlayer.prepare();
			mediaPlayer.start();
			// The completion listener does nothing, so the player stays held until refresh or
			// onDestroy releases it.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 获取消息
	@Override
	public void onChange(List<Base> data) {
		// Only non-null pages are appended, into the same list that was passed to cAdapter.
		super.onChange(data);
		if (data != null)
			lvMyCiclesData.addAll(data);
	}

	/**
	 * 点点医回复
	 */
	private void replyBbs(final int floor_no, final String cite_content,
			String reply_id) {

		// An empty input only shows a toast and sends nothing; text made only of spaces still
		// counts as content.
		if (sendmessage_edit.getText().toString().equals("")) {
			Toast.makeText(CheckReplyActivity.this, "请输入回复内容！", Toast.LENGTH_SHORT)
					.show();
		} else {
			HashMap<String, Object> map = ApiClient.getShareParams(application);

			map.put("circle_id", circle_id);
			map.put("article_id", bbsListBean.get_id());
			map.put("content", sendmessage_edit.getText().toString());

			// The quote is cut to its first 4 characters, so a quoted reply "see you soon" is sent
			// as "see ". The plain reply passes "" and sends it unchanged.
			String str = cite_content;
			if (str.length() > 4) {
				str = str.substring(0, 4);
			}
			map.put("floor_no", floor_no);
			map.put("cite_content", str);
			map.put("reply_id", reply_id);

			// Request code 135 is used both in the Task and in startActivityForResult, so
			// onActivityResult can match the outcome to this reply.
			Task task = new Task(135, map, 2, "Bbs/replyArticle",
					BbsReply.class, "transObject");

			Intent intent = new Intent(this, LoadingActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("task", task);
			intent.putExtras(mBundle);
			startActivityForResult(intent, 135);
		}
	}

	/**
	 * 评价某人
	 */
	private void replyPingJia(String reply_id, String value) {

		HashMap<String, Object> map = ApiClient.getShareParams(application);

		map.put("circle_id", circle_id);
		map.put("article_id", bbsListBean.get_id());
		map.put("reply_id", reply_id);
		map.put("value", value);

		// Rates a reply with the given value under code 136; success only shows a toast.
		Task task = new Task(136, map, 2, "Bbs/evalueAuthor", BbsReply.class,
				"transObject");

		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 136);
	}

	/**
	 * 删除文章
	 */
	private void deleteArticle() {

		HashMap<String, Object> map = ApiClient.getShareParams(application);

		map.put("article_id", bbsListBean.get_id());

		// Sends only the article id; on success the screen finishes because the article is gone.
		Task task = new Task(137, map, 2, "Bbs/deleteArticle", BbsReply.class,
				"transObject");

		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 137);
	}

	/**
	 * 举报
	 */
	private void reportArticle() {

		HashMap<String, Object> map = ApiClient.getShareParams(application);

		map.put("circle_id", circle_id);
		map.put("article_id", bbsListBean.get_id());
		// The same fixed reason text is sent with every report; the popup offers no choice of
		// reason.
		map.put("accuse_reson", "这是个不是原因的原因");

		Task task = new Task(138, map, 2, "Bbs/accuse", BbsReply.class,
				"transObject");

		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 138);
	}

	/**
	 * 关注帖子
	 */
	private void followArticle() {

		HashMap<String, Object> map = ApiClient.getShareParams(application);

		map.put("circle_id", circle_id);
		map.put("article_id", bbsListBean.get_id());

		// Code 139; on success the follow count goes up by one and is_follow becomes 1.
		Task task = new Task(139, map, 2, "Bbs/follow", BbsReply.class,
				"transObject");

		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 139);
	}
	
	/*
	 * 
	 * 取消关注
	 * 
	 */
	private void cancleFollowArticle() {

		HashMap<String, Object> map = ApiClient.getShareParams(application);

		map.put("circle_id", circle_id);
		map.put("article_id", bbsListBean.get_id());

		// Code 140; on success the follow count goes down by one and is_follow returns to 0.
		Task task = new Task(140, map, 2, "Bbs/cancelfollow", BbsReply.class,
				"transObject");

		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 140);
	}

	/**
	 * 获取帖子详情，回复线程个数
	 * 
	 */
	private void getArticleDetail(String articleID) {

		HashMap<String, Object> map = ApiClient.getShareParams(application);

		map.put("article_id", articleID);
		// Requests type html for the article id. The result is parsed as a BbsBean and becomes
		// bbsListBean on success.
		map.put("type", "html");

		Task task = new Task(164, map, 2, "bbs/mqtt_need_info", BbsBean.class,
				"parseInteractionBean");

		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 164);
	}

	/**
	 * 回复(不是追加回复 只是回复)
	 */
	private void replyBbs() {
		// Empty floor, quote and reply id mark a reply to the article itself rather than to a
		// floor.
		replyBbs(0, "", "");
	}

	/**
	 * 返回按钮监听(关闭模态窗口)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back first closes an open input panel and is consumed. Only when the panel is hidden
			// does it reach the default handling.
			if (send_bbsreply_rl.getVisibility() == View.VISIBLE) {
				send_bbsreply_rl.setVisibility(View.GONE);
				bRet = true;
			}
			break;
		}
		if (!bRet) {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 135) {// 发表回复返回
			// Success bumps the local reply count instead of refetching the detail, then reloads
			// page 1 as a refresh so the new reply appears.
			if (resultCode == 1) {
				// 刷新列表
				send_bbsreply_rl.setVisibility(View.GONE);
				bbsListBean.setReply_cnt(bbsListBean.getReply_cnt() + 1);
				reply_cnt_tv.setText("      " + bbsListBean.getReply_cnt());
				loadBbsReplyData(1, lvCicleHandler, 2);
				sendmessage_edit.setText("");

			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(this);
			}
		}

		if (requestCode == 136) {// 评价回复返回
			if (resultCode == 1) {
				Toast.makeText(getApplicationContext(), "评价成功",Toast.LENGTH_SHORT).show();

			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(this);
			}
		}

		if (requestCode == 137) {// 删除本文返回
			if (resultCode == 1) {

				Toast.makeText(getApplicationContext(), "删除成功",Toast.LENGTH_SHORT).show();
				// The article is gone, so the screen closes after the toast.
				finish();
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(this);
			}
		}

		if (requestCode == 138) { // 举报本文返回
			if (resultCode == 1) {
				Toast.makeText(getApplicationContext(), "举报成功",Toast.LENGTH_SHORT).show();

			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(this);
			}
		}

		if (requestCode == 139) { // 关注本文返回
			if (resultCode == 1) {
				Toast.makeText(getApplicationContext(), "关注成功",Toast.LENGTH_SHORT).show();
				// The follow count and flag are changed locally to match the server. The adapter
				// is redrawn because it was given this same bean.
				bbsListBean.setFollow_cnt(bbsListBean.getFollow_cnt() + 1);
				bbsListBean.setIs_follow(1);
				cAdapter.notifyDataSetChanged();
				follow_cnt_tv.setText("      " + bbsListBean.getFollow_cnt());
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(this);
			}
		}

		if(requestCode == 140){//取消关注本文返回
			if (resultCode == 1) {
				Toast.makeText(getApplicationContext(), "取消关注成功",Toast.LENGTH_SHORT).show();
				// Unfollow mirrors follow: the count goes down by one and the flag goes back to 0,
				// so the next tap on the label follows again.
				bbsListBean.setFollow_cnt(bbsListBean.getFollow_cnt()-1);
				bbsListBean.setIs_follow(0);
				cAdapter.notifyDataSetChanged();
				follow_cnt_tv.setText("      " + bbsListBean.getFollow_cnt());
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error"))
				.makeToast(this);
			}
			
		}
		

		if (requestCode == 164) {// 获取这个帖子详情
			if (resultCode == 1) {

				// The bottom bar is made visible only after the detail loads.
				reative_checkbox.setVisibility(View.VISIBLE);// 获取详情后底部栏设置为可见
				bbsListBean = (BbsBean) data.getSerializableExtra("result");
				// List setup must come before the first load, since initFrameListViewData passes
				// cAdapter and the footer views to getLvHandler.
				initBbsReplyListView();
				initFrameListViewData();
				follow_cnt_tv.setText("      " + bbsListBean.getFollow_cnt());
				reply_cnt_tv.setText("      " + bbsListBean.getReply_cnt());

			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(this);

			}
		}

	}

	/**
	 * 弹输入框，因为要延时所以写个方法
	 */
	private void tanchuKeyBoard() {

		// The panel is shown and focused first. The keyboard is requested 998 ms later on the
		// Timer's own thread, and the timer is cancelled inside its only task so its thread ends
		// after one run.
		send_bbsreply_rl.setVisibility(View.VISIBLE);// 启动输入框
		sendmessage_edit.requestFocus();

		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) sendmessage_edit
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);

				inputManager.showSoftInput(sendmessage_edit, 0);
				timer.cancel();
			}
		}, 998);

	}

	/**
	 * 友盟分享
	 * 
	 */
	private void initConfig(String shareContent) {
		// Each share sets up the share service and its media again. shareContent is the article's
		// share text, taken from bbsListBean or from the initConfigShare tag.
		mContext = this;
		mController = UMServiceFactory
				.getUMSocialService("com.solnetra.gooddoctor");

		mShareContent = shareContent;

		mController.setShareContent(shareContent);

		// 添加微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID");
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

		// 设置朋友圈分享内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia
				.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，朋友圈");
		circleMedia.setTitle("友盟社会化分享组件-朋友圈");
		circleMedia.setTargetUrl("http://www.app-download.example/download/index.htm");
		mController.setShareMedia(circleMedia);

		// 设置点点医朋友圈分享内容
		CircleShareContent appCircleMedia = new CircleShareContent();
		appCircleMedia.setTitle("点点医分享");
		appCircleMedia.setShareContent(shareContent);
		mController.setShareMedia(appCircleMedia);

		// Posts straight to the Weixin circle target without a platform picker. eCode 200 is
		// reported as success and any other code as failure.
		mController.directShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE,
				new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {
						Toast.makeText(mContext, "分享开始", Toast.LENGTH_SHORT).show();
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
	 * 显示弹窗
	 * 
	 * @param pictureIndex
	 */
	private void showDialogDD(final int pictureIndex) {
		//引入窗口配置文件
		View popView = LayoutInflater.from(appContext).inflate(R.layout.showpicturebig,null);
		int w = popView.getLayoutParams().WRAP_CONTENT;
		int h = popView.getLayoutParams().WRAP_CONTENT;
		// A full-screen, non-focusable popup centred over the list; its progress bar shows until
		// the image arrives.
		final PopupWindow bigPictureWindow = new PopupWindow(popView,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT,false);
		final ProgressBar bar = (ProgressBar) popView.findViewById(R.id.progressBar2);
		final ImageView show_picture = (ImageView) popView.findViewById(R.id.show_picture);
		bigPictureWindow.setBackgroundDrawable(new PaintDrawable());
		bigPictureWindow.showAtLocation(bbs_listview_lv, Gravity.CENTER, 0, 0);
		
		// Created on the UI thread, so handleMessage updates the popup's views there while the
		// download runs on another thread.
		final Handler pictureHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// A bitmap replaces the spinner with the image, and a tap on the image closes the
				// popup; a null bitmap closes the popup at once.
				if (msg.what == 2) {
					Log.d("BbsAdapter", "on handl  messege ...."+msg.obj+",,,,"+msg.arg1);
					if(msg.obj != null){
						bar.setVisibility(View.GONE);
						show_picture.setVisibility(View.VISIBLE);
						show_picture.setImageBitmap((Bitmap) msg.obj);
						show_picture.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								bigPictureWindow.dismiss();
								
							}
						});
					}else{
						
						bigPictureWindow.dismiss();
						
					}
				}
			}
		};
		
		final Runnable loadPictureTask = new Runnable() {

			@Override
			public void run() {
				BitmapManager bmpManager = new BitmapManager();
				Bitmap bmp = null;
				try {
					// Asks for the original-size file by appending original_flag=1 to the file URL
					// with the photo's id. An AppException leaves bmp null.
					bmp = ApiClient.getNetBitmap(URLs.SJTDFILE + ((BbsPhotoBean) mphotos.get(pictureIndex)).getFile_id()+"&original_flag="+1);
				} catch (AppException e) {
					e.printStackTrace();
					Log.e("bitmap yichang  ", e.getMessage().toString());
				}
				// what 2 is the only code the handler acts on; arg1 carries the index for logging.
				Message messege = new Message();
				messege.what =2;
				messege.arg1 = pictureIndex;
				messege.obj = bmp;
				Log.d("BbsAdapter", "current i ="+pictureIndex);
				pictureHandler.sendMessage(messege);
				
			}
		};
		
		// Each picture click starts a new plain thread for the download.
		new Thread(loadPictureTask).start();
}
	

}
