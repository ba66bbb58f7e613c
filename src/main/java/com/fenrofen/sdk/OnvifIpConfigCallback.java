/*
 * Completes an ONVIF IP change. On success it records the new IP text in the user's cached device
 * params, if those are loaded, and then calls the params callback's onSuccess; the reply text is
 * ignored.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class OnvifIpConfigCallback implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;
    public final String onvifIp;
    public final FenrofenUser user;

    public OnvifIpConfigCallback(FenrofenUser fenrofenUser, String str, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.user = fenrofenUser;
        this.onvifIp = str;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int error, String errorMsg) {
        // Errors reach the caller with their original code and message, and the cache is left
        // unchanged.
        this.callback.onFailed(error, errorMsg);
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String result) {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setOnvifIpConfig(this.onvifIp);
        }
        this.callback.onSuccess();
    }
}
