/*
 * Screen that shows the stored user's phone number and, when ll_kefu is tapped, opens the dialer
 * with the kefu_phone string resource. It has no presenter and ignores dispatched data.
 */
package com.solnetra.gooddoctor.ui.sujie;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.ui.base.BaseNormalActivity;
import com.solnetra.gooddoctor.ui.base.BasePresenter;

public class SujiePaySuccessActivity extends BaseNormalActivity {

  @BindView(R.id.tv_phone)
  TextView mTvPhone;
  @BindView(R.id.ll_kefu)
  LinearLayout mLlKefu;

  /**
   * Sends an intent with no extras, so the screen reads everything it shows from appContext and
   * resources.
   */
  public static void start(Activity activity){
    activity.startActivity(new Intent(activity, SujiePaySuccessActivity.class));
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_sujie_pay_success;
  }

  @Override
  public void dispatch(Object... viewData) {

  }

  @Override
  public void bindView(View view, Bundle savedInstanceState) {

  }

  @Override
  public void onRelease() {
    // The user comes from appContext.loadUser(). mTvPhone is filled only when the base class calls
    // onRelease.
    mTvPhone.setText(appContext.loadUser().getUser_phone());
  }

  @Override
  @NonNull
  public BasePresenter getPresenter() {
    return null;
  }

  @OnClick(R.id.ll_kefu)
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.ll_kefu:
        // Builds a tel: URI from the resource string. ACTION_DIAL only pre-fills the dialer and
        // needs no call permission.
        Intent intent =new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+getResources().getString(R.string.kefu_phone)));
        intent .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        break;
    }
  }

}
