/*
 * Base for looping Drawables that redraw themselves about every 16ms while running and hand each
 * frame's elapsed time to drawFrame. start records the start time and invalidates; each draw then
 * schedules run, and run invalidates, which draws again, so the loop keeps going only while the
 * drawable is being drawn. stop clears the flag, removes the pending callback and draws one last
 * frame with elapsed 0. Colour, alpha and colour filter are all set on the shared paint that
 * subclasses draw with.
 */
package com.solnetra.gooddoctor.view.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * 循环动画的共用部分：start后每帧重画，子类在drawFrame中按开始后经过的毫秒数画一帧；颜色、透明度、滤镜作用于paint
 */
public abstract class AnimatedDrawable extends Drawable implements Animatable, Runnable {
    /**
     * About 62 frames per second; it is only a delay for scheduleSelf, with no sync to the
     * display's frame timing.
     */
    private static final long FRAME_DELAY = 16;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    /**
     * Uptime in milliseconds, so device sleep time is not counted and the elapsed time stays
     * monotonic.
     */
    private long startTime;

    protected AnimatedDrawable() {
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        paint.setColor(color);
        // Redraws so a colour change shows even when no animation is running.
        invalidateSelf();
    }

    /**
     * elapsed：开始后经过的毫秒数，没在动画时为0
     */
    protected abstract void drawFrame(Canvas canvas, Rect bounds, long elapsed);

    @Override
    public void draw(Canvas canvas) {
        if (running) {
            // 每画一帧预约下一帧；在start之后才设置到View上时也能开始动画
            unscheduleSelf(this);
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
        }
        // Stopped drawables always receive 0, so subclasses draw a fixed rest frame;
        // VolumeDrawable uses isRunning instead to pick its flat bars.
        drawFrame(canvas, getBounds(), running ? SystemClock.uptimeMillis() - startTime : 0);
    }

    @Override
    public void start() {
        // A second start while running is ignored, so the animation does not jump back to its
        // first frame.
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        // Checked because a callback posted just before stop can still run; without the check it
        // would draw again, and that draw would not reschedule anyway.
        if (running) {
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the frames draw only partly covering shapes and fade their alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
