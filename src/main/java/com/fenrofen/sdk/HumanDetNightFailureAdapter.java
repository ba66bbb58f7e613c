/*
 * Converts a string-only error into onFailed with code -1 on the callback field of the given
 * HumanDetNightCallback.
 */
package com.fenrofen.sdk;

public final class HumanDetNightFailureAdapter implements ErrorCallback {
    public final HumanDetNightCallback nightCallback;

    public HumanDetNightFailureAdapter(HumanDetNightCallback nightCallback) {
        this.nightCallback = nightCallback;
    }

    @Override
    public void onFailure(String error) {
        this.nightCallback.callback.onFailed(-1, error);
    }
}
