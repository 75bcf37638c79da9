/*
 * Shows a safety-tips page inside a WebView. onCreate builds the page address through
 * ApiUrls.server, and initPresenters configures the WebView, keeps followed links inside it, ties
 * a progress bar to the load progress, then passes the address to appContext.prepareUrl before
 * loading it.
 */
package com.solnetra.gooddoctor.activity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.ApiUrls;
import com.solnetra.gooddoctor.base.BaseActivity;

public class DoctorServiceTipsActivity extends BaseActivity {

    private WebView webView;
    private TextView titleView;
    private String url;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_service_tips);
        url = ApiUrls.server("http://www.clinic-app.example/service/Tools/getDealInfo?type=4");
        initPresenters();
    }

    private void initPresenters() {
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText("安全提示");
        webView = (WebView) findViewById(R.id.doctor_service_tips_web);
        progressBar = (ProgressBar) findViewById(R.id.doctor_service_tips_progress);
        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true); //显示放大缩小
            webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
            webSettings.setDefaultTextEncodingName("utf-8");
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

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
                // At 100 the bar is hidden; any lower value shows it again if it was hidden and
                // sets its progress, so a later navigation inside the page brings the bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(android.view.View.GONE);
                } else {
                    if (android.view.View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(android.view.View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }

            }
        });
        appContext.prepareUrl(url);
        webView.loadUrl(url);
    }

    @Override
    public void dispatch(Object... params) {

    }
}
