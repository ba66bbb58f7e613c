/*
 * Adapts a string reply to an ISetDeviceParamsCallback for the sound-light alarm plan. Success
 * stores plan in the user's cached device params and drops the reply text, while onError becomes
 * onFailed with the same code.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/** Forwarder: on success caches the light-sound alarm plan list. */
public final class SoundLightAlarmPlanCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final String plan;
    public final ISetDeviceParamsCallback callback;

    public SoundLightAlarmPlanCallback(FenrofenUser user, String plan, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.plan = plan;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String successMsg) {
        // Skipped when params are not loaded; the caller gets onSuccess either way.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setSoundLightAlarmPlanList(plan);
        }
        callback.onSuccess();
    }

    @Override
    public void onError(int code, String errorMsg) {
        callback.onFailed(code, errorMsg);
    }
}
