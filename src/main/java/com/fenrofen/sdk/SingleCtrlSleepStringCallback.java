/*
 * Adapts a string-result reply to the set-params callback for the single-control sleep value,
 * writing the value into the cached device params when the request succeeds.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Updates the cached single-control sleep value on success and reports success.
 */
public final class SingleCtrlSleepStringCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int singleCtrlSleep;
    public final ISetDeviceParamsCallback callback;

    public SingleCtrlSleepStringCallback(FenrofenUser user, int singleCtrlSleep,
                                  ISetDeviceParamsCallback callback) {
        this.user = user;
        this.singleCtrlSleep = singleCtrlSleep;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String data) {
        // The cache write is skipped when no params are cached. The caller still hears of success,
        // and the reply string is ignored.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setSingleCtrlSleep(singleCtrlSleep);
        }
        callback.onSuccess();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }
}
