package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IResultCallback;

/**
 * Stub {@link IResultCallback}: both success and error paths are no-ops.
 */
public final class EmptyResultCallback5 implements IResultCallback {

    @Override
    public final void onError(int error, String msg) {
    }

    @Override
    public final void onSuccess() {
    }
}
