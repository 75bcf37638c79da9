/*
 * Builds a forum post screen that gathers text, up to five photos from the camera or gallery, and
 * one press-and-hold voice clip, then submits them. Each photo is downscaled into the fixed file
 * image02.jpg on external storage and uploaded on a background thread, and the returned file id is
 * stored with a thumbnail in listBbs. A voice clip is recorded to a temporary .wav file, converted
 * to a sibling .mp3 and uploaded, and its id is kept in file_delete_id2. The filetype field must
 * be set before each uploadFile call because it picks the branch, and is_loading_mp3 blocks
 * posting while the audio upload runs. postBbs joins all ids into one comma list and hands a Task
 * to LoadingActivity, whose result comes back under request code 130.
 */
package com.solnetra.gooddoctor.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hellojni.Tran;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BbsPhotoAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.app.AppManager;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.ArticalBean;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.BbsPhotoBean;
import com.solnetra.gooddoctor.model.MFile;
import com.solnetra.gooddoctor.model.TbUser;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.ExtAudioRecorder;
import com.solnetra.gooddoctor.util.ImageUtils;
import com.solnetra.gooddoctor.widget.LoadingDialog;
import com.solnetra.gooddoctor.view.MyMesureGridView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own listener: clicks come from the post button, the voice bubble and the photo
 * button, and touches come from the microphone icon.
 */
