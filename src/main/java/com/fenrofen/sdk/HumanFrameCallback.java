/*
 * Relays the outcome of a human frame setting write. On success, it stores the requested enable
 * value in the user's cached device parameters, then notifies the caller.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

// human frame callback
public final class HumanFrameCallback implements IStringResultCallback {
    public final FenrofenUser user;

    public final int humanFrameEnable;

    public final ISetDeviceParamsCallback callback;

    public HumanFrameCallback(FenrofenUser user, int humanFrameEnable, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.humanFrameEnable = humanFrameEnable;
        this.callback = callback;
    }

    @Override
    public void onError(int errCode, String errMsg) {
        callback.onFailed(errCode, errMsg);
    }

    @Override
    public void onSuccess(String s) {
        // With no cached parameters the update is skipped but success is still reported; the
        // device's result string is ignored.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setHumanFrameEnable(humanFrameEnable);
        }
        callback.onSuccess();
    }
}
