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
 * 等待动画：从中心不断向外扩散并逐渐变淡的圆环（派单中）
 */
public class LoadingDrawable extends Drawable implements Animatable, Runnable {
    private static final long DURATION = 2000;
    private static final int RINGS = 3;
    private static final long FRAME_DELAY = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private long startTime;

    public LoadingDrawable() {
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (running) {
            // 每画一帧预约下一帧；在start之后才设置到View上时也能开始动画
            unscheduleSelf(this);
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
        }
        Rect bounds = getBounds();
        float maxRadius = Math.min(bounds.width(), bounds.height()) / 2f;
        long elapsed = running ? SystemClock.uptimeMillis() - startTime : 0;
        int baseAlpha = paint.getAlpha();
        for (int i = 0; i < RINGS; i++) {
            // 每个圆环错开1/RINGS个周期
            float fraction = ((elapsed + DURATION * i / RINGS) % DURATION) / (float) DURATION;
            paint.setAlpha((int) (baseAlpha * (1 - fraction)));
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), maxRadius * fraction, paint);
        }
        paint.setAlpha(baseAlpha);
    }

    @Override
    public void start() {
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
        return PixelFormat.TRANSLUCENT;
    }
}
