package com.solnetra.gooddoctor.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.ag;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;

import com.trello.rxlifecycle2.components.support.RxFragment;

import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation.e;
import me.yokeyword.fragmentation.g;
import me.yokeyword.fragmentation.h;

/**
 * RxFragment that hands its lifecycle and navigation to the Fragmentation delegate.
 */
public class SupportFragment extends RxFragment implements e {
    /**
     * Every override below forwards to this one delegate, built with this fragment, so the
     * delegate sees the same lifecycle and navigation calls as the fragment.
     */
    final g supportDelegate = new g(this);
    /**
     * Set only in a(Activity) and read back from the delegate; it stays null until the fragment
     * has been attached.
     */
    protected FragmentActivity activity;

    @Override
    public g aL() {
        return supportDelegate;
    }

    @Override
    public Animation a(int transit, boolean enter, int nextAnim) {
        return supportDelegate.a(transit, enter, nextAnim);
    }


    @Override
    public me.yokeyword.fragmentation.b_2 aM() {
        return supportDelegate.a();
    }

    /**
     * The runnable is ignored here and in b(Runnable); it is never run.
     */
    @Override
    public void a(Runnable runnable) {

    }

    @Override
    public void b(Runnable runnable) {

    }

    /**
     * Super runs first, and activity is read from the delegate only after the delegate has been
     * handed the activity.
     */
    @Override
    public void a(Activity activity) {
        super.a(activity);
        supportDelegate.a(activity);

        this.activity = supportDelegate.q();
    }

    @Override
    public void b(@ag Bundle savedInstanceState) {
        super.b(savedInstanceState);
        supportDelegate.a(savedInstanceState);
    }

    @Override
    public void d(@ag Bundle outState) {
        super.d(outState);
        supportDelegate.c(outState);
    }

    @Override
    public void e(Bundle savedInstanceState) {
        super.e(savedInstanceState);
        supportDelegate.b(savedInstanceState);
    }

    @Override
    public void V() {
        super.V();
        supportDelegate.b();
    }

    @Override
    public void W() {
        super.W();
        supportDelegate.c();
    }

    /**
     * Here the delegate runs before super, the reverse of the other lifecycle overrides; keep this
     * order when adding steps.
     */
    @Override
    public void l() {
        supportDelegate.d();

        super.l();
    }

    /**
     * As in l(), the delegate is called before super.
     */
    @Override
    public void X() {
        supportDelegate.e();
        super.X();
    }

    @Override
    public void d(boolean hidden) {
        super.d(hidden);
        supportDelegate.a(hidden);
    }

    @Override
    public void h(boolean isVisibleToUser) {
        super.h(isVisibleToUser);
        supportDelegate.b(isVisibleToUser);
    }


    /**
     * No call to super here or in a(Bundle); only the delegate handles these callbacks.
     */
    @Override
    public void o(Bundle savedInstanceState) {
        supportDelegate.d(savedInstanceState);
    }

    @Override
    public void a(@ag Bundle savedInstanceState) {
        supportDelegate.e(savedInstanceState);
    }

    @Override
    public void aF() {
        supportDelegate.f();
    }


    @Override
    public FragmentAnimator aP() {
        return supportDelegate.i();
    }

    @Override
    public void aN() {
        supportDelegate.g();
    }

    /**
     * Final, so subclasses cannot change this answer; it always comes from the delegate.
     */
    @Override
    public final boolean aO() {
        return supportDelegate.h();
    }

    @Override
    public FragmentAnimator aQ() {
        return supportDelegate.j();
    }

    @Override
    public void a(FragmentAnimator fragmentAnimator) {
        supportDelegate.a(fragmentAnimator);
    }

    @Override
    public boolean aR() {
        return supportDelegate.k();
    }

    @Override
    public void a(int resultCode, Bundle bundle) {
        supportDelegate.a(resultCode, bundle);
    }

    @Override
    public void a(int requestCode, int resultCode, Bundle data) {
        supportDelegate.a(requestCode, resultCode, data);
    }

    @Override
    public void p(Bundle args) {
        supportDelegate.f(args);
    }

    @Override
    public void q(Bundle savedInstanceState) {
        supportDelegate.g(savedInstanceState);
    }

    protected void lazyInitView() {
        supportDelegate.l();
    }

    protected void bindSupportView(View view) {
        supportDelegate.a(view);
    }

    /**
     * The navigation helpers below pass their arguments unchanged to the delegate; every target is
     * another e, the interface this class implements.
     */
    public void loadRootFragment(int containerId, e toFragment) {
        supportDelegate.a(containerId, toFragment);
    }

    public void loadRootFragmentOptions(int containerId, e toFragment, boolean addToBackStack, boolean allowAnimation) {
        supportDelegate.a(containerId, toFragment, addToBackStack, allowAnimation);
    }

    public void loadMultiRootFragment(int containerId, int showPosition, e... toFragments) {
        supportDelegate.a(containerId, showPosition, toFragments);
    }

    public void startFragment(e targetFragment) {
        supportDelegate.a(targetFragment);
    }

    public void startFragmentFrom(e targetFragment, e launchFragment) {
        supportDelegate.a(targetFragment, launchFragment);
    }

    public void startWithPop(e targetFragment) {
        supportDelegate.b(targetFragment);
    }

    public void startForResult(e targetFragment, int requestCode) {
        supportDelegate.a(targetFragment, requestCode);
    }

    public void startWithPopForResult(e targetFragment, int requestCode) {
        supportDelegate.b(targetFragment, requestCode);
    }

    public void replaceFragment(e targetFragment) {
        supportDelegate.c(targetFragment);
    }

    public void popToChildFragment(e fromChildFragment, Class<?> targetFragmentClass, boolean includeTargetFragment) {
        supportDelegate.a(fromChildFragment, targetFragmentClass, includeTargetFragment);
    }

    public void popToFragment(e fromChildFragment, boolean includeTargetFragment) {
        supportDelegate.a(fromChildFragment, includeTargetFragment);
    }

    public void popBack() {
        supportDelegate.m();
    }

    public void popToRootFragment() {
        supportDelegate.n();
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        supportDelegate.a(targetFragmentClass, includeTargetFragment);
    }

    public void popToAfter(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable) {
        supportDelegate.a(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable);
    }

    /**
     * The delay is passed through as given; this class does not check or convert it.
     */
    public void popToAfterDelayed(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable, int delay) {
        supportDelegate.a(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable, delay);
    }

    public void popTargetInclusive(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        supportDelegate.b(targetFragmentClass, includeTargetFragment);
    }

    public void popTargetInclusiveAfter(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable) {
        supportDelegate.b(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable);
    }

    public void popTargetInclusiveAfterDelayed(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable, int delay) {
        supportDelegate.b(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable, delay);
    }

    /**
     * This and findTopChildFragment search C(), getTopFragmentOfChild and findTopFragment search
     * E(), and getSelfTopFragment starts from this fragment.
     */
    public e getTopChildFragment() {
        return h.a(this.C());
    }

    public e getTopFragmentOfChild() {
        return h.a(this.E());
    }

    public e getSelfTopFragment() {
        return h.a(this);
    }

    public <T extends e> T findTopChildFragment(Class<T> fragmentClass) {
        return h.a(this.C(), fragmentClass);
    }

    public <T extends e> T findTopFragment(Class<T> fragmentClass) {
        return h.a(this.E(), fragmentClass);
    }


}
