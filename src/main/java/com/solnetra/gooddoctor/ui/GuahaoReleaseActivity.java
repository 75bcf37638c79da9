/*
 * Collects patient details for a registration booking with a doctor and time slot passed in as
 * Intent extras, then hands the submission to LoadingActivity as a Task. onCreate reads the extras
 * before initView, which displays them. The next button runs checkInfo, which looks for empty
 * fields, and then getReqire, which checks formats and the invoice choice and builds the
 * parameters. The image list and the remark text come back from ShuyePicActivity2 through
 * onActivityResult with request codes 91 and 92. The submission result comes back with code 195,
 * opens the payment screen with the returned services id and closes this screen.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.Doctor;
import com.solnetra.gooddoctor.model.GuahaoTime;
import com.solnetra.gooddoctor.model.UpDoor;
import com.solnetra.gooddoctor.util.FileUtils;
import com.solnetra.gooddoctor.util.StringUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 发布挂号需求
 */
public class GuahaoReleaseActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_price, tv_doc_name, tv_address, tv_date,
			tv_add_img_flag, tv_add_text_flag, tv_next,tv_xieyi;
	private EditText et_name,et_idcard, et_phone, et_fapiao_name, et_fapiao_address;
	private RadioGroup rg_fapiao;
	private ImageView iv_add_img, iv_add_text;
	private LinearLayout ll_date, ll_fapiao;
	private CheckBox checkbox;
	private Doctor doctor;
	private GuahaoTime gh_time;
	private String time,services_id;
	private int user_id;
	/**
	 * Comma-joined image paths built from list_img each time the picker returns; sent as
	 * "certify".
	 */
	private StringBuffer img_str;
	private List<String> list_img = new ArrayList<String>();
	/**
	 * Starts empty, so "introduce" is sent as an empty string when no remark was entered.
	 */
	private String remarks_main = "";
	private DecimalFormat df;
	/**
	 * Invoice surcharge added to offer_price: 15 with an invoice and 0 without; it keeps its
	 * previous value if neither radio button is checked.
	 */
	private int fapiao_price = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guahao_release);
		// initView reads doctor and gh_time directly, so both extras must be present.
		doctor = (Doctor) getIntent().getSerializableExtra("doctor");
		gh_time = (GuahaoTime) getIntent().getSerializableExtra("gh_time");
		time = getIntent().getStringExtra("time");
		// Defaults to 0 when the extra is missing; sent as dn_user_id.
		user_id = getIntent().getIntExtra("user_id", 0);
		img_str = new StringBuffer();
		// "#.00" with US symbols gives a dot separator and exactly two decimals: 100 + 15 formats
		// as "115.00", and 0.5 as ".50" because no integer digit is required.
		df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		initView();
	}
	

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
		
	}

	private void initView() {
		tv_price = (TextView) findViewById(R.id.guahao_release_price);
		tv_doc_name = (TextView) findViewById(R.id.guahao_release_doc_name);
		tv_address = (TextView) findViewById(R.id.guahao_release_address);
		et_name = (EditText) findViewById(R.id.guahao_release_name);
		et_phone = (EditText) findViewById(R.id.guahao_release_phone_num);
		et_idcard=(EditText) findViewById(R.id.guahao_release_idcard);
		ll_date = (LinearLayout) findViewById(R.id.guahao_release_date_ll);
		tv_date = (TextView) findViewById(R.id.guahao_release_date);
		rg_fapiao = (RadioGroup) findViewById(R.id.guahao_release_fapiao_group);
		ll_fapiao = (LinearLayout) findViewById(R.id.guahao_release_fapiao_ll);
		et_fapiao_name = (EditText) findViewById(R.id.guahao_release_fapiao_name);
		et_fapiao_address = (EditText) findViewById(R.id.guahao_release_fapiao_address);
		iv_add_img = (ImageView) findViewById(R.id.guahao_release_add_img);
		iv_add_text = (ImageView) findViewById(R.id.guahao_release_add_text);
		tv_add_img_flag = (TextView) findViewById(R.id.guahao_release_add_img_flag);
		tv_add_text_flag = (TextView) findViewById(R.id.guahao_release_add_text_flag);
		tv_next = (TextView) findViewById(R.id.guahao_release_next);
		checkbox=(CheckBox) findViewById(R.id.guahao_release_checkbox);
		tv_xieyi=(TextView) findViewById(R.id.guahao_release_xieyi);

		ll_date.setOnClickListener(this);
		iv_add_img.setOnClickListener(this);
		iv_add_text.setOnClickListener(this);
		tv_next.setOnClickListener(this);
		tv_xieyi.setOnClickListener(this);
		
		tv_price.setText(doctor.getGh_total_price()+"元"+"(包含医院正常挂号费)");
		tv_doc_name.setText(doctor.getDoctor_name());
		tv_address.setText(doctor.getGh_getaddr());
		tv_date.setText(gh_time.getDate()+" "+gh_time.getWeek()+" "+time);
		
		// Shows or hides the invoice name and address fields; getReqire requires them only when
		// "yes" is checked.
		rg_fapiao.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.guahao_release_fapiao_yes:
							ll_fapiao.setVisibility(View.VISIBLE);
							break;
						case R.id.guahao_release_fapiao_no:
							ll_fapiao.setVisibility(View.GONE);
							break;
						}
					}
				});
	}

	/**
	 * Stops at the first empty field or the unticked agreement box with a toast; getReqire runs
	 * only when all pass, and the format checks happen there.
	 */
	private void checkInfo() {
		if (et_name.getText().toString().trim().equals("")) {
			Toast.makeText(application, "请填写姓名", Toast.LENGTH_SHORT).show();
		}else if(et_idcard.getText().toString().trim().equals("")){
			Toast.makeText(application, "请填写身份证号码", Toast.LENGTH_SHORT).show();
		}else if (et_phone.getText().toString().trim().equals("")) {
			Toast.makeText(application, "请填写电话号码", Toast.LENGTH_SHORT).show();
		}else if(!checkbox.isChecked()){
			Toast.makeText(application, "请阅读并同意《点点医医护上门服务协议》", Toast.LENGTH_SHORT).show();
		} else {
			getReqire();
		}
	}

	public void getReqire() {
		String fapiao_name = et_fapiao_name.getText().toString().trim();
		String fapiao_address = et_fapiao_address.getText().toString().trim();

		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();

		HashMap<String, Object> params = new HashMap<String, Object>();
		String idcard = et_idcard.getText().toString().trim();
		// An invalid ID card skips all steps and reaches the last else toast; an invalid phone
		// number returns after its toast, so no screen is started.
		if (StringUtils.isIdcard(idcard)) {
			params.put("idcard_no", idcard);
			String phone = et_phone.getText().toString().trim();
			if (StringUtils.isMobileNumber(phone)) {
				params.put("mobile", phone);
			} else {
				Toast.makeText(application, "手机格式不合法", Toast.LENGTH_SHORT).show();
				return;
			}
			// If neither radio button is checked, no is_invoice is sent and fapiao_price keeps its
			// last value.
			if (rg_fapiao.getCheckedRadioButtonId() == R.id.guahao_release_fapiao_yes) {
				if (fapiao_name.equals("") || fapiao_address.equals("")) {
					Toast.makeText(application, "请完善发票信息！", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// Example: a total price of 200 with an invoice gives offer_price "215.00", while
				// dn_tmp_price stays 200.
				fapiao_price = 15;
				params.put("is_invoice", 1);
				params.put("invoice_info", fapiao_name + "|" + fapiao_address);
			} else if (rg_fapiao.getCheckedRadioButtonId() == R.id.guahao_release_fapiao_no) {
				fapiao_price = 0;
				params.put("is_invoice", 0);
			}

			params.put("user_name", et_name.getText().toString().trim());
			params.put("dn_user_id", user_id);
			params.put("service_type", "预约挂号");
			params.put("service_times", 1);
			params.put("offer_price",df.format(doctor.getGh_total_price() + fapiao_price));
			params.put("dn_tmp_price", doctor.getGh_total_price());
			params.put("address", doctor.getGh_getaddr());
			params.put("service_date", gh_time.getDate_num());
			// Week and time are joined here without a separator, unlike the date line shown on
			// screen.
			params.put("service_time", gh_time.getWeek() + time);
			params.put("certify", img_str);
			params.put("introduce", remarks_main);
			params.put("discount", doctor.getGh_ddy_percent());
			params.put("doc_from", "doctor");

			// Request code 195 matches the startActivityForResult code, so LoadingActivity's
			// result arrives in onActivityResult case 195.
			Task task = new Task(195, params, 1,
					"service/service/publishReqireNew",
					UpDoor.class, "parses");
			mBundle.putSerializable("task", task);
			intent.putExtras(mBundle);
			startActivityForResult(intent, 195);
		} else {
			Toast.makeText(application, "身份证格式不合法", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guahao_release_date_ll:
			break;
		case R.id.guahao_release_add_img:
			// Type 4 opens the picker with the current list so an earlier selection can be edited;
			// its result comes back as request 91.
			Intent intent = new Intent(this, ShuyePicActivity2.class);
			intent.putExtra("type", 4);
			intent.putExtra("list", (Serializable) list_img);
			startActivityForResult(intent, 91);
			break;
		case R.id.guahao_release_add_text:
			Intent in_remarks = new Intent(this, ShuyePicActivity2.class);
			// Type 5 opens the remark editor with the current text; its result comes back as
			// request 92.
			in_remarks.putExtra("type", 5);
			in_remarks.putExtra("beizhu", remarks_main);
			startActivityForResult(in_remarks, 92);
			break;
		case R.id.guahao_release_next:
			checkInfo();
			break;
			case R.id.guahao_release_xieyi:
				Intent xieyi = new Intent(this,UserAgreementActivity.class) ;
				xieyi.putExtra("type", 2);
				startActivity(xieyi);
				break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 91:
			// 90 is the code ShuyePicActivity2 returns for confirmed input; any other result code
			// leaves the state unchanged.
			if (resultCode == 90) {
				list_img = (List<String>) data.getSerializableExtra("list");
				if (list_img.size() > 0) {
					iv_add_img
							.setBackgroundResource(R.drawable.shuye_select_plus_true);
					tv_add_img_flag.setVisibility(View.VISIBLE);
					// Cleared before rebuilding so repeated picks do not pile up, and the trailing
					// comma is removed: ["a", "b"] becomes "a,b". An empty returned list leaves
					// img_str and the icon unchanged.
					if (img_str.length() > 0)
						img_str.delete(0, img_str.length());
					for (int i = 0; i < list_img.size(); i++) {
						img_str.append(list_img.get(i) + ",");
					}
					if (img_str.length() > 0)
						img_str.deleteCharAt(img_str.length() - 1);
				}
			}
			break;
		case 92:
			if (resultCode == 90) {
				remarks_main = data.getStringExtra("beizhu");
				// An empty remark resets the icon to the plain plus image.
				if (!remarks_main.equals("")) {
					iv_add_text
							.setBackgroundResource(R.drawable.shuye_select_plus_true);
				} else {
					iv_add_text.setBackgroundResource(R.drawable.shuye_select_plus);
				}
			}
			break;
		case 195:
			// 1 means success, with "result" holding the services id; -1 carries an AppException
			// under "error".
			if (resultCode == 1) {
				services_id = data.getStringExtra("result");
				Intent intent = new Intent(this, DoctorUpDoorPayActivity.class);
				intent.putExtra("flag", 0);
				intent.putExtra("which_page", 5);
				// The amount passed on is the doctor's total price without the invoice surcharge.
				intent.putExtra("money", doctor.getGh_total_price() + "");
				intent.putExtra("services_id", services_id);
				startActivity(intent);
				// Calling finish here also runs the file cleanup in the overridden finish().
				finish();
			} else if (resultCode == -1) {
				((AppException) data.getSerializableExtra("error"))
						.makeToast(this);
			}
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();

		// Deletes the img_desc entry under FILE_SAVEPATH whenever this screen closes, including
		// after a successful submission.
		FileUtils
				.deleteFile(new StringBuilder().append(FILE_SAVEPATH).append(
						"/img_desc").toString());
	}
}
