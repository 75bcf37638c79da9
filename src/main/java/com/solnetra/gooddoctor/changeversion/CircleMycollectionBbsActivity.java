/*
 * Shows the user's collected forum posts in a pull-to-refresh list and lets them act on each row.
 * Pages of 20 are fetched on a background thread through ApiClient and posted to a handler built
 * by getLvHandler, with arg1 telling it the action: 1 for the first load from init, 2 for a
 * pull-down reload, 3 for a scroll-to-footer append. Row actions arrive through refresh with a tag
 * string. Follow, unfollow, delete and report each store the row index in position_adapter, then
 * start LoadingActivity with a serialized Task whose request code (139, 140, 137, 138)
 * onActivityResult matches to update that same row. Sharing goes to WeChat moments through the
 * Umeng service, and voice clips play through one shared MediaPlayer.
 */
package com.solnetra.gooddoctor.changeversion;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.CircleMycollectBbsAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.BbsBean;
import com.solnetra.gooddoctor.model.BbsReply;
import com.solnetra.gooddoctor.model.Circle;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.ui.BbsTalkactActivity;
import com.solnetra.gooddoctor.ui.CircleReplyActivity;
import com.solnetra.gooddoctor.ui.LoadingActivity;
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
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CircleMycollectionBbsActivity extends BaseActivity implements
		View.OnClickListener {

	private int filter_type;
	private int sort_type;
	private String current_artical_id;
	private int current_position;

	private TextView page_bbs_title;

	private PullToRefreshListView bbs_listview;// 列表
	private View lvCicle_footer;
	private TextView lvCicle_foot_more;
	private ProgressBar lvNews_foot_progress;
	private CircleMycollectBbsAdapter bAdapter;
	/**
	 * Built in initFrameListViewData and used for every page message from loadCircleData, so init
	 * must run before a scroll or pull refresh sends to it.
	 */
	private Handler lvCicleHandler;
	/**
	 * Rows shared with bAdapter; list position p maps to index p - 1 because position 0 is the
	 * header. onChange grows it, and every page-1 load clears it.
	 */
	private List<Base> lvMyCiclesData = new ArrayList<Base>();
	private AppContext appContext;

	private TextView pagebbs_postbbs;

	/**
	 * Not assigned anywhere else in this class; onClick forwards its id as circle_id.
	 */
	private Circle circle = new Circle();

	/**
	 * Set again on every share by initConfig.
	 */
	private UMSocialService mController = null;
	private String mShareContent = "";
	private Context mContext = null;
	private int width;
	/**
	 * One player reused for every clip; created at the end of onCreate and reset before each new
	 * source.
	 */
	private MediaPlayer mediaPlayer;
	public static final String PAGE_BBS_REFRESH_REPLY = "replybbs";
	public static final String PAGE_BBS_REFRESH_PLAYSOUND = "playsound";
	/**
	 * Index into lvMyCiclesData of the row whose action is pending; refresh sets it and
	 * onActivityResult reads it back, so only one pending row action is tracked at a time.
	 */
	private int position_adapter;

	 private AnimationDrawable drawable;
	 
	/**
	 * reset returns the shared player to idle so a new source can be set even mid-clip; prepare is
	 * synchronous and blocks the calling thread while the file is read. State and IO errors are
	 * only printed, and the clip does not play.
	 */
	private void playMusic(File fileName) {
		try {
			Log.d("CircleMycollectionBbsActivity", "now playing music ...and file is " + fileName);
			mediaPlayer.reset();
			mediaPlayer.setDataSource(fileName.getAbsolutePath());
			mediaPlayer.prepare();
			mediaPlayer.start();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
				}
			});
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the list, its footer and listeners; no data is fetched here, since the first load
	 * starts from init.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pagebbs_mycollect);
		appContext = (AppContext) getApplicationContext(); // 初始化全局变量

		page_bbs_title = (TextView) findViewById(R.id.page_bbs_title);
		pagebbs_postbbs = (TextView) findViewById(R.id.pagebbs_postbbs);
		pagebbs_postbbs.setOnClickListener(this);

		bAdapter = new CircleMycollectBbsAdapter(this, lvMyCiclesData,
				application);

		bbs_listview = (PullToRefreshListView) findViewById(R.id.bbs_listview);
		lvCicle_footer = getLayoutInflater().inflate(R.layout.listview_footer,
				null);
		lvCicle_foot_more = (TextView) lvCicle_footer
				.findViewById(R.id.listview_foot_more);
		lvNews_foot_progress = (ProgressBar) lvCicle_footer
				.findViewById(R.id.listview_foot_progress);
		bbs_listview.addFooterView(lvCicle_footer); // 添加底部视图 必须在setAdapter前

		bbs_listview.setAdapter(bAdapter);

		WindowManager wm = this.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();

		bbs_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Otherwise the data index is position - 1, so tapping list position 3
						// opens lvMyCiclesData.get(2).
						if (position == 0 || view == lvCicle_footer)
							return;// 返回列表头 列表底

						BbsBean bbsBean = (BbsBean) lvMyCiclesData
								.get(position - 1);
						Intent intent = new Intent(
								CircleMycollectionBbsActivity.this,
								CircleReplyActivity.class);
						Bundle bundle = new Bundle();
						 bundle.putSerializable("bean",(Serializable)
						 lvMyCiclesData.get(position - 1));
						bundle.putLong("circle_id", bbsBean.getCircle_id());
						bundle.putString("article_id", bbsBean.get_id());
						// isReply "no" with isFlag 1 marks a plain row tap; the reply action in
						// refresh sends "yes" and 2 instead.
						bundle.putString("isReply", "no");
						bundle.putInt("isFlag", 1);// 判断从哪个文章进去的坐标
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});

		bbs_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			// The list's own pull-to-refresh logic must see each state change first, before the
			// paging check.
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// 下拉刷新
				bbs_listview.onScrollStateChanged(view, scrollState);

				// With no rows there is nothing to page after; pull-down still reloads through
				// onRefresh.
				if (lvMyCiclesData.isEmpty())
					return;

				boolean scrollEnd = false;
				try {
					// The footer counts as reached only when its position equals the last visible
					// one; any exception counts as not reached.
					if (view.getPositionForView(lvCicle_footer) == view
							.getLastVisiblePosition())// 底部是否可见
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}

				// The tag holds the list load state. Only state 1 starts a fetch, and writing 2
				// before the thread starts stops later scroll events from asking for the same page
				// twice.
				int lvDataState = StringUtils.toInt(bbs_listview.getTag());
				if (scrollEnd && lvDataState == 1) {
					bbs_listview
							.setTag(Integer.valueOf(2));
					lvCicle_foot_more.setText(R.string.load_ing);
					lvNews_foot_progress.setVisibility(View.VISIBLE);

					// Page numbers start at 1, and the next page follows the rows shown: 20 rows
					// give 20 / 20 + 1 = 2. The 20 must match page_size in loadCircleData and the
					// page size passed to getLvHandler.
					int pageIndex = lvMyCiclesData.size() / 20 + 1;

					System.out.println("这是个20不返回任何数据 " + lvMyCiclesData.size()
							+ "pageindex:" + pageIndex);
					// Action 3 tells the handler this page is appended after the current rows.
					loadCircleData(pageIndex, lvCicleHandler, 3);
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				bbs_listview.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}

		});

		// 下拉刷新触发
		bbs_listview
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					// Reloads page 1 with action 2; loadCircleData clears the rows for any page-1
					// load.
					public void onRefresh() {
						loadCircleData(1, lvCicleHandler,
								2);
					}
				});

		mediaPlayer = new MediaPlayer();
	}

	/**
	 * Builds the page handler and starts the first page load with action 1.
	 */
	@Override
	public void init() {

		initFrameListViewData();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void refresh(Object... param) {
		// param[0] selects the action. For every tag except playsound, param[2] is the row index,
		// and the Integer cast unboxes it into position_adapter for onActivityResult. A tag
		// matching no branch does nothing.
		String refreshTag = (String) param[0];
		if ("follow".equals(refreshTag)) {
			String article_id = (String) param[1];// 文章id
			position_adapter = (Integer) param[2];// 文章list査看位置
			followArticle(article_id);
		} else if ("caclefollow".equals(refreshTag)) {
			String article_id = (String) param[1];// 文章id
			position_adapter = (Integer) param[2];// 文章list査看位置
			cancleFollowArticle(article_id);
		} else if ("delete".equals(refreshTag)) {
			String article_id = (String) param[1];// 文章id
			position_adapter = (Integer) param[2];// 文章list査看位置
			deleteArticle(article_id);
		} else if ("share".equals(refreshTag)) {
			String article_id = (String) param[1];// 文章id
			position_adapter = (Integer) param[2];// 文章list査看位置
			// The article id itself becomes the text that initConfig shares.
			initConfig(article_id);

		} else if ("report".equals(refreshTag)) {
			String article_id = (String) param[1];// 文章id
			position_adapter = (Integer) param[2];// 文章list査看位置
			reportArticle(article_id);
		} else if ("reply".equals(refreshTag)) {
			BbsBean bbsBean = (BbsBean) param[1];// 文章
			 position_adapter = (Integer) param[2];//文章list査看位置 
			 // Started with startActivity rather than for a result, so no row update follows this
			 // action.
			 Intent intent=new Intent(this,CircleReplyActivity.class);
			 Bundle bundle = new Bundle();
			 bundle.putInt("isFlag", 2);
			 bundle.putLong("circle_id", bbsBean.getCircle_id());
			 bundle.putString("isReply", "yes");
			 System.out.println("你好这个打印的是什么"+bbsBean.get_id());
			 bundle.putString("article_id", bbsBean.get_id());
			 intent.putExtras(bundle); 
			 startActivity(intent);
		}else if(refreshTag.equals(PAGE_BBS_REFRESH_PLAYSOUND)){
			// For playsound, param[1] must be the File to play.
			File dsound = (File)param[1];
			
			playMusic(dsound);
		}

	}

	@Override
	public void onClick(View vObj) {
		switch (vObj.getId()) {
		case R.id.pagebbs_postbbs: // 发表帖子
			Intent intent = new Intent(this, BbsTalkactActivity.class);
			// Uses the id of the circle field, which this class never fills in.
			intent.putExtra("circle_id", circle.get_id());
			startActivity(intent);
			break;
		}
	}

	/**
	 * The 20 given to getLvHandler must match page_size in loadCircleData and the divisor in the
	 * scroll listener, or page numbers drift.
	 */
	private void initFrameListViewData() {
		lvCicleHandler = getLvHandler(
				this.bbs_listview, this.bAdapter, this.lvCicle_foot_more,
				this.lvNews_foot_progress, 20);

		loadCircleData(1, lvCicleHandler, 1);
	}

	/**
	 * 获取指定页的帖子
	 * 
	 * @param pageIndex
	 * @param handler
	 * @param action
	 */
	private void loadCircleData(final int pageIndex, final Handler handler,
			final int action) {
		// Runs the blocking network call off the UI thread. msg.what holds the fetched row count
		// (0 for an empty page, 20 for a full one), or -1 with the exception in obj on failure.
		// arg2 is always 1.
		new Thread() {
			public void run() {
				Message msg = new Message();
				if(action==2){
					
				}else{
					
				}
				if(action==3){
				 
				}
				try {			
					HashMap<String, Object> params = ApiClient
							.getShareParams(appContext);
					// Pages are 1-based; the scroll listener derives the next one from the current
					// row count.
					params.put("page_number", pageIndex);
					params.put("page_size", 20);

					
					 List<Base> list=ApiClient.getDataList(application, params,
					 "Bbs/get_my_collect_bbs", BbsBean.class,"parseMyColectList");
					msg.what = list.size();
					msg.obj = list;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				// A page-1 load replaces the list. It is cleared on the UI thread ahead of
				// the message being posted, and this happens even when the request failed.
				if (pageIndex == 1) {
					clearOnUiThread(lvMyCiclesData, bAdapter);
				}
				msg.arg1 = action;// 告知handler当前action 3代表上拉
				msg.arg2 = 1;
				handler.sendMessage(msg);
			}
		}.start();

	}

	/**
	 * 追加新加载的数据
	 */
	@Override
	public void onChange(List<Base> data) {
		// Appends after super.onChange runs; rows are not checked for duplicates, so a page
		// fetched twice shows twice.
		super.onChange(data);
		lvMyCiclesData.addAll(data);
	}
	/**
	 * 关注文章
	 * @param article_id 文章id
	 */
	private void followArticle(String article_id)
	{
		// Task 139 posts to Bbs/follow; LoadingActivity runs it and returns a result code, and 139
		// is also the request code matched in onActivityResult. circle_id is read from the row at
		// position_adapter, so refresh must set the index first.
		HashMap<String, Object> map = ApiClient
				.getShareParams(application);
		map.put("circle_id", ((BbsBean) lvMyCiclesData.get(position_adapter)).getCircle_id());
		map.put("article_id", article_id);
		Task task = new Task(139, map,
				2, "Bbs/follow",
				BbsReply.class,
				"transObject");
		Intent intent = new Intent(
				this,
				LoadingActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("task",task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 139);//启动
	}
	/**
	 * 取消关注
	 * @param article_id 文章id
	 */
	private void cancleFollowArticle(String article_id)
	{
		// Same flow as followArticle with code 140 and Bbs/cancelfollow; onActivityResult reverses
		// the follow state on success.
		HashMap<String, Object> map = ApiClient
				.getShareParams(application);
		map.put("circle_id", ((BbsBean) lvMyCiclesData.get(position_adapter)).getCircle_id());
		map.put("article_id", article_id);
		Task task = new Task(140, map,
				2, "Bbs/cancelfollow",
				BbsReply.class,
				"transObject");
		Intent intent = new Intent(
				this,
				LoadingActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("task",task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 140);//启动
	}
	/**
	 * 删除文章
	 * @param article_id 文章id
	 */
	private void deleteArticle(String article_id)
	{
		// Only the article id is sent; on success onActivityResult removes the row at
		// position_adapter.
		HashMap<String, Object> map = ApiClient
				.getShareParams(application);
		map.put("article_id", article_id);
		Task task = new Task(137, map,
				2, "Bbs/deleteArticle",
				BbsReply.class,
				"transObject");
		Intent intent = new Intent(
				this,
				LoadingActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("task",task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 137);//启动
	}
	/**
	 * 举报文章
	 * @param article_id 文章id
	 */
	private void reportArticle(String article_id)
	{
		HashMap<String, Object> map = ApiClient
				.getShareParams(application);
		// A fixed reason text is sent with every report; the result is only shown as a toast and
		// changes no row.
		map.put("circle_id", ((BbsBean) lvMyCiclesData.get(position_adapter)).getCircle_id());
		map.put("article_id", article_id);
		map.put("accuse_reson", "这是个不是原因的原因");

		Task task = new Task(138, map,
				2, "Bbs/accuse",
				BbsReply.class,
				"transObject");
		Intent intent = new Intent(
				this,
				LoadingActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("task",task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 138);//启动
	}

	/**
	 * 设置请求result
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode 1 means success and -1 failure, with an AppException under "error"; any other
		// code changes nothing. A follow success sets is_follow to 1 and raises follow_cnt by 1 (5
		// becomes 6), while a failure sets is_follow to 0.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 139) {
			if (resultCode == 1) {
				Toast.makeText(getApplicationContext(), "关注成功", Toast.LENGTH_SHORT)
						.show();
				BbsBean bbsBean = (BbsBean) lvMyCiclesData.get(position_adapter);
				bbsBean.setIs_follow(1);
				bbsBean.setFollow_cnt(bbsBean.getFollow_cnt()+1L);
				bAdapter.notifyDataSetChanged();// 刷新
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error")).makeToast(this);
				BbsBean bbsBean = (BbsBean) lvMyCiclesData.get(position_adapter);
				bbsBean.setIs_follow(0);
				bAdapter.notifyDataSetChanged();// 刷新
			}
		}
		// The reverse of 139: success sets is_follow to 0 and lowers follow_cnt by 1 (6 becomes
		// 5), while failure puts is_follow back to 1.
		if (requestCode == 140) {
			if (resultCode == 1) {
				Toast.makeText(getApplicationContext(), "取消关注成功",
						Toast.LENGTH_SHORT).show();
				BbsBean bbsBean = (BbsBean) lvMyCiclesData.get(position_adapter);
				bbsBean.setIs_follow(0);
				bbsBean.setFollow_cnt(bbsBean.getFollow_cnt()-1L);
				bAdapter.notifyDataSetChanged();// 刷新
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error")).makeToast(this);
				BbsBean bbsBean = (BbsBean) lvMyCiclesData.get(position_adapter);
				bbsBean.setIs_follow(1);
				bAdapter.notifyDataSetChanged();// 刷新
			}
		}
		if (requestCode == 138) {
			if (resultCode == 1) {
				Toast.makeText(getApplicationContext(), "举报成功",
						Toast.LENGTH_SHORT).show();
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error")).makeToast(this);
			}
		}
		if (requestCode == 137) {
			if (resultCode == 1) {
				Toast.makeText(getApplicationContext(), "删除成功",
						Toast.LENGTH_SHORT).show();
				
				// position_adapter is an int, so this removes by index and later rows shift down:
				// deleting index 2 of 5 rows leaves 4, and the old index 3 moves to 2.
				lvMyCiclesData.remove(position_adapter);		
				bAdapter.notifyDataSetChanged();
				
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error")).makeToast(this);
			}
		}
	}
	 
	/**
	 * Gets the Umeng controller, registers a WeChat handler set to moments, sets three share media
	 * and then posts at once to WEIXIN_CIRCLE. The last CircleShareContent carries shareContent,
	 * which callers pass as the article id. mContext is set first because the listener's toasts
	 * read it.
	 */
	private void initConfig(String shareContent) {
		mContext = this;
		mController = UMServiceFactory
				.getUMSocialService("com.solnetra.gooddoctor");
		mShareContent = shareContent;
		mController.setShareContent(shareContent);// 分享内容
		UMWXHandler wxCircleHandler = new UMWXHandler(this, "WEIXIN_APP_ID");
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，微信");
		weixinContent.setTitle("友盟社会化分享组件-微信");
		weixinContent.setTargetUrl("你的URL链接");
		mController.setShareMedia(weixinContent);

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia
				.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，朋友圈");
		circleMedia.setTitle("友盟社会化分享组件-朋友圈");
		circleMedia.setTargetUrl("http://www.app-site.example/download/index.htm");
		mController.setShareMedia(circleMedia);
		
		CircleShareContent circleShareContent = new CircleShareContent();
		circleShareContent.setTitle("点点医分享");
		circleShareContent.setShareContent(shareContent);
		mController.setShareMedia(circleShareContent);

		mController.directShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {
			 

			/**
			 * 开始分享
			 * */
			public void onStart() {
				Toast.makeText(CircleMycollectionBbsActivity.this.mContext, "分享开始", Toast.LENGTH_SHORT)
						.show();
			}

			/**
			 * @param platform
			 *            平台名称
			 * @param eCode
			 *            返回码
			 * @param entity
			 *            分享内容
			 * */
			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				// Only code 200 counts as success; any other code shows the failure toast.
				if (eCode == 200) {
					Toast.makeText(CircleMycollectionBbsActivity.this.mContext, "分享成功",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(CircleMycollectionBbsActivity.this.mContext, "分享失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}
	
	

}
