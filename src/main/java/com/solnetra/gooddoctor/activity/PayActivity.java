/*
 * Shows a saved service order and lets the user pay for it by WeChat, Alipay or in-app balance.
 * onCreate reads the order from the intent and starts three requests: pay info (type 92), escort
 * prices (72) and the reward (99). Every request returns through one shared callback, which
 * branches on the request's type number. updatePayInfo compares the balance with the total minus
 * any chosen reward to decide which pay buttons show. If the on-time or invoice flags differ from
 * the order, a confirm dialog answered through dispatch("change") either saves the order (85) or
 * pays by the remembered payType. Every success path ends in openDispatch.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.ApiUrls;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.events.OrderPaidEvent;
import com.solnetra.gooddoctor.events.PayResultEvent;
import com.solnetra.gooddoctor.model.AlipayDetail;
import com.solnetra.gooddoctor.model.Order;
import com.solnetra.gooddoctor.model.PayResult;
import com.solnetra.gooddoctor.model.Peihu;
import com.solnetra.gooddoctor.model.ReleaseResult;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.solnetra.gooddoctor.util.Md5Util;
import com.solnetra.gooddoctor.util.SoundFiles;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.solnetra.gooddoctor.view.MyMesureListView;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;
import com.shizhefei.task.TaskHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment screen; it receives the order as the "order" extra and the caller's mode as the "from"
 * extra.
 */
