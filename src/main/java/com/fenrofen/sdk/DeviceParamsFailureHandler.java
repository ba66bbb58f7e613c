/*
 * Turns a message-only failure into the holder's settings callback failure with code -1, reading
 * holder.callback when the failure arrives.
 */
package com.fenrofen.sdk;

public final class DeviceParamsFailureHandler implements FailureCallback {
    public final DeviceParamsCallbackHolder holder;

    public DeviceParamsFailureHandler(DeviceParamsCallbackHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String errorMsg) {
        holder.callback.onFailed(-1, errorMsg);
    }
}
