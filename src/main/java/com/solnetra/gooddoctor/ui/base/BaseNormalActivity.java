/*
 * Activity base that adds a toolbar whose navigation button finishes the activity. On Android 6.0
 * and later it also paints the status bar white with dark icons.
 */
package com.solnetra.gooddoctor.ui.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;

import com.solnetra.gooddoctor.R;

/**
 * 带返回键的toolbar
 *
 */
public abstract class BaseNormalActivity<P extends BaseContract.ContractPresenter> extends BaseMvpActivity<P> {

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag needs API 23, so older versions keep their default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // mToolbar is used as soon as super.onCreate returns, so the toolbar binding must already
        // be in place by then.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
