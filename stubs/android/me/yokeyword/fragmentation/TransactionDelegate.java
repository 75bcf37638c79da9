/* Stand-in for the Fragmentation library (me.yokeyword:fragmentation, not on Maven Central): only what this app calls. */
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Fragment transactions shared by the activity and fragment delegates. Every fragment is added
 * with its class name as tag and back-stack name, so popTo can find it again.
 */
class TransactionDelegate {
    static final String ARG_REQUEST_CODE = "fragmentation_arg_request_code";
    static final String ARG_RESULT_TARGET = "fragmentation_arg_result_target";

    static String tagOf(ISupportFragment fragment) {
        return fragment.getClass().getName();
    }

    static void loadRoot(FragmentManager fm, int containerId, ISupportFragment to, boolean addToBackStack) {
        FragmentTransaction ft = fm.beginTransaction().add(containerId, (Fragment) to, tagOf(to));
        if (addToBackStack) ft.addToBackStack(tagOf(to));
        ft.commitAllowingStateLoss();
    }

    static void loadMultipleRoot(FragmentManager fm, int containerId, int showPosition, ISupportFragment... tos) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tos.length; i++) {
            Fragment fragment = (Fragment) tos[i];
            ft.add(containerId, fragment, fragment.getClass().getName() + "#" + i);
            if (i != showPosition) ft.hide(fragment);
        }
        ft.commitAllowingStateLoss();
    }

    /** Shows one fragment and hides the given one, or every other fragment when hide is null. */
    static void showHide(FragmentManager fm, ISupportFragment show, ISupportFragment hide) {
        FragmentTransaction ft = fm.beginTransaction().show((Fragment) show);
        if (hide != null) {
            ft.hide((Fragment) hide);
        } else {
            for (Fragment fragment : fm.getFragments()) {
                if (fragment != show && fragment.isAdded()) ft.hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Puts the new fragment on top of from (hidden, kept on the back stack). from is the current
     * top when null; with no fragment loaded yet the activity content view is the container.
     */
    static void start(FragmentManager fm, ISupportFragment from, ISupportFragment to, int launchMode, int requestCode) {
        if (from == null) from = SupportHelper.getTopFragment(fm);
        if (launchMode != ISupportFragment.STANDARD) {
            ISupportFragment existing = SupportHelper.findFragment(fm, to.getClass());
            if (existing != null && (launchMode == ISupportFragment.SINGLETASK || existing == from)) {
                if (existing != from) popTo(fm, to.getClass().getName(), false);
                Bundle args = to.getSupportDelegate().newBundle;
                existing.onNewBundle(args != null ? args : ((Fragment) to).getArguments());
                return;
            }
        }
        Fragment toFragment = (Fragment) to;
        if (requestCode != 0 && from != null) {
            Bundle args = toFragment.getArguments();
            if (args == null) {
                args = new Bundle();
                toFragment.setArguments(args);
            }
            args.putInt(ARG_REQUEST_CODE, requestCode);
            args.putString(ARG_RESULT_TARGET, ((Fragment) from).getTag());
        }
        int containerId = from != null ? ((Fragment) from).getId() : android.R.id.content;
        FragmentTransaction ft = fm.beginTransaction().add(containerId, toFragment, tagOf(to));
        if (from != null) ft.hide((Fragment) from);
        ft.addToBackStack(tagOf(to)).commitAllowingStateLoss();
    }

    static void startWithPop(FragmentManager fm, ISupportFragment from, ISupportFragment to) {
        if (from == null) from = SupportHelper.getTopFragment(fm);
        if (from != null) {
            fm.executePendingTransactions();
            fm.popBackStackImmediate();
        }
        start(fm, null, to, ISupportFragment.STANDARD, 0);
    }

    static void startWithPopTo(FragmentManager fm, ISupportFragment to, Class<?> targetClass, boolean includeTarget) {
        popTo(fm, targetClass.getName(), includeTarget);
        start(fm, null, to, ISupportFragment.STANDARD, 0);
    }

    static void replace(FragmentManager fm, ISupportFragment to, boolean addToBackStack) {
        ISupportFragment top = SupportHelper.getTopFragment(fm);
        int containerId = top != null ? ((Fragment) top).getId() : android.R.id.content;
        FragmentTransaction ft = fm.beginTransaction().replace(containerId, (Fragment) to, tagOf(to));
        if (addToBackStack) ft.addToBackStack(tagOf(to));
        ft.commitAllowingStateLoss();
    }

    static void pop(FragmentManager fm) {
        if (fm.getBackStackEntryCount() > 0) fm.popBackStack();
    }

    static void popTo(FragmentManager fm, String targetName, boolean includeTarget) {
        fm.executePendingTransactions();
        fm.popBackStackImmediate(targetName, includeTarget ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
    }

    static void popTo(FragmentManager fm, Class<?> targetClass, boolean includeTarget, Runnable afterPop) {
        popTo(fm, targetClass.getName(), includeTarget);
        if (afterPop != null) afterPop.run();
    }

    /** Delivers the result of a fragment started for result to the fragment that started it. */
    static void deliverResult(Fragment fragment, int resultCode, Bundle data) {
        Bundle args = fragment.getArguments();
        FragmentManager fm = fragment.getFragmentManager();
        if (args == null || fm == null || !args.containsKey(ARG_REQUEST_CODE)) return;
        Fragment target = fm.findFragmentByTag(args.getString(ARG_RESULT_TARGET));
        if (target instanceof ISupportFragment) {
            ((ISupportFragment) target).onFragmentResult(args.getInt(ARG_REQUEST_CODE), resultCode, data);
        }
        args.remove(ARG_REQUEST_CODE);
    }
}
