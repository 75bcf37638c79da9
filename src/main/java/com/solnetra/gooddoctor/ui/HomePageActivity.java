/*
 * Shows a user's profile page. The profile is fetched through LoadingActivity with request code
 * 150, and its result fills the name, mood, circle names, avatar and a photo grid. Every server
 * call packs a Task into an intent for LoadingActivity and starts it for a result under the task's
 * own code, so onActivityResult handles each call's outcome, with result code 1 as success. When
 * the profile belongs to the logged-in user, the fields become editable and photos can be added or
 * deleted; otherwise follow and friend check boxes send requests. Photos are held in two
 * index-aligned lists, listBbs for grid beans and imgs for numeric ids, and image downloads run on
 * plain threads that post back to main-thread handlers.
 */
package com.solnetra.gooddoctor.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.BbsPhotoAdapter;
import com.solnetra.gooddoctor.adapter.ViewPagerAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.BbsPhotoBean;
import com.solnetra.gooddoctor.model.MFile;
import com.solnetra.gooddoctor.model.TbUser;
import com.solnetra.gooddoctor.model.URLs;
import com.solnetra.gooddoctor.model.UserImageInfo;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.BitmapManager;
import com.solnetra.gooddoctor.util.ImageUtils;
import com.solnetra.gooddoctor.view.MyMesureGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomePageActivity extends BaseActivity implements Serializable,
		View.OnClickListener {
	private CheckBox homepage_friend, homepage_attention;
	private Button modification_or_deleter;
	private ImageView homepage_img_head, homepage_img3, add_picture;
	private AppContext appContext;
	private RelativeLayout rel_person, rel_look;
	private EditText liuyan_tv, look_circle_tv;
	private TextView name_tv;
	private MyMesureGridView talker_photos;
	private UserImageInfo userImageInfo = new UserImageInfo();
	/**
	 * Grid beans in display order; position i here must describe the same photo as position i in
	 * imgs.
	 */
	private List<Base> listBbs = new ArrayList<Base>();
	private TbUser lu;
	private BbsPhotoAdapter bbsPhotoAdapter;
	private MFile file;
	private String file_id;
	private Bitmap mBitmap;
	private long friend_id;
	ViewPager viewPager = null;
	private RadioGroup group;
	private List<View> views = null;
	private List<Bitmap> imgIds = new ArrayList<Bitmap>();
	public DisplayImageOptions options;
	/**
	 * Numeric photo ids in grid order; the full-screen viewer builds page i from imgs.get(i) and
	 * opens at the tapped grid position, so its length must match listBbs.
	 */
	List<Integer> imgs = null;
	private ImageView[] images;
	/**
	 * Request code for the system crop started in startActionCrop; onActivityResult handles it the
	 * same way as code 0 from the picker.
	 */
	public static final int MESSAGE = 2;
	private ViewPagerAdapter vpAdapter;
	/**
	 * Created on the main thread, so the avatar posted by TextThread with what 1 is set on the UI
	 * thread; other what values are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				homepage_img_head.setImageBitmap((Bitmap) msg.obj);
			}
		}
	};
	private PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepage);
		appContext = (AppContext) getApplicationContext();
		// The login id is compared with the fetched profile's id in initData to decide whether the
		// page is the user's own.
		lu = appContext.getLoginInfo();
		initView();
		// The rest of the page is filled only when the request-150 result reaches
		// onActivityResult, which calls initData.
		getUserImage();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void initData() {
		// getPhoto must run first, because it creates bbsPhotoAdapter, and the own-profile branch
		// below calls setClickAble on it.
		getPhoto();
		name_tv.setText(userImageInfo.getUser_name());
// Both edit fields start disabled and are enabled further down only for the owner.
liuyan_tv.setEnabled(false);
		liuyan_tv.setText(userImageInfo.getUser_mood());
		look_circle_tv.setEnabled(false);
		look_circle_tv.setText(userImageInfo.getCircle_names());
		// TextThread.run reads this url field, so it is assigned before the thread starts.
		url = userImageInfo.getUser_img();
		if (url != null && !url.equals("")) {
			TextThread textThread = new TextThread(url);
			new Thread(textThread).start();
		} else {
			Bitmap ima = BitmapFactory.decodeResource(getResources(),
					R.drawable.default_user_img);// 创建一个drawable
			homepage_img_head.setImageBitmap(ima);
		}

		// Equal ids mean the logged-in user is viewing their own page: editing, adding pictures
		// and the save button are turned on and the social check boxes hidden.
		if (lu.getUserId() == userImageInfo.getUser_id()) {
			look_circle_tv.setEnabled(true);
			liuyan_tv.setEnabled(true);
			add_picture.setVisibility(View.VISIBLE);
			bbsPhotoAdapter.setClickAble(true);
			modification_or_deleter.setVisibility(View.VISIBLE);
			homepage_friend.setVisibility(View.GONE);
			homepage_attention.setVisibility(View.GONE);
			homepage_img3.setVisibility(View.GONE);
		} else {
			homepage_img3.setVisibility(View.GONE);
			modification_or_deleter.setVisibility(View.GONE);
			// The boxes are checked before their change listeners are attached below, so restoring
			// the server state sends no friend or follow request.
			if (userImageInfo.getIsFriend() == 1) {
				homepage_friend.setChecked(true);
			}
			if (userImageInfo.getIsFollow() == 1) {
				homepage_attention.setChecked(true);
			}
			homepage_friend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			homepage_attention.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
				}
			});
			homepage_friend
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Only checking sends a friend request, with an empty nick name;
							// unchecking sends nothing.
							if (isChecked == true) {
								applyFriend("");
							}
						}
					});
			homepage_attention
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Checking follows and unchecking unfollows, each through its own
							// LoadingActivity round trip.
							if (isChecked == true) {
								applyAttentionUser();
							} else {
								cancelAttentionUser();
							}
						}
					});
		}
	}

	private String url;

	/**
	 * Downloads the avatar at 250 by 250 through the SD cache, rounds it and passes it to mHandler
	 * with what 1; a failure is only printed, so the current image stays.
	 */
	private class TextThread implements Runnable {
		public TextThread(String url) {

		}

		public void run() {
			BitmapManager bitmapManager = new BitmapManager();
			try {
				Bitmap b = ImageUtils.toRoundBitmap(bitmapManager
						.downloadBitmapSdCache(url, 250, 250, appContext));
				Message message = new Message();
				message.what = 1;
				message.obj = b;
				mHandler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 响应onActivityResult事件
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Codes 150 to 159 match the Task codes given to LoadingActivity. Success returns as
		// result code 1, the value of Activity.RESULT_FIRST_USER, while RESULT_OK, which is -1,
		// marks a failure whose AppException is shown as a toast.
		switch (requestCode) {
		// Results from the picker (0) and the crop (MESSAGE) both go to the inherited upload with
		// a null argument, whatever the result code; the result intent is not passed on.
		case 0:
		case MESSAGE:
			uploadNewPhotoSuoFang(null);
			break;
		case 1:// 拍照获得图片后调用图片裁剪
			// A cancelled capture never reaches the crop step.
			if (resultCode == RESULT_OK) {
				startActionCrop(origUri, cropUri);// 用自定义的裁剪方法进行裁剪
			}
			break;
		case 150:
			if (resultCode == 1) {
				// The fetched profile replaces the empty default object, and only then is the page
				// built.
				userImageInfo = (UserImageInfo) data
						.getSerializableExtra("result");
				System.out.println("chulaide shujushishenme " + data);
				initData();

			} else if (resultCode == RESULT_OK) {
				AppException e = (AppException) data
						.getSerializableExtra("error");
				e.makeToast(HomePageActivity.this);
			}
			break;
		case 151:
			if (resultCode == 1) {
				Toast.makeText(appContext, "提交成功", Toast.LENGTH_SHORT).show();
			} else if (resultCode == RESULT_OK) {
				AppException e = (AppException) data
						.getSerializableExtra("error");
				e.makeToast(HomePageActivity.this);
			}
			break;
		case 152:
			if (resultCode == 1) {
				Toast.makeText(appContext, "提交成功", Toast.LENGTH_SHORT).show();
			} else if (resultCode == RESULT_OK) {
				AppException e = (AppException) data
						.getSerializableExtra("error");
				e.makeToast(HomePageActivity.this);
			}
			break;
		// Here only RESULT_OK is read as an error carrying the "error" extra.
		case 153:
			if (resultCode == 1) {
				Toast.makeText(appContext, "申请好友成功", Toast.LENGTH_SHORT).show();
			} else if (resultCode == RESULT_OK) {
				AppException e = (AppException) data
						.getSerializableExtra("error");
				e.makeToast(HomePageActivity.this);
			}
			break;
		case 156:
			if (resultCode == 1) {
				Toast.makeText(appContext, "关注好友成功", Toast.LENGTH_SHORT).show();
			} else if (resultCode == RESULT_OK) {
				AppException e = (AppException) data
						.getSerializableExtra("error");
				e.makeToast(HomePageActivity.this);
			}
			break;
		case 157:
			if (resultCode == 1) {
				Toast.makeText(appContext, "取消关注好友成功", Toast.LENGTH_SHORT)
						.show();
			} else if (resultCode == RESULT_OK) {
				AppException e = (AppException) data
						.getSerializableExtra("error");
				e.makeToast(HomePageActivity.this);
			}
			break;
		case 158:
			if (resultCode == 1) {
				Toast.makeText(appContext, "上传相片成功", Toast.LENGTH_SHORT).show();
			} else if (resultCode == RESULT_OK) {
				AppException e = (AppException) data
						.getSerializableExtra("error");
				e.makeToast(HomePageActivity.this);
			}
			break;
		case 159:
			if (resultCode == 1) {
				Toast.makeText(appContext, "删除相片成功", Toast.LENGTH_SHORT).show();
			} else if (resultCode == RESULT_OK) {
				AppException e = (AppException) data
						.getSerializableExtra("error");
				e.makeToast(HomePageActivity.this);
			}
			break;
		}
	}

	/**
	 * Binds views and click listeners. It runs before any profile data exists, so only static
	 * setup is done here.
	 */
	private void initView() {
		homepage_friend = (CheckBox) findViewById(R.id.homepage_friend);
		homepage_attention = (CheckBox) findViewById(R.id.homepage_attention);
		homepage_img3 = (ImageView) findViewById(R.id.homepage_img3);
		homepage_img_head = (ImageView) findViewById(R.id.homepage_img_head);
		modification_or_deleter = (Button) findViewById(R.id.modification_or_deleter);
		modification_or_deleter.setOnClickListener(this);
		rel_person = (RelativeLayout) findViewById(R.id.rel_person);
		rel_look = (RelativeLayout) findViewById(R.id.rel_look);
		name_tv = (TextView) findViewById(R.id.name_tv);
		talker_photos = (MyMesureGridView) findViewById(R.id.talker_photos);
		liuyan_tv = (EditText) findViewById(R.id.liuyan_tv);
		look_circle_tv = (EditText) findViewById(R.id.look_circle_tv);
		add_picture = (ImageView) findViewById(R.id.add_picture);
		imgs = new ArrayList<Integer>();
		// The loader must be set up here, because the popup later calls
		// ImageLoader.getInstance().displayImage. RGB_565 uses 2 bytes per pixel instead of 4, so
		// a 1000 by 1000 image takes about 2 MB instead of 4 MB.
		ImageUtils.initImageLoader(this);
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		homepage_img3.setOnClickListener(this);
		rel_person.setOnClickListener(this);
		rel_look.setOnClickListener(this);
		add_picture.setOnClickListener(this);

	}

	/**
	 * The save button sends the mood and the circle names as two separate LoadingActivity
	 * requests, 151 and then 152.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		/*** 修改user数据 ***/
		case R.id.modification_or_deleter:
			saveKeyData();
			saveCicleNameData();
			break;
		case R.id.add_picture:
			imageChooseItem();
			break;
		}
	}

	/**
	 * 修改user签名
	 */
	private void saveKeyData() {
		Intent intent = new Intent(HomePageActivity.this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		// Starts from the common parameters built by ApiClient.getShareParams and adds only the
		// new mood text.
		HashMap<String, Object> params = ApiClient.getShareParams(appContext);
		System.out.println("tijiao de qian ming  " + liuyan_tv.getText());
		params.put("content", liuyan_tv.getText().toString());
		// The first Task argument equals the request code given to startActivityForResult, which
		// is how onActivityResult routes the outcome to case 151.
		Task task = new Task(151, params, 1,
				"User/updateMood", UserImageInfo.class, "parseUserInfo");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 151);
	}

	/**
	 * 保存我的圈子名称
	 */
	private void saveCicleNameData() {
		Intent intent = new Intent(HomePageActivity.this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = ApiClient.getShareParams(appContext);
		params.put("circle_names", look_circle_tv.getText().toString());
		Task task = new Task(152, params, 2,
				"User/updateFollowCircle", UserImageInfo.class, "parseUserInfo");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 152);
	}

	/**
	 * 获取用户信息
	 */
	private void getUserImage() {
		Intent intent = new Intent(HomePageActivity.this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = ApiClient.getShareParams(appContext);
		// When the extra is absent this is 0, and 0 is then sent as the user_id to fetch.
		friend_id = this.getIntent().getLongExtra("user_id", 0);
		System.out.println("输出的结果是什么       " + friend_id);
		params.put("user_id", friend_id);
		Task task = new Task(150, params, 2,
				"User/getUserInfo", UserImageInfo.class, "parseUserInfo");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 150);
	}

	/**
	 * 申请好友
	 */
	private void applyFriend(String nick_name) {
		Intent intent = new Intent(HomePageActivity.this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = ApiClient.getShareParams(appContext);
		// The friend is named by user name from the loaded profile, not by id.
		params.put("friend_name", userImageInfo.getUser_name());
		params.put("nick_name", nick_name);
		Task task = new Task(153, params, 2,
				"Friend/apply_user_name", UserImageInfo.class, "parseUserInfo");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 153);
	}

	private void applyAttentionUser() {
		Intent intent = new Intent(HomePageActivity.this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = ApiClient.getShareParams(appContext);
		// The follow targets the id from the loaded profile, not friend_id from the intent.
		params.put("user_id", userImageInfo.getUser_id());
		Task task = new Task(156,
				params, 2, "User/follow", UserImageInfo.class, "parseUserInfo");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 156);
	}

	private void cancelAttentionUser() {
		Intent intent = new Intent(HomePageActivity.this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = ApiClient.getShareParams(appContext);
		params.put("user_id", userImageInfo.getUser_id());
		Task task = new Task(157,
				params, 2, "User/undo_follow", UserImageInfo.class,
				"parseUserInfo");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 157);
	}

	/**
	 * When called from refresh, photo_ids carries a single file id.
	 */
	private void addPicture(String photo_ids) {
		Intent intent = new Intent(HomePageActivity.this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = ApiClient.getShareParams(appContext);
		params.put("photo_ids", photo_ids);
		Task task = new Task(158, params, 2,
				"User/addPhoto", UserImageInfo.class, "parseUserInfo");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 158);
	}

	/**
	 * Sends only the server request; the caller removes the photo from the local lists itself.
	 */
	private void DeleterPicture(String photo_ids) {
		Intent intent = new Intent(HomePageActivity.this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = ApiClient.getShareParams(appContext);
		params.put("photo_ids", photo_ids);
		Task task = new Task(159, params, 2,
				"User/deletePhoto", UserImageInfo.class, "parseUserInfo");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 159);
	}

	@Override
	public void init() {

	}

	/**
	 * Expects an MFile as the first parameter. It pairs that file id with the inherited
	 * protraitBitmap, appends the photo to both lists at the same index, redraws the grid and
	 * registers the photo with request 158. Integer.parseInt requires the file id to be numeric.
	 */
	@Override
	public void refresh(Object... param) {
		MFile file = (MFile) param[0];
		file_id = file.getFile_id();
		mBitmap = protraitBitmap;
		BbsPhotoBean bbsBean = new BbsPhotoBean();
		bbsBean.setBitmap(mBitmap);
		bbsBean.setFile_id(file_id);
		listBbs.add(bbsBean);
		imgs.add(Integer.parseInt(file_id));
		bbsPhotoAdapter.notifyDataSetChanged();
		addPicture(bbsBean.getFile_id());
	}

	/**
	 * Fills the grid with default placeholders so it shows at once, then swaps each one for its
	 * downloaded bitmap; it also wires long-press delete and the tap-to-view popup.
	 */
	private void getPhoto() {
		// Empty or null ids are skipped. Every other id must parse as an int, or Integer.parseInt
		// throws. imgs grows here and in refresh, and the delete dialog removes from both lists.
		if (userImageInfo.getPhoto_ids().length != 0) {
			for (int i = 0; i < userImageInfo.getPhoto_ids().length; i++) {
				String file_id = userImageInfo.getPhoto_ids()[i];
				// The equals call is made on the literal, so a null id reaches the null check
				// without throwing.
				if (!"".equals(file_id) && file_id != null) {
					imgs.add(Integer.parseInt(file_id));
					listBbs.add(new BbsPhotoBean(BitmapFactory.decodeResource(
							appContext.getResources(),
							R.drawable.page_bbs_default_pic), file_id));
				}
			}
			// There is one download thread per photo. Each handler looks up its own placeholder
			// to find the slot to replace. A null download keeps the placeholder, but the grid is
			// still refreshed.
			for (int i = 0; i < listBbs.size(); i += 1) {
				// j is only logged. The slot is found by identity because a delete can shift
				// positions before a download ends, and a result whose placeholder was deleted
				// finds no slot and is dropped.
				final int j = i;
				final BbsPhotoBean placeholder = (BbsPhotoBean) listBbs.get(i);
				// Built here on the main thread, so handleMessage runs there after getPhoto has
				// returned, by which time bbsPhotoAdapter, assigned below, is set.
				final Handler handler = new Handler() {
					public void handleMessage(android.os.Message msg) {
						if (msg.what == 1) {
							Log.d("BbsAdapter", "on handl  messege ...."
									+ msg.obj + ",,,," + msg.arg1);
							if (msg.obj != null) {
								for (int k = 0; k < listBbs.size(); k++) {
									if (listBbs.get(k) == placeholder) {
										listBbs.set(k, (BbsPhotoBean) msg.obj);
										break;
									}
								}
							}
							bbsPhotoAdapter.notifyDataSetChanged();
						}
					};
				};
				new Thread(new Runnable() {

					@Override
					public void run() {
						com.solnetra.gooddoctor.util.BitmapManager bm = new com.solnetra.gooddoctor.util.BitmapManager();
						// The download address is URLs.SJTDFILE followed by the file id.
						Bitmap bitmap = bm.downloadBitmapSdCache(URLs.SJTDFILE
								+ placeholder.getFile_id(), 0, 0, appContext);
						BbsPhotoBean bbsBean = new BbsPhotoBean();
						bbsBean.setBitmap(bitmap);
						bbsBean.setFile_id(placeholder.getFile_id());
						Message messege = new Message();
						messege.what = 1;
						messege.arg1 = j;
						messege.obj = bbsBean;
						Log.d("BbsAdapter", "current i =" + j);
						handler.sendMessage(messege);
					}
				}).start();
			}
		}
		bbsPhotoAdapter = new BbsPhotoAdapter(appContext, listBbs);
		talker_photos.setAdapter(bbsPhotoAdapter);
		talker_photos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				final int m = position;
				AlertDialog.Builder builder = new AlertDialog.Builder(HomePageActivity.this);
				builder.setTitle("确定删除吗？");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// m is the long-pressed position, and both lists are trimmed at
								// that same index to stay aligned. Because m is an int,
								// imgs.remove(m) removes by index, not by Integer value: with imgs
								// [42, 7] and m 1, the 7 is removed.
								BbsPhotoBean bean = (BbsPhotoBean) listBbs.get(m);
								System.out.println("这个文件路径"
										+ bean.getFile_id());
								DeleterPicture(bean.getFile_id());
								listBbs.remove(m);
								imgs.remove(m);
								bbsPhotoAdapter.notifyDataSetChanged();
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
		talker_photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Builds a full-screen pager over all photos, opened at the tapped position; imgs
				// supplies the page ids.
				LayoutInflater inflater = LayoutInflater
						.from(appContext);
				View popView = inflater.inflate(
						R.layout.showpicturebig_copy, null);
				popView.getLayoutParams();
				popView.getLayoutParams();
				PopupWindow popupWindow = new PopupWindow(popView,
						android.view.ViewGroup.LayoutParams.FILL_PARENT,
						android.view.ViewGroup.LayoutParams.FILL_PARENT, true);
				viewPager = (ViewPager) popView.findViewById(R.id.viewPager);
				group = (RadioGroup) popView.findViewById(R.id.look_pic_group);
				PaintDrawable cd = new PaintDrawable();
				// A background drawable lets the focusable popup close on the back key or an
				// outside touch.
				popupWindow.setBackgroundDrawable(cd);
				popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
				images = new ImageView[imgs.size()];// 定义数组，包含imgs的长度

				// Cleared so that reopening the viewer does not append to the entries from the
				// last opening.
				imgIds.clear();
				for (int i = 0; i < images.length; i++) {
					// Each page starts empty and its full image is loaded in the background once
					// its view exists. For id 42 the address ends in "/getimg/42_full.jpg". A
					// failed load leaves that page blank.
					imgIds.add(null);
				}
				// A fresh page list and adapter are built on every tap.
				views = new ArrayList<View>();
				vpAdapter = new ViewPagerAdapter(views);
				LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				for (int i = 0; i < imgIds.size(); i++) {
					ImageView iv = new ImageView(appContext);
					iv.setLayoutParams(mParams);
					iv.setImageBitmap(imgIds.get(i));
					// Each view starts from its null bitmap, and the loader applies the options
					// from initView: disk cache, exact scaling, RGB_565 and a 300 ms fade.
					ImageLoader.getInstance().displayImage(
							"http://" + AppContext.HOST + "/getimg/"
									+ String.valueOf(imgs.get(i))
									+ "_full.jpg", iv, options);
					iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					iv.setAdjustViewBounds(true);
					views.add(iv);
				}
				viewPager.setAdapter(vpAdapter);
				// Set after the adapter so the pager opens on the tapped photo.
				viewPager.setCurrentItem(position);
				for (int i = 0; i < imgIds.size(); i++) {
					RadioButton radioButton = (RadioButton) LayoutInflater
							.from(appContext).inflate(
									R.layout.mall_item_radio, null);
					// Each button's id equals its page index; the group listener relies on this to
					// map a checked id straight to a page and to getChildAt.
					radioButton.setId(i);
					LinearLayout.LayoutParams radioLayoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					radioLayoutParams.setMargins(10, 10, 10, 10);
					radioButton.setLayoutParams(radioLayoutParams);
					group.addView(radioButton);
				}
				((RadioButton) group.getChildAt(position)).setChecked(true);
				viewPager
						.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
							public void onPageScrollStateChanged(int arg0) {
							}

							public void onPageScrolled(int arg0, float arg1,
									int arg2) {
							}

							// A swipe checks the matching button, and the group listener then
							// moves the pager to the page it is already showing.
							public void onPageSelected(final int position1) {
								if (group != null
										&& group.getChildCount() > position1) {
									((RadioButton) group.getChildAt(position1))
											.performClick();
									((RadioButton) group.getChildAt(position1))
											.setChecked(true);
								}
							}
						});
				group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup radio_group,
							int checkedId) {
						// The child check ignores ids that have no matching button.
						if (group != null && group.getChildCount() > 0
								&& group.getChildAt(checkedId) != null) {
							viewPager.setCurrentItem(checkedId);
						}
					}
				});
			}
		});
	}

	/**
	 * 开始裁剪 startActionCrop方法为开始裁剪图片的方法
	 * 
	 * @param data
	 *            为开始裁剪的图片的数据
	 * @param output
	 *            为裁剪结果的输出位置
	 */
	@Override
	protected void startActionCrop(Uri data, Uri output) {
		Intent intent = new Intent("com.android.camera.action.CROP");// 启动系统自带的裁剪图片
		intent.setDataAndType(data, "image/*");// 设置数据和类型 设的数据为data 类型为图片（image/*：表示任意图片类型）
		intent.putExtra("output", output);// 添加额外内容
		intent.putExtra("crop", "true");// 是否可裁剪
		// Returns under MESSAGE (2), which onActivityResult passes to the upload step; the cropped
		// image goes to the output location.
		startActivityForResult(intent, 2);
	}

	/**
	 * Lets the user pick an image through a chooser, asking for a crop into output; the result
	 * returns under request code 0.
	 */
	protected void startActionPickCrop(Uri output) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		intent.putExtra("output", output);
		intent.putExtra("crop", "true");
		startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
	}
}
