/*
 * Shows one order's details: its price, a tappable service label, a grid of certificate images
 * that opens a photo popup, and either a text description or a list of voice clips. The order
 * comes in through newInstance and the arguments bundle, and onCreateView builds every view from
 * it in initViews. As each voice row is bound it calls SoundFiles.playOrDownload, and a click on
 * the row toggles playback. The fragment shares one MediaPlayer, the animated icon and the URL of
 * the clip now playing, so starting a clip first stops the previous one. The voice list only gets
 * its adapter when dispatch receives "write", which follows requestWritePermission.
 */
package com.solnetra.gooddoctor.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.activity.HuliDetailActivity;
import com.solnetra.gooddoctor.adapter.BaseListAdapter;
import com.solnetra.gooddoctor.adapter.ViewHolder;
import com.solnetra.gooddoctor.base.ApiUrls;
import com.solnetra.gooddoctor.base.BaseFragment;
import com.solnetra.gooddoctor.model.Order;
import com.solnetra.gooddoctor.model.Service;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.solnetra.gooddoctor.util.Md5Util;
import com.solnetra.gooddoctor.util.SoundFiles;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.solnetra.gooddoctor.view.MyMesureListView;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class JieduDetailFragment extends BaseFragment {

	private Order order;
	private View rootView;
	private TextView typeText;
	private TextView priceText;
	private MyMesureGridView imageGrid;
	private TextView describeText;
	private MyMesureListView voiceList;
	private BaseListAdapter imageAdapter;
	private BaseListAdapter voiceAdapter;
	private MediaPlayer mediaPlayer;
	private AnimationDrawable animationDrawable;
	private ImageView voiceImage;
	/**
	 * Empty means no clip is playing; otherwise it holds the URL of the playing clip, so a click
	 * can tell whether its row is the one already playing.
	 */
	private String currentVoiceUrl = "";
	
	/**
	 * Stores the order under "order" so that onCreate can read it back, including when the
	 * fragment is recreated from its arguments.
	 */
	public static JieduDetailFragment newInstance(Order order) {
		JieduDetailFragment fragment = new JieduDetailFragment();
		Bundle b = new Bundle();
		b.putSerializable("order", order);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments the order stays null, and initViews then fails on its first use of the
		// order, so the fragment must be built with newInstance and a non-null order.
		if (getArguments() != null) {
			order = (Order) getArguments().getSerializable("order");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_jiedu_detail, container,
				false);
		initViews();
		return rootView;
	}

	private void initViews() {
		typeText = (TextView) rootView.findViewById(R.id.jiedu_detail_type);
		priceText = (TextView) rootView.findViewById(R.id.jiedu_detail_price);
		imageGrid = (MyMesureGridView) rootView
				.findViewById(R.id.jiedu_detail_img);
		describeText = (TextView) rootView
				.findViewById(R.id.jiedu_detail_describe);
		voiceList = (MyMesureListView) rootView
				.findViewById(R.id.jiedu_detail_describe_voice);
		typeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Looks up the service list stored under "5" and opens HuliDetailActivity with the
				// first service whose name matches. If the list is null or has no such name, the
				// click does nothing.
				List<Service> list = (List<Service>) activityHelper.readObject("5");
				if (null != list) {
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).getName().equals("检测解读")) {
							Intent intent = new Intent(activity,
									HuliDetailActivity.class);
							intent.putExtra("service",
									(Serializable) list.get(i));
							startActivity(intent);
							break;
						}
					}
				}
			}

		});
		// The currency suffix is appended to the raw offer price, so "120" is shown as "120元".
		priceText.setText(order.getOffer_price() + "元");
		imageAdapter = new BaseListAdapter(activity, R.layout.item_img,
				CommonUtils.splitComma(order.getCertify())) {

			@Override
			public void convert(ViewHolder holder, Object item) {
				convert(holder, (String) item);
			}

			@Override
			public void notifyDataChanged(Object item, boolean add) {
				updateItem((String) item, add);
			}

			@Override
			public Object getData() {
				// Neither adapter adds items: getData returns null and updateItem is empty, so
				// each list only shows what it was built with from the order.
				return newStringItem();
			}

			public void convert(ViewHolder holder, String item) {
				Log.v("img_url", ApiUrls.buildImageUrl(item));
				holder.setImageUrl(R.id.img, ApiUrls.buildImageUrl(item), 100, 100);
			}

			public String newStringItem() {
				return null;
			}

			public void updateItem(String t, boolean avoidDuplicate) {

			}

		};
		imageGrid.setAdapter(imageAdapter);
		imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The popup gets the full array of image names and the tapped index, so it can
				// open on the picked image.
				networkHelper.createPhotoPopup(order.getCertify().split(","), position)
						.showAtLocation(activity.getWindow().getDecorView(),
								Gravity.BOTTOM, 0, 0);
			}
		});
		// An empty voice field selects the text description. Otherwise the text is hidden and the
		// clips are listed, so for "a,b" two voice rows are shown.
		if (order.getIntroduce_voice().equals("")) {
			describeText.setVisibility(View.VISIBLE);
			voiceList.setVisibility(View.GONE);
			describeText.setText(order.getIntroduce());
		} else {
			describeText.setVisibility(View.GONE);
			voiceList.setVisibility(View.VISIBLE);
			// 设置语音列表展示格式
			voiceAdapter = new BaseListAdapter(activity,
					R.layout.item_huli_release_voice,
					CommonUtils.splitComma(order.getIntroduce_voice())) {

				@Override
				public void convert(ViewHolder holder, Object item) {
					convert(holder, (String) item);
				}

				@Override
				public void notifyDataChanged(Object item, boolean add) {
					updateItem((String) item, add);
				}

				@Override
				public Object getData() {
					return newStringItem();
				}

				public void convert(final ViewHolder holder, final String item) {
					final Handler handler = new Handler() {
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							// Message 1 ends the loading state for this row: the spinner is hidden
							// and arg1 is put in the time label as minutes and seconds.
							if (msg.what == 1) {
								holder.setVisible(
										R.id.huli_release_describe_voice_progress,
										false);
								holder.setText(
										R.id.huli_release_describe_voice_time,
										CommonUtils
												.formatElapsedMinuteSecond(msg.arg1));
							}
						};
					};

					// Rows are labelled by their 1-based position, so the row at position 0 reads
					// "语音1".
					holder.setText(R.id.huli_release_describe_voice_text, "语音"
							+ (holder.getPosition() + 1));
					holder.setVisible(R.id.huli_release_describe_voice_progress, true);
					holder.setVisible(R.id.huli_release_describe_voice_del, false);
					holder.setText(R.id.huli_release_describe_voice_time, "");
					SoundFiles.playOrDownload(appContext,
							ApiUrls.buildSjtdReadUrl(item), handler);
					holder.setOnClickListener(R.id.huli_release_describe_voice_ll,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Rows with an empty name do nothing when clicked.
									if (!item.equals("")) {
										String url = ApiUrls
												.buildSjtdReadUrl(item);
										try {
											// Whatever player exists is stopped first. If
											// onCompletion has already released it, stop throws
											// IllegalStateException, which the catch absorbs so
											// that the new clip can still start.
											if (mediaPlayer != null) {
												mediaPlayer.stop();
												mediaPlayer.release();
											}
										} catch (IllegalStateException e) {
											e.printStackTrace();
										}

										try {
											if (voiceImage != null) {
												animationDrawable = (AnimationDrawable) voiceImage
														.getDrawable();
												animationDrawable.stop();
												voiceImage
														.setImageResource(R.mipmap.video_3);
												// 再次点击正在播放的语音时只停止播放
												if (url.equals(currentVoiceUrl)) {
													currentVoiceUrl = "";
													return;
												}
											}

										} catch (Exception e) {
											e.printStackTrace();
										}
										// Playback only starts once the file is on disk. A click
										// before the download ends stops the old clip and starts
										// nothing.
										if (SoundFiles.soundFileExists(url)) {
											currentVoiceUrl = url;
											holder.setImageDrawable(
													R.id.huli_release_describe_voice_img,
													JieduDetailFragment.this.getResources()
															.getDrawable(
																	R.drawable.animation_voice));
											ImageView imageView = (ImageView) holder
													.getView(R.id.huli_release_describe_voice_img);
											
											voiceImage = (ImageView) holder
													.getView(R.id.huli_release_describe_voice_img);
											animationDrawable = (AnimationDrawable) imageView
													.getDrawable();
											animationDrawable.start();

											mediaPlayer = new MediaPlayer();
											// The local file name is the MD5 of the URL in this
											// folder, so the same URL always maps to the same
											// file.
											File file = new File(
													"/mnt/sdcard/Gooddoctor/sound_files",
													Md5Util.md5(url));
											playFile(file, mediaPlayer);
											mediaPlayer
													.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

														@Override
														public void onCompletion(
																MediaPlayer mp) {
															ImageView imageView = (ImageView) holder
																	.getView(R.id.huli_release_describe_voice_img);
															animationDrawable = (AnimationDrawable) imageView
																	.getDrawable();
															animationDrawable
																	.stop();
															holder.setImageResource(
																	R.id.huli_release_describe_voice_img,
																	R.mipmap.video_3);
															mediaPlayer.release();
															currentVoiceUrl = "";
														}
													});
										}
									}
								}
							});
				}

				public String newStringItem() {
					return null;
				}

				public void updateItem(String t, boolean avoidDuplicate) {

				}

			};
			// The voice adapter is built here but attached only in dispatch, so no row is bound,
			// and no download or playback request is made, before the "write" action arrives.
			requestWritePermission();
		}
	}

	@Override
	public void dispatch(Object... attrs) {
		// Only the "write" action is handled; other actions are ignored.
		String action = (String) attrs[0];
		switch (action) {
		case "write":
			voiceList.setAdapter(voiceAdapter);
			break;
		}
	}

	/**
	 * prepare runs on the calling thread, so this blocks the click until the file is ready to
	 * play. If setting up the file fails, the player is released and the icon goes back to the
	 * still image.
	 */
	private void playFile(File file, MediaPlayer mediaPlayer) {
		try {
			Log.d("JieduDetailActivity", "now playing music ...and file is "
					+ file);
			mediaPlayer.setDataSource(file.getAbsolutePath());
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			mediaPlayer.release();
			animationDrawable.stop();
			voiceImage.setImageResource(R.mipmap.video_3);
		}
	}

	@Override
	public void onDestroy() {
		// Releases the shared player and clears the field, so nothing keeps playing after the
		// fragment is gone.
		if (mediaPlayer != null) {
			SoundFiles.stopAndRelease(mediaPlayer);
			mediaPlayer = null;
		}
		super.onDestroy();
	}

}
