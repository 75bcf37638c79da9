/*
 * Shows the web page named by the "url" extra in a WebView with JavaScript, DOM storage, database
 * and file access turned on. Every link loads inside the same WebView, and a progress bar follows
 * each load and hides at 100. On Lollipop and above, a page's file input opens a system chooser
 * with request code 1, and the chosen files go back to the page in onActivityResult. The back
 * button and the hardware back key step back through the page history before finishing, while the
 * close button finishes at once.
 */
package com.solnetra.gooddoctor.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.BaseActivity;

public class ServiceDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;
    private TextView closeButton;
    private WebView webView;
    private ProgressBar progressBar;
    private String pageUrl;
    private WebChromeClient.FileChooserParams fileChooserParams;
    // 文件选择的回调
    private ValueCallback<Uri> filePathCallback;
    /**
     * The pending callback from onShowFileChooser, kept until onActivityResult delivers the chosen
     * files; at most one is held at a time.
     */
    private ValueCallback<Uri[]> filePathsCallback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_detail);
        pageUrl = getIntent().getStringExtra("url");
        initPresenters();
    }

    @Override
    public void dispatch(Object... args) {

    }

    private void initPresenters() {
        backButton = (ImageView) findViewById(R.id.activity_back);
        titleView = (TextView) findViewById(R.id.activity_title);
        titleView.setText("服务");
        closeButton = (TextView) findViewById(R.id.activity_btn);
        closeButton.setText("关闭此页");
        webView = (WebView) findViewById(R.id.service_detail_web);
        progressBar = (ProgressBar) findViewById(R.id.service_detail_progress);

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        WebSettings webSettings = webView
                .getSettings();
        // Settings are applied only when getSettings returned an object.
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
            // 设置允许JS弹窗
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
            // 设置默认字符编码
            webSettings.setDefaultTextEncodingName("utf-8");
            // 设置缓存
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            // 开启文件读取
            webSettings.setAllowFileAccess(true);

        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.v("url-should", url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.v("url-finish", url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden; below 100 it is shown again if hidden, so a new
                // navigation after a finished page brings the bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);//设置进度值
                }
            }

            // Keeps the first callback it receives and returns early while one is already held;
            // the accept type is only logged.
            public void chooseFile(ValueCallback<Uri> uploadFile, String acceptType) {
                if (filePathCallback != null) {
                    return;
                }
                filePathCallback = uploadFile;
                Log.v("openFileChooser", acceptType);
            }

            // Passes an empty accept type to the two-argument form.
            public void chooseFile(ValueCallback<Uri> uploadFile) {
                chooseFile(uploadFile, "");
            }

            // The capture argument is dropped and the call goes to the two-argument form.
            public void chooseFile(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                chooseFile(uploadFile, acceptType);
            }

            //设置文件上传请求的返回值 lollipop 以上的版本
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Any earlier pending callback is answered with null first, so its page is not
                // left waiting, before the new one replaces it.
                if (filePathsCallback != null) {
                    filePathsCallback.onReceiveValue(null);
                    filePathsCallback = null;
                }
                filePathsCallback = filePathCallback;
                // The chooser intent is built from the page's file input settings; if no activity
                // can handle it, the callback is dropped and false is returned.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, 1);
                } catch (ActivityNotFoundException e) {
                    filePathsCallback = null;
                    return false;
                }
                return true;
            }
        });
        webView.loadUrl(pageUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with a pending callback is handled; parseResult turns the result
        // code and data into a Uri array, and the callback is cleared so the next chooser starts
        // fresh.
        if (requestCode == 1 && filePathsCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            filePathsCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            filePathsCallback = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                // The title-bar back steps back through page history and finishes the activity
                // only when there is no earlier page.
                if (webView.canGoBack()) {  //是否可以后退
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.activity_btn:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule; returning true consumes the event so the
        // activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {  //是否可以后退
            webView.goBack();
            return true;
        } else{
            return super.onKeyDown(keyCode, event);
        }
    }
}
