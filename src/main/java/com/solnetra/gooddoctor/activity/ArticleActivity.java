/*
 * Shows an article from the url extra in a WebView, with the title extra used when sharing. Links
 * that end in .apk go to the system through ACTION_VIEW, and all other links load in the same
 * view. Both the on-screen back arrow and the hardware Back key step back through WebView history
 * first and only then leave the screen. The share button calls requestSharePermission, and a share
 * event arriving through dispatch is what triggers the actual share.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.umeng.socialize.media.UMImage;

/**
 * 详情
 */
public class ArticleActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backView;// 返回
    private ImageView shareView;// 分享
    private WebView webView;
    private ProgressBar progressBar;

    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        // 文章
        title = getIntent().getStringExtra("title");
        // The url and title are kept in fields because the share step later reuses both.
        url = getIntent().getStringExtra("url");

        initPresenters();
    }

    /**
     * 初始化页面
     */
    private void initPresenters() {
        backView = (ImageView) findViewById(R.id.article_back);
        shareView = (ImageView) findViewById(R.id.article_share);
        webView = (WebView) findViewById(R.id.article_web);
        progressBar = (ProgressBar) findViewById(R.id.article_progress);
        backView.setOnClickListener(this);
        shareView.setOnClickListener(this);

        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            // 设置是否支持javaScript
            webSettings.setJavaScriptEnabled(true);
            // Lets page scripts open windows without a user gesture, on top of enabling
            // JavaScript.
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            //让HTML网页进行缩放
            webSettings.setBuiltInZoomControls(true);
            // 设置WebView的缓存模式
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            // 设置编码格式
            webSettings.setDefaultTextEncodingName("utf-8");
            // 启用DOM存储和数据库
            webSettings.setDomStorageEnabled(true);
            // DOM storage and the database are switched on so pages that store data on the client
            // can run.
            webSettings.setDatabaseEnabled(true);
            // 设置允许访问文件数据
            webSettings.setAllowFileAccess(true);
        }

        /**
         * WebViewClient 就是要辅助WebView去处理一些页面控制和请求通知的辅助类
         */
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // apk 下载地址交给系统处理，其他网址在WebView中打开
                Log.v("url-should",url);
                // A suffix check only: a download link whose path does not end in .apk is loaded
                // in the WebView like any other page.
                if (url.endsWith(".apk")) {
                    Uri uri = Uri.parse(url);
                    // 这里启动系统的下载
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                // Returning true in both branches means the WebView never does its own default
                // handling of a link.
                return true;
            }

            //网页加载结束后调用此函数
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.v("url-finish",url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //网页加载过程会调用多次，最后一次newProgress=100
                super.onProgressChanged(view, newProgress);
                // Progress is reported many times per load; the bar is hidden at 100 and shown or
                // updated below that.
                if (newProgress == 100) {
                    //加载进度条结束了……
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == progressBar.getVisibility())
                        progressBar.setVisibility(View.VISIBLE);
                    //将加载进度调整到当前最新进度
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.article_back:
                // Steps back through page history first and closes the screen only when there is
                // no earlier page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.article_share:
                // Starts the permission request defined in BaseActivity; the share itself runs on
                // the share event in dispatch.
                requestSharePermission();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Uses the same history rule as the back arrow; with no history, Back falls through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dispatch(Object... params) {
        // params[0] is the event name; any name other than share is ignored.
        String eventType = (String) params[0];
        switch (eventType) {
            case "share":
                initLoadingView();
                break;
        }
    }

    // 分享当前文章
    private void initLoadingView() {
        // The app launcher icon is the share thumbnail, and the article title serves as both the
        // share title and its description.
        UMImage thumb = new UMImage(this, R.mipmap.ic_launcher);
        shareWeb(title, title, thumb, url);
    }
}
