/*
 * Collects either a star rating with a comment or a report reason for a home-visit doctor order,
 * chosen by the "isEvalue" extra, and submits it through LoadingActivity. onCreate reads the order
 * id and the mode, and initView adapts the layout to that mode. The done button leads to
 * evalueComplete or accuseComplete, and each packs a Task under request code 207 or 209.
 * onActivityResult matches those codes: result 1 shows a success toast and finishes, while -1
 * shows the AppException carried in the "error" extra.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.Task;
import com.solnetra.gooddoctor.model.DoctorUpDoorDetailBean;

import java.util.HashMap;

public class DoctorUpDoorEvalueActivity extends BaseActivity implements
		View.OnClickListener {

	private RatingBar rating_score;
	private EditText et_evalue;
	private ImageButton ib_complete;

	private TextView tv_title;

	private LinearLayout ll_rating;

	private String id;
	/**
	 * This initializer is overwritten in onCreate, where a missing "isEvalue" extra yields false,
	 * so the screen then falls back to report mode.
	 */
	private Boolean isEvalue = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_doctor_updoor_evalue);
		id = getIntent().getStringExtra("id");
		isEvalue = getIntent().getBooleanExtra("isEvalue", false);
		initView();

	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.updoor_evalue_title);
		ib_complete = (ImageButton) findViewById(R.id.doctor_evalue_complete);
		rating_score = (RatingBar) findViewById(R.id.doctor_updoor_rating);
		et_evalue = (EditText) findViewById(R.id.doctor_evalue_text);
		ll_rating = (LinearLayout) findViewById(R.id.doctor_updoor_rating_ll);

		// The rating row is made visible only in rating mode; report mode leaves it as the layout
		// has it and swaps the title and the input hint to report wording.
		if (isEvalue) {
			ll_rating.setVisibility(View.VISIBLE);
		} else {
			tv_title.setText("举报医生");
			et_evalue.setHint("举报原因");
		}

		ib_complete.setOnClickListener(this);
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
		case R.id.doctor_evalue_complete:
			if (isEvalue) {
				// A zero rating means no star was chosen, so submission is blocked with a prompt;
				// report mode has no such check and may send an empty reason.
				if (rating_score.getRating() == 0) {
					Toast.makeText(application, "请为上门服务的医生评分", Toast.LENGTH_SHORT)
							.show();
				} else {
					evalueComplete();
				}
			} else {
				accuseComplete();
			}

			break;
		default:
			break;
		}
	}

	private void evalueComplete() {

		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		// Stars are doubled before sending, so a rating of 3.5 stars goes out as 7.0.
		params.put("evalue", rating_score.getRating() * 2);
		params.put("content", et_evalue.getText().toString().trim());
		Task task = new Task(207, params,
				1, "service/service/postEvalue",
				DoctorUpDoorDetailBean.class, "getString");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		// Request code 207 must match the branch in onActivityResult that handles a rating result.
		startActivityForResult(intent, 207);

	}

	private void accuseComplete() {

		Intent intent = new Intent(this, LoadingActivity.class);
		Bundle mBundle = new Bundle();

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		params.put("accuse_reason", et_evalue.getText().toString().trim());
		Task task = new Task(209, params,
				1, "service/service/accuse",
				DoctorUpDoorDetailBean.class, "getStringObj");
		mBundle.putSerializable("task", task);
		intent.putExtras(mBundle);
		startActivityForResult(intent, 209);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 207) {
			if (resultCode == 1) {
				Toast.makeText(application, "评价成功", Toast.LENGTH_SHORT).show();
				// Result 1 tells the caller that the rating succeeded; the report branch below
				// finishes without setting a result.
				setResult(1);
				finish();
			} else {
				if (resultCode == -1) {
					// Only -1 is read as carrying an error; any other non-1 code leaves this
					// screen open with no message.
					AppException exception = (AppException) data
							.getSerializableExtra("error");
					exception.makeToast(DoctorUpDoorEvalueActivity.this);
				}
			}
		} else if (requestCode == 209) {
			if (resultCode == 1) {
				Toast.makeText(application, "举报成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				if (resultCode == -1) {
					AppException exception = (AppException) data
							.getSerializableExtra("error");
					exception.makeToast(DoctorUpDoorEvalueActivity.this);
				}
			}
		}

	}
}
