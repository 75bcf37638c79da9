package com.solnetra.gooddoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.logic.BaseActivity;

/**
 * 选择主题：创建或加入圈子，都先在 SearchDisease 里按部位、科室选疾病
 * （创建的去 AddCicleActivity，加入的去 SearchResultActivity）。圈子建好或发帖后由那边按名字关闭本页。
 */
public class PageCicleActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page_cicle);
		findViewById(R.id.page_cicle_create).setOnClickListener(this);
		findViewById(R.id.page_cicle_join).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, SearchDisease.class);
		intent.putExtra("from_what", v.getId() == R.id.page_cicle_create ? "from_create" : "from_join");
		startActivity(intent);
	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
	}
}
