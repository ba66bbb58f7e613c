/*
 * Holds shared animation helpers for the tab layout: a fast-out-slow-in interpolator and integer
 * interpolation between two values.
 */
package com.norvidor.ble.fastcon.light.view.tablayout;

import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class BLAnimationUtils {

    public static final Interpolator FAST_OUT_SLOW_IN_INTERPOLATOR = new FastOutSlowInInterpolator();

    /**
     * Rounds the scaled difference, so lerp(0, 10, 0.25) gives 0 + round(2.5) = 3.
     */
    public static int lerp(int startValue, int endValue, float fraction) {
        return startValue + Math.round(fraction * (endValue - startValue));
    }
}
