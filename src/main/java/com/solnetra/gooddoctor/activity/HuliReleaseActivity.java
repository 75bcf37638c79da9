/*
 * Collects a home-care service request (client info, visit count, date and time, price, optional
 * companion time, photos, and a text or voice description), uploads any photos still lacking a
 * file id one at a time, then posts the request and opens PayActivity with the resulting order.
 * onCreate reads the Serializable "service" extra, fetches the companion price list, and either
 * builds visit options locally or fetches priced ones for 美白针. Picker choices arrive through
 * dispatch and onActivityResult. validateAndSubmit checks the form, initLoadingView and
 * uploadCallback run the upload chain, and createNonceStr builds and sends the publish call that
 * orderCallback turns into an Order. imagePaths, imageInfos and imageFiles are kept index-aligned,
 * while uploadingIndex, currentUpload and uploadPending coordinate the chain with submission.
 */
package com.solnetra.gooddoctor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.solnetra.gooddoctor.util.Md5Util;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.solnetra.gooddoctor.util.PreferenceUtils;
import com.solnetra.gooddoctor.util.SoundFiles;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.model.FileImage;
import com.solnetra.gooddoctor.model.Order;
import com.solnetra.gooddoctor.model.Peihu;
import com.solnetra.gooddoctor.model.ReleaseResult;
import com.solnetra.gooddoctor.model.Service;
import com.solnetra.gooddoctor.model.Times;
import com.solnetra.gooddoctor.model.UserInfo;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.solnetra.gooddoctor.view.MyMesureListView;
import com.solnetra.gooddoctor.view.multiimage.ImagePicker;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;
import com.shizhefei.task.TaskHelper;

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

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;
import me.shaohui.advancedluban.OnMultiCompressListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HuliReleaseActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView titleText;//标题
	private TextView rightButton;//右侧服务详情按钮
	
	private LinearLayout noServiceLayout;
	private TextView noServiceText;//无服务范围说明
	
	private LinearLayout peopleLayout;
	private TextView peopleText;//用户信息

	private LinearLayout timesLayout;
	private TextView timesText;//服务次数
	
	private LinearLayout dateLayout;
	private TextView dateText;//服务时间
	
	private CheckBox onTimeCheck;//上门时间是否浮动
	
	private LinearLayout priceLayout;
	private EditText priceEdit;//填写价格
	
	private TextView tipsText;//TIPS
	
	private TextView imgHintText;//需上传的图片说明
	private MyMesureGridView imgGrid;//上传图片
	
	private LinearLayout describeLayout;
	private TextView describeText;//填写疾病描述
	private MyMesureListView voiceList;
	
	private LinearLayout peihuLayout;
	private TextView peihuText;//全程陪护
	
	private CheckBox agreeCheck;//同意协议
	private TextView agreementText;//服务协议
	
	private Button submitButton;
	
	/**
	 * Holds the picked source paths followed by a "" entry that the grid draws as the add tile.
	 * When a pick brings the list to four entries, the "" entry is dropped, so at most three real
	 * photos are kept.
	 */
	private List<String> imagePaths = new ArrayList<>();//图片路径
	/**
	 * One entry per real photo, at the same index as in imagePaths. An entry whose file id is ""
	 * still has to be uploaded.
	 */
	private List<FileImage> imageInfos = new ArrayList<>();
	/**
	 * Small compressed copies (at most 320x480), used only for thumbnails. The upload compresses
	 * the original path again at a larger size.
	 */
	private List<File> imageFiles = new ArrayList<>();
	private BaseListAdapter<String> imageAdapter;
	/**
	 * Index in imageInfos of the photo whose upload is running, or -1 when no chain is active. New
	 * chains start only at -1.
	 */
	private int uploadingIndex = -1;//正在上传的图片
	/**
	 * The latest upload request. uploadCallback compares results against it to drop stale ones.
	 */
	private FileUploadRequest currentUpload;//当前上传请求
	/**
	 * Set when the user submits while photos are still uploading. The chain then publishes after
	 * its last upload succeeds.
	 */
	private boolean uploadPending = false;//等待图片上传完毕
	private MediaPlayer player;
	
	private List<FileImage> voiceInfos = new ArrayList<>();//音频列表
	private BaseListAdapter<FileImage> voiceAdapter;
	/**
	 * Holds the play URL, not the file id, of the clip now playing, or "" if none. Tapping the
	 * same clip again only stops it.
	 */
	private String playingFileId = "";//正在播放的语音网络地址
	private AnimationDrawable animDrawable;
	private ImageView playingImage;//正在播放的声音img
	
	/**
	 * 1 for a text description and 2 for voice clips, matching the result codes from the describe
	 * screen.
	 */
	private int describeType = 1;//文字描述或文件描述
	
	private Service service;
	private List<Peihu> peihuList = new ArrayList<>();
	private Peihu selectedPeihu = new Peihu(0);//选择的陪护时间
	/**
	 * How many companion sessions were chosen. It is multiplied by selectedPeihu's price when the
	 * order is priced.
	 */
	private int peihuCount = 0;//陪护次数
	
	private UserInfo userInfo;
	private List<Times> timesList = new ArrayList<>();
	/**
	 * The companion row refuses to open while this option's visit count is 0.
	 */
	private Times selectedTimes = new Times();//选择的服务次数
	private String serviceDate = "";//日期
	private String serviceTime = "";//具体时段
	/**
	 * Added to the offer price in createNonceStr.
	 */
	private int extraPrice = 0;//额外费用
	
	/**
	 * Reused across submissions. orderCallback reads these same values back to fill in the Order.
	 */
	private Map<String, String> submitParams = new HashMap<>();
	/**
	 * Service id returned by the last successful publish. It is sent as del_service_id when this
	 * screen publishes again.
	 */
	private String deleteServiceId = "";
	/**
	 * True while a publish request is running. onClick ignores every tap during that time.
	 */
	private boolean busy = false;
	
	private TaskHelper<Object> taskManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huli_release);
		
		// The extra must be present, because getName is called on it without a check here and in
		// initPresenters.
		service = (Service) getIntent().getSerializableExtra("service");
		taskManager = new TaskHelper<>();
		initPresenters();
		// Fetches the companion price list (request type 72).
		createTimestamp();
		timesList.clear();
		// Other services get ten unpriced options for 1 to 10 visits. 美白针 instead gets priced
		// options from the type 86 request, which replaces timesList.
		if (!service.getName().equals("美白针")){
			for (int i = 0; i < 10; i++){
				Times times = new Times();
				times.setTimes(i + 1);
				timesList.add(times);
			}
		}
		else {
			requestMbzInfo();
		}
	}

	private void initPresenters(){
		titleText = (TextView) findViewById(R.id.activity_title);
		rightButton = (TextView) findViewById(R.id.activity_btn);
		rightButton.setText("服务详情");
		
		noServiceLayout = (LinearLayout) findViewById(R.id.huli_release_noservice_ll);
		noServiceText = (TextView) findViewById(R.id.huli_release_noservice);
		
		peopleLayout = (LinearLayout) findViewById(R.id.huli_release_people_ll);
		peopleText = (TextView) findViewById(R.id.huli_release_people);
		
		timesLayout = (LinearLayout) findViewById(R.id.huli_release_times_ll);
		timesText = (TextView) findViewById(R.id.huli_release_times);
		
		dateLayout = (LinearLayout) findViewById(R.id.huli_release_date_ll);
		dateText = (TextView) findViewById(R.id.huli_release_date);
		
		onTimeCheck = (CheckBox) findViewById(R.id.huli_release_ontime);
		
		priceLayout = (LinearLayout) findViewById(R.id.huli_release_price_ll);
		priceEdit = (EditText) findViewById(R.id.huli_release_price);
		
		tipsText = (TextView) findViewById(R.id.huli_release_tips);
		
		imgHintText = (TextView) findViewById(R.id.huli_release_img_hint);
		imgGrid = (MyMesureGridView) findViewById(R.id.huli_release_img_grid);
		
		describeLayout = (LinearLayout) findViewById(R.id.huli_release_describe_ll);
		describeText = (TextView) findViewById(R.id.huli_release_describe_text);
		voiceList = (MyMesureListView) findViewById (R.id.huli_release_describe_voice);
		
		peihuLayout = (LinearLayout) findViewById(R.id.huli_release_peihu_ll);
		peihuText = (TextView) findViewById(R.id.huli_release_peihu);
		
		agreeCheck = (CheckBox) findViewById(R.id.huli_release_xieyi);
		agreementText = (TextView) findViewById(R.id.huli_release_xieyi_text);
		agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
		agreementText.getPaint().setAntiAlias(true);//抗锯齿
		
		submitButton = (Button) findViewById(R.id.huli_release_btn);
		
		rightButton.setOnClickListener(this);
		peopleLayout.setOnClickListener(this);
		timesLayout.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		peihuLayout.setOnClickListener(this);
		describeLayout.setOnClickListener(this);
		agreementText.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		titleText.setText(service.getName());
		noServiceText.setText(service.getRemark_new());
		// The notice row is hidden when the remark is empty or "无".
		if (service.getRemark_new().equals("") || service.getRemark_new().equals("无")) {
			noServiceLayout.setVisibility(View.GONE);
		}
		else {
			noServiceLayout.setVisibility(View.VISIBLE);
		}
		tipsText.setText("单次最低" + service.getPrice() + "元/次，适当加价更容易被护士接单");
		priceEdit.setHint("单次最低" + service.getPrice() + "元/次，适当加价更容易被护士接单");
		// By default the price field shows and the companion row is hidden. 输液 and 美白针 show the
		// companion row, and 美白针 also hides the price field because its price comes from the
		// chosen visit option.
		peihuLayout.setVisibility(View.GONE);
		priceLayout.setVisibility(View.VISIBLE);
		if (service.getName().equals("打针")){
			tipsText.setText("单次最低" + service.getPrice() + "元，每增加一针请另加价30元");
			priceEdit.setHint("单次最低" + service.getPrice() + "元，每增加一针请另加价30元");
		}
		else if (service.getName().equals("输液")){
			tipsText.setText("单次最低" + service.getPrice() 
					+ "(元/次)以上，如需全程陪护，请在全程陪护中选择所需的时间");
			peihuLayout.setVisibility(View.VISIBLE);
		}
		else if (service.getName().equals("美白针")){
			tipsText.setText("如需全程陪护，请在全程陪护中选择所需的时间");
			peihuLayout.setVisibility(View.VISIBLE);
			priceLayout.setVisibility(View.GONE);
		}
		switch (service.getName()) {
		case "换药":
		case "导尿":
		case "输液":
		case "针灸":
		case "拆线":
		case "打针":
		case "鼻饲":
			imgHintText.setText("上传诊断证明，药品照片");
			break;
		default:
			imgHintText.setText("上传诊断证明，药品照片（如有）");
			break;
		}
		
		//照片
		imagePaths.add("");
		// The "" item draws the add icon with no delete button. Other items show the thumbnail at
		// the same index in imageFiles, guarded by a size check.
		imageAdapter = new BaseListAdapter<String>(this, R.layout.item_img_add, imagePaths) {

			@Override
			public void convert(ViewHolder holder, String item) {
				if (item.equals("")) {
		            holder.setImageResource(R.id.img_add_item, R.mipmap.icon_img_add);
		            holder.setVisible(R.id.img_add_del, false);
		        } else {
		        	if (imageFiles.size() > holder.getPosition()){
		        		holder.setImageUrl(R.id.img_add_item, "file://" + imageFiles.get(holder.getPosition()).getPath(),
		                        48, 48);
		        	}
		        	holder.setVisible(R.id.img_add_del, true);
		        }
				holder.setOnClickListener(R.id.img_add_del, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// If the list is full (no "" tile), one is appended first so the add tile
						// comes back. The same index is then removed from all three lists to keep
						// them aligned.
						if (imageFiles.size() > holder.getPosition()){
							if (!imagePaths.get(imagePaths.size() - 1).equals("")){
								imagePaths.add("");
							}
							imagePaths.remove(holder.getPosition());
							imageInfos.remove(holder.getPosition());
							imageFiles.remove(holder.getPosition());
							// With uploadingIndex at -1, a late success from the removed photo
							// stores no file id. Its callback still calls initLoadingView, which
							// moves on to the next photo without one.
							uploadingIndex = -1;
							currentUpload = null;
							imageAdapter.notifyDataSetChanged();
						}
					}
				});
			}

			@Override
			public void notifyDataChanged(String item, boolean checked) {

			}

			@Override
			public String getData() {
				return null;
			}
			
		};
		imgGrid.setAdapter(imageAdapter);
		imgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only the add tile reacts to a tap. Thumbnails are removed through their delete
				// button.
				if (imagePaths.get(position).equals("")){
					requestStoragePermission();
				}
			}
		});
		
		//音频列表
		voiceAdapter = new BaseListAdapter<FileImage>(this, R.layout.item_huli_release_voice, voiceInfos) {

			@Override
			public void convert(ViewHolder holder, FileImage item) {
				// Clips are labelled from 1. A clip with an empty file id shows a progress
				// indicator instead of a duration.
				holder.setText(R.id.huli_release_describe_voice_text, "语音" + (holder.getPosition() + 1));
				if (item.getFile_id().equals("")){
					holder.setVisible(R.id.huli_release_describe_voice_progress, true);
				}
				else {
					holder.setVisible(R.id.huli_release_describe_voice_progress, false);
					try {
						String playUrl = ApiUrls.buildSjtdReadUrl(item.getFile_id());
						// The duration is read only when the clip is cached under sound_files with
						// the MD5 of its play URL as the name. The temporary player is released in
						// finally.
						if(SoundFiles.soundFileExists(playUrl)){
                        File file = new File("/mnt/sdcard/Gooddoctor/sound_files", Md5Util.md5(playUrl));
                        MediaPlayer durationPlayer = new MediaPlayer();
                        try {
                            durationPlayer.setDataSource(file.getAbsolutePath());
                            durationPlayer.prepare();
                            holder.setText(R.id.huli_release_describe_voice_time, CommonUtils.formatDuration(durationPlayer.getDuration()));
                        } finally {
                            durationPlayer.release();
                        }
						}
					} catch (IOException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}
				holder.setOnClickListener(R.id.huli_release_describe_voice_del, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						voiceInfos.remove(holder.getPosition());
						voiceAdapter.notifyDataSetChanged();
						if (voiceInfos.size() == 0){
							describeText.setVisibility(View.VISIBLE);
							voiceList.setVisibility(View.GONE);
						}
					}
				});
				holder.setOnClickListener(R.id.huli_release_describe_voice_ll, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Playback toggles. Any current player is stopped and released and the
						// previous icon is reset. If the tapped clip is the one already playing,
						// it stays stopped. Otherwise its cached file is played, but only if it
						// exists.
						if (!item.getFile_id().equals("")){
				        	String playUrl = ApiUrls.buildSjtdReadUrl(item.getFile_id());
				        	//resetting
							try {
								if (player != null) {
									player.stop();//停止播放
									player.release();//释放资源
								}
							} catch (IllegalStateException e) {
								e.printStackTrace();
							}
							try {
								if (playingImage != null) {
									animDrawable = (AnimationDrawable) playingImage.getDrawable();
									animDrawable.stop();
									playingImage.setImageResource(R.mipmap.video_3);
									if (playUrl.equals(playingFileId)) {
										playingFileId = "";
										return;
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							if(SoundFiles.soundFileExists(playUrl)){
							playingFileId = playUrl;
							holder.setImageDrawable(R.id.huli_release_describe_voice_img, getResources().getDrawable(R.drawable.animation_voice));
							ImageView playImg = (ImageView)holder.getView(R.id.huli_release_describe_voice_img);
			                playingImage = (ImageView)holder.getView(R.id.huli_release_describe_voice_img);
			                animDrawable = (AnimationDrawable) playImg.getDrawable();
			                animDrawable.start();
			                
			                player = new MediaPlayer();
			                File file = new File("/mnt/sdcard/Gooddoctor/sound_files",
			                        Md5Util.md5(playUrl));
			                playAudio(file, player);
			                
			                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			                    @Override
			                    public void onCompletion(MediaPlayer mp) {
			                        // On completion the icon returns to its idle image, the player
			                        // is released and playingFileId is cleared.
			                        ImageView playImg = (ImageView)holder.getView(R.id.huli_release_describe_voice_img);
			                        animDrawable = (AnimationDrawable) playImg.getDrawable();
			                        animDrawable.stop();
			                        //finish
			                        holder.setImageResource(R.id.huli_release_describe_voice_img, R.mipmap.video_3);
			                        player.release();
			                        playingFileId = "";
			                    }
			                });
			                
						}
						}
					}
				});
			}

			@Override
			public void notifyDataChanged(String item, boolean checked) {
				
			}

			@Override
			public String getData() {
				return null;
			}
			
		};
		voiceList.setAdapter(voiceAdapter);
	}
	
	/**
	 * Finds the first photo without a file id, compresses its original (up to 1920x1080, max size
	 * 500) and uploads it. It returns right after starting one, so uploads run one at a time and
	 * each success calls back here. Once none remain and a submit is pending, it publishes. A
	 * compression error ends the chain with uploadingIndex at -1 and leaves uploadPending set for
	 * the next submit.
	 */
	private void initLoadingView(){
		for (int i = 0; i < imageInfos.size(); i ++){
			if (imageInfos.get(i).getFile_id().equals("")){
				Log.v("img", imagePaths.get(i).toString());
				uploadingIndex = i;
				Luban.compress(appContext, new File(imagePaths.get(i)))
		        .setMaxSize(500)
		        .setMaxHeight(1920)
		        .setMaxWidth(1080)
		        .putGear(4)
		        .launch(new OnCompressListener() {
		            @Override
		            public void onSuccess(File file) {
		                uploadImage(file);
		            }

		            @Override
		            public void onError(Throwable e) {
		                ToastUtils.showShortText(appContext, "压缩失败");
		                loadingView.setVisibility(View.GONE);
		                uploadingIndex = -1;
		            }

					@Override
					public void onStart() {
						
					}
		        });
				return;
			}
		}
		if (uploadPending){
			uploadPending = false;
			createNonceStr();
		}
	}

	private ICallback<String> uploadCallback = new ICallback<String>() {
		@Override
		public void onPreExecute(Object taskKey) {
			
		}

		@Override
		public void onPostExecute(Object taskKey, Code taskState, Exception exception,
				String result) {
			FileUploadRequest request = (FileUploadRequest) taskKey;
			// A result from an upload whose image was deleted is dropped once a newer upload owns
			// uploadingIndex.
			if (request != currentUpload && uploadingIndex != -1) {
				return;
			}
			// On failure the chain stops, and resetting uploadingIndex lets the next submit or
			// pick start a new one. On success the parsed FileImage replaces the blank entry at
			// uploadingIndex, and the chain continues.
			switch (taskState) {
			case EXCEPTION:
				loadingView.setVisibility(View.GONE);
				ToastUtils.showShortText(appContext, exception.getMessage());
				switch (request.getParams().getType()) {
				case 8:
					uploadingIndex = -1;
					break;

				default:
					break;
				}
				break;
			case SUCCESS:
				switch (request.getParams().getType()) {
				case 8:
					if (uploadingIndex != -1) {
						imageInfos.set(uploadingIndex, FileImage.getDetail(result));
					    uploadingIndex = -1;
						Log.v("list_img", imageInfos.toString());
					}
					initLoadingView();
					break;
				default:
					break;
				}
				break;
			}
		}

		@Override
		public void onProgress(Object taskKey, int totalSize, long completedSize,
				long completedPercentage, Object other) {

		}
	};
	
	private void uploadImage(File file) {
		// Photo uploads use request type 8, which is the only type uploadCallback acts on.
		Map<String, String> params = new HashMap<>();
		params.put("file_type", "1");
		params.put("file_name", file.getName());
		RequestData requestData = new RequestData(params, 8, file);
		currentUpload = new FileUploadRequest(requestData, appContext);
		taskManager.execute(currentUpload, uploadCallback);
	}
	
	private ICallback<String> orderCallback = new ICallback<String>() {
		
		
		@Override
		public void onPreExecute(Object taskKey) {
			// Only the publish request (type 71) marks the screen busy and shows the loading view.
			switch (((ApiRequest) taskKey).getParams().getType()) {
			case 71:
				busy = true;
				loadingView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}

		@Override
		public void onPostExecute(Object taskKey, Code taskState, Exception exception,
				String result) {
			ApiRequest request = (ApiRequest) taskKey;
			switch (taskState) {
			case EXCEPTION:
				// Any failed request clears busy and hides the loading view, including the price
				// and option list requests.
				busy = false;
				loadingView.setVisibility(View.GONE);
				ToastUtils.showShortText(appContext, exception.getMessage());
				break;
			case SUCCESS:
				switch (request.getParams().getType()) {
				case 71:
					busy = false;
					loadingView.setVisibility(View.GONE);
					// The Order combines the ids returned by the server with the values just sent.
					// The three parseInt calls read fields that createNonceStr always fills with
					// integer strings.
					ReleaseResult releaseResult = ReleaseResult.getDetail(result);
					deleteServiceId = releaseResult.getService_id();
					Order order = new Order();
					order.setId(releaseResult.getService_id());
					order.setUser_name(userInfo.getName());
					order.setService_type(service.getName());
					order.setOffer_price(submitParams.get("offer_price"));
					order.setService_date(serviceDate);
					order.setService_time(serviceTime);
					order.setAddress(userInfo.getUsed_addr());
					order.setCertify(submitParams.get("certify"));
					order.setIntroduce(submitParams.get("introduce"));
					order.setIntroduce_voice(submitParams.get("introduce_voice"));
					order.setOrder_no(releaseResult.getOrder_index());
					order.setService_times(selectedTimes.getTimes());
					order.setDn_tmp_price(submitParams.get("dn_tmp_price"));
					order.setTime_float(Integer.parseInt(submitParams.get("time_float")));
					order.setIs_alongwith(Integer.parseInt(submitParams.get("is_alongwith")));
					order.setAlongwith_price(submitParams.get("alongwith_price"));
					order.setIll_log(userInfo.getIlog());//userInfo的健康档案
					order.setIs_invoice(Integer.parseInt(submitParams.get("is_invoice")));
					Intent intent = new Intent(HuliReleaseActivity.this, PayActivity.class);
					intent.putExtra("order", order);
					intent.putExtra("from", 1);
					startActivity(intent);
					break;
				// Later companion picks index into this list.
				case 72:
					peihuList = Peihu.getList(result);
					break;
				case 86:
					// dispatch "times" indexes into this list, so the picker labels must be
					// rebuilt from it after it changes.
					timesList = Times.getList(result);
					break;
				default:
					break;
				}
				break;
			}
		}

		@Override
		public void onProgress(Object taskKey, int totalSize, long completedSize,
				long completedPercentage, Object other) {

		}
	};
	
	/**
	 * Builds the publish parameters from the form and sends request type 71. The price is built as
	 * a formatted string, added to, and parsed back.
	 */
	private void createNonceStr(){
		if (!deleteServiceId.equals("")){
			submitParams.put("del_service_id", deleteServiceId);
		}
		//弄当前城市的ID
		int cityId = (Integer) PreferenceUtils.get(appContext, "city_id", 1);
    	submitParams.put("city_id", cityId + "");
		// The province id is looked up from the same saved city id, which defaults to 1.
		int provinceId = AreaManager.getInstance(appContext).getProvinceId((Integer) PreferenceUtils.get(appContext, "city_id", 1));
		submitParams.put("province_id", provinceId + "");
		//弄当前城市的ID结束
		submitParams.put("total_type", "0");
		submitParams.put("service_type", service.getName());
		submitParams.put("service_type_info", service.getName());
		submitParams.put("uinfo_id", userInfo.getId());
		submitParams.put("service_times", selectedTimes.getTimes() + "");//选择的服务次数
		submitParams.put("service_date", serviceDate);
		submitParams.put("service_time", serviceTime);
		if (onTimeCheck.isChecked()){
			submitParams.put("time_float", "1");
		}
		else {
			submitParams.put("time_float", "0");
		}
		// US symbols keep a dot as the decimal separator whatever the device locale. "#.00" turns
		// 150 into "150.00" and 0.5 into ".50".
		DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		//价格总数
		String offer_price = "";
		String s = priceEdit.getText().toString();
		if (service.getName().equals("美白针")){
			offer_price = df.format(selectedTimes.getPrice() + extraPrice);
			submitParams.put("dn_tmp_price", df.format((float) (selectedTimes.getPrice() / selectedTimes.getTimes())));//根据本次服务次数得出单次价格，如果不能整除可能有问题
		}
		else {
			// On an invalid price the loading view is hidden and nothing is sent.
			if (!CommonUtils.isValidPrice(s)){
				ToastUtils.showShortText(appContext, "价格格式不合法");
				loadingView.setVisibility(View.GONE);
				return;
			}
			// 输液 adds 18 per visit. For example, 3 visits at 100 gives 3*100 + 18*3 = 354, sent as
			// "354.00". Other services at the same input give "300.00".
			if(service.getName().equals("输液")){
				offer_price = df.format(selectedTimes.getTimes() * Float.parseFloat(s) + 18 * selectedTimes.getTimes() + extraPrice);
			}
			else {
				offer_price = df.format(selectedTimes.getTimes() * Float.parseFloat(s) + extraPrice);
			}
			if (CommonUtils.isValidPrice(s)){
				submitParams.put("dn_tmp_price", s);//单次价格
			}
			else {
				ToastUtils.showShortText(appContext, "价格格式不合法");
				return;
			}
			
		}
		// Companion cost is added only when the companion row has text and the service is 输液 or
		// 美白针. For example, "354.00" plus 50 per session times 2 sessions gives "454.00".
		if (!peihuText.getText().toString().trim().equals("") 
				&& (service.getName().equals("输液") || service.getName().equals("美白针"))){
			submitParams.put("is_alongwith", peihuCount + "");
			submitParams.put("alongwith_price", selectedPeihu.getPrice() + "");
			offer_price = df.format(Float.parseFloat(offer_price) + selectedPeihu.getPrice() * peihuCount );
		}
		else {
			submitParams.put("is_alongwith", "0");
		}
		submitParams.put("offer_price", offer_price);
		// File ids are joined with commas in photo order. The result is "" when there are no
		// photos.
		StringBuilder certify = new StringBuilder();
		for (int i = 0; i < imageInfos.size(); i++) {
			if (i < imageInfos.size() - 1){
				certify.append(imageInfos.get(i).getFile_id() + ",");
			}
			else {
				certify.append(imageInfos.get(i).getFile_id());
			}
		}
		submitParams.put("certify", certify.toString());
		// Text mode sends the description and an empty voice list. Voice mode sends comma-joined
		// clip file ids and an empty text.
		if (describeType == 1){
			submitParams.put("introduce", describeText.getText().toString().trim());
			submitParams.put("introduce_voice", "");
		}
		else {
			StringBuilder file_ids = new StringBuilder();
			for (int i = 0; i < voiceInfos.size(); i++) {
				if (i < voiceInfos.size() - 1){
					file_ids.append(voiceInfos.get(i).getFile_id() + ",");
				}
				else {
					file_ids.append(voiceInfos.get(i).getFile_id());
				}
			}
			submitParams.put("introduce", "");
			submitParams.put("introduce_voice", file_ids.toString());
		}
		submitParams.put("is_invoice", "0");//是否开具发票
		RequestData requestData = new RequestData("Service/publishRequireNew_2", submitParams, 71, 0);
		taskManager.execute(new ApiRequest(requestData, appContext), orderCallback);
	}
	
	/**
	 * Sends request type 72 with no parameters. orderCallback stores the reply as peihuList.
	 */
	private void createTimestamp(){
		Map<String, String> params = new HashMap<>();
		RequestData requestData = new RequestData("Service/alongWithPrice", params, 72, 1);
		taskManager.execute(new ApiRequest(requestData, appContext), orderCallback);
	}
	
	/**
	 * Sends request type 86. orderCallback replaces timesList with the priced options it returns.
	 */
	private void requestMbzInfo(){
		Map<String, String> params = new HashMap<>();
		RequestData requestData = new RequestData("Service/getMBZinfo", params, 86, 1);
		taskManager.execute(new ApiRequest(requestData, appContext), orderCallback);
	}

	/**
	 * Checks run in a fixed order: client info, visit count, date, price (not for 美白针), then
	 * agreement. Each failure opens or focuses the missing input and stops. A confirmed agreement
	 * dialog comes back through dispatch "xieyi", which checks the box and runs this again.
	 */
	private void validateAndSubmit(){
		if (userInfo == null){
			ToastUtils.showShortText(appContext, "请填写用户信息");
			startActivityForResult(new Intent(this, UserInfoActivity.class), 1);
			return;
		}
		if (timesText.getText().toString().trim().equals("")){
			ToastUtils.showShortText(appContext, "请选择服务次数");
			showTimesPicker();
			return;
		}
		if (dateText.getText().toString().trim().equals("")){
			ToastUtils.showShortText(appContext, "请设置服务时间");
			activityPresenter.showDatePicker("date");
			return;
		}
		String price = priceEdit.getText().toString();
		if (!service.getName().equals("美白针")){
			if (price.equals("")){
				ToastUtils.showShortText(appContext, "请填写服务价格");
				priceEdit.setFocusable(true);
				priceEdit.setFocusableInTouchMode(true); 
				priceEdit.requestFocus();
				return;
			}
			else if (!CommonUtils.isValidPrice(price)){
				ToastUtils.showShortText(appContext, "价格格式不合法");
				priceEdit.setFocusable(true);
				priceEdit.setFocusableInTouchMode(true); 
				priceEdit.requestFocus();
				return;
			}
			else if (Float.parseFloat(price) < service.getPrice()){
				ToastUtils.showShortText(appContext, "价格不能小于" + service.getPrice() + "元");
				priceEdit.setFocusable(true);
				priceEdit.setFocusableInTouchMode(true); 
				priceEdit.requestFocus();
				return;
			}
		}
		if (!agreeCheck.isChecked()){
			activityPresenter.showConfirmDialog("xieyi", "是否同意《服务协议》");
			return;
		}
		// The loading view stays up through the uploads. The chain and createNonceStr hide it on
		// their failure paths.
		loadingView.setVisibility(View.VISIBLE);//先显示加载进度条
		for (int i = 0; i < imageInfos.size(); i ++){
			if (imageInfos.get(i).getFile_id().equals("")){
				Log.v("img1", imagePaths.get(i).toString());
				uploadPending = true;
				// A running chain publishes by itself once its last upload succeeds.
				if (uploadingIndex == -1) {
					initLoadingView();
				}
				return;
			}
		}
		createNonceStr();
	}
	
	private void showTimesPicker(){
		List<String> labels = new ArrayList<>();
		// Label positions match timesList indexes, which dispatch "times" relies on. Locally built
		// options have no price and show only the count, such as "3次".
		for (int i = 0; i < timesList.size(); i++){
			Times times = timesList.get(i);
			if (times.getPrice() == 0){
				labels.add(times.getTimes() + "次");
			}
			else {
				labels.add(times.getTimes() + "次    " + times.getPrice() + "元");
			}
		}
		activityPresenter.showTimesPicker("times", labels);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1://填写用户信息
			// Result code 1 from UserInfoActivity carries the chosen client as "user".
			if (resultCode == 1){
				userInfo = (UserInfo) data.getSerializableExtra("user");
				peopleText.setText(userInfo.getName());
			}
			break;
		case 2://填写描述
			// Only codes 1 and 2 change the description mode. Any other result keeps the previous
			// mode and content.
			describeType = (resultCode == 1 || resultCode == 2) ? resultCode : describeType;
			if (resultCode == 1){
		    	describeText.setText(data.getStringExtra("describe"));
		    	describeText.setVisibility(View.VISIBLE);
		    	voiceList.setVisibility(View.GONE);
		    }
		    else if (resultCode == 2){
		    	voiceInfos.clear();
		    	@SuppressWarnings("unchecked")
				List<FileImage> voices = (List<FileImage>) data.getSerializableExtra("list");
		    	voiceInfos.addAll(voices);
		    	describeText.setVisibility(View.GONE);
		    	voiceList.setVisibility(View.VISIBLE);
		    	voiceAdapter.notifyDataSetChanged();
		    }
			break;
		case 9:
			// Picked photos are first compressed into small thumbnails. Their paths go in before
			// the "" tile, each with a blank FileImage, and the upload chain starts at once unless
			// one is already running.
			if (resultCode == Activity.RESULT_OK) {
                List<String> selected = data.getStringArrayListExtra("select_result");
                final List<File> imgPath = new ArrayList<>();
                for (int i = 0; i < selected.size(); i++) {
                    imgPath.add(new File(selected.get(i)));
                }
                if (imgPath.size() > 0){
                	Luban.compress(appContext, imgPath)
                    .setMaxSize(100)
                    .setMaxHeight(480)
                    .setMaxWidth(320)
                    .putGear(4)
                    .launch(new OnMultiCompressListener() {
                        @Override
                        public void onStart() {
                            loadingView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onSuccess(List<File> fileList) {
                            imageFiles.addAll(fileList);
                            for (int i = 0; i < selected.size(); i++) {
                                imagePaths.add(imagePaths.size() - 1, selected.get(i));
                                imageInfos.add(new FileImage());
                            }
                            // For example, picking three photos from the empty state gives ["",
                            // p1, p2, p3] reordered to [p1, p2, p3, ""]. At size 4 the "" tile is
                            // removed, leaving three photos.
                            if (imagePaths.size() == 4) {
                                imagePaths.remove(imagePaths.size() - 1);
                            }
                            imageAdapter.notifyDataSetChanged();
                            if (uploadingIndex == -1) {
                                initLoadingView();
                            }
                            loadingView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShortText(appContext, "压缩失败");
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
	
	@Override
	public void dispatch(Object... params) {
		// params[0] names the picker or dialog that produced the result. The remaining entries
		// depend on that name.
		String method = (String) params[0];
		switch (method) {
		case "times":
			// params[1] is the option's index in timesList and params[2] is its label.
			timesText.setText((String) params[2]);
			selectedTimes = timesList.get((Integer) params[1]);
			// If fewer visits are chosen than companion sessions, the companion row is cleared, so
			// createNonceStr leaves the companion out of the price.
			if (selectedTimes.getTimes() < peihuCount) {
				peihuText.setText("");
			}
			break;
		case "date":
			serviceDate = (String) params[1];
			serviceTime = (String) params[2];
			dateText.setText(serviceDate + " " + serviceTime);
			break;
		case "peihu":
			int index = (Integer) params[1];
			// An index of -1 clears the companion choice. selectedPeihu and peihuCount keep their
			// old values.
			if (index == -1) {
				peihuText.setText("");
			}
			else {
				selectedPeihu = peihuList.get(index);
				peihuCount = (Integer) params[2];
				peihuText.setText(selectedPeihu.getHour() + "小时" 
						+ selectedPeihu.getPrice() + "元  " 
						+ peihuCount + "次");
			}
			break;
		case "xieyi":
			boolean isAgree = (Boolean) params[1];
			if (isAgree){
				agreeCheck.setChecked(true);
				validateAndSubmit();
			}
			break;
		case "storage":
			openImagePicker();
			break;

		default:
			break;
		}
	}
	
	private void openImagePicker() {
        // Allows four minus the list size. For example, one photo plus the "" tile gives size 2,
        // so two more may be picked.
        ImagePicker.create()
                .showCamera(true)                         //是否显示照相功能
                .count(4 - imagePaths.size())                 //可选择图片的数量
                .start(this, 9);
    }
	
	@Override
    @SuppressLint("NewApi")
	public void onClick(View v) {
		// Every tap is ignored while a publish request runs.
		if (busy){
			return;
		}
		switch (v.getId()) {
		case R.id.activity_btn:
			Intent intent = new Intent(this, HuliDetailActivity.class);
			intent.putExtra("service", service);
			startActivity(intent);
			break;
		case R.id.huli_release_people_ll:
			startActivityForResult(new Intent(this, UserInfoActivity.class), 1);
			break;
		case R.id.huli_release_times_ll:
			showTimesPicker();
			break;
		case R.id.huli_release_date_ll:
			activityPresenter.showDatePicker("date");
			break;
		case R.id.huli_release_describe_ll:
			Intent in2 = new Intent(this, HuliReleaseDescribeActivity.class);
			in2.putExtra("type", describeType);
			in2.putExtra("title", service.getName());
			in2.putExtra("describe", describeText.getText().toString().trim());
			in2.putExtra("list", (Serializable) voiceInfos);
			in2.putExtra("tips", "病情描述");
			startActivityForResult(in2, 2);
			break;
		case R.id.huli_release_peihu_ll:
			// The companion picker needs a visit count, which caps how many sessions can be
			// chosen.
			if (selectedTimes.getTimes() == 0){
				ToastUtils.showShortText(appContext, "请先选择服务次数");
				return;
			}
			activityPresenter.showCompanionPicker("peihu", peihuList, selectedTimes.getTimes());
			break;
		case R.id.huli_release_xieyi_text:
			Intent in = new Intent(HuliReleaseActivity.this, AgreementActivity.class);
			in.putExtra("type", "1");
			startActivity(in);
			break;
		case R.id.huli_release_btn:
			validateAndSubmit();
			break;
		default:
			break;
		}
	}

	/**
	 * On any playback error the animation and the current clip icon are reset and a toast is
	 * shown.
	 */
	private void playAudio(File file,  MediaPlayer player) {
        try {
            Log.d("HuliActivity", "now playing music ...and file is " + file);
            player.setDataSource(file.getAbsolutePath());
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            if (animDrawable != null) {
                animDrawable.stop();
            }
            if (playingImage != null) {
                playingImage.setImageResource(R.mipmap.video_3);
            }
            ToastUtils.showShortText(appContext, "播放失败");
        }
    }
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ReservedModelB event) {
		finish();
	}
	
}
