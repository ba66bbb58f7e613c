/*
 * Wraps a device-params callback so that a successful H.265 setting is also written into the
 * user's cached device params before the caller is told. Failures pass straight through.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class H265EnableCallback implements ISetDeviceParamsCallback {
    public final ISetDeviceParamsCallback callback;
    public final int h265Enable;
    public final FenrofenUser user;

    public H265EnableCallback(FenrofenUser fenrofenUser, int h265Enable, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.user = fenrofenUser;
        this.h265Enable = h265Enable;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.ISetDeviceParamsCallback
    public final void onFailed(int code, String msg) {
        this.callback.onFailed(code, msg);
    }

    @Override // com.fenrofen.sdk.callback.ISetDeviceParamsCallback
    public final void onSuccess() {
        // The cache may not be loaded yet. In that case only the caller is notified and nothing is
        // cached.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setH265Enable(this.h265Enable);
        }
        this.callback.onSuccess();
    }
}
