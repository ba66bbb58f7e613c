/*
 * Routes a message-only failure to the callback held by a SetDayNightModeCallback, calling its
 * onFailed with code -1 and the message.
 */
package com.fenrofen.sdk;

public final class DayNightModeFailureRelay implements FailureCallback {
    public final SetDayNightModeCallback dayNightModeCallback;

    public DayNightModeFailureRelay(SetDayNightModeCallback setDayNightModeCallback) {
        this.dayNightModeCallback = setDayNightModeCallback;
    }

    @Override // com.fenrofen.sdk.FailureCallback
    public final void onFailure(String msg) {
        this.dayNightModeCallback.callback.onFailed(-1, msg);
    }
}
