package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/** String callback for microphone setting; updates device params and forwards to {@link ISetDeviceParamsCallback}. */
public final class MicrophoneSetCallback2 implements IStringResultCallback {
    public final FenrofenUser user;
    public final int microphone;
    public final ISetDeviceParamsCallback callback;

    public MicrophoneSetCallback2(FenrofenUser user, int microphone, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.microphone = microphone;
        this.callback = callback;
    }

    /**
     * The cached params update is skipped when mDeviceParams is null, yet the caller still gets
     * success.
     */
    @Override
    public void onSuccess(String data) {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setMicrophone(this.microphone);
        }
        this.callback.onSuccess();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // Error code and message are passed through unchanged.
        this.callback.onFailed(errorCode, errorMessage);
    }
}
