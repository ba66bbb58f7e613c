/*
 * Does the same job as SetManualLightingDurationCallback, but for string-result replies. onError
 * maps to onFailed with the same code. On success, the reply string is ignored, the duration is
 * cached in flightParams when mDeviceParams exists, and then onSuccess is called.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SetManualLightingStringCallback implements IStringResultCallback {

    public final FenrofenUser user;
    public final int duration;
    public final ISetDeviceParamsCallback callback;

    public SetManualLightingStringCallback(FenrofenUser user, int duration, ISetDeviceParamsCallback res) {
        this.user = user;
        this.duration = duration;
        this.callback = res;
    }

    @Override
    public void onError(int code, String msg) {
        this.callback.onFailed(code, msg);
    }

    @Override
    public void onSuccess(String result) {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.flightParams.setManualLightingDuration(this.duration);
        }
        this.callback.onSuccess();
    }
}
