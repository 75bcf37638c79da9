/*
 * Runs a payment flow inside a WebView and closes itself with a result code once a finished page
 * matches a known return address on AppContext.HOST. The int extra which_activity decides both how
 * the content is loaded and which return prefixes count. Mode 1 builds an order URL from the
 * serialized DoctorsList and loads it over the network, while modes 2 to 5 render the which_html
 * extra as an HTML string. The WebViewClient checks each finished page and the WebChromeClient
 * drives the progress bar. Mode 1 ends with result 1 and modes 2 to 5 end with result 100.
 */
package com.solnetra.gooddoctor.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.DoctorsList;
import com.solnetra.gooddoctor.model.URLs;
import com.umeng.socialize.utils.Log;

public class DoctorZhiFuBaoActivity extends BaseActivity {
	private DoctorsList doctors = null;

	private WebView web_view;
	private String url;
	private String url_2;

	private ProgressBar progressBar;
	private int which_activity;
	private RelativeLayout rl_top;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.doctors_zhifubao);

		web_view = (WebView) findViewById(R.id.web_view2);
		progressBar=(ProgressBar)findViewById(R.id.zhifu_progress);
		rl_top=(RelativeLayout)findViewById(R.id.layout_top_ali);
		// 1 loads the order payment page, the other values pass HTML in "which_html"
		which_activity = getIntent().getIntExtra("which_activity", 10);
		// In this mode the extras must carry a serializable DoctorsList under "object", because
		// its getPay_no_order() value becomes the order_no query parameter.
		if (which_activity == 1) {
			doctors = (DoctorsList) getIntent().getExtras().getSerializable(
					"object");
			url = URLs.URL_HOST_BIZ + "service/service/pay?order_no="
					+ doctors.getPay_no_order();
		} else if(which_activity==2){
			url = getIntent().getStringExtra("which_html");
		}else if(which_activity==3){
			url = getIntent().getStringExtra("which_html");
		}else if(which_activity==4){
			url = getIntent().getStringExtra("which_html");
		}else if(which_activity==5){
			url = getIntent().getStringExtra("which_html");
		}
		// Settings are applied before any load, so scripts and zoom already work on the first
		// page; a null settings object just skips them.
		WebSettings webSettings = web_view.getSettings();
		if (webSettings != null) {
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
			webSettings.setDefaultTextEncodingName("utf-8");
		}

		web_view.setWebViewClient(new WebViewClient() {

			// Every link is loaded in this same WebView instead of being handed to another app, so
			// onPageFinished still sees the return URL when the flow reaches it.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// 返回true,代表事件已处理,事件流到此终止
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.v("url", url);

				if (which_activity == 1) {
					if (url.startsWith("http://" + AppContext.HOST
							+ "/service/service/alipay_return_url")) {
						rl_top.setVisibility(View.VISIBLE);
						// The result is set before finish so the calling screen receives 1 in its
						// onActivityResult.
						setResult(1);
						finish();
					}
				} else if (which_activity == 2){
					// Modes 2 and 3 accept either return path, but the topup path counts only when
					// its query starts with is_success=T.
					if (url.startsWith("http://" + AppContext.HOST
							+ "/leasegoods/alipay_return_url")||url.startsWith("http://"
									+ AppContext.HOST
									+ "/topup/alipay_return_url?is_success=T")) {
						rl_top.setVisibility(View.VISIBLE);
						setResult(100);
						finish();
					} 
				}else if(which_activity==3){
					if (url.startsWith("http://" + AppContext.HOST
							+ "/leasegoods/alipay_return_url")||url.startsWith("http://"
									+ AppContext.HOST
									+ "/topup/alipay_return_url?is_success=T")) {
						rl_top.setVisibility(View.VISIBLE);
						setResult(100);
						finish();
					} 
				}else if(which_activity==4){
					// Modes 4 and 5 accept only the successful topup return.
					if (url.startsWith("http://"
							+ AppContext.HOST
							+ "/topup/alipay_return_url?is_success=T")) {
						rl_top.setVisibility(View.VISIBLE);
						setResult(100);
						finish();
					} 
				}else if(which_activity==5){
					if (url.startsWith("http://"
							+ AppContext.HOST
							+ "/topup/alipay_return_url?is_success=T")) {
						rl_top.setVisibility(View.VISIBLE);
						setResult(100);
						finish();
					} 
				}
			}

		});

		web_view.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// At 100 the bar hides. Any lower value shows the bar again if it was hidden and
				// sets its progress, so a new navigation brings it back.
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
		// With a null base URL, loadDataWithBaseURL treats url as HTML markup rather than an
		// address; a mode outside 1 to 5 loads nothing.
		if(which_activity==1){
			web_view.loadUrl(url);
		}else if (which_activity==2){
			web_view.loadDataWithBaseURL(null, url, "text/html",
					"utf-8", "");
		}else if(which_activity==3){
			web_view.loadDataWithBaseURL(null, url, "text/html",
					"utf-8", "");
		}else if(which_activity==4){
			web_view.loadDataWithBaseURL(null, url, "text/html",
					"utf-8", "");
		}else if(which_activity==5){
			web_view.loadDataWithBaseURL(null, url, "text/html",
					"utf-8", "");
		}
	}

	/**
	 * All setup happens in onCreate, so init and refresh have nothing to do here.
	 */
	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}

}
