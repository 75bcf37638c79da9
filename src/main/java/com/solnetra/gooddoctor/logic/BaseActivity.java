/*
 * Base for the legacy screens. onCreate registers the activity with MainService, starts that
 * service while MainService.isrun is false, and fills in the push device token; init() runs from
 * onPostCreate once the subclass has built its views. Results reach the subclass through
 * refresh(Object...): "reload" from the failed-load mask, then ("bitmap", Bitmap) and an MFile
 * from the picture flow, imageChoose → camera or album → onAlbumLib or photograph → takePicture →
 * uploadFile on a worker thread. getLvHandler turns worker messages into list tags and footer
 * text, and the ill, symptom and visiting-time panels are views that their callbacks hide.
 * genPayReq must run before sendPayReq, which sends the request genPayReq left in payReq.
 */
package com.solnetra.gooddoctor.logic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.app.AppContext;
import com.solnetra.gooddoctor.app.AppException;
import com.solnetra.gooddoctor.app.AppManager;
import com.solnetra.gooddoctor.callback.OnReceiveNewMessege;
import com.solnetra.gooddoctor.db.GenericDAO;
import com.solnetra.gooddoctor.model.Base;
import com.solnetra.gooddoctor.model.BodyPart;
import com.solnetra.gooddoctor.model.Depart;
import com.solnetra.gooddoctor.model.Ill;
import com.solnetra.gooddoctor.model.MFile;
import com.solnetra.gooddoctor.net.ApiClient;
import com.solnetra.gooddoctor.util.ACache;
import com.solnetra.gooddoctor.util.Md5Util;
import com.solnetra.gooddoctor.util.StringUtils;
import com.solnetra.gooddoctor.widget.CategoryList;
import com.solnetra.gooddoctor.widget.CheckDateLinear;
import com.solnetra.gooddoctor.widget.IllList;
import com.solnetra.gooddoctor.widget.LoadingDialog;
import com.solnetra.gooddoctor.widget.MyListView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 旧版界面的基类。创建时进入 AppManager 的活动栈（MainService 与对话框按类名找到界面），
 * 并启动处理 logic.Task 的 MainService；onCreate 之后调用 init()，请求结果、对话框选择、
 * 上传的文件都经 refresh(Object...) 交给界面。
 * 另有：页面缓存 mCache、加载对话框、选图/拍照/裁剪并上传的流程、微信支付请求。
 */
public abstract class BaseActivity extends Activity implements OnReceiveNewMessege {

    private static final String TAG = "BaseActivity";

    /** 头像等正方形裁剪的边长 */
    public static final int CROP = 200;
    /** 证件照等横向裁剪的宽度（高为 CROP） */
    public static final int CROPNEW = 300;
    /** 选取、拍摄的图片存放的目录 */
    public static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/Gooddoctor/Portrait/";

    /** 进入当前页面的来源标记，由发起的界面设置、目标界面读取 */
    public static String enter_tag = "";

    /**
     * Set in onCreate by casting getApplication(), so the app's Application class must be
     * AppContext.
     */
    public AppContext application;
    /** 推送的设备号，登录时作为 drive_token 上传 */
    public String device_token;
    /** 工作线程把结果发给界面的 Handler，由子类创建 */
    public Handler requsetHandler;
    /** 页面缓存，键见 ACacheID */
    public ACache mCache;

    /**
     * Each dialog is created lazily and reused within the activity; only loadingDialog is
     * dismissed by the picture and upload failure paths, and loading is not created in this class.
     */
    public LoadingDialog loadingDialog;
    public LoadingDialog loadingDialog2;
    public LoadingDialog loading;
    /** 页面加载中的遮罩，initLoading 后可用 */
    public View rl_loading;

    // 选图、拍照、裁剪：原图与裁剪结果的位置，以及选定的图片
    protected Uri origUri;
    /**
     * preparePhotoFiles replaces origUri, cropUri, protraitFile and protraitPath together;
     * protraitBitmap holds the last image takePicture decoded.
     */
    protected Uri cropUri;
    protected File protraitFile;
    protected Bitmap protraitBitmap;
    protected String protraitPath;

