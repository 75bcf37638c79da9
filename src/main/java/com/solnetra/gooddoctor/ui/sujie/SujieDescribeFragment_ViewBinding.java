/*
 * Binds the views of SujieDescribeFragment's layout into its fields, routes clicks on the
 * ll_detail and ll_kefu layouts to the fragment's onViewClicked, and undoes all of it in unbind.
 * The constructor must run on the UI thread after the layout is inflated. Every lookup is required
 * and fails with its description string when the id is missing from source. unbind may be called
 * only once, because the stored target is the only record that the bindings are still live.
 */
package com.solnetra.gooddoctor.ui.sujie;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.view.MyMesureListView;

public class SujieDescribeFragment_ViewBinding implements Unbinder {
  private SujieDescribeFragment target;

  /**
   * Kept only so unbind can detach the click listener, since the fragment's own mLlDetail field is
   * nulled before that happens.
   */
  private View llDetailView;

  private View llKefuView;

  @UiThread
  public SujieDescribeFragment_ViewBinding(final SujieDescribeFragment target, View source) {
    this.target = target;

    View view;
    target.mIvTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'mIvTop'", SimpleDraweeView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'mTvUnit'", TextView.class);
    target.mTvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'mTvDescribe'", TextView.class);
    // Looked up as a plain View first so that one reference can be cast into the field and also
    // receive the listener, which is why the description names both uses.
    view = Utils.findRequiredView(source, R.id.ll_detail, "field 'mLlDetail' and method 'onViewClicked'");
    target.mLlDetail = Utils.castView(view, R.id.ll_detail, "field 'mLlDetail'", LinearLayout.class);
    llDetailView = view;
    // The listener is debounced, so rapid repeat taps do not each reach onViewClicked. Both
    // clickable layouts share onViewClicked, which tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvDetail = Utils.findRequiredViewAsType(source, R.id.iv_detail, "field 'mIvDetail'", SimpleDraweeView.class);
    target.mLlDetailAll = Utils.findRequiredViewAsType(source, R.id.ll_detail_all, "field 'mLlDetailAll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_kefu, "field 'mLlKefu' and method 'onViewClicked'");
    target.mLlKefu = Utils.castView(view, R.id.ll_kefu, "field 'mLlKefu'", LinearLayout.class);
    llKefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScroll'", ScrollView.class);
    target.mLvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'mLvContent'", MyMesureListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SujieDescribeFragment target = this.target;
    // A second unbind throws here instead of touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTop = null;
    target.mTvName = null;
    target.mTvPrice = null;
    target.mTvUnit = null;
    target.mTvDescribe = null;
    target.mLlDetail = null;
    target.mIvDetail = null;
    target.mLlDetailAll = null;
    target.mLlKefu = null;
    target.mScroll = null;
    target.mLvContent = null;

    // Removing the listeners drops the anonymous listeners' references to the fragment, so the
    // views no longer keep it reachable.
    llDetailView.setOnClickListener(null);
    llDetailView = null;
    llKefuView.setOnClickListener(null);
    llKefuView = null;
  }
}
