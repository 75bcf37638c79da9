/*
 * Turns a list of forum posts into list rows. Each row shows the author, the content parsed from
 * HTML, the time, the distance from the app's stored location, an audio icon, a photo grid and a
 * reply list. The accordion state for each row is kept on the BbsBean items themselves. Click
 * handlers flip that state for one row, clear it on the others, and call notifyDataSetChanged so
 * getView redraws every row from the flags. Photo thumbnails and full-size pictures load on
 * background threads and post their results to Handlers created in getView. Reply and
 * sound-playback requests go to the activity that AppManager returns for "PageBbsActivity",
 * through its refresh method.
 */
package com.solnetra.gooddoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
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
import com.solnetra.gooddoctor.model.URLs;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.ui.CheckReplyActivity;
import com.solnetra.gooddoctor.ui.HomePageActivity;
import com.solnetra.gooddoctor.util.BitmapManager;
import com.solnetra.gooddoctor.util.CacheUtil;
import com.solnetra.gooddoctor.util.MD5;
import com.solnetra.gooddoctor.util.Utility;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.solnetra.gooddoctor.view.MyMesureListView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BbsAdapter extends BaseAdapter {
	/**
	 * The caller's list is held by reference, and getView casts every item to BbsBean, so every
	 * element must be a BbsBean.
	 */
	private List<Base> list;
	private LayoutInflater inflater;
	private Context context;
	private BitmapManager bitManager;
	private boolean isShowOn = true;
	private AppContext appContext;

	/**
	 * The default_user_img drawable is decoded once here and given to the BitmapManager that loads
	 * each row's face image.
	 */
	public BbsAdapter(Context context, List<Base> bbsListBeans,
			AppContext appContext) {
		this.context = context;
		list = bbsListBeans;
		this.appContext = appContext;
		bitManager = new BitmapManager(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.default_user_img));
	}

	/**
	 * A null list counts as empty, so the list shows zero rows instead of failing.
	 */
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		// Returns null only when the list is null; for a position outside the list, list.get
		// throws.
		return list == null ? null : list.get(position);
	}

	/**
	 * The id is just the position, so ids change whenever items are inserted or removed.
	 */
	public long getItemId(int position) {

		return position;
	}

	protected void initPopuptWindow() {

	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		ViewHolder holder = null;
		final BbsBean bbsListBean = (BbsBean) list.get(position);

		if (converView == null) {
			holder = new ViewHolder();
			inflater = LayoutInflater.from(context);

			converView = inflater.inflate(R.layout.pagebbs_listview_item, null);
			holder.talker_name = (TextView) converView
					.findViewById(R.id.talker_name);
			holder.talker_bingqing = (TextView) converView
					.findViewById(R.id.talker_bingqing);
			holder.talker_reconder = (ImageView) converView
					.findViewById(R.id.talker_reconder);
			holder.talker_photo = (MyMesureGridView) converView
					.findViewById(R.id.talker_photo);
			holder.popwindow_btn = (ImageView) converView
					.findViewById(R.id.popwindow_btn);
			holder.bbs_listiview_lv = (MyMesureListView) converView
					.findViewById(R.id.bbs_listiview_lv);
			holder.talker_time = (TextView) converView
					.findViewById(R.id.talker_time);
			holder.talker_distance = (TextView) converView
					.findViewById(R.id.talker_distance);
			holder.setting_tv = (TextView) converView
					.findViewById(R.id.setting_tv1);
			holder.setting_cutline = (ImageView) converView
					.findViewById(R.id.setting_cut_line);
			holder.setting_image = (ImageView) converView
					.findViewById(R.id.setting_image);
			holder.talker_face_img = (ImageView) converView
					.findViewById(R.id.talker_face_img);
			holder.view_include = (RelativeLayout) converView
					.findViewById(R.id.view_include);
			holder.popwindow_check = (TextView) converView
					.findViewById(R.id.popwindow_check);
			holder.popwindow_replay = (TextView) converView
					.findViewById(R.id.popwindow_replay);
			holder.cicle_item_newmsg_num1 = (TextView) converView
					.findViewById(R.id.cicle_item_newmsg_num1);

			// This adapter is built from the bean that first inflated the view. It is replaced
			// further down whenever the bound bean has pictures.
			holder.bbsPhotoAdapter = new BbsPhotoAdapter(context,
					((BbsBean) list.get(position)).getPhotoBeans());
			holder.bbsPhotoAdapter.setClickAble(false);
			holder.talker_photo.setAdapter(holder.bbsPhotoAdapter);
			holder.talker_photo.setFocusable(false);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();

		}
		// The single | runs both checks; the "N" badge shows when either check is true for the
		// bean's remind flag.
		if (MessageManager.myMsgHasReply(bbsListBean.getRemind_flag())
				| MessageManager.myCircleHasMessage(bbsListBean
						.getRemind_flag())) {
			holder.cicle_item_newmsg_num1.setText("N");
			holder.cicle_item_newmsg_num1.setVisibility(View.VISIBLE);
		} else {
			holder.cicle_item_newmsg_num1.setVisibility(View.GONE);
		}

		// The distance runs from the app's current longitude and latitude to the post's
		// coordinates; the result is appended after a fixed label.
		holder.talker_distance.setText("离我 "
				+ Utility.calDistance(appContext.mLongitude,
						appContext.mLatitude, bbsListBean.getLongitude(),
						bbsListBean.getLatitude()));
		holder.talker_time.setText(Utility.getTime(String.valueOf(bbsListBean
				.getAdd_time())));

		// The menu button uses the green background only when the post already has replies in its
		// text list.
		if (((BbsBean) list.get(position)).getTextlist().size() == 0) {
			holder.popwindow_btn.setBackgroundResource(R.drawable.point3_selected);
		} else {
			holder.popwindow_btn
					.setBackgroundResource(R.drawable.point3_selected_green);
		}

		bitManager.loadBitmap(((BbsBean) list.get(position)).getFace_img(),
				holder.talker_face_img);

		// These final copies are captured by the listeners below. Each bind installs new
		// listeners, so a recycled row acts on the position it was last bound to.
		final int pl = position;
		final ViewHolder holder2 = holder;

		holder.setting_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CheckReplyActivity.class);
				Bundle bundle = new Bundle();
				// The whole bean goes to CheckReplyActivity as a Serializable extra; the cast
				// throws if the item does not implement Serializable.
				bundle.putSerializable("bean", (Serializable) list.get(pl));
				intent.putExtras(bundle);
				context.startActivity(intent);

			}

		});

		holder.talker_face_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HomePageActivity.class);
				intent.putExtra("user_id", bbsListBean.getFriend_id());
				context.startActivity(intent);

			}

		});

		holder.popwindow_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// This keeps at most one row's menu open. Example with three rows, row 0 open, tap
				// on row 1: row 0 becomes false, row 1 flips to true, row 2 becomes false. Tapping
				// row 1 again closes it.
				for (int i = 0; i < list.size(); i++) {
					if (i == pl) {
						boolean isShow = ((BbsBean) list.get(i)).getIsShow();
						((BbsBean) list.get(i)).setIsShow(!isShow);
					} else {
						((BbsBean) list.get(i)).setIsShow(false);
					}
					Log.d("BbsAdapter", "........................"
							+ ((BbsBean) list.get(i)).getIsShow());
				}
				notifyDataSetChanged();
			}
		});

		holder.popwindow_check.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// This uses the same accordion rule as the menu, but for pointIsShwo, which
				// controls whether the reply list and the setting image are visible.
				for (int i = 0; i < list.size(); i++) {

					if (i == pl) {
						boolean pointIsShow = ((BbsBean) list.get(i))
								.getPointIsShwo();
						((BbsBean) list.get(i)).setPointIsShwo(!pointIsShow);

					} else {
						((BbsBean) list.get(i)).setPointIsShwo(false);
					}
				}

				notifyDataSetChanged();
			}
		});

		holder.popwindow_replay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// These views change directly without notifyDataSetChanged, and the bean's
				// pointIsShwo flag is not touched. The next redraw of this row therefore follows
				// the flag again.
				holder2.view_include.setVisibility(View.GONE);
				holder2.bbs_listiview_lv.setVisibility(View.VISIBLE);
				holder2.setting_image.setVisibility(View.VISIBLE);
				// The reply request passes the "replybbs" key, the post's _id and the row position
				// to the activity registered as PageBbsActivity.
				AppManager.getAppManager()
						.getActivityByName("PageBbsActivity").refresh(
						"replybbs", ((BbsBean) list.get(pl)).get_id(), pl);

			}

		});
		// Section header shown where the "top" flag changes between rows
		if (position == 0) {
			holder.setting_tv.setVisibility(View.VISIBLE);
			// At row 0, a top of 0 gets the first label and any other value gets the second. At
			// later rows, only top == 1 gets the second label.
			if (((BbsBean) list.get(position)).getTop() == 0) {
				holder.setting_tv.setVisibility(View.VISIBLE);
				holder.setting_tv.setText("最新消息");
				holder.setting_cutline.setVisibility(View.VISIBLE);
			} else {
				holder.setting_tv.setVisibility(View.VISIBLE);
				holder.setting_tv.setText("精华内容");
				holder.setting_cutline.setVisibility(View.VISIBLE);
			}

		} else {
			// Example with top values [1,1,0,0]: row 0 shows the second label, row 1 shows no
			// header, row 2 shows the first label, row 3 shows no header. This works as grouping
			// only if the list is sorted by top; interleaved values repeat the header at every
			// change.
			int i = ((BbsBean) list.get(position - 1)).getTop();
			if (((BbsBean) list.get(position)).getTop() != i) {
				if (((BbsBean) list.get(position)).getTop() == 1) {
					holder.setting_tv.setText("精华内容");
				} else {
					holder.setting_tv.setText("最新消息");
				}
				holder.setting_tv.setVisibility(View.VISIBLE);
				holder.setting_cutline.setVisibility(View.VISIBLE);
			} else {
				holder.setting_tv.setVisibility(View.GONE);
				holder.setting_cutline.setVisibility(View.GONE);
			}
		}

		holder.talker_name.setText(bbsListBean.getTalker_name());
		Spanned text = Html.fromHtml(bbsListBean.getContent());
		holder.talker_bingqing.setText(text);
		// A non-empty audio value shows the recorder icon and asks CacheUtil to fetch the file at
		// SJTDFILE plus the audio value. This request is made on every bind of such a row.
		if (!((BbsBean) list.get(position)).getAudio().equals("")) {
			holder.talker_reconder.setVisibility(View.VISIBLE);					
			CacheUtil.downloadSoundFile(appContext, URLs.SJTDFILE+((BbsBean)list.get(position)).getAudio());
			
		} else {
			holder.talker_reconder.setVisibility(View.GONE);
		}
		if (((BbsBean) list.get(position)).getIsShow()) {
			holder.view_include.setVisibility(View.VISIBLE);
		} else {
			holder.view_include.setVisibility(View.GONE);
		}
		if (((BbsBean) list.get(position)).getPointIsShwo()) {
			holder.bbs_listiview_lv.setVisibility(View.VISIBLE);
			holder.setting_image.setVisibility(View.VISIBLE);
		} else {
			holder.bbs_listiview_lv.setVisibility(View.GONE);
			holder.setting_image.setVisibility(View.GONE);
		}
		// This string must match the URL passed to downloadSoundFile above. Both the existence
		// check and the cached file name (the MD5 of this string) are keyed on it.
		final String current_file_name = URLs.SJTDFILE+((BbsBean)list.get(position)).getAudio();
		holder.talker_reconder.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Playback starts only once the sound is cached. The file is then looked up in a
				// fixed sound_files directory under the MD5 of the URL; otherwise a toast says the
				// download is still running.
				if(CacheUtil.checkSoundExist(current_file_name)){					
					AppManager.getAppManager()
							.getActivityByName("PageBbsActivity").refresh(
							"playsound", new File("/mnt/sdcard/Gooddoctor/sound_files", MD5.MD5Encode(current_file_name)), holder2.talker_reconder);
				}else{
					Toast.makeText(context, "正在下载中，请稍后！", Toast.LENGTH_SHORT).show();
				}
	
			}
		});

		// A null array hides the grid; an empty array shows a visible grid with no cells.
		if (((BbsBean) list.get(position)).getPictures() == null) {
			holder.talker_photo.setVisibility(View.GONE);
		} else {
			// Each picture id starts with the decoded page_bbs_default_pic bitmap, which stays in
			// the cell until its download replaces the entry.
			final List<Base> mphotos = new ArrayList<Base>();
			for (int i = 0; i < ((BbsBean) list.get(position)).getPictures().length; i++) {
				String file_id = ((BbsBean) list.get(position)).getPictures()[i];
				mphotos.add(new BbsPhotoBean(BitmapFactory.decodeResource(
						context.getResources(), R.drawable.page_bbs_default_pic),
						file_id));
			}
			holder.talker_photo.setVisibility(View.VISIBLE);
			holder.bbsPhotoAdapter = new BbsPhotoAdapter(context, mphotos);
			holder.bbsPhotoAdapter.setClickAble(true);
			holder.talker_photo.setAdapter(holder.bbsPhotoAdapter);

			holder.replyAdatper = new BbsReplyAdapter(
					((BbsBean) list.get(position)).getTextlist(), (AppContext) context.getApplicationContext());
			holder.bbs_listiview_lv.setAdapter(holder.replyAdatper);
			holder.bbs_listiview_lv.setFocusable(false);
			// One thread starts per picture on every bind; each thread reports with what = 1 and
			// arg1 = its index into mphotos.
			for (int i = 0; i < mphotos.size(); i++) {
				final int j = i;
				final ViewHolder holder1 = holder;
				// The Handler is created on the thread running getView, the main thread, so
				// handleMessage runs there and may update the grid adapter.
				final Handler handler = new Handler() {

					public void handleMessage(Message msg) {

						if (msg.what == 1) {
							Log.d("BbsAdapter", "on handl  messege ...."
									+ msg.obj + ",,,," + msg.arg1);

							if (msg.obj != null) {

								// This replaces slot arg1 in the list that backs the photo
								// adapter, then notifies the adapter so the downloaded bitmap is
								// drawn.
								mphotos.set(msg.arg1, (BbsPhotoBean) msg.obj);
							}

							holder1.bbsPhotoAdapter.notifyDataSetChanged();

						}
					}
				};
				Thread thread = new Thread(new Runnable() {

					public void run() {
						// The downloaded bitmap may be null; the message is sent either way, and
						// the cell then holds a bean with a null bitmap.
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
						messege.arg1 = j;
						messege.obj = bbsBean;
						Log.d("BbsAdapter", "current i =" + j);
						handler.sendMessage(messege);

					}
				});
				thread.start();

			}

			holder.talker_photo.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					LayoutInflater layoutInflater = LayoutInflater
							.from(appContext);
					View popView = layoutInflater.inflate(
							R.layout.showpicturebig, null);
					LayoutParams layoutParams = popView.getLayoutParams();
					layoutParams = popView.getLayoutParams();

					// The popup covers the whole screen and is focusable. A background drawable is
					// set before it is shown.
					final PopupWindow popupWindow = new PopupWindow(popView,
							LayoutParams.FILL_PARENT,
							LayoutParams.FILL_PARENT, true);
					final ProgressBar bar = (ProgressBar) popView
							.findViewById(R.id.progressBar2);
					final ImageView show_picture = (ImageView) popView
							.findViewById(R.id.show_picture);
					popupWindow.setBackgroundDrawable(new PaintDrawable());
					popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

					// The clicked cell index is captured here; the position parameter hides
					// getView's position inside this listener.
					final int n = position;
					final Handler handler2 = new Handler() {

						public void handleMessage(Message msg) {

							if (msg.what == 2) {
								Log.d("BbsAdapter", "on handl  messege ...."
										+ msg.obj + ",,,," + msg.arg1);

								// A null bitmap closes the popup at once. Otherwise the spinner is
								// hidden, the image is shown, and tapping the image closes the
								// popup.
								if (msg.obj != null) {
									bar.setVisibility(View.GONE);
									show_picture.setVisibility(View.VISIBLE);
									show_picture.setImageBitmap((Bitmap) msg.obj);
									show_picture
											.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													popupWindow.dismiss();

												}
											});
								} else {
									popupWindow.dismiss();
								}

							}
						}
					};
					Runnable o = new Runnable() {

						public void run() {
							BitmapManager bm = new BitmapManager();
							Bitmap bitmap = null;
							try {

								// Adding original_flag=1 to the file URL requests the full
								// picture. If an AppException occurs, bitmap stays null and the
								// handler closes the popup.
								bitmap = ApiClient
										.getNetBitmap(URLs.SJTDFILE
												+ ((BbsPhotoBean) mphotos.get(n))
														.getFile_id()
												+ "&original_flag=1");

							} catch (AppException e) {
								e.printStackTrace();
								Log.e("bitmap yichang  ", e.getMessage()
										.toString());
							}

							Message messege = new Message();
							messege.what = 2;
							messege.arg1 = n;
							messege.obj = bitmap;
							if (bitmap != null) {
								System.out.println("这个宽高是什么"
										+ bitmap.getWidth() + bitmap.getHeight());
							}
							Log.d("BbsAdapter", "current i =" + n);
							handler2.sendMessage(messege);

						}
					};
					Thread thread = new Thread(o);
					thread.start();
				}
			});

		}

		// The reply adapter is always set again here, so a recycled row shows the current post's
		// replies even when the post has no pictures.
		holder.replyAdatper = new BbsReplyAdapter(((BbsBean) list.get(position))
				.getTextlist(), (AppContext) context.getApplicationContext());
		holder.bbs_listiview_lv.setAdapter(holder.replyAdatper);
		return converView;

	}

	/**
	 * Holds the view references found once at inflation, plus the two child adapters for the bound
	 * post, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView talker_name;
		TextView talker_bingqing;
		ImageView talker_reconder;
		MyMesureGridView talker_photo;
		ImageView popwindow_btn;

		MyMesureListView bbs_listiview_lv;
		TextView talker_time;
		TextView talker_distance;
		TextView setting_tv;
		ImageView setting_cutline;
		ImageView setting_image;
		ImageView talker_face_img;
		RelativeLayout view_include;

		TextView popwindow_check;
		TextView popwindow_replay;

		TextView cicle_item_newmsg_num1;

		BbsPhotoAdapter bbsPhotoAdapter;
		BbsReplyAdapter replyAdatper;
	}

}