    /**
     * Filled by genPayReq and read by sendPayReq; it stays null until genPayReq has run.
     */
    private PayReq payReq;

    /** 疾病列表（布局中的 R.id.illList），子类取得后由 showAllIlls 打开 */
    public IllList illList;
    /** 症状列表（布局中的 R.id.categorylist），由 showSearchResult 打开 */
    public CategoryList categoryList;
    /** 出诊时间表（布局中的 R.id.checkdate_linear），由 initCheckDate 设置、hideListDate 打开 */
    public CheckDateLinear checkDatelinear;

    /**
     * onCreate 之后调用一次，此时子类已设置好界面与数据
     */
    public abstract void init();

    /**
     * 请求结果、对话框选择或上传的文件交给界面
     */
    public abstract void refresh(Object... param);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (AppContext) getApplication();
        // The push registration id is fetched only while the application has none; it is then kept
        // on the application, so later screens reuse it.
        if (StringUtils.isEmpty(application.device_token)) {
            application.device_token = PushAgent.getInstance(this).getRegistrationId();
        }
        device_token = application.device_token;
        mCache = ACache.get(this);
        // Registers with MainService on every creation, but the service is started only while its
        // isrun flag is false, so a running service is not started again.
        MainService.addActivity(this);
        if (!MainService.isrun) {
            startService(new Intent(this, MainService.class));
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // init() runs from onPostCreate, after the subclass's onCreate, onStart and state restore,
        // so views and fields set there are ready.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this activity from the AppManager stack; finish() is skipped there when the
        // activity is already finishing.
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * 列表数据到达（子类覆盖后调用 super）
     */
    public void onChange(List<Base> data) {
    }

    /**
     * 有新消息（MessageManager 的标记已更新），子类据此刷新提示
     */
    @Override
    public void onReceive() {
    }

    public void showLoadingDialog() {
        // One dialog per activity, created on first use and shown again on later calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void showLoadingDialog2() {
        if (loadingDialog2 == null) {
            loadingDialog2 = new LoadingDialog(this);
        }
        loadingDialog2.show();
    }

    /**
     * 显示页面的加载遮罩（布局中的 rl_loading）
     */
    public void initLoading() {
        rl_loading = findViewById(R.id.rl_loading);
        // In layouts without rl_loading, this method does nothing and loadingFailed only shows the
        // toast.
        if (rl_loading != null) {
            // Clears any retry listener left by loadingFailed while the new load runs.
            rl_loading.setOnClickListener(null);
            rl_loading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 页面加载失败：提示错误，点遮罩重新加载（refresh("reload")）
     */
    public void loadingFailed(AppException e) {
        e.makeToast(this);
        if (rl_loading != null) {
            rl_loading.setVisibility(View.VISIBLE);
            rl_loading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes itself first, so a second tap during the reload does not start
                    // another one.
                    v.setOnClickListener(null);
                    refresh("reload");
                }
            });
        }
    }

