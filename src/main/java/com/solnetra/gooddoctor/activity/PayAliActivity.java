/*
 * Displays an HTML payment page passed in the intent inside a WebView, keeps every link it follows
 * in that view, and closes with result code 1 once a page whose URL starts with the success return
 * prefix finishes loading. A progress bar tracks loading and is hidden at 100 percent.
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
import android.widget.RelativeLayout;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.BaseActivity;

public class PayAliActivity extends BaseActivity{

    private WebView webView;
    private ProgressBar progressBar;
    private RelativeLayout topLayout;

    private String html;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_ali);

        // The page arrives as markup rather than a URL, so initPresenters loads it with
        // loadDataWithBaseURL at its end.
        html = getIntent().getStringExtra("html");

        initPresenters();
    }

    @Override
    public void dispatch(Object... params) {

    }

    private void initPresenters(){
        webView = (WebView) findViewById(R.id.pay_ali_web);
        progressBar = (ProgressBar) findViewById(R.id.pay_ali_progress);
        topLayout = (RelativeLayout) findViewById(R.id.pay_ali_top);

        final WebSettings webSettings = webView.getSettings();
        if(webSettings != null){
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDefaultTextEncodingName("utf-8");
        }

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                Log.v("url", url);
                // Success is recognised only by this return URL prefix with is_success=T; result
                // code 1 is what the caller's onActivityResult reads as paid.
                if(url.startsWith("http://www.pay-service.example/topup/alipay_return_url?is_success=T")){
                    topLayout.setVisibility(View.VISIBLE);
                    setResult(1);
                    finish();
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Below 100 the bar is shown again if an earlier page hid it, then its value is
                // updated.
                if(newProgress == 100){
                    progressBar.setVisibility(View.GONE);
                }else{
                    if(View.GONE == progressBar.getVisibility()){
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        });

        // The base URL is null, the content is treated as utf-8 HTML, and the last argument is the
        // history URL.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", "");
    }
}
