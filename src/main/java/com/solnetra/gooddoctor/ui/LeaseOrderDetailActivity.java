/*
 * Shows the details of one lease order and lets the user delete it. onCreate binds the views and
 * then asks LoadingActivity to fetch the detail under request code 224. onActivityResult fills the
 * views from the returned LeaseOrderDetailBean. The delete label sends request 243 with the
 * order_index taken from the launching intent, and a successful reply closes the screen. Both
 * requests pass a serialized Task in the "task" extra and read a "result" extra on result code 1
 * or an AppException "error" extra on -1.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.ShopKeepInfoAdapter;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.LeaseOrderBean;
import com.solnetra.gooddoctor.model.LeaseOrderDetailBean;
import com.solnetra.gooddoctor.model.ShopKeepInfoBean;
import com.solnetra.gooddoctor.util.BitmapManager;
import com.solnetra.gooddoctor.view.MyMesureListView;

import java.util.HashMap;
import java.util.List;

public class LeaseOrderDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_price, tv_num, tv_time, tv_seller_name, tv_seller_address,
			tv_buyer_address, tv_buyer_speak, tv_goods_name, tv_days, tv_send, tv_fee,
			tv_deposit, tv_delete;
	private ImageView iv_goods;
	private LeaseOrderDetailBean bean;
	private MyMesureListView lv_shop_keep;
	private List<ShopKeepInfoBean> shop_keep_info;
	private BitmapManager bitmapManager;
	private String order_index;
	/**
	 * Comes from the "is_payed" intent extra; 0 hides the delete label.
	 */
	private int is_payed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lease_order_detail);
		initView();
		// Must run after initView, because the 224 result handler writes straight into the views
		// bound there.
		getDetail();
	}

	private void initView() {
		order_index = getIntent().getStringExtra("order_index");
		tv_delete = (TextView) findViewById(R.id.lease_detail_delete);
		// The default of 10 applies when the extra is missing, so a missing flag counts as not 0
		// and the delete label is shown.
		is_payed = getIntent().getIntExtra("is_payed", 10);
		if (is_payed == 0) {
			// INVISIBLE rather than GONE, so the label still takes up its space in the layout.
			tv_delete.setVisibility(View.INVISIBLE);
		} else {
			tv_delete.setVisibility(View.VISIBLE);
		}
		tv_price = (TextView) findViewById(R.id.lease_detail_price);
		tv_num = (TextView) findViewById(R.id.lease_detail_num);
		tv_time = (TextView) findViewById(R.id.lease_detail_time);
		tv_seller_name = (TextView) findViewById(R.id.lease_detail_seller_name);
		tv_seller_address = (TextView) findViewById(R.id.lease_detail_seller_address);
		tv_buyer_address = (TextView) findViewById(R.id.lease_detail_buyer_address);
		tv_buyer_speak = (TextView) findViewById(R.id.lease_detail_buyer_speak);
		tv_goods_name = (TextView) findViewById(R.id.lease_detail_goods_name);
		tv_days = (TextView) findViewById(R.id.lease_detail_days);
		tv_send = (TextView) findViewById(R.id.lease_detail_send);
		tv_fee = (TextView) findViewById(R.id.lease_detail_fee);
		tv_deposit = (TextView) findViewById(R.id.lease_detail_deposit);
		iv_goods = (ImageView) findViewById(R.id.lease_detail_img);
		lv_shop_keep = (MyMesureListView) findViewById(R.id.lease_detail_shop_keep);
		bitmapManager = new BitmapManager(BitmapFactory.decodeResource(
				getResources(), R.drawable.default_user_img));
		
		
		tv_delete.setOnClickListener(this);
	}

	private void getDetail() {
		Intent intent = new Intent(LeaseOrderDetailActivity.this,
				LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The detail_id extra is passed through unchanged; it is null if the caller did not set
		// it.
		params.put("detail_id", getIntent().getStringExtra("detail_id"));
		// The 224 in the Task and in startActivityForResult must match the branch in
		// onActivityResult that reads the detail.
		Task task = new Task(224, params, 2, "Leasegoods/getOrderDetail",
				LeaseOrderDetailBean.class, "getDetail");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 224);
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}

	public void delOrderHasPayed(String order) {
		Intent intent = new Intent(LeaseOrderDetailActivity.this,
				LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("order_index", order);
		// Request code 243 ties this delete call to its own branch in onActivityResult.
		Task task = new Task(243, params, 2, "Leasegoods/delOrderHasPayed",
				LeaseOrderBean.class, "parseObjectDel");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 243);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 224) {
			if (resultCode == 1) {
				// Result code 1 carries the parsed bean; any other code except -1 is ignored and
				// the views stay empty.
				bean = (LeaseOrderDetailBean) data.getSerializableExtra("result");

				// Money fields are prefixed with a yuan sign, e.g. a price_total of "12.5" shows
				// as "¥12.5".
				tv_price.setText("¥" + bean.getPrice_total());
				tv_num.setText(bean.getOrder_index());
				tv_time.setText(bean.getOrder_time());
				tv_seller_name.setText(bean.getShop_name());
				tv_seller_address.setText(bean.getShop_addr());
				tv_buyer_address.setText(bean.getUser_addr_dress());
				tv_buyer_speak.setText(bean.getUser_mes());
				tv_goods_name.setText(bean.getGoods_name());
				tv_days.setText(bean.getGoods_days() + "天");
				tv_send.setText(bean.getGoods_send_type());
				tv_fee.setText("¥" + bean.getShop_price());
				tv_deposit.setText("¥" + bean.getGoods_deposit_total());
				
				String url = "http://" + AppContext.HOST + "/getimg/" + bean.getGoods_logo() + "_full.jpg";
				bitmapManager.loadBitmap(url, iv_goods);
				
				shop_keep_info = bean.getShop_keep_info();
				// The adapter also gets the same image URL, goods name, send type and deposit
				// total, so every row can reuse these order-level values.
				lv_shop_keep.setAdapter(new ShopKeepInfoAdapter(shop_keep_info,
						application, url, bean.getGoods_name(), bean.getGoods_send_type(), bean.getGoods_deposit_total()));
			} else if (resultCode == -1) {
				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(application);
			}
		} else if (requestCode == 243) {
			if (resultCode == 1) {
				// A successful delete closes the screen without calling setResult.
				finish();
			} else if (resultCode == -1) {
				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lease_detail_delete:
			// Deletes by the order_index from the intent, not by the one in the loaded bean, so it
			// works even before the detail arrives.
			delOrderHasPayed(order_index);
			break;
		default:
			break;
		}
	}

}
