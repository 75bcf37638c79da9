/*
 * Base activity for MVP screens: onCreate sets up helpers, the loading dialog, the layout from
 * getLayoutId, view binding and the presenter, then calls the subclass hooks bindView and
 * onRelease; onDestroy undoes the registrations and bindings. Shared helpers cover image cropping
 * and picking, Umeng web sharing, and runtime permission requests under request codes 100–105.
 * Share and permission outcomes reach subclasses as string tokens passed to dispatch. For WeChat
 * payment, wechatPay builds and signs payReq, and launchWechatPay sends it, so wechatPay must run
 * first.
 */
package com.solnetra.gooddoctor.ui.base;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.ActivityStack;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.contract.EventSink;
import com.solnetra.gooddoctor.contract.PageView;
import com.solnetra.gooddoctor.util.DialogHelper;
import com.solnetra.gooddoctor.util.PopupHelper;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.view.multiimage.ImagePicker;
import com.solnetra.gooddoctor.util.Md5Util;
import com.shizhefei.task.TaskHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.RationaleListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.ThreadMode;

/**
 * P is the presenter type; it receives this activity as its view once views are bound, and is
 * detached in onDestroy.
 */
public abstract class BaseMvpActivity<P extends BaseContract.ContractPresenter>
		extends SupportActivity implements PageView, EventSink, BaseContract.ContractView {
	static {
		// Runs once when the class is loaded, before any subclass instance exists, so AppCompat
		// can load vector drawables from resources.
		android.support.v7.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	private static String TAG = "BaseMvpActivity";
	/**
	 * Created by initLoadingDialog during onCreate; showMessage and showLoading assume it is
	 * already set.
	 */
	protected Dialog loadingDialog = null;
	public DialogHelper loadingHelper;
	public PopupHelper pageHelper;
	public TaskHelper<Object> pageManager;
	protected AppContext appContext;
	protected View rootView;
	Unbinder unbinder;
	private TextView loadingText;

	/**
	 * Can be filled by injection, but onCreate replaces it with getPresenter(); it may stay null,
	 * so every use checks for null.
	 */
	@Nullable
	@Inject
	protected P presenter;

	private BaseMvpActivity.ActivityHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hardware acceleration is requested only on API 21 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		// The cast requires the application class to be AppContext; any other Application fails
		// here with ClassCastException.
		appContext = (AppContext) getApplication();
		// EventBus rejects classes without a @Subscribe method; onEventMainThread below provides
		// one. The registration is undone in onDestroy.
		org.greenrobot.eventbus.EventBus.getDefault().register(this);
		loadingHelper = new DialogHelper(this, this);
		pageHelper = new PopupHelper(this, this);
		pageManager = new TaskHelper<>();
		ActivityStack.getInstance().pushActivity(this);
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		MobclickAgent.setCatchUncaughtExceptions(true);
		// Must come after loadingHelper is created, because initLoadingDialog asks it for the
		// dialog.
		initLoadingDialog();
		// A null container makes createView return the inflated layout root, not yet attached;
		// setContentView attaches it.
		rootView = createView(null, null, savedInstanceState);
		setContentView(rootView);
		// Binds against the activity's content view now that it is set; this Unbinder is not
		// stored, so the field unbinder still holds the one from createView.
		ButterKnife.bind(this);
		// Unchecked cast of the subclass's presenter; the attach that follows runs after binding,
		// so the presenter can already reach bound views.
		presenter = (P) getPresenter();
		attachPresenter();

		// Subclass hooks run last, once views and the presenter are ready.
		bindView(rootView, savedInstanceState);
		onRelease();
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Called from onCreate with a null container, so inflate returns the layout's own root
		// view.
		View view = getLayoutInflater().inflate(getLayoutId(), container);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public View getRootView() {
		return rootView;
	}

	private void attachPresenter() {
		if (presenter != null) presenter.attachView(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Non-null only if createView ran in onCreate.
		unbinder.unbind();
		if (presenter != null) presenter.detachView();
		org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
		ActivityStack.getInstance().finishActivity(this);
		// A dialog still showing is dismissed so it does not outlive the activity's window.
		if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
		loadingHelper = null;
		pageHelper = null;
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i(this.getActivityName(), "启动start");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i(this.getActivityName(), "启动ReStart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(this.getActivityName(), "启动resume");
		// Paired with MobclickAgent.onPause in onPause for Umeng session statistics; automatic
		// page tracking was switched off in onCreate.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(this.getActivityName(), "启动pause");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(this.getActivityName(), "启动stop");
	}

	/**
	 * Simple name of the runtime subclass, used as the log tag by the lifecycle logs.
	 */
	public String getActivityName() {
		String string = this.getClass().getSimpleName();
		return string;
	}

	/**
	 * Launches the system crop action with a 1:1 aspect ratio and a 540×540 output. Because
	 * return-data is true, the bitmap comes back in the result Intent. A null uri returns without
	 * launching. Request code 6 is not handled in this class's onActivityResult, so subclasses
	 * must read the result.
	 */
	public void startCrop(Uri uri) {
		if (uri == null) {
			return;
		}

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 540);
		intent.putExtra("outputY", 540);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 6);
	}

	public void openImagePicker(int maxCount) {
		openImagePickerWithMode(maxCount, true);
	}

	/**
	 * Result comes back under request code 9. For example, maxCount 1 uses single-selection mode,
	 * while maxCount 3 allows up to three images.
	 */
	public void openImagePickerWithMode(int maxCount, boolean canCamera) {
		if (maxCount == 1) {
			ImagePicker.create().showCamera(canCamera).single().start(this, 9);
		} else {
			ImagePicker.create().showCamera(canCamera).count(maxCount).start(this, 9);
		}
	}

	private void initLoadingDialog() {
		loadingDialog = loadingHelper.createLoadingDialog();
		loadingText = ((TextView) loadingDialog.findViewById(R.id.loading_text));
	}

	@Override
	public void showMessage(String message) {
		// A null or empty message falls back to the default loading text before the dialog is
		// shown.
		if(message != null && !message.equals("")){
			loadingText.setText(message);
		}else {
			loadingText.setText("加载中…");
		}
		loadingDialog.show();
	}

	@Override
	public void showEmpty() {

	}

	@Override
	public void showContent() {

	}

	@Override
	public void showLoading() {
		// Dismisses the dialog opened by showMessage; launchWechatPay uses this to close it when
		// WeChat is missing.
		loadingDialog.dismiss();
	}

	@Override
	public void hideLoading() {

	}

	@Override
	public void showNetworkError() {

	}

	/**
	 * Receives String events on the main thread. Its presence also gives EventBus the subscriber
	 * method it needs for register(this).
	 */
	@org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(String event) {


	}

	/**
	 * Opens the Umeng share board limited to five platforms; the user's choice goes through
	 * shareListener.
	 */
	public void shareWebPage(String title, String content, UMImage image, String url) {
		UMWeb web = new UMWeb(url);
		web.setTitle(title);//标题
		web.setThumb(image);  //缩略图
		web.setDescription(content);//描述
		new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
				.withText(content).withMedia(web).setCallback(shareListener).open();
	}

	/**
	 * Shares straight to the given platform, with no board, using the same listener as
	 * shareWebPage.
	 */
	public void shareWebPageToPlatform(String title, String content, UMImage image, String url, SHARE_MEDIA platform) {
		UMWeb web = new UMWeb(url);
		web.setTitle(title);//标题
		web.setThumb(image);  //缩略图
		web.setDescription(content);//描述
		new ShareAction(this).setPlatform(platform)
				.withText(content).withMedia(web).setCallback(shareListener).share();
	}

	/**
	 * Shared by both share methods to report results with toasts and, on success, with a
	 * dispatched token.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		/**
		 *
		 * @descrption 分享开始的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		/**
		 *
		 * @descrption 分享成功的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			// Subclasses learn of success through the token "share_success", which is passed
			// before the toast appears.
			dispatch(new Object[]{"share_success"});
			// Compares the enum constant's name; only WEIXIN_FAVORITE gets the "favorited"
			// wording.
			if (platform.name().equals("WEIXIN_FAVORITE")) {
				Toast.makeText(BaseMvpActivity.this, " 收藏成功啦", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(BaseMvpActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 *
		 * @descrption 分享失败的回调
		 * @param platform 平台类型
		 * @param t 错误原因
		 */
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(BaseMvpActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
			// The library may pass a null Throwable, so it is checked before logging.
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
		}

		/**
		 *
		 * @descrption 分享取消的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(BaseMvpActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwarded first, so Umeng receives its result whatever the request code. Codes 100–105
		// match the settings dialogs opened by permissionListener. For example, if storage is
		// refused under 101, the settings dialog uses 101, and on return this case calls
		// requestStoragePermission again to re-check.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 100:
				requestWritePermission();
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

	// 申请读写权限
	public void requestWritePermission() {
		// Each request method pairs one request code with one permission group, shows the
		// library's rationale dialog when asked, and sends results to permissionListener. The code
		// chosen here decides which token is dispatched.
		com.yanzhenjie.permission.AndPermission.with(this)
				.requestCode(100)
				.permission(com.yanzhenjie.permission.Permission.STORAGE)
				.rationale(new RationaleListener() {
					@Override
					public void showRequestPermissionRationale(int requestCode, com.yanzhenjie.permission.Rationale rationale) {
						com.yanzhenjie.permission.AndPermission.rationaleDialog(BaseMvpActivity.this, rationale).show();
					}
				})
				.callback(permissionListener)
				.start();
	}

	//申请分享权限
	public void requestSharePermission() {
		com.yanzhenjie.permission.AndPermission.with(this)
				.requestCode(102)
				.permission(com.yanzhenjie.permission.Permission.STORAGE)
				.rationale(new RationaleListener() {
					@Override
					public void showRequestPermissionRationale(int requestCode, com.yanzhenjie.permission.Rationale rationale) {
						com.yanzhenjie.permission.AndPermission.rationaleDialog(BaseMvpActivity.this, rationale).show();
					}
				})
				.callback(permissionListener)
				.start();
	}

	// 申请定位权限
	public synchronized void requestLocationPermission() {
		com.yanzhenjie.permission.AndPermission.with(this)
				.requestCode(105)
				.permission(com.yanzhenjie.permission.Permission.LOCATION)
				.rationale(new RationaleListener() {
					@Override
					public void showRequestPermissionRationale(int requestCode, com.yanzhenjie.permission.Rationale rationale) {
						com.yanzhenjie.permission.AndPermission.rationaleDialog(BaseMvpActivity.this, rationale).show();
					}
				})
				.callback(permissionListener)
				.start();
	}

	// 申请读写权限
	public void requestStoragePermission() {
		com.yanzhenjie.permission.AndPermission.with(this)
				.requestCode(101)
				.permission(com.yanzhenjie.permission.Permission.STORAGE)
				.rationale(new RationaleListener() {
					@Override
					public void showRequestPermissionRationale(int requestCode, com.yanzhenjie.permission.Rationale rationale) {
						com.yanzhenjie.permission.AndPermission.rationaleDialog(BaseMvpActivity.this, rationale).show();
					}
				})
				.callback(permissionListener)
				.start();
	}

	// 申请录音权限
	public void requestRecordPermission() {
		com.yanzhenjie.permission.AndPermission.with(this)
				.requestCode(104)
				.permission(com.yanzhenjie.permission.Permission.MICROPHONE)
				.rationale(new RationaleListener() {
					@Override
					public void showRequestPermissionRationale(int requestCode, com.yanzhenjie.permission.Rationale rationale) {
						com.yanzhenjie.permission.AndPermission.rationaleDialog(BaseMvpActivity.this, rationale).show();
					}
				})
				.callback(permissionListener).
				start();
	}

	/**
	 * Maps request codes to tokens: 100 write, 101 storage, 102 share, 104 record, 105 location.
	 * If hasPermission confirms the list, the token goes to dispatch. Otherwise a settings dialog
	 * opens with the same code, so the return lands in onActivityResult and the request repeats.
	 */
	private PermissionListener permissionListener = new PermissionListener() {
		@Override
		public void onSucceed(int requestCode, List<String> grantedPermissions) {
			switch (requestCode) {
				case 100:
					if (com.yanzhenjie.permission.AndPermission.hasPermission(appContext, grantedPermissions)) {
						dispatch(new Object[]{"write"});
					} else {
						com.yanzhenjie.permission.AndPermission.defaultSettingDialog(BaseMvpActivity.this, 100).setTitle("权限申请失败")
								.setMessage("您拒绝了读写手机存储的权限，请在设置中授权！")
								.setPositiveButton("好，去设置").show();
					}
					break;
				case 101:
					if (com.yanzhenjie.permission.AndPermission.hasPermission(appContext, grantedPermissions)) {
						dispatch(new Object[]{"storage"});
					} else {
						com.yanzhenjie.permission.AndPermission.defaultSettingDialog(BaseMvpActivity.this, 101).setTitle("权限申请失败")
								.setMessage("浏览图片需要您提供读写手机存储的权限，当前您已经拒绝了该权限，请在设置中授权！")
								.setPositiveButton("好，去设置").show();
					}
					break;
				case 102:
					if (com.yanzhenjie.permission.AndPermission.hasPermission(appContext, grantedPermissions)) {
						dispatch(new Object[]{"share"});
					} else {
						com.yanzhenjie.permission.AndPermission.defaultSettingDialog(BaseMvpActivity.this, 102).setTitle("权限申请失败")
								.setMessage("分享需要您提供读取手机存储的权限，当前您已经拒绝了该权限，请在设置中授权！")
								.setPositiveButton("好，去设置").show();
					}
					break;
				case 104:
					if (com.yanzhenjie.permission.AndPermission.hasPermission(appContext, grantedPermissions)) {
						dispatch(new Object[]{"record"});
					} else {
						com.yanzhenjie.permission.AndPermission.defaultSettingDialog(BaseMvpActivity.this, 104).setTitle("权限申请失败")
								.setMessage("您拒绝了录音权限，已经没法愉快的玩耍了，请在设置中授权！")
								.setPositiveButton("好，去设置").show();
					}
					break;
				case 105:
					if (com.yanzhenjie.permission.AndPermission.hasPermission(appContext, grantedPermissions)) {
						dispatch(new Object[]{"location"});
					} else {
						com.yanzhenjie.permission.AndPermission.defaultSettingDialog(BaseMvpActivity.this, 105).setTitle("权限申请失败")
								.setMessage("您拒绝了定位权限，已经没法愉快的玩耍了，请在设置中授权！")
								.setPositiveButton("好，去设置").show();
					}
					break;
			}
		}

		@Override
		public void onFailed(int requestCode, List<String> deniedPermissions) {
			// Same mapping as onSucceed, here checked against the denied list. A true
			// hasPermission result dispatches the token; otherwise the settings dialog opens under
			// the same request code.
			switch (requestCode) {
				case 100:
					if (com.yanzhenjie.permission.AndPermission.hasPermission(appContext, deniedPermissions)) {
						dispatch(new Object[]{"write"});
					} else {
						com.yanzhenjie.permission.AndPermission.defaultSettingDialog(BaseMvpActivity.this, 100).setTitle("权限申请失败")
								.setMessage("您拒绝了读写手机存储的权限，请在设置中授权！")
								.setPositiveButton("好，去设置").show();
					}
					break;
				case 101:
					if (com.yanzhenjie.permission.AndPermission.hasPermission(appContext, deniedPermissions)) {
						dispatch(new Object[]{"storage"});
					} else {
						com.yanzhenjie.permission.AndPermission.defaultSettingDialog(BaseMvpActivity.this, 101).setTitle("权限申请失败")
								.setMessage("浏览图片需要您提供读写手机存储的权限，当前您已经拒绝了该权限，请在设置中授权！")
								.setPositiveButton("好，去设置").show();
					}
					break;
				case 102:
					if (com.yanzhenjie.permission.AndPermission.hasPermission(appContext, deniedPermissions)) {
						dispatch(new Object[]{"share"});
					} else {
						com.yanzhenjie.permission.AndPermission.defaultSettingDialog(BaseMvpActivity.this, 102).setTitle("权限申请失败")
								.setMessage("分享需要您提供读取手机存储的权限，当前您已经拒绝了该权限，请在设置中授权！")
								.setPositiveButton("好，去设置").show();
					}
					break;
				case 104:
					if (com.yanzhenjie.permission.AndPermission.hasPermission(appContext, deniedPermissions)) {
						dispatch(new Object[]{"record"});
					} else {
						com.yanzhenjie.permission.AndPermission.defaultSettingDialog(BaseMvpActivity.this, 104).setTitle("权限申请失败")
								.setMessage("您拒绝了录音权限，已经没法愉快的玩耍了，请在设置中授权！")
								.setPositiveButton("好，去设置").show();
					}
					break;
				case 105:
					if (com.yanzhenjie.permission.AndPermission.hasPermission(appContext, deniedPermissions)) {
						dispatch(new Object[]{"location"});
					} else {
						com.yanzhenjie.permission.AndPermission.defaultSettingDialog(BaseMvpActivity.this, 105).setTitle("权限申请失败")
								.setMessage("您拒绝了定位权限，已经没法愉快的玩耍了，请在设置中授权！")
								.setPositiveButton("好，去设置").show();
					}
					break;
			}
		}
	};

	/*微信支付*/
	PayReq payReq;

	/**
	 * Holds the activity through a WeakReference, so queued messages do not keep a finished
	 * activity reachable.
	 */
	public static class ActivityHandler extends Handler {
		private final WeakReference<BaseMvpActivity> activityRef;

		public ActivityHandler(BaseMvpActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BaseMvpActivity activity = activityRef.get();
			// The activity may already have been collected; the message is then dropped.
			if (activity == null) {
				return;
			}
		}
	}

	/**
	 * Field initialisers run during construction, before onCreate, with this activity as context
	 * and no app id; the id is registered later in launchWechatPay.
	 */
	final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);

	/**
	 * Fills every PayReq field except sign, then signs the six fields by name, so the fields must
	 * be set before the signature list is built.
	 */
	public void wechatPay(String prepayId) {
		payReq = new PayReq();
		HashMap<String, String> sign_params = new HashMap();

		payReq.appId = "WX_APP_ID_PLACEHOLDER"; // APP_ID
		payReq.partnerId = "WX_PARTNER_ID_PLACEHOLDER"; // 微信商户号
		payReq.prepayId = prepayId; // 预支付订单id
		// Fixed package value that the WeChat app-pay request format expects.
		payReq.packageValue = "Sign=WXPay";
		// Random nonce: the MD5 of a decimal number from 0 to 9999.
		payReq.nonceStr = generateNonceStr();
		// Seconds since the epoch, as the timestamp field requires, not milliseconds.
		payReq.timeStamp = String.valueOf(getTimestamp());

		// A LinkedList keeps insertion order, and buildSign joins in that order, so the names are
		// added in ascending order as the signature rule requires.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", payReq.appId));
		signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
		signParams.add(new BasicNameValuePair("package", payReq.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));

		payReq.sign = buildSign(signParams);

	}

	/**
	 * 生成随机字符串作为随机数
	 */
	private String generateNonceStr() {
		Random random = new Random();
		return Md5Util.md5(String.valueOf(random.nextInt(10000)).getBytes());

	}

	/**
	 * 生成时间戳
	 */
	private long getTimestamp() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * 生成签名
	 */
	private String buildSign(List<NameValuePair> signParams) {

		// Joins each pair as name=value followed by '&', then appends key= and the API key. For
		// example, pairs a=1 and b=2 with key K give "a=1&b=2&key=K".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < signParams.size(); i++) {
			sb.append(signParams.get(i).getName());
			sb.append('=');

			sb.append(signParams.get(i).getValue());
			sb.append('&');
		}

		sb.append("key=");
		String wx_api_key = "WX_API_KEY_PLACEHOLDER";
		sb.append(wx_api_key);

		// MD5 of the joined string, encoded with the platform default charset and uppercased to
		// form the sign value.
		String packageSign = Md5Util.md5(sb.toString().getBytes()).toUpperCase();
		Log.e("orion", packageSign);
		return packageSign;

	}

	/**
	 * Registers the app id with the WeChat API before checking for the client or sending. When
	 * WeChat is not installed, a toast appears and the loading dialog is closed; otherwise the
	 * payReq built by wechatPay is sent.
	 */
	public void launchWechatPay() {
		wxApi.registerApp("WX_APP_ID_PLACEHOLDER"); // 将该app注册到微信

		if (!wxApi.isWXAppInstalled()) {
			ToastUtils.showShortText(appContext, "未安装微信客户端");
			this.showLoading();
		} else {
			wxApi.sendReq(payReq);
		}
	}

}
