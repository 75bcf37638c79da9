/*
 * Shows the amount due for a home-visit order and lets the user pay now or leave. Paying goes
 * through LoadingActivity under request 199 to fetch a MyPayBean; its balance and total decide
 * between the enough-balance and not-enough-balance screens, both started under request 90. A
 * result of 1 from either screen, the close button and the save link all end in complete. The
 * "flag" extra decides what complete does: with 0 it asks the screen named by "which_page" to
 * refresh with "finish" and then opens the order list, and with 1 it returns result 1 to the
 * caller.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.app.AppManager;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.MyPayBean;

import java.util.HashMap;

/**
 * 
 * desc: 支付界面
 *
 */
public class DoctorUpDoorPayActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton ib_finish;
	private TextView tv_money;
	private TextView tv_pay;
	private TextView tv_save;
	private LinearLayout ll_detail;

	private MyPayBean myPayBean;

	private String money;
	private String services_id;
	/**
	 * Flag 1 hides the save link in initView and makes complete return result 1 instead of opening
	 * the order list; values other than 0 and 1 make complete do nothing.
	 */
	private int flag = 0;
	private int which_page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_updoor_pay);
		flag = getIntent().getIntExtra("flag", 0);
		money = getIntent().getStringExtra("money");
		which_page = getIntent().getIntExtra("which_page", 0);
		services_id = getIntent().getStringExtra("services_id");
		initView();

	}

	private void initView() {
		ib_finish = (ImageButton) findViewById(R.id.doctor_updoor_pay_finish);
		tv_money = (TextView) findViewById(R.id.doctor_updoor_pay_money);
		tv_pay = (TextView) findViewById(R.id.doctor_updoor_pay_btn);
		tv_save = (TextView) findViewById(R.id.doctor_updoor_pay_save);
		tv_save.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		tv_save.getPaint().setAntiAlias(true);// 抗锯齿
		ll_detail = (LinearLayout) findViewById(R.id.doctor_updoor_pay_detail);

		ib_finish.setOnClickListener(this);
		tv_pay.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		ll_detail.setOnClickListener(this);

		tv_money.setText("" + money);
		if (flag == 1) {
			tv_save.setVisibility(View.GONE);
		}
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}

	private void getMyPay() {
		Intent intent = new Intent(this, LoadingActivity.class);

		Bundle mBundle = new Bundle();

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("services_id", services_id);
		// Request code 199 ties this call to the branch in onActivityResult that reads the
		// "result" extra as a MyPayBean.
		Task task = new Task(199, params,
				2, "Service/Service/entrustPay",
				MyPayBean.class, "getMypay");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 199);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 90:
			// Result 1 from either balance screen completes payment handling; any other result
			// leaves this screen open for another attempt.
			if (resultCode == 1) {
				complete();
			}

			break;
		case 199:
			if (resultCode == 1) {
				myPayBean = (MyPayBean) data.getSerializableExtra("result");
				// 账户 余额 与 总价 比较
				if (myPayBean.getTopup_count() >= myPayBean.getPrice_total()) {
					// 余额充足
					Intent intent = new Intent(this, MyPayEnoughActivity.class);
					intent.putExtra("my_pay", myPayBean);
					intent.putExtra("which_one", 3);
					startActivityForResult(intent, 90);

				} else {
					// 余额不足
					Intent intent = new Intent(this,
							MyPayNotenoughActivity.class);
					intent.putExtra("my_pay", myPayBean);
					intent.putExtra("which_one", 3);
					startActivityForResult(intent, 90);
				}

			} else {
				// Only -1 is read as carrying an AppException in the "error" extra; any other
				// failure code shows nothing.
				if (resultCode == -1) {
					AppException exception = (AppException) data
							.getSerializableExtra("error");
					exception.makeToast(DoctorUpDoorPayActivity.this);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.doctor_updoor_pay_finish:
			complete();
			break;
		case R.id.doctor_updoor_pay_detail:
			Intent intent = new Intent(this, DoctorOrderDetailActivity.class);
			intent.putExtra("id", services_id);
			intent.putExtra("isNurse", 1);
			intent.putExtra("isFromUser", true);
			// The detail screen is started without a request code, so returning from it leaves
			// this screen unchanged.
			startActivity(intent);
			break;
		case R.id.doctor_updoor_pay_btn:
			getMyPay();
			break;
		case R.id.doctor_updoor_pay_save:
			complete();
			break;

		default:
			break;
		}
	}

	private void complete() {
		if (flag == 0) {
			// Each refresh call is made only when AppManager still finds the named activity, so a
			// closed originating screen is skipped; a which_page outside 1 to 3 skips the refresh
			// altogether.
			switch (which_page) {
			case 1:
				if (AppManager.getAppManager().getActivityByName(
						"DoctorUpDoorActivity") != null) {
					AppManager.getAppManager()
							.getActivityByName("DoctorUpDoorActivity")
							.refresh("finish");
				}
				break;
			case 2:
				if (AppManager.getAppManager().getActivityByName(
						"DoctorServiceLineActivity") != null) {
					AppManager.getAppManager()
							.getActivityByName("DoctorServiceLineActivity")
							.refresh("finish");
				}
				break;
			case 3:
				if (AppManager.getAppManager().getActivityByName(
						"UnvisitListActivity") != null) {
					AppManager.getAppManager().getActivityByName("UnvisitListActivity")
							.refresh("finish");
				}
				break;
			default:
				break;
			}

			// In this branch the list always opens in mode 1, whatever which_page is, and this
			// screen finishes so that going back does not return to the payment.
			Intent intent = new Intent(DoctorUpDoorPayActivity.this,
					DoctorUpDoorListActivity.class);
			intent.putExtra("isNurse", 1);
			startActivity(intent);
			finish();
		} else if (flag == 1) {
			// Result 1 tells the caller that the user is done here; flag 1 never opens the list
			// screen.
			setResult(1);
			finish();
		}
	}
}
