/*
 * Binds forum posts into list rows, showing author, time, like and reply counts, distance, text,
 * an optional voice clip and an optional picture grid. Taps on like, more, reply and voice play
 * are not handled here. They go as string-keyed commands, with the row position, to the activity
 * that AppManager holds under "LoseWeightActivity". Tapping a picture opens a full-screen popup: a
 * ViewPager of full-size images kept in step with a row of radio buttons. The pager, radio group
 * and image-array fields are overwritten on each picture tap, so their listeners refer to the
 * popup opened last.
 */
package com.solnetra.gooddoctor.changeversion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PaintDrawable;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BbsCopyPhotoAdapter;
import com.solnetra.gooddoctor.adapter.BbsPhotoAdapter;
import com.solnetra.gooddoctor.adapter.ViewPagerAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppManager;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.BbsBean;
import com.solnetra.gooddoctor.model.TbUser;
import com.solnetra.gooddoctor.model.URLs;
import com.solnetra.gooddoctor.ui.HomePageActivity;
import com.solnetra.gooddoctor.util.BitmapManager;
import com.solnetra.gooddoctor.util.CacheUtil;
import com.solnetra.gooddoctor.util.MD5;
import com.solnetra.gooddoctor.util.Utility;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OutAdapter extends BaseAdapter {
	private Context context;
	private List<Base> list;
	private LayoutInflater inflater;
	private boolean isShowOn = true;
	/**
	 * Replaced on every bind of a post that has pictures, so it holds the grid adapter of the row
	 * bound last.
	 */
	private BbsCopyPhotoAdapter bbsPhotoAdapter = null;
	private List<Bitmap> imgIds = new ArrayList<Bitmap>();
	private List<View> views = null;
	/**
	 * One ImageView per picture of the post whose picture was tapped last; rebuilt on each tap.
	 */
	private ImageView[] images;
	private ViewPagerAdapter vpAdapter;
	private RadioGroup group;
	ViewPager viewPager = null;
	private AppContext appContext;
	private List<String> address;
	private BitmapManager bitManager;
	/**
	 * Loader options for the full-size popup images: memory and disk caching, exact scaling and
	 * RGB_565 bitmaps, which use two bytes per pixel.
	 */
	public DisplayImageOptions options;
	/**
	 * The list is kept by reference, so changes the caller makes appear after the adapter is
	 * notified; the BitmapManager is built with the decoded default user image for face loading.
	 */
	public OutAdapter(Context context, List<Base> bbsListBeans,
			List<String> address, AppContext appContext) {
		super();
		this.context = context;
		list = bbsListBeans;
		this.appContext = appContext;
		this.address = address;
		bitManager = new BitmapManager(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.default_user_img));
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(20))
				.displayer(new FadeInBitmapDisplayer(100)).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.build();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null rather than throwing when no list was given.
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}
	
	/**
	 * Caches a row's child views; it is stored as the row's tag so recycled rows skip
	 * findViewById.
	 */
	class ViewHolder {
		BbsPhotoAdapter bbsPhotoAdapter;
		TextView talker_name, talker_bingqing, talker_distance, voice_time,
				voice_time_end, follow_cnt_tv, reply_cnt_tv;
		RelativeLayout talker_reconder;
		ImageView talker_face_img;
		MyMesureGridView talker_photo;
		LinearLayout bbs_more, love_num, msm_num;
	}

	protected void initPopuptWindow() {
	}

	@SuppressWarnings({ "deprecation", "unchecked", "rawtypes" })
	@Override
	public View getView(final int p, View converView, ViewGroup parent) {
		final ViewHolder holder;

		// A row is inflated only when no recycled view is offered, and it is inflated without a
		// parent.
		if (converView == null) {
			holder = new ViewHolder();
			inflater = LayoutInflater.from(context);
			converView = inflater.inflate(R.layout.pagebbs_listview_item_out,
					null);

			holder.talker_name = (TextView) converView
					.findViewById(R.id.talker_name);
			holder.voice_time_end = (TextView) converView
					.findViewById(R.id.voice_time_end);
			holder.talker_bingqing = (TextView) converView
					.findViewById(R.id.talker_bingqing2);
			holder.talker_reconder = (RelativeLayout) converView
					.findViewById(R.id.talker_reconder2);
			holder.talker_photo = (MyMesureGridView) converView
					.findViewById(R.id.talker_photo2);
			holder.talker_distance = (TextView) converView
					.findViewById(R.id.talker_distance2);
			holder.talker_face_img = (ImageView) converView
					.findViewById(R.id.talker_face_img2);
			holder.voice_time = (TextView) converView
					.findViewById(R.id.voice_time2);
			holder.bbsPhotoAdapter = new BbsPhotoAdapter(context,
					((BbsBean) list.get(p)).getPhotoBeans());
			holder.bbsPhotoAdapter.setClickAble(false);
			holder.follow_cnt_tv = (TextView) converView
					.findViewById(R.id.follow_cnt_tv2);
			holder.reply_cnt_tv = (TextView) converView
					.findViewById(R.id.reply_cnt_tv2);
			holder.bbs_more = (LinearLayout) converView
					.findViewById(R.id.love_num_more);
			holder.love_num = (LinearLayout) converView
					.findViewById(R.id.love_num);
			holder.msm_num = (LinearLayout) converView.findViewById(R.id.msm_num);
			holder.talker_photo.setAdapter(holder.bbsPhotoAdapter);
			holder.talker_photo.setFocusable(false);

			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}

		// Every item must be a BbsBean; any other Base subtype makes this cast throw
		// ClassCastException.
		final BbsBean bbsListBean = (BbsBean) list.get(p);

		List<Integer> imgs = new ArrayList<Integer>();
		holder.voice_time_end.setText(""
				+ Utility.getTime("" + bbsListBean.getAdd_time()));
		holder.follow_cnt_tv.setText("" + bbsListBean.getFollow_cnt());
		holder.reply_cnt_tv.setText("" + bbsListBean.getReply_cnt());
		// 设置喜欢和取消喜欢

		holder.love_num.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (bbsListBean.getIs_follow() == 0) {
					AppManager.getAppManager()
							.getActivityByName("LoseWeightActivity").refresh(
									"follow", bbsListBean.get_id(),
									p);

				} else if (bbsListBean.getIs_follow() == 1) {
					AppManager.getAppManager()
							.getActivityByName("LoseWeightActivity").refresh(
									"caclefollow", bbsListBean.get_id(),
									p);
				}
			}

		});
		holder.bbs_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Builds a focusable popup 200 pixels wide; it is given a background drawable so
				// that touches outside it dismiss it.
				View popupWindow_view = LayoutInflater.from(appContext)
						.inflate(R.layout.popupwindow_more, null, false);
				final PopupWindow popupWindow = new PopupWindow(
						popupWindow_view, 200, LayoutParams.WRAP_CONTENT, true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				TextView more_delete = (TextView) popupWindow_view
						.findViewById(R.id.more_delete);
				TextView more_share = (TextView) popupWindow_view
						.findViewById(R.id.more_share);
				TextView more_report = (TextView) popupWindow_view
						.findViewById(R.id.more_report);
				final TbUser tbUser = appContext.getLoginInfo();

				// Delete is offered only when the post's author id equals the logged-in user's id.
				if (bbsListBean.getFriend_id() == tbUser.getUserId()) {
					more_delete.setVisibility(View.VISIBLE);
					more_delete.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							AppManager.getAppManager()
									.getActivityByName("LoseWeightActivity")
									.refresh("delete", bbsListBean.get_id(),
											p);
							popupWindow.dismiss();
						}
					});
				} else {
					more_delete.setVisibility(View.GONE);
				}
				more_share.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Share passes the post content, not its id, as the payload.
						AppManager.getAppManager()
								.getActivityByName("LoseWeightActivity")
								.refresh("share", bbsListBean.getContent(), p);
						popupWindow.dismiss();
					}
				});
				more_report.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						AppManager.getAppManager()
								.getActivityByName("LoseWeightActivity")
								.refresh("report", bbsListBean.get_id(), p);
						popupWindow.dismiss();
					}
				});

				// The menu opens directly below the "more" button.
				popupWindow.showAsDropDown(holder.bbs_more, 0, 0);
			}
		});
		holder.msm_num.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Reply hands over the whole bean, not just its id.
				AppManager.getAppManager()
						.getActivityByName("LoseWeightActivity").refresh(
						"reply", bbsListBean, p);
			}
		});

		// Distance runs from the coordinates held on AppContext to the post's coordinates; the
		// prefix text reads "from me".
		holder.talker_distance.setText("离我 "
				+ Utility.calDistance(appContext.mLongitude,
						appContext.mLatitude, bbsListBean.getLongitude(),
						bbsListBean.getLatitude()));
		bitManager.loadBitmap(((BbsBean) list.get(p)).getFace_img(),
				holder.talker_face_img);

		holder.talker_face_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the avatar opens the author's home page, passing friend_id under the key
				// "user_id".
				Intent intent = new Intent(context, HomePageActivity.class);
				intent.putExtra("user_id", bbsListBean.getFriend_id());
				context.startActivity(intent);
			}
		});

		holder.talker_name.setText(bbsListBean.getTalker_name());

		// Null or empty content falls back to a fixed notice; other content is parsed as HTML so
		// markup in the post renders.
		if (!"".equals(bbsListBean.getContent())
				&& bbsListBean.getContent() != null) {
			Spanned emojiContent = Html.fromHtml(bbsListBean.getContent());
			holder.talker_bingqing.setText(emojiContent);
		} else {

			holder.talker_bingqing.setText("不好意思,贴主没有留下任何笔墨!");
		}

		// An empty audio string means the post has no voice clip, so the player area is hidden.
		if (!((BbsBean) list.get(p)).getAudio().equals("")) {
			holder.talker_reconder.setVisibility(View.VISIBLE);
			holder.voice_time.setVisibility(View.VISIBLE);
			holder.voice_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			// Durations over 60 seconds show minutes and seconds, for example 75 gives 1'15''; 60
			// or less shows seconds only, so 60 gives 60''.
			if (bbsListBean.getAudio_timel() > 60) {
				long s = bbsListBean.getAudio_timel();
				holder.voice_time.setText(s / 60 + "'" + s % 60 + "''");
			} else
				holder.voice_time
						.setText(bbsListBean.getAudio_timel() + "''");
			// The clip download starts on every bind of a post with audio, so it is usually cached
			// by the time the user taps play.
			CacheUtil.downloadSoundFile(appContext, URLs.SJTDFILE
					+ ((BbsBean) list.get(p)).getAudio());

		} else {
			holder.talker_reconder.setVisibility(View.GONE);
			holder.voice_time.setVisibility(View.GONE);
		}

		// Built even for posts with no audio; its listener is still set, but the player view is
		// hidden then.
		final String current_file_name = URLs.SJTDFILE
				+ ((BbsBean) list.get(p)).getAudio();

		holder.talker_reconder.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The cached file sits in a fixed directory under the MD5 of its URL. If it
				// exists, the file and the player view go to the activity for playback; if not, a
				// toast says the clip is still downloading.
				if (CacheUtil.checkSoundExist(current_file_name)) {
					AppManager.getAppManager()
							.getActivityByName("LoseWeightActivity").refresh(
							"playsound", new File("/mnt/sdcard/Gooddoctor/sound_files", MD5
									.MD5Encode(current_file_name)),
							holder.talker_reconder);

				} else {
					Toast.makeText(context, "正在下载中，请稍后！", Toast.LENGTH_SHORT)
							.show();

				}
			}
		});

		// Picture entries are numeric id strings; Integer.parseInt throws NumberFormatException on
		// any non-numeric entry.
		if (((BbsBean) list.get(p)).getPictures() != null) {
			for (int i = 0; i < ((BbsBean) list.get(p)).getPictures().length; i++) {
				imgs.add(Integer.parseInt(((BbsBean) list.get(p))
						.getPictures()[i]));
			}
			holder.talker_photo.setVisibility(View.VISIBLE);
			bbsPhotoAdapter = new BbsCopyPhotoAdapter(context, imgs);
			holder.talker_photo.setAdapter(bbsPhotoAdapter);

			holder.talker_photo
					.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, final int position, long id) {
							// Each picture tap builds a new full-screen, focusable popup centred
							// on the grid.
							LayoutInflater l = LayoutInflater
									.from(appContext);
							View popView = l.inflate(
									R.layout.showpicturebig_copy, null);
							popView.getLayoutParams();
							popView.getLayoutParams();
							final PopupWindow popupWindow = new PopupWindow(
									popView, LayoutParams.MATCH_PARENT,
									LayoutParams.MATCH_PARENT, true);
							viewPager = (ViewPager) popView
									.findViewById(R.id.viewPager);
							group = (RadioGroup) popView
									.findViewById(R.id.look_pic_group);
							popupWindow.setBackgroundDrawable(new PaintDrawable());
							popupWindow.showAtLocation(parent, Gravity.CENTER,
									0, 0);
							images = new ImageView[imgs.size()];

							imgIds.clear();
							for (int i = 0; i < images.length; i++) {
								images[i] = new ImageView(appContext);
								ImageLoader
										.getInstance()
										.displayImage(
												("http://" + AppContext.HOST
														+ "/getimg/"
														+ imgs.get(i) + "_full.jpg"),
												images[i], options);

							}

							// The pager adapter receives the list while it is still empty; the
							// list is filled below before setAdapter, so the pager sees every
							// image.
							views = new ArrayList<View>();
							vpAdapter = new ViewPagerAdapter(views);
							LayoutParams mParams = new LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.MATCH_PARENT);
							for (int i = 0; i < images.length; i++) {
								ImageView iv = images[i];
								iv.setLayoutParams(mParams);
								iv.setScaleType(ScaleType.CENTER_INSIDE);
								iv.setAdjustViewBounds(true);
								views.add(iv);
							}
							viewPager.setAdapter(vpAdapter);
							// The pager opens on the tapped picture instead of the first one.
							viewPager.setCurrentItem(position);
							for (int i = 0; i < images.length; i++) {
								RadioButton radioButton = (RadioButton) LayoutInflater
										.from(appContext).inflate(
												R.layout.mall_item_radio, null);
								// Each button's id is set to its index, so a checkedId in the
								// listener below is both a child index and a page index.
								radioButton.setId(i);
								LayoutParams layoutParams = new LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								/* 设置RadioButton的边距 */
								layoutParams.setMargins(10, 10, 10, 10);
								radioButton.setLayoutParams(layoutParams);
								group.addView(radioButton);
							}

							((RadioButton) group.getChildAt(position))
									.setChecked(true);
							viewPager
									.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
										@Override
										public void onPageSelected(int arg0) {

											// Swiping checks the matching indicator; the
											// child-count guard skips indexes with no button.
											if (group != null
													&& group
															.getChildCount() > arg0) {
												((RadioButton) group
														.getChildAt(arg0))
														.performClick();
												((RadioButton) group
														.getChildAt(arg0))
														.setChecked(true);
											}

										}

										@Override
										public void onPageScrolled(int arg0,
												float arg1, int arg2) {
										}

										@Override
										public void onPageScrollStateChanged(
												int arg0) {
										}
									});
							group.setOnCheckedChangeListener(new OnCheckedChangeListener() {

								@Override
								public void onCheckedChanged(
										RadioGroup radio_group, int checkedId) {
									if (group != null
											&& group
													.getChildCount() > 0) {
										// Since button ids equal their indexes, the checked id is
										// passed straight to the pager as a page number.
										if (group.getChildAt(checkedId) != null) {
											viewPager
													.setCurrentItem(checkedId);
										}
									}
								}
							});
						}
					});

		} else
			holder.talker_photo.setVisibility(View.GONE);
		// The same, possibly recycled, view is returned with all its data and listeners refreshed.
		return converView;
	}
}
