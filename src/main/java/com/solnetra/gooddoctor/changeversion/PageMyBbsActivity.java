/*
 * Shows the signed-in user's own forum posts in a pull-to-refresh list that pages 20 items at a
 * time, and lets each row follow, unfollow, delete, report, share, reply to or play audio for its
 * post. Loading runs on a background thread that posts a Message to the handler built in
 * getLvHandler, which appends the items through onChange and sets the list tag (1 more to load, 2
 * loading, 3 all loaded, 4 empty). Row actions arrive through refresh, which stores the row index
 * in position_adapter and launches LoadingActivity with a Task. onActivityResult then updates that
 * same row once the matching request code returns.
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
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.PageMyBsbAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.ArticalBean;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.BbsBean;
import com.solnetra.gooddoctor.model.BbsReply;
import com.solnetra.gooddoctor.model.Circle;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.ui.BbsTalkactActivity;
import com.solnetra.gooddoctor.ui.CheckReplyActivity;
import com.solnetra.gooddoctor.ui.CircleReplyActivity;
import com.solnetra.gooddoctor.ui.LoadingActivity;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.widget.MyListView;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PageMyBbsActivity extends BaseActivity implements View.OnClickListener{
	private ProgressBar lvNews_foot_progress;
	private TextView lvCicle_foot_more;
	private PullToRefreshListView bbs_listview;
	private View lvCicle_footer;
	/**
	 * Backing list shared by the adapter, the paging arithmetic and every row action, so indexes
	 * into it are row positions in the adapter.
	 */
	private List<Base> lvMyCiclesData = new ArrayList<Base>();
	private PageMyBsbAdapter bAdapter;
	private Handler lvCicleHandler;
	private int width;// 屏幕宽度
	private Circle circle=new Circle();
	private TextView page_bbs_title;
	private TextView pagebbs_postbbs;
	private RelativeLayout layout_top;
	
	/**
	 * Row index for the action in flight, written by refresh and read by the follow, report and
	 * delete requests and again in onActivityResult, so a second action started before the first
	 * returns retargets the result.
	 */
	private int position_adapter;
	////音乐播放
	private AppContext appContext;
	private AnimationDrawable drawable;
	private MediaPlayer mediaPlayer; 
	private int current_position;
	private String current_artical_id;

	private int filter_type;
	private int sort_type;
	/**
	 * Action keys passed as the first refresh parameter; only the playsound key is compared
	 * through its constant, while reply uses its literal.
	 */
	public static final String PAGE_BBS_REFRESH_REPLY="replybbs";
	public static final String PAGE_BBS_REFRESH_PLAYSOUND="playsound";
	/**
	 * Reuses the single player created in onCreate, so a playsound refresh must not arrive before
	 * onCreate has run; reset returns it to the idle state so a new source can be set even while a
	 * clip is playing.
	 */
	private void playMusic(File file){
		try {  
		    
			Log.d("CircleMycollectionBbsActivity", "now playing music ...and file is "+file);
		   mediaPlayer.reset();
		    mediaPlayer.setDataSource(file.getAbsolutePath());
		    mediaPlayer.prepare();
		    mediaPlayer.start();
		    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {  
                public void onCompletion(MediaPlayer player) {  
                } 
		      });  	       
		}catch (IllegalStateException e) {  
		  // Failures only print a stack trace, so a bad file leaves the player silent with no
		  // message to the user.
		  e.printStackTrace();  
		}catch(IOException e){  
		  e.printStackTrace();  
		}  		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pagebbs_mycollect);
		
		appContext =(AppContext) getApplicationContext();
		
		// The top bar of the layout is hidden here, so the title view found below is not on
		// screen.
		layout_top=(RelativeLayout) findViewById(R.id.layout_top);
		layout_top.setVisibility(View.GONE);
		page_bbs_title=(TextView) findViewById(R.id.page_bbs_title);
		
		
		pagebbs_postbbs=(TextView) findViewById(R.id.pagebbs_postbbs);
		pagebbs_postbbs.setOnClickListener(this);
		
		
		bAdapter=new PageMyBsbAdapter(PageMyBbsActivity.this, lvMyCiclesData,application);
		bbs_listview=(PullToRefreshListView) findViewById(R.id.bbs_listview);
		// The footer is added before setAdapter, which older ListView versions require; the scroll
		// listener later finds its position to detect the bottom.
		lvCicle_footer = getLayoutInflater().inflate(R.layout.listview_footer,
				null);
		lvCicle_foot_more = (TextView) lvCicle_footer
				.findViewById(R.id.listview_foot_more);
		lvNews_foot_progress = (ProgressBar) lvCicle_footer
				.findViewById(R.id.listview_foot_progress);
		bbs_listview.addFooterView(lvCicle_footer);
		bbs_listview.setAdapter(bAdapter);

		WindowManager wm = this.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		bbs_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 and the footer are ignored, and data is read at position - 1, so list
				// row 1 maps to data index 0.
				if(position==0||view==lvCicle_footer){
					
				}else{
					System.out.println("zhixingdaozhe le   jdoifdsfdsfsfsfsd");
					BbsBean bbsBean = (BbsBean) lvMyCiclesData.get(position - 1);
					Intent intent = new Intent(PageMyBbsActivity.this, CircleReplyActivity.class);
					Bundle bundle = new Bundle();
					
					// CircleReplyActivity receives the whole bean plus its circle and article ids,
					// with isReply set to no; the reply action in refresh sends yes instead.
					bundle.putInt("isFlag", 1);
					bundle.putSerializable("bean", (Serializable)lvMyCiclesData.get(position - 1));
					bundle.putLong("circle_id", bbsBean.getCircle_id());
					bundle.putString("article_id", bbsBean.get_id());
					bundle.putString("isReply", "no");					
					intent.putExtras(bundle);
					
					startActivity(intent);					
				}
				
			}});	
		bbs_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				bbs_listview.onScrollStateChanged(view, scrollState);
				// With no data there is no page to continue from, so the bottom check is skipped.
				if (lvMyCiclesData.isEmpty())
					return;
				// 数据为空--不用继续下面代码了
				// 判断是否滚动到底部
				boolean scrollEnd = false;
				// getPositionForView can throw when the footer is not attached; scrollEnd then
				// stays false and no load starts.
				try {
					if (view.getPositionForView(lvCicle_footer) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
				}

				int lvDataState = StringUtils.toInt(bbs_listview.getTag());
				// Tag 1 means another page may exist; setting 2 before the thread starts keeps
				// repeated scroll events from launching a second load for the same page.
				if (scrollEnd && lvDataState == 1) {
					bbs_listview.setTag(2);
					lvCicle_foot_more.setText(R.string.load_ing);
					lvNews_foot_progress.setVisibility(View.VISIBLE);
					// 当前pageIndex
					int pageIndex = lvMyCiclesData.size() / 20+1;
					// Integer division picks the next page: 40 items give 40 / 20 + 1 = 3, and 45
					// items also give page 3, repeating a partial page.
					System.out.println("这是个20不返回任何数据 "+lvMyCiclesData.size()+"pageindex:"+pageIndex);
					loadCircleData(pageIndex, lvCicleHandler, 3);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				bbs_listview.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		});
		// Pull-to-refresh reloads page 1 with action 2, which makes the handler finish the refresh
		// header and scroll to the top.
		bbs_listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadCircleData(1, lvCicleHandler, 2);
			}
		});		
		/////播放
		mediaPlayer = new MediaPlayer();
	}

	/**
	 * Builds the list handler before the first load; the scroll and refresh listeners read
	 * lvCicleHandler when they fire, so they depend on this having run.
	 */
	@Override
	public void init() {
		initFrameListViewData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The first parameter selects the action; every branch except playsound expects params[2] as
	 * an Integer row index, and a key matching no branch does nothing.
	 */
	@Override
	public void refresh(Object... params) {
		String type_clank=(String) params[0];
		if("follow".equals(type_clank)){
			String article_id_follow=(String) params[1];
			position_adapter=(Integer) params[2];
			followArticle(article_id_follow);
		}else if("caclefollow".equals(type_clank)){
			String article_id_caclefollow=(String) params[1];
			position_adapter=(Integer) params[2];
			cancleFollowArticle(article_id_caclefollow);
		}else if("delete".equals(type_clank)){
			String article_id_detele=(String) params[1];
			position_adapter=(Integer) params[2];
			deleteArticle(article_id_detele);
		}else if("share".equals(type_clank)){
			String article_id_share=(String) params[1];
			position_adapter=(Integer) params[2];
			initConfig(article_id_share);
		}else if("report".equals(type_clank)){
			String article_id_report=(String) params[1];
			position_adapter=(Integer) params[2];
			reportArticle(article_id_report);
		}else if("reply".equals(type_clank)){
			// Reply sends the bean itself rather than an id, and opens CheckReplyActivity directly
			// without a Task round trip.
			BbsBean bbsBean = (BbsBean) params[1];
			position_adapter=(Integer) params[2];
			Intent intent = new Intent(PageMyBbsActivity.this, CheckReplyActivity.class);
			Bundle bundle = new Bundle();
			
			bundle.putSerializable("bean", bbsBean);
			bundle.putString("article_id", bbsBean.get_id());
			bundle.putLong("circle_id", bbsBean.getCircle_id());
			bundle.putString("isReply", "yes");
			intent.putExtras(bundle);						
			
			startActivity(intent);
		}else if(type_clank.equals(PAGE_BBS_REFRESH_PLAYSOUND)){
			// Here params[1] must be a File; playback starts at once and replaces any clip already
			// playing.
			playMusic((File)params[1]);
		}
	}
	/**
	 * Only the post button is handled; it passes the id of the circle field to BbsTalkactActivity.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.pagebbs_postbbs:
			// 跳转发表bbs页面
			Intent intent=new Intent(PageMyBbsActivity.this,BbsTalkactActivity.class);
			intent.putExtra("circle_id", circle.get_id());
			startActivity(intent);
			break;			
		}
		
	}
	private void initFrameListViewData() {
		// 初始化圈子
		lvCicleHandler = this.getLvHandler(bbs_listview, bAdapter,
				lvCicle_foot_more, lvNews_foot_progress, 20);
		loadCircleData(1, lvCicleHandler, 1);
	}
	/**
	 * Runs the request on a new thread, then hands the outcome to the handler: what is the item
	 * count or -1 on error, obj the list or the exception, arg1 the action (1 first load, 2 pull
	 * refresh, 3 next page).
	 */
	private void loadCircleData(final int pageIndex, final Handler handler,
			final int action) {
		new Thread() {
			public void run() {
				Message msg = new Message();
				if(action==2){
					
				}else if(action==3){
					
				}
				try {
					
			
					// Page size 20 here must match the pageSize given to getLvHandler and the
					// divisor in the scroll listener, or the tag logic and page arithmetic
					// disagree.
					HashMap<String,Object> map=ApiClient.getShareParams(appContext);	
					map.put("page_number", pageIndex);
					map.put("page_size", 20);
					List<Base> circlelist = ApiClient.getDataList(application,map, "Bbs/getMyArticleList",ArticalBean.class,"transbbsList");
					msg.what = circlelist.size();
					msg.obj = circlelist;
					
				} catch (Exception e) {
					e.printStackTrace();
					// Storing the exception in obj lets the handler show its toast when it is an
					// AppException.
					msg.what = -1;
					msg.obj = e;
				}
				// For page 1 the old rows are cleared first, so a refresh replaces the list
				// instead of appending to it; this happens even when the request failed.
				if (pageIndex == 1) {
					clearOnUiThread(lvMyCiclesData, bAdapter);// 先清除原有数据

				}
				// arg2 is always 1, so handleLvData runs its default branch for these messages.
				msg.arg1 = action;
				msg.arg2 = 1;// 说明有数据
				handler.sendMessage(msg);
			}
		}.start();
	}
	/**
	 * Each request code, 139 here, is used both for the Task and for startActivityForResult, and
	 * onActivityResult branches on it; LoadingActivity returns 1 on success or -1 with an
	 * AppException under error.
	 */
	private void followArticle(String article_id_follow){
		HashMap<String,Object> map=ApiClient.getShareParams(application);
		map.put("circle_id", ((BbsBean)lvMyCiclesData.get(position_adapter)).getCircle_id());
		map.put("article_id", article_id_follow);

		// The circle id is read from the stored row, so position_adapter must already point at the
		// post being followed.
		Task task= new Task(139,map,2,"Bbs/follow",BbsReply.class,"transObject");
		Intent intent=new Intent(PageMyBbsActivity.this,LoadingActivity.class);
		Bundle mBundle=new Bundle();
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 139);		
	}
	private void cancleFollowArticle(String article_id_follow){
		HashMap<String,Object> map=ApiClient.getShareParams(application);
		map.put("circle_id", ((BbsBean)lvMyCiclesData.get(position_adapter)).getCircle_id());
		map.put("article_id", article_id_follow);

		Task task= new Task(140,map,2,"Bbs/cancelfollow",BbsReply.class,"transObject");
		Intent intent=new Intent(PageMyBbsActivity.this,LoadingActivity.class);
		Bundle mBundle=new Bundle();
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 140);	
	}
	/**
	 * Delete sends only the article id; on success the row at position_adapter is removed locally
	 * rather than reloaded.
	 */
	private void deleteArticle(String article_id_delete){
		HashMap<String,Object> map=ApiClient.getShareParams(application);
		map.put("article_id", article_id_delete);
		
		Task task= new Task(137,map,2,"Bbs/deleteArticle",BbsReply.class,"transObject");
		Intent intent=new Intent(PageMyBbsActivity.this,LoadingActivity.class);
		Bundle mBundle=new Bundle();
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 137);
	}
	/**
	 * Report sends a fixed reason string along with the circle and article ids.
	 */
	private void reportArticle(String article_id_report){
		HashMap<String,Object> map=ApiClient.getShareParams(application);
		map.put("circle_id", ((BbsBean)lvMyCiclesData.get(position_adapter)).getCircle_id());
		map.put("article_id", article_id_report);
		map.put("accuse_reson", "这是个不是原因的原因");
		
		Task task= new Task(138,map,2,"Bbs/accuse",BbsReply.class,"transObject");
		Intent intent=new Intent(PageMyBbsActivity.this,LoadingActivity.class);
		Bundle mBundle=new Bundle();
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 138);		
	}
	/**
	 * Every branch reads position_adapter, so a result always updates the row chosen by the most
	 * recent refresh call.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 139) {
			if (resultCode == 1) {
				Toast.makeText(getApplicationContext(), "关注成功", Toast.LENGTH_SHORT).show();
				// On success the row is marked followed and its count raised locally: a count of 5
				// becomes 6 with no reload.
				BbsBean bbsBean=(BbsBean)lvMyCiclesData.get(position_adapter);
				bbsBean.setIs_follow(1);
				bbsBean.setFollow_cnt(bbsBean.getFollow_cnt()+1);
				bAdapter.notifyDataSetChanged();
			} else if (resultCode == -1) {

				((AppException) data.getSerializableExtra("error"))
						.makeToast(this);
				// On failure the flag is set back to 0 and the count is left unchanged.
				BbsBean bbsBean=(BbsBean)lvMyCiclesData.get(position_adapter);
				bbsBean.setIs_follow(0);
				bAdapter.notifyDataSetChanged();				
			}
		
		}
		// Unfollow mirrors follow: success clears the flag and lowers the count by one, failure
		// sets the flag back to 1.
		if(requestCode == 140){
			if (resultCode == 1) {
				Toast.makeText(getApplicationContext(), "取消关注成功", Toast.LENGTH_SHORT).show();
				BbsBean bbsBean=(BbsBean)lvMyCiclesData.get(position_adapter);
				bbsBean.setIs_follow(0);
				bbsBean.setFollow_cnt(bbsBean.getFollow_cnt()-1);
				bAdapter.notifyDataSetChanged();					
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error"))
				.makeToast(this);
				BbsBean bbsBean=(BbsBean)lvMyCiclesData.get(position_adapter);
				bbsBean.setIs_follow(1);
				bAdapter.notifyDataSetChanged();					
			}			
		}
		if(requestCode == 138){
			if (resultCode == 1) {
				Toast.makeText(getApplicationContext(), "举报成功", Toast.LENGTH_SHORT).show();
			}else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(this);
			}			
		}
		if(requestCode == 137){
			if (resultCode == 1) {
				Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
				// Removing by index shifts every later row up by one, so any stored index beyond
				// it now points at the following post.
				lvMyCiclesData.remove(position_adapter);
				
				bAdapter.notifyDataSetChanged();
				
			}else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(this);

			}			
		}		
	}	
	
	/**
	 * Share state is rebuilt on each share action; mContext is kept so the listener's toasts can
	 * use it.
	 */
	private UMSocialService mController = null;
	//设置分享内容
	private String mShareContent="";
	//定义上下文
	private Context mContext=null;
	//初始化
	private void initConfig(String shareContent) {
		//保存上下鞭
		mContext =this;
		// The second refresh parameter, the article id, becomes the share text; the WeChat handler
		// is registered for the moments feed before the share media are set.
		mController = UMServiceFactory.getUMSocialService("com.solnetra.gooddoctor");
		mShareContent=shareContent;
		mController.setShareContent(shareContent);
		// 添加微信，设置微信好友的信息
		String appID = "YOUR_WEIXIN_APP_ID";
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appID);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，微信");
		weixinContent.setTitle("友盟社会化分享组件-微信");
		weixinContent.setTargetUrl("你的URL链接");
		mController.setShareMedia(weixinContent);

		// 添加微信朋友圈，设置下载页为目标Url
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia
				.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，朋友圈");
		circleMedia.setTitle("友盟社会化分享组件-朋友圈");
		circleMedia.setTargetUrl("http://www.app-site.example/download/index.htm");
		mController.setShareMedia(circleMedia);

		// 添加微信朋友圈，分享传入的内容
		CircleShareContent circleTextContent = new CircleShareContent();
		// This third media object carries the passed text under a fixed title.
		circleTextContent.setTitle("点点医分享");
		circleTextContent.setShareContent(shareContent);
		mController.setShareMedia(circleTextContent);

		// 微信朋友圈分享直接进入朋友圈，SnsPostListener是点击后返回的结果码
		mController.directShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE,
				new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {
						Toast.makeText(mContext, "分享开始", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						// A code of 200 counts as success; any other code shows the failure toast.
						if (eCode == 200) {
							Toast.makeText(mContext, "分享成功",Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mContext, "分享失败",Toast.LENGTH_SHORT).show();
						}
					}
				});

	}	
	

	
	/**
	 * Only appends; clearing for page 1 happens in loadCircleData, and the adapter is notified by
	 * the handler afterwards.
	 */
	@Override
	public void onChange(List<Base> datas) {
		lvMyCiclesData.addAll(datas);
	}
	/**
	 * Sets the list tag from the batch size against pageSize: 20 items give tag 1 so scrolling
	 * loads more, 7 items give tag 3 and the full label.
	 */
	@Override
	protected Handler getLvHandler(final MyListView lv,
			final BaseAdapter adapter, final TextView more,
			final ProgressBar progress, final int pageSize) {
		return new Handler() {
			public void handleMessage(Message msg) {
				// Every non-negative count appends the batch first, so the tag and footer text
				// reflect the list after the new items are added.
				if (msg.what >= 0) {
					handleLvData(msg.what, msg.obj, msg.arg2, msg.arg1);

					if (msg.what < pageSize) {
						lv.setTag(3);
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_full);
					} else if (msg.what == pageSize) {
						lv.setTag(1);
						adapter.notifyDataSetChanged();
						more.setText(R.string.load_more);
					}
				} else if (msg.what == -1) {
					// 有异常--显示加载出错 & 弹出错误消息
					lv.setTag(1);
					// An error resets the tag to 1, so reaching the bottom again retries the same
					// page.
					more.setText(R.string.load_error);
					if (msg.obj instanceof AppException)
						((AppException) msg.obj).makeToast(PageMyBbsActivity.this);
				}
				// An empty adapter overrides the earlier outcome with tag 4 and blank footer text,
				// so scrolling never triggers a load.
				if (adapter.getCount() == 0) {
					lv.setTag(4);
					more.setText("");
				}
				// The footer spinner is hidden for every outcome, success or error.
				progress.setVisibility(ProgressBar.GONE);
				// Only pull refresh (action 2) gets the update-time label; action 4 closes the
				// header without one, and both jump back to the first row.
				if (msg.arg1 == 2) {
					lv.onRefreshComplete(getString(R.string.pull_to_refresh_update)
							+ new Date().toLocaleString());
					lv.setSelection(0);
				} else if (msg.arg1 == 4) {
					lv.onRefreshComplete();
					lv.setSelection(0);
				}
			}

			// arg2:1.数据不完整 2.下拉刷新，加载返回数量为0
			private void handleLvData(int size, Object obj, int actiontype,
					int lactction) {
				// Both branches append the batch; case 2 also shows a not-found toast when the
				// batch is empty.
				switch (actiontype) {
				case 2:
					if (size == 0) {
						Toast.makeText(getApplicationContext(), "您查找的信息不存在",
								Toast.LENGTH_LONG).show();
					}
					onChange((List<Base>) obj);
					break;
				default:
					onChange((List<Base>) obj);
					break;
				}
			}
		};
	};
}
