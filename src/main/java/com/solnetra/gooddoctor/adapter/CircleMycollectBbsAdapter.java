/*
 * Renders a list of forum posts as rows showing author avatar and name, post time, distance from
 * the user, HTML body, an optional audio clip, a photo grid, and follow and reply counts. Row
 * views are cached in a ViewHolder and reused through the view tag. Every tap is forwarded to the
 * activity registered as "CircleMycollectionBbsActivity" by calling its refresh method with an
 * action string, a payload and the row position. Thumbnails and full-size pictures are fetched on
 * background threads, and the results are handed back to the UI thread through Handlers.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.app.AppManager;
import com.solnetra.gooddoctor.logic.MessageManager;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.BbsBean;
import com.solnetra.gooddoctor.model.BbsPhotoBean;
import com.solnetra.gooddoctor.model.TbUser;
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

/**
 * 圈子-我的收藏-帖子Adapter
 *
 */
public class CircleMycollectBbsAdapter extends BaseAdapter {
	private Context context;
	private List<Base> list;
	private LayoutInflater inflater;
	private AppContext appContext;
	private boolean isShowOn = true;
	/**
	 * Avatar loader shared by all rows; the default user image it is built with is the placeholder
	 * it is given.
	 */
	private BitmapManager bitManager;


	/**
	 * Holds the views of one inflated row so a recycled row skips findViewById; the photo adapter
	 * stored here may be replaced on each bind.
	 */
	class ViewHolder {
		TextView follow_cnt_tv,reply_cnt_tv,bbs_more;
		TextView cicle_item_newmsg_num1;
		TextView talker_name,talker_bingqing,talker_time,
				 talker_distance,voice_time;
		MyMesureGridView talker_photo;
		ImageView talker_face_img;
		RelativeLayout talker_reconder;
		BbsPhotoAdapter bbsPhotoAdapter;
	}