public class PayActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView titleText;

	private TextView nameText;
	private TextView peopleText;
	private TextView timesText;
	private TextView dateText;
	private TextView priceText;
	private TextView addressText;
	private TextView historyText;

	private MyMesureGridView imageGrid;
	private TextView describeText;
	private MyMesureListView voiceList;

	private CheckBox onTimeCheck;

	private LinearLayout peihuLayout;
	private TextView peihuText;
	private CheckBox rewardCheck;

	private TextView moneyText;
	private TextView balanceText;
	private TextView needPayText;

	private TextView changeText;
	private TextView weixinText;
	private TextView aliText;
	private TextView appText;

	/**
	 * Runs every ApiRequest in this screen; all results arrive in requestCallback, keyed by the
	 * type number given to each RequestData.
	 */
	private TaskHelper<Object> requestManager;
	private BaseListAdapter voiceAdapter;
	private BaseListAdapter imageAdapter;

	/**
	 * Read from the intent in onCreate and must be present, since initViews dereferences it at
	 * once; request 85's response overwrites its id, number, price and flags.
	 */
	private Order order;
	private int from;
	/**
	 * Written only by isOrderChanged and read by submitServiceInfo, so isOrderChanged must run
	 * before a save.
	 */
	private int timeFloat;

	/**
	 * Stays null until request 92 or 85 succeeds; updatePayInfo and the Alipay and WeChat requests
	 * check for null before using it.
	 */
	private ReleaseResult releaseResult;
	/**
	 * One player and one animated icon are shared by all voice rows, so only one voice plays at a
	 * time; playingUrl lets a second tap on the same row act as stop.
	 */
	private MediaPlayer mediaPlayer;
	private AnimationDrawable playingAnimation;
	private ImageView playingImage;
	private String playingUrl = "";

	private List<Peihu> peihuList = new ArrayList<Peihu>();

	/**
	 * Never reassigned in the shown code; it is compared with the order's invoice flag and sent
	 * when the order is saved.
	 */
	private int invoice = 0;//不需要发票

	/**
	 * Set only when the confirm dialog is shown, and read back in dispatch once the user answers
	 * it.
	 */
	private int payType = 0;//0:微信，1:支付宝，2:app余额
	/**
	 * Stays 0.0 until request 99 returns.
	 */
	private double reward = 0.0;
	private DecimalFormat decimalFormat = null;
	private BaseActivity.ActivityHandler handler;
	/**
	 * Set when an Alipay success arrives while the screen is paused, so onResume can run
	 * openDispatch later.
	 */
	private boolean paymentSucceeded = false;
	private boolean screenResumed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);

		// Always gives two decimals, for example 12.5 becomes "12.50" and 7 becomes "7.00".
		decimalFormat = new DecimalFormat("######0.00");

		order = (Order) getIntent().getSerializableExtra("order");
		from = getIntent().getIntExtra("from", 0);
		requestManager = new TaskHelper<Object>();

		initViews();
		initHandler();
		// The three responses may arrive in any order; updatePayInfo returns early until pay info
		// exists, so an early reward or escort response is harmless.
		requestEntrustPay();
		requestAlongWithPrice();
		requestReward();
	}

	private void initViews() {

		titleText = (TextView) findViewById(R.id.activity_title);
		titleText.setText("支付");

		nameText = (TextView) findViewById(R.id.pay_name);
		peopleText = (TextView) findViewById(R.id.pay_people);
		timesText = (TextView) findViewById(R.id.pay_times);
		dateText = (TextView) findViewById(R.id.pay_date);
		priceText = (TextView) findViewById(R.id.pay_price);
		addressText = (TextView) findViewById(R.id.pay_address);
		historyText = (TextView) findViewById(R.id.pay_history);

		imageGrid = (MyMesureGridView) findViewById(R.id.pay_img_grid);
		describeText = (TextView) findViewById(R.id.pay_describe);
		voiceList = (MyMesureListView) findViewById(R.id.pay_describe_voice);

		onTimeCheck = (CheckBox) findViewById(R.id.pay_ontime);

		peihuLayout = (LinearLayout) findViewById(R.id.pay_peihu_ll);
		peihuText = (TextView) findViewById(R.id.pay_peihu);
		rewardCheck = (CheckBox) findViewById(R.id.pay_reward);

		moneyText = (TextView) findViewById(R.id.pay_money);
		balanceText = (TextView) findViewById(R.id.pay_mymoney);
		needPayText = (TextView) findViewById(R.id.pay_mymoney_more);

		changeText = (TextView) findViewById(R.id.pay_change);
		weixinText = (TextView) findViewById(R.id.pay_weixin);
		aliText = (TextView) findViewById(R.id.pay_ali);
		appText = (TextView) findViewById(R.id.pay_app);

		changeText.setOnClickListener(this);
		weixinText.setOnClickListener(this);
		aliText.setOnClickListener(this);
		appText.setOnClickListener(this);

		nameText.setText(order.getService_type());
		peopleText.setText(order.getUser_name());
		timesText.setText(order.getService_times() + "次");
		dateText.setText(CommonUtils.appendTime(order.getService_date(),
				order.getService_time()));
		priceText.setText(order.getDn_tmp_price() + "元");
		addressText.setText(order.getAddress());
		historyText.setText(order.getIll_log());

		describeText.setText(order.getIntroduce());
		moneyText.setText(order.getOffer_price());

		// The change button is shown only when from is 1, and tapping it just closes this screen.
		if (from == 1) {
			changeText.setVisibility(View.VISIBLE);
		} else {
			changeText.setVisibility(View.GONE);
		}

		if (order.getTime_float() == 1) {
			onTimeCheck.setChecked(true);
		} else {
			onTimeCheck.setChecked(false);
		}
		rewardCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b) {
					// Works on the text already shown rather than the order price. For example,
					// "100.00" with reward 5 becomes "95.00" when checked and goes back to
					// "100.00" when unchecked. The text must therefore parse as a number.
					moneyText.setText(decimalFormat.format(Float.parseFloat(moneyText.getText().toString().trim()) - reward));
				} else {
					moneyText.setText(decimalFormat.format(Float.parseFloat(moneyText.getText().toString().trim()) + reward));
				}
				updatePayInfo();
			}
		});

		// Certificate image names are stored comma-separated in the order; each becomes one grid
		// cell loaded at 100 by 100.
		imageAdapter = new BaseListAdapter(this, R.layout.item_img, CommonUtils.splitComma(order.getCertify())) {
			@Override
			public void convert(ViewHolder holder, Object item) {
				bindImage(holder, (String) item);
			}

			@Override
			public void notifyDataChanged(Object item, boolean checked) {
				onItemChecked((String) item, checked);
			}

			@Override
			public Object getData() {
				return getDefaultItem();
			}

			public void bindImage(ViewHolder holder, String url) {
				Log.v("img_url", ApiUrls.buildImageUrl(url));
				holder.setImageUrl(R.id.img, ApiUrls.buildImageUrl(url), 100, 100);
			}

			public void onItemChecked(String item, boolean checked) {
			}

			public String getDefaultItem() {
				return null;
			}
		};
		imageGrid.setAdapter(imageAdapter);
		// An empty string or "0" means no certificate images, so the grid is hidden.
		if (order.getCertify().equals("") || order.getCertify().equals("0")) {
			imageGrid.setVisibility(View.GONE);
		} else {
			imageGrid.setVisibility(View.VISIBLE);
		}

		// An empty voice field means the order has only a typed description; otherwise the voice
		// list replaces the text.
		if (order.getIntroduce_voice().equals("")) {
			describeText.setVisibility(View.VISIBLE);
			voiceList.setVisibility(View.GONE);
			describeText.setText(order.getIntroduce());
		} else {
			describeText.setVisibility(View.GONE);
			voiceList.setVisibility(View.VISIBLE);

			voiceAdapter = new BaseListAdapter(this, R.layout.item_huli_release_voice,
					CommonUtils.splitComma(order.getIntroduce_voice())) {
				@Override
				public void convert(ViewHolder holder, Object item) {
					bindVoice(holder, (String) item);
				}

				@Override
				public void notifyDataChanged(Object item, boolean checked) {
					onItemChecked((String) item, checked);
				}

				@Override
				public Object getData() {
					return getDefaultItem();
				}

				public void bindVoice(final ViewHolder holder, final String fileName) {
					// Each row gets its own handler. Message what 1 means the voice file is ready:
					// the spinner is hidden and arg1 is shown formatted as minutes and seconds.
					Handler handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							if (msg.what == 1) {
								holder.setVisible(R.id.huli_release_describe_voice_progress, false);
								holder.setText(R.id.huli_release_describe_voice_time,
										CommonUtils.formatElapsedMinuteSecond(msg.arg1));
							}
						}
					};

					// Labels are numbered from 1 by row position.
					holder.setText(R.id.huli_release_describe_voice_text, "语音" + (holder.getPosition() + 1));
					holder.setVisible(R.id.huli_release_describe_voice_progress, true);
					holder.setVisible(R.id.huli_release_describe_voice_del, false);
					holder.setText(R.id.huli_release_describe_voice_time, "");

					// Plays the file if it is cached or downloads it; the handler above updates
					// the row when it is ready.
					SoundFiles.playOrDownload(appContext,
							ApiUrls.buildSjtdReadUrl(fileName), handler);

					holder.setOnClickListener(R.id.huli_release_describe_voice_ll, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (!fileName.equals("")) {
								final String playUrl = ApiUrls.buildSjtdReadUrl(fileName);

								// Any earlier playback is stopped and released before a new one
								// starts; a player that is already released throws
								// IllegalStateException, which is only printed.
								try {
									if (mediaPlayer != null) {
										mediaPlayer.stop();
										mediaPlayer.release();
									}
								} catch (IllegalStateException e) {
									e.printStackTrace();
								}

								// Resets the previous row's icon. If the same URL was tapped
								// again, returning here leaves playback stopped, so a second tap
								// toggles playback off.
								try {
									if (playingImage != null) {
										playingAnimation = (AnimationDrawable) playingImage.getDrawable();
										playingAnimation.stop();
										playingImage.setImageResource(R.mipmap.video_3);
										if (playUrl.equals(playingUrl)) {
											return;
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

								// Plays only if the file is already on disk; otherwise the tap
								// does nothing. The cached file is named by the MD5 of its URL.
								if (SoundFiles.soundFileExists(playUrl)) {
									playingUrl = playUrl;
									holder.setImageDrawable(R.id.huli_release_describe_voice_img,
											getResources().getDrawable(R.drawable.animation_voice));
									ImageView image = (ImageView) holder.getView(R.id.huli_release_describe_voice_img);

									playingImage = (ImageView) holder.getView(R.id.huli_release_describe_voice_img);
									playingAnimation = (AnimationDrawable) image.getDrawable();
									playingAnimation.start();
									mediaPlayer = new MediaPlayer();
									playFile(new File("/mnt/sdcard/Gooddoctor/sound_files",
											Md5Util.md5(playUrl)), mediaPlayer);
									// When playback ends, the row's icon goes back to the still
									// image and the player is released.
									mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
										@Override
										public void onCompletion(MediaPlayer player) {
											ImageView image = (ImageView) holder.getView(R.id.huli_release_describe_voice_img);
											playingAnimation = (AnimationDrawable) image.getDrawable();
											playingAnimation.stop();
											holder.setImageResource(R.id.huli_release_describe_voice_img, R.mipmap.video_3);
											mediaPlayer.release();
										}
									});
								}
							}
						}
					});
				}

				public void onItemChecked(String item, boolean checked) {
				}

				public String getDefaultItem() {
					return null;
				}
			};
			// The voice adapter is built here but attached to the list only when dispatch receives
			// "write".
			requestWriteStoragePermission();
		}
	}

	/**
	 * Chooses the pay buttons. For example, with balance 50, total 80 and a checked reward of 10,
	 * 50 < 70, so WeChat and Alipay show with "还需支付：20.00元". With balance 75, only the balance
	 * button shows.
	 */
	private void updatePayInfo() {
		// the pay info may not have been loaded yet
		if (releaseResult == null) {
			return;
		}
		double realPrice = rewardCheck.isChecked() ? reward : 0;

		balanceText.setText("当前余额：" + releaseResult.getTopup_count() + "元");
		if (releaseResult.getTopup_count() >= releaseResult.getPrice_total() - realPrice) {
			weixinText.setVisibility(View.GONE);
			aliText.setVisibility(View.GONE);
			appText.setVisibility(View.VISIBLE);
			needPayText.setVisibility(View.GONE);
		} else {
			weixinText.setVisibility(View.VISIBLE);
			aliText.setVisibility(View.VISIBLE);
			appText.setVisibility(View.GONE);

			needPayText.setVisibility(View.VISIBLE);
			needPayText.setText("还需支付：" +
					decimalFormat.format(releaseResult.getPrice_total() - realPrice - releaseResult.getTopup_count()) + "元");
		}
	}

	/**
	 * Finishes a payment that succeeded while this screen was in the background.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		screenResumed = true;
		if(paymentSucceeded) {
			paymentSucceeded = false;
			openDispatch();
		}
	}

	@Override
	protected void onPause() {
		screenResumed = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Frees the shared player if a voice was started.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	private void initHandler() {
		// Message -1 shows msg.obj as a toast. Message 5 carries the result map from the Alipay
		// thread started in case 45.
		handler = new ActivityHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case -1:
						String str = (String) msg.obj;
						ToastUtils.showShortText(appContext, str);
						break;
					case 5:
						PayResult payResult = new PayResult((Map<String, String>) msg.obj);

						payResult.getResult();
						String resultStatus = payResult.getResultStatus();

						// Only resultStatus "9000" counts as success. If this screen is not in
						// front, the flag is acted on in onResume, so dispatch waits until this
						// screen is back in front.
						if (TextUtils.equals(resultStatus, "9000")) {
							ToastUtils.showShortText(appContext, "支付成功");
							if (screenResumed) {
								openDispatch();
							} else {
								paymentSucceeded = true;
							}
						} else {
							ToastUtils.showShortText(appContext, "支付失败");
						}
						break;
				}
			}
		};
	}

	/**
	 * Has a side effect: it stores the checkbox state in timeFloat for submitServiceInfo. It
	 * returns true when the on-time or invoice flag differs from the order.
	 */
	private boolean isOrderChanged() {
		timeFloat = onTimeCheck.isChecked() ? 1 : 0;

		if (order.getTime_float() != timeFloat) {
			return true;
		}
		if (order.getIs_invoice() != invoice) {
			return true;
		}

		return false;
	}

	private void requestAlongWithPrice() {
		Map<String, String> maps = new HashMap<String, String>();

		// Escort price list, type 72.
		RequestData data = new RequestData("Service/alongWithPrice", maps, 72, 1);
		requestManager.execute(new ApiRequest(data, appContext), requestCallback);
	}

	/**
	 * Pay info for this order, type 92, which fills releaseResult.
	 */
	private void requestEntrustPay() {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("services_id", order.getId());

		RequestData data = new RequestData("Service/entrustPay", maps, 92, 0);
		requestManager.execute(new ApiRequest(data, appContext), requestCallback);
	}

	/**
	 * Reward amount, type 99.
	 */
	private void requestReward() {
		Map<String, String> maps = new HashMap<String, String>();

		RequestData data = new RequestData("Service/getReward", maps, 99, 0);
		requestManager.execute(new ApiRequest(data, appContext), requestCallback);
	}

	/**
	 * Asks only for the part the balance does not cover. For example, total 80 and balance 50 send
	 * "30.00". It sends the order's offer price when pay info has not loaded, and sends the reward
	 * only when checked. Type 45 starts the Alipay flow.
	 */
	private void payByAlipay() {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("order_index", order.getOrder_no());

		if (releaseResult != null) {
			maps.put("price_total", decimalFormat.format(releaseResult.getPrice_total() - releaseResult.getTopup_count()));
		} else {
			maps.put("price_total", order.getOffer_price());
		}
		if (rewardCheck.isChecked()) {
			maps.put("reward", reward + "");
		}

		RequestData data = new RequestData("Topup/balanceByAlipayEntrustApp", maps, 45, 0);
		requestManager.execute(new ApiRequest(data, appContext), requestCallback);
	}

	/**
	 * Same amount rules as payByAlipay. Type 47 returns a prepay_id for WeChat.
	 */
	private void payByWeixin() {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("order_index", order.getOrder_no());

		if (releaseResult != null) {
			maps.put("price_total", decimalFormat.format(releaseResult.getPrice_total() - releaseResult.getTopup_count()));
		} else {
			maps.put("price_total", order.getOffer_price());
		}
		if (rewardCheck.isChecked()) {
			maps.put("reward", reward + "");
		}

		RequestData data = new RequestData("Topup/balanceByWxEntrust", maps, 47, 0);
		requestManager.execute(new ApiRequest(data, appContext), requestCallback);
	}

	/**
	 * Sends the full offer price because the balance covers it; a type 48 success goes straight to
	 * openDispatch.
	 */
	private void payByApp() {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("order_index", order.getOrder_no());
		maps.put("price_total", order.getOffer_price());
		if (rewardCheck.isChecked()) {
			maps.put("reward", reward + "");
		}

		RequestData data = new RequestData("Service/entrustPayAction", maps, 48, 1);
		requestManager.execute(new ApiRequest(data, appContext), requestCallback);
	}

	/**
	 * Saves the edited flags. The invoice info joins name and address with "|". Type 85 reloads
	 * the order from the response.
	 */
	private void submitServiceInfo() {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("service_id", order.getId());
		maps.put("time_float", timeFloat + "");
		maps.put("is_invoice", invoice + "");
		maps.put("invoice_info", order.getUser_name() + "|" + order.getAddress());

		RequestData data = new RequestData("Service/mofServiceInfo", maps, 85, 0);
		requestManager.execute(new ApiRequest(data, appContext), requestCallback);
	}

	/**
	 * Posts OrderPaidEvent, then opens the nurse dispatch screen when a server user id is set (not
	 * null, "" or "0"), otherwise the general dispatch screen. It closes this one in both cases.
	 */
	private void openDispatch() {
		EventBus.getDefault().post(new OrderPaidEvent());

		if (order.getServer_user_id() != null && !order.getServer_user_id().equals("")
				&& !order.getServer_user_id().equals("0")) {
			Intent intent = new Intent(this, NurseDispatchActivity.class);
			intent.putExtra("id", order.getId());
			intent.putExtra("num", order.getOrder_no());
			intent.putExtra("doc_id", order.getServer_user_id());
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, OrderDispatchActivity.class);
			intent.putExtra("order", order);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * Shared by all requests; the type number taken from the request picks the branch.
	 */
	private ICallback<String> requestCallback = new ICallback<String>() {

		@Override
		public void onPreExecute(Object taskId) {
			// The loading view shows only for the pay and save requests the user starts; the
			// background loads run without it.
			int requestType = ((ApiRequest) taskId).getParams().getType();
			switch (requestType) {
				case 45:
				case 47:
				case 48:
				case 85:
					loadingView.setVisibility(View.VISIBLE);
					break;
			}
		}

		@Override
		public void onPostExecute(Object taskId, Code requestState, Exception e, String response) {
			ApiRequest tempRequest = (ApiRequest) taskId;
			// Hidden after every request, whatever its type or outcome.
			loadingView.setVisibility(View.GONE);
			switch (requestState) {
				// Failures show the exception message; outcomes other than EXCEPTION and SUCCESS
				// are ignored.
				case EXCEPTION:
					ToastUtils.showShortText(appContext, e.getMessage());
					break;
				case SUCCESS:
					int requestType = tempRequest.getParams().getType();

					switch (requestType) {
						case 72:
							// The escort row is shown only for the two listed service types. A
							// package is matched by comparing its price with the order's escort
							// price; if none matches, the text is left as it was.
							peihuList = Peihu.getList(response);
							if (order.getService_type().equals("输液") || order.getService_type().equals("美白针")) {
								peihuLayout.setVisibility(View.VISIBLE);
								if (order.getIs_alongwith() == 0) {
									peihuText.setText("不需要全程陪护");
								} else {
									for (int i = 0; i < peihuList.size(); i++) {
										if (peihuList.get(i).getPrice() == Float.parseFloat(order.getAlongwith_price())) {
											peihuText.setText(peihuList.get(i).getHour()
													+ "小时" + peihuList.get(i).getPrice() + "元  "
													+ order.getIs_alongwith() + "次");
											break;
										}
									}
								}
							} else {
								peihuLayout.setVisibility(View.GONE);
							}
							break;
						case 92:
							releaseResult = ReleaseResult.getDetail(response);
							updatePayInfo();
							break;
						case 48:
							openDispatch();
							break;
						case 99:
							try {
								JSONObject object = new JSONObject(response);
								// A missing or non-numeric "reward" is only printed, leaving
								// reward unchanged. A reward of 0 or less hides the checkbox.
								reward = object.getDouble("reward");
								if (reward > 0) {
									rewardCheck.setVisibility(View.VISIBLE);
									rewardCheck.setText("优惠券" + reward + "元");
								} else {
									rewardCheck.setVisibility(View.GONE);
								}

							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							break;
						case 47:
							try {
								JSONObject jsonObject = new JSONObject(response);
								// The prepay_id is read from the "result" object; the payment
								// outcome comes back as a PayResultEvent.
								String prepayId = jsonObject.getJSONObject("result").getString("prepay_id");
								wxPay(prepayId);
								sendWxPayRequest();
							} catch (JSONException e1) {
								e1.printStackTrace();
								ToastUtils.showShortText(appContext, "数据解析异常，获取prepay_id失败");
							}
							break;
						case 85:
							// The saved order replaces the local id, number, price and flags, so
							// isOrderChanged returns false next time. The user must tap a pay
							// button again. For example, a total of 120 with a checked reward of
							// 10 shows "110.00".
							releaseResult = ReleaseResult.getDetail(response);
							order.setId(releaseResult.getService_id());
							order.setOrder_no(releaseResult.getOrder_index());
							order.setOffer_price(releaseResult.getPrice_total() + "");
							order.setTime_float(timeFloat);
							order.setIs_invoice(invoice);
							moneyText.setText(rewardCheck.isChecked() ? decimalFormat.format(
									releaseResult.getPrice_total() - reward) : order.getOffer_price());
							updatePayInfo();
							ToastUtils.showShortText(appContext, "订单信息更新完毕，请重新支付");
							break;
						case 45:
							// PayTask.payV2 blocks until the user finishes, so it runs on a new
							// thread. Its result map returns to the main thread as handler message
							// 5.
							final AlipayDetail alipayDetail = AlipayDetail.getDetail(response);
							Runnable payRunnable = new Runnable() {
								@Override
								public void run() {
									PayTask alipay = new PayTask(PayActivity.this);
									Map<String, String> result = alipay.payV2(alipayDetail.getStr(), true);

									Message msg = new Message();
									msg.what = 5;
									msg.obj = result;
									handler.sendMessage(msg);
								}
							};

							Thread payThread = new Thread(payRunnable);
							payThread.start();
							break;
					}
					break;
			}
		}

		@Override
		public void onProgress(Object taskId, int percent, long current, long total, Object extData) {
		}
	};

	/**
	 * Receives "write", which attaches the voice list adapter, and "change" with a Boolean: true
	 * saves the order, and false pays by the method chosen before the dialog.
	 */
	@Override
	public void dispatch(Object... params) {
		String key = (String) params[0];
		switch (key) {
			case "write":
				voiceList.setAdapter(voiceAdapter);
				break;
			case "change":
				boolean isSave = (Boolean) params[1];
				if (isSave) {
					submitServiceInfo();
				} else {
					switch (payType) {
						case 0:
							payByWeixin();
							break;
						case 1:
							payByAlipay();
							break;
						case 2:
							payByApp();
							break;
					}
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only request code 1 with result code 1 counts as paid.
		if (requestCode == 1 && resultCode == 1) {
			openDispatch();
		}
	}

	/**
	 * Each pay button first checks for edits. If any exist, it remembers the method and asks
	 * whether to save; the answer comes back through dispatch("change", isSave).
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.pay_change:
				finish();
				break;
			case R.id.pay_weixin:
				if (isOrderChanged()) {
					payType = 0;
					activityPresenter.showConfirmDialog("change",
							"订单信息已发生改变，是否保存？");
				} else {
					payByWeixin();
				}
				break;
			case R.id.pay_ali:
				if (isOrderChanged()) {
					payType = 1;
					activityPresenter.showConfirmDialog("change",
							"订单信息已发生改变，是否保存？");
				} else {
					payByAlipay();
				}
				break;
			case R.id.pay_app:
				if (isOrderChanged()) {
					payType = 2;
					activityPresenter.showConfirmDialog("change",
							"订单信息已发生改变，是否保存？");
				} else {
					payByApp();
				}
				break;
		}
	}

	/**
	 * Code 0 means paid and opens dispatch; any other code shows a retry toast.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PayResultEvent event) {
		if (event.getCode() == 0) {
			openDispatch();
		} else {
			ToastUtils.showShortText(appContext, "支付失败，请重试");
		}
	}

	/**
	 * Prepares synchronously on the calling thread. Any error is only printed, so the voice icon
	 * keeps animating.
	 */
	private void playFile(File mp3, MediaPlayer player) {
		try {
			Log.d("HuliActivity", "now playing music ...and file is " + mp3);
			player.setDataSource(mp3.getAbsolutePath());
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
