/*
 * Turns a string-only error from an ErrorCallback into an onFailed call with code -1 on the
 * callback field of the given HumanDetDayEnableCallback.
 */
package com.fenrofen.sdk;

public final class HumanDetDayEnableFailureAdapter implements ErrorCallback {
    public final HumanDetDayEnableCallback dayEnableCallback;

    public HumanDetDayEnableFailureAdapter(HumanDetDayEnableCallback dayEnableCallback) {
        this.dayEnableCallback = dayEnableCallback;
    }

    @Override
    public void onFailure(String error) {
        this.dayEnableCallback.callback.onFailed(-1, error);
    }
}
