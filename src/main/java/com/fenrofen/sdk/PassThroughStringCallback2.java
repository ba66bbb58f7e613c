package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Adapts a string-result callback to a params callback, dropping the result string.
 */
public final class PassThroughStringCallback2 implements IStringResultCallback {

    public final ISetDeviceParamsCallback callback;

    public PassThroughStringCallback2(ISetDeviceParamsCallback res) {
        this.callback = res;
    }

    @Override
    public void onError(int code, String msg) {
        // The code and message are passed on unchanged.
        this.callback.onFailed(code, msg);
    }

    @Override
    public void onSuccess(String result) {
        // The result string is discarded here.
        this.callback.onSuccess();
    }
}
