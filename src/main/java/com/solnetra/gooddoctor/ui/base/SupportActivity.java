/*
 * Activity base that hands fragment navigation to a Fragmentation SupportActivityDelegate.
 * Lifecycle calls, touch dispatch and back presses are forwarded to it, and the public helpers
 * that load root fragments or start, replace and pop fragments pass straight through to it. The
 * delegate is built with the activity itself and lives as long as the activity does. Lookups of
 * the top fragment or a given fragment go through SupportHelper on the activity's support fragment
 * manager.
 */
package com.solnetra.gooddoctor.ui.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.DrawableRes;
import android.view.MotionEvent;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation.ISupportActivity;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivityDelegate;
import me.yokeyword.fragmentation.SupportHelper;

/**
 * Fragmentation基对象
 *
 */
public class SupportActivity extends RxAppCompatActivity implements ISupportActivity {

    /**
     * Built during field initialisation with this activity, before onCreate, so it exists for
     * every forwarded call.
     */
    final SupportActivityDelegate delegate = new SupportActivityDelegate(this);

    @Override
    public SupportActivityDelegate getSupportDelegate() {
        return delegate;
    }

    @Override
    public me.yokeyword.fragmentation.ExtraTransaction extraTransaction() {
        return delegate.extraTransaction();

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate's onCreate and onPostCreate run after the platform's own. In onDestroy the
        // order is reversed: the delegate is called before super.onDestroy.
        delegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        delegate.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        delegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // If the delegate returns true, super.dispatchTouchEvent is skipped and the event never
        // reaches the views; otherwise normal dispatch runs.
        return delegate.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    /**
     * Final, so every back press goes to the delegate and subclasses cannot replace this routing.
     */
    @Override
    public final void onBackPressed() {
        delegate.onBackPressed();
    }

    @Override
    public void onBackPressedSupport() {
        delegate.onBackPressedSupport();
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return delegate.getFragmentAnimator();
    }

    @Override
    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        delegate.setFragmentAnimator(fragmentAnimator);

    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return delegate.onCreateFragmentAnimator();
    }

    @Override
    public void post(Runnable action) {

    }

    /**
     * 加载根Fragment
     */
    public void loadRootFragment(int containerId, @NonNull ISupportFragment toFragment) {
        delegate.loadRootFragment(containerId, toFragment);
    }

    /**
     * 加载根Fragment
     *
     * @param addToBack 是否应该被加入回退栈
     */
    public void loadRootFragmentAnimated(int containerId, ISupportFragment toFragment, boolean addToBack, boolean animated) {
        // Same as loadRootFragment, but the caller chooses whether to add to the back stack and
        // whether to animate.
        delegate.loadRootFragment(containerId, toFragment, addToBack, animated);
    }

    /**
     * 加载多个并列Fragment
     *
     * @param containerId 容器 Id
     * @param showPosition 初始化时显示的Fragment
     * @param toFragments  要加载的Fragment集合
     */
    public void loadMultipleRootFragments(int containerId, int showPosition, ISupportFragment... toFragments) {
        // showPosition indexes into toFragments. With three fragments and 0, the first is shown
        // and the other two are loaded hidden.
        delegate.loadMultipleRootFragment(containerId, showPosition, toFragments);
    }

    /**
     * 显示一个Fragment
     *
     * @param showFragment
     * @param hideFragment
     */

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        delegate.showHideFragment(showFragment, hideFragment);
    }

    /**
     * 显示一个Fragment
     *
     * @param showFragment
     */
    public void showHideFragment(ISupportFragment showFragment) {
        delegate.showHideFragment(showFragment);
    }

    /**
     * 启动一个Fragment
     *
     * @param toFragment
     */
    public void start(ISupportFragment toFragment) {
        delegate.start(toFragment);
    }

    /**
     * 启动目标Fragment
     *
     * @param toFragment 启动的Fragment
     * @param isAddToBack 是否加回退栈
     */
    public void replaceFragment(ISupportFragment toFragment, boolean isAddToBack) {
        delegate.replaceFragment(toFragment, isAddToBack);
    }

    /**
     * 启动目标Fragment
     *
     * @param toFragment 启动的Fragment
     */
    public void replace(ISupportFragment toFragment) {
        // Despite its name, this uses startWithPop: toFragment is started and the current top
        // fragment is popped.
        delegate.startWithPop(toFragment);
    }

    /**
     * 启动目标Fragment ,获取返回数据
     *
     * @param toFragment  获取数据的Fragment
     * @param requestCode 请求码
     */
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        delegate.startForResult(toFragment, requestCode);
    }

    /**
     * 以指定模式启动目标Fragment
     */
    public void startWithMode(ISupportFragment toFragment, int mode) {
        // mode is passed through as the delegate's launch mode, such as ISupportFragment.SINGLETOP
        // or SINGLETASK.
        delegate.start(toFragment, mode);
    }

    /**
     * 弹起至指定Fragment
     *
     * @param targetFragmentClass 指定Fragment的Class对象
     * @param includeTargetFragment    可选参数,控制是否需要弹起指定Fragment
     */
    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        // With includeTargetFragment true, the fragment of targetFragmentClass is popped too; with
        // false it stays on top.
        delegate.popTo(targetFragmentClass, includeTargetFragment);
    }

    /**
     * 弹起至指定Fragment
     *
     * @param targetFragmentClass 指定Fragment的Class对象
     * @param includeTargetFragment    可选参数,控制是否需要弹起指定Fragment
     * @param afterPopTransactionRunnable 可选任务在popTo完毕后执行
     */
    public void popToWithAction(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable) {
        delegate.popTo(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable);
    }

    public void popToWithCallback(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable, int popAnim) {
        // popAnim is handed on as the pop animation for this one call.
        delegate.popTo(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable, popAnim);
    }

    /**
     * 弹起至指定Fragment
     *
     * @param targetFragment
     */
    public void popToFragmentClass(ISupportFragment targetFragment, Class<?> targetFragmentClass, boolean includeTargetFragment) {
        // Despite the name, this starts targetFragment via startWithPopTo. In the same step it
        // pops back to targetFragmentClass, which is itself removed when includeTargetFragment is
        // true.
        delegate.startWithPopTo(targetFragment, targetFragmentClass, includeTargetFragment);
    }

    /**
     * 弹起当前Fragment
     */
    public void pop() {
        delegate.pop();
    }

    /**
     * 设置Fragment的背景资源
     */
    public void setFragmentBackground(@DrawableRes int backgroundRes) {
        delegate.setDefaultFragmentBackground(backgroundRes);
    }


    /**
     * 获得当前Activity栈顶fragment
     */
    public ISupportFragment getTopFragment() {
        // Looks only in this activity's support fragment manager.
        return SupportHelper.getTopFragment(getSupportFragmentManager());
    }

    /**
     * 获得Activity内的指定Fragment
     *
     * @param fragmentClass
     * @param <T>
     */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        // Searches the activity's support fragment manager by class and returns the match typed as
        // T.
        return SupportHelper.findFragment(getSupportFragmentManager(), fragmentClass);
    }

}
