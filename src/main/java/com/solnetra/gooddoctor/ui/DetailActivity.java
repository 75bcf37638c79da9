/*
 * Shows the detail page layout without a title bar; initData and initView are empty, so nothing
 * beyond the layout is loaded.
 */
package com.solnetra.gooddoctor.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.model.RecommendBean;

import java.util.List;

public class DetailActivity extends Activity{
	private List<RecommendBean> list;
	private ImageView detail_back;
	private ListView mListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must be called before setContentView, or the window feature cannot be applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.others_detail_page);
		initData();
		initView();
	}
	
	private void initData() {

	}

	private void initView() {

	}
}
