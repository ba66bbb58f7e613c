/*
 * Turns a bare failure message into an IGetDeviceParamsCallback failure, using -1 as the code
 * because the message carries none.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;

public final class DeviceParamsFailureForwarder implements FailureCallback {
    public final IGetDeviceParamsCallback callback;
    public DeviceParamsFailureForwarder(IGetDeviceParamsCallback callback) { this.callback = callback; }
    @Override public final void onFailure(String reason) { this.callback.onFailed(-1, reason); }
}
