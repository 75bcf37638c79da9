/*
 * Shows a service agreement page in a WebView, choosing the address from the type extra: one fixed
 * type loads a member page, and every other type is passed as a query value to the agreement
 * endpoint through ApiUrls.server. Links open inside the same WebView, and a progress bar tracks
 * loading until it reaches 100.
 */
package com.solnetra.gooddoctor.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.ApiUrls;
import com.solnetra.gooddoctor.base.BaseActivity;

/**
 * 用户服务协议
 */
public class AgreementActivity extends BaseActivity {
    private TextView titleView;
    private WebView webView;
    private ProgressBar progressBar;

    private String type;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

        type = getIntent().getStringExtra("type");
        // The type extra must be present; it is compared against one fixed value before it is used
        // to build the URL.
        if (type.equals("hongye"))
            url = "http://members.partner-portal.example/member/index.php";
        else
            url = ApiUrls.server("http://www.clinic-service.example/service/Tools/getDealInfo?type=" + getIntent().getStringExtra("type"));
        initPresenters();
    }

    private void initPresenters() {
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText("服务协议");
        webView = (WebView) findViewById(R.id.agreement_web);
        progressBar = (ProgressBar) findViewById(R.id.agreement_progress);
        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            // 设置是否支持javaScript
            webSettings.setJavaScriptEnabled(true);
            //让HTML网页进行缩放
            webSettings.setBuiltInZoomControls(true);
            //设置编码格式
            webSettings.setDefaultTextEncodingName("utf-8");
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用WebView加载显示url
                view.loadUrl(url);
                //返回true
                return true;
            }

            //当网页显示结束后调用
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.v("url", url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress 100 means loading is done, so the bar is hidden; any lower value shows
                // it again if it was hidden and updates its level.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == progressBar.getVisibility())
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });

        // The URL goes through appContext.handleUrl before the WebView loads it.
        appContext.handleUrl(url);
        webView.loadUrl(url);
    }

    @Override
    public void dispatch(Object... params) {

    }
}
