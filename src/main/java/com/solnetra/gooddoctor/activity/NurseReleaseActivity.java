/*
 * Builds and submits a nursing-service request for the target given by the intent extras, then
 * hands the created order to PayActivity for payment. Up to three photos are compressed into
 * thumbnails when picked, then recompressed and uploaded one at a time by a chain: initLoadingView
 * starts an upload and uploadCallback stores the file id and calls initLoadingView again.
 * validateAndSubmit checks the form, lets any pending uploads finish, and then createNonceStr
 * posts the request. Picker results come back through dispatch, and sub-screen results through
 * onActivityResult. Both callbacks share taskQueue and tell requests apart by the RequestData type
 * code: 8 for an upload, 71 for publish and 72 for the accompaniment price list.
 */
package com.solnetra.gooddoctor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.ApiUrls;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.FileUploadRequest;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.db.AreaManager;
import com.solnetra.gooddoctor.events.ReservedModelB;
import com.solnetra.gooddoctor.model.FileImage;
import com.solnetra.gooddoctor.model.Order;
import com.solnetra.gooddoctor.model.Peihu;
import com.solnetra.gooddoctor.model.ReleaseResult;
import com.solnetra.gooddoctor.model.Times;
import com.solnetra.gooddoctor.model.UserInfo;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.solnetra.gooddoctor.util.Md5Util;
import com.solnetra.gooddoctor.util.PreferenceUtils;
import com.solnetra.gooddoctor.util.SoundFiles;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.solnetra.gooddoctor.view.MyMesureListView;
import com.solnetra.gooddoctor.view.multiimage.ImagePicker;
import com.shizhefei.task.ICallback;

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

