/*
 * Draws RINGS filled circles from the centre whose radius grows and whose alpha falls over each
 * 2-second cycle, spaced evenly through the cycle. The alpha set on the drawable acts as the
 * ceiling for every ring.
 */
package com.solnetra.gooddoctor.view.drawable;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 等待动画：从中心不断向外扩散并逐渐变淡的圆环（派单中）
 */
public class LoadingDrawable extends AnimatedDrawable {
    private static final long DURATION = 2000;
    private static final int RINGS = 3;

    @Override
    protected void drawFrame(Canvas canvas, Rect bounds, long elapsed) {
        // The rings reach half of the shorter side, so they stay inside non-square bounds.
        float maxRadius = Math.min(bounds.width(), bounds.height()) / 2f;
        // Saved and restored after the loop, because each ring overwrites the shared paint's alpha
        // and the next frame must start from the caller's value.
        int baseAlpha = paint.getAlpha();
        for (int i = 0; i < RINGS; i++) {
            // 每个圆环错开1/RINGS个周期
            float fraction = ((elapsed + DURATION * i / RINGS) % DURATION) / (float) DURATION;
            paint.setAlpha((int) (baseAlpha * (1 - fraction)));
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), maxRadius * fraction, paint);
        }
        paint.setAlpha(baseAlpha);
    }
}
