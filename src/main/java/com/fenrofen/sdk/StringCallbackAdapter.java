/*
 * Converts string-result callbacks into device-params callbacks. An error keeps its code and
 * message, and success drops the result string and calls the wrapped callback's no-argument
 * onSuccess.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/** Adapts IStringResultCallback → ISetDeviceParamsCallback (discards result string). */
public final class StringCallbackAdapter implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;

    public StringCallbackAdapter(ISetDeviceParamsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int code, String msg) {
        callback.onFailed(code, msg);
    }

    @Override
    public void onSuccess(String result) {
        callback.onSuccess();
    }
}
