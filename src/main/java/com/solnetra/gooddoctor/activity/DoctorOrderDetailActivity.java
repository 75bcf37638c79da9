/*
 * Shows one service order by id: loadDetail fetches it through a loader over the scroll view,
 * loaderCallback parses it into order, and showDetail fills the views and picks the status text
 * and action buttons from status and its sub-status fields. Button taps either open another order
 * screen or send one of five requests through httpExecutor, whose shared requestCallback branches
 * on the request's type code and usually closes this screen. Voice clips attached to the order are
 * downloaded row by row and played through one shared MediaPlayer, with a frame animation on the
 * row's icon. After the detail loads, the order address is geocoded and a single location fix
 * gives the straight-line distance to it.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.db.AreaManager;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.ApiUrls;
import com.solnetra.gooddoctor.base.AppConstants;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.PagedRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.base.ServiceTextCatalog;
import com.solnetra.gooddoctor.model.Order;
import com.solnetra.gooddoctor.model.Service;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.solnetra.gooddoctor.util.Md5Util;
import com.solnetra.gooddoctor.util.SoundFiles;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.solnetra.gooddoctor.view.MyMesureListView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener itself, so a single onClick switch handles the header, cancel,
 * accept, service-type, distance and agreement taps. dispatch receives keyed results: the dialog
 * keys "cancel", "reason" and "bidorder" that this class passes out, plus "write" and "location".
 */
public class DoctorOrderDetailActivity extends BaseActivity implements OnClickListener{
	/**
	 * Shared by all five action requests; every result arrives in requestCallback, which tells
	 * them apart by the type code given to RequestData.
	 */
	private com.shizhefei.task.TaskHelper<Object> httpExecutor;
	/**
	 * Sent as "id" by the detail, bid and agree-service requests and as "services_id" by
	 * checkCancelOrder, while deleteBid and agreeChange send fields of the loaded order instead.
	 */
	private String orderId;
	private TextView titleText;
	private TextView headerButton;
	private com.shizhefei.mvc.MVCHelper<String> scrollLoader;//定义全文数据控制器
	private PagedRequest detailRequest;
	private ScrollView scrollView;
	private TextView statusText;
	private TextView reasonText;
	private TextView serviceTypeText;
	private TextView peopleText;
	private TextView timesText;
	private LinearLayout dateLayout;
	private TextView dateText;
	private TextView priceText;
	private TextView addressText;
	private TextView distanceText;
	private TextView historyText;
	private MyMesureGridView imageGrid;
	private TextView describeText;
	private MyMesureListView voiceList;
	private TextView orderNumberText;
	private TextView timeText;
	private TextView ontimeText;
	private TextView peihuText;
	private TextView invoiceText;
	private TextView discountText;//这个暂时没用
	private TextView moneyText;
	private TextView cancelButton;
	private TextView acceptButton;
	private LinearLayout agreementLayout;
	private CheckBox agreeCheckBox;
	private TextView agreementText;
	private TextView ontimeTipsText;
	
	/**
	 * Both adapters are rebuilt each time showDetail runs, from the comma-separated certify and
	 * introduce_voice fields.
	 */
	private BaseListAdapter imageAdapter;
	private BaseListAdapter voiceAdapter;
	/**
	 * Null until loaderCallback parses the first response; the header and service-type branches of
	 * onClick check for that before using it.
	 */
	private Order order;
	
	/**
	 * One player is shared by all voice rows, so starting a clip first stops and releases the
	 * previous one.
	 */
	private MediaPlayer mediaPlayer;              //----------->用来播放音频
	private AnimationDrawable voiceAnimation; //----------->播放语音的帧动画
	/**
	 * Row icon whose animation is running, kept so the next tap or a playback failure can stop it
	 * and restore the static icon.
	 */
	private ImageView voiceIcon;              //---------->当前播放的语音图标
	/**
	 * Read URL of the clip last started; tapping the row with the same URL while voiceIcon is set
	 * stops playback and returns instead of restarting.
	 */
	private String playingUrl = "";
	/**
	 * Numeric form of the type passed to agreeService, read on success of request 90: 1 opens the
	 * confirm screen, any other value only closes this one.
	 */
	private int pendingType = 0;
	
