package com.solnetra.gooddoctor.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * 旧版界面的 requsetHandler：在主线程处理工作线程发来的消息，子类覆盖 handleMessage。
 * 只弱引用所属界面
 */
public class MyHandler extends Handler {

    private final WeakReference<Activity> activity;

    public MyHandler(Activity activity) {
        super(Looper.getMainLooper());
        this.activity = new WeakReference<Activity>(activity);
    }

    public Activity getActivity() {
        return activity.get();
    }
}
