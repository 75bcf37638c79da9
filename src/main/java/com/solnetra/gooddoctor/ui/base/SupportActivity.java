package com.solnetra.gooddoctor.ui.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.p;
import android.view.MotionEvent;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation.d;
import me.yokeyword.fragmentation.e;
import me.yokeyword.fragmentation.f;
import me.yokeyword.fragmentation.h;

/**
 * Fragmentation基对象
 *
 */
public class SupportActivity extends RxAppCompatActivity implements d {

    /**
     * The delegate is created with this activity during construction, before onCreate, so every
     * lifecycle callback below can forward to it.
     */
    final f delegate = new f(this);

    @Override
    public f w() {
        return delegate;
    }

    @Override
    public me.yokeyword.fragmentation.b_2 x() {
        return delegate.a();

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This forwards only after super.onCreate, so the activity is already created when the
        // delegate receives the saved state.
        delegate.a(savedInstanceState);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        delegate.b(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The delegate runs before super.onDestroy, while the activity is not yet torn down.
        delegate.i();
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the delegate returns true, the event is consumed and never reaches the normal view
        // dispatch.
        return delegate.a(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onBackPressed() {
        // This method is final, so subclasses cannot change back handling here. Every back press
        // goes through the delegate instead of the default finish.
        delegate.g();
    }

    @Override
    public void y() {
        delegate.h();
    }

    @Override
    public FragmentAnimator z() {
        return delegate.c();
    }

    @Override
    public void a(FragmentAnimator fragmentAnimator) {
        delegate.a(fragmentAnimator);

    }

    @Override
    public FragmentAnimator A() {
        return delegate.d();
    }

    @Override
    public void a(Runnable action) {

    }

    /**
     * 加载根Fragment
     */
    public void loadRootFragment(int containerId, @NonNull e toFragment) {
        delegate.a(containerId, toFragment);
    }

    /**
     * 加载根Fragment
     *
     * @param addToBack 是否应该被加入回退栈
     */
    public void loadRootFragmentAnimated(int containerId, e toFragment, boolean addToBack, boolean animated) {
        delegate.a(containerId, toFragment, addToBack, animated);
    }

    /**
     * 加载多个并列Fragment
     *
     * @param containerId 容器 Id
     * @param showPosition 初始化时显示的Fragment
     * @param toFragments  要加载的Fragment集合
     */
    public void loadMultipleRootFragments(int containerId, int showPosition, e... toFragments) {
        delegate.a(containerId, showPosition, toFragments);
    }

    /**
     * 显示一个Fragment
     *
     * @param showFragment
     * @param hideFragment
     */

    public void showHideFragment(e showFragment, e hideFragment) {
        // The two-argument overload calls a different delegate method than the single-argument one
        // below, so they are not interchangeable.
        delegate.a(showFragment, hideFragment);
    }

    /**
     * 显示一个Fragment
     *
     * @param showFragment
     */
    public void showHideFragment(e showFragment) {
        delegate.c(showFragment);
    }

    /**
     * 启动一个Fragment
     *
     * @param toFragment
     */
    public void start(e toFragment) {
        delegate.a(toFragment);
    }

    /**
     * 启动目标Fragment
     *
     * @param toFragment 启动的Fragment
     * @param isAddToBack 是否加回退栈
     */
    public void replaceFragment(e toFragment, boolean isAddToBack) {
        delegate.a(toFragment, isAddToBack);
    }

    /**
     * 启动目标Fragment
     *
     * @param toFragment 启动的Fragment
     */
    public void replace(e toFragment) {
        delegate.b(toFragment);
    }

    /**
     * 启动目标Fragment ,获取返回数据
     *
     * @param toFragment  获取数据的Fragment
     * @param requestCode 请求码
     */
    public void startForResult(e toFragment, int requestCode) {
        delegate.a(toFragment, requestCode);
    }

    /**
     * 以指定模式启动目标Fragment
     */
    public void startWithMode(e toFragment, int mode) {
        delegate.b(toFragment, mode);
    }

    /**
     * 弹起至指定Fragment
     *
     * @param targetFragmentClass 指定Fragment的Class对象
     * @param includeTargetFragment    可选参数,控制是否需要弹起指定Fragment
     */
    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        delegate.a(targetFragmentClass, includeTargetFragment);
    }

    /**
     * 弹起至指定Fragment
     *
     * @param targetFragmentClass 指定Fragment的Class对象
     * @param includeTargetFragment    可选参数,控制是否需要弹起指定Fragment
     * @param afterPopTransactionRunnable 可选任务在popTo完毕后执行
     */
    public void popToWithAction(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable) {
        delegate.a(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable);
    }

    public void popToWithCallback(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable, int popAnim) {
        // This is the same pop as popToWithAction, with popAnim passed through as well.
        delegate.a(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable, popAnim);
    }

    /**
     * 弹起至指定Fragment
     *
     * @param targetFragment
     */
    public void popToFragmentClass(e targetFragment, Class<?> targetFragmentClass, boolean includeTargetFragment) {
        delegate.a(targetFragment, targetFragmentClass, includeTargetFragment);
    }

    /**
     * 弹起当前Fragment
     */
    public void pop() {
        delegate.j();
    }

    /**
     * 设置Fragment的背景资源
     */
    public void setFragmentBackground(@p int backgroundRes) {
        delegate.a(backgroundRes);
    }


    /**
     * 获得当前Activity栈顶fragment
     */
    public e getTopFragment() {
        return h.a(j());
    }

    /**
     * 获得Activity内的指定Fragment
     *
     * @param fragmentClass
     * @param <T>
     */
    public <T extends e> T findFragment(Class<T> fragmentClass) {
        return h.a(j(), fragmentClass);
    }

}
