package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IResultCallback;

/**
 * Callback that ignores both results.
 */
public final class EmptyResultCallback6 implements IResultCallback {
    @Override
    public final void onError(int error, String errorMsg) { }

    @Override
    public final void onSuccess() { }
}
