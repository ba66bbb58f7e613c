package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * No-op callback: the response is ignored.
 */
public final class EmptyStringCallback4 implements IStringResultCallback {
    /**
     * Both results are dropped, so whoever sends with this learns nothing about the outcome.
     */
    @Override
    public void onSuccess(String data) {
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
    }
}
