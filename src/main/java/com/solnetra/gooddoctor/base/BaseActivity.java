/*
 * Base activity that screens extend to share setup and teardown. onCreate registers with EventBus,
 * pushes onto ActivityStack, builds helper objects, runs ActivityInitializer and adds a hidden
 * ProgressBar overlay window; onDestroy reverses the overlay, registration and stack entry. It
 * also holds analytics lifecycle calls, a web-link share panel with toast feedback, runtime
 * permission requests keyed by codes 100–105 whose grants reach dispatch as a string tag, a square
 * crop intent, and a signed IWXAPI pay request. wxPay must run before sendWxPayRequest, because
 * the latter sends the payReq field the former fills.
 */
package com.solnetra.gooddoctor.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.ActivityStack;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.callback.DispatchCallback;
import com.solnetra.gooddoctor.events.MainThreadEvent;
import com.solnetra.gooddoctor.util.DialogHelper;
import com.solnetra.gooddoctor.util.PopupHelper;
import com.solnetra.gooddoctor.presenter.ActivityInitializer;
import com.solnetra.gooddoctor.view.autolayout.AutoLayoutActivity;
import com.solnetra.gooddoctor.util.Md5Util;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.security.SecureRandom;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AutoLayoutActivity implements DispatchCallback {

    /**
     * Lives in its own overlay window rather than in the activity layout; it starts GONE and
     * subclasses change its visibility.
     */
    public ProgressBar loadingView;
	public AppContext appContext;
    private WindowManager windowManager;
    public com.solnetra.gooddoctor.base.ActivityHelper baseHelper;
	public DialogHelper activityPresenter;
	public PopupHelper activityDialogHelper;
	ActivityInitializer activityInitializer;
    private static String TAG = "BaseActivity";
	static {
		// Runs once when the class loads, enabling compat vector drawables for every subclass.
		android.support.v7.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The cast requires the application object to be an AppContext. EventBus registration on
		// the next line needs at least one @Subscribe method, which onEventMainThread supplies.
		appContext = (AppContext) getApplication();
		// 注册到EventBus
		org.greenrobot.eventbus.EventBus.getDefault().register(this);
		baseHelper = ActivityHelper.get(this);
		// Paired with the finishActivity call in onDestroy, so the shared stack tracks only
		// activities that have not been destroyed.
		ActivityStack.getInstance().pushActivity(this);
		PushAgent.getInstance(appContext).onAppStart();
		activityPresenter = new DialogHelper(this, this);
		activityDialogHelper = new PopupHelper(this, this);
		MobclickAgent.setDebugMode(true);
		// Automatic per-activity duration tracking is off; session timing comes from the
		// onResume/onPause calls below.
		MobclickAgent.openActivityDurationTrack(false);

		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

		initPresenters();
        initLoadingView();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);
		// Whenever saved state is restored, the package's launch activity is started with
		// CLEAR_TOP, sending the user back to the launch screen.
		Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
		mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mStartActivity);

	}

	private void initPresenters() {
		activityInitializer = new ActivityInitializer(this);
		activityInitializer.init();
		activityInitializer.bind();
	}

    private void initLoadingView() {
        // Inflated with a null parent, so the layout root's size attributes are ignored; the
        // window params below set the size instead.
        loadingView = (ProgressBar) LayoutInflater.from(this).inflate(R.layout.loading, null);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // A 100x100 pixel application window, neither focusable nor touchable, so touches pass
        // through to the activity beneath it.
        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams(100, 100, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        // The view is added before it is hidden, and it must be removed in onDestroy or the window
        // manager reports a leaked window.
        windowManager.addView(loadingView, mParams);
        loadingView.setVisibility(View.GONE);
    }

    public void shareWeb(String titile,String content,UMImage thumb,String targetUrl)
    {
        // Builds a link card from the URL, title, thumbnail and description, then opens a panel
        // offering five targets; outcomes are reported through shareListener.
        UMWeb web = new UMWeb(targetUrl);
        web.setTitle(titile);//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(content);//描述

        new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.SINA)
                .withText(content)
                .withMedia(web)
                .setCallback(shareListener)
                .open();
    }

	/**
	 * 在主线程执行
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MainThreadEvent a) {
	}

	/**
	 * 空实现，子类可按需覆盖
	 */
	public void hook() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Detaches the overlay synchronously, before the activity's window goes away.
        windowManager.removeViewImmediate(loadingView);
		// 反注册EventBus
		org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
		// Drops this activity from the shared stack.
		ActivityStack.getInstance().finishActivity(this);
	}

    /**
     * 弱引用持有Activity的静态Handler
     */
    public static class ActivityHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a destroyed activity reachable;
         * handleMessage returns early once it is collected and otherwise does nothing here.
         */
        private final WeakReference<BaseActivity> activityRef;

        public ActivityHandler(BaseActivity activity) {
            activityRef = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "启动start");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(TAG, "启动ReStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "启动resume");
        // Must pair with onPause, because the analytics session time is measured between the two
        // calls.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "启动pause");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "启动stop");
    }

    /**
     * Has the public void name(View) shape that android:onClick in a layout needs, so a view can
     * close the activity directly.
     */
    public void finish(View view) {
        this.finish();
    }

    private UMShareListener shareListener = new UMShareListener(){
        /***
         * 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform"+platform);
            // The enum is compared by name: a WEIXIN_FAVORITE result shows a "saved" toast, and
            // every other platform shows the shared toast.
            if(platform.name().equals("WEIXIN_FAVORITE")){
                Toast.makeText(BaseActivity.this,""+" 收藏成功啦",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(BaseActivity.this,""+" 分享成功啦",Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * 分享失败的回调
         *
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(BaseActivity.this,""+" 分享失败啦",Toast.LENGTH_SHORT).show();
            if(t!=null){
                Log.d("throw","throw:"+t.getMessage());
            }
        }

        /**
         * 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(BaseActivity.this,""+" 分享取消了",Toast.LENGTH_SHORT).show();

        }
    };

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share SDK first, then to the permission switch.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		// Codes 100–105 come back here from the settings dialogs opened by permissionListener, so
		// returning from settings re-runs the matching request and checks again.
		switch (requestCode) {
			case 100:
				requestWriteStoragePermission();
				break;
			case 101:
				requestStoragePermission();
				break;
			case 102:
				requestSharePermission();
				break;
			case 104:
				requestRecordPermission();
				break;
			case 105:
				requestLocationPermission();
				break;
		}
    }

	/**
	 * 权限回调函数列表
	 */
	private com.yanzhenjie.permission.PermissionListener permissionListener =  new com.yanzhenjie.permission.PermissionListener() {
        // Rechecks the grant even on failure. If it now holds, dispatch receives the tag (100
        // write, 101 storage, 102 share, 104 record, 105 location). Otherwise a settings dialog
        // opens with the same code, and its return re-enters onActivityResult.
        @Override
        public void onFailed(int requestCode, List<String> permissions) {
            switch (requestCode) {
                case 100:
                    if (com.yanzhenjie.permission.AndPermission.hasPermission(appContext, permissions)) {
                        // dispatch receives a one-element array holding only the tag string.
                        dispatch(new Object[]{"write"});
                    }
                    else {
                        com.yanzhenjie.permission.AndPermission.defaultSettingDialog(BaseActivity.this, 100).setTitle("权限申请失败").setMessage("您拒绝了读写手机存储的权限，请在设置中授权！").setPositiveButton("好，去设置").show();
                    }
                    break;
				case 101:
					if (com.yanzhenjie.permission.AndPermission.hasPermission(appContext, permissions)) {
						dispatch(new Object[]{"storage"});
					}
					else {
						com.yanzhenjie.permission.AndPermission.defaultSettingDialog(BaseActivity.this, 101).setTitle("权限申请失败").setMessage("浏览图片需要您提供读写手机存储的权限，当前您已经拒绝了该权限，请在设置中授权！").setPositiveButton("好，去设置").show();
					}
					break;
				case 102:
					if (com.yanzhenjie.permission.AndPermission.hasPermission(appContext, permissions)) {
						dispatch(new Object[]{"share"});
					}
					else {
						com.yanzhenjie.permission.AndPermission.defaultSettingDialog(BaseActivity.this, 102).setTitle("权限申请失败").setMessage("分享需要您提供读取手机存储的权限，当前您已经拒绝了该权限，请在设置中授权！").setPositiveButton("好，去设置").show();
					}
					break;
				case 104:
					if (com.yanzhenjie.permission.AndPermission.hasPermission(appContext, permissions)) {
						dispatch(new Object[]{"record"});
					}
					else {
						com.yanzhenjie.permission.AndPermission.defaultSettingDialog(BaseActivity.this, 104).setTitle("权限申请失败").setMessage("您拒绝了录音权限，已经没法愉快的玩耍了，请在设置中授权！").setPositiveButton("好，去设置").show();
					}
					break;
				case 105:
					if (com.yanzhenjie.permission.AndPermission.hasPermission(appContext, permissions)) {
						dispatch(new Object[]{"location"});
					}
					else {
						com.yanzhenjie.permission.AndPermission.defaultSettingDialog(BaseActivity.this, 105).setTitle("权限申请失败").setMessage("您拒绝了定位权限，已经没法愉快的玩耍了，请在设置中授权！").setPositiveButton("好，去设置").show();
					}
					break;
            }
        }

        // Same branches as onFailed, so the outcome depends only on hasPermission and not on which
        // callback fired.
        @Override
        public void onSucceed(int requestCode, List<String> permissions) {
            switch (requestCode) {
                case 100:
                    if (com.yanzhenjie.permission.AndPermission.hasPermission(appContext, permissions)) {
                        dispatch(new Object[]{"write"});
                    }
                    else {
                        com.yanzhenjie.permission.AndPermission.defaultSettingDialog(BaseActivity.this, 100).setTitle("权限申请失败").setMessage("您拒绝了读写手机存储的权限，请在设置中授权！").setPositiveButton("好，去设置").show();
                    }
                    break;
				case 101:
					if (com.yanzhenjie.permission.AndPermission.hasPermission(appContext, permissions)) {
						dispatch(new Object[]{"storage"});
					}
					else {
						com.yanzhenjie.permission.AndPermission.defaultSettingDialog(BaseActivity.this, 101).setTitle("权限申请失败").setMessage("浏览图片需要您提供读写手机存储的权限，当前您已经拒绝了该权限，请在设置中授权！").setPositiveButton("好，去设置").show();
					}
					break;
				case 102:
					if (com.yanzhenjie.permission.AndPermission.hasPermission(appContext, permissions)) {
						dispatch(new Object[]{"share"});
					}
					else {
						com.yanzhenjie.permission.AndPermission.defaultSettingDialog(BaseActivity.this, 102).setTitle("权限申请失败").setMessage("分享需要您提供读取手机存储的权限，当前您已经拒绝了该权限，请在设置中授权！").setPositiveButton("好，去设置").show();
					}
					break;
				case 104:
					if (com.yanzhenjie.permission.AndPermission.hasPermission(appContext, permissions)) {
						dispatch(new Object[]{"record"});
					}
					else {
						com.yanzhenjie.permission.AndPermission.defaultSettingDialog(BaseActivity.this, 104).setTitle("权限申请失败").setMessage("您拒绝了录音权限，已经没法愉快的玩耍了，请在设置中授权！").setPositiveButton("好，去设置").show();
					}
					break;
				case 105:
					if (com.yanzhenjie.permission.AndPermission.hasPermission(appContext, permissions)) {
						dispatch(new Object[]{"location"});
					}
					else {
						com.yanzhenjie.permission.AndPermission.defaultSettingDialog(BaseActivity.this, 105).setTitle("权限申请失败").setMessage("您拒绝了定位权限，已经没法愉快的玩耍了，请在设置中授权！").setPositiveButton("好，去设置").show();
					}
					break;
            }
        }
    };

	/**
	 * 动态申请读写存储权限
	 */
	public void requestWriteStoragePermission()
	{
		// Code 100 with the STORAGE group; the rationale dialog appears when the system asks for
		// one, and results go to permissionListener.
		com.yanzhenjie.permission.AndPermission.with(this)
				.requestCode(100)
				.permission(com.yanzhenjie.permission.Permission.STORAGE)
				.rationale(new com.yanzhenjie.permission.RationaleListener() {
					public void showRequestPermissionRationale(int requestCode, com.yanzhenjie.permission.Rationale rationale) {
						com.yanzhenjie.permission.AndPermission.rationaleDialog(BaseActivity.this, rationale).show();
					}
				})
				.callback(permissionListener)
				.start();
	}
	/**
	 * 动态申请定位权限
	 */
	public void requestLocationPermission(){
		// Code 105 asks for the LOCATION group; a grant dispatches "location".
		com.yanzhenjie.permission.AndPermission.with(this)
				.requestCode(105)
				.permission(com.yanzhenjie.permission.Permission.LOCATION)
				.rationale(new com.yanzhenjie.permission.RationaleListener() {
					public void showRequestPermissionRationale(int requestCode, com.yanzhenjie.permission.Rationale rationale) {
						com.yanzhenjie.permission.AndPermission.rationaleDialog(BaseActivity.this, rationale).show();
					}
				})
				.callback(permissionListener)
				.start();
	}


	/**
	 * 动态申请分享权限
	 */
	public void requestSharePermission()
	{
		// Requests the same STORAGE group as codes 100 and 101; only code 102 differs, so a grant
		// dispatches "share".
		com.yanzhenjie.permission.AndPermission.with(this)
				.requestCode(102)
				.permission(com.yanzhenjie.permission.Permission.STORAGE)
				.rationale(new com.yanzhenjie.permission.RationaleListener() {
					public void showRequestPermissionRationale(int requestCode, com.yanzhenjie.permission.Rationale rationale) {
						com.yanzhenjie.permission.AndPermission.rationaleDialog(BaseActivity.this, rationale).show();
					}
				})
				.callback(permissionListener)
				.start();
	}
	/**
	 * 动态申请存储权限
	 */
	public void requestStoragePermission()
	{
		// Code 101 with STORAGE; a grant dispatches "storage" rather than "write".
		com.yanzhenjie.permission.AndPermission.with(this)
				.requestCode(101)
				.permission(com.yanzhenjie.permission.Permission.STORAGE)
				.rationale(new com.yanzhenjie.permission.RationaleListener() {
					public void showRequestPermissionRationale(int requestCode, com.yanzhenjie.permission.Rationale rationale) {
						com.yanzhenjie.permission.AndPermission.rationaleDialog(BaseActivity.this, rationale).show();
					}
				})
				.callback(permissionListener)
				.start();
	}

	/**
	 * 动态申请录音权限
	 */
	public void requestRecordPermission(){
		// Code 104 asks for the MICROPHONE group; a grant dispatches "record".
		com.yanzhenjie.permission.AndPermission.with(this)
				.requestCode(104)
				.permission(com.yanzhenjie.permission.Permission.MICROPHONE)
				.rationale(new com.yanzhenjie.permission.RationaleListener() {
					public void showRequestPermissionRationale(int requestCode, com.yanzhenjie.permission.Rationale rationale) {
						com.yanzhenjie.permission.AndPermission.rationaleDialog(BaseActivity.this, rationale).show();
					}
				})
				.callback(permissionListener)
				.start();
	}

	public void cropImage(final Uri uri) {
		// A null uri is ignored and no crop screen opens.
		if (uri == null) {
			return;
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Aspect 1:1 with 540x540 output; return-data puts the bitmap in the result extras, which
		// arrive under request code 6, a code the switch in onActivityResult has no case for.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 540);
		intent.putExtra("outputY", 540);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 6);
	}


	PayReq payReq;
	/**
	 * Created when the activity object is constructed, before onCreate runs.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	public void wxPay(String prepay_id){
		payReq = new PayReq();
		Map<String,String> resultunifiedorder=new HashMap<String,String>();
		payReq.appId = "YOUR_WX_APP_ID";
		payReq.partnerId = "YOUR_WX_PARTNER_ID";
		// prepay_id is passed straight through, and the request is signed over it below.
		payReq.prepayId = prepay_id;
		payReq.packageValue = "Sign=WXPay";
		// Fresh for each call: 16 random bytes passed through Md5Util.digest.
		payReq.nonceStr=createNonceStr();
		// Whole seconds, for example 1700000000123 ms becomes 1700000000.
		payReq.timeStamp=String.valueOf(createTimestamp());

		// Keys are added in alphabetical order, and createSign concatenates in list order, so this
		// order decides the signature.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", payReq.appId));
		signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
		signParams.add(new BasicNameValuePair("package", payReq.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));
		payReq.sign=createSign(signParams);

	}

	private String createNonceStr() {
		byte[] seed = new byte[16];
		new SecureRandom().nextBytes(seed);
		return Md5Util.digest(seed);
	}

	private long createTimestamp() {
		return System.currentTimeMillis()/1000;
	}

	/**
	 * Joins the pairs as name=value& with no encoding, appends key=<api key>, digests the result
	 * and upper-cases it; for example [a=1, b=2] becomes the digest of "a=1&b=2&key=...".
	 */
	private String createSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_WX_API_KEY");

		// getBytes uses the platform default charset.
		String str = Md5Util.digest(sb.toString().getBytes());
		str =str.toUpperCase();


		Log.e("orion", str);
		return str;
	}

	public void sendWxPayRequest()
	{
			// Sends payReq from the latest wxPay call; payReq is still null if wxPay has not run.
			msgApi.registerApp("YOUR_WX_APP_ID");
			msgApi.sendReq(payReq);
	}

}
