package com.solnetra.gooddoctor.view.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * 录音音量动画：几根竖条高低起伏；停止时竖条回到最低
 */
public class VolumeDrawable extends Drawable implements Animatable, Runnable {
    private static final int BARS = 5;
    private static final long PERIOD = 800;
    private static final long FRAME_DELAY = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private boolean running;
    private long startTime;

    public VolumeDrawable() {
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
        float slot = bounds.width() / (float) BARS;
        float barWidth = slot * 0.6f;
        float minHeight = bounds.height() * 0.15f;
        long elapsed = running ? SystemClock.uptimeMillis() - startTime : 0;
        for (int i = 0; i < BARS; i++) {
            float level = 0;
            if (running) {
                // 每根竖条相位不同，高度在最低和满高之间正弦起伏
                double phase = 2 * Math.PI * (elapsed % PERIOD) / PERIOD + i * Math.PI / 2.5;
                level = (float) (0.5 + 0.5 * Math.sin(phase));
            }
            float height = minHeight + (bounds.height() - minHeight) * level;
            float left = bounds.left + slot * i + (slot - barWidth) / 2;
            bar.set(left, bounds.exactCenterY() - height / 2, left + barWidth, bounds.exactCenterY() + height / 2);
            canvas.drawRoundRect(bar, barWidth / 2, barWidth / 2, paint);
        }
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
