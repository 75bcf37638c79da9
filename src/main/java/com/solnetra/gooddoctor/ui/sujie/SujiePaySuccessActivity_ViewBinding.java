/*
 * Fills the two view fields of SujiePaySuccessActivity from its layout and sends clicks on ll_kefu
 * to the activity's onViewClicked. unbind reverses both and may run only once, because the cleared
 * target makes a second call throw.
 */
package com.solnetra.gooddoctor.ui.sujie;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.ui.base.BaseNormalActivity_ViewBinding;

public class SujiePaySuccessActivity_ViewBinding extends BaseNormalActivity_ViewBinding {
  private SujiePaySuccessActivity target;

  /**
   * Held only so unbind can detach the click listener from ll_kefu.
   */
  private View viewLlKefu;

  @UiThread
  public SujiePaySuccessActivity_ViewBinding(SujiePaySuccessActivity target) {
    // Searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SujiePaySuccessActivity_ViewBinding(final SujiePaySuccessActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    // Found as a plain View so one reference serves the field, the stored copy and the listener.
    view = Utils.findRequiredView(source, R.id.ll_kefu, "field 'mLlKefu' and method 'onViewClicked'");
    target.mLlKefu = Utils.castView(view, R.id.ll_kefu, "field 'mLlKefu'", LinearLayout.class);
    viewLlKefu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SujiePaySuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPhone = null;
    target.mLlKefu = null;

    // Detaching the listener drops the anonymous class's reference to the activity.
    viewLlKefu.setOnClickListener(null);
    viewLlKefu = null;

    super.unbind();
  }
}