import me.shaohui.advancedluban.OnMultiCompressListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NurseReleaseActivity extends BaseActivity implements OnClickListener {
	private TextView titleText;
	private LinearLayout peopleLayout;
	private TextView peopleText;
	private LinearLayout timesLayout;
	private TextView timesText;
	private LinearLayout dateLayout;
	private TextView dateText;
	private TextView priceText;
	private MyMesureGridView imgGrid;
	private LinearLayout describeLayout;
	private TextView describeText;
	private MyMesureListView voiceList;
	private LinearLayout peihuLayout;
	private TextView peihuText;
	private CheckBox xieyiCheck;
	private TextView xieyiText;
	private Button submitButton;

	/**
	 * Runs every network request here; publish and price-list results go to publishCallback and
	 * uploads go to uploadCallback.
	 */
	private com.shizhefei.task.TaskHelper<Object> taskQueue;

	private BaseListAdapter imgAdapter;
	private BaseListAdapter voiceAdapter;

	private AnimationDrawable voiceAnimation;
	private MediaPlayer mediaPlayer;
	private ImageView voiceImage;

	private String docId;
	private String serviceName;
	private String price;
	private String serviceDate;

	private UserInfo userInfo;

	/**
	 * Holds one entry per picked photo plus a trailing "" placeholder that draws the add tile, so
	 * its indexes line up with fileImages and imgFiles.
	 */
	private List<String> imgPaths = new ArrayList<>();
	/**
	 * Holds the uploaded file record for each photo; an entry whose file id is empty has not been
	 * uploaded yet.
	 */
	private List<FileImage> fileImages = new ArrayList<>();
	/**
	 * Holds the small compressed copies used only for grid thumbnails; uploads are compressed
	 * again from the original path.
	 */
	private List<File> imgFiles = new ArrayList<>();
	/**
	 * Index in fileImages of the upload in flight, or -1 when none is running; uploads therefore
	 * go one at a time.
	 */
	private int uploadIndex = -1;
	/**
	 * Set when submit is pressed while uploads remain, so the upload chain submits once the last
	 * file id arrives.
	 */
	private boolean submitPending = false;

	private List<FileImage> voiceFiles = new ArrayList<>();
	/**
	 * URL of the voice clip now playing, or "" when none is; tapping that same clip again stops
	 * it.
	 */
	private String playingUrl = "";

	/**
	 * Set to 1 for a text description and 2 for a voice description, matching the result codes
	 * from the describe screen.
	 */
	private int describeType = 1;

	private List<Peihu> peihuList = new ArrayList<>();
	private Peihu selectedPeihu = new Peihu(0);
	/**
	 * Number of accompaniment sessions chosen; the cost of one session is multiplied by this count
	 * when the total is built.
	 */
	private int peihuCount = 0;

	private List<Times> timesList = new ArrayList<>();
	private Times selectedTimes = new Times();

	/**
	 * Added once to the total price, after the per-visit price has been multiplied by the visit
	 * count.
	 */
	private int extraPrice = 0;

	/**
	 * Time sent with the request; the date picker replaces it, otherwise this default goes with
	 * the date from the intent.
	 */
	private String serviceTime = "23:59:59";
	/**
	 * True only when the intent gave an empty date; in that case the date row opens a picker,
	 * otherwise the given date cannot be changed.
	 */
	private boolean dateFixed = false;

	/**
	 * Kept across submits, so keys from an earlier attempt stay in it unless they are overwritten
	 * or removed.
	 */
	private Map<String, String> requestParams = new HashMap();

	/**
	 * Service id returned by the last successful publish; a later publish sends it as
	 * del_service_id.
	 */
	private String delServiceId = "";
	/**
	 * True while a publish request (type 71) is running; onClick ignores every tap during that
	 * time.
	 */
	private boolean requesting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_nurse_release);

		docId = getIntent().getStringExtra("doc_id");
		serviceName = getIntent().getStringExtra("name");
		price = getIntent().getStringExtra("price");
		serviceDate = getIntent().getStringExtra("date");
		// An empty date extra means the user must pick the date, so the date row is made tappable.
		if (serviceDate.equals("")) {
			dateFixed = true;
		} else {
			dateFixed = false;
		}

		taskQueue = new com.shizhefei.task.TaskHelper<>();

		initPresenters();

		// Requests the accompaniment price list at once, so peihuList is filled before the
		// accompaniment row is opened.
		createTimestamp();

		// Fills the visit-count choices with 1 to 10 visits; labels for these entries come from
		// showTimesDialog.
		for (int i = 0; i < 10; i++) {
			Times times = new Times();
			times.setTimes(i + 1);
			timesList.add(times);
		}
	}

	@Override
	protected void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * Binds the views, wires the click targets, and builds the adapters for the photo grid and the
	 * voice list.
	 */
	private void initPresenters() {
		titleText = (TextView) findViewById(R.id.activity_title);
		peopleLayout = (LinearLayout) findViewById(R.id.nurse_release_people_ll);
		peopleText = (TextView) findViewById(R.id.nurse_release_people);
		timesLayout = (LinearLayout) findViewById(R.id.nurse_release_times_ll);
		timesText = (TextView) findViewById(R.id.nurse_release_times);
		dateLayout = (LinearLayout) findViewById(R.id.nurse_release_date_ll);
		dateText = (TextView) findViewById(R.id.nurse_release_date);
		priceText = (TextView) findViewById(R.id.nurse_release_price);
		imgGrid = (MyMesureGridView) findViewById(R.id.nurse_release_img_grid);
		describeLayout = (LinearLayout) findViewById(R.id.nurse_release_describe_ll);
		describeText = (TextView) findViewById(R.id.nurse_release_describe_text);
		voiceList = (MyMesureListView) findViewById(R.id.nurse_release_describe_voice);
		peihuLayout = (LinearLayout) findViewById(R.id.nurse_release_peihu_ll);
		peihuText = (TextView) findViewById(R.id.nurse_release_peihu);
		xieyiCheck = (CheckBox) findViewById(R.id.nurse_release_xieyi);
		xieyiText = (TextView) findViewById(R.id.nurse_release_xieyi_text);
		// Underlines the agreement link text.
		xieyiText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		xieyiText.getPaint().setAntiAlias(true);
		submitButton = (Button) findViewById(R.id.nurse_release_btn);

		peopleLayout.setOnClickListener(this);
		timesLayout.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		peihuLayout.setOnClickListener(this);
		describeLayout.setOnClickListener(this);
		xieyiText.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		titleText.setText(serviceName);
		dateText.setText(serviceDate);
		priceText.setText(price + "元");

		// The accompaniment row is shown only for these two service names; createNonceStr uses the
		// same check.
		if (serviceName.equals("输液")) {
			peihuLayout.setVisibility(View.VISIBLE);
		} else if (serviceName.equals("美白针")) {
			peihuLayout.setVisibility(View.VISIBLE);
		} else {
			peihuLayout.setVisibility(View.GONE);
		}

		// Starts the grid with only the add tile.
		imgPaths.add("");
		imgAdapter = new BaseListAdapter<String>(this, R.layout.item_img_add, imgPaths) {

			@Override
			public void convert(ViewHolder holder, String item) {
				if (item.equals("")) {
					holder.setImageResource(R.id.img_add_item, R.mipmap.icon_img_add);
					holder.setVisible(R.id.img_add_del, false);
				} else {
					// The thumbnail comes from imgFiles at the same position, and is drawn only
					// once that compressed file exists.
					if (imgFiles.size() > holder.getPosition()) {
						holder.setImageUrl(R.id.img_add_item,
								"file://" + imgFiles.get(holder.getPosition()).getPath(),
								48, 48);
					}
					holder.setVisible(R.id.img_add_del, true);
				}
				holder.setOnClickListener(R.id.img_add_del, new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The position check skips the placeholder tile, whose position equals the
						// photo count.
						if (imgFiles.size() > holder.getPosition()) {
							// When the grid is full (three photos, no placeholder), the add tile
							// is put back at the end first; appending does not shift the index
							// about to be removed.
							if (!imgPaths.get(imgPaths.size() - 1).equals("")) {
								imgPaths.add("");
							}
							imgPaths.remove(holder.getPosition());
							fileImages.remove(holder.getPosition());
							imgFiles.remove(holder.getPosition());
							// Any upload in flight loses its slot, so its result is dropped when
							// it arrives and the chain picks the first un-uploaded photo again.
							uploadIndex = -1;
							imgAdapter.notifyDataSetChanged();
						}
					}
				});
			}

			@Override
			public void notifyDataChanged(String data, boolean b) {
				
			}

			public String getData() {
				return null;
			}
		};
		imgGrid.setAdapter(imgAdapter);
		imgGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Only the add tile reacts to a tap; the permission request leads to the "storage"
				// action in dispatch, which opens the picker.
				if (imgPaths.get(arg2).equals("")) {
					requestStoragePermission();
				}
			}
		});

		voiceAdapter = new BaseListAdapter<FileImage>(this,
				R.layout.item_huli_release_voice, voiceFiles) {

			@Override
			public void convert(ViewHolder holder, FileImage item) {
				holder.setText(R.id.huli_release_describe_voice_text,
						"语音" + (holder.getPosition() + 1));
				// A clip with an empty file id shows a progress indicator instead of its length.
				if (item.getFile_id().equals("")) {
					holder.setVisible(R.id.huli_release_describe_voice_progress, true);
				} else {
					holder.setVisible(R.id.huli_release_describe_voice_progress, false);
					try {
						String voiceUrl = ApiUrls.buildSjtdReadUrl(item
								.getFile_id());
						// A clip's length is shown only when its file is cached locally under the
						// MD5 of its URL; a short-lived player is prepared just to read the
						// duration and is then released.
						if (SoundFiles.soundFileExists(voiceUrl)) {
							File soundFile = new File(
									"/mnt/sdcard/Gooddoctor/sound_files", Md5Util
											.md5(voiceUrl));
							MediaPlayer durationPlayer = new MediaPlayer();
							durationPlayer.setDataSource(soundFile
									.getAbsolutePath());
							durationPlayer.prepare();
							holder.setText(R.id.huli_release_describe_voice_time,
									CommonUtils
											.formatElapsedMinuteSecond(durationPlayer
													.getDuration()));
							durationPlayer.release();
						}
					} catch (IOException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}

				holder.setOnClickListener(R.id.huli_release_describe_voice_del,
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The labels are numbered from the position, so later clips are
								// renumbered once the list changes.
								voiceFiles.remove(holder.getPosition());
								voiceAdapter.notifyDataSetChanged();
								// When the last clip is removed, the text description shows again;
								// describeType keeps its value.
								if (voiceFiles.size() == 0) {
									describeText.setVisibility(View.VISIBLE);
									voiceList.setVisibility(View.GONE);
								}
							}
						});

				holder.setOnClickListener(R.id.huli_release_describe_voice_ll, new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!item.getFile_id().equals("")) {
							String voiceUrl = ApiUrls.buildSjtdReadUrl(item.getFile_id());
							try {
								// Any previous player is stopped and released first, so only one
								// clip plays at a time.
								if (mediaPlayer != null) {
									mediaPlayer.stop();
									mediaPlayer.release();
								}
							} catch (IllegalStateException e) {
								e.printStackTrace();
							}
							try {
								// voiceImage is the icon of the last clip started; its animation
								// is stopped and its static icon put back before the new clip is
								// handled.
								if (voiceImage != null) {
									ImageView imageView = voiceImage;

									voiceAnimation = (AnimationDrawable) imageView
											.getDrawable();
									voiceAnimation.stop();
									voiceImage.setImageResource(R.mipmap.video_3);
									// Tapping the voice that is playing only stops it
									if (voiceUrl.equals(playingUrl)) {
										playingUrl = "";
										return;
									}
								}
							} catch (Exception e1) {
								e1.printStackTrace();
							}

							// Playback starts only for clips already in the local cache; an
							// uncached clip gets no response to the tap.
							if (SoundFiles.soundFileExists(voiceUrl)) {
								playingUrl = voiceUrl;
								holder.setImageDrawable(
										R.id.huli_release_describe_voice_img,
										getResources()
												.getDrawable(
														R.drawable.animation_voice));
								ImageView imageView = (ImageView) holder
										.getView(R.id.huli_release_describe_voice_img);
								voiceImage = (ImageView) holder
										.getView(R.id.huli_release_describe_voice_img);
								voiceAnimation = (AnimationDrawable) imageView
										.getDrawable();
								voiceAnimation.start();
								mediaPlayer = new MediaPlayer();
								playVoice(new File("/mnt/sdcard/Gooddoctor/sound_files",
										Md5Util.md5(voiceUrl)), mediaPlayer);
								// When playback ends on its own, the animation and icon are reset,
								// the player is released and playingUrl is cleared, so the next
								// tap starts the clip again.
								mediaPlayer
										.setOnCompletionListener(new OnCompletionListener() {

											@Override
											public void onCompletion(
													MediaPlayer mp) {
												ImageView imageView = (ImageView) holder
														.getView(R.id.huli_release_describe_voice_img);

												voiceAnimation = (AnimationDrawable) imageView
														.getDrawable();
												voiceAnimation.stop();
												holder.setImageResource(
														R.id.huli_release_describe_voice_img,
														R.mipmap.video_3);
												mediaPlayer.release();
												playingUrl = "";
											}
										});
							}
						}
					}
				});
			}

			@Override
			public void notifyDataChanged(String data, boolean b) {
				
			}

			@Override
			public String getData() {
				return null;
			}
		};
		voiceList.setAdapter(voiceAdapter);
	}

	// Compresses and uploads the first image that has no file id yet
	private void initLoadingView() {
		// Scans in order, so photos upload from first to last.
		for (int i = 0; i < fileImages.size(); i++) {
			if (fileImages.get(i).getFile_id().equals("")) {
				Log.v("img", imgPaths.get(i).toString());
				uploadIndex = i;
				// Upload copies are capped at 500 in size and 1080x1920 in dimensions, which is
				// larger than the 320x480 thumbnails made at pick time.
				me.shaohui.advancedluban.Luban.compress(appContext, new File(imgPaths.get(i)))
						.setMaxSize(500).setMaxHeight(1920).setMaxWidth(1080).putGear(4)
						.launch(new me.shaohui.advancedluban.OnCompressListener() {

							@Override
							public void onStart() {
								
							}

							@Override
							public void onSuccess(File file) {
								uploadImage(file);
							}

							@Override
							public void onError(Throwable throwable) {
								// On failure the chain stops with uploadIndex reset; the next pick
								// or submit starts it again.
								ToastUtils.showShortText(appContext,
										"压缩失败");
								uploadIndex = -1;
								loadingView.setVisibility(View.GONE);
							}
						});
				// Only one upload starts per call; uploadCallback calls this method again to move
				// on to the next photo.
				return;
			}
		}
		// Reached only when every photo has a file id; it submits only if submit was pressed while
		// uploads were pending.
		if (submitPending) {
			submitPending = false;
			createNonceStr();
		}
	}

	/**
	 * Type 8 marks the request as an image upload; uploadCallback checks that code.
	 */
	private void uploadImage(File file) {
		Map<String, String> params = new HashMap<>();
		params.put("file_type", "1");
		params.put("file_name", file.getName());
		
		final RequestData requestData = new RequestData(params, 8, file);
		
		taskQueue.execute(new FileUploadRequest(requestData, appContext), uploadCallback);
	}

	// 提交服务需求
	private void createNonceStr() {
		// After a successful publish, a second submit sends the earlier service id along with the
		// new request.
		if (!delServiceId.equals("")) {
			requestParams.put("del_service_id", delServiceId);
		}
		// The city id comes from preferences with 1 as the default, and the province id is looked
		// up from that same city id.
		requestParams.put("city_id",
				(int) PreferenceUtils.get(appContext, "city_id", 1) + "");
		requestParams.put("province_id",
				AreaManager.getInstance(appContext).getProvinceId((int) PreferenceUtils.get(appContext, "city_id", 1)) + "");
		requestParams.put("total_type", "0");
		requestParams.put("service_type", serviceName);
		requestParams.put("service_type_info", serviceName);
		requestParams.put("uinfo_id", userInfo.getId());
		requestParams.put("dn_user_id", docId);
		requestParams.put("service_times", selectedTimes.getTimes() + "");
		requestParams.put("service_date", serviceDate);
		requestParams.put("service_time", serviceTime);
		requestParams.put("time_float", "0");
		DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		// The whole request is sent only when price passes CommonUtils.isDigits; otherwise the
		// only result is the error toast.
		if (price != null && CommonUtils.isDigits(price)) {
			// The total is the visit count times the unit price plus extraPrice, formatted with
			// two decimals and a US decimal point. For example, 3 visits at "100" with extraPrice
			// 0 give "300.00".
			String totalPrice = df.format(selectedTimes.getTimes()
					* Float.parseFloat(price) + extraPrice);
			requestParams.put("dn_tmp_price", price);
			// Accompaniment is charged only when something has been picked and the service is one
			// of the two names that show the row.
			if (peihuText.getText().toString().trim().equals("")
					|| !(serviceName.equals("输液") || serviceName
							.equals("美白针"))) {
				requestParams.put("is_alongwith", "0");
				// Removing the key is needed because requestParams persists and could still hold
				// the price from an earlier submit.
				requestParams.remove("alongwith_price");
			} else {
				requestParams.put("is_alongwith", peihuCount + "");
				requestParams.put("alongwith_price",
						selectedPeihu.getPrice() + "");
				// Adds the accompaniment cost. For example, price 50 with peihuCount 2 turns
				// "300.00" into "400.00".
				totalPrice = df
						.format(Float.parseFloat(totalPrice)
								+ selectedPeihu.getPrice() * peihuCount);
			}
			requestParams.put("offer_price", totalPrice);
			StringBuilder images = new StringBuilder();
			// Joins the file ids with commas and adds no trailing comma; with no photos the value
			// is "".
			for (int i = 0; i < fileImages.size(); i++) {
				if (i < fileImages.size() - 1) {
					images.append(fileImages.get(i).getFile_id() + ",");
				} else {
					images.append(fileImages.get(i).getFile_id());
				}
			}
			requestParams.put("certify", images.toString());
			// Only the active description kind is sent; the other field is set to "", so stale
			// values are replaced.
			if (describeType == 1) {
				requestParams.put("introduce",
						describeText.getText().toString().trim());
				requestParams.put("introduce_voice", "");
			} else {
				StringBuilder voices = new StringBuilder();
				for (int i = 0; i < voiceFiles.size(); i++) {
					if (i < voiceFiles.size() - 1) {
						voices.append(voiceFiles.get(i).getFile_id()
								+ ",");
					} else {
						voices.append(voiceFiles.get(i).getFile_id());
					}
				}
				requestParams.put("introduce", "");
				requestParams.put("introduce_voice", voices.toString());
			}
			requestParams.put("is_invoice", "0");
			// Type 71 marks the publish request; publishCallback sets requesting in onPreExecute
			// and opens payment when it succeeds.
			final RequestData requestData = new RequestData("Service/publishRequireNew_2", requestParams, 71, 0);
			
			taskQueue.execute(new ApiRequest(requestData, appContext), publishCallback);
		} else {
			ToastUtils.showShortText(appContext,
					"价格格式不合法");
		}
	}

	// Loads the accompaniment (peihu) price list
	private void createTimestamp() {
		Map<String, String> params = new HashMap<>();
		// Type 72 makes publishCallback store the parsed list in peihuList.
		final RequestData requestData = new RequestData("Service/alongWithPrice", params, 72, 1);
		
		taskQueue.execute(new ApiRequest(requestData, appContext), publishCallback);
	}

	/**
	 * Checks user info, visit count, date and agreement in that order; each failure shows its
	 * prompt and returns before anything is sent.
	 */
	private void validateAndSubmit() {
		if (userInfo == null) {
			ToastUtils.showShortText(appContext, "请填写用户信息");
			startActivityForResult(new Intent(NurseReleaseActivity.this,
					UserInfoActivity.class), 1);
			return;
		} else if (timesText.getText().toString().trim().equals("")) {
			ToastUtils.showShortText(appContext, "请选择服务次数");
			showTimesDialog();
			return;
		} else if (dateText.getText().toString().trim().equals("")) {
			ToastUtils.showShortText(appContext, "请设置服务时间");
			activityPresenter.showDatePicker("date");
			return;
		} else if (!xieyiCheck.isChecked()) {
			// A positive answer comes back as the "xieyi" action in dispatch, which ticks the box
			// and calls this method again.
			activityPresenter.showConfirmDialog("xieyi", "是否同意《服务协议》");
			return;
		}
		// The loading view stays up through the remaining uploads and the publish request; the
		// callbacks hide it.
		loadingView.setVisibility(View.VISIBLE);
		for (int i = 0; i < fileImages.size(); i++) {
			if (fileImages.get(i).getFile_id().equals("")) {
				Log.v("img1", imgPaths.get(i).toString());
				// If an upload is already running, setting the flag is enough, because that chain
				// submits when it finishes.
				submitPending = true;
				if (uploadIndex == -1) {
					initLoadingView();
				}
				return;
			}
		}
		// Reached when there are no photos or every photo already has a file id.
		createNonceStr();
	}

	private void showTimesDialog() {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < timesList.size(); i++) {
			Times times = timesList.get(i);
			// A price of 0 leaves the price out of the label, so an entry reads "3次" instead of
			// "3次    120元".
			if (times.getPrice() == 0) {
				names.add(times.getTimes() + "次");
			} else {
				names.add(times.getTimes() + "次    " + times.getPrice()
						+ "元");
			}
		}
		activityPresenter.showTimesPicker("times", names);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Result code 1 from the user-info screen carries the chosen UserInfo under "user".
			if (resultCode == 1) {
				userInfo = (UserInfo) data.getSerializableExtra("user");
				peopleText.setText(userInfo.getName());
			}
			break;
		case 2:
			// Result codes 1 and 2 choose text or voice; any other code leaves the description
			// unchanged.
			if (resultCode == 1 || resultCode == 2) {
				describeType = resultCode;
			}
			if (resultCode == 1) {
				describeText.setText(data.getStringExtra("describe"));
				describeText.setVisibility(View.VISIBLE);
				voiceList.setVisibility(View.GONE);
			} else if (resultCode == 2) {
				// The voice list is replaced rather than appended, because the describe screen
				// gets the current list and returns all of it.
				voiceFiles.clear();
				List<FileImage> temp = (List<FileImage>) data
						.getSerializableExtra("list");
				voiceFiles.addAll(temp);
				describeText.setVisibility(View.GONE);
				voiceList.setVisibility(View.VISIBLE);
				voiceAdapter.notifyDataSetChanged();
			}
			break;
		case 9:
			if (resultCode == RESULT_OK) {
				List<String> paths = data.getStringArrayListExtra("select_result");
				final List<File> files = new ArrayList<>();
				for (int i = 0; i < paths.size(); i++) {
					File file = new File(paths.get(i));
					files.add(file);
				}
				if (files.size() > 0) {
					// These small copies are only thumbnails; the upload recompresses each
					// original path in initLoadingView.
					me.shaohui.advancedluban.Luban.compress(appContext, files).setMaxSize(100).setMaxHeight(480).setMaxWidth(320)
							.putGear(4).launch(new OnMultiCompressListener() {

								@Override
								public void onStart() {
									loadingView.setVisibility(View.VISIBLE);
								}

								@Override
								public void onSuccess(List<File> filesA) {
									imgFiles.addAll(filesA);
									for (int i = 0; i < paths.size(); i++) {
										// Each path is inserted just before the placeholder, so
										// order is kept. For example, [""] with a and b becomes
										// [a, ""] and then [a, b, ""].
										imgPaths.add(imgPaths.size() - 1, paths.get(i));
										fileImages.add(new FileImage());
									}
									// Four entries means three photos plus the placeholder, so the
									// add tile is dropped to cap the grid at three photos.
									if (imgPaths.size() == 4) {
										imgPaths.remove(imgPaths.size() - 1);
									}
									imgAdapter.notifyDataSetChanged();
									// Starts the upload chain unless one is already running; a
									// running chain picks up the new photos when it looks for the
									// next empty file id.
									if (uploadIndex == -1) {
										initLoadingView();
									}
									loadingView.setVisibility(View.GONE);
								}

								@Override
								public void onError(Throwable throwable) {
									ToastUtils.showShortText(appContext,
											"压缩失败");
									loadingView.setVisibility(View.GONE);
								}
							});
				}
			}
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi") @Override
	public void onClick(View view) {
		// Blocks every tap, back-and-forth edits included, while a publish request is in flight.
		if (requesting) return;
		switch (view.getId()) {
		case R.id.nurse_release_people_ll:
			startActivityForResult(new Intent(NurseReleaseActivity.this,
					UserInfoActivity.class), 1);
			break;
		case R.id.nurse_release_times_ll:
			showTimesDialog();
			break;
		case R.id.nurse_release_date_ll:
			// The picker opens only when the intent gave no date.
			if (dateFixed) {
				activityPresenter.showDatePicker("date");
			}
			break;
		case R.id.nurse_release_describe_ll:
			Intent intent = new Intent(this, HuliReleaseDescribeActivity.class);
			intent.putExtra("type", describeType);
			intent.putExtra("title", serviceName);
			intent.putExtra("describe", describeText.getText().toString()
					.trim());
			// Passes the current voice list so the describe screen can edit it and return it as
			// "list".
			intent.putExtra("list", (Serializable) voiceFiles);
			intent.putExtra("tips", "病情描述");
			startActivityForResult(intent, 2);
			break;
		case R.id.nurse_release_peihu_ll:
			// Accompaniment sessions are limited by the visit count, so a count must be chosen
			// first.
			if (selectedTimes.getTimes() == 0) {
				ToastUtils.showShortText(appContext, "请先选择服务次数");
				return;
			}
			activityPresenter.showCompanionPicker("peihu", peihuList, selectedTimes.getTimes());
			break;
		case R.id.nurse_release_xieyi_text:
			Intent xieyiIntent = new Intent(this, AgreementActivity.class);
			xieyiIntent.putExtra("type", "1");
			startActivity(xieyiIntent);
			break;
		case R.id.nurse_release_btn:
			validateAndSubmit();
			break;
		default:
			break;
		}
	}

	@Override
	public void dispatch(Object... args) {
		// Receives picker and dialog results, with the action name in args[0] and the values after
		// it.
		String action = (String) args[0];
		switch (action) {
		case "xieyi":
			// Only a positive answer ticks the agreement and retries the submit.
			if ((boolean) args[1]) {
				xieyiCheck.setChecked(true);
				validateAndSubmit();
			}
			break;
		case "storage":
			openImagePicker();
			break;
		case "times":
			// args[1] is the chosen index in timesList and args[2] is the label shown for it.
			timesText.setText((String) args[2]);
			selectedTimes = timesList.get((int) args[1]);
			// Clearing the text drops the accompaniment at submit once the visit count falls below
			// the session count. For example, 3 sessions with 2 visits is cleared.
			if (selectedTimes.getTimes() < peihuCount) {
				peihuText.setText("");
			}
			break;
		case "peihu":
			int peihuSelectedIndex = (int) args[1];
			// Index -1 clears the choice; selectedPeihu and peihuCount keep their old values, but
			// createNonceStr ignores them while the text is empty.
			if (peihuSelectedIndex == -1) {
				peihuText.setText("");
			} else {
				selectedPeihu = peihuList.get(peihuSelectedIndex);
				peihuCount = (int) args[2];
				peihuText.setText(selectedPeihu.getHour() + "小时"
						+ selectedPeihu.getPrice() + "元  " + peihuCount
						+ "次");
			}
			break;
		case "date":
			// The picker returns date and time separately; both are stored for the request and
			// shown together.
			serviceDate = (String) args[1];
			serviceTime = (String) args[2];
			dateText.setText(serviceDate + " " + serviceTime);
			break;
		default:
			break;
		}
	}

	private void openImagePicker() {
		// Limits the pick to the free slots. An empty grid (size 1) allows 3; two photos plus the
		// add tile (size 3) allow 1.
		ImagePicker.create().showCamera(true).count(4 - imgPaths.size())
				.start(NurseReleaseActivity.this, 9);
	}

	// 执行播放动作
	private void playVoice(File file, MediaPlayer mediaPlayer) {
		// Prepares synchronously on the calling thread and then starts; any failure is only
		// logged, so the caller's animation keeps running.
		try {
			Log.d("HuliActivity", "now playing music ...and file is " + file);
			mediaPlayer.setDataSource(file.getAbsolutePath());
			mediaPlayer.prepare();
			mediaPlayer.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes this form when a ReservedModelB event is delivered; the handler runs on the main
	 * thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ReservedModelB reservedModelB) {
		finish();
	}
	
	/**
	 * Handles the publish (71) and price-list (72) requests; both are issued as ApiRequest, so the
	 * cast below holds.
	 */
	private ICallback<String> publishCallback = new ICallback<String>() {
		
		@Override
		public void onProgress(Object request, int percent, long bytesWritten,
				long totalSize, Object object) {
			
		}

		@Override
		public void onPostExecute(final Object request, com.shizhefei.task.Code state, final Exception e, final String result) {
			ApiRequest apiRequest = (ApiRequest) request;
			switch (state) {
				// A failure of any request type clears requesting and hides the loading view.
				case EXCEPTION:
					requesting = false;
					loadingView.setVisibility(View.GONE);
					ToastUtils.showShortText(appContext, e.getMessage());
					break;
				case SUCCESS:
					switch (apiRequest.getParams().getType()) {
						case 71:
							requesting = false;
							loadingView.setVisibility(View.GONE);
							ReleaseResult result1 = ReleaseResult.getDetail(result);
							// The new service id is kept so the next submit sends it as
							// del_service_id.
							delServiceId = result1.getService_id();
							Order order = new Order();
							order.setServer_user_id(docId);
							order.setId(result1.getService_id());
							order.setUser_name(userInfo.getName());
							order.setService_type(serviceName);
							order.setOffer_price(requestParams.get("offer_price"));
							order.setService_date(serviceDate);
							order.setService_time(serviceTime);
							order.setAddress(userInfo.getUsed_addr());
							order.setCertify(requestParams.get("certify"));
							order.setIntroduce(requestParams.get("introduce"));
							order.setIntroduce_voice(requestParams.get("introduce_voice"));
							order.setOrder_no(result1.getOrder_index());
							order.setService_times(selectedTimes.getTimes());
							order.setDn_tmp_price(requestParams.get("dn_tmp_price"));
							// These fields are filled from the values just sent; is_alongwith and
							// time_float always hold integer strings set by createNonceStr.
							order.setTime_float(Integer.parseInt(requestParams.get("time_float")));
							order.setIs_alongwith(Integer.parseInt(requestParams.get("is_alongwith")));
							order.setAlongwith_price(requestParams.get("alongwith_price"));
							order.setIll_log(userInfo.getIlog());
							order.setIs_invoice(Integer.parseInt(requestParams.get("is_invoice")));
							Intent intent = new Intent(NurseReleaseActivity.this, PayActivity.class);
							intent.putExtra("order", order);
							intent.putExtra("from", 1);
							startActivity(intent);
							break;
						// Replaces the accompaniment list used by the accompaniment picker.
						case 72:
							peihuList = Peihu.getList(result);
							break;
						case 86:
							timesList = Times.getList(result);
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
		public void onPreExecute(Object request) {
			ApiRequest apiRequest = (ApiRequest) request;
			// Only the publish request locks the screen; the price-list request runs with no
			// loading view.
			if (apiRequest.getParams().getType() == 71) {
				requesting = true;
				loadingView.setVisibility(View.VISIBLE);
			}
		}
	};
	
	/**
	 * Handles image uploads (type 8) and drives the upload chain one photo at a time.
	 */
	private ICallback<String> uploadCallback = new ICallback<String>() {
		
		@Override
		public void onProgress(Object request, int percent, long bytesWritten,
				long totalSize, Object tag) {
			
		}
		
		@Override
		public void onPostExecute(Object request, com.shizhefei.task.Code state, Exception e, String result) {
			FileUploadRequest uploadRequest = (FileUploadRequest) request;
			switch (state) {
				case EXCEPTION:
					loadingView.setVisibility(View.GONE);
					ToastUtils.showShortText(appContext, e.getMessage());
					// A failed upload frees the slot, so the next pick or submit can start the
					// chain again.
					if (uploadRequest.getParams().getType() == 8) {
						uploadIndex = -1;
					}
					break;
				case SUCCESS:
					if (uploadRequest.getParams().getType() == 8) {
						// The result is stored only if the slot is still held; a photo removed
						// during the upload resets uploadIndex and its result is dropped.
						if (uploadIndex != -1) {
							fileImages.set(uploadIndex, FileImage.getDetail(result));
							uploadIndex = -1;
							Log.v("list_img", fileImages.toString());
						}
						// Moves on to the next un-uploaded photo, or submits if submitPending is
						// set and none are left.
						initLoadingView();
					}
					break;
				default:
					break;
			}
		}

		@Override
		public void onPreExecute(Object request) {

		}
	};
}
