package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

/** Forwarder: after setting flight light status, remember it. */
public final class LightStatusParamsCallback implements ISetDeviceParamsCallback {
    public final FenrofenUser user;
    public final int status;
    public final ISetDeviceParamsCallback callback;

    public LightStatusParamsCallback(FenrofenUser user, int status, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.status = status;
        this.callback = callback;
    }

    /**
     * The write goes to flightParams, which must be non-null when mDeviceParams is present.
     */
    @Override public void onSuccess() {
        if (user.mDeviceParams != null) {
            user.mDeviceParams.flightParams.setLightStatus(status);
        }
        callback.onSuccess();
    }

    /**
     * Failure leaves the cached light status unchanged.
     */
    @Override public void onFailed(int code, String errorMsg) {
        callback.onFailed(code, errorMsg);
    }
}
