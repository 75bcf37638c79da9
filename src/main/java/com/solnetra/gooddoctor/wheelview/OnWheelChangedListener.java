/*
 * Callback for a change in a WheelView's selected index.
 */
package com.solnetra.gooddoctor.wheelview;

/**
 * 滚轮选中项改变时回调：oldValue、newValue为改变前后的序号
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
