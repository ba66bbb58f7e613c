/*
 * Wraps a device-params callback and forwards both outcomes to it unchanged: failure with its code
 * and message, and success with no data. It adds no behaviour of its own.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

/** Forwards results directly to the wrapped ISetDeviceParamsCallback. */
public final class DeviceParamsCallbackAdapter implements ISetDeviceParamsCallback {
    public final ISetDeviceParamsCallback callback;

    public DeviceParamsCallbackAdapter(ISetDeviceParamsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailed(int code, String msg) {
        callback.onFailed(code, msg);
    }

    @Override
    public void onSuccess() {
        callback.onSuccess();
    }
}
