/*
 * Shows the details of one order whose id arrives in the launching intent. onCreate binds the
 * views and then starts one load through an MVC helper wrapped around the scroll view; the helper
 * hands the response string to dataCallback, which parses it into order and calls initLoadingView
 * to fill every field, pick the status text and set up the single action button. A click on that
 * button sends a cancel or delete request through requestQueue, and requestListener closes the
 * screen when either succeeds. Voice descriptions are played from local files through one shared
 * MediaPlayer, and rows share playingUrl, playingImage and animationDrawable.
 */
package com.solnetra.gooddoctor.activity;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.ApiUrls;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.PagedRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.model.Order;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.solnetra.gooddoctor.util.Md5Util;
import com.solnetra.gooddoctor.util.SoundFiles;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.solnetra.gooddoctor.view.MyMesureListView;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCNormalHelper;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;
import com.shizhefei.task.TaskHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener
{
	// scroll
	private ScrollView scrollView;

	// 状态
	private TextView statusText;
	/**
	 * Made visible only in the status 8, is_dnagree 2 branch, where it shows the cancel reason
	 * from getDn_msg().
	 */
	private TextView reasonText;

	private TextView typeText;// 服务类别
	private TextView peopleText;// 患者姓名
	private TextView timesText;// 服务次数
	private LinearLayout dateLayout;// 日期布局，检测解读时隐藏
	private TextView dateText;// 服务日期
	private TextView priceText;// 报价
	private TextView addressText;// 地址
	private TextView historyText;//病史
	private MyMesureGridView imgGrid;// 患者图片
	private TextView describeText;// 病情描述
	private MyMesureListView describeVoiceList;// 语音病情描述
	private TextView orderNumText;// 订单编号
	private LinearLayout tejianLayout;// 特建布局，有特建数据时显示
	private MyMesureGridView tejianGrid;// 特建图片
	private TextView timeText;// 下单时间
	private TextView onTimeText;// time_float为1时显示
	private TextView peihuText;// 是否全程陪护
	private TextView invoiceText;// 是否开具发票
	private TextView youhuiText;// 预约优惠
	/**
	 * Shows the same offer_price as priceText but without the "元" suffix.
	 */
	private TextView moneyText;// 应付金额，实际为offer_price

	/**
	 * Its label, visibility and the request it sends all depend on order.getStatus(), set in
	 * initLoadingView and read again in onClick.
	 */
	private TextView actionButton;

	private TextView titleText;

	// 订单数据
	private Order order;

	// 网络请求
	private TaskHelper<Object> requestQueue;
	/**
	 * Data source for the detail load; request type 0 tells it apart from the 91 and 95 requests
	 * sent through requestQueue.
	 */
	private PagedRequest serviceRequest;
	private MVCHelper<String> refreshController;

	// 订单id
	private String orderId;

	/**
	 * The three adapters are rebuilt from the order every time initLoadingView runs; their
	 * notifyDataChanged does nothing, so their lists stay as built.
	 */
	private BaseListAdapter certifyAdapter;
	private BaseListAdapter voiceAdapter;
	private BaseListAdapter tejianAdapter;

	/**
	 * One player shared by all voice rows: a new tap stops and releases the old one before
	 * creating another, and onDestroy releases whatever is left.
	 */
	private MediaPlayer mediaPlayer;
	private AnimationDrawable animationDrawable;

	/**
	 * URL of the last clip started, compared with a newly tapped URL so a second tap on the same
	 * row only stops playback.
	 */
	private String playingUrl = "";
	/**
	 * Icon of the row that last started playing, reset to the static image when another row is
	 * tapped.
	 */
	private ImageView playingImage;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		requestQueue = new TaskHelper<Object>();
		// Sent as the "id" parameter of the detail request; cancel and delete use order.getId()
		// from the response instead.
		orderId = getIntent().getStringExtra("id");

		// Views must be bound first, because createNonceStr hands scrollView to the MVC helper and
		// the refresh callback writes straight into these fields.
		initPresenters();
		createNonceStr();
	}

	private void initPresenters()
	{
		titleText = (TextView) findViewById(R.id.activity_title);
		titleText.setText("订单详情");

		scrollView = (ScrollView) findViewById(R.id.order_detail_scroll);
		statusText = (TextView) findViewById(R.id.order_detail_status);
		reasonText = (TextView) findViewById(R.id.order_detail_reason);
		typeText = (TextView) findViewById(R.id.order_detail_type);
		peopleText = (TextView) findViewById(R.id.order_detail_people);
		timesText = (TextView) findViewById(R.id.order_detail_times);
		dateLayout = (LinearLayout) findViewById(R.id.order_detail_date_ll);
		dateText = (TextView) findViewById(R.id.order_detail_date);
		priceText = (TextView) findViewById(R.id.order_detail_price);
		addressText = (TextView) findViewById(R.id.order_detail_address);
		historyText = (TextView) findViewById(R.id.order_detail_history);
		imgGrid = (MyMesureGridView) findViewById(R.id.order_detail_img);
		describeText = (TextView) findViewById(R.id.order_detail_describe);
		describeVoiceList = (MyMesureListView) findViewById(R.id.order_detail_describe_voice);
		orderNumText = (TextView) findViewById(R.id.order_detail_num);
		tejianLayout = (LinearLayout) findViewById(R.id.order_detail_tejian_ll);
		tejianGrid = (MyMesureGridView) findViewById(R.id.order_detail_tejian_img);
		timeText = (TextView) findViewById(R.id.order_detail_time);
		onTimeText = (TextView) findViewById(R.id.order_detail_ontime);
		peihuText = (TextView) findViewById(R.id.order_detail_peihu);
		invoiceText = (TextView) findViewById(R.id.order_detail_fapiao);
		youhuiText = (TextView) findViewById(R.id.order_detail_youhui);
		moneyText = (TextView) findViewById(R.id.order_detail_money);

		actionButton = (TextView) findViewById(R.id.order_detail_btn);
		actionButton.setOnClickListener(this);
	}

	/**
	 * Requires order to be set; it runs on every refresh callback and assigns visibility in both
	 * directions, so a repeated load leaves no stale state, except reasonText, which is only ever
	 * made visible.
	 */
	private void initLoadingView()
	{
		typeText.setText("购买服务：" + order.getService_type());
		peopleText.setText(order.getUser_name());
		timesText.setText(order.getService_times() + "次");
		dateText.setText(CommonUtils.appendTime(order.getService_date(), order.getService_time()));
		priceText.setText(order.getOffer_price() + "元");
		addressText.setText(order.getAddress());
		historyText.setText(order.getIll_log());
		describeText.setText(order.getIntroduce());
		orderNumText.setText(order.getOrder_no());
		timeText.setText(CommonUtils.parseDateTimeMinute(order.getAdd_time()));
		moneyText.setText(order.getOffer_price());

		// The date row is hidden only when the service type is exactly "检测解读"; getService_type()
		// must not be null here.
		if (order.getService_type().equals("检测解读"))
			dateLayout.setVisibility(View.GONE);
		else
			dateLayout.setVisibility(View.VISIBLE);

		// A null or empty tejian value hides the whole section; otherwise each comma-separated
		// entry becomes one image URL in the grid.
		if ((order.getTejian() != null) && (!order.getTejian().equals("")))
		{
			tejianLayout.setVisibility(View.VISIBLE);
			tejianAdapter = new BaseListAdapter<String>(this, R.layout.item_img,
					CommonUtils.splitComma(order.getTejian())) {
				@Override
				public void convert(ViewHolder holder, final String item)
				{
					holder.setImageUrl(R.id.img, ApiUrls.buildImageUrl(item), 100, 100);
				}

				@Override
				public void notifyDataChanged(String data, boolean isRefresh)
				{
				}

				@Override
				public String getData()
				{
					return null;
				}
			};
			tejianGrid.setAdapter(tejianAdapter);

			tejianGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// The popup receives the full list of tejian entries plus the tapped position,
					// so it can start on that photo.
					activityDialogHelper.createPhotoPopup(order.getTejian().split(","), position)
							.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				}
			});
		}
		else
		{
			tejianLayout.setVisibility(View.GONE);
		}

		// Only the exact value 1 shows the on-time note; any other value hides it.
		if (order.getTime_float() == 1)
			onTimeText.setVisibility(View.VISIBLE);
		else
			onTimeText.setVisibility(View.GONE);

		// is_alongwith serves as both flag and count: 0 hides the row, while 3 gives "全程陪护
		// 共3次，每次" followed by getAlongwith_str().
		if (order.getIs_alongwith() == 0)
		{
			peihuText.setVisibility(View.GONE);
		}
		else
		{
			peihuText.setVisibility(View.VISIBLE);
			peihuText.setText("全程陪护    共" + order.getIs_alongwith() + "次，每次" + order.getAlongwith_str());
		}

		if (order.getIs_invoice() == 1)
			invoiceText.setVisibility(View.VISIBLE);
		else
			invoiceText.setVisibility(View.GONE);

		// Built and bound even when the grid is hidden below, so a tap handler always exists for
		// visible photos.
		certifyAdapter = new BaseListAdapter<String>(this, R.layout.item_img,
				CommonUtils.splitComma(order.getCertify())) {
			@Override
			public void convert(ViewHolder holder, final String item)
			{
				Log.v("img_url", ApiUrls.buildImageUrl(item));
				holder.setImageUrl(R.id.img, ApiUrls.buildImageUrl(item), 100, 100);
			}

			@Override
			public void notifyDataChanged(String data, boolean isRefresh)
			{
			}

			@Override
			public String getData()
			{
				return null;
			}
		};
		imgGrid.setAdapter(certifyAdapter);
		imgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				activityDialogHelper.createPhotoPopup(order.getCertify().split(","), position)
						.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			}
		});
		// An empty string or "0" both mean no certificate photos; getCertify() must not be null
		// for these checks.
		if (order.getCertify().equals("") || order.getCertify().equals("0"))
			imgGrid.setVisibility(View.GONE);
		else
			imgGrid.setVisibility(View.VISIBLE);

		// Text and voice descriptions are exclusive: an empty voice field shows the text,
		// otherwise the comma-separated voice entries replace it.
		if (order.getIntroduce_voice().equals(""))
		{
			describeText.setVisibility(View.VISIBLE);
			describeVoiceList.setVisibility(View.GONE);
			describeText.setText(order.getIntroduce());
		}
		else
		{
			describeText.setVisibility(View.GONE);
			describeVoiceList.setVisibility(View.VISIBLE);

			voiceAdapter = new BaseListAdapter<String>(this,
					R.layout.item_huli_release_voice,
					CommonUtils.splitComma(order.getIntroduce_voice())) {
				@Override
				public void convert(final ViewHolder holder, final String item)
				{
					// 语音文件就绪后隐藏进度并显示时长
					final Handler h = new Handler() {
						@Override
						public void handleMessage(Message msg)
						{
							super.handleMessage(msg);
							if (msg.what == 1)
							{
								holder.setVisible(R.id.huli_release_describe_voice_progress, false);
								holder.setText(
										R.id.huli_release_describe_voice_time,
										CommonUtils.formatElapsedMinuteSecond(msg.arg1));
							}
						}
					};
					// Labels are numbered from 1 by position, so the first row reads "语音1".
					holder.setText(R.id.huli_release_describe_voice_text, "语音"
							+ (holder.getPosition() + 1));
					holder.setVisible(R.id.huli_release_describe_voice_progress, true);
					holder.setVisible(R.id.huli_release_describe_voice_del, false);
					holder.setText(R.id.huli_release_describe_voice_time, "");

					// Each bind either finds the local file or downloads it, and reports back
					// through h to hide the progress spinner and show the length.
					SoundFiles.playOrDownload(appContext, ApiUrls.buildSjtdReadUrl(item), h);
					holder.setOnClickListener(R.id.huli_release_describe_voice_ll, new View.OnClickListener(){
						@Override
						public void onClick(View v)
						{
							// Empty entries produced by the comma split are ignored on tap.
							if(!item.equals(""))
							{
								final String soundUrl = ApiUrls.buildSjtdReadUrl(item);
								try
								{
									// After a clip completes, the field still refers to the
									// released player, so stop() can throw IllegalStateException;
									// the catch keeps the tap going.
									if (mediaPlayer != null)
									{
										mediaPlayer.stop();
										mediaPlayer.release();
									}
								}catch (IllegalStateException e){
									e.printStackTrace();
								}

								try
								{
									//回复上一个动画
									if (playingImage != null)
									{
										animationDrawable = (AnimationDrawable) playingImage.getDrawable();
										animationDrawable.stop();
										playingImage.setImageResource(R.mipmap.video_3);

										//如果与上次是同一个文件，停止
										if (soundUrl.equals(playingUrl))
										{
											return;
										}

									}
								}catch (Exception e){
									e.printStackTrace();
								}

								// Playback starts only if the file is already on disk; otherwise
								// the tap only stops the previous clip.
								if(SoundFiles.soundFileExists(soundUrl))
								{
									playingUrl = soundUrl;
									//开启这次的动画
									holder.setImageDrawable(R.id.huli_release_describe_voice_img, getResources().getDrawable(R.drawable.animation_voice));
									ImageView playing  = (ImageView) holder.getView(R.id.huli_release_describe_voice_img);
									playingImage = (ImageView) holder.getView(R.id.huli_release_describe_voice_img);
									animationDrawable = (AnimationDrawable)playing.getDrawable();
									animationDrawable.start();

									mediaPlayer = new MediaPlayer();
									// The local copy is looked up by the MD5 of its URL inside
									// this fixed directory.
									playSound(new File("/mnt/sdcard/Gooddoctor/sound_files", Md5Util.md5(soundUrl)), mediaPlayer);
									mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
										@Override
										public void onCompletion(MediaPlayer mp)
										{
											// On completion only this row's icon is reset;
											// playingImage and playingUrl keep pointing at it.
											ImageView playing = (ImageView) holder.getView(R.id.huli_release_describe_voice_img);
											animationDrawable = (AnimationDrawable)playing.getDrawable();
											animationDrawable.stop();
											holder.setImageResource(R.id.huli_release_describe_voice_img, R.mipmap.video_3);

											mediaPlayer.release();
										}
									});
								}
							}
						}
					});
				}

				@Override
				public void notifyDataChanged(String data, boolean isRefresh)
				{
				}

				@Override
				public String getData()
				{
					return null;
				}
			};

			// The voice adapter is not attached here; dispatch attaches it when it receives the
			// "write" action.
			requestWriteStoragePermission();
		}

		// Maps the order status to a message and decides whether the action button appears and
		// whether it reads cancel or delete; onClick must stay in step with this mapping.
		switch (order.getStatus())
		{
			case -1:
				statusText.setText("待付款");
				actionButton.setVisibility(View.GONE);
				break;
			case 0:
				statusText.setText("订单派发中，等待接单");
				actionButton.setVisibility(View.GONE);
				break;
			case 1:
				statusText.setText("医护人员已接单，待沟通确认");
				actionButton.setVisibility(View.GONE);
				break;
			case 2:
				statusText.setText("双方已确认服务关系，服务中");
				actionButton.setVisibility(View.GONE);
				break;
			// For status 8, only is_dnagree 2, meaning the staff member cancelled, offers the
			// cancel button; other values of is_dnagree leave the text and button unchanged.
			case 8:
				// status为8要根据is_dnagree进行细分
				switch (order.getIs_dnagree())
				{
					case 0:
						statusText.setText("等待服务人员同意");
						actionButton.setVisibility(View.GONE);
						break;
					case 1:
						statusText.setText("双方已确认服务关系，服务中");
						actionButton.setVisibility(View.GONE);
						break;
					case 2:
						statusText.setText("服务人员已取消订单，撤销订单后您所支付金额会返还到您的账户中");
						reasonText.setVisibility(View.VISIBLE);
						reasonText.setText("取消原因：" + order.getDn_msg());
						actionButton.setVisibility(View.VISIBLE);
						actionButton.setText("撤销订单");
						break;
				}
				break;
			case 3:
				statusText.setText("订单已撤销");
				actionButton.setVisibility(View.VISIBLE);
				actionButton.setText("删除订单");
				break;
			case 4:
				statusText.setText("服务已完成");
				// A completed order can be deleted only when evalued is 3; any other value hides
				// the button.
				if (order.getEvalued() == 3)
				{
					actionButton.setVisibility(View.VISIBLE);
					actionButton.setText("删除订单");
				}
				else
				{
					actionButton.setVisibility(View.GONE);
				}
				break;
			case 5:
			case 6:
				statusText.setText("订单已过期");
				actionButton.setVisibility(View.VISIBLE);
				actionButton.setText("删除订单");
				break;
			// Unknown codes show a message about the app version being too old and offer no
			// action.
			default:
				statusText.setText("未知的状态，可能原因是当前版本过低");
				actionButton.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * 加载数据
	 */
	private void createNonceStr()
	{
		Map<String, String> params = new HashMap<>();
		params.put("id", orderId);
		// Type 0 marks the detail load; the server method name and the id are the only inputs.
		RequestData requestData = new RequestData("Service/getRequireDetailNew", params, 0);
		serviceRequest = new PagedRequest(requestData, appContext);
		// The helper manages loading and refresh states around scrollView; refresh() starts the
		// request and the result arrives in dataCallback.
		refreshController = new MVCNormalHelper<String>(scrollView);
		refreshController.setDataSource(serviceRequest);
		refreshController.setAdapter(dataCallback);
		refreshController.refresh();
	}

	/**
	 * Holds the raw response; isEmpty is true until the first response arrives, which lets the
	 * helper show its empty state.
	 */
	private IDataAdapter<String> dataCallback = new IDataAdapter<String>() {
		String value;

		@Override
		public void notifyDataChanged(String data, boolean isRefresh)
		{
			value = data;
			// Each refresh replaces order, and onClick and the tap handlers read this field, so
			// they always use the latest response.
			order = Order.getDetail(value);
			initLoadingView();
		}

		@Override
		public String getData()
		{
			return value;
		}

		@Override
		public boolean isEmpty()
		{
			return value == null;
		}
	};


	/**
	 * 撤销订单
	 */
	private void createTimestamp()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", order.getId());

		// Type 91 is how requestListener recognises the cancel result.
		RequestData requestData = new RequestData("Service/cancelService", params, 91, 1);

		ApiRequest apiRequest = new ApiRequest(requestData, appContext);
		requestQueue.execute(apiRequest, requestListener);
	}

	/**
	 * 删除订单
	 */
	private void deleteOrder()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", order.getId());

		// Type 95 is how requestListener recognises the delete result.
		RequestData requestData = new RequestData("Service/deleteService", params, 95, 1);

		ApiRequest apiRequest = new ApiRequest(requestData, appContext);
		requestQueue.execute(apiRequest, requestListener);
	}

	/**
	 * Shared by cancel and delete: it shows the loading view before each request and hides it
	 * afterwards whatever the outcome.
	 */
	private ICallback<String> requestListener = new ICallback<String>() {
		@Override
		public void onPreExecute(Object taskRequest)
		{
			ApiRequest apiTaskRequest = (ApiRequest) taskRequest;
			loadingView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPostExecute(Object taskRequest, Code requestState, Exception e,
						 String response)
		{
			ApiRequest apiTaskRequest = (ApiRequest) taskRequest;
			loadingView.setVisibility(View.GONE);
			switch (requestState)
			{
				// Failures show the exception message; other result codes only hide the loading
				// view.
				case EXCEPTION:
					ToastUtils.showShortText(
							appContext,
							e.getMessage()
					);
					break;
				case SUCCESS:
					// The type stored in the request decides which success message is shown; both
					// branches close the screen.
					int requestType = apiTaskRequest.getParams().getType();
					switch (requestType)
					{
						case 95:
							ToastUtils.showShortText(
									appContext,
									"删除订单成功"
							);
							finish();
							break;
						case 91:
							ToastUtils.showShortText(
									appContext,
									"撤销订单成功"
							);
							finish();
							break;
					}
					break;
			}
		}

		@Override
		public void onProgress(Object taskRequest, int offset, long rate, long total,
						 Object response)
		{

		}
	};

	/**
	 * 根据不同action执行不同操作
	 */
	@Override
	public void dispatch(Object... action)
	{
		// Only the "write" action is handled; action[0] must be a String or the cast throws.
		switch ((String) action[0])
		{
			case "write":
				describeVoiceList.setAdapter(voiceAdapter);
				break;
		}
	}

	/**
	 * Prepares synchronously from the file path; on failure the play animation is stopped and the
	 * player released.
	 */
	private void playSound(File soundFile, MediaPlayer mediaPlayer)
	{
		try
		{
			Log.d("HuliActivity", "now playing music ...and file is " + soundFile);
			mediaPlayer.setDataSource(soundFile.getAbsolutePath());
			mediaPlayer.prepare();
			mediaPlayer.start();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Resets the animation and icon the click handler set just before calling, so a file
			// that fails to prepare does not leave the row animating.
			if (animationDrawable != null)
				animationDrawable.stop();
			if (playingImage != null)
				playingImage.setImageResource(R.mipmap.video_3);
			mediaPlayer.release();
		}
	}

	@Override
	protected void onDestroy()
	{
		// Releases any current player so audio stops when the screen closes.
		if (mediaPlayer != null)
		{
			SoundFiles.stopAndRelease(mediaPlayer);
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.order_detail_btn:
				// Statuses 3 to 6 delete and status 8 cancels, matching where initLoadingView
				// shows the button; in the other statuses the button is hidden, so no request is
				// sent.
				switch (order.getStatus())
				{
					case 3:
					case 4:
					case 5:
					case 6:
						deleteOrder();
						break;
					case 8:
						createTimestamp();
						break;
				}
				break;
		}
	}
}
