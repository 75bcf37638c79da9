/*
 * Handles an order whose amount due exceeds the balance, offering Alipay or WeChat for the
 * shortfall. onCreate reads the MyPayBean from "my_pay" and computes the difference. Each payment
 * button sends a Task through LoadingActivity, with 248 for Alipay and 249 for WeChat, chosen per
 * the "which_one" extra. An Alipay reply opens DoctorZhiFuBaoActivity under 90, a WeChat reply
 * builds and sends a pay request, and either a 90 reply of 100 or refresh("finish") ends this
 * screen with result 1.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.MyPayBean;
import com.solnetra.gooddoctor.wxapi.WXPayEntryActivity;

import java.text.DecimalFormat;
import java.util.HashMap;

public class MyPayNotenoughActivity extends BaseActivity implements
		View.OnClickListener {

	private DecimalFormat df = null;
	private TextView tv_balance, tv_need, tv_more, tv_zhifubao, tv_weixin;

	private double balance, need;
	private String more;
	private MyPayBean bean;
	private int which_one;
	private String str_ali, prepay_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_pay_notenough);

		df = new DecimalFormat("######0.00");
		bean = (MyPayBean) getIntent().getSerializableExtra("my_pay");
		balance = bean.getTopup_count();
		need = bean.getPrice_total();
		// The shortfall is the amount due minus the balance, formatted to two decimals: need 120
		// and balance 50.5 give "69.50".
		more = df.format(need - balance);
		which_one = getIntent().getIntExtra("which_one", 0);

		initView();
	}

	private void initView() {
		tv_balance = (TextView) findViewById(R.id.my_pay_balance);
		tv_need = (TextView) findViewById(R.id.my_pay_need);
		tv_more = (TextView) findViewById(R.id.my_pay_more);
		tv_zhifubao = (TextView) findViewById(R.id.my_pay_zhifubao);
		tv_weixin = (TextView) findViewById(R.id.my_pay_weixin);

		tv_zhifubao.setOnClickListener(this);
		tv_weixin.setOnClickListener(this);

		tv_balance.setText(balance + "元");
		tv_need.setText(need + "元");
		tv_more.setText(more + " 元");
	}

	private void aliPay() {
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		Task task = null;
		params.put("order_index", bean.getOrder_index());
		// The formatted shortfall string is charged, not the full amount due.
		params.put("price_total", more);
		switch (which_one) {
		case 1:
			task = new Task(248, params,
					1, "Topup/balanceByAlipay", MyPayBean.class,
					"getString");
			break;
		case 2:
			task = new Task(248, params,
					1, "Topup/balanceByAlipayService",
					MyPayBean.class, "getString");
			break;
		case 3:
			task = new Task(248, params,
					1, "Topup/balanceByAlipayEntrust",
					MyPayBean.class, "getString");
			break;
		case 4:
			task = new Task(248, params,
					1, "Topup/balanceByAlipayUdocinfo",
					MyPayBean.class, "getString");
			break;

		default:
			break;
		}

		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);

		startActivityForResult(intent,
				248);
	}

	private void wxPay() {
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		Task task = null;
		params.put("order_index", bean.getOrder_index());
		params.put("price_total", more);
		// The which_one cases mirror aliPay, using the WeChat endpoints and reading the reply
		// through getPrepay_id.
		switch (which_one) {
		case 1:
			task = new Task(249, params,
					1, "Topup/balanceByWx", MyPayBean.class,
					"getPrepay_id");
			break;
		case 2:
			task = new Task(249, params,
					1, "Topup/balanceByWxService",
					MyPayBean.class, "getPrepay_id");
			break;
		case 3:
			task = new Task(249, params,
					1, "Topup/balanceByWxEntrust",
					MyPayBean.class, "getPrepay_id");
			break;
		case 4:
			task = new Task(249, params,
					1, "Topup/balanceByWxUdocinfo",
					MyPayBean.class, "getPrepay_id");
			break;

		default:
			break;
		}

		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);

		startActivityForResult(intent,
				249);
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {
		// param[0] must be a String; the value "finish" closes this screen with result 1, and any
		// other value is ignored.
		if (((String) param[0]).equals("finish")) {
			setResult(1);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_pay_zhifubao:
			aliPay();
			break;
		case R.id.my_pay_weixin:
			wxPay();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 248:
			if (resultCode == 1) {
				// The Alipay reply string is passed on unchanged as "which_html".
				str_ali = (String) data.getSerializableExtra("result");
				Intent in_ali = new Intent(this,
						DoctorZhiFuBaoActivity.class);
				switch (which_one) {
				// which_one maps onto which_activity as 1→2, 2→3, 3→4 and 4→4.
				case 1:
					in_ali.putExtra("which_activity", 2);
					break;
				case 2:
					in_ali.putExtra("which_activity", 3);
					break;
				case 3:
					in_ali.putExtra("which_activity", 4);
					break;
				case 4:
					in_ali.putExtra("which_activity", 4);
					break;
				default:
					break;
				}
				in_ali.putExtra("which_html", str_ali);
				startActivityForResult(in_ali,
						90);
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error")).makeToast(this);
			}
			break;
		case 249:
			if (resultCode == 1) {
				prepay_id = (String) data.getSerializableExtra("result");
				// NAME is set before the request is sent, so the WeChat result screen can tell
				// which screen started the payment.
				WXPayEntryActivity.NAME = "MyPayNotenoughActivity";
				genPayReq(prepay_id);
				sendPayReq();
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error")).makeToast(this);
			}
			break;
		case 90:
			// Only result 100 from DoctorZhiFuBaoActivity counts as paid and closes this screen
			// with result 1.
			if (resultCode == 100) {
				setResult(1);
				finish();
			}
			break;
		}
	}

}
