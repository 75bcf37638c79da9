/* Stand-in for the maker's own Android library com.solvevik.lib (its source is not in the project and no registry serves it):
   only what com.solvevik.lib.android.activity.ZoomActivity calls. */
package com.solvevik.lib.android.view.simple;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/** An ImageView the user drags with one finger, kept inside the screen area it is given (screen_W x screen_H). */
public class DragImageView extends ImageView {
    private Activity mActivity;
    private int screen_W;
    private int screen_H;
    private float lastX;
    private float lastY;

    public DragImageView(Context context) {
        super(context);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void setScreen_W(int screen_W) {
        this.screen_W = screen_W;
    }

    public void setScreen_H(int screen_H) {
        this.screen_H = screen_H;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(clamp(getTranslationX() + event.getRawX() - lastX, screen_W - getWidth()));
                setTranslationY(clamp(getTranslationY() + event.getRawY() - lastY, screen_H - getHeight()));
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Keeps an offset between 0 and room (or room and 0 when the image is larger than the area). */
    private static float clamp(float offset, int room) {
        return Math.max(Math.min(0, room), Math.min(Math.max(0, room), offset));
    }
}
