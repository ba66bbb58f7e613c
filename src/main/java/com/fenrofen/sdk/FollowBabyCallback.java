/*
 * Finishes a follow-baby switch change. Once the device call succeeds, the new value is written
 * into the user's cached device params and then the caller's ISetDeviceParamsCallback is notified.
 * Errors pass straight through with their code.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class FollowBabyCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int followBabyValue;
    public final ISetDeviceParamsCallback callback;

    public FollowBabyCallback(FenrofenUser user, int followBabyValue, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.followBabyValue = followBabyValue;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String s) {
        // The cache may not be loaded yet; success is still reported in that case.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setFollowBabySwitch(followBabyValue);
        }
        callback.onSuccess();
    }

    @Override
    public void onError(int apiCode, String message) {
        callback.onFailed(apiCode, message);
    }
}
