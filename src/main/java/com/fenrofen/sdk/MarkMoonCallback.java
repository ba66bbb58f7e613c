/*
 * Relays the result of a mark-moon request. On success the requested open value is stored in the
 * user's cached device parameters when they exist, and then the caller is told; errors reach the
 * caller unchanged and leave the cache as it was.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class MarkMoonCallback implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;
    public final int open;
    public final FenrofenUser user;

    public MarkMoonCallback(FenrofenUser user, int open, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.open = open;
        this.callback = callback;
    }

    @Override
    public final void onError(int error, String errorCode) {
        this.callback.onFailed(error, errorCode);
    }

    /**
     * responseStr is not examined, so any success response updates the cache.
     */
    @Override
    public final void onSuccess(String responseStr) {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setMarkMoon(this.open);
        }
        this.callback.onSuccess();
    }
}
