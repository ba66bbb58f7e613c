package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Takes a string result and drops both success and error.
 */
public final class EmptyStringCallback2 implements IStringResultCallback {
    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
    }
}
