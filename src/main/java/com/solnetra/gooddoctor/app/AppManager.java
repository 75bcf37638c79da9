/*
 * Keeps one process-wide stack of live activities, newest on top, guarded by the instance lock so
 * calls from different threads do not interleave. Activities are found by exact class, or by
 * simple class name searching from the top. Finishing one removes it from the stack before calling
 * finish(). AppExit finishes them all, then clears MainService's isrun flag and stops the service.
 */
package com.solnetra.gooddoctor.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.logic.MainService;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 旧版界面的活动栈：logic.BaseActivity 创建时入栈、销毁时出栈，
 * MainService 按类名找到 LoadingActivity 交回请求结果，对话框按类名回调发起的界面
 */
public class AppManager {

    private static AppManager instance;

    private final Stack<Activity> activityStack = new Stack<Activity>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        // Duplicates are ignored, so adding an activity again does not move it to the top.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * 最后入栈的活动，栈空时为 null
     */
    public synchronized Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 出栈并结束该活动
     */
    public synchronized void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public synchronized void finishActivity(Class<?> cls) {
        // Loops over a copy because finishActivity(Activity) removes from activityStack, which
        // would break an iterator over the stack itself; the lock is reentrant, so the nested
        // synchronized call does not block.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public synchronized void finishAllActivity() {
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            finishActivity(activity);
        }
        // The stack is empty after this, whatever the loop left.
        activityStack.clear();
    }

    /**
     * 栈中类名（不含包名）为 name 的最近一个旧版界面，没有时为 null
     */
    public synchronized BaseActivity getActivityByName(String name) {
        // Walks from the top so the newest instance wins when the same screen is open twice;
        // entries that are not BaseActivity are skipped even when the name matches.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity instanceof BaseActivity && activity.getClass().getSimpleName().equals(name)) {
                return (BaseActivity) activity;
            }
        }
        return null;
    }

    /**
     * 退出应用：结束所有界面并停止请求服务
     */
    public void AppExit(Context context) {
        finishAllActivity();
        // isrun is cleared before stopService, so a BaseActivity created afterwards sees the flag
        // false and starts the service again.
        MainService.isrun = false;
        context.stopService(new Intent(context, MainService.class));
    }
}
