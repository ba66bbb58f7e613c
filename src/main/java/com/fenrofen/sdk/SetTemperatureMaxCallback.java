/*
 * Wraps an IStringResultCallback for setting the maximum temperature. On success, it caches data
 * in the user's mDeviceParams, when present, and then passes the reply string on. Errors are
 * forwarded as they are.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SetTemperatureMaxCallback implements IStringResultCallback {

    public final FenrofenUser user;
    public final int data;
    public final IStringResultCallback callback;

    /**
     * Parameter order is data, user, callback, unlike the user-first set callbacks.
     */
    public SetTemperatureMaxCallback(int data, FenrofenUser user, IStringResultCallback res) {
        this.user = user;
        this.data = data;
        this.callback = res;
    }

    @Override
    public void onError(int code, String msg) {
        callback.onError(code, msg);
    }

    @Override
    public void onSuccess(String result) {
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setTemperatureMax(data);
        }
        callback.onSuccess(result);
    }
}
