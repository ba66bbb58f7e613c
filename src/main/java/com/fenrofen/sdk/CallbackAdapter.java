package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

// adapts a string result callback to a device params callback, ignoring the result string
public final class CallbackAdapter implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;

    public CallbackAdapter(ISetDeviceParamsCallback callback) {
        this.callback = callback;
    }

    public void onError(int errCode, String errMsg) {
        // The error code and message pass through unchanged.
        callback.onFailed(errCode, errMsg);
    }

    /**
     * The result string is dropped; callers of this adapter only learn that the call succeeded.
     */
    public void onSuccess(String s) {
        callback.onSuccess();
    }
}
