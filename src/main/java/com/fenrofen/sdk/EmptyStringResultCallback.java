/*
 * Implements both string-result methods as no-ops, so it can be passed wherever the result and any
 * error are to be ignored.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public final class EmptyStringResultCallback implements IStringResultCallback {
    public EmptyStringResultCallback() {
    }

    @Override
    public void onError(int error, String errorMsg) {
    }

    @Override
    public void onSuccess(String result) {
    }
}
