package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

/** ISetDeviceParamsCallback variant of microphone param completion; updates user params and forwards success. */
public final class MicrophoneParamsCallback2 implements ISetDeviceParamsCallback {
    public final FenrofenUser user;
    public final int microphone;
    public final ISetDeviceParamsCallback callback;

    public MicrophoneParamsCallback2(FenrofenUser user, int microphone, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.microphone = microphone;
        this.callback = callback;
    }

    @Override
    public void onFailed(int errorCode, String errorMessage) {
        this.callback.onFailed(errorCode, errorMessage);
    }

    /**
     * The cache is updated before forwarding so the caller sees the new microphone value; it is
     * skipped when mDeviceParams is null.
     */
    @Override
    public void onSuccess() {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setMicrophone(this.microphone);
        }
        this.callback.onSuccess();
    }
}
