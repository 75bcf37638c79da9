/*
 * Shows a booking confirmation for one doctor's time slot and submits the booking. The doctor,
 * slot, date, price and patient list arrive as intent extras and are displayed. The patient row
 * opens QuyiwUserManageActivity (request 91) to pick a patient. The submit button sends a Task
 * through LoadingActivity (request 195). On a successful 195 result, QuyiwSuccessActivity is
 * opened with the booking details and the returned "result" value as "regid". Every finish also
 * deletes the img_desc file under FILE_SAVEPATH.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.QuyiwChuzhenTime;
import com.solnetra.gooddoctor.model.QuyiwDoctor;
import com.solnetra.gooddoctor.model.QuyiwUser;
import com.solnetra.gooddoctor.util.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类名 QuyiwGuaHaoActivity.java
 * 功能：去医网挂号
 */
public class QuyiwGuaHaoActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_hospital, tv_doc_name, tv_department_type, tv_date,
			tv_price, tv_user_name, tv_idcard, tv_tel, tv_btn;
	private LinearLayout ll_user;
	/**
	 * Defaults to 0 when the caller sends no "doctor_id" extra.
	 */
	private int doctor_id; 
	private String  date;
	private QuyiwDoctor quyiw;
	private QuyiwChuzhenTime time;
	/**
	 * Patient the booking is made for; it is set from the list at startup or from request 91, and
	 * booking is skipped while it is null.
	 */
	private QuyiwUser user;
	private List<QuyiwUser> list =new ArrayList<QuyiwUser>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quyiwang_guahao);

		doctor_id = getIntent().getIntExtra("doctor_id", 0) ;
		quyiw = (QuyiwDoctor) getIntent()
				.getSerializableExtra("quyiw");
		date=getIntent().getStringExtra("date");
		time=(QuyiwChuzhenTime) getIntent()
				.getSerializableExtra("time");
		price = getIntent().getStringExtra("price");
		list=(List<QuyiwUser>) getIntent().getSerializableExtra("list");
		initView();
	}

	public void initView() {
		tv_hospital = (TextView) findViewById(R.id.quyiw_guahao_hospital);
		tv_doc_name = (TextView) findViewById(R.id.quyiw_guahao_doc_name);
		tv_department_type = (TextView) findViewById(R.id.quyiw_guahao_department_type);
		tv_date = (TextView) findViewById(R.id.quyiw_guahao_date);
		tv_price = (TextView) findViewById(R.id.quyiw_guahao_price);
		tv_user_name = (TextView) findViewById(R.id.quyiw_guahao_user_name);
		tv_idcard = (TextView) findViewById(R.id.quyiw_guahao_idcard);
		tv_tel = (TextView) findViewById(R.id.quyiw_guahao_tel);
		tv_btn = (TextView) findViewById(R.id.quyiw_guahao_btn);
		ll_user = (LinearLayout) findViewById(R.id.quyiw_guahao_user);

		tv_hospital.setText(quyiw.getHospitalName());
		tv_doc_name.setText(quyiw.getDoctorName());
		tv_department_type.setText(quyiw.getDoctorTitle() + "("
				+ quyiw.getDeptCode() + ")");
		tv_date.setText(date + "  " + time.getHtime());
		tv_price.setText(price + "（到院支付）");
		// If several patients have is_used equal to 1, the last one in the list is the one shown
		// and booked for.
		for (int i = 0; list != null && i < list.size(); i++) {
			if (list.get(i).getIs_used()==1) {
				user=list.get(i);
				tv_user_name.setText(user.getName());
				tv_idcard.setText(user.getIdcard_num());
				tv_tel.setText(user.getTel());
			}
		}
		
		ll_user.setOnClickListener(this);
		tv_btn.setOnClickListener(this);
	}
	
	/**
	 * Does nothing without a selected patient. Otherwise it packs the slot, hospital, patient,
	 * price and doctor into a Task for "Qyiw/appointDoc" and starts LoadingActivity with request
	 * code 195, so the answer comes back through onActivityResult.
	 */
	public void getReqire(){
		if (user!=null) {
			Intent intent = null;
			intent = new Intent(QuyiwGuaHaoActivity.this,
					LoadingActivity.class);
			Bundle mBundle = new Bundle();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("hospitalid",quyiw.getHospitalID());
			params.put("hid",time.getHid());
			params.put("useeid",user.getId());
			params.put("offer_price",price);
			params.put("service_date", date);
			params.put("service_time",time.getHtime());
			params.put("doctor_id",doctor_id);	
			Task task = new Task(
					195, params, 1,
					"Qyiw/appointDoc",QuyiwUser.class,
					"getRelease");
			mBundle.putSerializable("task", task);
			intent.putExtras(mBundle);
			QuyiwGuaHaoActivity.this.startActivityForResult(
					intent, 195);
		}
	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Result code 1 from the patient manager carries the chosen patient in the "user" extra,
		// which replaces the one shown.
		case 91:
			if (resultCode == 1) {
				user=(QuyiwUser) data.getSerializableExtra("user");
				tv_user_name.setText(user.getName());
				tv_idcard.setText(user.getIdcard_num());
				tv_tel.setText(user.getTel());
			}
			break;
		case 195:
			// Result 1 means the booking succeeded, and this screen closes after opening the
			// success screen. Result -1 carries an AppException in "error", which is shown as a
			// toast and leaves this screen open.
			if (resultCode == 1) {
				Intent intent=new Intent(this, QuyiwSuccessActivity.class);
				intent.putExtra("quyiw", quyiw);
				intent.putExtra("time", time);
				intent.putExtra("price", price);
				intent.putExtra("user", user);
				intent.putExtra("date", date);
				intent.putExtra("regid", data.getStringExtra("result"));
				startActivity(intent);
				finish();
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(this);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Runs on every exit, including the close after a successful booking, so the temporary
	 * img_desc file is always removed.
	 */
	@Override
	public void finish() {
		super.finish();
		FileUtils.deleteFile(FILE_SAVEPATH + "/img_desc");
	}

	/**
	 * Price string from the "price" extra; it is shown with a pay-at-hospital note and sent as
	 * "offer_price".
	 */
	private String price;


	@Override
	public void onClick(View v) {
		Intent intent=null;
		switch (v.getId()) {
		case R.id.quyiw_guahao_user:
			// Passes an empty list rather than null when the caller gave none.
			if (list==null) {
				list=new ArrayList<QuyiwUser>();
			}
			intent=new Intent(QuyiwGuaHaoActivity.this, QuyiwUserManageActivity.class);
			intent.putExtra("list", (Serializable)list);
			startActivityForResult(intent, 91);
			break;
		case R.id.quyiw_guahao_btn:
			getReqire();
			break;
		default:
			break;
		}
	}

}
