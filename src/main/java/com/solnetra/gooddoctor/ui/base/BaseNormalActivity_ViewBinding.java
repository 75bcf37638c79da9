/*
 * Binds the R.id.toolbar view to mToolbar of a BaseNormalActivity and clears it again on unbind.
 * The one-argument constructor searches the window's decor view, and findRequiredViewAsType fails
 * if the view is missing or is not a Toolbar.
 */
package com.solnetra.gooddoctor.ui.base;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnetra.gooddoctor.R;

public class BaseNormalActivity_ViewBinding implements Unbinder {
    private BaseNormalActivity target;

    @UiThread
    public BaseNormalActivity_ViewBinding(BaseNormalActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseNormalActivity_ViewBinding(BaseNormalActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseNormalActivity target = this.target;
        // A second unbind throws, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
    }
}
