/*
 * Completes a request that sets the tease mode. On success it stores the mode in the cached device
 * params, if present, then passes the raw response to the wrapped callback. Errors forward as
 * given.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SetTeaseModeCallback implements IStringResultCallback {

    public final FenrofenUser user;
    public final int modeValue;
    public final IStringResultCallback callback;

    /**
     * Takes the mode before the user, unlike the field order; callers must pass arguments in this
     * order.
     */
    public SetTeaseModeCallback(int modeValue, FenrofenUser user,
                                IStringResultCallback callback) {
        this.user = user;
        this.modeValue = modeValue;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setTeaseMode(modeValue);
        }
        callback.onSuccess(response);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onError(errorCode, errorMsg);
    }
}
