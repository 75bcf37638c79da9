/*
 * Builds a circle home screen with an advert carousel, fixed entries for a public circle, two vip
 * circles and a help list, a grid of circles, and a grid of the user's own circles. Screen data is
 * a HuanYouQuanBean that comes from the cache key "2", from a LoadingActivity round trip under
 * request code 32, or from a background thread. Worker threads never touch views. They post to
 * mHandler with what 1 (advert bitmaps ready), 2 (new bean) or 10 (the 4.5 second loading timer
 * ran out). loaddata binds whatever bean is current, and onReceive uses the same bean to switch
 * the red dots.
 */
package com.solnetra.gooddoctor.changeversion;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.ViewPagerAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.app.AppManager;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.MessageManager;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Advert;
import com.solnetra.gooddoctor.model.AdvertDetail;
import com.solnetra.gooddoctor.model.Circle;
import com.solnetra.gooddoctor.model.TbUser;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.ui.AdvertDetailActivity;
import com.solnetra.gooddoctor.ui.LoadingActivity;
import com.solnetra.gooddoctor.ui.LookHelpListActivity;
import com.solnetra.gooddoctor.ui.LoseWeightActivity;
import com.solnetra.gooddoctor.ui.PageBbsActivity;
import com.solnetra.gooddoctor.ui.PageCicleActivity;
import com.solnetra.gooddoctor.ui.SearchForResultActivity;
import com.solnetra.gooddoctor.util.ImageUtils;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//展示圈子
public class PageMyCircleChange   extends BaseActivity implements OnClickListener{
	private ViewPager pager;
	private ViewPagerAdapter vpAdapter;
	private RadioGroup group;
	/**
	 * Image links for the carousel. getAdvert loops over this list's size but reads each URL from
	 * advertBeans at the same index, so advertBeans must have at least as many entries.
	 */
	private List<String> advert_list;
	private List<AdvertDetail> advertBeans;
	private MyMesureGridView pagemaycircle_gridview;
	private MyMesureGridView pagemaycircle_gridview_mylist;
	private List<Circle> listMy= new ArrayList<Circle>();
	private DisplayImageOptions options;
	private Advert advert;
	/**
	 * Bitmaps decoded off the main thread and appended in load order. initAdvert builds one page
	 * and one indicator radio for each entry.
	 */
	private List<Bitmap> imgIds=new ArrayList<Bitmap>();  
	private List<View> views=  null; 
	private LinearLayout public_relative,no_network_title;
	private TextView public_content_tv;
	private ImageButton main_head_addcicle_button;
	private  HuanYouQuanBean bean;
	/**
	 * Loading state read by the timeout message: 0 at start, 1 after the user taps the no-network
	 * bar, 2 once LoadingActivity has returned a result.
	 */
	private int function=0;
	private ImageView point_public,point_nurse,point_jiuyi,point_help;
	private LinearLayout nurse_linearlayout,jiuyi_linearlayout,lookHelp_linearlayout;
	private SwipeRefreshLayout swipeRefreshLayout ;
	/**
	 * Created during construction on the main thread, so every handled message runs there and can
	 * safely touch views.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				initAdvert();
				break;
				
			case 2:
				    // Sent by getCircleDataBack on success. msg.obj carries the freshly fetched
				    // bean, which replaces the current one before rebinding.
				    swipeRefreshLayout.setRefreshing(false);
				    bean = (HuanYouQuanBean) msg.obj;
					loaddata();
				break;
			// Arrives 4.5 seconds after getLoad starts, whether or not data has come in. The bar
			// stays hidden only if onActivityResult has already set function to 2.
			case 10:
				if (function==2) {
					no_network_title.setVisibility(View.GONE);
				}else{
					no_network_title.setVisibility(View.VISIBLE);
				}
				// Closes the loading screen started by getCircleDate if AppManager still holds it,
				// so the timeout also ends the spinner screen.
				if (AppManager.getAppManager().getActivityByName("LoadingActivity")!=null) {
					AppManager.getAppManager().getActivityByName("LoadingActivity").finish();
				}
				if (AppManager.getAppManager().getActivityByName("LoadingActivity") != null) {
					AppManager.getAppManager().getActivityByName("LoadingActivity").finish();
				}
				break;
			}

		}
	};
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pagemycirclechange);
		
		pager = (ViewPager) findViewById(R.id.pager);
		group = (RadioGroup) findViewById(R.id.page_circle_group);
		pagemaycircle_gridview = (MyMesureGridView) findViewById(R.id.pagemaycircle_gridview);
		pagemaycircle_gridview_mylist = (MyMesureGridView) findViewById(R.id.pagemaycircle_gridview_mylist);
		
		// Must run before getAdvert, whose worker thread calls
		// ImageLoader.getInstance().loadImageSync with the options built here.
		ImageUtils.initImageLoader(this);
		options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
			
		getAdvert();
		// initView has to run before loaddata, because loaddata sets text and listeners on the
		// views it looks up.
		initView();
		// A cached bean is shown at once and then refreshed quietly in the background. With
		// nothing cached, the full-screen LoadingActivity path and its timeout are used instead.
		bean=(HuanYouQuanBean) mCache.getAsObject("2");
		if (bean!=null) {
			loaddata();
			getCircleDataBack();
		}else {
			getCircleDate();
		}
		
	}
	private void initView(){
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.circle_swipe);
		no_network_title = (LinearLayout) findViewById(R.id.no_network_title);
		public_relative = (LinearLayout) findViewById(R.id.public_relative);
		nurse_linearlayout = (LinearLayout) findViewById(R.id.nurse_linearlayout);
		jiuyi_linearlayout = (LinearLayout) findViewById(R.id.jiuyi_linearlayout);
		lookHelp_linearlayout = (LinearLayout) findViewById(R.id.lookHelp_linearlayout);
		public_content_tv = (TextView) findViewById(R.id.public_content_tv);
		main_head_addcicle_button = (ImageButton) findViewById(R.id.main_head_addcicle_button);
		main_head_addcicle_button.setOnClickListener(this);
		point_public=(ImageView)findViewById(R.id.point_public);
		point_nurse=(ImageView)findViewById(R.id.point_nurse);
		point_jiuyi=(ImageView)findViewById(R.id.point_jiuyi);
		point_help=(ImageView)findViewById(R.id.point_help);
		no_network_title.setOnClickListener(this);
		//swipe
		swipeRefreshLayout.setColorSchemeResources(R.color.gooddoctor_color_orange);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.white));
		// Scales the spinner in and lets it travel down to an offset of 100 pixels.
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		//添加刷新监听器
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			// The spinner turns off again either through message 2 or through the error runnable
			// in getCircleDataBack.
			@Override
			public void onRefresh() {
	               //在这里加载你的数据          
				getCircleDataBack();
			}
		});
	}
	@Override
	public void init() {
		
	}
	/**
	 * Fetches advert info on a new thread. Only AppException is caught, and on that path no
	 * message is sent, so the carousel simply stays empty.
	 */
	public void getAdvert() {
		new Thread(new Runnable() {		
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("type", "圈子");
				try {
					advert = (Advert) ApiClient.requestBeanData(application,
							params, "System/getAdverInfo", Advert.class,
							"getList");
					advert_list = advert.getImg_info();
					advertBeans = advert.getImg_info_new();
					for (int i = 0; i < advert_list.size(); i++) {
						// loadImageSync blocks until the image is decoded, which is why this loop
						// runs on the worker thread and not in initAdvert.
						Bitmap bitmap = ImageLoader.getInstance().loadImageSync(advertBeans.get(i).getImg_url(), options);
						imgIds.add(bitmap);
					}
					// The pages are built only after every bitmap is in imgIds, because initAdvert
					// reads the list's size once.
					mHandler.sendEmptyMessage(1);
				} catch (AppException e) {
					e.printStackTrace();
				}
				

			}
		}).start();
	}
	private void initAdvert() {

		// Each call starts with a fresh page list and adapter, then fills both from imgIds.
		views=  new ArrayList<View>() ; 
		vpAdapter=new ViewPagerAdapter(views);

		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < imgIds.size(); i++) {
			// Copied into a final local so each click listener keeps its own page index.
			final int index=i;
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(mParams);
			iv.setImageBitmap(imgIds.get(i));
			iv.setScaleType(ScaleType.FIT_XY);
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
                  String http_url=advertBeans.get(index).getHttp_url();
                   // An empty http_url means the advert has no detail page, so the click does
                   // nothing.
                   if (!http_url.equals("")) {
					Intent intent=new Intent(PageMyCircleChange.this, AdvertDetailActivity.class);
					intent.putExtra("http_url",http_url);
					startActivity(intent);
				}
				}
			});
			views.add(iv); 

			RadioButton radioButton = (RadioButton) LayoutInflater.from(this)
					.inflate(R.layout.mall_item_radio, null);
			// The radio's id is set to its page index, so checkedId in the group listener can be
			// used directly as a page number.
			radioButton.setId(i);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(10, 10, 10, 10);
			radioButton.setLayoutParams(layoutParams);
			group.addView(radioButton);
		}

		pager.setAdapter(vpAdapter);
		pager.setCurrentItem(0);
		// With zero or one image there is nothing to page through, so the indicator row is hidden.
		if (imgIds.size()<=1) {
			group.setVisibility(View.GONE);
		}
		if (group.getChildCount() > 0) {
			((RadioButton) group.getChildAt(0)).setChecked(true);
		}
		pager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// When the user swipes, the matching indicator is checked. That check fires
				// onCheckedChanged, which sets the pager to the same position it is already on.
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
		group.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup radio_group, int checkedId) {
				if (group != null && group.getChildCount() > 0) {
					// getChildAt returns null for an index outside 0..count-1, so a cleared group
					// (checkedId -1) does not move the pager.
					if (group.getChildAt(checkedId) != null) {
						pager.setCurrentItem(checkedId);
					}
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_head_addcicle_button:
			Intent intent=new Intent(PageMyCircleChange.this,PageCicleActivity.class);
			startActivity(intent);
			break;
	
		// Retry: function 1 lets a later timeout show the bar again, and the full loading flow
		// runs once more.
		case R.id.no_network_title:
			function=1;
			getCircleDate();
			no_network_title.setVisibility(View.GONE);
			break;
			
		// Every case from here down reads bean, so these views only get listeners inside loaddata,
		// after bean has been set.
		case R.id.public_relative:
			Intent it=new Intent(PageMyCircleChange.this,PageBbsActivity.class);
			Bundle mBundle=new Bundle();
		    mBundle.putSerializable("circle", bean.getCircle_public());
		    it.putExtras(mBundle);
			startActivity(it);
			// Opening a circle hides its red dot. onReceive can show it again from the remind
			// flags.
			point_public.setVisibility(View.GONE);
			break;

		case R.id.nurse_linearlayout:
			Intent it2=new Intent(PageMyCircleChange.this,PageBbsActivity.class);
			Bundle mBundle2=new Bundle();
		    // The circle_vip list is used by fixed index: 1 opens this nurse entry, 0 opens the
		    // jiuyi entry, and 2 is put at the head of the my-circles grid.
		    mBundle2.putSerializable("circle",bean.getCircle_vip().get(1));
		    it2.putExtras(mBundle2);
			startActivity(it2);
			point_nurse.setVisibility(View.GONE);
			break;
		case R.id.jiuyi_linearlayout:
			Intent it3=new Intent(PageMyCircleChange.this,PageBbsActivity.class);
			Bundle mBundle3=new Bundle();
		    mBundle3.putSerializable("circle",bean.getCircle_vip().get(0));
		    it3.putExtras(mBundle3);
			startActivity(it3);
			point_jiuyi.setVisibility(View.GONE);
			break;
		case R.id.lookHelp_linearlayout:
			Intent intent2=new Intent(PageMyCircleChange.this,LookHelpListActivity.class);
			startActivity(intent2);
			point_help.setVisibility(View.GONE);
		}
	}

	@Override
	public void refresh(Object... param) {
		
	}

	@SuppressWarnings("null")
	private void loaddata(){
		final Circle circle=bean.getCircle_public();
		public_content_tv.setText(bean.getTitle());
		public_relative.setOnClickListener(this);
		nurse_linearlayout.setOnClickListener(this);
		lookHelp_linearlayout.setOnClickListener(this);
		jiuyi_linearlayout.setOnClickListener(this);
		// A position equal to the circles list size is treated as the trailing cell and opens
		// search. Any other position opens its circle, and a circle whose _id is 2286 goes to
		// LoseWeightActivity.
		CircleGridviewAdapter adapter=new CircleGridviewAdapter(application, bean.getCircles());
		pagemaycircle_gridview.setAdapter(adapter);
		pagemaycircle_gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				view.findViewById(R.id.cicle_item_newmsg_num).setVisibility(View.GONE);
				if (position<bean.getCircles().size() && ((int)bean.getCircles().get(position).get_id())==2286) {
					Intent it=new Intent(PageMyCircleChange.this,LoseWeightActivity.class);
					Bundle mBundle=new Bundle();
				    mBundle.putSerializable("circle", bean.getCircles().get(position));
				    it.putExtras(mBundle);
					startActivity(it);
				}else {
				if (position==bean.getCircles().size()) {
					Intent it=new Intent(PageMyCircleChange.this,SearchForResultActivity.class);
	    			startActivity(it);
				}else {
				Intent it=new Intent(PageMyCircleChange.this,PageBbsActivity.class);
				Bundle mBundle=new Bundle();
			    mBundle.putSerializable("circle", bean.getCircles().get(position));
			    it.putExtras(mBundle);
				startActivity(it);
				}
			}
			}
		});
		 //开始加载数据
		listMy.clear();
		listMy.add(bean.getCircle_vip().get(2));
		// A user list of exactly 5 loses its last entry. For example, 5 circles become 4, and
		// listMy holds 5. The removal changes the bean's own list, which the cache may also hold.
		if (bean.getCirclesMyList().size()==5) {
			bean.getCirclesMyList().remove(bean.getCirclesMyList().size()-1);
		}
		listMy.addAll(bean.getCirclesMyList());
		CircleGridviewAdapter adapter1=new CircleGridviewAdapter(application, listMy);
		pagemaycircle_gridview_mylist.setAdapter(adapter1);
		pagemaycircle_gridview_mylist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				view.findViewById(R.id.cicle_item_newmsg_num).setVisibility(View.GONE);
				// The cell just past listMy opens the full list of the user's circles.
				if (position==listMy.size()) {
					Intent it2=new Intent(PageMyCircleChange.this,PageMyAllCircleActivity.class);
					startActivity(it2);
				}else {
					// For _id 2286 this grid passes the circle under the key "loseweight", while
					// the other grid uses "circle".
					if (listMy.get(position).get_id()==2286) {
						Intent in=new Intent(PageMyCircleChange.this,LoseWeightActivity.class);
						Bundle mBundle=new Bundle();
						 mBundle.putSerializable("loseweight", listMy.get(position));
						in.putExtras(mBundle);
						startActivity(in);
					}else {
				Intent it=new Intent(PageMyCircleChange.this,PageBbsActivity.class);
				Bundle mBundle=new Bundle();
			    mBundle.putSerializable("circle", listMy.get(position));
			    it.putExtras(mBundle);
				startActivity(it);
				}
				}
			}
		});
	}
	/**
	 * Hands a Task for "circle/getIndexCircle" to LoadingActivity together with the login user,
	 * whose task type is set to 32. The result comes back to onActivityResult under request code
	 * 32.
	 */
	private void getCircleDate() {
		Intent it = new Intent(PageMyCircleChange.this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		// This depends on getLoginInfo returning a user, because setTaskType is called on it
		// straight away.
		TbUser user = application.getLoginInfo();
		user.setTaskType(32);
		mBundle.putSerializable("tbuser", user);
		Map<String, Object> map = new HashMap<String, Object>();
		HashMap<String, String> params = new HashMap<String, String>();

		Task task = new Task(32, params,
				2, "circle/getIndexCircle",
				HuanYouQuanBean.class, "parseObjectData");
		mBundle.putSerializable("task", task);
		it.putExtras(mBundle);
		startActivityForResult(it, 32);
		// Starts the 4.5 second timer that posts message 10.
		getLoad();
	}
	/**
	 * The pull-to-refresh and background path. Success caches the new bean under the same key "2"
	 * read in onCreate and posts 2, which stops the spinner and rebinds. On failure the spinner is
	 * stopped and the error is shown.
	 */
	private void getCircleDataBack() {
		new Thread(new Runnable() {
			@SuppressWarnings("null")
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				try {
					HuanYouQuanBean newBean = (HuanYouQuanBean) ApiClient.requestBeanData(application,
							                               params, "circle/getIndexCircle", 
							                               HuanYouQuanBean.class,"parseObjectData");
					// The new bean is cached under the same key and with the same third argument
					// (24 * 60 * 60 = 86400) as in onActivityResult.
					mCache.put("2",newBean, 24 * 60 * 60);
					mHandler.obtainMessage(2, newBean).sendToTarget();
				} catch (final AppException e) {

					e.printStackTrace();
					// The error path is posted through the handler so that the swipe view and the
					// toast are touched on the main thread.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							swipeRefreshLayout.setRefreshing(false);
							e.makeToast(PageMyCircleChange.this);
						}
					});
				} 
			}
		}).start();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// LoadingActivity replies with -1 and an "error" extra, or with 1 and a "result" extra.
		// Any other code is ignored.
		if (requestCode == 32) {
			if (resultCode == -1) {
				AppException exception = (AppException) data.getSerializableExtra("error");
				exception.makeToast(this);
			} else if (resultCode == 1) {
				// Setting function to 2 keeps the pending timeout from showing the no-network bar
				// again.
				function=2;
				no_network_title.setVisibility(View.GONE);
			     bean = (HuanYouQuanBean) data.getSerializableExtra("result");
			     mCache.put("2",bean, 24 * 60 * 60);
			     loaddata();
			}
		}else if (requestCode == 70) {
			if (resultCode == -1) {
				AppException exception = (AppException) data
						.getSerializableExtra("error");
				exception.makeToast(PageMyCircleChange.this);
			} else if (resultCode == 1) {
				// This path builds the carousel from the getImg_info URLs alone, and here
				// loadImageSync runs on the calling thread.
				function=2;
				no_network_title.setVisibility(View.GONE);
				advert = (Advert) data.getSerializableExtra("result");
				advert_list = advert.getImg_info();
				for (int i = 0; i < advert_list.size(); i++) {
					Bitmap bitmap=ImageLoader.getInstance().loadImageSync(advert_list.get(i), options);
					imgIds.add(bitmap);
				}
				initAdvert();
			}
		}
	}
	@Override
	public void onReceive() {
		super.onReceive();
		// Does nothing until a bean exists. Each dot follows its own circle's remind_flag, except
		// the help dot, which depends only on MessageManager.
		if (bean!=null) {
			if(isHasMessage(bean.getCircle_vip().get(0).getRemind_flag())) {
				point_jiuyi.setVisibility(View.VISIBLE);
			} else {
				point_jiuyi.setVisibility(View.GONE);
			}
			if(isHasMessage(bean.getCircle_vip().get(1).getRemind_flag())) {
				point_nurse.setVisibility(View.VISIBLE);
			} else {
				point_nurse.setVisibility(View.GONE);
			}
			if(isHasMessage(bean.getCircle_public().getRemind_flag())) {
				point_public.setVisibility(View.VISIBLE);
			} else {
				point_public.setVisibility(View.GONE);
			}
			if (MessageManager.myHelpHasMessage()) {
				point_help.setVisibility(View.VISIBLE);
			} else {
				point_help.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 4.5秒后没有加载到数据显示网络不好
	 */
	public void getLoad(){
		// A plain thread sleeps for 4500 ms and then always posts message 10. If interrupted, it
		// only logs the interruption and still posts.
		new Thread()
		{
			public void run() {
				try {
					sleep(4500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(10);
			};
		}.start();
		
	}
	/** 判断圈子的item右上角是否显示消息提示红点 */
	private boolean isHasMessage(int remind_flag) {
		// A dot shows only if the global circle flag is set and either this remind_flag has new
		// circle messages or it has replies.
		return MessageManager.circleItemHasMessage()
				&& (MessageManager.myCircleHasMessage(remind_flag)
					|| MessageManager.myMsgHasReply(remind_flag));
	}
}
