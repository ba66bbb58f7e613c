/*
 * Completes a solar-panel alarm request. After the request succeeds, it copies the requested
 * enable value into the cached mDeviceParams, if present, and signals success with no value;
 * failures keep their code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/** String callback for solar-panel alarm set; updates device params and forwards to {@link ISetDeviceParamsCallback}. */
public final class SolarPanelAlarmCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int enable;
    public final ISetDeviceParamsCallback callback;

    public SolarPanelAlarmCallback(FenrofenUser user, int enable, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.enable = enable;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String data) {
        // The value is written only on success, so a failed request leaves the cached flag
        // unchanged.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setSolarPanelAlarmEnable(this.enable);
        }
        this.callback.onSuccess();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        this.callback.onFailed(errorCode, errorMessage);
    }
}
