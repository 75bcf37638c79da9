/*
 * Lets the user pay an order from their account balance. onCreate reads a MyPayBean from the
 * "my_pay" extra and shows the balance, the amount due and what would remain. Tapping pay builds a
 * Task for the endpoint chosen by the "which_one" extra and hands it to LoadingActivity under
 * request code 247. onActivityResult then shows a toast and finishes with result 1 on success, or
 * shows the error.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.MyPayBean;

import java.text.DecimalFormat;
import java.util.HashMap;

public class MyPayEnoughActivity extends BaseActivity implements View.OnClickListener {

	private DecimalFormat df = null;
	private TextView tv_balance, tv_need, tv_less, tv_pay;

	private double balance, need;
	private String less;
	private MyPayBean bean;
	private int which_one;
	private String circle_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_pay_enough);

		// Two fixed decimals: balance 100.0 and need 35.5 give "64.50".
		df = new DecimalFormat("######0.00");
		bean = (MyPayBean) getIntent().getSerializableExtra("my_pay");
		balance = bean.getTopup_count();
		need = bean.getPrice_total();
		// The remainder is the balance minus the amount due, and it turns negative when the due
		// amount is larger.
		less = df.format(balance - need);
		which_one = getIntent().getIntExtra("which_one", 0);
		if (which_one == 5) {
			// circle_info is read only for case 5, the one branch in pay that sends it.
			circle_info = getIntent().getStringExtra("circle_info");
		}

		initView();
	}

	private void initView() {
		tv_balance = (TextView) findViewById(R.id.my_pay_balance);
		tv_need = (TextView) findViewById(R.id.my_pay_need);
		tv_less = (TextView) findViewById(R.id.my_pay_less);
		tv_pay = (TextView) findViewById(R.id.my_pay_pay);

		tv_pay.setOnClickListener(this);

		// Balance and due amount show the raw double text, such as "100.0元", while the remainder
		// uses df.
		tv_balance.setText(balance + "元");
		tv_need.setText(need + "元");
		tv_less.setText(less + "元");

	}

	private void pay() {
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		Task task = null;
		params.put("goods_name", bean.getGoods_name());
		params.put("order_index", bean.getOrder_index());
		// The unformatted double amount is sent as price_total.
		params.put("price_total", need);
		switch (which_one) {
		case 1:
			task = new Task(247, params,
					2, "Leasegoods/topupPayAction",
					MyPayBean.class, "getString");
			break;
		case 2:
			task = new Task(247, params,
					2, "Service/Service/topupPayAction",
					MyPayBean.class, "getString");
			break;
		case 3:
			task = new Task(247, params,
					2, "Service/Service/entrustPayAction",
					MyPayBean.class, "getString");
			break;
		case 4:
			task = new Task(247, params,
					2, "Udocinfo/topupPayAction",
					MyPayBean.class, "getString");
			break;
		// Case 5 uses the same endpoint as case 4 and differs only by the added circle_info
		// parameter.
		case 5:
			params.put("circle_info", circle_info);
			task = new Task(247, params,
					2, "Udocinfo/topupPayAction",
					MyPayBean.class, "getString");
			break;

		default:
			break;
		}

		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);

		// Request code 247 matches the Task id, which is how onActivityResult recognises the
		// reply.
		startActivityForResult(intent,
				247);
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
		case R.id.my_pay_pay:
			pay();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 247:
			if (resultCode == 1) {
				Toast.makeText(application, "支付成功", Toast.LENGTH_SHORT).show();
				// Result 1 tells the opening screen the payment went through.
				setResult(1);
				finish();
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error")).makeToast(this);
			}
			break;

		}
	}
}
