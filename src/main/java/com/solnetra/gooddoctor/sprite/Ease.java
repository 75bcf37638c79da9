/*
 * Builds a new cubic Bézier interpolator on each call; its motion starts and ends slowly.
 */
package com.solnetra.gooddoctor.sprite;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;

public class Ease {
    public static Interpolator inOut() {
        return PathInterpolatorCompat.create(.42f, 0f, .58f, 1f);
    }
}