    /**
     * 收起 view 所在窗口的软键盘
     */
    public void keyhint(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token; a view not attached to a window has none, and then nothing
        // is hidden.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // ---------------- 选图、拍照、裁剪、上传 ----------------

    /**
     * 准备本次选图的文件：拍照原图 origUri，裁剪结果 cropUri（即 protraitFile）
     */
    private void preparePhotoFiles() {
        File dir = new File(FILE_SAVEPATH);
        dir.mkdirs();
        // Both names share one millisecond stamp, e.g. stamp 123 gives gooddoctor_123.jpg for the
        // camera and gooddoctor_crop_123.jpg for the crop, so each pick writes new files.
        String stamp = String.valueOf(System.currentTimeMillis());
        origUri = Uri.fromFile(new File(dir, "gooddoctor_" + stamp + ".jpg"));
        protraitPath = FILE_SAVEPATH + "gooddoctor_crop_" + stamp + ".jpg";
        protraitFile = new File(protraitPath);
        cropUri = Uri.fromFile(protraitFile);
    }

    /**
     * 让用户选择拍照或从相册选图
     */
    public void imageChooseItem() {
        imageChooseItem(true, true);
    }

    /**
     * 从相册选图，withCamera 时也可拍照
     */
    public void imageChooseItem(boolean withCamera) {
        imageChooseItem(withCamera, true);
    }

    /**
     * 选图来源：withCamera 拍照，withAlbum 相册；只有一种时直接进入
     */
    public void imageChooseItem(boolean withCamera, boolean withAlbum) {
        // Mapping: camera only → take a photo; no camera → album, even when withAlbum is also
        // false; both → ask the user.
        if (withCamera && !withAlbum) {
            imageChoose(1);
            return;
        }
        if (!withCamera) {
            imageChoose(0);
            return;
        }
        new AlertDialog.Builder(this).setTitle("上传图片")
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Item 0 is the camera entry, so it maps to imageChoose(1), and item 1
                        // maps to the album (0).
                        imageChoose(which == 0 ? 1 : 0);
                    }
                }).show();
    }

    /**
     * 0 从相册选图（结果为请求码 0），1 拍照（结果为请求码 1）
     */
    public void imageChoose(int which) {
        // Fresh file names are made before either source, so origUri and cropUri always belong to
        // this pick.
        preparePhotoFiles();
        if (which == 1) {
            startActionCamera(origUri);
        } else {
            startActionPickCrop(cropUri);
        }
    }

    /**
     * 从相册选图并裁剪到 output，结果为请求码 0
     */
    protected void startActionPickCrop(Uri output) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // The crop extras ask the picking app to crop to a CROP×CROP square and write it to
        // output; when an app returns only a uri, onAlbumLib resolves the file from that uri.
        intent.putExtra("output", output);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP);
        intent.putExtra("outputY", CROP);
        // Wrapped in a chooser, so the user picks the gallery app for each selection.
        startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
    }

    /**
     * 拍照存到 output，结果为请求码 1
     */
    protected void startActionCamera(Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        startActivityForResult(intent, 1);
    }

    /**
     * 把 data 裁剪成正方形存到 output，结果为请求码 2
     */
    protected void startActionCrop(Uri data, Uri output) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("output", output);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP);
        intent.putExtra("outputY", CROP);
        startActivityForResult(intent, 2);
    }

    /**
     * 相册或裁剪的结果（请求码 0、2）：取出图片，refresh("bitmap", 图片)，再上传，上传结果经 refresh(MFile) 交回
     */
    public void onAlbumLib(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks do nothing; no dialog is dismissed here.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        if (data != null && data.getData() != null) {
            // Prefers the file behind the returned uri; if that does not resolve to an existing
            // file, it uses protraitPath, where the crop output was requested.
            path = getPath(this, data.getData());
        }
        if (path == null || !new File(path).exists()) {
            path = protraitPath;
        }
        takePicture(path, 0);
    }

    /**
     * 拍照的结果（请求码 1）：取出照片，refresh("bitmap", 图片)，再上传，上传结果经 refresh(MFile) 交回
     */
    public void photograph(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        // The camera wrote to origUri through EXTRA_OUTPUT, so data is not read.
        takePicture(origUri == null ? null : origUri.getPath(), 0);
    }

    /**
     * 裁剪好的图片（protraitPath）显示在 imageView 并上传
     */
    public void uploadNewPhoto(ImageView imageView) {
        // takePicture has already started the upload when it returns true; the preview is set only
        // in that case.
        if (takePicture(protraitPath, 0) && imageView != null) {
            imageView.setImageBitmap(protraitBitmap);
        }
    }

    /**
     * 同 uploadNewPhoto，图片先缩到不超过 CROPNEW 宽
     */
    public void uploadNewPhotoSuoFang(ImageView imageView) {
        // e.g. a 1200×900 photo becomes 300×225 before it is saved and uploaded.
        if (takePicture(protraitPath, CROPNEW) && imageView != null) {
            imageView.setImageBitmap(protraitBitmap);
        }
    }

    /**
     * 读入 path 的图片为 protraitBitmap（maxWidth 大于 0 时缩放），以 JPEG 写入 protraitFile 后上传
     */
    private boolean takePicture(String path, int maxWidth) {
        // Decodes the whole file at full size; a null path or an undecodable file ends the flow
        // with a toast and false.
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            android.widget.Toast.makeText(this, "图片读取失败", android.widget.Toast.LENGTH_SHORT).show();
            return false;
        }
        // Scales only when the image is wider than maxWidth and keeps the aspect ratio with
        // integer math: 1200×900 with maxWidth 300 gives a height of 900*300/1200 = 225.
        if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
            bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth,
                    bitmap.getHeight() * maxWidth / bitmap.getWidth(), true);
        }
        protraitBitmap = bitmap;
        // protraitFile is null when no pick has prepared files in this activity; fresh names are
        // made so the JPEG has a destination.
        if (protraitFile == null) {
            preparePhotoFiles();
        }
        try {
            protraitFile.getParentFile().mkdirs();
            // Re-encodes as JPEG at quality 90 into protraitFile; when path was protraitPath
            // itself, the source file is overwritten, and this works because the bitmap is already
            // decoded in memory.
            FileOutputStream out = new FileOutputStream(protraitFile);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "save picture", e);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            android.widget.Toast.makeText(this, "图片保存失败", android.widget.Toast.LENGTH_SHORT).show();
            return false;
        }
        // The preview goes to the subclass before the upload starts, so it shows while the file is
        // sent.
        refresh("bitmap", protraitBitmap);
        uploadFile(protraitFile);
        return true;
    }

    /**
     * 在工作线程上传文件（.mp3/.amr 为语音，其余为图片），结果经 refresh(MFile) 交回；失败时关闭加载对话框并提示
     */
    public void uploadFile(final File file) {
        final String name = file.getName().toLowerCase();
        // The upload type comes from the extension, ignoring case: voice.AMR → 2, photo.jpg → 1.
        // Files written by takePicture always end in .jpg, so they upload as 1.
        final int type = name.endsWith(".mp3") || name.endsWith(".amr") ? 2 : 1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The blocking upload runs off the UI thread; its result is handed to refresh
                    // on the UI thread, and a null result produces no callback.
                    final MFile mfile = ApiClient.uploadFile(application, file, type);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mfile != null) {
                                refresh(mfile);
                            }
                        }
                    });
                } catch (final AppException e) {
                    // Only AppException is caught; the dismiss and the toast are posted to the UI
                    // thread because views and Toast need it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            e.makeToast(BaseActivity.this);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * uri 对应的文件路径（file: 直接给出，content: 查媒体库），查不到时为 null
     */
    public String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // file: uris already carry the path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // content: uris are resolved through the media DATA column; a provider without that
            // column throws, which is logged and gives null.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            Log.e(TAG, "getPath", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    // ---------------- 微信支付 ----------------

    /**
     * 按服务器给的预支付单号生成并签名微信支付请求
     */
    public void genPayReq(String prepayId) {
        payReq = new PayReq();
        payReq.appId = "YOUR_WX_APP_ID";
        payReq.partnerId = "YOUR_WX_PARTNER_ID";
        payReq.prepayId = prepayId;
        payReq.packageValue = "Sign=WXPay";
        // The nonce is the digest of 16 bytes from SecureRandom, so each request gets a fresh one.
        byte[] seed = new byte[16];
        new SecureRandom().nextBytes(seed);
        payReq.nonceStr = Md5Util.digest(seed);
        // Seconds since the epoch, as a string.
        payReq.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

        // LinkedHashMap keeps insertion order, and the keys are inserted in ascending ASCII order
        // (appid, noncestr, package, partnerid, prepayid, timestamp); a new parameter must go in
        // its sorted place to keep the signed string in that order.
        Map<String, String> signParams = new LinkedHashMap<String, String>();
        signParams.put("appid", payReq.appId);
        signParams.put("noncestr", payReq.nonceStr);
        signParams.put("package", payReq.packageValue);
        signParams.put("partnerid", payReq.partnerId);
        signParams.put("prepayid", payReq.prepayId);
        signParams.put("timestamp", payReq.timeStamp);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> param : signParams.entrySet()) {
            sb.append(param.getKey()).append('=').append(param.getValue()).append('&');
        }
        // The signed string ends with the key, e.g.
        // appid=A&noncestr=N&package=Sign=WXPay&partnerid=P&prepayid=X&timestamp=T&key=K; its
        // digest, upper-cased, becomes sign.
        sb.append("key=").append("YOUR_WX_API_KEY");
        payReq.sign = Md5Util.digest(sb.toString().getBytes()).toUpperCase();
    }

    /**
     * 把 genPayReq 生成的请求交给微信
     */
    public void sendPayReq() {
        // Registers the app id on each send before passing payReq; genPayReq must have run first,
        // otherwise payReq is null.
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WX_APP_ID");
        api.sendReq(payReq);
    }

    // ---------------- 分页列表 ----------------

    /**
     * 分页列表的 Handler。工作线程发来的消息：what 为这一页的条数（-1 为出错，obj 为异常），obj 为这一页的数据
     * （交给 onChange），arg1 为加载方式（2 下拉刷新），arg2 为 2 时是搜索结果（没有结果时提示）。
     * 据此设置列表的 tag（1 还有下一页，3 已全部加载，4 没有数据）与页脚文字
     */
    @SuppressWarnings("unchecked")
    protected Handler getLvHandler(final MyListView lv, final BaseAdapter adapter, final TextView more,
            final ProgressBar progress, final int pageSize) {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Example with pageSize 20: what 20 sets tag 1 and the load-more footer; what 7
                // sets tag 3 and the loaded-all footer.
                if (msg.what >= 0) {
                    // An empty search result (arg2 2, what 0) only adds a toast; the message still
                    // goes through the normal path.
                    if (msg.arg2 == 2 && msg.what == 0) {
                        Toast.makeText(getApplicationContext(), "您查找的信息不存在", Toast.LENGTH_LONG).show();
                    }
                    // onChange runs before notifyDataSetChanged, so a subclass can add the page to
                    // the adapter's list first.
                    onChange((List<Base>) msg.obj);
                    lv.setTag(msg.what < pageSize ? 3 : 1);
                    adapter.notifyDataSetChanged();
                    more.setText(msg.what < pageSize ? R.string.load_full : R.string.load_more);
                } else if (msg.what == -1) {
                    // On error the tag is 1, the same as when more pages remain, and the footer
                    // shows the load error.
                    lv.setTag(1);
                    more.setText(R.string.load_error);
                    if (msg.obj instanceof AppException) {
                        ((AppException) msg.obj).makeToast(BaseActivity.this);
                    }
                }
                // Checked after either branch: an empty adapter overrides the tag with 4 and
                // blanks the footer, even after an error.
                if (adapter.getCount() == 0) {
                    lv.setTag(4);
                    more.setText("");
                }
                progress.setVisibility(View.GONE);
                // For pull-to-refresh (arg1 2), the refresh header is closed with the current
                // local time and the list scrolls back to the top.
                if (msg.arg1 == 2) {
                    lv.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
                    lv.setSelection(0);
                }
            }
        };
    }

    /**
     * 在 UI 线程清空列表并通知显示它的 adapter。工作线程在发出第一页的消息之前调用，清空先于该消息执行
     */
    protected void clearOnUiThread(final List<?> list, final BaseAdapter adapter) {
        // Both steps run on the UI thread, where the adapter reads the list.
        runOnUiThread(new Runnable() {
            public void run() {
                list.clear();
                adapter.notifyDataSetChanged();
            }
        });
    }

    // ---------------- 疾病、症状、出诊时间的选择列表 ----------------

    /**
     * 打开疾病列表，已打开时收起。departOnly 时只列科室（选中回调 partCallBack、departCallBack），
     * 否则列科室及其疾病（选中回调 illCallBack）
     */
    public void showAllIlls(boolean departOnly) {
        // illList must already be set by the subclass; a visible list is hidden and the method
        // returns.
        if (illList.getVisibility() == View.VISIBLE) {
            hideListIll(true);
            return;
        }
        // delegate is set before init so selections call back into this activity.
        illList.delegate = this;
        illList.init(null, null);
        // Hiding list_child leaves only the department column.
        illList.findViewById(R.id.list_child).setVisibility(departOnly ? View.GONE : View.VISIBLE);
        hideListIll(false);
    }

    /**
     * 按部位打开症状列表（type 为先选中的部位，sex 1 男、2 女、3 不限），已打开时收起；选中回调 categoryCallBack
     */
    public void showSearchResult(int type, int sex) {
        // The list is rebuilt on every call, then hidden if it was visible and shown otherwise;
        // delegate is assigned afterwards.
        initCategoryList(255, type, sex);
        hideList(categoryList.getVisibility() == View.VISIBLE);
        categoryList.delegate = this;
    }

    /**
     * 载入症状列表：cat 为先选中的部位 id（本地库中没有时按 type），sex 为性别筛选；选中后收起
     */
    protected void initCategoryList(int cat, int type, int sex) {
        if (categoryList == null) {
            // Looked up once and kept.
            categoryList = (CategoryList) findViewById(R.id.categorylist);
        }
        categoryList.init(new CategoryList.Listener() {
            @Override
            public void onSelected(BodyPart selected, BodyPart parentCategory) {
                // A selection hides the panel here, and categoryCallBack hides it as well.
                hideList(true);
            }

            @Override
            public void onScroll(BodyPart category) {
            }
        }, GenericDAO.getInstance(this).getCategory(cat), type, sex);
    }

    /**
     * 出诊时间表显示 date（位掩码，见 CheckDateLinear），editable 为 false 时只能看
     */
    public void initCheckDate(int date, boolean editable) {
        if (checkDatelinear == null) {
            checkDatelinear = (CheckDateLinear) findViewById(R.id.checkdate_linear);
        }
        // setEnabled(false) is how the read-only mode is expressed.
        checkDatelinear.setCurrentDate(date);
        checkDatelinear.setEnabled(editable);
    }

    /**
     * 症状列表：vis 为 true 时收起，否则显示
     */
    protected void hideList(boolean vis) {
        // Does nothing when the view was never found.
        if (categoryList != null) {
            categoryList.setVisibility(vis ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 疾病列表：vis 为 true 时收起，否则显示
     */
    public void hideListIll(boolean vis) {
        if (illList != null) {
            illList.setVisibility(vis ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 出诊时间表：vis 为 true 时收起，否则显示
     */
    public void hideListDate(boolean vis) {
        if (checkDatelinear != null) {
            checkDatelinear.setVisibility(vis ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 选中了疾病（null 为全部疾病）：收起疾病列表。子类覆盖后调用 super
     */
    public void illCallBack(Ill ill) {
        hideListIll(true);
    }

    /**
     * 只列科室时选中了科室：收起疾病列表。子类覆盖后调用 super
     */
    public void departCallBack(Depart depart) {
        hideListIll(true);
    }

    /**
     * 只列科室时选中了科室，name 为科室名（在 departCallBack 之前）
     */
    public void partCallBack(String name) {
    }

    /**
     * 选中了症状：收起症状列表。子类覆盖后调用 super
     */
    public void categoryCallBack(BodyPart part) {
        hideList(true);
    }
}
