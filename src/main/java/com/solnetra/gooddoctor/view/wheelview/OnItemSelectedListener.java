/*
 * Callback interface that receives the index a wheel settles on once scrolling stops.
 */
package com.solnetra.gooddoctor.view.wheelview;

/**
 * LoopView滚动停下、选中项改变时回调
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
