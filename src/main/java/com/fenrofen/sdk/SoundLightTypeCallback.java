/*
 * Adapts a string-result request to an ISetDeviceParamsCallback for the sound and light type. A
 * success records the type on the user's device parameters before the caller's onSuccess; an error
 * is forwarded as onFailed with its code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SoundLightTypeCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int type;
    public final ISetDeviceParamsCallback callback;

    public SoundLightTypeCallback(FenrofenUser fenrofenUser, int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.user = fenrofenUser;
        this.type = i;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String result) {
        // Without a parameter object the record is skipped, but the caller still learns of
        // success.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setSoundLightType(this.type);
        }
        this.callback.onSuccess();
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int error, String errorMsg) {
        this.callback.onFailed(error, errorMsg);
    }
}
