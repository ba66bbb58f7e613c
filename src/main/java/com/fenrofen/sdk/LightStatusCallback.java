/*
 * Completes a light-status change. After the device reports success, the new status is stored in
 * the flight parameters of the user's cached device params and the caller's callback fires.
 * Failures keep their code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class LightStatusCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int lightStatus;
    public final ISetDeviceParamsCallback callback;

    public LightStatusCallback(FenrofenUser user, int lightStatus, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.lightStatus = lightStatus;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String s) {
        // The update is skipped when no params are cached, but success is still reported.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.flightParams.setLightStatus(lightStatus);
        }
        callback.onSuccess();
    }

    @Override
    public void onError(int apiCode, String message) {
        callback.onFailed(apiCode, message);
    }
}
