package com.solnetra.gooddoctor.ui;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppManager;
import com.solnetra.gooddoctor.callback.OnReceiveNewMessege;
import com.solnetra.gooddoctor.changeversion.PageMyCircleChange;
import com.solnetra.gooddoctor.logic.MessageManager;
import com.solnetra.gooddoctor.util.BadgeView;
import com.solnetra.gooddoctor.util.MySharedPreferences;
import com.solnetra.gooddoctor.util.UIHelper;
import com.solnetra.gooddoctor.util.XiaoMiUtil;

/**
 * Tab activity whose bottom radio group switches the tab host by tag; it also refreshes tab
 * backgrounds when new messages arrive.
 */
public class MainActivity extends TabActivity implements OnReceiveNewMessege{

	RadioGroup radioGroup;
	TabHost.TabSpec tabSpec;
	TabHost tabHost;

	private LocationClient mLocClient;

	private RadioButton radio_cicle;
	private RadioButton radio_doctor;
	private RadioButton radio_myself;
	private RadioButton radio_recommend;
	private int which_push;
	private SharedPreferences share ;

	private BadgeView badgeView2;
	// true on Xiaomi builds, where the recommend tab is not shown by default
	private boolean isTrue = false;
	private static AppContext appContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android throws when the window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gooddoctor_main);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		WindowManager wm = this.getWindowManager();
		// Screen width in pixels, kept only to size the exit dialog in showTextTips.
		width = wm.getDefaultDisplay().getWidth();
		AppManager.getAppManager().addActivity(this);
		// Assigned before initViews, which reads appContext when it sets isTrue.
		appContext = (AppContext)getApplication();
		if(!appContext.isNetworkConnected()){
        	UIHelper.ToastMessage(this, R.string.network_unconected);
        }

		
		// The location client below is configured in setLocationOption, which must run before
		// start().
		initViews();
		mLocClient = ((AppContext)getApplication()).mLocationClient;
		setLocationOption();
		mLocClient.start();
		mLocClient.requestLocation();
		share = getSharedPreferences("test", MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		// Written on every launch, not only the first.
		editor.putBoolean("isFirst", false);
		editor.commit();
		
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		int push_id = MySharedPreferences.getSharePreInt(appContext, "push", "push_id");
		// A push flag stored in the "push" preferences opens the recommend tab on resume.
		if (push_id == 1){
			Intent in = new Intent(this, PageToolsActivity.class);
			Bundle b = new Bundle();
			b.putString("app_type", "1");
			radio_doctor.setChecked(false);
			radio_recommend.setChecked(true);
			in.putExtras(b);
			radio_recommend.setBackgroundResource(R.drawable.tab_tool_selected);
			if (radio_recommend.getVisibility() != View.VISIBLE)
			tabHost.addTab(tabHost
	                .newTabSpec("recommend")
	                .setIndicator("Recommend")
	                .setContent(in));
			radio_recommend.setVisibility(View.VISIBLE);
			tabHost.setCurrentTabByTag("recommend");
			// Cleared here so the same tab is not added again on the next resume.
			MySharedPreferences.deleteFile(appContext, "push");
		}
		onReceive();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
		
	}
	private void initViews() {
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		radio_recommend = (RadioButton) findViewById(R.id.radio_recommend);
		radio_cicle = (RadioButton) findViewById(R.id.radio_cicle);
		radio_myself = (RadioButton) findViewById(R.id.radio_myself);
		radio_doctor = (RadioButton) findViewById(R.id.radio_doctor);
		// Hidden until a "recommend" tab is actually added below.
		radio_recommend.setVisibility(View.GONE);
		
		isTrue = XiaoMiUtil.isXiaoMi(appContext, this.getPackageName());
		
		tabHost = getTabHost();
		which_push = getIntent().getIntExtra("which_push",0);
		// The first tab added becomes the current tab, so adding "recommend" first makes it the
		// opening tab for this push.
		if (which_push == 1){
			Intent in = new Intent(this, PageToolsActivity.class);
			Bundle b = new Bundle();
			b.putString("app_type", "1");
			radio_doctor.setChecked(false);
			radio_recommend.setChecked(true);
			in.putExtras(b);
			radio_recommend.setBackgroundResource(R.drawable.tab_tool_selected);
			tabHost.addTab(tabHost
                    .newTabSpec("recommend")
                    .setIndicator("Recommend")
                    .setContent(in));
			radio_recommend.setVisibility(View.VISIBLE);
		}
		tabHost.addTab(tabHost
                .newTabSpec("doctor")
                .setIndicator("Doctor")
                .setContent(new Intent(this, PageDoctorActivity.class)));
		tabHost.addTab(tabHost
                .newTabSpec("cicle")
                .setIndicator("Cicle")
                .setContent(new Intent(this, PageMyCircleChange.class)));
		// When isTrue is set, the recommend tab is only added by a push.
		if(!isTrue && which_push != 1){
			Intent in = new Intent(this, PageToolsActivity.class);
			Bundle b = new Bundle();
			b.putString("app_type", "1");
			in.putExtras(b);
			tabHost.addTab(tabHost
	                .newTabSpec("recommend")
	                .setIndicator("Recommend")
	                .setContent(in));
			radio_recommend.setVisibility(View.VISIBLE);
		}
		tabHost.addTab(tabHost
                .newTabSpec("myself")
                .setIndicator("MySelf")
                .setContent(new Intent(this, PageMyresourseGroupActivity.class)));
		tabHost.addTab(tabHost
                .newTabSpec("more")
                .setIndicator("More")
                .setContent(new Intent(this, PageDiseaseKnowledgeActivity.class)));
	}
	/**
	 * Tabs are switched by tag, so the tags here must match those used in addTab.
	 */
	private final RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.radio_doctor:
				tabHost.setCurrentTabByTag("doctor");
				break;
			case R.id.radio_cicle:
					radio_cicle.setBackgroundResource(R.drawable.tab_selector_cicle);
					tabHost.setCurrentTabByTag("cicle");
				break;
			case R.id.radio_recommend:
				// Without this check, the switch would target a "recommend" tag that may not
				// exist.
				if (!isTrue || radio_recommend.getVisibility() == View.VISIBLE){
					radio_recommend.setBackgroundResource(R.drawable.tab_selector_tool);
					tabHost.setCurrentTabByTag("recommend");
				}
				
				break;
			case R.id.radio_myself:
					radio_myself.setBackgroundResource(R.drawable.tab_selector_myself);
					tabHost.setCurrentTabByTag("myself");
					
				break;
			case R.id.radio_more:
				tabHost.setCurrentTabByTag("more");
				break;
			default:
				break;
			}
			
			// Re-applies the message backgrounds, which can be overwritten by the case above.
			onReceive();
		}
	};



	private Dialog dialog = null;
	@SuppressWarnings("deprecation")
	private int width;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// Only the key-down of Back is consumed; every press opens a new exit dialog.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			showTextTips();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setAddrType("all");
		// Requests a location fix every 3000 ms (3 s), with network positioning first and at most
		// 10 nearby points of interest.
		option.setScanSpan(3000);
		option.setPriority(LocationClientOption.NetWorkFirst);
		option.setPoiNumber(10);
		option.disableCache(true);
		mLocClient.setLocOption(option);
	}
	@Override
	public void onReceive() {
		if(MessageManager.circleHasMessage())
			radio_cicle.setBackgroundResource(R.drawable.tab_selector_cicle1);
		else 
			radio_cicle.setBackgroundResource(R.drawable.tab_selector_cicle);
		Log.v("myselfHasMessage", MessageManager.myselfHasMessage()+"");
		
		if(MessageManager.myselfHasMessage())
			radio_myself.setBackgroundResource(R.drawable.tab_selector_myself1);
		else
			radio_myself.setBackgroundResource(R.drawable.tab_selector_myself);
		
		// The recommend tab's background is only managed when the tab was added by default.
		if(!isTrue){
			if(MessageManager.toolHasMessage())
				radio_recommend.setBackgroundResource(R.drawable.tab_selector_tool1);
			else 
				radio_recommend.setBackgroundResource(R.drawable.tab_selector_tool);
		}
		
	}
	public void showTextTips() {
		// The field is replaced on each call; both buttons dismiss whichever dialog is current.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(appContext).inflate(R.layout.dialog_text_tips, null);
		TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
		TextView tv_content = (TextView)view.findViewById(R.id.tv_content);
		tv_title.setText("退出");
		// Integer math divides first: width 1080 gives 810, and width 1001 gives 250*3 = 750.
		tv_title.setWidth(width/4*3);
		tv_content.setText("确认退出吗？");
		tv_content.setTextColor(Color.parseColor("#B91D1F"));
		tv_content.setGravity(Gravity.CENTER);
		TextView sure_tv = (TextView)view.findViewById(R.id.sure_tv);
		sure_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The dialog is dismissed before the app exits through AppManager.
				AppManager.getAppManager().AppExit(appContext);
			}
		});
		TextView cancle_tv = (TextView)view.findViewById(R.id.cancle_tv);
		cancle_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
}
