/*
 * Adapts a string-result reply to the set-params callback for a full color mode change, caching
 * the new mode only when the request succeeds.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Updates the cached full color mode on success and notifies the caller.
 */
public final class FullColorModeStringCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int fullColorMode;
    public final ISetDeviceParamsCallback callback;

    public FullColorModeStringCallback(FenrofenUser user, int fullColorMode,
                                ISetDeviceParamsCallback callback) {
        this.user = user;
        this.fullColorMode = fullColorMode;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String data) {
        // Skipped when no device params are cached; the caller is notified of success either way.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setFullColorMode(fullColorMode);
        }
        callback.onSuccess();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // The error code and message pass through unchanged under onFailed.
        callback.onFailed(errorCode, errorMsg);
    }
}
