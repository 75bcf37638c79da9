/*
 * Confirms a points-redemption order, showing the address, recipient, phone, reward, score and
 * product image from the HealthAnswerConfirmBean passed as "confirm". Tapping the address row
 * opens the address list, and a picked address replaces the shown one and addr_id; tapping finish
 * posts goods_id, addr_id and source through LoadingActivity. On success a dialog is shown, and
 * refresh closes the screen when its first argument is "success".
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.HealthAnswerConfirmBean;
import com.solnetra.gooddoctor.model.HealthAnswerRule;
import com.solnetra.gooddoctor.model.LeaseAddressBean;
import com.solnetra.gooddoctor.util.DialogHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.HashMap;

public class IntegralConfirmOrderActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_addr, tv_name, tv_tel, tv_reward, tv_score, tv_finish;
	private LeaseAddressBean address;
	private int addr_id;
	private ImageView iv_img;
	public DisplayImageOptions options; // 缓存图片的配置工具
	private LinearLayout ll_addr;
	private DialogHelper helper;
	private int width;
	private HealthAnswerConfirmBean bean;
	private int source;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_confirm_order);
		// Images are cached on disk, scaled exactly to the view, and decoded as RGB_565, which
		// uses two bytes per pixel instead of four; a fade of 0 ms shows them at once.
		this.options = new DisplayImageOptions.Builder().cacheOnDisk(true)// 开启sd卡缓存
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(0)).build();
		WindowManager wm = this.getWindowManager();
		// The screen width in pixels is handed to DialogHelper for sizing its dialogs.
		width = wm.getDefaultDisplay().getWidth();
		helper = new DialogHelper(IntegralConfirmOrderActivity.this,
				application, width);
		bean = (HealthAnswerConfirmBean) getIntent().getSerializableExtra("confirm");
		source = getIntent().getIntExtra("source", 0);
		// addr_id starts as the bean's address and changes only on a successful pick in
		// onActivityResult, so the order always posts the address currently shown.
		addr_id = bean.getAddr_id();
		initView();
	}

	private void initView() {
		ll_addr = (LinearLayout) findViewById(R.id.integral_confrim_addr_ll);
		tv_addr = (TextView) findViewById(R.id.integral_confrim_addr);
		tv_name = (TextView) findViewById(R.id.integral_confrim_name);
		tv_tel = (TextView) findViewById(R.id.integral_confrim_tel);
		iv_img = (ImageView) findViewById(R.id.integral_confrim_img);
		tv_reward = (TextView) findViewById(R.id.integral_confrim_reward);
		tv_score = (TextView) findViewById(R.id.integral_confrim_score);
		tv_finish = (TextView) findViewById(R.id.integral_confrim_finish);
		
		ll_addr.setOnClickListener(this);
		tv_finish.setOnClickListener(this);
		
		tv_addr.setText(bean.getAdd_dress());
		tv_name.setText(bean.getAdd_name());
		tv_tel.setText(bean.getAdd_tel());
		tv_reward.setText(bean.getReward());
		tv_score.setText(bean.getScore());
		
		// The image URL is built from the host and the bean's picture name with "_full.jpg"
		// appended.
		ImageLoader.getInstance().displayImage(
				"http://" + AppContext.HOST + "/getimg/" + bean.getPic()+"_full.jpg",
				iv_img, options);
	}

	private void postOrder() {
		Intent intent = new Intent(IntegralConfirmOrderActivity.this,
				LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("goods_id", bean.getGoods_id());
		params.put("addr_id", addr_id);
		// source comes from the "source" extra and is 0 when that extra is missing.
		params.put("source", source);
		Task task = new Task(254, params, 2, "Score/confrimPostInfo",
				HealthAnswerRule.class, "getSure");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 254);
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {
		// The first argument must be a String; "success" matches the value handed to
		// showTextTipsWhiteBg after a successful post.
		if (((String) param[0]).equals("success")) {
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.integral_confrim_addr_ll:
			Intent in_add = new Intent(IntegralConfirmOrderActivity.this,
					LeaseMyAddressActivity.class);
			// Request code 90 routes the picked address back to onActivityResult.
			in_add.putExtra("status", 1);
			startActivityForResult(in_add, 90);
			break;
		case R.id.integral_confrim_finish:
			postOrder();
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 90:
			// Only result 1 carries an address; its fields replace the labels and its id is used
			// by the next postOrder.
			if (resultCode == 1) {
				address = (LeaseAddressBean) data
						.getSerializableExtra("address");
				tv_addr.setText(address.getAdd_dress());
				tv_name.setText(address.getAdd_name());
				tv_tel.setText(address.getAdd_tel());
				addr_id = address.getId();
			}
			break;
		case 254:
			// A successful post only shows the dialog; the screen stays open until refresh
			// receives "success".
			if (resultCode == 1) {
				helper.showTextTipsWhiteBg("订单提交成功",
						"我们会在3-5个工作日内给您发货，感谢您使用点点医",
						"IntegralConfirmOrderActivity", "success", "success",
						"确定", "取消");
			} else if (resultCode == -1) {
				AppException exception = (AppException) data
						.getSerializableExtra("error");
				exception.makeToast(IntegralConfirmOrderActivity.this);
			}
			break;
		default:
			break;
		}
	}
}
