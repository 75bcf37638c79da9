/*
 * Shows one Fuli item. The id extra is sent to Welfare/getWelfareDetail through LoadingActivity
 * with request code 72. The FuliBean returned in onActivityResult then fills the logo, title and
 * content views, and the image options cache on disk and fade images in over 300 ms.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.FuliBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.HashMap;

public class FuliDetailActivity extends BaseActivity{

	private ImageView iv_logo;
	private TextView tv_title,tv_content;
	
	/**
	 * Starts as an empty bean and is replaced by the bean that comes back with the result.
	 */
	private FuliBean bean = new FuliBean();
	private String id;
	
	public DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fuli_detail);
		
		id = getIntent().getStringExtra("id");
		
		// RGB_565 stores two bytes per pixel instead of four for ARGB_8888, which halves bitmap
		// memory; EXACTLY scales each image to the target view size.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		
		initView();
		// initView runs first so the views exist before the detail result can arrive.
		getDetail();
	}

	private void initView() {
		iv_logo = (ImageView) findViewById(R.id.fuli_detail_img);
		tv_title = (TextView) findViewById(R.id.fuli_detail_title);
		tv_content = (TextView) findViewById(R.id.fuli_detail_content);
	}
	
	// 获取福利详情
	private void getDetail(){
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id",  id);
		// The code 72 here must match the request code below and the case in onActivityResult.
		Task task = new Task(72, params, 2,
				"Welfare/getWelfareDetail", FuliBean.class, "getDetail");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 72);
	}
	
	@Override
	public void init() {
		
	}

	@Override
	public void refresh(Object... param) {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 72:
				// 调用成功
				if (resultCode == 1) {
					bean = (FuliBean) data.getSerializableExtra("result");
					ImageLoader.getInstance().displayImage("http://"+AppContext.HOST +"/getimg/"+bean.getLogo()+"_full.jpg", iv_logo, options);
					tv_title.setText(bean.getTitle());
					tv_content.setText(bean.getContent());
				} else if (resultCode == -1) {
					((AppException) data.getSerializableExtra("error")).makeToast(this);
				}
				break;
		}
	}
}
