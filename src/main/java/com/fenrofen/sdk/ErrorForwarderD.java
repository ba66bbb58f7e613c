/*
 * Routes a sensitivity result: success re-enters the owner through its onSuccess, while an error
 * bypasses the owner and goes to owner.callback.onFailed with the original code.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

/** Forwarder: smart-detection sensitivity error forward. */
public final class ErrorForwarderD implements IStringResultCallback {
    public final SmartDetSensitivityCallback owner;

    public ErrorForwarderD(SmartDetSensitivityCallback owner) {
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
