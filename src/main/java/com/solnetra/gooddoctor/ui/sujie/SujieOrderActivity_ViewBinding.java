/*
 * Extends the base activity binding with the order ListView and its pull-to-refresh container. It
 * binds the base fields first through super, and on unbind clears its own two fields before
 * calling super.unbind.
 */
package com.solnetra.gooddoctor.ui.sujie;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.ui.base.BaseNormalActivity_ViewBinding;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class SujieOrderActivity_ViewBinding extends BaseNormalActivity_ViewBinding {
  private SujieOrderActivity target;

  @UiThread
  public SujieOrderActivity_ViewBinding(SujieOrderActivity target) {
    // Without an explicit source the window's decor view is searched, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SujieOrderActivity_ViewBinding(SujieOrderActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mLvOrder = Utils.findRequiredViewAsType(source, R.id.lv_order, "field 'mLvOrder'", ListView.class);
    target.mPtrOrder = Utils.findRequiredViewAsType(source, R.id.ptr_order, "field 'mPtrOrder'", PtrClassicFrameLayout.class);
  }

  @Override
  public void unbind() {
    SujieOrderActivity target = this.target;
    // unbind works once; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvOrder = null;
    target.mPtrOrder = null;

    super.unbind();
  }
}
