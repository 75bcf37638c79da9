/*
 * Image view that pinch-zooms between 1x and 3x and can be dragged while zoomed, keeping all scale
 * and pan in one Matrix that onDraw applies to the canvas. Touches go first to a
 * ScaleGestureDetector, and to a GestureDetector only while no pinch is in progress; taps go on to
 * an optional TapListener. After every change, limitTransform clamps the translation so the scaled
 * view still covers its own bounds. Calls to requestDisallowInterceptTouchEvent decide whether an
 * enclosing scrolling parent may take the touch: blocked while zoomed, allowed again when a drag
 * hits a horizontal edge.
 */
package com.solnetra.gooddoctor.view.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 可双指缩放、放大后可拖动的DraweeView；点击手势（如双击缩放）交给TapListener
 */
public class ZoomableDraweeView extends SimpleDraweeView {
    /**
     * Upper limit for zoomTo; the lower limit, 1, is hard-coded there.
     */
    private static final float MAX_SCALE = 3f;

    /**
     * Only postScale with equal factors and postTranslate change this matrix, so MSCALE_X alone
     * gives the scale and the translation sits in MTRANS_X/MTRANS_Y.
     */
    private final Matrix transform = new Matrix();
    /**
     * Scratch buffer shared by getScale, getTranslateX and limitTransform; each of them refills it
     * from the matrix before reading.
     */
    private final float[] values = new float[9];
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private TapListener tapListener;
    /**
     * When true, a drag that can no longer move the image horizontally hands the touch back to the
     * parent; when false, the parent stays blocked for as long as the view is zoomed.
     */
    private boolean allowTouchInterceptionWhileZoomed = true;

    public ZoomableDraweeView(Context context) {
        super(context);
        init(context);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector's factor is relative to the previous scale event, so it multiplies
                // the current scale: at 1.5 with a factor of 1.2 the target is 1.8, which zoomTo
                // then clamps to 1..3.
                zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                requestParentDisallowIntercept(true);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Runs at the start of every gesture, so an unzoomed view lets the parent
                // intercept (for example, to swipe pages) and a zoomed one keeps the drag.
                requestParentDisallowIntercept(isZoomed());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Unzoomed images are not dragged, and returning false leaves the scroll
                // unhandled.
                if (!isZoomed()) {
                    return false;
                }
                float before = getTranslateX();
                transform.postTranslate(-distanceX, -distanceY);
                limitTransform();
                // 已拖到左右边缘时，允许外层（如ViewPager）接管横向滑动
                boolean atEdge = Math.abs(getTranslateX() - before) < Math.abs(distanceX) / 2;
                // The parent stays blocked unless the image is at an edge and interception is
                // allowed.
                requestParentDisallowIntercept(!(atEdge && allowTouchInterceptionWhileZoomed));
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // With no TapListener set, taps are not consumed.
                return tapListener != null && tapListener.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return tapListener != null && tapListener.onDoubleTap(e);
            }
        });
    }

    /**
     * 放大状态下是否仍允许外层View拦截触摸（拖到边缘时可翻页）
     */
    public void setAllowTouchInterceptionWhileZoomed(boolean allowTouchInterceptionWhileZoomed) {
        this.allowTouchInterceptionWhileZoomed = allowTouchInterceptionWhileZoomed;
    }

    public void setIsLongpressEnabled(boolean enabled) {
        gestureDetector.setIsLongpressEnabled(enabled);
    }

    public void setTapListener(TapListener tapListener) {
        this.tapListener = tapListener;
    }

    public float getScale() {
        transform.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private float getTranslateX() {
        transform.getValues(values);
        return values[Matrix.MTRANS_X];
    }

    public boolean isZoomed() {
        // A small tolerance above 1 so that float error after zooming back to 1x does not count as
        // zoomed.
        return getScale() > 1.001f;
    }

    /**
     * 以(focusX, focusY)为中心缩放到scale倍（限制在1到3倍之间）
     */
    public void zoomTo(float scale, float focusX, float focusY) {
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        // postScale multiplies the current scale, so the target becomes a relative factor: going
        // from 2x to 1x gives 0.5.
        float factor = scale / getScale();
        transform.postScale(factor, factor, focusX, focusY);
        limitTransform();
        invalidate();
    }

    /**
     * 保证放大后的图片始终铺满View，不露出空白
     */
    private void limitTransform() {
        transform.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        // The scaled view may shift left by at most the excess width: width 100 at scale 2 gives
        // minX = -100, so MTRANS_X is clamped to [-100, 0]. At scale 1 both limits are 0, which
        // recentres the image.
        float minX = getWidth() - getWidth() * scale;
        float minY = getHeight() - getHeight() * scale;
        values[Matrix.MTRANS_X] = Math.max(minX, Math.min(0, values[Matrix.MTRANS_X]));
        values[Matrix.MTRANS_Y] = Math.max(minY, Math.min(0, values[Matrix.MTRANS_Y]));
        transform.setValues(values);
    }

    private void requestParentDisallowIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // While a pinch is in progress the gesture detector receives nothing, so fingers moving
        // during the pinch cause no drag and no taps.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Always consuming the event keeps the rest of the touch stream coming to this view, even
        // when no gesture used it.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        // The zoom matrix is applied only for the base drawing, then the canvas is restored so
        // drawing outside super.onDraw is not transformed.
        canvas.concat(transform);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
