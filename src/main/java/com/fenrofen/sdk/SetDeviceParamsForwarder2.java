package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Discards the success json and reports success; errors keep their code and message.
 */
public final class SetDeviceParamsForwarder2 implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;

    public SetDeviceParamsForwarder2(ISetDeviceParamsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }

    @Override
    public void onSuccess(String json) {
        callback.onSuccess();
    }
}
