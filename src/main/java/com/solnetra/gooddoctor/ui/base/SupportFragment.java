/*
 * Fragment base that joins RxLifecycle's fragment with the Fragmentation library by handing every
 * lifecycle callback to one SupportFragmentDelegate, which owns animations, visibility, results
 * and fragment transactions. Most callbacks run the super method first and then forward to the
 * delegate; the two destroy callbacks forward first. The delegate is created together with the
 * fragment, while the activity field is only filled once onAttach has run. The navigation helpers
 * pass straight through to the delegate or to SupportHelper, choosing either this fragment's child
 * manager or the manager that holds it.
 */
package com.solnetra.gooddoctor.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;

import com.trello.rxlifecycle2.components.support.RxFragment;

import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragmentDelegate;
import me.yokeyword.fragmentation.SupportHelper;

/**
 * RxFragment that hands its lifecycle and navigation to the Fragmentation delegate.
 */
public class SupportFragment extends RxFragment implements ISupportFragment {
    /**
     * The single delegate used by every override; final, so the same instance serves the whole
     * lifecycle.
     */
    final SupportFragmentDelegate supportDelegate = new SupportFragmentDelegate(this);
    /**
     * Null until onAttach runs; read back from the delegate after it has attached.
     */
    protected FragmentActivity activity;

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return supportDelegate;
    }

    /**
     * Lets the delegate supply the transition animation instead of the platform default.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return supportDelegate.onCreateAnimation(transit, enter, nextAnim);
    }


    /**
     * Returns the delegate's builder for a transaction with extra options.
     */
    @Override
    public me.yokeyword.fragmentation.ExtraTransaction extraTransaction() {
        return supportDelegate.extraTransaction();
    }

    @Override
    public void enqueueAction(Runnable runnable) {

    }

    @Override
    public void post(Runnable runnable) {

    }

    /**
     * The activity is read only after delegate.onAttach, since the delegate receives it there.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        supportDelegate.onAttach(activity);

        this.activity = supportDelegate.getActivity();
    }

    /**
     * The delegate restores its own saved state alongside the fragment's.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportDelegate.onCreate(savedInstanceState);
    }

    /**
     * The delegate saves its state into the same bundle after the fragment has saved its own.
     */
    @Override
    public void onSaveInstanceState(@Nullable Bundle outState) {
        super.onSaveInstanceState(outState);
        supportDelegate.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        supportDelegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        supportDelegate.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        supportDelegate.onPause();
    }

    /**
     * The delegate is told before super so it can act while the view still exists; onDestroy keeps
     * the same order.
     */
    @Override
    public void onDestroyView() {
        supportDelegate.onDestroyView();

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        supportDelegate.onDestroy();
        super.onDestroy();
    }

    /**
     * Hide/show changes and ViewPager hints both reach the delegate, which uses them when
     * dispatching onSupportVisible and onSupportInvisible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        supportDelegate.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        supportDelegate.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Hooks the delegate calls; subclasses override them to react, and these defaults pass the
     * call back to the delegate.
     */
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        supportDelegate.onEnterAnimationEnd(savedInstanceState);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        supportDelegate.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onSupportVisible() {
        supportDelegate.onSupportVisible();
    }


    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return supportDelegate.onCreateFragmentAnimator();
    }

    @Override
    public void onSupportInvisible() {
        supportDelegate.onSupportInvisible();
    }

    /**
     * Final, so the answer is always the delegate's visibility state.
     */
    @Override
    public final boolean isSupportVisible() {
        return supportDelegate.isSupportVisible();
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return supportDelegate.getFragmentAnimator();
    }

    @Override
    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        supportDelegate.setFragmentAnimator(fragmentAnimator);
    }

    /**
     * Returns the delegate's answer on whether the back press was consumed.
     */
    @Override
    public boolean onBackPressedSupport() {
        return supportDelegate.onBackPressedSupport();
    }

    /**
     * Stores a result that the delegate delivers to the fragment that launched this one for a
     * result.
     */
    @Override
    public void setFragmentResult(int resultCode, Bundle bundle) {
        supportDelegate.setFragmentResult(resultCode, bundle);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        supportDelegate.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewBundle(Bundle args) {
        supportDelegate.onNewBundle(args);
    }

    @Override
    public void putNewBundle(Bundle savedInstanceState) {
        supportDelegate.putNewBundle(savedInstanceState);
    }

    protected void lazyInitView() {
        supportDelegate.hideSoftInput();
    }

    protected void bindSupportView(View view) {
        supportDelegate.showSoftInput(view);
    }

    /**
     * Loads toFragment as the root of containerId with the delegate's defaults; the Options
     * variant lets the caller choose the back stack and animation.
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        supportDelegate.loadRootFragment(containerId, toFragment);
    }

    public void loadRootFragmentOptions(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnimation) {
        supportDelegate.loadRootFragment(containerId, toFragment, addToBackStack, allowAnimation);
    }

    /**
     * showPosition picks which of toFragments is shown; the others are added but hidden.
     */
    public void loadMultiRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        supportDelegate.loadMultipleRootFragment(containerId, showPosition, toFragments);
    }

    /**
     * Pushes targetFragment on top of this one through the delegate.
     */
    public void startFragment(ISupportFragment targetFragment) {
        supportDelegate.start(targetFragment);
    }

    public void startFragmentFrom(ISupportFragment targetFragment, ISupportFragment launchFragment) {
        supportDelegate.showHideFragment(targetFragment, launchFragment);
    }

    /**
     * Starts targetFragment and pops this fragment.
     */
    public void startWithPop(ISupportFragment targetFragment) {
        supportDelegate.startWithPop(targetFragment);
    }

    /**
     * requestCode comes back in this fragment's onFragmentResult together with the result the
     * target sets.
     */
    public void startForResult(ISupportFragment targetFragment, int requestCode) {
        supportDelegate.startForResult(targetFragment, requestCode);
    }

    public void startWithPopForResult(ISupportFragment targetFragment, int requestCode) {
        supportDelegate.startForResult(targetFragment, requestCode);
    }

    public void replaceFragment(ISupportFragment targetFragment) {
        supportDelegate.showHideFragment(targetFragment);
    }

    public void popToChildFragment(ISupportFragment fromChildFragment, Class<?> targetFragmentClass, boolean includeTargetFragment) {
        supportDelegate.startWithPopTo(fromChildFragment, targetFragmentClass, includeTargetFragment);
    }

    public void popToFragment(ISupportFragment fromChildFragment, boolean includeTargetFragment) {
        supportDelegate.replaceFragment(fromChildFragment, includeTargetFragment);
    }

    /**
     * Pops the top fragment of the stack this fragment belongs to.
     */
    public void popBack() {
        supportDelegate.pop();
    }

    public void popToRootFragment() {
        supportDelegate.popChild();
    }

    /**
     * Pops back to the fragment of targetFragmentClass; when includeTargetFragment is true that
     * fragment is popped as well.
     */
    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        supportDelegate.popTo(targetFragmentClass, includeTargetFragment);
    }

    /**
     * The runnable is handed to the delegate to run after the pop transaction.
     */
    public void popToAfter(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable) {
        supportDelegate.popTo(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable);
    }

    /**
     * The extra int is passed to the delegate unchanged.
     */
    public void popToAfterDelayed(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable, int delay) {
        supportDelegate.popTo(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable, delay);
    }

    /**
     * Like popTo, but works on this fragment's child stack.
     */
    public void popTargetInclusive(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        supportDelegate.popToChild(targetFragmentClass, includeTargetFragment);
    }

    /**
     * Child-stack pop with a runnable run after the pop transaction.
     */
    public void popTargetInclusiveAfter(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable) {
        supportDelegate.popToChild(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable);
    }

    /**
     * Child-stack pop; the runnable and the extra int go to the delegate unchanged.
     */
    public void popTargetInclusiveAfterDelayed(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable, int delay) {
        supportDelegate.popToChild(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable, delay);
    }

    /**
     * Top fragment in this fragment's child manager.
     */
    public ISupportFragment getTopChildFragment() {
        return SupportHelper.getTopFragment(this.getChildFragmentManager());
    }

    /**
     * Looks in the manager that holds this fragment rather than the child manager, so the result
     * may be this fragment itself.
     */
    public ISupportFragment getTopFragmentOfChild() {
        return SupportHelper.getTopFragment(this.getFragmentManager());
    }

    /**
     * Returns the fragment below this one in its manager's stack.
     */
    public ISupportFragment getSelfTopFragment() {
        return SupportHelper.getPreFragment(this);
    }

    /**
     * Searches this fragment's child manager for a fragment of the given class.
     */
    public <T extends ISupportFragment> T findTopChildFragment(Class<T> fragmentClass) {
        return SupportHelper.findFragment(this.getChildFragmentManager(), fragmentClass);
    }

    /**
     * Searches the manager holding this fragment for a fragment of the given class.
     */
    public <T extends ISupportFragment> T findTopFragment(Class<T> fragmentClass) {
        return SupportHelper.findFragment(this.getFragmentManager(), fragmentClass);
    }


}
