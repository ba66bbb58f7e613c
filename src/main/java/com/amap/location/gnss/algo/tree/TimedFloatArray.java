/*
 * Holds a cloned float array with a time converted from microseconds to whole seconds by
 * truncation, e.g. 2,500,000 microseconds becomes 2.
 */
package com.amap.location.gnss.algo.tree;

public class TimedFloatArray {
    public long timeSeconds;
    public float[] values;

    public TimedFloatArray(long timeMicros, float[] values) {
        this.timeSeconds = (long) (timeMicros * 1E-6);
        this.values = values.clone();
    }
}
