/*
 * Collects a patient, a date and time slot, a price and a text or voice description for an
 * expert-registration order, publishes it, and opens the payment page on success. Clicks on the
 * form rows launch pickers or child activities, whose results come back through onActivityResult
 * and dispatch and are stored in fields. The submit path runs createNonceStr for validation, then
 * initLoadingView to build orderParams and run request type 71. taskListener reads the same fields
 * and orderParams to build the Order passed to PayZhuanjiaActivity. Voice rows share one
 * MediaPlayer, and only one clip plays at a time.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.db.AreaManager;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.ApiUrls;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.events.ReservedModelB;
import com.solnetra.gooddoctor.model.FileImage;
import com.solnetra.gooddoctor.model.Order;
import com.solnetra.gooddoctor.model.ReleaseResult;
import com.solnetra.gooddoctor.model.Service;
import com.solnetra.gooddoctor.model.UserInfo;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.solnetra.gooddoctor.util.Md5Util;
import com.solnetra.gooddoctor.util.PreferenceUtils;
import com.solnetra.gooddoctor.util.SoundFiles;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.view.MyMesureListView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 专家挂号页面
 */
public class ZhuanjiaReleaseActivity extends BaseActivity implements OnClickListener {

	/**
	 * 页面控件
	 */
	private TextView titleText, headerButton, peopleText, dateText, describeText, agreementText;
	private EditText priceEdit;
	private LinearLayout peopleLayout, dateLayout, describeLayout;
	private MyMesureListView voiceList;
	private CheckBox agreementCheck;
	private Button submitButton;

	private UserInfo userInfo;
	private BaseListAdapter voiceAdapter;
	/**
	 * Holds the voice clips returned by the description activity; voiceAdapter reads this exact
	 * list instance, so it is cleared and refilled in place rather than replaced.
	 */
	private List<FileImage> fileImages = new ArrayList<FileImage>();  //语音

	/**
	 * Filled either from the "date" intent extra or from the picker through dispatch; both values
	 * are copied into the request and into the Order.
	 */
	private String selectedDate = "";
	private String selectedTime = "";
	/**
	 * One map reused for every submission: each publish overwrites its keys, and taskListener
	 * reads offer_price, introduce and the integer flags back out of it after success.
	 */
	private Map<String, String> orderParams = new HashMap<>();
	/**
	 * Empty until a publish succeeds; a later resubmission then sends it as del_service_id.
	 */
	private String serviceId = "";

	/**
	 * Set in onPreExecute and cleared only on the EXCEPTION and type-71 SUCCESS paths; while true,
	 * onClick ignores every click.
	 */
	private boolean submitting = false;

	private com.shizhefei.task.TaskHelper<Object> taskManager;

	/**
	 * 语音播放
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Holds the read URL built from a clip's file id, not the file id itself; compared against
	 * that URL to toggle the same row off.
	 */
	private String playingFileId = "";
	/**
	 * The row image whose animation is running; playAudio resets it when playback fails, so it
	 * must be set before playAudio is called.
	 */
	private ImageView playingImage;
	private AnimationDrawable animationDrawable;

