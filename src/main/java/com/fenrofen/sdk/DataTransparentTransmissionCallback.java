/*
 * Adapts a string-result reply into a set-parameters callback for a transparent transmission
 * value. Errors become onFailed with the same code and message. On success, the value given at
 * construction is cached on the user before the no-argument onSuccess is called.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class DataTransparentTransmissionCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final String value;
    public final ISetDeviceParamsCallback callback;

    public DataTransparentTransmissionCallback(FenrofenUser user, String value, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public final void onError(int errorType, String errorMsg) {
        this.callback.onFailed(errorType, errorMsg);
    }

    @Override
    public final void onSuccess(String data) {
        // The data string from the reply is ignored; the cache takes the value the caller asked to
        // set, and only when the cache exists.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setDataTransparentTransmission(value);
        }
        this.callback.onSuccess();
    }
}