	/**
	 * initLocation runs before loadDetail, so locationClient exists before any geocode result
	 * calls startLocation; distanceFormat is set before the location listener can use it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_order_detail);
		// At least one integer digit and exactly two decimals: a fix 2580 m away gives 2.58, and
		// 350 m gives 0.35.
		distanceFormat = new DecimalFormat("######0.00");
		httpExecutor = new com.shizhefei.task.TaskHelper<Object>();
		orderId = getIntent().getStringExtra("id");
		
		initLocation();
		initView();
		loadDetail();
	}

	/**
	 * Binds every view and registers this activity as the click listener for six of them; the
	 * title and header texts are fixed here, while header visibility is set per status in
	 * showDetail.
	 */
	private void initView() {
		titleText = (TextView)findViewById(R.id.activity_title);
		titleText.setText("订单详情");
		headerButton = (TextView)findViewById(R.id.activity_btn);
		headerButton.setText("服务详情");
		
		scrollView = (ScrollView)findViewById(R.id.doctor_order_detail_scroll);
		statusText = (TextView)findViewById(R.id.doctor_order_detail_status);
		reasonText = (TextView)findViewById(R.id.doctor_order_detail_reason);
		serviceTypeText = (TextView)findViewById(R.id.doctor_order_detail_type);
		peopleText = (TextView)findViewById(R.id.doctor_order_detail_people);
		timesText = (TextView)findViewById(R.id.doctor_order_detail_times);
		dateLayout = (LinearLayout)findViewById(R.id.doctor_order_detail_date_ll);
		dateText = (TextView)findViewById(R.id.doctor_order_detail_date);
		priceText = (TextView)findViewById(R.id.doctor_order_detail_price);
		addressText = (TextView)findViewById(R.id.doctor_order_detail_address);
		distanceText = (TextView)findViewById(R.id.doctor_order_detail_distance);
		historyText = (TextView)findViewById(R.id.doctor_order_detail_history);
		imageGrid = (MyMesureGridView)findViewById(R.id.doctor_order_detail_img);
		describeText = (TextView)findViewById(R.id.doctor_order_detail_describe);
		voiceList = (MyMesureListView)findViewById(R.id.doctor_order_detail_describe_voice);
		orderNumberText = (TextView)findViewById(R.id.doctor_order_detail_num);
		timeText = (TextView)findViewById(R.id.doctor_order_detail_time);
		ontimeText = (TextView)findViewById(R.id.doctor_order_detail_ontime);
		peihuText = (TextView)findViewById(R.id.doctor_order_detail_peihu);
		invoiceText = (TextView)findViewById(R.id.doctor_order_detail_fapiao);
		discountText = (TextView)findViewById(R.id.doctor_order_detail_youhui);
		moneyText = (TextView)findViewById(R.id.doctor_order_detail_money);
		cancelButton = (TextView)findViewById(R.id.doctor_order_detail_cancel);
		acceptButton = (TextView)findViewById(R.id.doctor_order_detail_accept);
		agreementLayout = (LinearLayout)findViewById(R.id.doctor_order_detail_xieyi_ll);
		agreeCheckBox = (CheckBox)findViewById(R.id.doctor_order_detail_check);
		agreementText = (TextView)findViewById(R.id.doctor_order_detail_xieyi);
		ontimeTipsText =  (TextView)findViewById(R.id.doctor_order_detail_ontime_tipes);
		
		headerButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		serviceTypeText.setOnClickListener(this);
		distanceText.setOnClickListener(this);
		acceptButton.setOnClickListener(this);
		agreementText.setOnClickListener(this);
	}
	/**
	 * Called for each response the loader delivers, so the views, both adapters and the grid
	 * listener are rebuilt on every refresh.
	 */
	private void showDetail() {
		serviceTypeText.setText("购买服务：" + order.getService_type());
		peopleText.setText(order.getUser_name());
		timesText.setText(order.getService_times() + "次");
		dateText.setText(CommonUtils.appendTime(order.getService_date(),order.getService_time()));
		priceText.setText(order.getDn_tmp_price());
		addressText.setText(order.getAddress());
		historyText.setText(order.getIll_log());
		describeText.setText(order.getIntroduce());
		orderNumberText.setText(order.getOrder_no());
		timeText.setText(CommonUtils.parseDateTimeMinute(order.getAdd_time()));
		// The "检测解读" service type has no scheduled date, so its date row is hidden; the same
		// string also changes the accept confirmation text in onClick.
		if(order.getService_type().equals("检测解读")){
			dateLayout.setVisibility(View.GONE);
		}else{
			dateLayout.setVisibility(View.VISIBLE);
		}
		// Only time_float 1 shows the on-time row and its tips; any other value hides both.
		if(order.getTime_float() == 1){
			ontimeText.setVisibility(View.VISIBLE);
			ontimeTipsText.setVisibility(View.VISIBLE);
		}else{
			ontimeText.setVisibility(View.GONE);
			ontimeTipsText.setVisibility(View.GONE);
		}
		// is_alongwith doubles as the count: 0 hides the row, while 3 with alongwith_str "2小时"
		// reads "共3次，每次2小时".
		if(order.getIs_alongwith() == 0){
			peihuText.setVisibility(View.GONE);
		}else{
			peihuText.setVisibility(View.VISIBLE);
			peihuText.setText("全程陪护    共" + order.getIs_alongwith() + "次，每次" + order.getAlongwith_str());
		}
		// Only is_invoice 1 shows the invoice row.
		if(order.getIs_invoice() == 1){
			invoiceText.setVisibility(View.VISIBLE);
		}else{
			invoiceText.setVisibility(View.GONE);
		}
		moneyText.setText(order.getOffer_price());
		
		// Each comma-separated certify entry is turned into a full URL and loaded at 100 by 100;
		// getData and notifyDataChanged are left empty because the list is fixed when the adapter
		// is built.
		imageAdapter = new BaseListAdapter<String>(this,R.layout.item_img,CommonUtils.splitComma(order.getCertify())){

			@Override
			public void convert(ViewHolder holder, String t) {
				Log.v("img_url",ApiUrls.buildImageUrl(t));
				holder.setImageUrl(R.id.img, ApiUrls.buildImageUrl(t), 100, 100);
			}

			@Override
			public String getData() {
				return null;
			}

			@Override
			public void notifyDataChanged(String d, boolean fromCache) {
				
			}
			
		};
		imageGrid.setAdapter(imageAdapter);
		// A tap opens the photo popup with the certify entries split on commas and the tapped
		// position, anchored at the bottom of the window's decor view.
		imageGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				activityDialogHelper
					.createPhotoPopup(order.getCertify().split(","),position).
					showAtLocation(getWindow().getDecorView(),Gravity.BOTTOM,
							0, 0);
			}
		});
		// certify of "" or "0" means there are no images, so the grid is hidden; the adapter is
		// still built and attached.
		if(order.getCertify().equals("") || order.getCertify().equals("0")){
			imageGrid.setVisibility(View.GONE);
		}else{
			imageGrid.setVisibility(View.VISIBLE);
		}
		// An empty introduce_voice shows the typed description; otherwise the voice list replaces
		// it.
		if(order.getIntroduce_voice().equals("")){
			describeText.setVisibility(View.VISIBLE);
			voiceList.setVisibility(View.GONE);
			describeText.setText(order.getIntroduce());
		}else{
			describeText.setVisibility(View.GONE);
			voiceList.setVisibility(View.VISIBLE);
			// Only built here; it is attached to voiceList in dispatch under the "write" key,
			// which follows requestWriteStoragePermission below.
			voiceAdapter = new BaseListAdapter<String>(this,R.layout.item_huli_release_voice,CommonUtils.splitComma(order.getIntroduce_voice())){

				@Override
				public void convert(ViewHolder holder, final String url) {
					// A new Handler per bound row, created on the UI thread where getView runs; a
					// message with what 1 hides the row spinner and shows arg1 formatted as
					// minutes and seconds.
					Handler handler = new Handler(){
						@Override
						public void handleMessage(Message msg) {

							super.handleMessage(msg);

							if(msg.what==1){

								holder.setVisible(R.id.huli_release_describe_voice_progress, false);

								int arg1 = msg.arg1;

								holder.setText(R.id.huli_release_describe_voice_time,
										CommonUtils.formatElapsedMinuteSecond(arg1));

							}

						}

					};

					// Rows are labelled from 1 by position, so position 0 reads "语音1"; the spinner
					// shows and the time stays blank until SoundFiles reports back through the
					// handler after fetching the clip.
					holder.setText(R.id.huli_release_describe_voice_text, "语音" + (holder.getPosition() + 1));
					holder.setVisible(R.id.huli_release_describe_voice_progress, true);
					holder.setVisible(R.id.huli_release_describe_voice_del, false);
					holder.setText(R.id.huli_release_describe_voice_time, "");


					//下载音频
					SoundFiles.playOrDownload(appContext, ApiUrls.buildSjtdReadUrl(url),handler);

					// An empty entry ignores the tap; otherwise the steps are: stop the current
					// player, reset the old icon, then play only if the clip is on disk.
					holder.setOnClickListener(R.id.huli_release_describe_voice_ll,
							new OnClickListener() {

						@Override
						public void onClick(View v) {
							if(!url.equals("")){
								String readUrl = ApiUrls.buildSjtdReadUrl(url);
								// Stopping and releasing first keeps a single clip playing; an
								// IllegalStateException from stop is printed and ignored, so the
								// tap still goes on.
								if (mediaPlayer!=null) {
									try {
										mediaPlayer.stop();
										mediaPlayer.release();
									} catch (IllegalStateException e) {
										e.printStackTrace();
									}

								}
								try {
									// Stops the animation on the previously played row; if that
									// row's URL is this one, the tap has acted as a stop and
									// nothing new is played.
									if (voiceIcon!=null) {
										voiceAnimation=(AnimationDrawable) voiceIcon.getDrawable();
										voiceAnimation.stop();
										voiceIcon.setImageResource(R.mipmap.video_3);

										if(readUrl.equals(playingUrl)){
											return;
										}
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
								// Plays only when the clip is already stored, so a tap before the
								// download finishes does nothing.
								if (SoundFiles.soundFileExists(readUrl)) {
									playingUrl = readUrl;
									// The drawable is swapped for animation_voice first so
									// getDrawable returns an AnimationDrawable that can be
									// started; the icon is kept in voiceIcon for later resets.
									holder.setImageDrawable(R.id.huli_release_describe_voice_img,
											getResources().getDrawable(R.drawable.animation_voice));
									ImageView imageView=(ImageView)holder.getView(R.id.huli_release_describe_voice_img);

									voiceIcon = (ImageView)holder.getView(R.id.huli_release_describe_voice_img);

									voiceAnimation=(AnimationDrawable)imageView.getDrawable();

									voiceAnimation.start();

									mediaPlayer = new MediaPlayer();

									// The stored file is looked up by the MD5 of the read URL
									// inside that directory.
									final File file = new File("/mnt/sdcard/Gooddoctor/sound_files", Md5Util
											.md5(readUrl));
									// playAudio prepares and starts synchronously; the completion
									// listener is attached after start returns.
									playAudio(file, mediaPlayer);

									//为播放器加入监听
									mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
										// At the end of a clip the row's animation stops, the
										// static icon returns and the player is released;
										// playingUrl is left as it was.
										@Override
										public void onCompletion(MediaPlayer mp) {
											ImageView imageView=(ImageView)holder.getView(R.id.huli_release_describe_voice_img);
											voiceAnimation=(AnimationDrawable)imageView.getDrawable();
											voiceAnimation.stop(); //停止语音帧动画
											holder.setImageResource(R.id.huli_release_describe_voice_img, R.mipmap.video_3); //显示语音图标

											mediaPlayer.release();
										}
									});

								}
							}
						}
					});

				}

				@Override
				public String getData() {
					return null;
				}

				@Override
				public void notifyDataChanged(String d, boolean fromCache) {

				}

			};
			// The voice list stays without an adapter until dispatch receives "write".
			requestWriteStoragePermission();
		}
		
		// Hidden by default; only status 0 with show_button 1 and status 7 show the agreement
		// checkbox row.
		agreementLayout.setVisibility(View.GONE);
		// Status decides the text and which of the two buttons show; onClick reads the same fields
		// to choose the action, so a label change here needs the matching branch there.
		switch (order.getStatus()) {
		// show_button 1 means the order can still be taken: accept reads "接单" and needs the
		// agreement checkbox; any other value shows it as already taken while the user decides.
		case 0:
			cancelButton.setVisibility(View.GONE);
			acceptButton.setVisibility(View.VISIBLE);
			if(order.getShow_button() == 1){
				statusText.setText("订单派发中，等待服务人员接单");
				acceptButton.setText("接单");
				agreementLayout.setVisibility(View.VISIBLE);
				headerButton.setVisibility(View.GONE);
			}else{
				statusText.setText("已接单，等待用户同意");
				acceptButton.setText("已接单");
				headerButton.setVisibility(View.VISIBLE);
			}
			break;
		// dn_cancel_new 1 means the user asked to change staff, and accept then calls agreeChange;
		// other values besides 0 keep whatever text and buttons the layout had.
		case 1:
			headerButton.setVisibility(View.VISIBLE);
			switch (order.getDn_cancel_new()) {
			case 0:
				statusText.setText("双方已确认服务关系，服务中");
				cancelButton.setVisibility(View.GONE);
				acceptButton.setVisibility(View.VISIBLE);
				acceptButton.setText("已接单");
				break;
			case 1:
				statusText.setText("用户申请更换医护人员");
				cancelButton.setVisibility(View.GONE);
				acceptButton.setVisibility(View.VISIBLE);
				acceptButton.setText("同意");
				break;
			default:
				break;
			}
			break;
		// Both user-cancel statuses show the reason and turn accept into a delete button, which
		// calls deleteBid.
		case 3:
		case 2:
			headerButton.setVisibility(View.GONE);
			statusText.setText("用户已取消订单");
			reasonText.setText("取消原因：" + order.getUser_cancel_reason());
			cancelButton.setVisibility(View.GONE);
			acceptButton.setVisibility(View.VISIBLE);
			acceptButton.setText("删除订单");
			break;
		// A completed order shows a plain "已完成" label, but evalued 3 swaps it for a delete button.
		case 4:
			headerButton.setVisibility(View.VISIBLE);
			statusText.setText("服务已完成");
			cancelButton.setVisibility(View.VISIBLE);
			acceptButton.setVisibility(View.GONE);
			cancelButton.setText("已完成");
			if(order.getEvalued() == 3){
				cancelButton.setVisibility(View.GONE);
				acceptButton.setVisibility(View.VISIBLE);
				acceptButton.setText("删除订单");
			}
			break;
		// cancel_status picks among a pending refund request (1), an agreed refund (2, delete
		// available) and a refused one (3).
		case 6:
			headerButton.setVisibility(View.VISIBLE);
			switch (order.getCancel_status()) {
			case 1:
				statusText.setText("用户申请退单");
				cancelButton.setVisibility(View.VISIBLE);
				acceptButton.setVisibility(View.VISIBLE);
				cancelButton.setText("同意退单");
				acceptButton.setText("拒绝退单");
				break;
			case 2:
				statusText.setText("已同意退单");
				cancelButton.setVisibility(View.GONE);
				acceptButton.setVisibility(View.VISIBLE);
				acceptButton.setText("删除订单");
				break;
			case 3:
				statusText.setText("已拒绝退单");
				cancelButton.setVisibility(View.VISIBLE);
				acceptButton.setVisibility(View.GONE);
				cancelButton.setText("已拒绝");
				break;
			default:
				break;
			}
			break;
		// Open order with both actions: cancel goes through the confirm and reason dialogs, accept
		// calls agreeService with type "1" once the checkbox is ticked.
		case 7:
			headerButton.setVisibility(View.GONE);
			statusText.setText("订单派发中，等待服务人员接单");
			cancelButton.setVisibility(View.VISIBLE);
			acceptButton.setVisibility(View.VISIBLE);
			agreementLayout.setVisibility(View.VISIBLE);
			cancelButton.setText("取消订单");
			acceptButton.setText("接单");
			break;
		// Any other status hides every action, leaving only the status text.
		default:
			statusText.setText("未知的状态，可能原因是当前版本过低");
			cancelButton.setVisibility(View.GONE);
			acceptButton.setVisibility(View.GONE);
			agreementLayout.setVisibility(View.GONE);
			headerButton.setVisibility(View.GONE);
			break;
		}
	}
	
	/*************************************查看图片和语音***************************************/
	private void playAudio(File file, MediaPlayer mediaPlayer) {
		// The mediaPlayer parameter shadows the field but is the same object here. Any failure
		// stops the animation, restores the icon and clears playingUrl, so the next tap on that
		// row tries to play again instead of counting as a stop.
		try {
			Log.d("DoctorODActivity", "now playing music ...and file is "
					+ file);
			mediaPlayer.setDataSource(file.getAbsolutePath());
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			if (voiceAnimation != null) {
				voiceAnimation.stop();
			}
			if (voiceIcon != null) {
				voiceIcon.setImageResource(R.mipmap.video_3);
			}
			playingUrl = "";
			ToastUtils.showShortText(appContext, "语音播放失败");
		}

	}

	/**
	 * args[0] is the key. For "cancel" and "bidorder", args[1] is the confirm result; for
	 * "reason", args[2] is the chosen reason. Cancelling therefore runs: cancel tap, confirm
	 * "cancel", reason list "reason", agreeService type 2, and on success the screen closes.
	 */
	@Override
	public void dispatch(Object... args) {
		switch ((String)args[0]) {
		case "write":
			voiceList.setAdapter(voiceAdapter);
			break;
		case "cancel":
			if ((Boolean) args[1]) {
				activityPresenter.showTitledListDialogWithButtons("reason", "即将取消订单，请选择取消订单原因",
						"我们会将取消订单的原因告知用户以便用户再次申请服务",
						ServiceTextCatalog.nurseRejectReasons);
			}
			break;
		case "reason":    
			agreeService("2", (String) args[2]);
			break;
		case "bidorder":    //------>点击接单后的回调
			if ((Boolean)args[1]) {
				bidOrder();       //--------->调用接单的接口
			}
			break;
		case "location":
			geocodeAddress();         //----------->地址解析并计算距离
			break;
		default:
			break;
		}
	}
	
	/**
	 * Routes taps by view id. Every branch that opens another order screen passes order and
	 * finishes this activity, while the service-detail and agreement screens open on top of it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Status 0 with show_button 1 goes to the accept screen; statuses 1, 4 and 6 go to the
		// confirm screen; other statuses do nothing.
		case R.id.activity_btn:
			if(order == null) break;
			switch (order.getStatus()) {
			case 0:
				if(order.getShow_button() == 1){
					Intent intent = new Intent(this,DoctorOrderAcceptActivity.class);
					intent.putExtra("order", order);
					startActivity(intent);
					finish();
				}
				break;
			case 1:
			case 4:
			case 6:
				Intent intent = new Intent(this,DoctorOrderConfirmActivity.class);
				intent.putExtra("order", order);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
			break;
		// Status 6 with cancel_status 1 agrees to the refund with type "2"; status 7 asks for
		// confirmation under the "cancel" key.
		case R.id.doctor_order_detail_cancel:
			switch (order.getStatus()) {
			case 6:
				if(order.getCancel_status() == 1){
					checkCancelOrder("2");
				}
				break;
			case 7:
				activityPresenter.showConfirmDialog("cancel","确定取消订单吗？");
				break;
			default:
				break;
			}
			break;
		case R.id.doctor_order_detail_accept:
			switch (order.getStatus()) {
			// An open order needs the agreement checkbox ticked, then a final confirm dialog keyed
			// "bidorder" that shows the address and time, or the reading notice for "检测解读"; an
			// already-taken order goes straight to the accept screen.
			case 0:
				if(order.getShow_button() == 1){
					if(!agreeCheckBox.isChecked()){
						ToastUtils.showShortText(appContext, "请先同确认已阅读点点医《护士上门服务流程》");
						return;
					}
					if(order.getService_type().equals("检测解读")){
						activityPresenter.showCustomConfirmDialog("bidorder","请再次确认重要的服务信息","该订单为检测解读\n\n待用户确认您服务后\n请到［订单详情］填写解读内容","我已确认","取消");
					}else{
						activityPresenter.showCustomConfirmDialog("bidorder","请再次确认重要的服务信息","该订单的服务地址为：\n" +
								order.getAddress() + "\n\n该订单的服务时间为：\n" +
								CommonUtils.appendTime(order.getService_date(),order.getService_time()),"我已确认","取消");
					}
				}else{
					Intent intent = new Intent(this,DoctorOrderAcceptActivity.class);
					intent.putExtra("order", order);
					startActivity(intent);
					finish();
				}
				break;
			case 4:
				deleteBid();
				break;
			case 1:
				if(order.getDn_cancel_new() == 1){
					agreeChange();
				}
				break;
			case 2:
			case 3:
				deleteBid();
				break;
			// cancel_status 2 deletes the bid, 3 sends checkCancelOrder with type "3"; other
			// values do nothing.
			case 6:
				switch (order.getCancel_status()) {
				case 2:
					deleteBid();
					break;
				case 3:
					checkCancelOrder("3");
					break;
				default:
					break;
				}
				break;
			case 7:
				if(!agreeCheckBox.isChecked()){
					ToastUtils.showShortText(appContext, "请先同确认已阅读点点医《护士上门服务流程》");
					return;
				}
				agreeService("1","");
				break;
			default:
				break;
			}
			break;
		// Re-runs the geocode-and-locate sequence; startLocation makes the text unclickable while
		// a fix is pending and the listener makes it clickable again.
		case R.id.doctor_order_detail_distance:
			requestLocationPermission();
			break;             //-------->开启地址解析和计算距离功能
		case R.id.doctor_order_detail_type:
			if(order == null) break;
			openServiceDetail();
			break;
		case R.id.doctor_order_detail_xieyi:
			// Opens the agreement screen with type "5".
			Intent i = new Intent(this,AgreementActivity.class);
			i.putExtra("type","5");
			startActivity(i);
			break;
		}
	}
	/***********************定位取距离功能*****************************/
	private LatLng addressLatLng;
	/**
	 * Searches the order address within the city name found for city_id; a non-numeric city_id
	 * throws NumberFormatException from parseInt. Only the first match is used and its point is
	 * stored in addressLatLng, and a null or empty result leaves the distance row unchanged with
	 * no location started.
	 */
	private void geocodeAddress() {           //------>地址解析
	com.amap.api.services.geocoder.GeocodeSearch geocoderSearch = new com.amap.api.services.geocoder.GeocodeSearch(this);
	geocoderSearch.setOnGeocodeSearchListener(new com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener() {

			@Override
			public void onGeocodeSearched(com.amap.api.services.geocoder.GeocodeResult geocodeResult, int rCode) {     //------>地址解析回调
				if (geocodeResult == null || geocodeResult.getGeocodeAddressList() == null
						|| geocodeResult.getGeocodeAddressList().isEmpty()) {
					return;
				}
				GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
				LatLonPoint latLonPoint = address.getLatLonPoint();//---->获取经纬度
				addressLatLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
				distanceText.setVisibility(View.VISIBLE);
				startLocation();      //------>启动定位功能
				}

				@Override
				public void onRegeocodeSearched(com.amap.api.services.geocoder.RegeocodeResult geocodeResult, int rCode) {
					
				}
			});
			//--------设置要解析的地址及所在城市
			com.amap.api.services.geocoder.GeocodeQuery geocodeQuery = new com.amap.api.services.geocoder.GeocodeQuery(order.getAddress(),
					AreaManager.getInstance(appContext).getCityName(Integer.parseInt(order.getCity_id())));
			geocoderSearch.getFromLocationNameAsyn(geocodeQuery);      //执行地理编码查询
	}
	
	/**
	 * Created in initLocation and destroyed in onDestroy; each geocode result starts one fix on
	 * it.
	 */
	public AMapLocationClient locationClient = null; 
	private DecimalFormat distanceFormat=null;
	/**
	 * Error code 0 is success: calculateLineDistance gives metres between addressLatLng and the
	 * fix, divided by 1000 for kilometres. Any other code shows the failure text; stopLocation
	 * runs in every case, including a null location.
	 */
	public AMapLocationListener locationListener = new AMapLocationListener() {  
		@Override  
		public void onLocationChanged(AMapLocation location) {
			if (null != location ) {
				Log.v("AMapLocation",location.toString());
			
				int errorCode = location.getErrorCode();   //--------获取定位错误码
				if (errorCode == 0 ) {                     //------->0标机成功
					LatLng latLng = new LatLng(location.getLatitude(),location.getLongitude());
					float distance = AMapUtils.calculateLineDistance(addressLatLng, latLng);
					distanceText.setText("距您当前位置：" + distanceFormat.format(distance / 1000) + "公里");
					distanceText.setClickable(true);
				}else {
					Log.e("AmapError","location Error, ErrCode:"
							+ location.getErrorCode() + ", errInfo:"
							+ location.getErrorInfo());
					distanceText.setText("定位失败");
					distanceText.setClickable(true);
				}
			}

			locationClient.stopLocation();
			}    
		};      //------>定位的监听器

	/**
	 * High-accuracy mode with a single fix, so each startLocation call yields at most one update.
	 */
	private void initLocation(){     //----->实例化地图定位AMapLocationClient对象
		locationClient = new AMapLocationClient(this);
		locationClient.setLocationListener(locationListener);
		
		AMapLocationClientOption locationOption = new AMapLocationClientOption();
		locationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
		locationOption.setOnceLocation(true);//-------->设置只定位一次
		
		locationClient.setLocationOption(locationOption);
	}

	/**
	 * Releases the player through SoundFiles and destroys the location client before the base
	 * class tears down.
	 */
	@Override
	protected void onDestroy() {
		if (mediaPlayer != null) {
			SoundFiles.stopAndRelease(mediaPlayer);
		}
		if (locationClient != null) {
			locationClient.onDestroy();
		}
		super.onDestroy();
	}
	
	/**
	 * Sets the pending text and blocks repeat taps until the listener reports.
	 */
	private void startLocation(){     //-------->启动定位功能
		locationClient.startLocation();
		distanceText.setText("定位中...");
		distanceText.setClickable(false);
	}
	/**************************加载数据(判断数据加载是否成功)**************************/
	private void loadDetail(){     //----------->加载网络数据
		// Builds the detail request for this id and hands it to a loader over the scroll view,
		// with loaderCallback receiving the data; refresh sends the first request.
		Map<String, String> params = new HashMap<>();
		params.put("id", orderId);
		detailRequest = new PagedRequest(new RequestData("Service/getRequireDetailNew", params,0),appContext);
		scrollLoader = new com.shizhefei.mvc.MVCNormalHelper<String>(scrollView);//创建滚动刷页控制器
		scrollLoader.setDataSource(detailRequest);//设置全文请求对象,真正发起请求业务和处理
		scrollLoader.setAdapter(loaderCallback);
		scrollLoader.refresh();//调用请求数据
		}
	
	/**
	 * Holds the last raw response: isEmpty is true until one arrives, and getData returns it.
	 */
	private com.shizhefei.mvc.IDataAdapter<String> loaderCallback = new com.shizhefei.mvc.IDataAdapter<String>() { //此处接收订单详情数据
		String cached;

		@Override
		public void notifyDataChanged(String d, boolean fromCache) {
			applyDetail(d, fromCache);
		}

		@Override
		public String getData() {
			return getCache();
		}

		@Override
		public boolean isEmpty() {
			return cached == null;
		}

		// Each response is stored, parsed into order and shown, then location permission is
		// requested again, so every refresh also repeats the distance lookup.
		public void applyDetail(String d, boolean fromCache) {
			cached = d;
			order = Order.getDetail(d);
			showDetail();
			requestLocationPermission();
		}

		public String getCache() {
			return cached;
		}

	};
	/*********************判断服务完成方法的结果*************************/
	private void bidOrder(){//----------->接单请求
		// Type 87 shows the loading view; on success this screen is replaced by the accept screen.
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", orderId);
		RequestData data = new RequestData("Service/bidOrder", params,87,0);
		ApiRequest req = new ApiRequest(data, appContext);
		httpExecutor.execute(req, requestCallback);
	}
	/**
	 * type is "1" when accepting an open order and "2" when cancelling with a reason; a
	 * non-numeric type would throw in parseInt before any request is sent.
	 */
	private void agreeService(String type,String info){
		pendingType = Integer.parseInt(type);
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", orderId);
		params.put("type", type);
		params.put("info", info);
		RequestData data = new RequestData("Service/dnAgreeSer", params,90,1);
		ApiRequest req = new ApiRequest(data, appContext);
		httpExecutor.execute(req, requestCallback);
	}
	/**
	 * Identifies the bid by server_intent_id rather than orderId; type 96 shows the loading view
	 * and on success a toast shows and the screen closes.
	 */
	private void deleteBid(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", order.getServer_intent_id());
		RequestData data = new RequestData("Service/deleteBid", params,96,1);
		ApiRequest req = new ApiRequest(data, appContext);
		httpExecutor.execute(req, requestCallback);
	}
	
	/**
	 * type "2" agrees to a refund and "3" comes from the accept button when cancel_status is 3;
	 * requestCallback takes no action on success for type 93, so the screen stays open.
	 */
	private void checkCancelOrder(String type){
		Map<String, String> params = new HashMap<String, String>();
		params.put("services_id", orderId);
		params.put("type", type);
		RequestData data = new RequestData("Service/dnCheckCancelOrder", params,93,1);
		ApiRequest req = new ApiRequest(data, appContext);
		httpExecutor.execute(req, requestCallback);
	}
	
	/**
	 * Sends the order id together with its intent id; on success of type 98 the screen closes.
	 */
	private void agreeChange(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("service_id", order.getId());
		params.put("intent_id", order.getServer_intent_id());
		RequestData data = new RequestData("Service/dnAgreeChange", params,98,1);
		ApiRequest req = new ApiRequest(data, appContext);
		httpExecutor.execute(req, requestCallback);
	}
	
	private com.shizhefei.task.ICallback<String> requestCallback = new com.shizhefei.task.ICallback<String>() {

		// Only the bid (87) and delete (96) requests show the loading view; onPostExecute hides it
		// for every request.
		@Override
		public void onPreExecute(Object requestId) {
			ApiRequest req = (ApiRequest)requestId;
			int type = req.getParams().getType();
			if(type == 87 || type == 96){   //---->接单或者删除订单请求
				loadingView.setVisibility(View.VISIBLE);  //---->走加载动画
			}
		}

		@Override
		public void onPostExecute(Object requestid, com.shizhefei.task.Code state, Exception error,
				String data) {
			ApiRequest req = (ApiRequest)requestid;
			loadingView.setVisibility(View.GONE);
			
			switch (state) {
			// On failure the exception's message is shown and the screen stays as it was.
			case EXCEPTION:
				ToastUtils.showShortText(appContext, error.getMessage());//显示错误信息
				break;
			case SUCCESS:
				int type = req.getParams().getType();
				switch (type) {
				// pendingType 1 (accept) opens the confirm screen with the order; type 2 (cancel
				// with reason) only closes this screen.
				case 90:
					if(pendingType == 1){
						Intent intent = new Intent(DoctorOrderDetailActivity.this,DoctorOrderConfirmActivity.class);
						intent.putExtra("order", order);
						startActivity(intent);
						finish();
					}else{
						finish();
					}
					break;
				case 98:    //--------->同意更换医护人员成功
					finish();
					break;
				case 96:    //----------->判断删除订单请求是否成功
					ToastUtils.showShortText(appContext, "订单删除成功");
					finish();
					break;
				case 87:    //--------->判断接单请求是否成功
					Intent intent = new Intent(DoctorOrderDetailActivity.this, DoctorOrderAcceptActivity.class);
					intent.putExtra("order", order);
					startActivity(intent);
					finish();
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onProgress(Object requestid, int totalSize, long totalReadSize,
				long speed, Object data) {
			
		}
	};
	
	/**
	 * Resolves the order's service type to a detail screen; the first match wins, in this order:
	 * services of kind "5" from baseHelper by name, then four local catalogs, then checkup
	 * packages and "特检抽血", else a toast.
	 */
	private void openServiceDetail(){
		List<Service> list = (List<Service>) baseHelper.getServices("5");
		if(list != null){
			for (int i = 0; i < list.size(); i++) {
				if(list.get(i).getName().equals(order.getService_type())){
					openHuliDetail(list.get(i));
					return;
				}
			}
		}
		for (int i = 0; i < ServiceTextCatalog.careItems.length; i++) {
			if(ServiceTextCatalog.careItems[i].equals(order.getService_type())){
				// Each field is read at index i of a parallel array, so every array in a group
				// needs at least as many entries as its name array.
				Service service = new Service();
				service.setType("老年护理");
				service.setName(ServiceTextCatalog.careItems[i]);
				service.setDescription(ServiceTextCatalog.careItemContents[i]);
				service.setPrice(AppConstants.TAB_ICON_SIZES[i]);
				service.setTimes(ServiceTextCatalog.careItemDurations[i]);
				service.setRemark_new(ServiceTextCatalog.careItemReminders[i]);
				service.setEquipment(ServiceTextCatalog.careItemSupplies[i]);
				service.setTop(AppConstants.TAB_LABEL_SELECTED_IDS[i]);
				openHuliDetail(service);
				return;
			}
		}
		for (int i = 0; i < ServiceTextCatalog.motherBabyItems.length; i++) {
			if(ServiceTextCatalog.motherBabyItems[i].equals(order.getService_type())){
				Service service = new Service();
				service.setType("母婴护理");
				service.setName(ServiceTextCatalog.motherBabyItems[i]);
				service.setDescription(ServiceTextCatalog.motherBabyItemContents[i]);
				service.setPrice(AppConstants.GRID_ICON_SIZES[i]);
				service.setTimes(ServiceTextCatalog.motherBabyItemDurations[i]);
				service.setRemark_new(ServiceTextCatalog.motherBabyItemReminders[i]);
				service.setEquipment(ServiceTextCatalog.motherBabyItemSupplies[i]);
				service.setTop(AppConstants.GRID_ICON_PRESSED_IDS[i]);
				openHuliDetail(service);
				return;
			}
		}
		for (int i = 0; i < ServiceTextCatalog.tcmItems.length; i++) {
			if(ServiceTextCatalog.tcmItems[i].equals(order.getService_type())){
				Service service = new Service();
				service.setType("母婴护理");
				service.setName(ServiceTextCatalog.tcmItems[i]);
				service.setDescription(ServiceTextCatalog.tcmItemContents[i]);
				service.setPrice(AppConstants.LIST_ICON_SIZES[i]);
				service.setTimes(ServiceTextCatalog.tcmItemDurations[i]);
				service.setRemark_new(ServiceTextCatalog.tcmItemReminders[i]);
				service.setEquipment(ServiceTextCatalog.tcmItemSupplies[i]);
				service.setTop(AppConstants.LIST_ICON_PRESSED_IDS[i]);
				openHuliDetail(service);
				return;
			}
		}
		for (int i = 0; i < ServiceTextCatalog.rehabCareItems.length; i++) {
			if(ServiceTextCatalog.rehabCareItems[i].equals(order.getService_type())){
				Service service = new Service();
				service.setType("术后护理");
				service.setName(ServiceTextCatalog.rehabCareItems[i]);
				service.setDescription(ServiceTextCatalog.rehabCareItemContents[i]);
				service.setPrice(AppConstants.MENU_ICON_SIZES[i]);
				service.setTimes(ServiceTextCatalog.rehabCareItemDurations[i]);
				service.setRemark_new(ServiceTextCatalog.rehabCareItemReminders[i]);
				service.setEquipment(ServiceTextCatalog.rehabCareItemSupplies[i]);
				service.setTop(AppConstants.MENU_ICON_PRESSED_IDS[i]);
				openHuliDetail(service);
				return;
			}
		}
		// Checkup packages open their own detail screen by name instead of a Service object.
		for (int i = 0; i < ServiceTextCatalog.checkupPackages.length; i++) {
			if(ServiceTextCatalog.checkupPackages[i].equals(order.getService_type())){
				Intent intent = new Intent(this,TejianDetailActivity.class);
				intent.putExtra("name", order.getService_type());
				startActivity(intent);
				return;
			}
		}
		if(order.getService_type().equals("特检抽血")){
			Intent intent = new Intent(this,TejianDetailActivity.class);
			intent.putExtra("name", order.getService_type());
			startActivity(intent);
			return;
		}
		ToastUtils.showShortText(appContext, "暂未找到相关服务详情，请下载最新版app");
	}
	/**
	 * Shared by all service-detail paths; this screen stays open underneath.
	 */
	private void openHuliDetail(Service service){
		Intent intent = new Intent(this,HuliDetailActivity.class);
		intent.putExtra("service", service);
		startActivity(intent);
	}
}
