/*
 * Turns a bare failure message into a failed result on the holder's callback, always with code -1.
 */
package com.fenrofen.sdk;

public final class DeviceParamsFailureNotifier implements FailureCallback {

    public final DeviceParamsHolder holder;

    public DeviceParamsFailureNotifier(DeviceParamsHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String msg) {
        holder.callback.onFailed(-1, msg);
    }
}
