package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Passes every result straight to the wrapped callback, so error codes and messages reach it
 * unchanged.
 */
public final class ForwardingStringCallback implements IStringResultCallback {

    public final IStringResultCallback delegate;

    public ForwardingStringCallback(IStringResultCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onError(int i, String str) {
        delegate.onError(i, str);
    }

    @Override
    public final void onSuccess(String str) {
        delegate.onSuccess(str);
    }
}
