package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Drops the success payload and passes error codes through unchanged.
 */
public final class SetParamsStringAdapter2 implements IStringResultCallback {

    public final ISetDeviceParamsCallback callback;

    public SetParamsStringAdapter2(ISetDeviceParamsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }

    @Override
    public void onSuccess(String data) {
        // The result string is thrown away, since the target callback takes no data.
        callback.onSuccess();
    }
}
