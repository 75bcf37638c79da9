/*
 * Keeps the hooks of an auto-layout helper without doing any work: the constructor, adjustMeasure
 * and autoSize do nothing, and parseAutoLayoutInfo always returns a new empty AutoLayoutInfo.
 * Callers can keep calling them without any size changes.
 */
package com.solnetra.gooddoctor.view.autolayout.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.solnetra.gooddoctor.view.autolayout.AutoLayoutInfo;

/**
 * 屏幕适配帮助类。布局使用dp/sp，系统已按屏幕密度换算，这里保留适配的调用点而不再改动尺寸
 */
public class AutoLayoutHelper {

    /**
     * The host is not stored, so no later call can touch the container.
     */
    public AutoLayoutHelper(ViewGroup host) {
    }

    /**
     * 在测量前把子View的适配信息应用到它们的LayoutParams（AutoLayoutInfo中没有需要换算的属性）
     */
    public void adjustMeasure() {
    }

    /**
     * Neither argument is read; each call gets a new, separate empty info object.
     */
    public static AutoLayoutInfo parseAutoLayoutInfo(Context context, AttributeSet attrs) {
        return new AutoLayoutInfo();
    }

    /**
     * 适配代码中创建（非XML inflate到AutoLayout容器中）的View，如列表的item
     */
    public static void autoSize(View view) {
    }

    /**
     * 带有适配信息的LayoutParams
     */
    public interface AutoLayoutHost {
        /**
         * Implemented by layout params that carry an AutoLayoutInfo; the helper itself never reads
         * it.
         */
        AutoLayoutInfo getAutoLayoutInfo();
    }
}
