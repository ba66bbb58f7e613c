/*
 * Adapts a string-result callback onto ISetDeviceParamsCallback. onError becomes onFailed with the
 * same code and message, and no cached parameter is touched.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class DelegatingStringCallback implements IStringResultCallback {

    public final ISetDeviceParamsCallback callback;

    public DelegatingStringCallback(ISetDeviceParamsCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onError(int error, String errorMsg) {
        callback.onFailed(error, errorMsg);
    }

    @Override
    public final void onSuccess(String response) {
        // The response string is discarded because the set-parameters callback's success carries
        // no data.
        callback.onSuccess();
    }
}
