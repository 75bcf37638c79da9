/*
 * Feeds a list view with one forum post followed by its replies. Row 0 is built from the post
 * bean: author face, distance, time, an optional voice clip, an HTML body in a WebView, a photo
 * grid that opens a full-screen pager, and a "more" popup. Each later row takes the reply at
 * position minus one and shows its floor number, quoted floor, user badge and an optional rating
 * popup. User actions go by name to the CheckReplyActivity through AppManager's refresh, with an
 * action string such as playsound, pingjia or huifu plus its data.
 */
package com.solnetra.gooddoctor.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppManager;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.BbsBean;
import com.solnetra.gooddoctor.model.BbsReply;
import com.solnetra.gooddoctor.model.TbUser;
import com.solnetra.gooddoctor.model.URLs;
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
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The gallery fields (viewPager, group, images, imgIds, views, vpAdapter) are reassigned each time
 * a grid photo is tapped. Listeners that read them therefore see the most recently opened popup.
 */
public class BbsReplyAdapter extends BaseAdapter {
	private List<Base> replys;
	private AppContext context;
	private BbsBean bbsListBean;
	private List<String> file_id;
	/**
	 * The four-argument constructor overwrites this; the two-argument constructor keeps the
	 * ITEM_STATE_SHOW_FIVE default.
	 */
	private int state = ITEM_STATE_SHOW_FIVE; 
	public static final int ITEM_STATE_SHOW_BLOW_FIVE = 0;
	public static final int ITEM_STATE_SHOW_FIVE = 5;
	public static final int ITEM_STATE_SHOW_ALL = 100;
	/**
	 * Used by the full-size images in the gallery pager. Only the four-argument constructor builds
	 * it.
	 */
	public DisplayImageOptions options;
	private BbsCopyPhotoAdapter bbsPhotoAdapter = null;
	ViewPager viewPager = null;
	private List<View> views = null;
	/**
	 * Cleared and refilled with one null entry per photo each time the gallery opens. Only its
	 * size is read, to drive the page and dot loops.
	 */
	private List<Bitmap> imgIds = new ArrayList<Bitmap>();
	private ImageView[] images;
	private RadioGroup group;
	private ViewPagerAdapter vpAdapter;

	
	
	/**
	 * Main constructor. The post bean feeds row 0, and the image options cache in memory and on
	 * disk, scale exactly, decode as RGB_565 and apply EXIF orientation.
	 */
	public BbsReplyAdapter(int state,List<Base> replys, AppContext context, BbsBean bbsListBean) {
		this.state = state;
		this.replys = replys;
		this.context = context;
		this.bbsListBean = bbsListBean;
		this.options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.displayer(new RoundedBitmapDisplayer(20))
		.displayer(new FadeInBitmapDisplayer(100))
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.build();
	}

