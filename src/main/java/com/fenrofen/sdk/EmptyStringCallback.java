/*
 * Callback that accepts both outcomes and does nothing, so any error code or result given to it is
 * lost.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public final class EmptyStringCallback implements IStringResultCallback {
    public EmptyStringCallback() {
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
    }

    @Override
    public void onSuccess(String result) {
    }
}
