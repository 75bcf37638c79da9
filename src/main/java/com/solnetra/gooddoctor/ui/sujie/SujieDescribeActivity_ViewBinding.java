/*
 * Binds SujieDescribeActivity's views by id and wires its button click, then undoes both on
 * unbind. Each lookup is required, so a missing view or a wrong type fails with a message that
 * names the field. Binding runs on the UI thread, and unbind may be called only once after the
 * bindings exist.
 */
package com.solnetra.gooddoctor.ui.sujie;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.ui.base.BaseNormalActivity_ViewBinding;
import com.shizhefei.view.indicator.ScrollIndicatorView;

public class SujieDescribeActivity_ViewBinding extends BaseNormalActivity_ViewBinding {
    private SujieDescribeActivity target;

    private View viewBtn;

    @UiThread
    public SujieDescribeActivity_ViewBinding(SujieDescribeActivity target) {
        // Without an explicit source, the window's whole decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SujieDescribeActivity_ViewBinding(final SujieDescribeActivity target, View source) {
        // The base class binds its own views first.
        super(target, source);

        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", ScrollIndicatorView.class);
        target.mRlIndicator = Utils.findRequiredViewAsType(source, R.id.rl_indicator, "field 'mRlIndicator'", RelativeLayout.class);
        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
        // Looked up once for both the field and the click handler, and kept in viewBtn so unbind
        // can remove the listener.
        View view = Utils.findRequiredView(source, R.id.btn, "field 'mBtn' and method 'onViewClicked'");
        target.mBtn = Utils.castView(view, R.id.btn, "field 'mBtn'", TextView.class);
        viewBtn = view;
        // Debounced, so a quick second tap is dropped instead of calling onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.mLlAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'mLlAll'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SujieDescribeActivity target = this.target;
        // A second unbind fails here because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mIndicator = null;
        target.mRlIndicator = null;
        target.mPager = null;
        target.mBtn = null;
        target.mLlAll = null;

        // Removing the listener drops the handler's reference to target.
        viewBtn.setOnClickListener(null);
        viewBtn = null;

        // Base bindings are cleared last, the reverse of the constructor's order.
        super.unbind();
    }
}