	/**
	 * Leaves bbsListBean and options unset, while getView's row 0 and the gallery read both.
	 */
	public BbsReplyAdapter(List<Base> replys, AppContext context) {
		this.replys = replys;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Adds one row for the post header. For example, 3 replies give 4 rows, with the replies
		// at positions 1 to 3.
		return replys.size()+1;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when no list was given; otherwise it indexes replys directly by position.
		if (null == replys) {
			return null;
		}

		return replys.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids run one ahead of positions, so position 0 has id 1.
		return position+1;
	}
	 /**
	  * An Html.ImageGetter that treats each source as a URL and builds a Drawable from its stream
	  * on the calling thread.
	  */
	 Html.ImageGetter imgGetter = new Html.ImageGetter() {
         @Override
         public Drawable getDrawable(String source) {
             Drawable drawable = null;
             URL url;
             try {
                 url = new URL(source);
                 drawable = Drawable.createFromStream(url.openStream(), "");
             } catch (Exception e) {
                 e.printStackTrace();
                 return null;
             }         
             // Bounds must be set before Html can lay out the drawable; here they are its
             // intrinsic width and height.
             drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
             drawable.getIntrinsicHeight());
             return drawable;
         }
     };

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Header row for the post. A new view is inflated on each call, and the incoming
		// convertView is not reused.
		if(position == 0){
			LayoutInflater mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.bbs_reply_item_new_1, null);
			final ImageView talker_face_img = (ImageView) convertView.findViewById(R.id.talker_face_img);
			final TextView check_reply_more = (TextView) convertView.findViewById(R.id.check_reply_more);
			final TextView talker_name = (TextView) convertView.findViewById(R.id.talker_name);
			final WebView talker_bingqing = (WebView) convertView.findViewById(R.id.talker_bingqing);
			final ImageView talker_reconder = (ImageView) convertView.findViewById(R.id.talker_reconder);
			final TextView voice_time = (TextView) convertView.findViewById(R.id.voice_time);
			final TextView talker_distance = (TextView) convertView.findViewById(R.id.talker_distance);
			final TextView reply_cnt_tv = (TextView) convertView.findViewById(R.id.reply_cnt_tv);
			final TextView follow_cnt_tv = (TextView) convertView.findViewById(R.id.follow_cnt_tv);
			follow_cnt_tv.setText("      "+bbsListBean.getFollow_cnt());
			reply_cnt_tv.setText("      "+bbsListBean.getReply_cnt());
			final FrameLayout layout = (FrameLayout) convertView.findViewById(R.id.send_bbsreply_rl);
			final Button send_reply_btn = (Button) convertView.findViewById(R.id.send_reply_btn);
			final MyMesureGridView talker_photo = (MyMesureGridView) convertView.findViewById(R.id.talker_photo_gridview);
			final EditText text = (EditText) convertView.findViewById(R.id.sendmessage_edit);
			follow_cnt_tv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			send_reply_btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			reply_cnt_tv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			final List<Integer> imgs = new ArrayList<Integer>();
			TextView talker_time = (TextView) convertView.findViewById(R.id.talker_time);
			// default_user_img is decoded and handed to BitmapManager, which then loads the
			// author's face URL into talker_face_img.
			BitmapManager bitManager = new BitmapManager(
					BitmapFactory.decodeResource(context.getResources(),R.drawable.default_user_img));
			bitManager.loadBitmap(bbsListBean.getFace_img(), talker_face_img);
			// Distance is computed from the app's current longitude and latitude to the post's
			// coordinates.
			talker_distance.setText("离我 "+Utility.calDistance(context.mLongitude,context.mLatitude,bbsListBean.getLongitude(),bbsListBean.getLatitude()));
			talker_time.setText(Utility.getTime(String.valueOf(bbsListBean.getAdd_time())));
			// The voice widgets appear only when the audio name is neither empty nor null.
			// Otherwise both are hidden.
			if(!"".equals(bbsListBean.getAudio())&&bbsListBean.getAudio()!=null){
				talker_reconder.setVisibility(View.VISIBLE);
				voice_time.setVisibility(View.VISIBLE);
				voice_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				voice_time.setTextColor(Color.GREEN);
				// Longer clips show minutes and seconds: 75 gives 75/60 = 1 and 75%60 = 15, so the
				// text is 1'15''. A clip of exactly 60 stays on the other branch and shows 60''.
				if(bbsListBean.getAudio_timel()>60){
					long s = bbsListBean.getAudio_timel();
					long fen = s/60;
					long miao = s%60;
					voice_time.setText(fen+"'"+miao+"''");
				}else{
					voice_time.setText(bbsListBean.getAudio_timel()+"''");
				}
				// The clip is downloaded as soon as the row is built, so the click handler below
				// can find it in the cache.
				CacheUtil.downloadSoundFile(context, URLs.SJTDFILE+bbsListBean.getAudio());// 点击之前先下载音频文件!
			}else{
				talker_reconder.setVisibility(View.GONE);
				voice_time.setVisibility(View.GONE);
			}
			if(!"".equals(bbsListBean.getContent())&&bbsListBean.getContent()!=null){
				// struct installs StrictMode policies just before the HTML body is loaded into the
				// WebView.
				struct();
				String str1 = bbsListBean.getContent();
				Log.v("content", str1);
				// The body is loaded as HTML with a null base URL. An empty or null body falls
				// back to a fixed notice.
				talker_bingqing.loadDataWithBaseURL(null,str1, "text/html",  "utf-8", "");
			}else{
				talker_bingqing.loadDataWithBaseURL(null, "不好意思，贴主没有留下任何笔墨", "text/html",  "utf-8", "");
			}
			talker_reconder.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Builds the same URL used for the prefetch above, so the cache check matches
					// the downloaded file.
					String current_file_name = URLs.SJTDFILE + bbsListBean.getAudio();
					boolean is_sound_exist = CacheUtil.checkSoundExist(current_file_name);
					if(is_sound_exist){
						// The cached file is named by the MD5 of the full URL inside the
						// sound_files folder. The image view is passed along with it.
						AppManager.getAppManager().getActivityByName("CheckReplyActivity").refresh("playsound", new File("/mnt/sdcard/Gooddoctor/sound_files",MD5.MD5Encode(current_file_name)),talker_reconder);
					}else{
						Toast.makeText(context, "正在下载中，请稍后！", Toast.LENGTH_SHORT).show();
					}
				}
			});
			talker_name.setText(bbsListBean.getTalker_name());
			// imgs is cleared before the post's picture ids are added.
			imgs.clear();
			if(bbsListBean.getPictures()!=null){
				List<Bitmap> imgDatas = new ArrayList<Bitmap>();
				for (int i = 0; i < bbsListBean.getPictures().length; i++) {
					// Picture ids must be numeric strings. Integer.parseInt throws
					// NumberFormatException on anything else.
					imgs.add(Integer.parseInt(bbsListBean.getPictures()[i]));
				}
				talker_photo.setVisibility(View.VISIBLE);
				bbsPhotoAdapter= new BbsCopyPhotoAdapter(context, imgs);
				talker_photo.setAdapter(bbsPhotoAdapter);
				talker_photo.setOnItemClickListener(new OnItemClickListener() {
					// Opens a full-screen pager over all of the post's photos, starting at the
					// tapped one, with a row of radio dots kept in sync with the page.
					public void onItemClick(AdapterView<?> parent, View view, int clickposition, long id) {
						
						View popView = null;
						
						popView = LayoutInflater.from(context).inflate( R.layout.showpicturebig_copy, null);
						LayoutParams frParams = null;
						frParams = popView.getLayoutParams();
						
						frParams = popView.getLayoutParams();;
						// A focusable popup that fills the screen. The background drawable set
						// next lets a touch outside or the back key dismiss it.
						PopupWindow popupWindow = new PopupWindow(popView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,true);
						viewPager = (ViewPager) popView.findViewById(R.id.viewPager);
						group = (RadioGroup) popView.findViewById(R.id.look_pic_group);
						popupWindow.setBackgroundDrawable(new PaintDrawable());
						popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
						images = new ImageView[imgs.size()];
						imgIds.clear();
						// Adds one null per photo, so imgIds.size() equals imgs.size() for the
						// loops below.
						for(int i=0;i<images.length;i++){
							
							Bitmap img = null;
							
							imgIds.add(img);
							
						}
						views= new ArrayList<View>();

						// The adapter wraps the views list, which is filled in the next loop,
						// before it is set on the pager.
						vpAdapter = new ViewPagerAdapter(views);
						
						LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT);
						for (int i=0;i< imgIds.size();i++) {
							AppContext context = BbsReplyAdapter.this.context;
							ImageView iv = new ImageView(context);
							iv.setLayoutParams(mParams);
							ImageLoader.getInstance().displayImage("http://"+AppContext.HOST + "/getimg/"+imgs.get(i)+"_full.jpg", iv, options);
							iv.setScaleType(ScaleType.CENTER_INSIDE);
							iv.setAdjustViewBounds(true);
							views.add(iv);
						}
						
						viewPager.setAdapter(vpAdapter);
						
						// Opens on the tapped page; the grid position and the page index share the
						// same order as imgs.
						viewPager.setCurrentItem(clickposition);
						
						for(int i=0;i<imgIds.size();i++){
							
							RadioButton radio = (RadioButton) LayoutInflater.from(context).inflate(R.layout.mall_item_radio, null);
							
							// Each dot's id is its index, so the checkedId in the listener below
							// can be used directly as a page index.
							radio.setId(i);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							
							params.setMargins(10, 10, 10, 10);
							
							radio.setLayoutParams(params);
							
							group.addView(radio);
							
						}
						
						
						((RadioButton)group.getChildAt(clickposition)).setChecked(true);
						
						/**
						 * 设置监听，翻页时同步选中对应的圆点
						 */
						
						
						viewPager.setOnPageChangeListener(new OnPageChangeListener() {
							
							@Override
							public void onPageSelected(int arg0) {
								
								// Guards the index before casting the child to RadioButton, so a
								// page without a matching dot is ignored.
								if(group!=null&&group.getChildCount()>arg0){
									((RadioButton)group.getChildAt(arg0)).performClick();
									((RadioButton)group.getChildAt(arg0)).setChecked(true);
								}
								
							}
							
							@Override
							public void onPageScrolled(int arg0, float arg1, int arg2) {
								
								
								
							}
							
							@Override
							public void onPageScrollStateChanged(int arg0) {
								
								
								
							}
						});
						
						
						
						/**
						 * 组的监听
						 */
						
						
						group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
							
							@Override
							public void onCheckedChanged(RadioGroup radio_group, int checkedId) {
								
								
								// Relies on the dot ids equalling their indexes, which are set in
								// the loop above.
								if(group!=null&&group.getChildCount()>0 && group.getChildAt(checkedId)!=null){
								
									
								viewPager.setCurrentItem(checkedId);
								
								}
								
							}
						});
	
						
					}
				});
			}
			// The "more" popup. It is 200 pixels wide and drops down under the button.
			check_reply_more.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					View popupWindow_view = LayoutInflater.from(context).inflate(R.layout.popupwindow_more, null, false);
					final PopupWindow popupWindow = new PopupWindow(popupWindow_view, 200, LayoutParams.WRAP_CONTENT,true);
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					TextView more_delete = (TextView) popupWindow_view.findViewById(R.id.more_delete);
					TextView more_share = (TextView) popupWindow_view.findViewById(R.id.more_share);
					TextView more_report = (TextView) popupWindow_view.findViewById(R.id.more_report);
					TbUser tbUser = context.getLoginInfo();
					// The delete entry is shown only when the post's friend id equals the
					// logged-in user's id.
					if(bbsListBean.getFriend_id() == tbUser.getUserId()){
						more_delete.setVisibility(View.VISIBLE);
						more_delete.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
							}
						});
					}else{
						more_delete.setVisibility(View.GONE);
					}
					more_share.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
						}
					});
					more_report.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
						}
					});
					popupWindow.showAsDropDown(check_reply_more, 0, 0);
					
				}
			});
		}else{
		
			// Reply row. The reply sits at position minus one, so position 1 shows replys.get(0).
			ViewHolder holder = new ViewHolder();
			LayoutInflater mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.bbs_reply_item_new, null);
			holder.reply_username_tv = (TextView) convertView.findViewById(R.id.bbs_reply_username_tv);
			holder.reply_cotent = (TextView) convertView.findViewById(R.id.bbs_reply_content_tv);
			holder.bbs_reply_time_tv = (TextView) convertView.findViewById(R.id.bbs_reply_time_tv);
			holder.reply_evaluate = (TextView) convertView.findViewById(R.id.reply_evaluate);
			holder.reply_evaluate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
			holder.reply_huifu = (TextView) convertView.findViewById(R.id.reply_huifu);
			holder.bbs_reply_lou = (TextView) convertView.findViewById(R.id.bbs_reply_lou);
			holder.bbs_cite_content = (TextView) convertView.findViewById(R.id.bbs_cite_content);
			holder.yi_circle = (ImageView) convertView.findViewById(R.id.yi_circle);
			convertView.setTag(holder);
			// The index is captured as final so that the click listeners below fetch the same
			// reply.
			final int i = position-1;
			BbsReply bbsReply = (BbsReply) replys.get(position-1);
			// May_evalue 0 hides the rating link and 1 shows it. Any other value leaves the
			// layout's own visibility.
			if (bbsReply.getMay_evalue() == 0) {
				holder.reply_evaluate.setVisibility(View.GONE);
			}else if (bbsReply.getMay_evalue() == 1) {
				holder.reply_evaluate.setVisibility(View.VISIBLE);
				holder.reply_evaluate.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						View popupWindow_view = LayoutInflater.from(context).inflate(R.layout.popupwindow_evalue_reply, null, false);
						
						final PopupWindow popupWindow = new PopupWindow(popupWindow_view, 200, LayoutParams.WRAP_CONTENT,
								true);
						popupWindow.setBackgroundDrawable(new BitmapDrawable());
						TextView good_evalue = (TextView) popupWindow_view
								.findViewById(R.id.good_evalue);
						TextView middle_evalue = (TextView) popupWindow_view
								.findViewById(R.id.middle_evalue);
						TextView bad_evalue = (TextView) popupWindow_view
								.findViewById(R.id.bad_evalue);
						good_evalue.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Each rating entry passes the reply's id and a fixed code string
								// to the activity, then closes the popup.
								AppManager.getAppManager().getActivityByName("CheckReplyActivity").refresh("pingjia", ((BbsReply) replys.get(i)).getReplay_id(),"18");
								popupWindow.dismiss();
							}
						});
						middle_evalue.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								AppManager.getAppManager().getActivityByName("CheckReplyActivity").refresh("pingjia", ((BbsReply) replys.get(i)).getReplay_id(),"14");
								popupWindow.dismiss();
							}
						});
						bad_evalue.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								AppManager.getAppManager().getActivityByName("CheckReplyActivity").refresh("pingjia", ((BbsReply) replys.get(i)).getReplay_id(),"10");
								popupWindow.dismiss();
							}
						});
						
						popupWindow.showAsDropDown(holder.reply_evaluate, 0, 0);
					}
				});
			}
			// User_type 0 hides the badge and 1 shows it. Type 2 only swaps the image and leaves
			// visibility as set in the layout.
			if(bbsReply.getUser_type()==0){
				holder.yi_circle.setVisibility(View.GONE);
			}else if(1==bbsReply.getUser_type()){
				holder.yi_circle.setVisibility(View.VISIBLE);
			}else if(2==bbsReply.getUser_type()){
				holder.yi_circle.setImageResource(R.drawable.hu_circle);
			}
			// The floor number is followed by the suffix 楼, so floor 3 shows "3楼".
			holder.bbs_reply_lou.setText(bbsReply.getFloor_no() + "楼");
			holder.reply_username_tv.setText(bbsReply.getUser_name());
			// Full-width characters in the reply text are turned into their half-width forms
			// before display.
			String str = ToDBC(bbsReply.getContent());
			holder.reply_cotent.setText(str);
			// 回复信息的日期
			holder.bbs_reply_time_tv.setText(Utility.getTime(String
					.valueOf(bbsReply.getAdd_time())));
			// 设置回复的引用内容
			if (bbsReply.getReply_floor_no() == 0) {
				// A quoted floor of 0 means the reply quotes no earlier floor, so the quote line
				// is hidden.
				holder.bbs_cite_content.setVisibility(View.GONE);
			} else {
				holder.bbs_cite_content.setVisibility(View.VISIBLE);
				int cite_lou = bbsReply.getReply_floor_no();
				// For example, floor 3 by a user named Li shows "回复3楼(Li)".
				holder.bbs_cite_content.setText("回复" + bbsReply.getReply_floor_no()
						+ "楼(" + bbsReply.getReply_floor_user_name() + ")");
			}
			holder.reply_huifu.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					// The whole reply object is passed so the activity can reply to that floor.
					AppManager.getAppManager().getActivityByName("CheckReplyActivity").refresh("huifu", replys.get(i));
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		TextView reply_username_tv;
		TextView reply_cotent;
		TextView bbs_reply_lou;
		TextView bbs_reply_time_tv;
		TextView bbs_cite_content;
		TextView reply_huifu;
		TextView reply_evaluate;
		ImageView yi_circle;
	}
	/**
	 * Converts full-width text to half-width. A null input throws NullPointerException from
	 * toCharArray.
	 */
	public static String ToDBC(String input) {
		  char[] c = input.toCharArray();
		  for (int i = 0; i < c.length; i++) {
		    // The ideographic space U+3000 becomes an ASCII space.
		    if (c[i] == '\u3000') {
		      c[i] = ' ';
		    } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
		      c[i] = (char) (c[i] - 65248);
		 
		    }
		  }
		  String returnString = new String(c);
		  return returnString;
		}
	@SuppressLint("NewApi")
	public static void struct() {

		StrictMode.ThreadPolicy.Builder builder =

		new StrictMode.ThreadPolicy.Builder().detectDiskReads()

				.detectDiskWrites().detectNetwork();

		// Thread policy: disk reads, disk writes and network use on the current thread are
		// detected and only logged.
		StrictMode.setThreadPolicy(builder.penaltyLog().build());

		StrictMode.VmPolicy.Builder vmpbuilder =

		new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects();

		// VM policy: a leaked SQLite object is logged and then kills the process.
		StrictMode.setVmPolicy(vmpbuilder.penaltyLog().penaltyDeath().build());

	}
}
