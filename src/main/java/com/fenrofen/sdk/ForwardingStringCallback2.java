package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Drops the string result and forwards only the outcome to a set-params callback. Error codes pass
 * through.
 */
public final class ForwardingStringCallback2 implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;

    public ForwardingStringCallback2(ISetDeviceParamsCallback setDeviceParamsCallback) {
        this.callback = setDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int i, String str) {
        this.callback.onFailed(i, str);
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String str) {
        this.callback.onSuccess();
    }
}
