/*
 * Lets the user pay for a lease renewal inside a WebView and reports back once the payment return
 * page is reached. The order values arrive as Intent extras and become the query of a renewal
 * request. The stored login cookie is copied into the WebView cookie store for that URL. A
 * background thread then fetches the page HTML through ApiClient and loads it into the WebView on
 * the UI thread. Links keep loading in the same view, and when a finished page starts with the
 * return address the activity sets result 1 and closes.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.LeaseOrderReletBean;
import com.solnetra.gooddoctor.model.URLs;
import com.solnetra.gooddoctor.net.ApiClient;

import java.util.HashMap;

public class LeaseReletAlipayActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * URL of the most recently finished page, updated in onPageFinished before the return-address
     * check.
     */
    private String url_now;
    private String url;
    private String bizName;	
    private String detail_id;
    private String order_index;
    private String goods_id;
    private String area_id;
    private int more_days;
    private double more_price;
    private RelativeLayout rl_top;

    /**
     * Static, so it is shared by every instance; initView must assign it before synCookies runs,
     * because synCookies reads it rather than taking it as an argument.
     */
    private static String cookic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.activity_lease_relet_alipay);
    	
    	detail_id = this.getIntent().getStringExtra("detail_id");
    	order_index = this.getIntent().getStringExtra("order_index");
    	goods_id = this.getIntent().getStringExtra("goods_id");
    	area_id = this.getIntent().getStringExtra("area_id");
    	// A missing extra gives 0 for days and price, while missing string extras stay null and
    	// appear as "null" in the query below.
    	more_days = this.getIntent().getIntExtra("more_days", 0);
    	more_price = this.getIntent().getDoubleExtra("more_price", 0);
    	
    	initView();

    }

    @Override
    public void init() {
        
    }

    @Override
    public void refresh(Object... param) {

    }
    
    /**
     * 初始化控件
     */
    private void initView() {
        
        rl_top=(RelativeLayout) findViewById(R.id.layout_top);
        progressBar = (ProgressBar) findViewById(R.id.lease_relet_progress);
        webView = (WebView) findViewById(R.id.lease_relet_alipay);
        // Read before synCookies is called further down, so the cookie written for the request URL
        // is the current stored one.
        cookic=application.getProperty("cookie");
        if (webView != null) {
            webView.requestFocus();
            WebSettings webSettings = webView.getSettings();
            if (webSettings != null) {
                webSettings.setJavaScriptEnabled(true);
                webSettings.setBuiltInZoomControls(true);
                webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
                webSettings.setDefaultTextEncodingName("utf-8");
            }
        }
        
        webView.setWebViewClient(new WebViewClient() {
            //覆盖shouldOverrideUrlLoading 方法  
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the new URL into this same view and returning true keeps all navigation,
                // including payment redirects, inside the WebView.
                view.loadUrl(url);
                Log.v("OverrideUrl", url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.v("onPageFinished", url);
                url_now = url;
                // This is a prefix match, so the return page with any query string appended, for
                // example ".../alipay_return_url?x=1", also ends the activity.
                if (url_now.startsWith("http://" + AppContext.HOST + "/leasegoods/alipay_return_url")) {
                    rl_top.setVisibility(View.VISIBLE);
                    // Result code 1 tells the starting activity that the payment flow reached its
                    // return page.
                    setResult(1);
                    finish();
                }
            }
        });
        
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden. Any lower value shows it again if it was hidden, so a
                // later navigation brings the bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }

        });


        
        // Example: detail_id "7", more_days 3 and more_price 30.0 produce
        // "...detail_id=7&...&more_days=3&more_price=30.0&...", because a double concatenates with
        // its decimal part.
        bizName = "Leasegoods/alipayRenewOrder?detail_id=" + detail_id + "&order_index=" + order_index +"&more_days=" + more_days +"&more_price=" + more_price +"&goods_id=" + goods_id + "&area_id=" + area_id;
        url = URLs.URL_HOST_BIZ + bizName;
        // The cookies are written before the request thread starts.
        synCookies(application, url);
        final HashMap params = new HashMap();
        new Thread() {
            public void run() {
                try {
                    // The network call runs off the main thread. Its HTML is then handed to
                    // runOnUiThread, because the WebView may only be touched on the UI thread.
                    final String json = ApiClient.requestStringData(application, params, bizName, LeaseOrderReletBean.class, "getString");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            webView.loadDataWithBaseURL(null,json,"text/html","utf-8","");
                        }
                    });
                } catch (AppException e) {
                    // On failure only the stack trace is printed, and the WebView keeps whatever
                    // it showed before.
                    e.printStackTrace();
                }
            }
        }.start();
    }
    
    
    /**
     * Makes the WebView cookie store hold the stored session cookie for url. The sync manager is
     * created first so that getInstance() in the last step returns an instance.
     */
    public static void synCookies(Context context, String url){
        // step 1
        CookieSyncManager.createInstance(context);

        // step 2
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are cleared before the stored cookie is set, so the page sees that
        // cookie rather than an older session.
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(url, cookic);

        CookieSyncManager.getInstance().sync();
    }
    
}
