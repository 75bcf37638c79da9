/*
 * Binds views from a SujiePayActivity layout to the activity's fields and sends clicks on
 * ll_alipay, ll_weixin and btn to the activity's onViewClicked. unbind undoes all of it. The
 * constructor fills the fields after the base binding has run. It keeps the three clickable views
 * in its own fields so that unbind can later detach their listeners. unbind may run only once: a
 * second call throws because target has already been cleared.
 */
package com.solnetra.gooddoctor.ui.sujie;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.ui.base.BaseNormalActivity_ViewBinding;

public class SujiePayActivity_ViewBinding extends BaseNormalActivity_ViewBinding {
  /**
   * Activity whose fields are filled. unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private SujiePayActivity target;

  /**
   * Kept only so unbind can remove the click listener from ll_alipay. viewLlWeixin and viewBtn do
   * the same for their views.
   */
  private View viewLlAlipay;

  private View viewLlWeixin;

  private View viewBtn;

  @UiThread
  public SujiePayActivity_ViewBinding(SujiePayActivity target) {
    // Uses the window's decor view as the search root, so each id may be anywhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SujiePayActivity_ViewBinding(final SujiePayActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description string is what the library reports if the id is missing from source or has
    // the wrong type. A layout change that drops or retypes one of these ids therefore fails here,
    // at construction time.
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvAlipayContent = Utils.findRequiredViewAsType(source, R.id.tv_alipay_content, "field 'mTvAlipayContent'", TextView.class);
    target.mIvAlipayGou = Utils.findRequiredViewAsType(source, R.id.iv_alipay_gou, "field 'mIvAlipayGou'", ImageView.class);
    // Clickable views are first found as a plain View so the same reference can be cast into the
    // field, stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.ll_alipay, "field 'mLlAlipay' and method 'onViewClicked'");
    target.mLlAlipay = Utils.castView(view, R.id.ll_alipay, "field 'mLlAlipay'", LinearLayout.class);
    viewLlAlipay = view;
    // All three listeners call the same onViewClicked, so the activity must tell them apart by
    // v.getId(). The debouncing listener suppresses rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvWeixinContent = Utils.findRequiredViewAsType(source, R.id.tv_weixin_content, "field 'mTvWeixinContent'", TextView.class);
    target.mIvWeixinGou = Utils.findRequiredViewAsType(source, R.id.iv_weixin_gou, "field 'mIvWeixinGou'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_weixin, "field 'mLlWeixin' and method 'onViewClicked'");
    target.mLlWeixin = Utils.castView(view, R.id.ll_weixin, "field 'mLlWeixin'", LinearLayout.class);
    viewLlWeixin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn, "field 'mBtn' and method 'onViewClicked'");
    target.mBtn = Utils.castView(view, R.id.btn, "field 'mBtn'", TextView.class);
    viewBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLlAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'mLlAll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Reads target into a local before clearing the field. The nulling below still reaches the
    // activity, while any later call sees null and throws.
    SujiePayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTime = null;
    target.mTvMoney = null;
    target.mTvName = null;
    target.mTvAlipayContent = null;
    target.mIvAlipayGou = null;
    target.mLlAlipay = null;
    target.mTvWeixinContent = null;
    target.mIvWeixinGou = null;
    target.mLlWeixin = null;
    target.mBtn = null;
    target.mLlAll = null;

    // Removing the listeners drops the views' references to the anonymous classes, which capture
    // the activity.
    viewLlAlipay.setOnClickListener(null);
    viewLlAlipay = null;
    viewLlWeixin.setOnClickListener(null);
    viewLlWeixin = null;
    viewBtn.setOnClickListener(null);
    viewBtn = null;

    // The base class clears its own bindings last, after this class's fields.
    super.unbind();
  }
}
