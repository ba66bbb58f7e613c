package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

/** Forwarder: after setting mirror enable, remember it. */
public final class MirrorEnableParamsCallback implements ISetDeviceParamsCallback {
    public final FenrofenUser user;
    public final int enable;
    public final ISetDeviceParamsCallback callback;

    public MirrorEnableParamsCallback(FenrofenUser user, int enable, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.enable = enable;
        this.callback = callback;
    }

    /**
     * The cache is written before notifying; a missing cache skips only the write.
     */
    @Override public void onSuccess() {
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setMirrorEnable(enable);
        }
        callback.onSuccess();
    }

    /**
     * Failure forwarded with its code; cache left alone.
     */
    @Override public void onFailed(int code, String errorMsg) {
        callback.onFailed(code, errorMsg);
    }
}
