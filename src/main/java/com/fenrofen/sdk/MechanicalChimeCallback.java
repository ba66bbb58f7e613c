/*
 * Adapts a string-result request to a set-params callback for the mechanical chime switch: on
 * success the requested value is written to the user's cached device params before success is
 * signalled; errors keep their code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class MechanicalChimeCallback implements IStringResultCallback {
    public final FenrofenUser outer;
    public final int mechanicalChimeEnable;
    public final ISetDeviceParamsCallback callback;

    public MechanicalChimeCallback(FenrofenUser outer, int enable, ISetDeviceParamsCallback callback) {
        this.outer = outer; this.mechanicalChimeEnable = enable; this.callback = callback;
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
        callback.onFailed(errorCode, errorMessage);
    }

    @Override
    public final void onSuccess(String response) {
        DeviceParams deviceParams = outer.mDeviceParams;
        // With no cached params the value is not recorded, but the caller still sees success.
        if (deviceParams != null) deviceParams.setMechanicalChimeEnable(mechanicalChimeEnable);
        callback.onSuccess();
    }
}
