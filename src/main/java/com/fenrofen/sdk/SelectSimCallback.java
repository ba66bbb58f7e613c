/*
 * Relays the result of a SIM-selection request. On success the chosen sim value goes into the
 * user's cached device parameters when they are present, and then the caller gets onSuccess;
 * errors go to onFailed with the same code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SelectSimCallback implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;
    public final int sim;
    public final FenrofenUser user;

    public SelectSimCallback(FenrofenUser user, int sim, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.sim = sim;
        this.callback = callback;
    }

    @Override
    public final void onError(int error, String errorCode) {
        this.callback.onFailed(error, errorCode);
    }

    /**
     * The response body is ignored.
     */
    @Override
    public final void onSuccess(String responseStr) {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setSelectSim(this.sim);
        }
        this.callback.onSuccess();
    }
}
