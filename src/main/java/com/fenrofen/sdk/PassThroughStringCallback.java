/*
 * Forwards an IStringResultCallback outcome to an ISetDeviceParamsCallback without touching any
 * cached params. The error code and message are passed through, and the success result string is
 * discarded because the target's onSuccess has no parameter.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class PassThroughStringCallback implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;

    public PassThroughStringCallback(ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int error, String errorMsg) {
        this.callback.onFailed(error, errorMsg);
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String result) {
        this.callback.onSuccess();
    }
}
