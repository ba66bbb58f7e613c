/*
 * Bridges a string-result call to a LongDistanceSwitchSetCallback. On success the reply string
 * goes to that object's onSuccess. Errors skip it and go straight to its setDeviceParamsCallback
 * with the original code.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public final class LongDistanceSwitchStringCallback implements IStringResultCallback {
    public final LongDistanceSwitchSetCallback setCallback;

    public LongDistanceSwitchStringCallback(LongDistanceSwitchSetCallback setCallback) {
        this.setCallback = setCallback;
    }

    @Override
    public void onSuccess(String result) {
        this.setCallback.onSuccess(result);
    }

    @Override
    public void onError(int code, String error) {
        this.setCallback.setDeviceParamsCallback.onFailed(code, error);
    }
}
