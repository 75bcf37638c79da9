package com.solnetra.gooddoctor.ui.sujie;

import android.support.annotation.au;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.a.a_2;
import butterknife.a.e;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.ui.base.BaseNormalActivity_ViewBinding;

/**
 * Binds the success screen's phone text and support row. Clicks on the row go to onViewClicked.
 */
public class SujiePaySuccessActivity_ViewBinding extends BaseNormalActivity_ViewBinding {
  private SujiePaySuccessActivity target;

  private View viewLlKefu;

  @au
  public SujiePaySuccessActivity_ViewBinding(SujiePaySuccessActivity target) {
    // Lookups use the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @au
  public SujiePaySuccessActivity_ViewBinding(final SujiePaySuccessActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTvPhone = e.b(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    view = e.a(source, R.id.ll_kefu, "field 'mLlKefu' and method 'onViewClicked'");
    target.mLlKefu = e.c(view, R.id.ll_kefu, "field 'mLlKefu'", LinearLayout.class);
    viewLlKefu = view;
    // This anonymous forwarder holds the activity, so unbind has to remove it.
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SujiePaySuccessActivity target = this.target;
    // A second unbind throws. The target is nulled right after this check so that repeat calls are
    // caught.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPhone = null;
    target.mLlKefu = null;

    viewLlKefu.setOnClickListener(null);
    viewLlKefu = null;

    super.unbind();
  }
}
