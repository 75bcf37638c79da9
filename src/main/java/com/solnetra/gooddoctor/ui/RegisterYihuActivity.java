/*
 * Offers two registration paths, doctor and nurse; each button opens RegisterFirstActivity with
 * "tag" 1 and a "which_nurse" of 1 or 2, the key RegisterThirdActivity reads to pick its name hint
 * and user_type.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.logic.BaseActivity;

public class RegisterYihuActivity extends BaseActivity implements
		View.OnClickListener {
	private Button doctor_register, nurse_register;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_yihu);
		initView();
	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
	}

	private void initView() {
		doctor_register = (Button) findViewById(R.id.doctor_register);
		nurse_register = (Button) findViewById(R.id.nurse_register);
		doctor_register.setOnClickListener(this);
		nurse_register.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Neither button sends which_nurse 3, so the third branch in RegisterThirdActivity is not
		// reached from this screen.
		case R.id.doctor_register:
			Intent intent = new Intent(RegisterYihuActivity.this,
					RegisterFirstActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("tag", 1);
			bundle.putInt("which_nurse", 1);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.nurse_register:
			Intent intent_nurse = new Intent(RegisterYihuActivity.this,
					RegisterFirstActivity.class);
			Bundle bundle_nurse = new Bundle();
			bundle_nurse.putInt("tag", 1);
			bundle_nurse.putInt("which_nurse", 2);
			intent_nurse.putExtras(bundle_nurse);
			startActivity(intent_nurse);
			break;
		}
	}
}
