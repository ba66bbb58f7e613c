/*
 * Bridges string-result callbacks to a device-params callback; failures are passed on with the
 * same code and message, and on success the result text is discarded.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SetParamsPassthrough implements IStringResultCallback {

    public final ISetDeviceParamsCallback callback;

    public SetParamsPassthrough(ISetDeviceParamsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int error, String errorMsg) {
        callback.onFailed(error, errorMsg);
    }

    @Override
    public void onSuccess(String result) {
        callback.onSuccess();
    }
}
