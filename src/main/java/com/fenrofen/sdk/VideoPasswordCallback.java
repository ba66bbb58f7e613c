/*
 * Relays a string-result completion to an ISetDeviceParamsCallback and, on success, records the
 * new video password in the user's cached device params along with a flag; errors keep their code
 * and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class VideoPasswordCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final String password;
    public final ISetDeviceParamsCallback callback;

    public VideoPasswordCallback(FenrofenUser fenrofenUser, String str, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.user = fenrofenUser;
        this.password = str;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int error, String errorMsg) {
        this.callback.onFailed(error, errorMsg);
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String result) {
        FenrofenUser fenrofenUser = this.user;
        // The password is stored first, then IsVideoSetPwd is set to 1. Both writes are skipped
        // when mDeviceParams is null, while success is reported either way.
        if (fenrofenUser.mDeviceParams != null) {
            fenrofenUser.mDeviceParams.setVideoPwd(this.password);
            this.user.mDeviceParams.setIsVideoSetPwd(1);
        }
        this.callback.onSuccess();
    }
}
