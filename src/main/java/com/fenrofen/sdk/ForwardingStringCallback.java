/*
 * Adapts an IStringResultCallback to an ISetDeviceParamsCallback without any caching. Errors
 * forward their code and message as they are, and success drops the result string because the
 * target's onSuccess takes none.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class ForwardingStringCallback implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;

    public ForwardingStringCallback(ISetDeviceParamsCallback iSetDeviceParamsCallback) {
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
