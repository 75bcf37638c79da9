/*
 * Displays the text from the "guize" intent extra in a single TextView; init and refresh do
 * nothing.
 */
package com.solnetra.gooddoctor.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.logic.BaseActivity;

/**
 * Shows the registration rules passed in the intent.
 */
public class GuahaoGuizeActivity extends BaseActivity {
	
	private String guize;
	private TextView tv_guize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guahao_guize);
		
		// A missing extra gives null, which TextView.setText shows as empty text.
		guize=getIntent().getStringExtra("guize");
		
		tv_guize=(TextView) findViewById(R.id.guahao_guize_text);
		
		tv_guize.setText(guize);
	}

	@Override
	public void init() {
		
	}

	@Override
	public void refresh(Object... param) {
		
	}

}
