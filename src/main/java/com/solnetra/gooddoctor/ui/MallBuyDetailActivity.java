/*
 * Shows a rental goods purchase sheet. onCreate reads the item from the intent extra "object" and
 * immediately requests its delivery and pricing info through LoadingActivity. onActivityResult
 * then fills the views and the shared fields sendInfo, day_pri and send_type from that reply. A
 * text watcher on the day field clamps the day count and recomputes the total from the day price
 * tiers, so each change to send_type is followed by re-setting the same text to refresh the total.
 * The buy, cart and grade actions first need either self pickup or the delivery fee consent box,
 * otherwise a dialog asks and refresh resumes the action by its tag.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.MallAllModel;
import com.solnetra.gooddoctor.model.MallGoodsSendInfoModel;
import com.solnetra.gooddoctor.model.MallItemBean;
import com.solnetra.gooddoctor.model.MallRightBuy;
import com.solnetra.gooddoctor.util.DialogHelper;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class MallBuyDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout main_line;
	private TextView first_text_content;
	private TextView second_text_content;
	private ImageView minus_minus;
	private ImageView plus_plus;
	private EditText edit;
	private TextView six_price_one_one;
	private RadioGroup group_detail;
	private RadioButton first_radio;
	private RadioButton second_radio;
	private CheckBox check_box;
	private TextView five_price_one;
	private TextView sen_price_one_one;
	private TextView look_grade;
	private ImageView right_buy;
	private ImageView join_car;
	/**
	 * Item passed in through the "object" extra; its goods_id and id are sent with every request
	 * this screen makes.
	 */
	private MallAllModel mall = null;
	/**
	 * Null until the reply to request 232 arrives; the plus, minus, buy and cart click handlers do
	 * nothing while it is null.
	 */
	private MallGoodsSendInfoModel sendInfo = null;
	private Double price2;
	private int day;
	private int width;
	private DialogHelper helper;
	private TextView tv_send_price;
	private TextView tv_level_info;
	private TextView tv_send_price_info;
	/**
	 * Price tiers scanned in order: the last entry's getDay2 is used as the maximum day count, and
	 * the first tier whose getDay2 is at least the day count sets the daily price.
	 */
	private List<MallItemBean> day_pri = null;
	private List<MallItemBean> send_info_object = null;
	// 1 = self pickup, 2 = delivery
	private int send_type = 2;
	MallItemBean bean = null;
	Double unitPrice = 0.0;
	Double end_unitPrice = 0.0;
	/**
	 * Formats totals with at least one integer digit and exactly two decimals, so 95 becomes
	 * "95.00".
	 */
	DecimalFormat df = new DecimalFormat("######0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alertdialog_mall);
		WindowManager wm = this.getWindowManager();
		// Screen width is read once here and handed to DialogHelper.
		width = wm.getDefaultDisplay().getWidth();
		helper = new DialogHelper(this, application, width);

		main_line = (LinearLayout) findViewById(R.id.main_line);
		first_text_content = (TextView) findViewById(R.id.first_text_content);
		second_text_content = (TextView) findViewById(R.id.second_text_content);
		minus_minus = (ImageView) findViewById(R.id.minus_minus);
		plus_plus = (ImageView) findViewById(R.id.plus_plus);
		edit = (EditText) findViewById(R.id.edit);
		six_price_one_one = (TextView) findViewById(R.id.six_price_one_one);
		group_detail = (RadioGroup) findViewById(R.id.group_detail);
		first_radio = (RadioButton) findViewById(R.id.first_radio);
		second_radio = (RadioButton) findViewById(R.id.second_radio);
		check_box = (CheckBox) findViewById(R.id.check_box);
		five_price_one = (TextView) findViewById(R.id.five_price_one);
		sen_price_one_one = (TextView) findViewById(R.id.sen_price_one_one);
		look_grade = (TextView) findViewById(R.id.look_grade);
		right_buy = (ImageView) findViewById(R.id.right_buy);
		join_car = (ImageView) findViewById(R.id.join_car);
		tv_send_price = (TextView) findViewById(R.id.five_price_two);
		tv_level_info = (TextView) findViewById(R.id.six_content_text);
		tv_send_price_info = (TextView) findViewById(R.id.send_price_info_content);
		
		mall = (MallAllModel) getIntent().getExtras().getSerializable("object");

		// The reply comes back through onActivityResult with request code 232; until then sendInfo
		// and day_pri are null.
		getGoodsSendInfo();

		edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Clamp the entered day count to the allowed range
				String key_word = edit.getText().toString().trim();
				// The last tier's getDay2 is the upper bound. Each setText below fires this
				// watcher again, but the new text is inside the range, so the recursion stops
				// after one pass; an empty field becomes the minimum day count, selected so typing
				// replaces it.
				int max_day = day_pri.get(day_pri.size() - 1).getDay2();

				if (key_word.equals("")) {
					edit.setText("" + sendInfo.getMin_day());
					edit.setSelectAllOnFocus(true);
					edit.selectAll();
				} else if (Integer.parseInt(key_word) < sendInfo.getMin_day()) {
					edit.setText("" + sendInfo.getMin_day());
					edit.setSelectAllOnFocus(true);
					edit.selectAll();
				} else if (Integer.parseInt(key_word) > max_day) {
					edit.setText("" + max_day);
					edit.setSelectAllOnFocus(true);
					edit.selectAll();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Picks the first tier whose getDay2 is not below the day count. Example: tiers
				// (up to 7 days at 10) and (up to 30 days at 8), 10 days with delivery and a send
				// price of 15: the first tier is skipped since 10 > 7, the second gives 10 × 8 =
				// 80, plus 15 makes "95.00".
				int days = Integer.parseInt(edit.getText().toString().trim());

				for (int i = 0; i < day_pri.size(); i++) {
					if (days > day_pri.get(i).getDay2()) {
						continue;
					} else {
						double price = days * day_pri.get(i).getPrice2();
						if (send_type ==2) {
							price = price + (double)sendInfo.getSend_price();
						}
						five_price_one.setText(df.format(price));
						break;
					}
				}
				// The minus button is disabled at the minimum so it cannot step below it; plus has
				// no such guard and relies on the clamp in onTextChanged.
				if (days == sendInfo.getMin_day()) {
					minus_minus.setEnabled(false);
				} else {
					minus_minus.setEnabled(true);
				}
			}
		});

		plus_plus.setOnClickListener(this);
		minus_minus.setOnClickListener(this);
		right_buy.setOnClickListener(this);
		join_car.setOnClickListener(this);
		look_grade.setOnClickListener(this);

		main_line.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the background hides the soft keyboard; returning false leaves the
				// touch for other handlers.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				return false;
			}
		});
	}

	@Override
	public void init() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.minus_minus:

			if (sendInfo == null) {
				break;
			}
			// Lowers the day count by one; setText fires the watcher, which clamps the value and
			// recomputes the total.
			int number4 = Integer.parseInt(edit.getText().toString());
			number4--;
			edit.setText("" + number4);
			break;
		case R.id.plus_plus:
			if (sendInfo == null) {
				break;
			}
			int number = Integer.parseInt(edit.getText().toString().trim());
			number++;
			edit.setText("" + number);
			break;
		case R.id.look_grade:
			// Delivery (send_type 2) needs the consent box checked, self pickup does not.
			// Otherwise the dialog asks about extra fees payable on delivery, with confirm tags
			// that refresh handles to resume this action.
			if ((send_type == 2 && check_box.isChecked()) || (send_type == 1)) {
				Intent in_look_grade = new Intent(MallBuyDetailActivity.this,
						LeaseMyLevelActivity.class);
				startActivity(in_look_grade);
			} else {
				helper.showTextTipsWhiteBg("提示", "是否同意货到时支付可能产生的额外费用？",
						"MallBuyDetailActivity", "agree3", "not_agree3", "确定", "取消");

			}
			break;
		case R.id.right_buy:
			if (sendInfo == null) {
				break;
			}
			// An is_addr of "y" means an address is on file; otherwise the order task goes to the
			// address screen instead, and the toast asks the user to set an address first.
			if (sendInfo.getIs_addr().equals("y")) {
				if ((send_type == 2 && check_box.isChecked())
						|| (send_type == 1)) {
					getRightBuy();
				} else {
					helper.showTextTipsWhiteBg("提示", "是否同意货到时支付可能产生的额外费用？",
							"MallBuyDetailActivity", "agree1", "not_agree1",
							"确定", "取消");
				}
			} else {
				getRightBuy2();
				Toast.makeText(MallBuyDetailActivity.this, "请先设置地址",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.join_car:
			if (sendInfo == null) {
				break;
			}
			if ((send_type == 2 && check_box.isChecked()) || (send_type == 1)) {
				joinCar();
			} else {
				helper.showTextTipsWhiteBg("提示", "是否同意货到时支付可能产生的额外费用？",
						"MallBuyDetailActivity", "agree2", "not_agree2", "确定",
						"取消");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void refresh(Object... params) {
		// params[0] is one of the confirm tags given to showTextTipsWhiteBg in onClick. Accepting
		// checks the consent box so the next press passes the check directly, then runs the
		// blocked action; any other tag does nothing.
		String text = (String) params[0];
		if (text.equals("agree1")) {
			check_box.setChecked(true);
			getRightBuy();
		} else if (text.equals("agree2")) {
			check_box.setChecked(true);
			joinCar();
		} else if (text.equals("agree3")) {
			check_box.setChecked(true);
			Intent in_look_grade = new Intent(MallBuyDetailActivity.this,
					LeaseMyLevelActivity.class);
			startActivity(in_look_grade);
		}
	}

	/**
	 * Posts the current days, total text and deposit to the cart endpoint through LoadingActivity;
	 * the task id 235 is also the request code whose success shows the added-to-cart toast.
	 */
	private void joinCar() {
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("goods_id", mall.getGoods_id());
		params.put("id", mall.getId());
		params.put("days", edit.getText().toString());
		params.put("prices", five_price_one.getText().toString());
		// The deposit is parsed from the text in sen_price_one_one, filled from
		// getDeposit_pri_new, so that view must hold a number.
		params.put("deposit_pri",
				Float.parseFloat(sen_price_one_one.getText().toString()));
		params.put("send_type", send_type);
		// Self pickup sends a send price of 0 so no shipping is charged.
		if (send_type == 1) {
			params.put("send_price", 0);
		} else {
			params.put("send_price", sendInfo.getSend_price());
		}
		Task task = new Task(235,
				params, 2, "Leasegoods/makeMyShopCar",
				MallGoodsSendInfoModel.class, "getSendOrder");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 235);
	}

	/**
	 * Starts MallRightBuyActivity with the order task without waiting for a result. Unlike joinCar
	 * no send_price is added; "price" holds the displayed total, which already includes the send
	 * price for delivery.
	 */
	private void getRightBuy() {
		Intent intent = new Intent(this, MallRightBuyActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("goods_id", mall.getGoods_id());
		params.put("id", mall.getId());
		params.put("days", edit.getText().toString());
		params.put("price", five_price_one.getText().toString());
		params.put("deposit_pri",
				Float.parseFloat(sen_price_one_one.getText().toString()));
		params.put("send_type", send_type);
		Task task = new Task(219, params,
				2, "Leasegoods/makeOrder",
				MallRightBuy.class, "sureOder2");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		intent.putExtra("is_from_car", 0);
		startActivity(intent);
	}

	/**
	 * Carries the same order task as getRightBuy to LeaseAddAddressActivity with is_from 1, and
	 * waits on request code 1, whose success marks the address as set.
	 */
	private void getRightBuy2() {
		Intent intent = new Intent(this, LeaseAddAddressActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("goods_id", mall.getGoods_id());
		params.put("id", mall.getId());
		params.put("days", edit.getText().toString());
		params.put("price", five_price_one.getText().toString());
		params.put("deposit_pri",
				Float.parseFloat(sen_price_one_one.getText().toString()));
		params.put("send_type", send_type);
		Task task = new Task(219, params,
				2, "Leasegoods/makeOrder",
				MallRightBuy.class, "sureOder2");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		intent.putExtra("is_from", 1);
		intent.putExtra("is_from_car", 0);
		startActivityForResult(intent, 1);
	}

	public void getGoodsSendInfo() {
		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("goods_id", mall.getGoods_id());
		params.put("id", mall.getId());
		Task task = new Task(232, params,
				2, "Leasegoods/getGoodsSendInfo",
				MallGoodsSendInfoModel.class, "getGoodsSend");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 232);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Replies expected from LoadingActivity: RESULT_FIRST_USER with the parsed model under
		// "result", or -1 with an AppException under "error".
		if (requestCode == 232) {
			if (resultCode == RESULT_FIRST_USER) {
				sendInfo = (MallGoodsSendInfoModel) data
						.getSerializableExtra("result");

				first_text_content.setText("" + sendInfo.getAddress());
				second_text_content.setText("" + sendInfo.getArea());
				tv_send_price_info.setText(sendInfo.getSend_price_info());
				six_price_one_one
						.setText("" + sendInfo.getDeposit_pri_old());
				sen_price_one_one
						.setText("" + sendInfo.getDeposit_pri_new());
				tv_send_price.setText("(含运费" + sendInfo.getSend_price() + ")");
				tv_level_info.setText("当前信用等级"+sendInfo.getCredit_level()+"级,需付"+sendInfo.getCredit_level_percent()+"押金");
				day_pri = sendInfo.getDay_pri();
				// Provisional total: the first tier's daily price plus the send price; setting the
				// minimum day count just below replaces it through the watcher.
				five_price_one.setText(df.format(day_pri.get(0).getPrice2()
						+ sendInfo.getSend_price()));
				send_info_object = sendInfo.getSend_type_object();
				edit.setText("" + sendInfo.getMin_day());

				// Each entry applies its settings in turn, so a later entry overrides an earlier
				// one. "Only self pickup" locks both radios and sets send_type 1 with the consent
				// box off; "only delivery" locks them with delivery selected and the box
				// pre-checked; any other text lets the two radios switch send_type.
				for (int i = 0; i < send_info_object.size(); i++) {
					if (send_info_object.get(i).getSend_type_str()
							.equals("仅支持自取货")) {
						second_radio
								.setBackgroundResource(R.drawable.unradiobutton);
						first_radio.setEnabled(false);
						second_radio.setEnabled(false);
						send_type = 1;
						check_box.setChecked(false);
						check_box.setEnabled(false);
						tv_send_price.setVisibility(View.GONE);
					} else if (send_info_object.get(i).getSend_type_str()
							.equals("仅支持配送")) {
						first_radio
								.setBackgroundResource(R.drawable.selectradiobutton);
						first_radio.setEnabled(false);
						second_radio.setEnabled(false);
						check_box.setChecked(true);
						check_box.setEnabled(true);
						send_type = 2;
					} else {
						first_radio
								.setBackgroundResource(R.drawable.unradiobutton);
						first_radio
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										first_radio
												.setBackgroundResource(R.drawable.selectradiobutton);
										second_radio
												.setBackgroundResource(R.drawable.unradiobutton);
										send_type = 1;
										// Re-setting the same text fires the watcher so the total
										// drops the send price.
										edit.setText(edit.getText().toString()
												.trim());
										tv_send_price.setVisibility(View.GONE);
									}
								});

						second_radio
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										second_radio
												.setBackgroundResource(R.drawable.selectradiobutton);
										first_radio
												.setBackgroundResource(R.drawable.unradiobutton);
										send_type = 2;
										// Re-setting the same text fires the watcher so the total
										// adds the send price back.
										edit.setText(edit.getText().toString()
												.trim());
										tv_send_price.setVisibility(View.VISIBLE);
									}
								});
					}
				}
				// Recomputes the total once send_type is final, since the earlier setText with the
				// minimum day count ran before the loop changed send_type.
				edit.setText(edit.getText().toString().trim());
			} else if (resultCode == -1) {
				AppException exception = (AppException) data
						.getSerializableExtra("error");
				exception.makeToast(this);
			}
		} else if (requestCode == 234) {
			if (resultCode == RESULT_FIRST_USER) {
				MallGoodsSendInfoModel sendOder = (MallGoodsSendInfoModel) data
						.getSerializableExtra("result");
				// A successful reply for request 234 closes this screen; the returned model is not
				// used further.
				finish();
			} else if (resultCode == -1) {
				AppException exception = (AppException) data
						.getSerializableExtra("error");
				exception.makeToast(this);
			}
		} else if (requestCode == 235) {
			if (resultCode == RESULT_FIRST_USER) {
				Toast.makeText(this, "加入购物车成功", Toast.LENGTH_SHORT).show();
			} else if (resultCode == -1) {
				AppException exception = (AppException) data
						.getSerializableExtra("error");
				exception.makeToast(this);
			}
		} else if (requestCode == 1) {
			if (resultCode == RESULT_FIRST_USER) {
				// The address screen reported success, so the next buy press goes straight to the
				// order.
				sendInfo.setIs_addr("y");
			}
		}
	}
}
