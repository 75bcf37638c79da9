/*
 * Loads the card-selection layout and binds its hint text and card list view into fields; nothing
 * else is set up.
 */
package com.solnetra.gooddoctor.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.logic.BaseActivity;

public class QuyiwCardSelectActivity extends BaseActivity {

	private TextView tv_hint;
	private ListView lv_card;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quyiw_card_select);
		initView();
	}

	private void initView() {
		tv_hint = (TextView) findViewById(R.id.quyiw_card_select_hint);
		lv_card = (ListView) findViewById(R.id.quyiw_card_select_list);
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}

}
