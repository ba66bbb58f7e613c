/*
 * Relays a string-result completion to an ISetDeviceParamsCallback and stores the requested photo
 * ratio in the user's cached device params when the call succeeds; failures keep their code and
 * message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class PhotoRatioParamCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int photoRatio;
    public final ISetDeviceParamsCallback callback;

    public PhotoRatioParamCallback(FenrofenUser fenrofenUser, int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.user = fenrofenUser;
        this.photoRatio = i;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int error, String errorMsg) {
        this.callback.onFailed(error, errorMsg);
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String result) {
        // Caching happens before the relay, so the new ratio can already be read from the cache
        // inside the caller's onSuccess; with mDeviceParams null the ratio is not cached.
        FenrofenUser fenrofenUser = this.user;
        if (fenrofenUser.mDeviceParams != null) {
            fenrofenUser.mDeviceParams.setPhotoRatio(this.photoRatio);
        }
        this.callback.onSuccess();
    }
}
