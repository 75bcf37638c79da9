/*
 * Binds a list of forum posts, stored as Base items and cast to BbsBean, to recycled
 * pagebbs_listview_item_new rows. Each row shows the author, avatar, distance, time, content,
 * follow and reply counts, a new-message marker, an optional voice clip and an optional picture
 * grid. getView fills a ViewHolder cached in the row tag. It then starts background threads that
 * download thumbnails and hand them back through a Handler, which updates the grid's list by
 * index. Voice clips are cached as soon as a row is bound, and tapping a thumbnail opens a
 * full-screen popup that loads the original image on another thread.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.PaintDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppManager;
import com.solnetra.gooddoctor.logic.MessageManager;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.BbsBean;
import com.solnetra.gooddoctor.model.BbsPhotoBean;
import com.solnetra.gooddoctor.model.URLs;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.ui.HomePageActivity;
import com.solnetra.gooddoctor.util.BitmapManager;
import com.solnetra.gooddoctor.util.CacheUtil;
import com.solnetra.gooddoctor.util.MD5;
import com.solnetra.gooddoctor.util.Utility;
import com.solnetra.gooddoctor.view.MyMesureGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PageMyBsbAdapter extends BaseAdapter {

	/**
	 * Backing rows; may be null, in which case the adapter reports no rows, and every element is
	 * cast to BbsBean in getView.
	 */
	private List<Base> list;
	private Context context;
	private LayoutInflater inflater;

	/**
	 * Supplies the device coordinates (mLongitude, mLatitude) used for each row's distance, and
	 * the context for sound downloads and popup inflation.
	 */
	private AppContext appContext;
	/**
	 * Loads avatars into row image views; constructed with the decoded default_user_img bitmap.
	 */
	private BitmapManager bitManager;
	private boolean isShowOn = true;	
	

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param bbsListBeans
	 */
	public PageMyBsbAdapter(Context context, List<Base> bbsListBeans, AppContext appcontext) {
		this.context = context;
		this.list = bbsListBeans; 
		this.appContext= appcontext;
		bitManager = new BitmapManager(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.default_user_img));

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows nothing instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list; otherwise the position must be below getCount.
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not follow an item if the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		final ViewHolder holder;

		// Only a fresh row inflates the layout and looks up its child views; a recycled row reuses
		// the holder stored in its tag.
		if (converView == null) {
			holder = new ViewHolder();

			inflater = LayoutInflater.from(context);
			converView = inflater.inflate(R.layout.pagebbs_listview_item_new,
					null);

			holder.talker_name = (TextView) converView
					.findViewById(R.id.talker_name);
			holder.talker_bingqing = (TextView) converView
					.findViewById(R.id.talker_bingqing1);
			holder.talker_reconder = (RelativeLayout) converView
					.findViewById(R.id.talker_reconder);
			holder.talker_photo = (MyMesureGridView) converView
					.findViewById(R.id.talker_photo);
			holder.talker_time = (TextView) converView
					.findViewById(R.id.talker_time);
			holder.talker_distance = (TextView) converView
					.findViewById(R.id.talker_distance);
			holder.talker_face_img = (ImageView) converView
					.findViewById(R.id.talker_face_img);
			holder.cicle_item_newmsg_num1 = (TextView) converView.findViewById(R.id.cicle_item_newmsg_num1);
			holder.voice_time = (TextView) converView
					.findViewById(R.id.voice_time);

			// The first grid adapter comes from the photo beans of the post that first fills this
			// row and is not clickable; it is replaced further down whenever the bound post has
			// pictures.
			holder.bbsPhotoAdapter = new BbsPhotoAdapter(context, ((BbsBean) list.get(position)).getPhotoBeans());
			holder.bbsPhotoAdapter.setClickAble(false);

			holder.follow_cnt_tv = (TextView)converView.findViewById(R.id.follow_cnt_tv);
			holder.reply_cnt_tv = (TextView)converView.findViewById(R.id.reply_cnt_tv);
			
			holder.bbs_more = (TextView)converView.findViewById(R.id.bbs_more);
			
			holder.talker_photo.setAdapter(holder.bbsPhotoAdapter);
			holder.talker_photo.setFocusable(false);

			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}

		final BbsBean bbsListBean = (BbsBean)list.get(position);
		// If either MessageManager check on remind_flag is true, the "N" marker is shown;
		// otherwise it is hidden, so a recycled row does not keep an old marker.
		if (MessageManager.myMsgHasReply(bbsListBean.getRemind_flag()) | MessageManager.myCircleHasMessage(bbsListBean.getRemind_flag())){
			holder.cicle_item_newmsg_num1.setText("N");
			holder.cicle_item_newmsg_num1.setVisibility(View.VISIBLE);
		}
		else{
			holder.cicle_item_newmsg_num1.setVisibility(View.GONE);
		}
		holder.follow_cnt_tv.setText("      "+bbsListBean.getFollow_cnt());
		holder.reply_cnt_tv.setText("      "+bbsListBean.getReply_cnt());
		
		// is_follow 0 gives the attention_selector background with white text, and 1 gives
		// green_xin with green text.
		if (bbsListBean.getIs_follow()== 0){
			holder.follow_cnt_tv.setBackgroundResource(R.drawable.attention_selector);
			holder.follow_cnt_tv.setTextColor(this.context.getResources().getColor(R.color.white));
		}
		else if (bbsListBean.getIs_follow()== 1){
			holder.follow_cnt_tv.setBackgroundResource(R.drawable.green_xin);
			holder.follow_cnt_tv.setTextColor(this.context.getResources().getColor(R.color.gooddoctor_color_green));
		}
		// Utility.calDistance measures from the app's stored longitude and latitude to the post's
		// coordinates, and the result follows the fixed prefix.
		holder.talker_distance.setText("离我 "+Utility.calDistance(appContext.mLongitude, appContext.mLatitude, bbsListBean.getLongitude(), bbsListBean.getLatitude()));
		holder.talker_time.setText(Utility.getTime(String.valueOf(bbsListBean
				.getAdd_time())));

		bitManager.loadBitmap(((BbsBean) list.get(position)).getFace_img(),
				holder.talker_face_img);

		// Tapping the avatar opens HomePageActivity with the post's friend_id as the "user_id"
		// extra.
		holder.talker_face_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HomePageActivity.class);
				intent.putExtra("user_id", bbsListBean.getFriend_id());
				context.startActivity(intent);
			}
		});
		holder.talker_name.setText(bbsListBean.getTalker_name());
		// Null content fails the second check and empty content fails the first, so both show the
		// fallback text; other content is parsed as HTML so its markup is rendered.
		if (!"".equals(bbsListBean.getContent())
				&& bbsListBean.getContent() != null) {

			Spanned text = Html.fromHtml(bbsListBean.getContent());
			holder.talker_bingqing.setText(text);

		} else {

			holder.talker_bingqing.setText("不好意思,贴主没有留下任何笔墨!");
		}

		// A non-empty audio name shows the recorder area with an underlined green duration and
		// starts caching the sound file, so a later tap can play it.
		if (!((BbsBean) list.get(position)).getAudio().equals("")) {
			holder.talker_reconder.setVisibility(View.VISIBLE);
			holder.voice_time.setVisibility(View.VISIBLE);
			holder.voice_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			holder.voice_time.setTextColor(Color.GREEN);
			// Durations over 60 seconds are split into minutes and seconds: 75 gives 75/60 = 1 and
			// 75%60 = 15, shown as 1'15''; exactly 60 stays 60''.
			if (bbsListBean.getAudio_timel() > 60) {
				long s = bbsListBean.getAudio_timel();
				holder.voice_time.setText(s / 60 + "'" + s % 60 + "''");

			} else {
				holder.voice_time.setText(bbsListBean.getAudio_timel() + "''");
			}
			CacheUtil.downloadSoundFile(appContext,URLs.SJTDFILE + ((BbsBean) list.get(position)).getAudio());

		} else {
			holder.talker_reconder.setVisibility(View.GONE);
			holder.voice_time.setVisibility(View.GONE);
		}

		// Built for every row, including rows without audio, and captured by the click listener
		// below.
		final String current_file_name = URLs.SJTDFILE
				+ ((BbsBean) list.get(position)).getAudio();

		holder.talker_reconder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Playback goes through the refresh method of the activity registered as
				// "PageMyBbsActivity", with the "playsound" action, the cached file named by
				// MD5.MD5Encode of the full URL, and the tapped view; until the download is
				// present, only a toast is shown.
				if (CacheUtil.checkSoundExist(current_file_name)) {
					AppManager.getAppManager().getActivityByName("PageMyBbsActivity")
						.refresh("playsound", new File("/mnt/sdcard/Gooddoctor/sound_files",MD5.MD5Encode(current_file_name)), holder.talker_reconder);
				}else {
					Toast.makeText(context, "正在下载中，请稍后！", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// The pictures array holds file ids. Each id first becomes a BbsPhotoBean with the
		// page_bbs_default_pic bitmap, so the grid has one cell per picture before any download
		// returns.
		if (((BbsBean) list.get(position)).getPictures()!= null)// 有图片
		{
			final List<Base> mphotos = new ArrayList<Base>(); 
			for (int i=0; i<((BbsBean) list.get(position)).getPictures().length ; i++)
			{
				String file_id  = ((BbsBean) list.get(position)).getPictures()[i];
				mphotos.add(new BbsPhotoBean(BitmapFactory.decodeResource(this.context.getResources(),R.drawable.page_bbs_default_pic), file_id));
			}
			
			holder.talker_photo.setVisibility(View.VISIBLE);
			// A new clickable adapter over the placeholder list replaces the holder's previous
			// adapter on every bind.
			holder.bbsPhotoAdapter = new BbsPhotoAdapter(this.context,mphotos);
			holder.bbsPhotoAdapter.setClickAble(true);
			holder.talker_photo.setAdapter(holder.bbsPhotoAdapter);

			// 异步加载图片
			for (int i = 0; i < mphotos.size(); i++) {
				final int j = i;

				// The Handler is created on the thread running getView, so handleMessage runs
				// there and may touch the adapter; it puts the downloaded bean into the slot given
				// by arg1 and refreshes the grid.
				final Handler handler = new Handler() {
					public void handleMessage(Message msg) {
						if (msg.what == 1) {
							Log.d("BbsAdapter", "on handl  messege ...."+ msg.obj + ",,,," + msg.arg1);
							if (msg.obj != null){
								mphotos.set(msg.arg1, (BbsPhotoBean) msg.obj);
							}
							holder.bbsPhotoAdapter.notifyDataSetChanged();

						}

					}
				};

				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// Each thread downloads one picture through downloadBitmapSdCache and
						// wraps it in a new bean with the same file id, so the slot keeps its id
						// even if the bitmap comes back null.
						BitmapManager bm = new BitmapManager();
						Bitmap bitmap = bm.downloadBitmapSdCache(URLs.SJTDFILE
								+ ((BbsPhotoBean) mphotos.get(j)).getFile_id(),
								0, 0, context);
						BbsPhotoBean bbsBean = new BbsPhotoBean();
						bbsBean.setFile_id(((BbsPhotoBean) mphotos.get(j))
								.getFile_id());
						bbsBean.setBitmap(bitmap);

						Message messege = new Message();
						messege.what = 1;
						// arg1 carries the index j, so the handler fills the right cell whatever
						// order the threads finish in.
						messege.arg1 = j; // 标记位
						messege.obj = bbsBean; // 图片对象
						Log.d("BbsAdapter", "current i =" + j);
						handler.sendMessage(messege);
					}
				}).start();
			}
			
			holder.talker_photo
			.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// The popup is inflated from appContext, fills its parent in both directions,
					// and is focusable so it takes input while shown.
					View popView = LayoutInflater.from(appContext)
							.inflate(R.layout.showpicturebig, null);
					popView.getLayoutParams();
					popView.getLayoutParams();
					final PopupWindow popupWindow = new PopupWindow(popView,
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT, true);

					final ProgressBar bar = (ProgressBar) popView
							.findViewById(R.id.progressBar2);
					final ImageView show_picture = (ImageView) popView
							.findViewById(R.id.show_picture);
					// 需要设置一下此参数，点击外边可消失
					popupWindow.setBackgroundDrawable(new PaintDrawable());
					// The popup appears at once with its progress bar; the image is filled in
					// later by the handler below.
					popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

					final int n = position;

					final Handler handler = new Handler() {

						@Override
						public void handleMessage(Message msg) {
							// A bitmap hides the progress bar, shows the image and makes a tap on
							// it dismiss the popup; a null bitmap from a failed fetch closes the
							// popup at once.
							if (msg.what == 2) {
								Log.d("BbsAdapter",
										"on handl  messege ...." + msg.obj+ ",,,," + msg.arg1);
								if (msg.obj != null) {
									bar.setVisibility(View.GONE);
									show_picture.setVisibility(View.VISIBLE);
									show_picture
											.setImageBitmap((Bitmap) msg.obj);

									show_picture
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													popupWindow.dismiss();
												}
											});
								}else {
									popupWindow.dismiss();
								}

							}

						}

					};

					Runnable o = new Runnable() {

						@Override
						public void run() {
							BitmapManager bm = new BitmapManager();

							Bitmap bitmap = null;
							try {

								// Uses the same file URL as the thumbnail with "&original_flag=1"
								// appended; any exception is logged and leaves bitmap null, which
								// the handler treats as failure.
								bitmap = ApiClient.getNetBitmap(URLs.SJTDFILE
										+ ((BbsPhotoBean) mphotos.get(n))
												.getFile_id() + "&original_flag=1");
							} catch (Exception e) {
								e.printStackTrace();
								Log.e("bitmap yichang  ", String.valueOf(e.getMessage()));
							}

							Message messege = new Message();
							messege.what = 2;
							messege.arg1 = n; // 标记位
							messege.obj = bitmap; // 图片对象
							if (bitmap != null) {
								System.out.println("这个宽高是什么"+bitmap.getWidth()+bitmap.getHeight());
							}
							Log.d("BbsAdapter", "current i =" + n);
							handler.sendMessage(messege);

						}
					};
					new Thread(o).start();

				}
			});

		}else {
			// Posts without a pictures array hide the grid.
			holder.talker_photo.setVisibility(View.GONE);
		}


		return converView;
	}

	protected void initPopuptWindow() {

	}

	/**
	 * Caches one row's child views, plus its current photo adapter, so rebinding skips
	 * findViewById.
	 */
	class ViewHolder {
		ImageView talker_face_img;
		TextView talker_name;
		TextView talker_time;
		TextView talker_bingqing;
		RelativeLayout talker_reconder;
		TextView voice_time;
		MyMesureGridView talker_photo;
		TextView talker_distance;
		TextView cicle_item_newmsg_num1;
		BbsPhotoAdapter bbsPhotoAdapter;
		TextView follow_cnt_tv;
		TextView reply_cnt_tv;
		TextView bbs_more;
	}

}
