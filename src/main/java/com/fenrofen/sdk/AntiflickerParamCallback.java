/*
 * Wraps another ISetDeviceParamsCallback so that a successful set also stores the antiflicker
 * value in the user's cached device params; failures are forwarded with their original code and
 * message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class AntiflickerParamCallback implements ISetDeviceParamsCallback {
    public final FenrofenUser user;
    public final int antiflicker;
    public final ISetDeviceParamsCallback callback;

    public AntiflickerParamCallback(FenrofenUser fenrofenUser, int antiflicker, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.user = fenrofenUser;
        this.antiflicker = antiflicker;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.ISetDeviceParamsCallback
    public final void onFailed(int code, String msg) {
        this.callback.onFailed(code, msg);
    }

    @Override // com.fenrofen.sdk.callback.ISetDeviceParamsCallback
    public final void onSuccess() {
        // The cache update comes before the forwarded onSuccess; if mDeviceParams is null nothing
        // is cached, yet the wrapped callback still receives success.
        FenrofenUser fenrofenUser = this.user;
        if (fenrofenUser.mDeviceParams != null) {
            fenrofenUser.mDeviceParams.setAntiflicker(this.antiflicker);
        }
        this.callback.onSuccess();
    }
}
