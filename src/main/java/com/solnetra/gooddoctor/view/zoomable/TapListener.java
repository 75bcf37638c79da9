/*
 * Turns tap gestures on a ZoomableDraweeView into actions: a double tap toggles zoom around the
 * touched point, and a confirmed single tap runs the view's click.
 */
package com.solnetra.gooddoctor.view.zoomable;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * ZoomableDraweeView的点击手势：双击在原始大小和2倍之间切换，单击当作普通点击
 */
public class TapListener extends GestureDetector.SimpleOnGestureListener {
    private final ZoomableDraweeView draweeView;

    public TapListener(ZoomableDraweeView draweeView) {
        this.draweeView = draweeView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Any scale above 1.001 counts as zoomed, so a double tap goes back to 1x; otherwise it
        // zooms to 2x about the tap point.
        draweeView.zoomTo(draweeView.isZoomed() ? 1f : 2f, e.getX(), e.getY());
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return draweeView.performClick();
    }
}
