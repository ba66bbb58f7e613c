/*
 * Minimum-temperature counterpart of SetTemperatureMaxCallback. On success, it caches data in the
 * user's mDeviceParams if present and forwards the reply string. Errors reach the wrapped
 * IStringResultCallback unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SetTemperatureMinCallback implements IStringResultCallback {

    public final FenrofenUser user;
    public final int data;
    public final IStringResultCallback callback;

    public SetTemperatureMinCallback(int data, FenrofenUser user, IStringResultCallback res) {
        this.user = user;
        this.data = data;
        this.callback = res;
    }

    @Override
    public void onError(int code, String res) {
        callback.onError(code, res);
    }

    @Override
    public void onSuccess(String result) {

        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setTemperatureMin(this.data);
        }
        // Unlike the ISetDeviceParamsCallback adapters, the reply text reaches the caller here.
        this.callback.onSuccess(result);
    }
}
