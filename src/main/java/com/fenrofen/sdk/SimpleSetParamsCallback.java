package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/** String callback that maps any result directly to a success or error on an ISetDeviceParamsCallback. */
public final class SimpleSetParamsCallback implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;

    public SimpleSetParamsCallback(ISetDeviceParamsCallback callback) {
        this.callback = callback;
    }

    /**
     * The response body is discarded; any success response counts as success.
     */
    @Override
    public void onSuccess(String data) {
        this.callback.onSuccess();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        this.callback.onFailed(errorCode, errorMessage);
    }
}
