/*
 * Lets the user extend a lease by a number of days, prices the extension from two tiered day-price
 * tables, and pays for it from the account balance. onCreate reads detail_id and requests the
 * renewal info under code 225. The reply stores the bean and both tables, prices the default
 * extension and sets max_days. After that, each edit of the day field, typed or made through the
 * minus and plus buttons, passes through a TextWatcher that clamps the value to 1..max_days and
 * reprices it. Balance payment sends request 247 with the chosen days and price, then opens one of
 * two balance screens under code 90. A success reply there, a code 1 result, or refresh("finish")
 * ends in success().
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.LeaseOrderReletBean;
import com.solnetra.gooddoctor.model.LeaseUnitPriceBean;
import com.solnetra.gooddoctor.model.MyPayBean;
import com.solnetra.gooddoctor.wxapi.WXPayEntryActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LeaseOrderReletActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_old_days, tv_old_price, tv_all_price, tv_new_price,
			tv_pay_card, tv_pay_mypay;
	private ImageView iv_minus, iv_plus;
	private EditText et_relet_days;
	private LeaseOrderReletBean bean;
	private List<LeaseUnitPriceBean> old_day_price, new_day_price;
	/**
	 * price_old and price_new are the extension cost under each table; price_all adds the total
	 * already paid for earlier renewals.
	 */
	private double price_old, price_new, price_all;
	private int days;
	/**
	 * The number of days being added; stays 1 until the user edits the field.
	 */
	private int more_days = 1; // 续租天数
	private DecimalFormat df;
	private String detail_id;
	/**
	 * The cheaper of price_old and price_new, rounded to two decimals; this is the amount sent for
	 * payment.
	 */
	private double price = 0;
	private MyPayBean myPayBean;
	/**
	 * Upper bound for the day field; 360 until the server tables arrive, then the smaller
	 * last-tier day of the two tables.
	 */
	private int max_days = 360;
	private String prepay_id;
	private LinearLayout layout_mid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lease_order_relet);
		detail_id = getIntent().getStringExtra("detail_id");
		// Locale.US forces a dot separator so Double.parseDouble can read the formatted text back;
		// "#.00" keeps two decimals and drops a leading zero, e.g. 0.5 becomes ".50", which parses
		// back to 0.5.
		df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		initView();
		getInfo();
	}

	private void initView() {
		layout_mid = (LinearLayout) findViewById(R.id.layout_mid);
		tv_old_days = (TextView) findViewById(R.id.lease_relet_old_days);
		tv_old_price = (TextView) findViewById(R.id.lease_relet_old_price);
		et_relet_days = (EditText) findViewById(R.id.lease_order_relet_days);
		tv_all_price = (TextView) findViewById(R.id.lease_relet_all_price);
		tv_new_price = (TextView) findViewById(R.id.lease_relet_new_price);
		iv_minus = (ImageView) findViewById(R.id.lease_order_relet_minus);
		iv_plus = (ImageView) findViewById(R.id.lease_order_relet_plus);
		tv_pay_card = (TextView) findViewById(R.id.lease_order_relet_card);
		tv_pay_mypay = (TextView) findViewById(R.id.lease_order_relet_mypay);

		iv_minus.setOnClickListener(this);
		iv_plus.setOnClickListener(this);
		tv_pay_card.setOnClickListener(this);
		tv_pay_mypay.setOnClickListener(this);

		if (Integer.parseInt(et_relet_days.getText().toString()) == 1) {
			iv_minus.setEnabled(false);
		}

		et_relet_days.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Empty or zero input is reset to "1" and input above max_days is reset to
				// max_days. Each setText calls this watcher again, and the second pass sees a
				// valid number. Selecting all lets the next keystroke replace the value.
				if (et_relet_days.getText().toString().equals("")) {
					et_relet_days.setText("1");
					et_relet_days.setSelectAllOnFocus(true);
					et_relet_days.selectAll();
				} else if (Integer.parseInt(et_relet_days.getText().toString()) == 0) {
					et_relet_days.setText("1");
					et_relet_days.setSelectAllOnFocus(true);
					et_relet_days.selectAll();
				} else if (Integer.parseInt(et_relet_days.getText().toString()) > max_days) {
					et_relet_days.setText(max_days + "");
					et_relet_days.setSelectAllOnFocus(true);
					et_relet_days.selectAll();
				} else {
					// The minus button is disabled at 1, so the button cannot push the count below
					// the minimum.
					if (Integer.parseInt(et_relet_days.getText().toString()) == 1) {
						iv_minus.setEnabled(false);
					} else {
						iv_minus.setEnabled(true);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// No tables exist before the 225 reply, so edits made earlier only adjust the
				// field and do not reprice.
				if (bean == null) {
					return;
				}
				more_days = Integer.parseInt(et_relet_days.getText()
						.toString());
				// Tiers are chosen by the total renewed days, existing plus new, but the cost is
				// charged only for the new days.
				int all_day = more_days
						+ Integer.parseInt(bean.getRenew_total_days());

				// Uses the first tier whose day is at least all_day, and the last tier's price
				// beyond the table. Example: tiers (7 days, 10) and (30 days, 8), 5 days already
				// renewed, 3 added: all_day is 8, the first tier covering it is 30, so price_old =
				// 3 * 8 = 24.
				if (all_day <= old_day_price.get(old_day_price.size() - 1)
						.getDay()) {
					for (int i = 0; i < old_day_price.size(); i++) {
						if (more_days + Integer.parseInt(bean.getRenew_total_days()) <= old_day_price
								.get(i).getDay()) {
							price_old = more_days * old_day_price.get(i).getPrice();
							break;
						}
					}
				} else {
					price_old = more_days * old_day_price.get(old_day_price.size() - 1).getPrice();
				}
				if (all_day <= new_day_price.get(new_day_price.size() - 1)
						.getDay()) {
					for (int i = 0; i < new_day_price.size(); i++) {
						if (more_days + Integer.parseInt(bean.getRenew_total_days()) <= new_day_price
								.get(i).getDay()) {
							price_new = more_days * new_day_price.get(i).getPrice();
							break;
						}
					}
				} else {
					price_new = more_days * new_day_price.get(new_day_price.size() - 1).getPrice();
				}

				// The user pays whichever table gives the lower cost.
				price = Math.min(price_new, price_old);
				// price_all is summed before rounding; both values are then rounded by formatting
				// and parsing again.
				price_all = price
						+ Double.parseDouble(bean.getRenew_total_price());
				price = Double.parseDouble(df.format(price));
				price_all = Double.parseDouble(df.format(price_all));

				tv_new_price.setText("¥" + price);
				tv_all_price.setText("¥" + price_all);
			}
		});

		// Losing focus passes the view to keyhint; gaining focus selects the whole number for
		// quick replacement.
		et_relet_days.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					keyhint(v);
				} else {
					et_relet_days.setSelectAllOnFocus(true);
					et_relet_days.selectAll();
				}
			}
		});

		layout_mid.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					// Returning false leaves the touch unconsumed, so other handlers still get it
					// after the keyboard is hidden.
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				return false;
			}
		});
	}

	private void getInfo() {
		Intent intent = new Intent(LeaseOrderReletActivity.this,
				LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("detail_id", detail_id);
		// Request code 225 matches the branch that loads the tables and sets max_days.
		Task task = new Task(225, params, 2, "Leasegoods/renewMyOrder",
				LeaseOrderReletBean.class, "getDetail");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 225);
	}
	
	public void mypayShopCar() {
		// All arguments travel in the query string and the params map stays empty. Example: 3 days
		// at 24 sends more_days=3&more_price=24.0.
		String biz = "Leasegoods/TopupRenewOrder?detail_id=" + detail_id + "&order_index=" + bean.getOrder_index() + "&more_days=" + more_days + "&more_price=" + Double.parseDouble(df.format(price)) + "&goods_id=" + bean.getGoods_id() + "&area_id=" + bean.getArea_id();
		Intent intent = new Intent(LeaseOrderReletActivity.this,
				LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		Task task = new Task(247, params, 2, biz,
				MyPayBean.class, "getMypay");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 247);
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {
		// Only the first argument is checked, and it must be a String.
		if (((String) param[0]).equals("finish")) {
			success();
		}
	}

	@Override
	public void onClick(View v) {
		// Clearing focus first fires the focus listener before the field changes.
		et_relet_days.clearFocus();
		switch (v.getId()) {
		case R.id.lease_order_relet_minus: // 减少续租天数
			// The new value goes back into the field, and the TextWatcher clamps and reprices it.
			days = Integer.parseInt(et_relet_days.getText().toString()) - 1;
			if (days < 1) {
				et_relet_days.setText(1);
			}
			et_relet_days.setText(days + "");
			break;
		case R.id.lease_order_relet_plus: // 增加续租天数
			// No bound check is made here; the TextWatcher caps the value at max_days.
			days = Integer.parseInt(et_relet_days.getText().toString()) + 1;
			et_relet_days.setText(days + "");
			break;
		case R.id.lease_order_relet_mypay: // 余额支付
			// Balance payment is ignored until the renewal info has loaded.
			if (bean != null) {
				mypayShopCar();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 225) {
			if (resultCode == 1) {
				bean = (LeaseOrderReletBean) data.getSerializableExtra("result");
				tv_old_days.setText(bean.getRenew_total_days() + "天");
				tv_old_price.setText("¥" + bean.getRenew_total_price());
				old_day_price = bean.getOld_day_price();
				new_day_price = bean.getNew_day_price();

				// Starts from the last tier's price, and the loop overrides it with the first tier
				// covering the total days. This gives the same result as the TextWatcher for the
				// default of 1 day.
				price_old = more_days * old_day_price.get(old_day_price.size() - 1).getPrice();
				for (int i = 0; i < old_day_price.size(); i++) {
					if (more_days + Integer.parseInt(bean.getRenew_total_days()) <= old_day_price
							.get(i).getDay()) {
						price_old = more_days * old_day_price.get(i).getPrice();
						break;
					}
				}

				price_new = more_days * new_day_price.get(new_day_price.size() - 1).getPrice();
				for (int i = 0; i < new_day_price.size(); i++) {
					if (more_days + Integer.parseInt(bean.getRenew_total_days()) <= new_day_price
							.get(i).getDay()) {
						price_new = more_days * new_day_price.get(i).getPrice();
						break;
					}
				}
				
				price = Math.min(price_old, price_new);
				price_all = price + Double.parseDouble(bean.getRenew_total_price());
				price = Double.parseDouble(df.format(price));
				price_all = Double.parseDouble(df.format(price_all));
				
				tv_new_price.setText("¥" + price);
				tv_all_price.setText("¥" + price_all);
				
				// Caps the extension field at the shorter of the two tables, so typed input never
				// exceeds either table's last tier.
				max_days = Math.min(old_day_price.get(old_day_price.size() - 1).getDay(), new_day_price.get(new_day_price.size() - 1).getDay());
			} else if (resultCode == -1) {
				AppException e = (AppException) data
						.getSerializableExtra("error");
				e.makeToast(application);
			}
		} else if (requestCode == 1) {
			if (resultCode == 1) {
				success();
			} else if (resultCode == -1) {
				AppException e = (AppException) data
						.getSerializableExtra("error");
				e.makeToast(this);
			}
		}  else if (requestCode == 246) { // 微信支付
			if (resultCode == 1) {
				prepay_id = (String) data.getSerializableExtra("result");
				// The static NAME is set before the pay request is built and sent with the
				// returned prepay id.
				WXPayEntryActivity.NAME = "LeaseOrderReletActivity";
				genPayReq(prepay_id);
				sendPayReq();
			} else if (resultCode == -1) {
				AppException e = (AppException) data
						.getSerializableExtra("error");
				e.makeToast(this);
			}
		}  else if (requestCode == 247) { // 余额支付
			if (resultCode == 1) {
				myPayBean = (MyPayBean) data
						.getSerializableExtra("result");
				// If topup_count covers price_total, the enough-balance screen opens; otherwise
				// the not-enough screen opens. Both get which_one 1 and reply under code 90.
				if (myPayBean.getTopup_count() >= myPayBean.getPrice_total()) {
					Intent intent = new Intent(LeaseOrderReletActivity.this,
							MyPayEnoughActivity.class);
					intent.putExtra("my_pay", myPayBean);
					intent.putExtra("which_one", 1);
					startActivityForResult(intent, 90);
				} else {
					Intent intent = new Intent(LeaseOrderReletActivity.this,
							MyPayNotenoughActivity.class);
					intent.putExtra("my_pay", myPayBean);
					intent.putExtra("which_one", 1);
					startActivityForResult(intent, 90);
				}
			} else if (resultCode == -1) {
				AppException e = (AppException) data
						.getSerializableExtra("error");
				e.makeToast(this);
			}
		} else if (requestCode == 90) { // 支付成功回调
			// Only result code 1 from the balance screens counts as a completed payment.
			if (resultCode == 1) {
				success();
			}
		}
	}

	public void success() {
		Toast.makeText(application, "续租成功", Toast.LENGTH_SHORT).show();
		// Result code 1 tells the launching screen that the renewal succeeded.
		setResult(1);
		finish();
	}
}
