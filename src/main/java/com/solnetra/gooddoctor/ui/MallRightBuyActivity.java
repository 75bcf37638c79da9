/*
 * Shows the order confirmation screen: delivery address, a list of order groups and a pay button.
 * It is started in one of two ways. With is_from_car 1 it sends the cart JSON to makeOrderByCar;
 * otherwise it runs a Task passed in its own intent. Both use request 219, whose result fills the
 * address fields and mList. Paying asks for balance and order total (247), then opens the
 * enough-funds or not-enough screen. A result of 1 from either screen, or 100 from the web pay
 * page, is passed back as result 100 so the caller closes too.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.SureOrderAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.LeaseAddressBean;
import com.solnetra.gooddoctor.model.MallJoinCarItemBean;
import com.solnetra.gooddoctor.model.MallRightBuy;
import com.solnetra.gooddoctor.model.MallRightBuyBean;
import com.solnetra.gooddoctor.model.MyPayBean;
import com.solnetra.gooddoctor.util.Utility;
import com.solnetra.gooddoctor.wxapi.WXPayEntryActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MallRightBuyActivity extends BaseActivity implements View.OnClickListener {
	private String json_str = "";
	private RelativeLayout all_first;
	private ListView list_factory;
	private MallRightBuy mallBuy;
	private List<MallRightBuyBean> mList = null;
	private TextView text_add_content, text_name_content, text_name_num,my_pay;
	private SureOrderAdapter adapter;
	private String strs = "";
	private String message = "";
	private String prepay_id;
	private int is_from_car;
	private String str_ali;
	private MyPayBean myPayBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.right_buy);
		all_first = (RelativeLayout) findViewById(R.id.all_first);
		list_factory = (ListView) findViewById(R.id.list_factory);
		// The list height is measured here while it is still empty; the 219 branch measures it
		// again once the adapter has rows.
		Utility.setListViewHeightBasedOnChildren(list_factory);
		text_add_content = (TextView) findViewById(R.id.text_add_content);
		text_name_content = (TextView) findViewById(R.id.text_name_content);
		text_name_num = (TextView) findViewById(R.id.text_name_num);
		my_pay = (TextView) findViewById(R.id.my_pay);
		// Any value other than 1, including a missing extra, takes the path that runs the Task
		// from the intent.
		is_from_car = getIntent().getIntExtra("is_from_car", 0);
		if (is_from_car == 1) {
			json_str = getIntent().getExtras().getString("json_str");
			makeOrderByCar();
		} else {
			getRightBuy();
		}

		all_first.setOnClickListener(this);
		my_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_first:
			Intent in_add = new Intent(this, LeaseMyAddressActivity.class);
			in_add.putExtra("status", 1);
			startActivityForResult(in_add, 1);
			break;
		case R.id.my_pay:
			// mList stays null until the order result arrives, so pay taps before then do nothing.
			if (mList != null) {
				mypayShopCar();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds one flat JSON object: "order_index" from the first entry, then "k<area_id>" mapped to
	 * that entry's message. Two entries with areas 3 and 8 give
	 * {"order_index":"…","k3":"…","k8":"…"}. A repeated area_id overwrites the earlier key, and an
	 * empty list gives "{}".
	 */
	public String getParam(){
		JSONObject object = new JSONObject();
		for (int i = 0; i < mList.size(); i++) {
			try {
				if (i == 0) {
					object.put("order_index", mList.get(i).getOrder_index()+"");
				}
				object.put("k"+mList.get(i).getArea_id(), mList.get(i).getMessage() + "");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return object.toString();
	}
	
	/**
	 * Takes a ready-made parameter string, unlike the WeChat and balance requests, which build
	 * theirs with getParam. The 240 result is a string that is opened in DoctorZhiFuBaoActivity.
	 */
	public void aliPayShopCar(String str){
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("param", str);
		Task task = new Task(240, params, 1,
				"Leasegoods/alipayShopCar", MallJoinCarItemBean.class,
				"getString");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 240);
	}
	
	
	/**
	 * The 245 result is a prepay id that is handed to genPayReq and then sendPayReq.
	 */
	public void wxpayShopCar() {
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("param", getParam());
		Task task = new Task(245, params, 1,
				"Leasegoods/wxShopCar",
				MallJoinCarItemBean.class, "getPrepay_id");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 245);
	}
	
	// 查询余额与订单总价
	public void mypayShopCar(){
		// The reply gives the balance and the order total; the 247 branch compares them to choose
		// the next screen.
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();		
		params.put("param", getParam());
		Task task = new Task(247, params, 2,
				"Leasegoods/topupShopCar",
				MyPayBean.class, "getMypay");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 247);
	}

	// 订单生成
	public void makeOrderByCar() {
		// json_str is the merged order object built by the cart screen and is sent unchanged as
		// "param".
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("param", json_str);
		Task task = new Task(219, params, 2,
				"Leasegoods/makeOrderByCar", MallRightBuy.class, "sureOder");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 219);
	}

	private void getRightBuy() {
		// 执行传入的下单任务
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		// The Task arrives already built in this screen's intent, so its request parameters are
		// set by whoever started the screen.
		mBundle.putSerializable("task", getIntent().getSerializableExtra("task"));
		intent.putExtras(mBundle);
		startActivityForResult(intent, 219);
	}

	@Override
	public void init() {
	

	}

	@Override
	public void refresh(Object... param) {
		String s_other = (String) param[0];
		if (s_other.equals("edit")) {

		}
		// "finish" ends the screen with result 100, the code the cart screen treats as a signal to
		// close.
		if (s_other.equals("finish")) {
			setResult(100);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 219) {
			if (resultCode == 1) {
				// The order result supplies both the default address shown and the order groups
				// used by getParam.
				mallBuy = (MallRightBuy) data.getSerializableExtra("result");
				text_add_content.setText(mallBuy.getAdd_dress());
				text_name_content.setText(mallBuy.getAdd_name());
				text_name_num.setText(mallBuy.getAdd_tel());
				mList = mallBuy.getRightBean();
				adapter = new SureOrderAdapter(this, mList);
				list_factory.setAdapter(adapter);
				Utility.setListViewHeightBasedOnChildren(list_factory);
			} else if (resultCode == -1) {
				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(this);
			}

		} else if (requestCode == 240) {
			if (resultCode == 1) {
				str_ali = (String) data.getSerializableExtra("result");
				Intent in_ali= new Intent(this, DoctorZhiFuBaoActivity.class);
				in_ali.putExtra("which_activity", 2);
				in_ali.putExtra("which_html", str_ali);
				startActivityForResult(in_ali, 100);
			} else if (resultCode == -1) {
				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(this);
			}

		}else if (requestCode == 245) {
			if (resultCode == 1) {
				prepay_id = (String) data.getSerializableExtra("result");
				// 支付页面
				WXPayEntryActivity.NAME = "MallRightBuyActivity";
				genPayReq(prepay_id);
				sendPayReq();
			} else if (resultCode == -1) {
				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(this);
			}

		}else if (requestCode == 247) {
			if (resultCode == 1) {
				myPayBean = (MyPayBean) data.getSerializableExtra("result");
				// A balance equal to the total counts as enough: 50 against 50 opens
				// MyPayEnoughActivity. Both screens reply on request 90.
				if (myPayBean.getTopup_count()>=myPayBean.getPrice_total()) {
					Intent intent = new Intent(this, MyPayEnoughActivity.class);
					intent.putExtra("my_pay", myPayBean);
					intent.putExtra("which_one", 1);
					startActivityForResult(intent, 90);
				}else{
					Intent intent = new Intent(this, MyPayNotenoughActivity.class);
					intent.putExtra("my_pay", myPayBean);
					intent.putExtra("which_one", 1);
					startActivityForResult(intent, 90);
				}
			} else if (resultCode == -1) {
				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(this);
			}

		} else if (requestCode == 1) {
			if (resultCode == 1) {
				LeaseAddressBean bean=(LeaseAddressBean) data.getSerializableExtra("address");
				text_add_content.setText(bean.getAdd_dress());
				text_name_content.setText(bean.getAdd_name());
				text_name_num.setText(bean.getAdd_tel());
			}
		}else if(requestCode==90){
			// Success on either balance screen ends this screen with 100 so the cart screen
			// finishes as well.
			if (resultCode == 1) {
				setResult(100);
				finish();
			}
		}else if(requestCode==100){
			if(resultCode==100){
				setResult(100);
				finish();
			}
		}
	}
}
