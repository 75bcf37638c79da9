/*
 * Renders each forum post in a list of Base items, cast to BbsBean, as a row with author, avatar,
 * HTML content, distance, time, follow and reply counts, an optional voice clip and an optional
 * picture grid. Row actions are not handled here: follow, unfollow, delete, share, report, reply
 * and play-sound clicks call refresh on the activity looked up by the name PageBbsActivity. Each
 * call passes an action string, a payload, and the row position or a view. Tapping a grid picture
 * opens a full-screen popup with a ViewPager of full-size images and a RadioGroup of dots, kept in
 * step both ways. The popup's state lives in adapter fields, so each new popup overwrites what the
 * last one set.
 */
package com.solnetra.gooddoctor.changeversion;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PaintDrawable;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BbsCopyPhotoAdapter;
import com.solnetra.gooddoctor.adapter.ViewPagerAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppManager;
import com.solnetra.gooddoctor.logic.MessageManager;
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

public class BbsNewAdapter extends BaseAdapter {

    private AppContext appContext;
    private Context context;
    /**
     * Items are cast to BbsBean in getView, so any element of another Base subtype makes that row
     * fail with a ClassCastException.
     */
    private List<Base> list;
    private List<String> address;
    @SuppressWarnings("unused")
	private boolean isShowOn = true;
	/**
	 * Built around the decoded default user image, and used in getView to load each row's avatar.
	 */
	private BitmapManager bitManager;
	/**
	 * Replaced each time a row with pictures is bound, so it only ever refers to the grid adapter
	 * of the most recently bound row.
	 */
	public BbsCopyPhotoAdapter bbsPhotoAdapter;
	public DisplayImageOptions options;
	private ImageView[] images;
	private List<Bitmap> imgIds = new ArrayList<Bitmap>();
	private List<View> views = null;
	private ViewPagerAdapter vpAdapter;
	/**
	 * Set to the newest popup's dot group when a picture is tapped; the page and check listeners
	 * read this field, not a local, so they act on the latest popup.
	 */
	private RadioGroup group;
	private ImageView[] tips;
	private LayoutInflater inflater;


	/**
	 * Like group, this is reassigned per popup and read by the listeners created with it.
	 */
	ViewPager viewPager = null;
    public BbsNewAdapter(Context context, List<Base> bbsListBeans,
			List<String> address, AppContext appContext) {
        // The list is kept by reference, not copied, so a caller that changes it must notify the
        // adapter before rows are redrawn.
        this.context = context;
        this.list = bbsListBeans;
        this.appContext = appContext;
        this.address = address;
        bitManager = new BitmapManager(BitmapFactory.decodeResource(
        		context.getResources(), R.drawable.default_user_img));
		// Shared by every full-size image load in the picture popup, with memory and disk caching
		// on and RGB_565 decoding, which halves memory per pixel compared with ARGB_8888.
		options = new DisplayImageOptions.Builder() 
		.cacheInMemory(true)
		.displayer(new RoundedBitmapDisplayer(20)) // 圆角
		.displayer(new FadeInBitmapDisplayer(100)) // 淡入
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.build();
	}

