package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

/**
 * Decorates an ISetDeviceParamsCallback so that a successful daytime human detection change is
 * written into the user's device parameters before the caller's onSuccess runs. Failures are
 * passed on with their code and message.
 */
public final class HumanDetDayCallback implements ISetDeviceParamsCallback {
    public final FenrofenUser user;
    public final int enable;
    public final ISetDeviceParamsCallback callback;

    public HumanDetDayCallback(FenrofenUser fenrofenUser, int enable, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.user = fenrofenUser;
        this.enable = enable;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.ISetDeviceParamsCallback
    public final void onSuccess() {
        // With no parameter object, the update is skipped and only the notification happens.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setHumanDetDayEnable(this.enable);
        }
        this.callback.onSuccess();
    }

    @Override // com.fenrofen.sdk.callback.ISetDeviceParamsCallback
    public final void onFailed(int code, String msg) {
        this.callback.onFailed(code, msg);
    }
}
