/*
 * Wraps a set-params callback so that a confirmed link-siren setting is also stored in the user's
 * cached device params, under its flightParams, before success is forwarded. Failures pass
 * straight through.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class LinkSirenCallback implements ISetDeviceParamsCallback {
    public final FenrofenUser user;
    public final int linkSirenEnable;
    public final ISetDeviceParamsCallback callback;

    public LinkSirenCallback(FenrofenUser fenrofenUser, int linkSirenEnable, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.user = fenrofenUser;
        this.linkSirenEnable = linkSirenEnable;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.ISetDeviceParamsCallback
    public final void onSuccess() {
        // A null cache skips the store but still reports success to the wrapped callback.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.flightParams.setLinkSirenEnable(this.linkSirenEnable);
        }
        this.callback.onSuccess();
    }

    @Override // com.fenrofen.sdk.callback.ISetDeviceParamsCallback
    public final void onFailed(int errCode, String errorMessage) {
        this.callback.onFailed(errCode, errorMessage);
    }
}
