/*
 * Relays the result of a request that sets the low-number threshold. On success it records the
 * threshold in the user's cached device parameters, if they are loaded, and then reports success
 * with no payload; errors pass through with their code.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class LowThresholdCallback implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;
    public final int lownumThreshold;
    public final FenrofenUser user;

    public LowThresholdCallback(FenrofenUser user, int lownumThreshold, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.lownumThreshold = lownumThreshold;
        this.callback = callback;
    }

    @Override
    public final void onError(int error, String errorCode) {
        this.callback.onFailed(error, errorCode);
    }

    /**
     * The response string is dropped, so the cache holds the value that was requested, not one
     * read back from the reply.
     */
    @Override
    public final void onSuccess(String responseStr) {
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setLowThresholdNum(this.lownumThreshold);
        }
        this.callback.onSuccess();
    }
}
