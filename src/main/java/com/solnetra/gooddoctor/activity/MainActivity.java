/*
 * Main screen hosting three fragments as tabs in a non-swipeable pager driven by a fixed
 * indicator, plus a one-shot location fix and an update check. On create it builds the tabs and
 * requests location permission. It then asks the server for version info, tagged 64, but only if
 * storage permission is already granted. versionCallback parses a Version, and handleVersion
 * compares it with the installed version name to either toast that the app is current or start a
 * download. Location starts when dispatch receives "location"; the client takes one high-accuracy
 * fix, stores it on the app context and posts a LocationEvent. Back sends the task to the
 * background instead of closing.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.BaseFragment;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.events.LocationEvent;
import com.solnetra.gooddoctor.fragment.HomeFragment;
import com.solnetra.gooddoctor.fragment.MyFragment;
import com.solnetra.gooddoctor.fragment.SujieFragment;
import com.solnetra.gooddoctor.model.Version;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.solnetra.gooddoctor.view.autolayout.utils.AutoLayoutHelper;
import com.shizhefei.task.ICallback;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.viewpager.SViewPager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity implements BaseFragment.OnFragmentInteractionListener {
    private SViewPager viewPager;
    private FixedIndicatorView indicatorView;
    private com.shizhefei.view.indicator.IndicatorViewPager indicatorHelper;
    private com.shizhefei.task.TaskHelper<Object> taskLoader;

    /**
     * Indexed by tab position, because getFragmentForPage(i) returns fragments.get(i). The add
     * order in initViews must match MainTabAdapter's titles and icons arrays.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private HomeFragment homeFragment = null;
    private SujieFragment sujieFragment = null;
    private MyFragment myFragment = null;

    // 声明AMapLocationClient类对象
    public AMapLocationClient locationClient = null;
    // 声明定位回调监听器
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null result skips straight to stopLocation.
            if (aMapLocation != null) {
                Log.v("AMapLocation", aMapLocation.toString());

                // An error code of 0 means a usable fix. Only then is the location stored and a
                // LocationEvent posted; failures are only logged.
                if (aMapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    appContext.setLocation(aMapLocation);
                    EventBus.getDefault().post(new LocationEvent());
                } else {
                    //定位失败
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
            // Runs after every callback, success or failure, so each startLocation yields at most
            // one delivered result.
            locationClient.stopLocation();
        }
    };

    /**
     * Filled by versionCallback and read by handleVersion, the download code and both dialogs.
     */
    private Version versionInfo;
    /**
     * Set in handleVersion, which picks external storage when it is mounted and the app's files
     * directory otherwise. Every file path below is built on it.
     */
    private String downloadDir;
    /**
     * apkFile is the name the download is saved under. fullApkFile is the name it is renamed to
     * before the install dialog.
     */
    public File apkFile;
    public File fullApkFile;
    public String fullApkName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        taskLoader = new com.shizhefei.task.TaskHelper<>();
        initViews();
        requestLocationPermission();

        // The update check runs only when storage permission is already held. It is not retried
        // here if permission is granted later.
        if (com.yanzhenjie.permission.AndPermission.hasPermission(this, com.yanzhenjie.permission.Permission.STORAGE)) {
            checkVersion();
        }
    }

    private void initViews() {
        viewPager = (SViewPager) findViewById(R.id.pager);
        indicatorView = (FixedIndicatorView) findViewById(R.id.indicator);
        indicatorView.setOnTransitionListener(new com.solnetra.gooddoctor.view.IndicatorColorTransition().setColor(getResources().getColor(R.color.theme_red), getResources().getColor(R.color.grey_99)));
        indicatorHelper = new com.shizhefei.view.indicator.IndicatorViewPager(indicatorView, viewPager);
        // Clearing first keeps a second initViews call from doubling the list.
        fragments.clear();
        homeFragment = new HomeFragment();// 第一个fragment
        sujieFragment = new SujieFragment();// 第二个fragment
        myFragment = new MyFragment();// 第三个fragment
        fragments.add(homeFragment);
        fragments.add(sujieFragment);
        fragments.add(myFragment);
        indicatorHelper.setAdapter(new MainTabAdapter(getSupportFragmentManager()));

        // Turning off swiping means pages change only through the indicator tabs.
        viewPager.setCanScroll(false);// 设置ViewPager是否可以滚动
        // A limit of 4 is more than the 3 pages, so no fragment is destroyed when its tab is left.
        viewPager.setOffscreenPageLimit(4);// 保存几页不被销毁啊，就是预加载几页的意思
    }

    /**
     * 定位
     */
    private void startLocation() {
        //初始化定位
        if (locationClient != null) {
            // A client left over from an earlier "location" dispatch is destroyed before a new one
            // replaces it.
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(this);
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);

        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否只定位一次
        mOption.setOnceLocation(true);
        // The option object is built first and set on the client before startLocation.
        locationClient.setLocationOption(mOption);
        locationClient.startLocation();
    }

    /**
     * titles and icons are parallel arrays, and getCount takes its value from titles. Adding a tab
     * means extending both arrays and the fragments list.
     */
    private class MainTabAdapter extends com.shizhefei.view.indicator.IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private String[] titles = {"医护上门", "家政服务", "我的"};
        private int[] icons = {R.drawable.tab_home, R.drawable.tab_sujie, R.drawable.tab_my};
        private LayoutInflater inflater;

        public MainTabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public View getViewForTab(int i, View view, ViewGroup viewGroup) {
            // Recycled tab views are reused. Only a freshly inflated view is scaled by
            // AutoLayoutHelper.
            if (view == null) {
                view = inflater.inflate(R.layout.tab_main, viewGroup, false);
                AutoLayoutHelper.autoSize(view);
            }
            TextView textView = (TextView) view.findViewById(R.id.tab_text);
            textView.setText(titles[i]);
            // Places the icon above the text.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
            return view;
        }

        @Override
        public Fragment getFragmentForPage(int i) {
            return fragments.get(i);
        }
    }

    private void checkVersion() {
        // An empty installed version name skips the request. Otherwise the name is sent with a "v"
        // prefix, e.g. versions=v1.2.0.
        if (!appContext.getPackageInfo().versionName.equals("")) {
            HashMap<String, String> params = new HashMap<>();
            RequestData data = new RequestData("system/getsoftinfo?type=1&versions=v" + appContext.getPackageInfo().versionName, params, 64, 0);
            taskLoader.execute(new ApiRequest(data, appContext), versionCallback);
        }
    }

    private ICallback<String> versionCallback = new ICallback<String>() {
        @Override
        public void onPreExecute(Object key) {
            ApiRequest request = (ApiRequest) key;
        }

        @Override
        public void onProgress(Object key, int status, long count, long current, Object message) {

        }

        @Override
        public void onPostExecute(Object key, com.shizhefei.task.Code state, Exception error, String message) {
            ApiRequest request = (ApiRequest) key;
            switch (state) {
                case SUCCESS:
                    switch (request.getParams().getType()) {
                        case 64:
                            // Version.getDetail parses the raw response string before
                            // handleVersion uses it.
                            versionInfo = Version.getDetail(message);
                            handleVersion();
                            break;
                    }
                    break;
                case EXCEPTION:
                    // Any request failure is shown as a short toast.
                    ToastUtils.showShortText(appContext, error.getMessage());
                    break;
            }
        }
    };

    /**
     * 根据版本信息处理更新
     */
    private void handleVersion() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            downloadDir = Environment.getExternalStorageDirectory().getPath() + "/GoodDoctor/download/";
        } else {
            downloadDir = getFilesDir().getPath() + "/";
        }

        // The file name is built from the server version string. fullApkName differs only by a
        // "full" suffix and is what downloadApk renames the file to.
        versionInfo.setFileName("diandianyi" + versionInfo.getVersion() + ".apk");
        fullApkName = "diandianyi" + versionInfo.getVersion() + "full.apk";

        apkFile = new File(downloadDir + versionInfo.getFileName());
        fullApkFile = new File(downloadDir + fullApkName);

        // The "v" is stripped from the server version so it matches the installed name's form. A
        // result of 0 toasts that the app is current, -1 starts an update, and any other result
        // does nothing.
        switch (CommonUtils.compareVersions(appContext.getPackageInfo().versionName, versionInfo.getVersion().replace("v", ""))) {
            case 0:
                //已是最新版本
                ToastUtils.showShortText(appContext, "已是最新版本");
                break;

            case -1:
                //发现新版本
                if (appContext.getNetworkType() == 1) {
                    // On network type 1 the download runs silently, with no downloading dialog and
                    // only a notification. The title text is the one shown once the download
                    // completes.
                    com.allenliu.versionchecklib.v2.AllenVersionChecker.getInstance()
                            .downloadOnly(com.allenliu.versionchecklib.v2.builder.UIData.create()
                                    .setDownloadUrl(versionInfo.getUrl())
                                    .setTitle("新版本" + versionInfo.getVersion() + "已下载完成")
                                    .setContent(versionInfo.getNoticecontent()))
                            .setShowDownloadingDialog(false)
                            .setForceRedownload(true)
                            .setShowNotification(true)
                            .setSilentDownload(true)
                            .setDownloadAPKPath(downloadDir)
                            .executeMission(appContext);
                } else {
                    // On any other network type, the version checker shows a visible downloading
                    // dialog instead.
                    showUpdateDialog();
                }

                break;
        }
    }

    /**
     * 下载更新
     */
    private void downloadApk() {
        // Downloads versionInfo's URL into downloadDir under the current file name. A successful
        // download goes on to onDownloaded, and a failed one shows nothing.
        OkHttpUtils.get()
                .url(versionInfo.getUrl())
                .build()
                .execute(new FileCallBack(downloadDir, versionInfo.getFileName()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        onDownloaded(response, id);
                    }

                    public void onDownloaded(File file, int id) {
                        // After the rename, the file name is switched so that the install dialog's
                        // path, downloadDir plus file name, points at the renamed file.
                        apkFile.renameTo(fullApkFile);
                        versionInfo.setFileName(fullApkName);
                        showInstallDialog();
                    }
                });
    }

    /**
     * 是否安装
     */
    private void showInstallDialog() {
        new MaterialDialog.Builder(this)
                .title((CharSequence) ("新版本" + versionInfo.getVersion() + "已下载完成"))
                .content(versionInfo.getNoticecontent())
                .positiveText("立即安装")
                .negativeText("取消安装")
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Only the positive button installs and dismisses. Other buttons are left
                        // to the dialog's own handling.
                        if (which.name().equals("POSITIVE")) {
                            installApk(appContext, downloadDir + versionInfo.getFileName());
                            dialog.dismiss();
                        }
                    }
                })
                .show();
    }

    /**
     * 是否更新
     */
    private void showUpdateDialog() {
        // Same download setup as the silent branch in handleVersion, but with the downloading
        // dialog shown and no silent mode.
        com.allenliu.versionchecklib.v2.AllenVersionChecker.getInstance()
                .downloadOnly(com.allenliu.versionchecklib.v2.builder.UIData.create()
                        .setDownloadUrl(versionInfo.getUrl())
                        .setTitle("发现新版本" + versionInfo.getVersion())
                        .setContent(versionInfo.getNoticecontent()))
                .setShowDownloadingDialog(true)
                .setForceRedownload(true)
                .setShowNotification(true)
                .setDownloadAPKPath(downloadDir)
                .executeMission(appContext);
    }

    /**
     * 安装应用
     */
    public static void installApk(Context context, String filePath) {
        // A missing file returns without doing anything.
        final File file = new File(filePath);
        if (!file.exists()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        //判读版本是否在7.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apkUri =
                    FileProvider.getUriForFile(context, "com.solnetra.gooddoctor.FileProvider", file);//在AndroidManifest中的android:authorities值
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    @Override
    public void dispatch(Object... data) {
        // Assumes data[0] exists and is a String. Only "location" is acted on; any other key is
        // ignored.
        switch ((String) data[0]) {
            case "location":
                startLocation();
                break;
        }
    }

    @Override
    public void onFragmentInteraction(Object... data) {
    }

    @Override
    protected void onDestroy() {
        // Nulling the field after destroying the client means nothing later touches a released
        // client.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Keeps the activity alive and sends the whole task to the background.
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
