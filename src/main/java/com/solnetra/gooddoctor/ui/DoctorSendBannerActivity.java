/*
 * Lists the options returned by Udocinfo/getSKinfo and runs a paid topupPay request for one of
 * them. onCreate reads user_id, from and circle_info, then getSKinfo fetches the options on a
 * background thread and the handler shows them through SendBannerAdapter. A refresh call tagged
 * "first", "second" or "third" starts the topupPay request through LoadingActivity (request 283).
 * Its result opens MyPayEnoughActivity or MyPayNotenoughActivity (request 91), and a result of 1
 * from those ends this activity with result code 1.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.adapter.SendBannerAdapter;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.DoctorServiceMainBean;
import com.solnetra.gooddoctor.model.MyPayBean;
import com.solnetra.gooddoctor.net.ApiClient;

import java.util.HashMap;
import java.util.List;

public class DoctorSendBannerActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView list_send_banner;
	private SendBannerAdapter adapter;
	private List<DoctorServiceMainBean> service_bean;
	private MyPayBean myPayBean;
	private String circle_info;
	private String user_id ;
	/**
	 * From the "from" extra with default 0; when it is 1, circle_info is added to the topupPay
	 * request, and it also offsets the which_one value passed to MyPayEnoughActivity.
	 */
	private int from;
	/**
	 * Created with the activity, so handleMessage runs on that thread's looper; each message
	 * rebuilds the adapter from service_bean, which the worker thread sets before sending.
	 */
	private Handler hanler = new Handler() {
		public void handleMessage(Message msg) {

			adapter = new SendBannerAdapter(DoctorSendBannerActivity.this,
					service_bean) {
			};
			list_send_banner.setAdapter(adapter);
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_doctors_send_banner);

		user_id = getIntent().getStringExtra("user_id");
		from = getIntent().getIntExtra("from", 0);
		circle_info = getIntent().getStringExtra("circle_info");

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		list_send_banner = (ListView) findViewById(R.id.list_send_banner);

		getSKinfo();
	}

	public void getSKinfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The request carries no parameters of its own.
				HashMap<String, Object> params = new HashMap<String, Object>();
				try {
					service_bean = (List) ApiClient.requestBeanData(application,
							params, "Udocinfo/getSKinfo",
							DoctorServiceMainBean.class, "getSKinfo");
					hanler.sendEmptyMessage(0);
				} catch (AppException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Builds a Task for Udocinfo/topupPay with MyPayBean as the result type and starts
	 * LoadingActivity with it; 283 appears both in the Task and as the request code that
	 * onActivityResult handles.
	 */
	public void getTopupPay(String sk_type, int sk_num) {
		Intent it = new Intent(DoctorSendBannerActivity.this,
				LoadingActivity.class);
		Bundle mBundle = new Bundle();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("sk_type", sk_type);
		params.put("sk_num", sk_num);
		params.put("user_id", user_id);
		if (from == 1) {
			params.put("circle_info", circle_info);
		}
		Task task = new Task(283, params, 2, "Udocinfo/topupPay",
				MyPayBean.class, "getMypay");

		mBundle.putSerializable("task", task);
		it.putExtras(mBundle);
		startActivityForResult(it, 283);
	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
		// All three tags pass the same arguments on, param[1] as the String sk_type and param[2]
		// as the Integer sk_num; any other tag does nothing.
		String tag = (String) param[0];
		if (tag.equals("first")) {
			getTopupPay((String) param[1], (Integer) param[2]);
		} else if (tag.equals("second")) {
			getTopupPay((String) param[1], (Integer) param[2]);
		} else if (tag.equals("third")) {
			getTopupPay((String) param[1], (Integer) param[2]);
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 支付页面返回
		case 91:
			// Result 1 from either pay screen shows a success toast and returns result 1 to this
			// activity's caller.
			if (resultCode == 1) {
				Toast.makeText(application, "赠送锦旗成功", Toast.LENGTH_SHORT).show();
				setResult(1);
				finish();
			}
			break;
		case 283:// 获取充值总流币
			if (resultCode == 1) {
				// Result 1 from LoadingActivity carries a MyPayBean under "result", and -1 carries
				// an AppException under "error".
				myPayBean = (MyPayBean) data.getSerializableExtra("result");
				// A topup_count of at least price_total opens MyPayEnoughActivity, otherwise
				// MyPayNotenoughActivity; both report back through request 91.
				if (myPayBean.getTopup_count() >= myPayBean.getPrice_total()) {
					Intent it = new Intent(DoctorSendBannerActivity.this,
							MyPayEnoughActivity.class);
					it.putExtra("my_pay", myPayBean);
					// which_one is from + 4, so from 0 gives 4 and from 1 gives 5, while the other
					// branch always sends 4 and no circle_info.
					it.putExtra("which_one", from + 4);
					it.putExtra("circle_info", circle_info);
					startActivityForResult(it, 91);
				} else if (myPayBean.getTopup_count() < myPayBean
						.getPrice_total()) {
					Intent it = new Intent(DoctorSendBannerActivity.this,
							MyPayNotenoughActivity.class);
					it.putExtra("my_pay", myPayBean);
					it.putExtra("which_one", 4);
					startActivityForResult(it, 91);

				}
			} else if (resultCode == -1) {
				AppException e = (AppException) data.getSerializableExtra("error");
				e.makeToast(DoctorSendBannerActivity.this);
			}
			break;
		default:
			break;
		}
	}
}
