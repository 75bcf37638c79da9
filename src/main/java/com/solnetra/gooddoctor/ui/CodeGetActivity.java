/*
 * Fetches the signed-in user's recommendation info on a background thread, then on the main thread
 * shows the name and code, draws the recommendation URL as a QR bitmap, and sets up the Umeng
 * social service to share an invite through WeChat moments, Sina Weibo and SMS. The order is
 * fixed: initConfig runs only after a successful fetch, so mController stays null until then and
 * share clicks are ignored. The share contents read the code field and mUMImgBitmap, which the
 * handler fills just before calling initConfig. onActivityResult passes results on to the Sina SSO
 * handler that initConfig stores in the controller's config.
 */
package com.solnetra.gooddoctor.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.Code;
import com.solnetra.gooddoctor.net.ApiClient;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/**
 * 显示二维码，分享
 */
public class CodeGetActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Log tag used by the follow listener set up in initConfig.
	 */
	public static final String TAG="CodeGetActivity";
	
	private ProgressBar progressBar;
	private TextView tv_name,tv_content,tv_code,tv_circle,tv_weibo,tv_msg;
	private ImageView iv_ewm;
	// 生成的二维码的宽和高
	private int QR_WIDTH = 200, QR_HEIGHT = 200;
	/**
	 * QR bitmap made by createQRImage; it is null when the URL is empty or encoding fails.
	 */
	private Bitmap bitmap_code;
	/**
	 * Written by the worker thread in getCode and read by the handler only after message 1, which
	 * is sent after this assignment.
	 */
	private Code code;
	private Context mContext = null;
	/**
	 * Stays null until initConfig runs after a successful fetch; onClick returns early while it is
	 * null.
	 */
	private UMSocialService mController = null;
	
	private UMImage mUMImgBitmap;
    /**
     * Text given to shareTo for SMS and WeChat moments; it is empty until initConfig sets it.
     */
    private String mShareContent = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_code_get);
		initView();
		getCode();
	}

	/**
	 * Binds the views; the three share labels send their clicks to onClick in this activity.
	 */
	private void initView() {

		progressBar = (ProgressBar) findViewById(R.id.code_progress);
		tv_name = (TextView) findViewById(R.id.code_get_name);
		tv_content = (TextView) findViewById(R.id.code_get_content);
		iv_ewm = (ImageView) findViewById(R.id.code_get_ewm);
		tv_code = (TextView) findViewById(R.id.code_get_code);
		tv_circle = (TextView) findViewById(R.id.code_share_circle);
		tv_weibo = (TextView) findViewById(R.id.code_share_weibo);
		tv_msg = (TextView) findViewById(R.id.code_share_msg);
		

		tv_circle.setOnClickListener(this);
		tv_weibo.setOnClickListener(this);
		tv_msg.setOnClickListener(this);
	}
	
	/**
	 * The request runs off the UI thread, and only a successful result posts message 1. On
	 * AppException the stack trace is printed and message 2 is posted, which hides the progress
	 * bar and shows the error.
	 */
	private void getCode(){
		// Shown before the thread starts; both handler cases hide it again.
		progressBar.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Map<String, Object> param = new HashMap<String, Object>();
					// Sends an empty parameter map and casts the parsed result to Code.
					code = (Code) ApiClient.requestBeanData(application, param, 
					"user/getRecomInfo", Code.class,"getCode");
					mHandler.sendEmptyMessage(1);
				} catch (AppException e) {
					e.printStackTrace();
					// Falls back to toString() when getMessage() is null, so the Toast in case 2
					// always gets text.
					mHandler.obtainMessage(2, e.getMessage() != null ? e.getMessage() : e.toString()).sendToTarget();
				}
				
			}
		}).start();
	}
	
	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * the views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				progressBar.setVisibility(View.GONE);
				tv_name.setText(code.getUser_name());
				tv_code.setText(code.getRecom_code());
				// When createQRImage returns null, setImageBitmap(null) leaves the image view
				// empty.
				bitmap_code = createQRImage(code.getRecom_url());
				iv_ewm.setVisibility(View.VISIBLE);
				iv_ewm.setImageBitmap(bitmap_code);
				// Must be set before initConfig, because the WeChat, moments and Sina contents all
				// take this image.
				mUMImgBitmap = new UMImage(CodeGetActivity.this.application,bitmap_code);
				// The default share text is a fixed invite sentence with the recommendation URL
				// appended to it.
				initConfig("您的好友邀请您来注册点点医，有礼物的噢"+code.getRecom_url());				
				break;
			case 2:
				progressBar.setVisibility(View.GONE);
				Toast.makeText(CodeGetActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}

		};
	};

	@Override
	public void init() {
		
	}

	@Override
	public void refresh(Object... param) {
		
	}

	/**
	 * 返回包含二维码的图片
	 */
	public Bitmap createQRImage(String url) {
		try {
			// 判断URL合法性
			if (url == null || "".equals(url) || url.length() < 1) {
				return null;
			}
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// The UTF-8 hint makes any non-ASCII characters in the URL encode as UTF-8 bytes.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix bitMatrix = new QRCodeWriter().encode(url,
					BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
			// Pixels are stored row by row, so pixel (x, y) sits at y * QR_WIDTH + x; for example
			// (5, 2) is index 405.
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (bitMatrix.get(x, y)) {
						// Set modules get one fixed opaque color, and unset modules get opaque
						// white.
						pixels[y * QR_WIDTH + x] = 0xff3c629d;
					} else {
						pixels[y * QR_WIDTH + x] = 0xffffffff;
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
					Bitmap.Config.ARGB_8888);
			// The stride is QR_WIDTH because each row of the array is stored in one contiguous
			// run.
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			return bitmap;
		} catch (WriterException e) {
			// An encoding failure is only logged, and control falls through to return null.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		// Clicks made before a successful fetch, or after a failed one, do nothing.
		if (mController == null) {
			return;
		}
		switch (v.getId()) {

		case R.id.code_share_weibo:
			// Weibo uses directShare with callbacks that do nothing, while SMS and moments below
			// use shareTo with mShareContent.
			mController.directShare(CodeGetActivity.this, SHARE_MEDIA.SINA, new SocializeListeners.SnsPostListener() {				
				@Override
				public void onStart() {
				}				
				@Override
				public void onComplete(SHARE_MEDIA arg0, int arg1,
						SocializeEntity arg2) {
				}
			});
			break;
		case R.id.code_share_msg:
			mController.shareTo(this, SHARE_MEDIA.SMS, mShareContent, null);
			break;
		case R.id.code_share_circle:
			mController.shareTo(this, SHARE_MEDIA.WEIXIN_CIRCLE, mShareContent, null);
			break;
		}
	}

	
	
	/**
     * 设置分享内容
     */
    private void initConfig(String shareContent) {
        mContext = CodeGetActivity.this;
        // Sets the default share text on the controller that all three share buttons use.
        mController = UMServiceFactory.getUMSocialService("com.solnetra.gooddoctor");
        mShareContent = shareContent;
        mController.setShareContent(shareContent);
        /** 微信 */
        String appId = "YOUR_WEIXIN_APP_ID";
        // 添加微信平台
        IWXAPI wxApi = WXAPIFactory.createWXAPI(CodeGetActivity.this, appId,
                false);
        // WeChat and moments content is registered only when WeChat is installed; otherwise only
        // Sina and SMS are configured.
        if (wxApi.isWXAppInstalled()) {
	        //获取app信息
			ApplicationInfo appInfo = null;
			PackageManager packageManager = getPackageManager();
			try {
				 appInfo = packageManager.getApplicationInfo(getPackageName(),
	                                PackageManager.GET_META_DATA);
				 //获取渠道名称
				 appInfo.metaData.getString("UMENG_CHANNEL");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
            // 添加好友圈
            UMWXHandler wxCircleHandler = new UMWXHandler(this, appId);
            // setToCircle(true) makes this handler post to moments rather than to a single chat.
            wxCircleHandler.setToCircle(true);
            wxCircleHandler.addToSocialSDK();
            // 设置微信
            WeiXinShareContent weixinContent = new WeiXinShareContent();
            // 设置分享文字
            weixinContent
                    .setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，微信");
            // 设置title
            weixinContent.setTitle("我正在使用点点医，现在注册送礼包哦，快来试一下。");
            // 设置分享内容跳转URL
            weixinContent.setTargetUrl(code.getRecom_url());
            // 设置分享图片
            weixinContent.setShareImage(mUMImgBitmap);
            // The WeChat content combines a title, the recommendation URL as its target and the QR
            // image.
            mController.setShareMedia(weixinContent);
            Log.v("weixinContent", weixinContent.toString());
            		
            // 设置朋友圈分享的内容
            CircleShareContent circleMedia = new CircleShareContent();
            circleMedia.setShareContent("我正在使用点点医，现在注册送礼包哦，快来试一下。");
            // 设置朋友圈title
            circleMedia.setTitle("我正在使用点点医，现在注册送礼包哦，快来试一下。");
            circleMedia.setShareImage(mUMImgBitmap);
            circleMedia.setTargetUrl(code.getRecom_url());
            // The moments content repeats the same text, title, image and recommendation URL.
            mController.setShareMedia(circleMedia);
            Log.v("circleMedia", circleMedia.toString());
        }
        
//      1.添加新浪SSO授权到SDK
        SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();
        sinaSsoHandler
                .setTargetUrl("http://www.share-target.example");
        // Registers Sina SSO with the SDK; the same handler is then stored in the config so
        // onActivityResult can find it.
        sinaSsoHandler.addToSocialSDK();
        
        // 由于SSO授权的Activity注册在CcomSinaSsoHandler的onActivityResult中,需要在社会化组件的onActivityResult方法
        mController.getConfig().setSsoHandler(sinaSsoHandler);
        SinaShareContent sinaShareContent = new SinaShareContent();
        sinaShareContent.setShareContent("我正在使用点点医，现在注册送礼包哦，快来试一下。");
        sinaShareContent.setTitle("我正在使用点点医，现在注册送礼包哦，快来试一下。");
        sinaShareContent.setShareImage(mUMImgBitmap);
        sinaShareContent.setTargetUrl(code.getRecom_url());
        sinaShareContent.setAppWebSite("点点医");
        // The Sina content also takes the QR image and the recommendation URL.
        mController.setShareMedia(sinaShareContent);
        /*------End 新浪---*/
        // 设置短信分享
		new SmsHandler().addToSocialSDK();
		// 屏蔽不需要的Renren,douban,facebook,tencent平台
		SocializeConfig config = mController.getConfig();
		// Removes these platforms from the share panel.
		config.removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN,SHARE_MEDIA.FACEBOOK,SHARE_MEDIA.TENCENT);
    	// Marks SMS and moments as supported app platforms under the same descriptor that was used
    	// to get the controller.
    	config.supportAppPlatform(CodeGetActivity.this, SHARE_MEDIA.SMS,"com.solnetra.gooddoctor", true);
		config.supportAppPlatform(this, SHARE_MEDIA.WEIXIN_CIRCLE, "com.solnetra.gooddoctor", true);
		mController.setConfig(config);
		// Logs the follow status of each platform after the OAuth dialog closes.
		config.setOauthDialogFollowListener(new SocializeListeners.MulStatusListener() {

			@Override
			public void onStart() {
				Log.d(TAG, "Follow Start");

			}

			@Override
			public void onComplete(MultiStatus multiStatus, int st,
					SocializeEntity entity) {
				// Only a status of 200 logs the per-platform results; any other status logs
				// nothing.
				if (st == 200) {
					Map<String, Integer> createResult = multiStatus.getAllChildren();

					Set<String> keys = createResult.keySet();

					for (String platform : keys) {
						Log.d(TAG,
								platform + "    " + createResult.get(platform));
					}
				}

			}

		});
    }

    /**
	 * 根据requestCode获取对应的SsoHandler
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Looks up the handler by request code; results with no matching handler are ignored.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
