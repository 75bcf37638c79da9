/*
 * Shows the quiz result from the "right_num" and "pic_id" extras. With 8 or more correct answers,
 * the button starts a reward-confirmation Task through LoadingActivity. On success with a bean it
 * opens IntegralConfirmOrderActivity. If no bean comes back, it opens LeaseAddAddressActivity and
 * repeats the confirmation once that screen returns result 1. Below 8, the button only closes the
 * screen.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.HealthAnswerConfirmBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.HashMap;

public class HealthAnswerFinishActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_success;
	private TextView tv_fail;
	private TextView tv_right_num;
	private ImageView iv_img;
	private TextView tv_finish;
	
	private int num;	//答对题的数量
	private String pic_id;
    public DisplayImageOptions options;
    /**
     * Set only when num is 8 or more, and stays null otherwise.
     */
    private String challenge_id;	//挑战ID
    
    private HealthAnswerConfirmBean bean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_answer_finish);
		
		num = getIntent().getIntExtra("right_num", 0);
		pic_id = getIntent().getStringExtra("pic_id");
		
		// Caches on disk, scales to the view's exact size and decodes as RGB_565 at 2 bytes per
		// pixel. A fade of 0 ms makes the image appear with no visible fade.
		options = new DisplayImageOptions.Builder()
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(0))
		.build();
		
		initView();
	}
	
	private void initView() {
		tv_success = (TextView) findViewById(R.id.health_answer_success);
		tv_fail = (TextView) findViewById(R.id.health_answer_fail);
		tv_right_num = (TextView) findViewById(R.id.health_answer_right_num);
		iv_img = (ImageView) findViewById(R.id.health_answer_img);
		tv_finish = (TextView) findViewById(R.id.health_answer_finish);
		
		tv_finish.setOnClickListener(this);
		
		tv_right_num.setText("答对题目："+num);
		// Same pass mark as HealthAnswerActivity, which supplies "challenge_id" only when it is
		// met.
		if(num>=8) {
			challenge_id = getIntent().getStringExtra("challenge_id");
			tv_success.setVisibility(View.VISIBLE);
			tv_finish.setText("立即兑奖");
		} else {
			tv_fail.setVisibility(View.VISIBLE);
			tv_finish.setText("确认");
		}
		ImageLoader.getInstance().displayImage("http://"+AppContext.HOST+"/getimg/"+pic_id+"_full.jpg", iv_img, options);
	}
	
	private void getConfirm() {
		Intent intent = new Intent(HealthAnswerFinishActivity.this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("challenge_id", challenge_id);
		// Task id 253 matches the request code handled in onActivityResult.
		Task task = new Task(253, params, 2, "Score/confirmChallengeConvert", HealthAnswerConfirmBean.class, "getConfirm");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 253);
	}
	
	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.health_answer_finish:
			if(num>=8) {
				getConfirm();
			} else {
				finish();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		// Request 90 is the address screen; result 1 retries the confirmation with the same
		// challenge_id.
		case 90:
			if(resultCode==1) {
				getConfirm();
			}
			break;
			
		case 253:
			if(resultCode==1) {
				bean = (HealthAnswerConfirmBean) data.getSerializableExtra("result");
				// A success with no bean is handled by sending the user to add an address first.
				if(bean!=null) {
					Intent intent2 = new Intent(HealthAnswerFinishActivity.this, IntegralConfirmOrderActivity.class);
					intent2.putExtra("confirm", bean);
					intent2.putExtra("source", 1);
					startActivity(intent2);
					// Closing here means back does not return to the result screen after the order
					// opens.
					finish();
				} else {
					Intent intent = new Intent(HealthAnswerFinishActivity.this, LeaseAddAddressActivity.class);
					startActivityForResult(intent, 90);
				}
			} else if(resultCode==-1) {
				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(HealthAnswerFinishActivity.this);
			}
			break;

		default:
			break;
		}
	}
}
