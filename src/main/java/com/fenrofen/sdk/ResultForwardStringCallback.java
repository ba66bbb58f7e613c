/*
 * Bridges a string-result callback to a set-params one without touching any cached state. The
 * success response text is discarded, and errors keep their original code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class ResultForwardStringCallback implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;

    public ResultForwardStringCallback(ISetDeviceParamsCallback callback) {
        this.callback = callback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String response) {
        this.callback.onSuccess();
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int errCode, String errorMessage) {
        this.callback.onFailed(errCode, errorMessage);
    }
}
