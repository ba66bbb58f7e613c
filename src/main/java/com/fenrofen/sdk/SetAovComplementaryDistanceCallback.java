/*
 * Adapts a string-result reply for setting the AOV complementary distance to
 * ISetDeviceParamsCallback. On success it writes the requested value into the user's cached device
 * parameters, if they are loaded, and then signals success without the JSON.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SetAovComplementaryDistanceCallback implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;
    public final FenrofenUser user;
    public final int aov;

    public SetAovComplementaryDistanceCallback(FenrofenUser user, int aov, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.aov = aov;
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }

    @Override
    public void onSuccess(String json) {
        // When the cache is null, the write is skipped but success is still reported to the
        // callback.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setAovComplementaryDistance(this.aov);
        }
        callback.onSuccess();
    }
}
