/*
 * Draws BARS rounded vertical bars side by side in the bounds, each rising and falling on a sine
 * wave with its own phase while running. When stopped, every bar is drawn at the minimum height.
 */
package com.solnetra.gooddoctor.view.drawable;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 录音音量动画：几根竖条高低起伏；停止时竖条回到最低
 */
public class VolumeDrawable extends AnimatedDrawable {
    private static final int BARS = 5;
    private static final long PERIOD = 800;

    private final RectF bar = new RectF();

    @Override
    protected void drawFrame(Canvas canvas, Rect bounds, long elapsed) {
        // Each bar gets an equal horizontal slot and fills the middle 60% of it; a 100px width
        // gives 20px slots and 12px bars with 4px on each side.
        float slot = bounds.width() / (float) BARS;
        float barWidth = slot * 0.6f;
        // Bars never drop below 15% of the height, so they stay visible at rest.
        float minHeight = bounds.height() * 0.15f;
        for (int i = 0; i < BARS; i++) {
            float level = 0;
            if (isRunning()) {
                // 每根竖条相位不同，高度在最低和满高之间正弦起伏
                double phase = 2 * Math.PI * (elapsed % PERIOD) / PERIOD + i * Math.PI / 2.5;
                // Maps the sine into 0..1; for example, phase 0 gives 0.5, a bar half way between
                // the minimum and the full height.
                level = (float) (0.5 + 0.5 * Math.sin(phase));
            }
            // With a height of 100, minHeight 15 and level 0.5, the bar is 15 + 85 * 0.5 = 57.5px
            // tall.
            float height = minHeight + (bounds.height() - minHeight) * level;
            float left = bounds.left + slot * i + (slot - barWidth) / 2;
            bar.set(left, bounds.exactCenterY() - height / 2, left + barWidth, bounds.exactCenterY() + height / 2);
            // A corner radius of half the bar width makes both ends fully round.
            canvas.drawRoundRect(bar, barWidth / 2, barWidth / 2, paint);
        }
    }
}
