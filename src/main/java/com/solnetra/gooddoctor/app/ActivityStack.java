/*
 * Keeps one static, process-wide stack of live activities so any code can reach the newest one,
 * look activities up, or finish some or all of them. Activities are pushed when created and
 * removed when finished through finishActivity. The singleton is created on the first getInstance
 * call. The stack itself is static, so every caller shares the same entries.
 */
package com.solnetra.gooddoctor.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.solnetra.gooddoctor.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ActivityStack {

	private static ActivityStack instance;
	/**
	 * Insertion order is kept, so the newest pushed activity is lastElement and the oldest sits at
	 * index 0.
	 */
	private static Stack<Activity> activityStack = new Stack<Activity>();

	private ActivityStack() {
	}

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	public Activity getTopActivity() {
		// Vector.lastElement throws NoSuchElementException on an empty stack, so callers need at
		// least one pushed activity.
		return activityStack.lastElement();
	}

	public void finishTopActivity() {
		finishActivity(activityStack.lastElement());
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			// Removing an activity that is absent is a no-op, so the second call that
			// BaseActivity.onDestroy makes for the same activity is harmless.
			activityStack.remove(activity);
			activity.finish();
		}
	}
	public void finishActivitiesByClass(Class<?> cls) {
		// 先收集再结束，避免遍历时修改栈
		List<Activity> matches = new ArrayList<Activity>();
		for (Activity activity : activityStack) {
			// Exact class match: subclasses of cls are not finished.
			if (activity.getClass().equals(cls)) {
				matches.add(activity);
			}
		}
		for (Activity activity : matches) {
			finishActivity(activity);
		}
	}
	public void finishAllActivities() {
		// finish() here does not remove entries, so the size captured up front stays valid;
		// clear() then empties the stack in one step.
		for (int i = 0, size = activityStack.size(); i < size; i++) {
			if (null != activityStack.get(i)) {
				activityStack.get(i).finish();
			}
		}
		activityStack.clear();
	}

	public List<BaseActivity> getAllBaseActivities(){
		List<BaseActivity> baseActivities = new ArrayList<BaseActivity>();
		for (Activity activity : activityStack) {
			baseActivities.add((BaseActivity) activity);
		}
		return baseActivities;
	}

	public BaseActivity getActivityByName(String clsName) {
		for (Activity activity : activityStack) {
			String actName = activity.getClass().getName();
			// Substring match on the fully qualified name, returning the oldest hit; for example
			// "Main" matches both ...MainActivity and ...DomainActivity.
			if( actName.indexOf(clsName)>=0)
				return (BaseActivity)activity;
		}
		return null;
	}

	/**
	 * 退出应用程序
	 *
	 * @param context
	 *            上下文
	 */
	public void restartApp(Context context) {
		try {
			finishAllActivities();
			// Any exception from finishing or restarting is swallowed, so the call never fails
			// outward.
			ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			activityMgr.restartPackage(context.getPackageName());

		} catch (Exception e) {

		}
	}
}
