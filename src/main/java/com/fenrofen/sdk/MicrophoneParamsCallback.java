/*
 * Wraps a device-params callback so that a successful microphone setting is also written into the
 * user's cached device params before the caller is told. Failures pass straight through.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class MicrophoneParamsCallback implements ISetDeviceParamsCallback {
    public final ISetDeviceParamsCallback callback;
    public final int microphone;
    public final FenrofenUser user;

    public MicrophoneParamsCallback(FenrofenUser fenrofenUser, int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.user = fenrofenUser;
        this.microphone = i;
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
            this.user.mDeviceParams.setMicrophone(this.microphone);
        }
        this.callback.onSuccess();
    }
}
