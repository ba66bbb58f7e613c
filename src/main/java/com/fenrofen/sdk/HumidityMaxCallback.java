/*
 * Wraps a string-result callback for a maximum humidity change. Errors pass through unchanged. On
 * success, the requested value is cached on the user, if parameters are loaded, and the response
 * data is then forwarded.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public final class HumidityMaxCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int value;
    public final IStringResultCallback callback;

    /**
     * The value comes before user here, unlike most sibling callbacks, so callers must keep that
     * order.
     */
    public HumidityMaxCallback(int value, FenrofenUser user, IStringResultCallback callback) {
        this.user = user;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public final void onError(int errorType, String errorMsg) {
        this.callback.onError(errorType, errorMsg);
    }

    @Override
    public final void onSuccess(String data) {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setHumidityMax(value);
        }
        this.callback.onSuccess(data);
    }
}
