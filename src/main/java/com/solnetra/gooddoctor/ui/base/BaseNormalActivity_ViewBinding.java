package com.solnetra.gooddoctor.ui.base;

import android.support.annotation.au;
import android.support.annotation.i;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.a.e;

import com.solnetra.gooddoctor.R;

public class BaseNormalActivity_ViewBinding implements Unbinder {
    private BaseNormalActivity target;

    @au
    public BaseNormalActivity_ViewBinding(BaseNormalActivity target) {
        // Binding against the decor view finds the toolbar anywhere in the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @au
    public BaseNormalActivity_ViewBinding(BaseNormalActivity target, View source) {
        this.target = target;

        target.mToolbar = e.b(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    @i
    public void unbind() {
        BaseNormalActivity target = this.target;
        // unbind works once only; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the field stops the activity from holding the toolbar view.
        target.mToolbar = null;
    }
}
