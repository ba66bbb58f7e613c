/*
 * Reduces a string-result request to a plain set-params outcome. The reply body is ignored,
 * success becomes onSuccess(), and errors keep their code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class ParamsResultCallback implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;

    public ParamsResultCallback(ISetDeviceParamsCallback callback) {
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
