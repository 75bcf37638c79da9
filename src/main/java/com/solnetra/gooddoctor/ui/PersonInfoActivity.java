/*
 * Opens a window with no title bar and sets no content view, so nothing is drawn.
 */
package com.solnetra.gooddoctor.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class PersonInfoActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
}
