/*
 * Shows a fixed explanation screen from its layout; the init and refresh overrides of BaseActivity
 * do nothing here.
 */
package com.solnetra.gooddoctor.ui;

import android.os.Bundle;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.logic.BaseActivity;

public class HugongExplainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_hugong_explain);
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}
}
