package com.solnetra.gooddoctor.presenter;

import android.os.Build;
import android.view.WindowManager;

import com.solnetra.gooddoctor.base.BaseActivity;

/**
 * BaseActivity 创建时的窗口初始化（与 BaseMvpActivity.onCreate 中的做法相同）
 */
public class ActivityInitializer {

    private final BaseActivity activity;

    public ActivityInitializer(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 5.0及以上开启硬件加速
     */
    public void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    /**
     * BaseActivity 的子类在各自的 initPresenters 中 findViewById，这里没有需要绑定的视图
     */
    public void bind() {
    }
}
