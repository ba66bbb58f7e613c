/*
 * Forwards a failure string to the callback held by a DeviceParamsForwarder as onFailed with the
 * fixed code -1.
 */
package com.fenrofen.sdk;

public final class DownloadFailureForwarder implements FailureCallback {

    public final DeviceParamsForwarder holder;

    public DownloadFailureForwarder(DeviceParamsForwarder holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String failureResult) {
        holder.callback.onFailed(-1, failureResult);
    }
}
