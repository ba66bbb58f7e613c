/*
 * Turns a message-only failure into a coded one by forwarding it to the held object's cb with code
 * -1.
 */
package com.fenrofen.sdk;

public final class DeviceFailureRelay2 implements FailureCallback {
    public final SetTimeBgCallback holder;

    public DeviceFailureRelay2(SetTimeBgCallback setTimeBgCallback) {
        this.holder = setTimeBgCallback;
    }

    @Override
    public final void onFailure(String errorMsg) {
        this.holder.cb.onFailed(-1, errorMsg);
    }
}
