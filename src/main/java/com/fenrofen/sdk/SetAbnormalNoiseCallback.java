/*
 * Completes a request that sets abnormal-noise detection. On success it records the new enable
 * value in the user's cached device params, if any are loaded, and then signals success without
 * the response text. Errors pass on their code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SetAbnormalNoiseCallback implements IStringResultCallback {

    public final FenrofenUser user;
    public final int enableValue;
    public final ISetDeviceParamsCallback callback;

    public SetAbnormalNoiseCallback(FenrofenUser user, int enableValue,
                                    ISetDeviceParamsCallback callback) {
        this.user = user;
        this.enableValue = enableValue;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        // With no params cached yet, the cache update is skipped but success is still reported.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setAbnormalNoiseEnable(enableValue);
        }
        callback.onSuccess();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }
}
