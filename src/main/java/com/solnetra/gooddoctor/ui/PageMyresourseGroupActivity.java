package com.solnetra.gooddoctor.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.changeversion.MyResourseInteractionActivity;
import com.solnetra.gooddoctor.changeversion.PageMyBbsActivity;
import com.solnetra.gooddoctor.logic.MessageManager;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.MFile;
import com.solnetra.gooddoctor.model.TbUser;
import com.solnetra.gooddoctor.model.transterBean;
import com.solnetra.gooddoctor.util.FileUtils;
import com.solnetra.gooddoctor.util.ImageUtils;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.util.UIHelper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class PageMyresourseGroupActivity extends TabActivity implements
		OnClickListener {

	RadioGroup my_resourse_switch;
	TabHost tabHost;
	TabSpec tabSpec;
	private RadioButton radio_recommend;
	private ImageButton ib_more;
	private TextView page_bbs_title;
	private static AppContext appContext;
	private ImageView iv_center_point;
	private ImageView iv_hudong_point;
	private static final String FILE_SAVEPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/GoodDoctor/Portrait/";
	protected Bitmap protraitBitmap;
	protected String protraitPath;
	protected File protraitFile;

	transterBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myresourse_group);
		appContext = (AppContext) getApplication();

		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		onReceive();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
		page_bbs_title = (TextView) findViewById(R.id.page_bbs_title);
		ib_more = (ImageButton) findViewById(R.id.my_head_more_button);
		iv_center_point = (ImageView) findViewById(R.id.redpoint_center);
		iv_hudong_point = (ImageView) findViewById(R.id.redpoint_hudong);
		ib_more.setOnClickListener(this);
		my_resourse_switch = (RadioGroup) findViewById(R.id.my_resourse_switch);
		my_resourse_switch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.switch1:
					tabHost.setCurrentTabByTag("hudong");
					page_bbs_title.setText("我的互动");
					break;
				case R.id.switch2:
					tabHost.setCurrentTabByTag("mybbs");
					page_bbs_title.setText("我的帖子");
					break;
				case R.id.switch3:
					tabHost.setCurrentTabByTag("myperson");
					page_bbs_title.setText("个人中心");
					break;
				default:
					break;
				}
			}
		});
		tabHost = getTabHost();
		tabHost.addTab(tabHost
				.newTabSpec("hudong")
				.setIndicator("HuDong")
				.setContent(
						new Intent(this, MyResourseInteractionActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("mybbs").setIndicator("MyBbs")
				.setContent(new Intent(this, PageMyBbsActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("myperson").setIndicator("MyPerson")
				.setContent(new Intent(this, PageMyResourseActivity.class)));

		my_resourse_switch.check(R.id.switch3);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
		case 2:
			bean = transterBean.getInstance();
			protraitFile = bean.getProtraitFile();
			protraitPath = bean.getProtraitPath();
			uploadNewPhoto(bean.getImageView());
			break;
		case 1:
			if (resultCode == RESULT_OK) {
				bean = transterBean.getInstance();
				startActionCrop(bean.getOrigUri(), bean.getCropUri());// 拍照后裁剪
			}
			break;
		case 6:
			if (resultCode == 1) {
				TbUser user = appContext.getLoginInfo();
				TbUser user_modify = (TbUser) data
						.getSerializableExtra("result");
				user.setUserImg(user_modify.getUserImg());
				appContext.saveLoginInfo(user);
				UIHelper.showUserFace(bean.getImageView(), appContext
						.getLoginInfo().getUserImg());
				Toast.makeText(this, "修改成功", Toast.LENGTH_LONG).show();
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(this);
			}
			break;
		default:
			break;
		}
	}

	protected void uploadNewPhoto(final ImageView myself_head_imageview) {
		// 获取头像缩略图
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1 && msg.obj != null) {
					MFile obj = (MFile) msg.obj;
					if (myself_head_imageview != null) {
						myself_head_imageview.setImageBitmap(protraitBitmap);
					}
					onRefresh(obj, protraitBitmap);
				} else if (msg.what == -1) {
					Object e = msg.obj;
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				if (!StringUtils.isEmpty(protraitPath)
						&& protraitFile.exists()) {
					protraitBitmap = ImageUtils.loadImgThumbnail(protraitPath,
							200, 200);
				}
				protraitBitmap = BitmapFactory.decodeFile(protraitPath);
				if (protraitBitmap != null) {
					Message msg = new Message();
					try {
						AppContext ac = (AppContext) getApplication();
						MFile res = ac.updatePortrait(protraitFile);
						if (res != null) {
							String filename = FileUtils
									.getFileName(protraitPath);
							ImageUtils.saveImage(PageMyresourseGroupActivity.this,
									filename, protraitBitmap);
						}
						msg.what = 1;
						msg.obj = res;
					} catch (AppException e) {
						e.printStackTrace();
						msg.what = -1;
						msg.obj = e;
					} catch (IOException e) {
						e.printStackTrace();
						msg.what = -1;
						msg.obj = e;
					}
					// 最后发送消息
					handler.sendMessage(msg);
				}
			}
		}.start();

	}

	protected void startActionCrop(Uri data, Uri output) {// 裁剪方法
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("output", output);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		startActivityForResult(intent, 2); // 图片的处理回调
	}

	private void onRefresh(Object... param) {
		MFile file = (MFile) param[0];

		Intent it = new Intent(PageMyresourseGroupActivity.this,
				LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("file_id", file.getFile_id());
		Task task = new Task(6, params, 2,
				"user/modifyHeadImg", TbUser.class, "parseRegisterData");
		mBundle.putSerializable("task", task);
		it.putExtras(mBundle);
		startActivityForResult(it, 6);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 更多界面
		case R.id.my_head_more_button:
			Intent intent = new Intent(this, PageMoreActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public void onReceive() {
		if (MessageManager.hudongHasMessage()) {
			iv_hudong_point.setVisibility(View.VISIBLE);
		} else {
			iv_hudong_point.setVisibility(View.GONE);
		}

		if (MessageManager.centerHasMessage()) {
			iv_center_point.setVisibility(View.VISIBLE);
		} else {
			iv_center_point.setVisibility(View.GONE);
		}
	}

}
