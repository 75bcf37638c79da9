/*
 * Settings screen that shows the stored phone number, the cache size and the app version, and
 * offers support by phone, the agreement page, feedback, cache cleaning and logout. Logout asks
 * for confirmation through activityPresenter with the key "exit", and dispatch acts on that key by
 * sending Login/logout through requestTask. On success, requestCallback clears the saved login
 * data and opens LoginActivity. Cache cleaning shows a progress dialog moved along by a background
 * thread kept in cleanThread, while a separate thread clears the Fresco and CacheUtil caches.
 */
package com.solnetra.gooddoctor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.util.CacheUtil;
import com.solnetra.gooddoctor.util.CommonUtils;
import com.solnetra.gooddoctor.util.PreferenceUtils;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;
import com.shizhefei.task.TaskHelper;

import java.util.HashMap;
import java.util.Map;

public class SetActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout accountLayout;
    private TextView phoneView;
    private LinearLayout cleanLayout;
    private TextView cacheSizeView;
    private LinearLayout kefuLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout agreementLayout;
    private TextView versionView;
    private TextView exitButton;
    private TextView titleText;

    private TaskHelper<Object> requestTask;
    /**
     * The thread that moves the clean dialog's progress; startCleanThread replaces it, cancelling
     * the dialog interrupts it, and it is set back to null on the UI thread when it ends.
     */
    private Thread cleanThread;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        requestTask = new TaskHelper<>();
        initPresenters();
    }

    @Override
    public void dispatch(Object... args) {
        // args[0] is the key and args[1] the answer; only "exit" with true sends the logout
        // request, and other keys are ignored.
        switch((String)args[0]) {
            case "exit":{
                if((boolean) args[1]) {
                    initLoadingView();
                }
            }break;
        }
    }

    private void initPresenters() {
        titleText = (TextView) findViewById(R.id.activity_title);
        titleText.setText("设置");
        accountLayout = (LinearLayout) findViewById(R.id.set_account);
        phoneView = (TextView) findViewById(R.id.set_phone);
        cleanLayout = (LinearLayout) findViewById(R.id.set_clean);
        cacheSizeView = (TextView) findViewById(R.id.set_clean_size);
        kefuLayout = (LinearLayout) findViewById(R.id.set_kefu);
        feedbackLayout = (LinearLayout) findViewById(R.id.set_feedback);
        agreementLayout = (LinearLayout) findViewById(R.id.set_xieyi);
        versionView = (TextView) findViewById(R.id.set_version);
        exitButton = (TextView) findViewById(R.id.set_exit);

        cleanLayout.setOnClickListener(this);
        kefuLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
        exitButton.setOnClickListener(this);

        //加载本地数据
        phoneView.setText(CommonUtils.formatPhone((String)PreferenceUtils.get(this,
                "user_user_phone", "")));
        try {
            // The "cache" preference holds the date of the last clean, so the size is shown only
            // when that date differs from today's CommonUtils.getDateString; after a clean the
            // label stays empty for the rest of the day.
            if (!((String)PreferenceUtils.get(appContext, "cache", "")).equals(CommonUtils.getDateString())) {
                cacheSizeView.setText(CacheUtil.formatCacheSize(getCacheDir()));
            }
            // Inside the try because the package lookup can throw; any exception leaves the
            // version label as the layout set it.
            versionView.setText(createNonceStr());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLoadingView() {
        Map<String, String> params = new HashMap<>();
        // Logout carries no parameters; type 25 is what the callback checks to recognise it.
        RequestData requestData = new RequestData("Login/logout", params, 25, 1);
        ApiRequest apiRequest = new ApiRequest(requestData, appContext);
        requestTask.execute(apiRequest, requestCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_kefu:
                // ACTION_DIAL opens the dialer with the support number filled in and does not
                // place the call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ getResources().getString(R.string.kefu_phone)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.set_xieyi:
                Intent intent2 = new Intent(this, AgreementActivity.class);
                intent2.putExtra("type", "1");
                startActivity(intent2);
                break;
            case R.id.set_feedback:
                Intent intent1 = new Intent(this, FeedbackActivity.class);
                startActivity(intent1);
                break;
            case R.id.set_exit:
                activityPresenter.showConfirmDialog("exit", "真的要退出吗？");
                break;
            case R.id.set_clean:
                // The progress dialog appears only while a size is shown; the disk clearing below
                // runs either way.
                if (!cacheSizeView.getText().toString().trim().equals("")) {
                    new MaterialDialog.Builder(this)
                            .title("清理缓存")
                            .content("正在清理，请稍后")
                            .contentGravity(GravityEnum.CENTER)
                            .progress(false, CacheUtil.getCacheSize(appContext), true)
                            .cancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // Interrupting the thread makes its loop stop early.
                                    if(cleanThread != null) {
                                        cleanThread.interrupt();
                                    }
                                }
                            })
                            .showListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialogInterface) {
                                    final MaterialDialog dialog = (MaterialDialog) dialogInterface;
                                    startCleanThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Adds 1 to the progress every 10 ms until it reaches
                                            // the maximum, the thread is interrupted or the dialog
                                            // is cancelled; e.g. a maximum of 300 takes about 3
                                            // seconds. Being interrupted during sleep also ends
                                            // the loop.
                                            while (dialog.getCurrentProgress() != dialog.getMaxProgress() && !Thread.currentThread().isInterrupted() && !dialog.isCancelled()) {
                                                try {
                                                    Thread.sleep(10);
                                                } catch (InterruptedException e) {
                                                    break;
                                                }
                                                dialog.incrementProgress(1);
                                            }
                                            // The UI updates are posted to the main thread:
                                            // cleanThread is cleared, the size label is emptied,
                                            // today's date is saved so the size stays hidden, and
                                            // the dialog is dismissed.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    cleanThread = null;
                                                    dialog.setContent("清理完成");
                                                    cacheSizeView.setText("");
                                                    PreferenceUtils.put(appContext, "cache", CommonUtils.getDateString());
                                                    dialog.dismiss();
                                                }
                                            });
                                        }
                                    });
                                }
                            })
                            .show();
                }

                //清除磁盘缓存
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // Clears the Fresco image pipeline caches and the app cache off the main
                        // thread, separately from the progress animation.
                        Fresco.getImagePipeline().clearCaches();
                        CacheUtil.clearCache(appContext);
                    }
                }.start();
                break;
        }
    }

    /**
     * Returns the versionName from this app's package info.
     */
    private String createNonceStr() throws Exception {
        return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    }

    private ICallback<String> requestCallback = new ICallback<String>() {
        @Override
        public void onPreExecute(Object task) {
            ApiRequest apiRequest = (ApiRequest) task;
            switch (apiRequest.getParams().getType()) {
                case 25:
                    loadingView.setVisibility(View.VISIBLE);
                    // The exit button is made unclickable while logout runs so that it cannot send
                    // a second request; onPostExecute restores it in every state.
                    exitButton.setClickable(false);
                    break;
            }
        }

        @Override
        public void onProgress(Object task, int totalSize, long completeSize, long speedPerSecond, Object tag) {
        }

        @Override
        public void onPostExecute(Object task, Code state, Exception e, String result) {
            ApiRequest apiRequest = (ApiRequest) task;
            // The overlay is hidden and the exit button re-enabled before branching, so both reset
            // after success or failure.
            loadingView.setVisibility(View.GONE);
            exitButton.setClickable(true);
            switch(state) {
                case EXCEPTION:
                    ToastUtils.show(appContext, e.getMessage());
                    break;
                case SUCCESS:
                    switch (apiRequest.getParams().getType()) {
                        case 25:
                            ToastUtils.show(appContext, "退出登录成功");
                            // Clears the login flag and the saved name and password, then opens
                            // LoginActivity; this activity is not finished here.
                            PreferenceUtils.put(appContext, "login", false);
                            PreferenceUtils.put(appContext, "login_name", "");
                            PreferenceUtils.put(appContext, "login_password", "");
                            Intent intent = new Intent(SetActivity.this, LoginActivity.class);
                            startActivity(intent);
                            break;
                    }
                    break;
            }
        }
    };

    private void startCleanThread(Runnable runnable) {
        // Any running thread is interrupted before the new one starts, so cleanThread only ever
        // refers to the latest one.
        if(cleanThread != null) {
            cleanThread.interrupt();
        }
        cleanThread = new Thread(runnable);
        cleanThread.start();
    }
}