	/**
	 * Keeps the caller's list by reference, so rows reflect changes the caller makes once
	 * notifyDataSetChanged is called.
	 */
	public CircleMycollectBbsAdapter(Context context, List<Base> bbsListBeans, AppContext appContext) {
		this.context = context;
		this.list = bbsListBeans;
		this.appContext=appContext;
		bitManager = new BitmapManager(BitmapFactory.decodeResource(context.getResources(), R.drawable.default_user_img));
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list rather than failing.
		return list==null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list==null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	protected void initPopuptWindow() {

	}



	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		final int p = position;
		final ViewHolder holder;
		// Inflates and wires a row only when the ListView has no recycled view to offer; otherwise
		// the holder comes back from the tag.
		if (converView == null) {
			holder = new ViewHolder();
			inflater = LayoutInflater.from(context);
			converView = inflater.inflate(R.layout.pagebbs_listview_item_new,
					null);
			holder.talker_name = (TextView) converView
					.findViewById(R.id.talker_name);
			holder.talker_bingqing = (TextView) converView
					.findViewById(R.id.talker_bingqing1);

			holder.talker_reconder = (RelativeLayout) converView.findViewById(R.id.talker_reconder);
			holder.talker_photo = (MyMesureGridView) converView.findViewById(R.id.talker_photo);
			holder.talker_time = (TextView) converView.findViewById(R.id.talker_time);
			holder.talker_distance = (TextView) converView.findViewById(R.id.talker_distance);
			holder.talker_face_img = (ImageView) converView.findViewById(R.id.talker_face_img);
			holder.cicle_item_newmsg_num1 = (TextView) converView.findViewById(R.id.cicle_item_newmsg_num1);
			holder.voice_time = (TextView) converView.findViewById(R.id.voice_time);

			// Starts the grid with the post's own photo beans, not clickable; when the post has
			// pictures, a clickable adapter replaces it further down.
			holder.bbsPhotoAdapter = new BbsPhotoAdapter(context,((BbsBean) list.get(position)).getPhotoBeans());
			holder.bbsPhotoAdapter.setClickAble(false);

			holder.follow_cnt_tv = (TextView) converView.findViewById(R.id.follow_cnt_tv);
			holder.reply_cnt_tv = (TextView) converView.findViewById(R.id.reply_cnt_tv);
			holder.bbs_more = (TextView) converView.findViewById(R.id.bbs_more);
			holder.talker_photo.setAdapter(holder.bbsPhotoAdapter);
			holder.talker_photo.setFocusable(false);

			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}

		// Every entry must be a BbsBean, since the cast throws ClassCastException for any other
		// Base subtype.
		final BbsBean  bbsListBean = (BbsBean) list.get(position);

		// 有新回复或新消息时显示标记
       if(MessageManager.myMsgHasReply(bbsListBean.getRemind_flag())|MessageManager.myCircleHasMessage(bbsListBean.getRemind_flag()))
       {
		   // Shown when either remind-flag check is true; the single `|` evaluates both checks
		   // every time.
		   holder.cicle_item_newmsg_num1.setText("N");
		   holder.cicle_item_newmsg_num1.setVisibility(View.VISIBLE);

       }else
       {
		   holder.cicle_item_newmsg_num1.setVisibility(View.GONE);

       }

		// The leading spaces keep the number clear of the icon drawn by the background resource.
		holder.follow_cnt_tv.setText("      " +bbsListBean.getFollow_cnt());
		holder.reply_cnt_tv.setText("      " +bbsListBean.getReply_cnt());
		holder.follow_cnt_tv.setBackgroundResource(R.drawable.green_xin);
		holder.follow_cnt_tv.setTextColor(context.getResources().getColor(R.color.gooddoctor_color_green));
		final ViewHolder itemHolder = holder;
		holder.follow_cnt_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only is_follow values 0 and 1 trigger an action ("follow" or "caclefollow"); any
				// other value ignores the tap. The icon changes before the activity handles the
				// request.
				if(bbsListBean.getIs_follow()==0)
				{
					itemHolder.follow_cnt_tv.setBackgroundResource(R.drawable.green_xin);
					AppManager.getAppManager().getActivityByName("CircleMycollectionBbsActivity").refresh("follow",bbsListBean.get_id(),p);
				}else if(bbsListBean.getIs_follow()==1)
				{
					itemHolder.follow_cnt_tv.setBackgroundResource(R.drawable.attention);
					AppManager.getAppManager().getActivityByName("CircleMycollectionBbsActivity").refresh("caclefollow",bbsListBean.get_id(),p);
				}

			}
		});

		holder.bbs_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a fresh focusable popup, 200 px wide, on every tap of the more button,
				// and shows it below that button.
				View popupWindow_view = LayoutInflater.from(appContext).inflate(R.layout.popupwindow_more, null, false);
				PopupWindow popupWindow = new PopupWindow(popupWindow_view, 200, ViewGroup.LayoutParams.WRAP_CONTENT, true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());//当点击BitmapDrawable以外的其它地方时，PopupWindow将被强制退出。
				TextView more_delete=(TextView)popupWindow_view.findViewById(R.id.more_delete);
				TextView more_share=(TextView)popupWindow_view.findViewById(R.id.more_share);
				TextView more_report=(TextView)popupWindow_view.findViewById(R.id.more_report);

				TbUser tbUser = appContext.getLoginInfo();
				System.out.println(bbsListBean.getFriend_id()+"是否相等"+tbUser.getUserId());
				// The delete entry appears only when the post's friend id equals the logged-in
				// user's id; otherwise it is hidden and gets no listener.
				if(bbsListBean.getFriend_id()==tbUser.getUserId())
				{
					more_delete.setVisibility(View.VISIBLE);
					more_delete.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							System.out.println("删除");
							AppManager.getAppManager().getActivityByName("CircleMycollectionBbsActivity").refresh("delete",bbsListBean.get_id(),p);
							popupWindow.dismiss();
						}
					});
				}else
				{
					more_delete.setVisibility(View.GONE);
				}

				more_share.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						System.out.println("分享");
						// Share sends the post content, while delete and report send the post id.
						AppManager.getAppManager().getActivityByName("CircleMycollectionBbsActivity").refresh("share",bbsListBean.getContent(),p);
						popupWindow.dismiss();
					}
				});

				more_report.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						System.out.println("举报");
						AppManager.getAppManager().getActivityByName("CircleMycollectionBbsActivity").refresh("report",bbsListBean.get_id(),p);
						popupWindow.dismiss();
					}
				});
				popupWindow.showAsDropDown(itemHolder.bbs_more, 0, 0);
			}
		});

		holder.reply_cnt_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().getActivityByName("CircleMycollectionBbsActivity").refresh("reply",bbsListBean,p);
			}
		});

		// Distance is computed from the coordinates stored on the app context to the post's
		// longitude and latitude.
		holder.talker_distance.setText("离我 " + Utility.calDistance(appContext.mLongitude,
				appContext.mLatitude,
				bbsListBean.getLongitude(),
				bbsListBean.getLatitude()));

		holder.talker_time.setText(Utility
				.getTime(String.valueOf(bbsListBean
						.getAdd_time())));


		// Loads the avatar into the row's ImageView, with the default user image shown until it
		// arrives.
		bitManager
				.loadBitmap(((BbsBean) list.get(position)).getFace_img(),
						holder.talker_face_img);


		holder.talker_face_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the author's home page, passing the post's friend id as "user_id".
				Intent intent = new Intent(context,HomePageActivity.class);
				intent.putExtra("user_id",bbsListBean.getFriend_id());
				context.startActivity(intent);
			}
		});

		holder.talker_name.setText(bbsListBean.getTalker_name());

		//设置富文本
		if(!"".equals(bbsListBean.getContent())&&bbsListBean.getContent()!=null)
		{
			// Parsed only when the content is non-null and non-empty. The null check comes second
			// but does no harm, because "".equals(null) is false. Both null and empty content fall
			// back to the fixed message below.
			Spanned text=Html.fromHtml(bbsListBean.getContent());
			holder.talker_bingqing.setText(text);
		}else
		{
			holder.talker_bingqing.setText("不好意思,贴主没有留下任何笔墨!");
		}


		//显示语音
		if(!(((BbsBean) list.get(position)).getAudio().equals(""))){
			// A non-empty audio field shows the recorder area and starts a download of the sound
			// file into the cache on every bind.
			holder.talker_reconder.setVisibility(View.VISIBLE);
			holder.voice_time.setVisibility(View.VISIBLE);
			holder.voice_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
			holder.voice_time.setTextColor(Color.GREEN);
			// Durations over 60 seconds are shown as minutes and seconds: 75 gives 1'15''. Exactly
			// 60 gives 60''.
			long s = bbsListBean.getAudio_timel();
			if(bbsListBean.getAudio_timel()>60)
			{
				holder.voice_time.setText((s/60)+"\'" +(s%60)
						+"\'\'");

			}else
			{
				holder.voice_time.setText(s
						+"\'\'");

			}

			//下载语音文件
			CacheUtil.downloadSoundFile(appContext,URLs.SJTDFILE+((BbsBean) list.get(position)).getAudio());

		}else
		{
			holder.talker_reconder.setVisibility(View.GONE);
			holder.voice_time.setVisibility(View.GONE);
		}
		// The URL is built even when the post has no audio. A tap plays only if the cache holds
		// this name. The file passed on sits in /mnt/sdcard/Gooddoctor/sound_files under the MD5
		// of the URL, and the recorder view goes with it.
		final String current_file_name=URLs.SJTDFILE+((BbsBean) list.get(position)).getAudio();
		holder.talker_reconder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CacheUtil.checkSoundExist(current_file_name))
				{
					AppManager.getAppManager().getActivityByName("CircleMycollectionBbsActivity").refresh("playsound",new File("/mnt/sdcard/Gooddoctor/sound_files",MD5.MD5Encode(current_file_name)),itemHolder.talker_reconder);
				}else
				{
					Toast.makeText(context,"正在下载中，请稍后！",Toast.LENGTH_SHORT).show();
				}

			}
		});


		////////////////////////////////////////////////////帖子图片部分/////////////////////////////////////
		if (((BbsBean) list.get(position)).getPictures() != null) {

			// 显示图片
			final List<Base> mphotos = new ArrayList<Base>();
			// Fills the grid with one default picture per file id, so cells appear before any
			// download finishes.
			for (int i = 0; i < ((BbsBean) list.get(position)).getPictures().length; i++) {
				String file_id = ((BbsBean) list.get(position)).getPictures()[i];
				BbsPhotoBean bbsBean = new BbsPhotoBean(BitmapFactory.decodeResource(context.getResources(),R.drawable.page_bbs_default_pic), file_id);
				mphotos.add(bbsBean);
			}



			holder.talker_photo.setVisibility(View.VISIBLE);
			// Makes a new clickable adapter on each bind and stores it in the holder; the download
			// handlers notify whatever adapter the holder has when their message arrives.
			holder.bbsPhotoAdapter= new BbsPhotoAdapter(context,mphotos);
			holder.bbsPhotoAdapter.setClickAble(true);
			holder.talker_photo.setAdapter(holder.bbsPhotoAdapter);
			// Starts one thread per picture. Each thread fetches the image through the SD cache
			// and posts message 1 with its index. The Handler was created here on the UI thread,
			// so it swaps the entry at that index and refreshes the grid there.
			for(int i= 0;i< mphotos.size();i++){
				final int j = i;
				final ViewHolder photoHolder = holder;
				final Handler handler = new Handler() {
					public void handleMessage(Message messege)
					{
						if(messege.what==1)
						{
							Log.d("BbsAdapter", "on handl  messege ...."+messege.obj+",,,,"+messege.arg1);
							if(messege.obj!=null)
							{
								mphotos.set(messege.arg1, (BbsPhotoBean)messege.obj);
							}

							photoHolder.bbsPhotoAdapter.notifyDataSetChanged();

						}

					}
				};
				new Thread(new Runnable()
				{
					@Override
					public void run() {
						BitmapManager bitmapManager = new BitmapManager();
						Bitmap resizeBitmap =  bitmapManager.downloadBitmapSdCache(URLs.SJTDFILE+((BbsPhotoBean) mphotos.get(j)).getFile_id(), 0, 0, context);

						BbsPhotoBean bbsBean= new BbsPhotoBean();
						bbsBean.setFile_id(((BbsPhotoBean) mphotos.get(j)).getFile_id());
						bbsBean.setBitmap(resizeBitmap);
						Message messege = new Message();
						messege.what = 1;
						messege.arg1 = j;
						messege.obj = bbsBean;
						Log.d("BbsAdapter", "current i ="+j);
						handler.sendMessage(messege);
					}


				}).start();
			}
			// A tap opens a full-screen popup with a progress bar and loads the original image by
			// adding "&original_flag=1" to the file URL.
			holder.talker_photo
					.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
												View view, int position, long id) {

							View popView = LayoutInflater.from(appContext).inflate(R.layout.showpicturebig, null);
							LayoutParams layoutParams =popView.getLayoutParams();
							layoutParams =popView.getLayoutParams();

							PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);



							ProgressBar bar=(ProgressBar)popView.findViewById(R.id.progressBar2);
							ImageView show_picture=(ImageView)popView.findViewById(R.id.show_picture);
							popupWindow.setBackgroundDrawable(new PaintDrawable());//当点击PaintDrawable以外的其它地方时，PopupWindow将被强制退出。
							popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
							final int n=position;
							// Message 2 with a bitmap shows it, and tapping the image closes the
							// popup; a null bitmap closes the popup at once.
							final Handler handler=new Handler(){
								public void handleMessage(Message messege)
								{
									if(messege.what==2)
									{
										Log.d("BbsAdapter", "on handl  messege ...."+messege.obj+",,,,"+messege.arg1);
										if(messege.obj!=null)
										{
											bar.setVisibility(View.GONE);
											show_picture.setVisibility(View.VISIBLE);
											show_picture.setImageBitmap((Bitmap)messege.obj);
											show_picture.setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													popupWindow.dismiss();
												}
											});

										}else
										{
											popupWindow.dismiss();
										}
									}
								}
							};
							final Runnable runnable=new Runnable() {
								@Override
								public void run() {
									BitmapManager bitmapManager = new BitmapManager();
									Bitmap resizeBitmap =null;
									// If getNetBitmap throws, the error is logged and the bitmap
									// stays null, so the handler closes the popup.
									try {
										resizeBitmap=ApiClient.getNetBitmap(URLs.SJTDFILE+((BbsPhotoBean) mphotos.get(n)).getFile_id()+"&original_flag=1");
									} catch (AppException e) {
										e.printStackTrace();
										Log.e("bitmap yichang  ", e.getMessage().toString());
									}

									Message messege = new Message();
									messege.what = 2;
									messege.arg1 = n;
									messege.obj = resizeBitmap;
									if (resizeBitmap != null) {
										System.out.println("这个宽高是什么"+resizeBitmap.getWidth()+resizeBitmap.getHeight());
									}
									Log.d("BbsAdapter", "current i ="+n);
									handler.sendMessage(messege);
								}
							};
							new Thread(runnable).start();


						}

					});
		}else
		{
			// Posts with no pictures hide the grid, so a recycled row does not show another post's
			// photos.
			holder.talker_photo.setVisibility(View.GONE);
		}

		return converView;
	}


}
