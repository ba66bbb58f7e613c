package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Callback adapter for set sound detection enable request. Stores the sound detection enable
 * value in the device params and forwards the result to the original ISetDeviceParamsCallback.
 */
public final class SoundDetEnableCallback implements IStringResultCallback {

    public final FenrofenUser user;
    public final int soundDetEnable;
    public final ISetDeviceParamsCallback cb;

    /**
     * soundDetEnable is the value that was sent; it is cached only after the device confirms the
     * request.
     */
    public SoundDetEnableCallback(FenrofenUser user, int soundDetEnable, ISetDeviceParamsCallback cb) {
        this.user = user;
        this.soundDetEnable = soundDetEnable;
        this.cb = cb;
    }

    @Override
    public void onError(int error, String errorMsg) {
        cb.onFailed(error, errorMsg);
    }

    @Override
    public void onSuccess(String result) {
        // If no params have been loaded yet there is nothing to update, but success is still
        // reported.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setSoundDetEnable(soundDetEnable);
        }
        cb.onSuccess();
    }

}