	private com.shizhefei.task.ICallback<String> taskListener = new com.shizhefei.task.ICallback<String>() {

		@Override
		public void onProgress(Object e, int total, long current,
								   long percent, Object message) {
		}

		@Override
		public void onPostExecute(Object e, com.shizhefei.task.Code status, Exception error, String message) {
			// Every request run through taskManager here is an ApiRequest, so the cast is used to
			// read the request type.
			final ApiRequest task = (ApiRequest) e;
			switch (status) {
				case EXCEPTION:
					submitting = false;
					loadingView.setVisibility(View.GONE);
					ToastUtils.showShortText(appContext, error.getMessage());
					break;
				case SUCCESS:
					// 71 is the request type given to the publish request in initLoadingView;
					// other types are ignored.
					switch (task.getParams().getType()) {
						case 71:
							submitting = false;
							loadingView.setVisibility(View.GONE);
							final ReleaseResult result = ReleaseResult.getDetail(message);
							// Remembered so that publishing again from this page sends
							// del_service_id for this service.
							serviceId = result.getService_id();

							Order order = new Order();
							order.setId(result.getService_id());
							order.setUser_name(userInfo.getName());
							order.setService_type("专家挂号");
							order.setOffer_price(orderParams.get("offer_price"));
							order.setService_date(selectedDate);
							order.setService_time(selectedTime);
							order.setAddress(userInfo.getUsed_addr());
							order.setCertify("");
							order.setIntroduce(orderParams.get("introduce"));
							order.setIntroduce_voice(orderParams.get("introduce_voice"));
							order.setOrder_no(result.getOrder_index());
							order.setService_times(1);
							order.setDn_tmp_price(orderParams.get("dn_tmp_price"));
							// parseInt is applied to the "0" strings that initLoadingView always
							// puts in orderParams for time_float, is_alongwith and is_invoice
							// before running request 71.
							order.setTime_float(Integer.parseInt(orderParams.get("time_float")));
							order.setIs_alongwith(Integer.parseInt(orderParams.get("is_alongwith")));
							order.setAlongwith_price(orderParams.get("alongwith_price"));
							order.setIll_log(userInfo.getIlog());
							order.setIs_invoice(Integer.parseInt(orderParams.get("is_invoice")));

							Intent intent = new Intent(ZhuanjiaReleaseActivity.this, PayZhuanjiaActivity.class);
							intent.putExtra("order", order);
							// The payment page receives the whole Order as an extra, together with
							// the integer origin value 1.
							intent.putExtra("from", 1);
							startActivity(intent);
							break;
					}
					break;
			}
		}

		@Override
		public void onPreExecute(Object e) {
			final ApiRequest task = (ApiRequest) e;
			switch (task.getParams().getType()) {
				case 71:
					// Set before the request runs, so a second tap on submit while the request is
					// in flight is dropped by onClick.
					submitting = true;
					loadingView.setVisibility(View.VISIBLE);
					break;
			}
		}

	};

	private Service service;
	private String docId, price, intentDate;
	private int describeType = 1;  //1、填写文字描述，2、填写语音描述

