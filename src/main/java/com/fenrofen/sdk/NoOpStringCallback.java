/*
 * Ignores both the error and the success result, for calls whose outcome nobody needs to act on.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public final class NoOpStringCallback implements IStringResultCallback {

    @Override
    public void onError(int errorCode, String errorMessage) {

    }

    @Override
    public void onSuccess(String result) {
    }
}
