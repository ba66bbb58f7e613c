/*
 * Splits a battery-heating result: success goes back through the owner's own onSuccess, while an
 * error skips the owner and reaches owner.callback.onFailed with its code kept.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

/** Forwarder: battery-heating set error forward. */
public final class ErrorForwardCallback implements IStringResultCallback {
    public final SetBatteryHeatingCallback owner;

    public ErrorForwardCallback(SetBatteryHeatingCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String successMsg) {
        owner.onSuccess(successMsg);
    }

    @Override
    public void onError(int code, String errorMsg) {
        owner.callback.onFailed(code, errorMsg);
    }
}