	private int surcharge = 0;   //附加费用

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuanjia_release);

		// When doc_id is present, the price and date extras are locked into the form in
		// initPresenters.
		service = (Service) getIntent().getSerializableExtra("service");
		docId = getIntent().getStringExtra("doc_id");
		price = getIntent().getStringExtra("price");
		intentDate = getIntent().getStringExtra("date");
		taskManager = new com.shizhefei.task.TaskHelper<>();
		// Views must be bound here before any click, dispatch or activity result touches them.
		initPresenters();

	}

	/**
	 * 初始化控件
	 */
	private void initPresenters() {
		titleText = (TextView) findViewById(R.id.activity_title);
		titleText.setText("专家挂号");
		headerButton = (TextView) findViewById(R.id.activity_btn);
		headerButton.setText("服务详情");
		peopleLayout = (LinearLayout) findViewById(R.id.zhuanjia_release_people_ll);
		peopleText = (TextView) findViewById(R.id.zhuanjia_release_people);
		dateLayout = (LinearLayout) findViewById(R.id.zhuanjia_release_date_ll);
		dateText = (TextView) findViewById(R.id.zhuanjia_release_date);
		priceEdit = (EditText) findViewById(R.id.zhuanjia_release_price);
		describeLayout = (LinearLayout) findViewById(R.id.zhuanjia_release_describe_ll);
		describeText = (TextView) findViewById(R.id.zhuanjia_release_describe_text);
		voiceList = (MyMesureListView) findViewById(R.id.zhuanjia_release_describe_voice);
		agreementCheck = (CheckBox) findViewById(R.id.zhuanjia_release_xieyi);
		agreementText = (TextView) findViewById(R.id.zhuanjia_release_xieyi_text);
		agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		agreementText.getPaint().setAntiAlias(true);//抗锯齿
		submitButton = (Button) findViewById(R.id.zhuanjia_release_btn);

		headerButton.setOnClickListener(this);
		peopleLayout.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		describeLayout.setOnClickListener(this);
		agreementText.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		// Each row is bound by bindVoiceItem; the selection hooks return nothing and do nothing.
		voiceAdapter = new BaseListAdapter(this, R.layout.item_huli_release_voice, fileImages) {
			@Override
			public void convert(ViewHolder holder, Object data) {
				bindVoiceItem(holder, (FileImage) data);
			}

			@Override
			public void notifyDataChanged(Object data, boolean isChecked) {
				onSelectChanged((String) data, isChecked);
			}

			@Override
			public Object getData() {
				return getDefaultValue();
			}

			public void onSelectChanged(String data, boolean isChecked) {

			}

			public String getDefaultValue() {
				return null;
			}

			/**
			 * 单条数据绑定
			 *
			 * @param holder
			 * @param image
			 */
			public void bindVoiceItem(final ViewHolder holder, final FileImage image) {
				// Rows are labelled by position, so position 0 shows "语音1" and labels shift after
				// a delete.
				holder.setText(R.id.huli_release_describe_voice_text, "语音" + (holder.getPosition() + 1));
				// An empty file id shows the row's progress view, with no duration and no
				// playback.
				if (image.getFile_id().equals("")) {
					holder.setVisible(R.id.huli_release_describe_voice_progress, true);
				} else {
					holder.setVisible(R.id.huli_release_describe_voice_progress, false);
					try {
						String urlString = ApiUrls.buildSjtdReadUrl(image.getFile_id());
						if (SoundFiles.soundFileExists(urlString)) {
							// Cached audio is stored under the MD5 of the read URL in a fixed
							// folder, the same path the play click uses.
							File file = new File("/mnt/sdcard/Gooddoctor/sound_files", Md5Util.md5(urlString));
							// A throwaway player only reads the duration; the finally block
							// releases it even when prepare throws.
							MediaPlayer durationPlayer = new MediaPlayer();
							try {
								durationPlayer.setDataSource(file.getAbsolutePath());
								durationPlayer.prepare();
								holder.setText(R.id.huli_release_describe_voice_time, CommonUtils
										.formatElapsedMinuteSecond(durationPlayer.getDuration()));
							} finally {
								durationPlayer.release();
							}
						}
					} catch (IOException e1) {
						e1.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}
				holder.setOnClickListener(R.id.huli_release_describe_voice_del, new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Removes by the holder's current position and refreshes, which also
						// renumbers the labels.
						fileImages.remove(holder.getPosition());
						voiceAdapter.notifyDataSetChanged();
					}
				});
				holder.setOnClickListener(R.id.huli_release_describe_voice_ll, new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (!image.getFile_id().equals("")) {
							String urlString = ApiUrls.buildSjtdReadUrl(image.getFile_id());
							try {
								// Any player from an earlier click is stopped and released before
								// a new one is made, so only one clip sounds at a time.
								if (mediaPlayer != null) {
									mediaPlayer.stop();
									mediaPlayer.release();
								}
							} catch (IllegalStateException e1) {
								e1.printStackTrace();
							}
							try {
								if (playingImage != null) {
									animationDrawable = (AnimationDrawable) playingImage.getDrawable();
									animationDrawable.stop();
									playingImage.setImageResource(R.mipmap.video_3);
									// Tapping the clip that is already playing only stops it: the
									// URL is cleared and no new player is started.
									if (urlString.equals(playingFileId)) {
										playingFileId = "";
										return;
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Playback starts only when the file is already cached; a tap on an
							// uncached clip stops the current one and leaves nothing playing.
							if (SoundFiles.soundFileExists(urlString)) {
								playingFileId = urlString;
								holder.setImageDrawable(R.id.huli_release_describe_voice_img, getResources().getDrawable(R.drawable.animation_voice));
								ImageView imageView = (ImageView) holder.getView(R.id.huli_release_describe_voice_img);
								playingImage = (ImageView) holder.getView(R.id.huli_release_describe_voice_img);
								animationDrawable = (AnimationDrawable) imageView.getDrawable();
								animationDrawable.start();
								mediaPlayer = new MediaPlayer();
								playAudio(new File("/mnt/sdcard/Gooddoctor/sound_files", Md5Util.md5(urlString)), mediaPlayer);
								// On completion the row icon is reset and the URL cleared, so the
								// next tap on this row plays again instead of toggling off.
								mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

									@Override
									public void onCompletion(MediaPlayer arg0) {
										ImageView imageView = (ImageView) holder.getView(R.id.huli_release_describe_voice_img);
										animationDrawable = (AnimationDrawable) imageView.getDrawable();
										animationDrawable.stop();
										holder.setImageResource(R.id.huli_release_describe_voice_img, R.mipmap.video_3);
										mediaPlayer.release();
										playingFileId = "";
									}
								});
							}
						}
					}
				});
			}
		};
		voiceList.setAdapter(voiceAdapter);

		// With a preset doctor, a non-empty price extra fills and locks the price field, and a
		// non-empty date extra fills and locks the date row; selectedTime stays as set by the
		// picker.
		if (docId != null && !docId.equals("")) {
			if (price != null && !price.equals("")) {
				priceEdit.setText(price);
				priceEdit.setEnabled(false);
			}
			if (intentDate != null && !intentDate.equals("")) {
				dateText.setText(intentDate);
				selectedDate = intentDate;
				dateLayout.setEnabled(false);
			}
		}

	}


	/**
	 * 组装订单参数并发布
	 */
	private void initLoadingView() {
		// Runs only after createNonceStr has checked the patient, date, price and agreement, and
		// after the loading view is shown.
		if (!serviceId.equals("")) {
			orderParams.put("del_service_id", serviceId);
		}
		if (docId != null && !docId.equals("")) {
			orderParams.put("dn_user_id", docId);
		}
		// City comes from preferences with default 1, and the province is looked up from that same
		// city id.
		orderParams.put("city_id", "" + (int) PreferenceUtils.get(appContext, "city_id", 1));
		orderParams.put("province_id", "" + AreaManager.getInstance(appContext).getProvinceId((int) PreferenceUtils.get(appContext, "city_id", 1)));
		orderParams.put("total_type", "0");
		orderParams.put("service_type", "专家挂号");
		orderParams.put("service_type_info", "专家挂号");
		orderParams.put("uinfo_id", userInfo.getId());
		orderParams.put("service_times", "1");
		orderParams.put("service_date", selectedDate);
		orderParams.put("service_time", selectedTime);
		orderParams.put("time_float", "0");
		// US symbols keep a dot as the decimal separator whatever the device locale. Typed "250"
		// with surcharge 0 gives offer_price "250.00", while dn_tmp_price keeps the raw "250".
		DecimalFormat decimalFormat = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		String priceT = priceEdit.getText().toString();
		// The price is checked again here because a locked price from the intent skips the checks
		// in createNonceStr.
		if (CommonUtils.isDigits(priceT)) {
			String money = decimalFormat.format(Float.parseFloat(priceT) + surcharge);
			orderParams.put("dn_tmp_price", priceT);
			orderParams.put("is_alongwith", "0");
			orderParams.put("offer_price", money);
			// describeType 1 sends the trimmed text with an empty voice field; type 2 sends an
			// empty text and joins file ids with commas, so ids a, b, c become "a,b,c".
			if (describeType == 1) {
				orderParams.put("introduce", describeText.getText().toString().trim());
				orderParams.put("introduce_voice", "");
			} else {
				StringBuilder sbVoice = new StringBuilder();
				for (int i = 0; i < fileImages.size(); i++) {
					if (i < fileImages.size() - 1) {
						sbVoice.append(fileImages.get(i).getFile_id() + ",");
					} else {
						sbVoice.append(fileImages.get(i).getFile_id());
					}
				}
				orderParams.put("introduce", "");
				orderParams.put("introduce_voice", sbVoice.toString());
			}
			orderParams.put("is_invoice", "0");       	//不需要发票
			RequestData requestData = new RequestData(
					"Service/publishRequireNew_2",
					orderParams,
					71, 0);
			ApiRequest request = new ApiRequest(requestData, appContext);
			taskManager.execute(request, taskListener);
		} else {
			loadingView.setVisibility(View.GONE);
			ToastUtils.showShortText(appContext, "价格格式不合法");
		}
	}

	/**
	 * 校验输入后提交订单
	 */
	private void createNonceStr() {
		// Without a patient the user is sent to pick one; request code 1 feeds onActivityResult.
		if (userInfo == null) {
			ToastUtils.showShortText(appContext, "请填写用户信息");
			startActivityForResult(new Intent(this, UserInfoActivity.class), 1);
			return;
		}
		// A time is required, either from the date extra or from text set by the picker.
		if ((intentDate != null && !intentDate.equals("")) || !dateText.getText().toString().trim().equals("")) {
			// The price is validated only when no price extra was supplied: it must be non-empty,
			// digits only and at least 200, so "199" is rejected and "200" passes.
			if (price == null || price.equals("")) {
				String sprice = priceEdit.getText().toString();
				if (sprice.equals("")) {
					ToastUtils.showShortText(appContext, "请填写服务价格");
					priceEdit.setFocusable(true);
					priceEdit.setFocusableInTouchMode(true);
					priceEdit.requestFocus();
					return;
				}
				if (!CommonUtils.isDigits(sprice)) {
					ToastUtils.showShortText(appContext, "价格格式不合法");
					priceEdit.setFocusable(true);
					priceEdit.setFocusableInTouchMode(true);
					priceEdit.requestFocus();
					return;
				}
				if (Float.parseFloat(sprice) < 200) {
					ToastUtils.showShortText(appContext, "价格不能小于200元");
					priceEdit.setFocusable(true);
					priceEdit.setFocusableInTouchMode(true);
					priceEdit.requestFocus();
					return;
				}
			}
			if (agreementCheck.isChecked()) {
				loadingView.setVisibility(View.VISIBLE);
				initLoadingView();
			} else {
				// The dialog answer comes back through dispatch under the "xieyi" key.
				activityPresenter.showConfirmDialog("xieyi", "是否同意《服务协议》");
			}
		} else {
			ToastUtils.showShortText(appContext, "请设置服务时间");
			activityPresenter.showDateAndPeriodPicker("date");
		}
	}

	@Override
	public void dispatch(Object... args) {
		// args[0] is the key; for picker keys args[1] is the date and args[2] the time slot.
		String key = (String) args[0];
		switch (key) {
			// "time" updates only the slot and keeps the date picked before.
			case "time":
				selectedTime = (String) args[2];
				dateText.setText(selectedDate + " " + selectedTime);
				break;
			case "date":
				selectedDate = (String) args[1];
				selectedTime = (String) args[2];
				dateText.setText(selectedDate + " " + selectedTime);
				break;
			case "xieyi":
				// When the user agrees, the box is ticked and submission runs again, this time
				// passing the agreement check.
				if ((boolean) args[1]) {
					agreementCheck.setChecked(true);
					createNonceStr();
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1:
				// The patient page answers with result code 1 and a UserInfo in "user"; any other
				// code leaves the current patient unchanged.
				if (resultCode == 1) {
					userInfo = (UserInfo) data.getSerializableExtra("user");
					peopleText.setText(userInfo.getName());
				}
				break;
			case 2:
				// The description page's result code doubles as the description type: 1 for text,
				// 2 for voice.
				if (resultCode == 1 || resultCode == 2) {
					describeType = resultCode;
				}
				if (resultCode == 1) {
					describeText.setText(data.getStringExtra("describe"));
					describeText.setVisibility(View.VISIBLE);
					voiceList.setVisibility(View.GONE);
				} else if (resultCode == 2) {
					// The returned voice list replaces the current clips in the same list object
					// the adapter holds.
					fileImages.clear();
					List<FileImage> list = (List<FileImage>) data.getSerializableExtra("list");
					fileImages.addAll(list);
					describeText.setVisibility(View.GONE);
					voiceList.setVisibility(View.VISIBLE);
					voiceAdapter.notifyDataSetChanged();
				}
				break;
		}
	}

	@Override
	public void onClick(View view) {
		// Blocks all navigation and resubmission while the publish request is in flight.
		if (submitting) {
			return;
		}
		switch (view.getId()) {
			case R.id.activity_btn:                //服务详情
				Intent fwIntent = new Intent(ZhuanjiaReleaseActivity.this, HuliDetailActivity.class);
				fwIntent.putExtra("service", service);
				startActivity(fwIntent);
				break;
			case R.id.zhuanjia_release_people_ll:    //就诊人
				startActivityForResult(new Intent(this, UserInfoActivity.class), 1);
				break;
			case R.id.zhuanjia_release_date_ll:        //日期时间选择
				activityPresenter.showDateAndPeriodPicker("date");
				break;
			case R.id.zhuanjia_release_describe_ll://病情描述
				Intent fitIntent = new Intent(ZhuanjiaReleaseActivity.this, HuliReleaseDescribeActivity.class);
				fitIntent.putExtra("type", describeType);
				fitIntent.putExtra("title", "专家挂号");
				fitIntent.putExtra("describe", describeText.getText().toString().trim());
				// The clip list is passed as Serializable, so the description page gets the
				// current clips and answers with request code 2.
				fitIntent.putExtra("list", (Serializable) fileImages);
				fitIntent.putExtra("tips", "病情描述");
				startActivityForResult(fitIntent, 2);
				break;
			case R.id.zhuanjia_release_xieyi_text:
				Intent xyIntent = new Intent(ZhuanjiaReleaseActivity.this, AgreementActivity.class);
				xyIntent.putExtra("type", "1");
				startActivity(xyIntent);
				break;
			case R.id.zhuanjia_release_btn:
				createNonceStr();
				break;
		}
	}

	/**
	 * 播放语音
	 */
	private void playAudio(final File file, MediaPlayer mediaPlayer) {
		try {
			Log.d("HuliActivity", "now playing music ...and file is " + file);
			// Reads the cached file from local storage and plays it at once; prepare blocks until
			// the file is ready.
			mediaPlayer.setDataSource(file.getAbsolutePath());
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the player is released and the row icon reset, which uses the
			// animationDrawable and playingImage set by the click handler.
			mediaPlayer.release();
			animationDrawable.stop();
			playingImage.setImageResource(R.mipmap.video_3);
		}
	}

	@Override
	protected void onDestroy() {
		// Frees the last player made by a voice row click, if any.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	// Closes this page when the event is posted
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ReservedModelB event) {
		finish();
	}

}
