/*
 * Adapts a string-result callback to a set-parameters callback: errors pass through with their
 * code and message unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class CallbackForwarder implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;

    public CallbackForwarder(ISetDeviceParamsCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onError(int error, String errorMsg) {
        this.callback.onFailed(error, errorMsg);
    }

    @Override
    public final void onSuccess(String s) {
        // The result string is dropped, since onSuccess on the target takes no argument.
        this.callback.onSuccess();
    }
}