	@Override
    public int getCount() {
        // A null list counts as empty, so the ListView draws no rows instead of failing.
        return (list == null) ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return (list == null) ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected void initPopuptWindow(){
    	
    }
    @Override
    public View getView(final int position, View converView, ViewGroup parent) {
    	// Final copy of the row index, captured by the click listeners so each refresh call
    	// reports the row it was bound for.
    	final int itemPosition = position ;
    	ViewHolder holder;
        final BbsBean bbsListBean = (BbsBean)list.get(position);
        // A fresh list on every bind, filled from the post's picture strings and captured by the
        // grid click listener, so recycled rows never mix pictures.
        final List<Integer> imgs = new ArrayList<Integer>();
        // Inflation and view lookups happen only for a new row view; recycled views reuse the
        // holder stored in their tag.
        if (converView == null) {
        	holder = new ViewHolder();
        	inflater=LayoutInflater.from(context);  
            converView = inflater.inflate(R.layout.pagebbs_listview_item_new,null);
            holder.talker_name = (TextView) converView.findViewById(R.id.talker_name);
            holder.talker_bingqing = (TextView) converView.findViewById(R.id.talker_bingqing1);
            holder.talker_reconder = (RelativeLayout) converView.findViewById(R.id.talker_reconder);
            holder.talker_photo = (MyMesureGridView) converView.findViewById(R.id.talker_photo);
            holder.talker_time = (TextView) converView.findViewById(R.id.talker_time);
            holder.talker_distance = (TextView) converView.findViewById(R.id.talker_distance);
            holder.talker_face_img = (ImageView) converView.findViewById(R.id.talker_face_img);
            holder.cicle_item_newmsg_num1 = (TextView) converView.findViewById(R.id.cicle_item_newmsg_num1);
            holder.voice_time = (TextView) converView.findViewById(R.id.voice_time);
            holder.follow_cnt_tv = (TextView) converView.findViewById(R.id.follow_cnt_tv);
            holder.reply_cnt_tv = (TextView) converView.findViewById(R.id.reply_cnt_tv);
            holder.bbs_more = (TextView) converView.findViewById(R.id.bbs_more);
            // Captures the layout's original text colors once, so a followed post can restore them
            // after an unfollowed post has set white text on this recycled view.
            holder.follow_default_color = holder.follow_cnt_tv.getTextColors();
            
            // Keeps the nested grid from taking focus from the list row.
            holder.talker_photo.setFocusable(false);
            converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
        
		// The N badge shows when the remind flag reports either a reply to my message or a new
		// message in my circle; the single bar means both checks always run.
		if (MessageManager.myMsgHasReply(bbsListBean.getRemind_flag())
				| MessageManager.myCircleHasMessage(bbsListBean
						.getRemind_flag())) {
			holder.cicle_item_newmsg_num1.setText("N");
			holder.cicle_item_newmsg_num1.setVisibility(View.VISIBLE);

		} else {
			holder.cicle_item_newmsg_num1.setVisibility(View.GONE);
		}
		
		holder.follow_cnt_tv.setText("      "+bbsListBean.getFollow_cnt());
		holder.reply_cnt_tv.setText("      "+bbsListBean.getReply_cnt());
		// is_follow 0 shows the attention selector with white text, and 1 shows the plain
		// attention background with the captured colors; any other value leaves whatever a
		// recycled row last set.
		if(bbsListBean.getIs_follow()==0){
			holder.follow_cnt_tv.setBackgroundResource(R.drawable.attention_selector);
			holder.follow_cnt_tv.setTextColor(context.getResources().getColor(R.color.white));
		}else if(bbsListBean.getIs_follow()==1){
			holder.follow_cnt_tv.setBackgroundResource(R.drawable.attention);
			holder.follow_cnt_tv.setTextColor(holder.follow_default_color);
		}
		// The follow flag is read from the bean at click time, so an unfollowed post asks the
		// activity to follow, and a followed one resets its background and asks it to cancel.
		holder.follow_cnt_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bbsListBean.getIs_follow()==0){
					AppManager.getAppManager().getActivityByName("PageBbsActivity")
					.refresh("follow", bbsListBean.get_id(), itemPosition);
				}else if(bbsListBean.getIs_follow()==1){
					holder.follow_cnt_tv.setBackgroundResource(R.drawable.attention);
					AppManager.getAppManager().getActivityByName("PageBbsActivity")
					.refresh("caclefollow", bbsListBean.get_id(), itemPosition);
				}
			}
		});
		holder.bbs_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new popup is built on each click, 200 px wide and focusable; giving it a
				// background drawable lets outside touches and Back dismiss it.
				View popupWindow_view = LayoutInflater.from(appContext).inflate(R.layout.popupwindow_more, null, false);
				final PopupWindow popupWindow = new PopupWindow(popupWindow_view, 200, ViewGroup.LayoutParams.WRAP_CONTENT, true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				TextView more_delete = (TextView) popupWindow_view.findViewById(R.id.more_delete);
				TextView more_share = (TextView) popupWindow_view.findViewById(R.id.more_share);
				TextView more_report = (TextView) popupWindow_view.findViewById(R.id.more_report);
				TbUser tbUser = appContext.getLoginInfo();
				// Delete is offered only when the post's friend id equals the logged-in user's id;
				// the other actions are always shown.
				if(bbsListBean.getFriend_id() == tbUser.getUserId()){
					more_delete.setVisibility(View.VISIBLE);
					more_delete.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							AppManager.getAppManager().getActivityByName("PageBbsActivity")
							.refresh("delete", bbsListBean.get_id(), itemPosition);
							popupWindow.dismiss();
						}
					});
				}else{
					more_delete.setVisibility(View.GONE);
				}
				more_share.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Share passes the post content as the payload, whereas delete and report
						// pass the post id.
						AppManager.getAppManager().getActivityByName("PageBbsActivity")
						.refresh("share", bbsListBean.getContent(), itemPosition);
						popupWindow.dismiss();
					}
				});
				more_report.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AppManager.getAppManager().getActivityByName("PageBbsActivity")
						.refresh("report", bbsListBean.get_id(), itemPosition);
						popupWindow.dismiss();
					}
				});
				popupWindow.showAsDropDown(holder.bbs_more, 0, 0);
			}
		});
		holder.reply_cnt_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reply passes the whole bean, so the activity gets every field of the post, not
				// just its id.
				AppManager.getAppManager().getActivityByName("PageBbsActivity")
						.refresh("reply", bbsListBean, itemPosition);
			}
		});
		// Distance runs from the app's stored current location to the post's coordinates.
		holder.talker_distance.setText("离我 "
				+ Utility.calDistance(appContext.mLongitude,
						appContext.mLatitude, bbsListBean.getLongitude(),
						bbsListBean.getLatitude()));
		holder.talker_time.setText(Utility.getTime(String.valueOf(bbsListBean
				.getAdd_time())));
		bitManager.loadBitmap(
				((BbsBean) list.get(position)).getFace_img(),
				holder.talker_face_img);
		holder.talker_face_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the poster's home page, passing their friend id as user_id.
				Intent intent = new Intent(context, HomePageActivity.class);
				intent.putExtra("user_id", bbsListBean.getFriend_id());
				context.startActivity(intent);
			}
		});
		holder.talker_name.setText(bbsListBean.getTalker_name());
		// The empty-string check comes first and returns false for null, so null and empty content
		// both get the placeholder; other content is parsed as HTML.
		if ("".equals(bbsListBean.getContent())
				|| bbsListBean.getContent() == null) {
			holder.talker_bingqing.setText("不好意思,贴主没有留下任何笔墨!");
		} else {
			Spanned text = Html.fromHtml(bbsListBean.getContent());
			holder.talker_bingqing.setText(text);

		}

		// Audio must not be null here; an empty name hides the recorder and time views, which a
		// recycled row may have shown.
		if (!bbsListBean.getAudio().equals("")) {
			holder.talker_reconder.setVisibility(View.VISIBLE);
			holder.voice_time.setVisibility(View.VISIBLE);
			holder.voice_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			holder.voice_time.setTextColor(Color.GREEN);
			// Clips longer than 60 s show minutes and seconds: 125 gives 125/60 = 2 and 125%60 =
			// 5, shown as 2'5''. 60 stays 60''.
			if (bbsListBean.getAudio_timel() > 60) {
				long s = bbsListBean.getAudio_timel();
				holder.voice_time.setText(String.valueOf(s / 60) + "\'"
						+ String.valueOf(s % 60) + "\'\'");
			} else {
				holder.voice_time.setText(String.valueOf(bbsListBean
						.getAudio_timel()) + "\'\'");
			}
			// The download starts when the row is bound, so the clip is often cached before the
			// user taps play.
			CacheUtil.downloadSoundFile(appContext,
					URLs.SJTDFILE + bbsListBean.getAudio());
		} else {
			holder.talker_reconder.setVisibility(View.GONE);
			holder.voice_time.setVisibility(View.GONE);
		}

		// Built even for an empty audio name; the listener below is attached either way, but it is
		// only reachable when the recorder is visible.
		final String current_file_name = URLs.SJTDFILE
				+ bbsListBean.getAudio();
		
		holder.talker_reconder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A cached clip is passed as a file named by the MD5 of its URL in the sound_files
				// directory, along with the recorder view; otherwise a toast says the download is
				// still in progress.
				if (CacheUtil.checkSoundExist(current_file_name)) {
					AppManager
							.getAppManager()
							.getActivityByName("PageBbsActivity")
							.refresh("playsound",
									new File("/mnt/sdcard/Gooddoctor/sound_files",
											MD5.MD5Encode(current_file_name)),
									holder.talker_reconder);
				} else {
					Toast.makeText(context, "正在下载中，请稍后！", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		// A null picture array hides the grid; each entry must parse as an int, or parsing throws
		// NumberFormatException during binding.
		if (bbsListBean.getPictures() == null) {
			holder.talker_photo.setVisibility(View.GONE);
		} else {
			for (int i = 0; i < bbsListBean.getPictures().length; i++) {
				imgs.add(Integer.parseInt(bbsListBean.getPictures()[i]));
			}
			holder.talker_photo.setVisibility(View.VISIBLE);
			// A new grid adapter per bind, holding this row's picture ids.
			bbsPhotoAdapter = new BbsCopyPhotoAdapter(context, imgs);
			holder.talker_photo.setAdapter(bbsPhotoAdapter);
			holder.talker_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					int i;
					View popView = LayoutInflater.from(appContext).inflate(R.layout.showpicturebig_copy, null);
					ViewGroup.LayoutParams popupWindow_top = popView.getLayoutParams();
					ViewGroup.LayoutParams popupWindow_diapper = popView.getLayoutParams();
					// A focusable popup that fills the screen, shown centered over the grid.
					PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
					viewPager = (ViewPager) popView.findViewById(R.id.viewPager);
					group = (RadioGroup) popView.findViewById(R.id.look_pic_group);

					popupWindow.setBackgroundDrawable(new PaintDrawable());
					popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
					// One image view per picture id, so images, imgs and the dots all share the
					// same indexing.
					images = new ImageView[imgs.size()];
					// imgIds is shared by all rows, so it is emptied before each popup.
					imgIds.clear();
					// Full-size images are loaded in the background into one view per picture, in
					// picture order, so index i of images matches index i of imgs and dot i.
					// Picture id 42 is requested as getimg/42_full.jpg on AppContext.HOST.
					for (i = 0; i < images.length; i++) {
						images[i] = new ImageView(appContext);
						ImageLoader.getInstance().displayImage(
								"http://" + AppContext.HOST + "/getimg/" + imgs.get(i) + "_full.jpg",
								images[i], options);
					}

					// The views list is filled after it is handed to the pager adapter, but before
					// setAdapter, so the pager sees every page.
					views = new ArrayList<View>();
					vpAdapter = new ViewPagerAdapter(views);
					LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT);
					for (i = 0; i < images.length; i++) {
						ImageView iv = images[i];
						iv.setLayoutParams(mParams);
						iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						iv.setAdjustViewBounds(true);
						views.add(iv);
					}
					viewPager.setAdapter(vpAdapter);

					// This position is the tapped grid cell, which shadows the row position, so
					// the pager opens on the picture that was tapped.
					viewPager.setCurrentItem(position);

					
						  // One dot per picture, with its id set to its index, so a checked id can
						  // be used directly as a page index; each dot gets 10 px margins.
						  for(i=0;i<images.length;i++){  
						  RadioButton radioButton = (RadioButton) LayoutInflater.from(appContext).inflate(R.layout.mall_item_radio, null);
						  radioButton.setId(i);

					        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					        		LinearLayout.LayoutParams.WRAP_CONTENT , //宽度-自适应大小
					        		LinearLayout.LayoutParams.WRAP_CONTENT);  //高度-自适应大小

					        //设置单个RadioButton的间距
					        layoutParams.setMargins(10, 10, 10, 10);
					        radioButton.setLayoutParams(layoutParams);
						        group.addView(radioButton);
						    }
						  ((RadioButton)group.getChildAt(position)).setChecked(true);  
					viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageScrollStateChanged(int arg0) {}

						@Override
						public void onPageScrolled(int arg0, float arg1, int arg2) {}

						@Override
						public void onPageSelected(int position) {
							// Selecting a page clicks and checks the dot with the same index; the
							// check listener then sets the pager to that same page, so nothing
							// changes.
							if (group != null && group.getChildCount() > position) {  
								((RadioButton)group.getChildAt(position)).performClick();  
								((RadioButton)group.getChildAt(position)).setChecked(true);  
					            } 
						}
					
					});
					group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(RadioGroup radio_group, int checkedId) {
							 // checkedId doubles as child index and page index, which holds
							 // because each dot's id equals its index.
							 if (group != null && group.getChildCount() > 0  
					            && group.getChildAt(checkedId) != null) {  
								 viewPager.setCurrentItem(checkedId);  
					            }  
						}
					});
				}
				
			});

			
		}
		return converView;
	}

	class ViewHolder {
		TextView talker_name;
		TextView talker_bingqing;
		RelativeLayout talker_reconder;
		MyMesureGridView talker_photo;
		TextView talker_time;
		TextView talker_distance;
		ImageView talker_face_img;
		TextView cicle_item_newmsg_num1;
		TextView voice_time;
		TextView reply_cnt_tv;
		TextView follow_cnt_tv;
		TextView bbs_more;
		ColorStateList follow_default_color;

	}
}