public class BbsTalkactActivity extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
	}

	private EditText bbs_post_et;
	private ImageView bbs_post_huatong, animationIV;
	private ImageView bbs_post_photo;
	private TextView bbs_post_time;
	private ImageButton main_head_addcicle_button;
	private AppContext appContext;
	
	private MyMesureGridView bbs_post_photo_gv;
	private BbsPhotoAdapter bbsPhotoAdapter;
	/**
	 * Backs the photo grid; every entry added here is a BbsPhotoBean holding a thumbnail and the
	 * server file id, and list order is the order of ids sent by postBbs.
	 */
	private List<Base> listBbs = new ArrayList<Base>();
	private BbsPhotoBean bbsBean;

	/**
	 * Replaced in initializeAudio with a path under the external storage directory whenever
	 * storage is mounted.
	 */
	private File mRecAudioPath = new File("/mnt/sdcard/Gooddoctor/audio_files");
	private ExtAudioRecorder extRecorder;
	/**
	 * Current recording; the converted copy lives at this path plus ".mp3", which both uploadFile
	 * and playMusic read.
	 */
	private File mRecAudioFile;
	private List<String> mMusicList = new ArrayList<String>();// 语音文件列表
	private String strTempFile = "recaudio_";

	private MFile file;
	/**
	 * 1 selects the photo branch of uploadFile and 2 the audio branch; it is set just before each
	 * upload.
	 */
	private int filetype;
	/**
	 * Elapsed recording seconds, written by the timer thread and shown with one decimal.
	 */
	private double time;
	private DecimalFormat df;
	private long startTime;
	private long endTime;
	private RelativeLayout rl_2;
	private ProgressBar progressBar;
	private MediaPlayer mediaPlayer;
	private AnimationDrawable animationDrawable;
	/**
	 * Holds the start time in milliseconds while recording; upOrCancel replaces it with whole
	 * seconds, for example 3700 ms becomes 3, which uploadFile sends with the audio.
	 */
	private long currenttime;
	private MediaRecorder mMediaRecorder;

	/**
	 * Loop condition of the timer thread; clearing it in upOrCancel ends that thread.
	 */
	private boolean isRecording = false;

	/**
	 * 1 after a camera shot and 2 after a gallery pick; both values upload the same image02.jpg in
	 * uploadFile.
	 */
	private int choose_camer = 1;
	/**
	 * File id of the most recent photo upload, read by handler when it adds the grid entry.
	 */
	private String file_delete_id = null;
	/**
	 * File id of the uploaded voice clip; null means no voice is attached, and postBbs appends it
	 * only when set.
	 */
	private String file_delete_id2 = null;
	private android.media.MediaRecorder recorder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.acitivty_bbs_post);
		// Pattern "#0.0" shows the timer with one decimal, so 2.46 seconds displays as "2.5".
		df = new DecimalFormat("#0.0");
		if (null == loading) {
			loading = new LoadingDialog(BbsTalkactActivity.this);
		}
		rl_2 = (RelativeLayout) findViewById(R.id.add_pic_rl2);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		appContext = (AppContext) getApplicationContext();
		bbs_post_et = (EditText) findViewById(R.id.bbs_post_et);
		bbs_post_huatong = (ImageView) findViewById(R.id.bbs_post_hautong);
		bbs_post_photo = (ImageView) findViewById(R.id.bbs_post_photo);
		bbs_post_time = (TextView) findViewById(R.id.bbs_post_time);
		animationIV = (ImageView) findViewById(R.id.animationIV);
		animationIV.setOnClickListener(this);
		main_head_addcicle_button = (ImageButton) findViewById(R.id.main_head_addcicle_button);
		main_head_addcicle_button.setOnClickListener(this);
		bbs_post_photo.setOnClickListener(this);
		bbs_post_huatong.setOnTouchListener(this);
		
		bbs_post_photo_gv = (MyMesureGridView) findViewById(R.id.bbs_post_photo_gv);
		bbsPhotoAdapter = new BbsPhotoAdapter(appContext, listBbs);
		bbsPhotoAdapter.setClickAble(true);
		bbs_post_photo_gv.setAdapter(bbsPhotoAdapter);
		bbs_post_photo_gv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								BbsTalkactActivity.this);
						builder.setTitle("确定删除吗？");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {

										// Only the local entry is removed, so its file id is no
										// longer sent by postBbs; nothing here contacts the
										// server.
										listBbs.remove(position);
										bbsPhotoAdapter.notifyDataSetChanged();
										dialog.dismiss();
									}
								});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.show();
					}
				});
		
		
		
		
		// A long press on the voice bubble asks for confirmation and then detaches the recording.
		animationIV.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						BbsTalkactActivity.this);
				builder.setTitle("确定删除吗？");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// With the id null, postBbs appends no voice id; hiding the bubble
								// and blanking the time keep the screen in step with that.
								file_delete_id2 = null;
								animationIV.setVisibility(View.INVISIBLE);
								bbs_post_time.setText(" ");
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.show();
				return true;
			}
		});
	}

	/**
	 * Thumbnail made by dealPictures, picked up by handler once the matching upload finishes.
	 */
	private Bitmap bitmap;
	/**
	 * Receives 0 after a successful photo upload and 1 after a failure; the progress overlay is
	 * hidden either way, and only success adds a grid entry.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			rl_2.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			if (msg.what != 0) {
				return;
			}
			// A fresh bean per upload so grid entries never share a bitmap or id.
			bbsBean = new BbsPhotoBean();
			bbsBean.setBitmap(bitmap);
			bbsBean.setFile_id(file_delete_id);
			listBbs.add(bbsBean);
			bbsPhotoAdapter.notifyDataSetChanged();
			
		};
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true for ACTION_DOWN keeps the gesture, so the matching UP or CANCEL also
		// arrives here and stops the recording.
		switch (v.getId()) {
		case R.id.bbs_post_hautong:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				// 按下开始录音
				initializeAudio();
				// initializeAudio leaves extRecorder null when no storage is mounted, so recording
				// is not started.
				if (extRecorder == null) {
					break;
				}
				startTime = System.currentTimeMillis();
				isRecording = true;
				extRecorder.start();
				currenttime = System.currentTimeMillis();
				animationIV.setVisibility(View.VISIBLE);
				animationIV.setImageResource(R.drawable.shunxuaudion);
				animationDrawable = (AnimationDrawable) animationIV
						.getDrawable();
				animationDrawable.start();
				// 开启计时线程监听录音时间
				final Handler handler = new Handler() {
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (msg.what == 1) {
							bbs_post_time.setText(df.format(time) + "s");
						}
					}
				};
				// Polls every 50 ms while isRecording holds; after 1234 ms time is 1.234 and the
				// label reads "1.2s".
				Thread s = new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							while (isRecording) {

								endTime = System.currentTimeMillis();
								time = (endTime - startTime) / 1000.0;
								handler.sendEmptyMessage(1);

								Thread.sleep(50);// 每50毫秒获取一次时间
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
				s.start();

				break;
			case MotionEvent.ACTION_UP:
				// UP and CANCEL both finish the clip, so a gesture taken over by the parent still
				// saves and uploads it.
				upOrCancel();// 抬起手指，获取音频文件
				break;
			case MotionEvent.ACTION_CANCEL:
				upOrCancel();// 抬起手指，获取音频文件
			}
			return true;
		}
		return true;
	}

	public void upOrCancel() {
		// Nothing to stop if no recorder was created on the press.
		if (extRecorder == null) {
			return;
		}
		// The recorder is stopped and released here; initializeAudio gets a new one on the next
		// press.
		extRecorder.stop();
		extRecorder.release();
		isRecording = false;
		Tran mp3t = new Tran();
		// Runs on the main thread and writes the .mp3 path that uploadFile and playMusic read
		// later.
		mp3t.testConvert(mRecAudioFile.getAbsolutePath(), mRecAudioFile.getAbsolutePath()+".mp3");
		animationIV.setVisibility(View.VISIBLE);
		animationIV.setEnabled(true);
		endTime = System.currentTimeMillis();
		// endTime is reused as whole elapsed seconds through integer division.
		endTime = (endTime - startTime) / 1000;
		filetype = 2;
		animationDrawable = (AnimationDrawable) animationIV.getDrawable();
		animationDrawable.stop();
		animationIV.setImageResource(R.drawable.bottle_receiver_voice_node_playing003);
		currenttime = (System.currentTimeMillis() - currenttime) / 1000;
		// filetype 2 above sends uploadFile down the audio branch.
		uploadFile();// 上传文件
		
		
	}

	private void initializeAudio() {
		if (Environment.getExternalStorageState().equals(
				// 判断sd卡是否存在
				android.os.Environment.MEDIA_MOUNTED)) {
			// mkdirs does nothing when the folder already exists.
			mRecAudioPath = new File(Environment.getExternalStorageDirectory().getPath() + "/Gooddoctor/audio_files");
			mRecAudioPath.mkdirs();
			try {
				// 创建临时的音频文件
				mRecAudioFile = File.createTempFile(strTempFile, ".wav",
						mRecAudioPath);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// /将期保存到刚创建的文件
			extRecorder = ExtAudioRecorder.getInstanse(false);
			extRecorder.setOutputFile(mRecAudioFile.getAbsolutePath());
			extRecorder.prepare();

		} else {
			// Null tells onTouch and upOrCancel to skip recording.
			extRecorder = null;
			Toast.makeText(this, "没有SD卡,请插入sd卡", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_head_addcicle_button:
			postBbs();
			break;
		case R.id.animationIV:
			// Plays the .mp3 of the latest recording; the completion listener then stops the
			// bubble animation and frees the player.
			playMusic(mRecAudioFile);
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							animationDrawable = (AnimationDrawable) animationIV
									.getDrawable();
							animationDrawable.stop();
							mp.release();
						}
					});
			break;
		case R.id.bbs_post_photo:

			// Hides the soft keyboard so it does not cover the picker popup.
			View view = getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			// Caps the grid at five photos.
			if (listBbs.size() >= 5) {
				Toast.makeText(appContext, "图片最多上传为5张", Toast.LENGTH_SHORT).show();
			} else {
				showPopupWindow(v);
				filetype = 1;
			}

			break;
		default:
			break;
		}
	}

	protected void postBbs() {

		// Posting waits until the audio upload thread clears is_loading_mp3 in its finally block.
		if (!is_loading_mp3) {
			Intent it = new Intent(this, LoadingActivity.class);
			Bundle mBundle = new Bundle();
			TbUser user = application.getLoginInfo();
			user.setTaskType(130);
			mBundle.putSerializable("tbuser", user);
			HashMap<String, Object> params = ApiClient.getShareParams(application);
			params.put("title", "fhsdkjf");
				params.put("content", bbs_post_et.getText().toString());
			StringBuilder sb = new StringBuilder();
			// Joins photo ids with commas and drops the trailing one, then appends the voice id;
			// photos 11 and 12 with voice 30 give "11,12,30".
			for (int i = 0; i < listBbs.size(); i++) {
				sb.append(((BbsPhotoBean) listBbs.get(i)).getFile_id()+",");
			}
			if(sb.length()>0){
				sb.deleteCharAt(sb.length()-1);
			}
			if(file_delete_id2!=null){
				sb.append(","+file_delete_id2);
			}
			params.put("file_ids", sb.toString());
			// Falls back to 0 when the launching intent carries no circle_id.
			params.put("circle_id", getIntent()
					.getLongExtra("circle_id", 0));
			// LoadingActivity runs the task and reports back to onActivityResult under request
			// code 130.
			Task task = new Task(130, params,
					2, "Bbs/postArticle", ArticalBean.class,
					"transObject");
			mBundle.putSerializable("task", task);
			it.putExtras(mBundle);
			startActivityForResult(it, 130);
		} else {
			Toast.makeText(BbsTalkactActivity.this, "正在上传语音文件，请稍后发布！",
					Toast.LENGTH_SHORT).show();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10 is the camera, 11 the gallery and 130 the post submission.
		switch (requestCode) {

		case 10:
			if (resultCode == RESULT_OK) {
				// The camera wrote straight into image02.jpg through EXTRA_OUTPUT set in
				// showPopupWindow, so that file is the source.
				choose_camer = 1;
				if (choose_camer == 1) {
					cursor_path = Environment.getExternalStorageDirectory()
							+ "/image02.jpg";
				}
				dealPictures(cursor_path);
				filetype = 1;
				uploadFile();

			}
			break;
		case 11:
			if (resultCode == RESULT_OK) {
				choose_camer = 2;
				Uri uri = data.getData();
				// The picked URI goes through getPath and then dealPictures, which re-encodes it
				// into image02.jpg so both sources share one upload path.
				String pathImage = getPath(this, uri);
				dealPictures(pathImage);
				filetype = 1;
				uploadFile();

			}
			break;
		case 130:
			// Result 1 means the post succeeded, so two earlier screens are closed by name and
			// then this one; RESULT_OK instead carries an AppException under "error".
			if (resultCode == 1) {
				Toast.makeText(BbsTalkactActivity.this, "发布成功！", Toast.LENGTH_SHORT)
						.show();
				AppManager.getAppManager().finishActivity(
						AppManager.getAppManager().getActivityByName(
								"SearchDisease"));
				AppManager.getAppManager().finishActivity(
						AppManager.getAppManager().getActivityByName(
								"PageCicleActivity"));
				this.finish();
			} else if (resultCode == RESULT_OK) {
				AppException exception = (AppException) data
						.getSerializableExtra("error");
				exception.makeToast(BbsTalkactActivity.this);
			}
			break;
		}
	}

	String cursor_path;

	/**
	 * Makes a 150 by 150 thumbnail for the grid first, then decodes a downscaled copy before
	 * deleting image02.jpg; for camera shots the source is image02.jpg itself, so this order
	 * matters.
	 */
	public void dealPictures(String cursor_path) {
		try {
			bitmap = ImageUtils.createImageThumbnailNew(this,
					cursor_path, cursor_path, 150, 150);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		File file_old = new File(cursor_path);
		double length = file_old.length(); // 字节(B)
		double Mb = length / 1024 / 1024; // 兆(MB)
		// Local bitmap shadows the field; this one is the upload copy, not the thumbnail.
		Bitmap bitmap = getimage(cursor_path);
		File sd_exits = new File(Environment.getExternalStorageDirectory()
				+ "/image02.jpg");
		// Old copy is removed before the new one is written with JPEG quality 80.
		if (sd_exits.exists()) {
			sd_exits.delete();
		}
		try {
			ImageUtils.saveImageToSD(Environment
					.getExternalStorageDirectory() + "/image02.jpg", bitmap, 80);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads only the dimensions first, then decodes with a sample size that brings the long side
	 * near 400 or 600 pixels.
	 */
	private Bitmap getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 600f;
		float ww = 400f;
		int be = 1;
		// A 3000 by 2000 landscape image gives be = 7, and the decoder rounds that down to a power
		// of two; square images match neither branch and keep be = 1.
		if (w > h && w > ww) {
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {
			be = (int) (newOpts.outHeight / hh);
		}
		// Keeps the sample size at least 1.
		if (be <= 0) {
			be = 1;
		}
		newOpts.inSampleSize = be;
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return compressImage(bitmap);
	}

	/**
	 * Re-encodes at falling JPEG quality until the bytes are at most 3000 KB, then decodes the
	 * result back into a bitmap.
	 */
	private Bitmap compressImage(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		// For example, 3500 KB at quality 100 leads to another pass at quality 90.
		while (baos.toByteArray().length / 1024 > 3000) {
			baos.reset();// 重置baos即清空baos
			options -= 10;// 每次都减少10
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}

	private boolean is_loading_mp3 = false;

	private void uploadFile() {
		if (filetype == 2) {

			// Set before the thread starts so postBbs sees it at once.
			is_loading_mp3 = true;
			new Thread() {
				@Override
				public void run() {
					super.run();
					try {
						File mp3File = new File(mRecAudioFile.getAbsoluteFile()+".mp3");
						// Sends the clip with its duration in whole seconds from currenttime.
						file = ApiClient.uploadFileAudiotime(appContext, mp3File,
								2, currenttime);
						file_delete_id2 = file.getFile_id();
					} catch (AppException e) {
						e.printStackTrace();
					} finally {
						// Cleared even on failure, in which case file_delete_id2 keeps its earlier
						// value.
						is_loading_mp3 = false;
					}
				}
			}.start();

		} else if (filetype == 1) {
			// The overlay stays until handler hides it after the upload thread reports.
			rl_2.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			new Thread(new Runnable() {

				@Override
				public void run() {
					// 0 for success and 1 for failure, delivered to the field handler on the main
					// thread.
					int what = 0;
					try {
						// Both branches upload the same image02.jpg.
						if (choose_camer == 1) {
							file = ApiClient.uploadFile(
									appContext,
									new File(Environment
											.getExternalStorageDirectory()
											+ "/image02.jpg"), 1);
						} else {

							file = ApiClient.uploadFile(
									appContext,
									new File(Environment
											.getExternalStorageDirectory()
											+ "/image02.jpg"), 1);
						}
						file_delete_id = file.getFile_id();
					} catch (AppException e) {
						e.printStackTrace();
						what = 1;
					}
					handler.sendEmptyMessage(what);
				}
			}).start();

		}
	}

	private void playMusic(File file) {
		// Releases any earlier player before making a new one.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(mRecAudioFile.getAbsolutePath()+".mp3");
			// prepare runs synchronously on the main thread before playback starts.
			mediaPlayer.prepare();
			mediaPlayer.start();
			animationIV.setVisibility(View.VISIBLE);
			animationIV.setImageResource(R.drawable.shunxuaudion);
			animationDrawable = (AnimationDrawable) animationIV.getDrawable();
			animationDrawable.start();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(BbsTalkactActivity.this, "播放出现问题", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Shows a full-width bottom popup with camera, gallery and cancel choices; each choice
	 * dismisses it.
	 */
	private void showPopupWindow(View view) {

		View conentView = LayoutInflater.from(BbsTalkactActivity.this).inflate(
				R.layout.new_bottom, null);
		final PopupWindow mPopupWindow = new PopupWindow(conentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.white));
		mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		RelativeLayout choose_camera = (RelativeLayout) conentView
				.findViewById(R.id.choose);
		RelativeLayout choose_gallery = (RelativeLayout) conentView
				.findViewById(R.id.choose2);
		RelativeLayout cancel = (RelativeLayout) conentView
				.findViewById(R.id.cancel);

		choose_camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Deletes any earlier image02.jpg, then asks the camera to write its shot there
				// under request code 10.
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				File isExists = new File(Environment
						.getExternalStorageDirectory() + "/image02.jpg");
				if (isExists.exists()) {
					isExists.delete();
				}
				Uri imageUri = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), "image02.jpg"));
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intent, 10);
				mPopupWindow.dismiss();
			}
		});

		choose_gallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens the gallery picker under request code 11.
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 11);
				mPopupWindow.dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mPopupWindow.dismiss();
			}
		});
	}

	/**
	 * Opens the system crop activity on the given image with the given output URI under request
	 * code 2.
	 */
	@Override
	protected void startActionCrop(Uri data, Uri output) {
		Intent intent = new Intent("com.android.camera.action.CROP"); // 打开系统自带的裁剪图片的intent
		intent.setDataAndType(data, "image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		intent.putExtra("crop", "false");
		startActivityForResult(intent, 2);
	}

	/**
	 * Opens a chooser for picking an image with the given output URI under request code 0.
	 */
	@Override
	protected void startActionPickCrop(Uri output) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		intent.putExtra("crop", "true");
		startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
	}
}
