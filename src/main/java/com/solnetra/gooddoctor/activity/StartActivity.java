/*
 * Splash screen that decides where the app starts: once dispatch receives "write", it reads the
 * stored credentials and either opens LoginActivity at once or sends a login request. A background
 * thread acts as a three-second timeout: it posts message 1 to the handler, which drops the
 * pending request and opens the login page, unless loginCallback interrupts the thread first. A
 * successful login saves the user, posts a MainThreadEvent and opens MainActivity, while a failure
 * shows the error and opens the login page. onDestroy interrupts the thread, removes message 1 and
 * destroys the task helper.
 */
package com.solnetra.gooddoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.base.ApiRequest;
import com.solnetra.gooddoctor.base.BaseActivity;
import com.solnetra.gooddoctor.base.RequestData;
import com.solnetra.gooddoctor.events.MainThreadEvent;
import com.solnetra.gooddoctor.model.User;
import com.solnetra.gooddoctor.util.PreferenceUtils;
import com.solnetra.gooddoctor.util.ToastUtils;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;
import com.shizhefei.task.TaskHelper;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class StartActivity extends BaseActivity {

    /**
     * Timer thread started in initPresenters; interrupting it during its sleep ends it before it
     * posts the timeout message.
     */
    private Thread splashThread;
    /**
     * Runs the login ApiRequest; cancelled on timeout and destroyed in onDestroy.
     */
    private TaskHelper<Object> requestQueue;
    private String loginName;//登录名
    private String password;//登录密码

    ActivityHandler handler = new ActivityHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //自动登录超时，进入登录页
            if (msg.what == 1) {
                // Drops the pending login request before leaving for the login page.
                requestQueue.cancelAll();
                Intent intent = new Intent(StartActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_start);
        requestQueue = new TaskHelper<>();
        requestWriteStoragePermission();
    }

    @Override
    public void dispatch(Object... objs) {
        String type = (String) objs[0];
        switch (type) {
            case "write":
                initPresenters();
                break;
        }
    }

    private void initPresenters() {
        splashThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This sleep starts before the 1000 ms wait in initPresenters, so the login
                    // request has about 2000 ms after it is sent before the timeout fires.
                    Thread.sleep(3000);
                    handler.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        splashThread.start();
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Both default to "", so a missing preference counts as no saved login; an automatic login
        // is tried only when both are non-empty.
        loginName = (String) PreferenceUtils.get(appContext, "login_name", "");
        password = (String) PreferenceUtils.get(appContext, "login_password", "");
        if (!(loginName.equals("")) && !(password.equals(""))) {
            initLoadingView();
        } else {
            // Stops the timer so the handler does not start LoginActivity a second time.
            splashThread.interrupt();
            Intent intentA = new Intent(StartActivity.this, LoginActivity.class);
            startActivity(intentA);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashThread != null) {
            splashThread.interrupt();
        }
        // Removes a timeout message that is queued but not yet handled, so it is not delivered
        // after the activity is destroyed.
        handler.removeMessages(1);
        requestQueue.destroy();
    }

    private ICallback<String> loginCallback = new ICallback<String>() {
        @Override
        public void onProgress(Object o, int i, long l, long l1, Object o1) {

        }

        @Override
        public void onPreExecute(Object o) {

        }

        @Override
        public void onPostExecute(Object tag, Code state, Exception e, String s) {
            // Any reply, success or failure, stops the timer; a message the thread has already
            // posted is not removed here.
            splashThread.interrupt();
            ApiRequest apiRequest = (ApiRequest) tag;
            switch (state) {
                case SUCCESS:
                    // 24 is the type given to the login RequestData in initLoadingView; replies of
                    // any other type are ignored.
                    switch (apiRequest.getParams().getType()) {
                        case 24:  //登录
                            User user1 = User.getDetail(s);
                            appContext.setUser(user1);
                            appContext.saveUser();
                            EventBus.getDefault().post(new MainThreadEvent());
                            Intent intent = new Intent(StartActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                            break;
                    }
                    break;
                case EXCEPTION:
                    // A server message saying the user is already logged in is treated like
                    // success and opens MainActivity, but no user is set or saved.
                    if ("010301    已登录用户不能进行该操作".equals(e.getMessage())) {
                        Intent intent = new Intent(StartActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.showShortText(appContext, e.getMessage());
                        Intent intentb = new Intent(StartActivity.this, LoginActivity.class);
                        startActivity(intentb);
                        finish();
                    }
                    break;
            }
        }
    };

    private void initLoadingView() {
        Map<String, String> map = new HashMap<>();
        map.put("telno", loginName);
        map.put("password", password);
        map.put("longitude", "" + appContext.longitude);
        map.put("latitude", "" + appContext.latitude);
        // The push registration id is sent as drive_token with the login.
        map.put("drive_token", PushAgent.getInstance(appContext).getRegistrationId());
        RequestData requestData = new RequestData("Login/login", map, 24, 0);
        ApiRequest apiRequest = new ApiRequest(requestData, appContext);
        requestQueue.execute(apiRequest, loginCallback);
    }

}
