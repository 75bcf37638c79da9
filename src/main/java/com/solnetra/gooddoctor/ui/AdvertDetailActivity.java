package com.solnetra.gooddoctor.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solnetra.gooddoctor.logic.BaseActivity;

/**
 * 广告详情：在页面内打开广告的链接（extra "http_url"）
 */
public class AdvertDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("http_url"));
	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
	}
}
