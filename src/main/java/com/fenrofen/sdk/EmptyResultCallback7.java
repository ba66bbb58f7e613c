package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IResultCallback;

// No-op IResultCallback
public final class EmptyResultCallback7 implements IResultCallback {
    /**
     * Discards both outcomes; used where the caller needs no result.
     */
    @Override
    public void onError(int errorCode, String errorMsg) {}

    @Override
    public void onSuccess() {}
}
