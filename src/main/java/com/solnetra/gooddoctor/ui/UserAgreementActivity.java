package com.solnetra.gooddoctor.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.ApiUrls;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.URLs;

/**
 * 旧版界面的服务协议：附加数据 "type"（整数，默认 0）选择协议，页面由服务器的 Tools/getDealInfo 给出
 */
public class UserAgreementActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        ((TextView) findViewById(R.id.activity_title)).setText("服务协议");
        progressBar = (ProgressBar) findViewById(R.id.agreement_progress);
        webView = (WebView) findViewById(R.id.agreement_web);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        });
    }

    @Override
    public void init() {
        int type = getIntent().getIntExtra("type", 0);
        webView.loadUrl(ApiUrls.server(URLs.URL_HOST_BIZ + "Tools/getDealInfo?type=" + type));
    }

    @Override
    public void refresh(Object... param) {
    }
}
