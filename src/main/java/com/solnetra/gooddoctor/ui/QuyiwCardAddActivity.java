/*
 * Shows the card-add form: it loads the layout and binds the city, hospital, type, card-number and
 * save views into fields, and it implements a click handler that switches on the save view's id.
 */
package com.solnetra.gooddoctor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.logic.BaseActivity;

public class QuyiwCardAddActivity extends BaseActivity implements View.OnClickListener{

	private TextView tv_city,tv_hospital,tv_type,tv_save;
	private EditText et_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quyiw_card_add);
		initView();
	}
	/**
	 * Only looks up the views; no listeners or text are set here.
	 */
	private void initView(){
		tv_city=(TextView) findViewById(R.id.quyiw_card_add_city);
		tv_hospital=(TextView) findViewById(R.id.quyiw_card_add_hospital);
		tv_type=(TextView) findViewById(R.id.quyiw_card_add_type);
		et_num=(EditText) findViewById(R.id.quyiw_card_add_num);
		tv_save=(TextView) findViewById(R.id.quyiw_card_add_save);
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
		case R.id.quyiw_card_add_save:

			break;

		default:
			break;
		}
	}

}
