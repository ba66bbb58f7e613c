package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IResultCallback;

/**
 * A no-op callback for calls whose result nobody waits for.
 */
public final class EmptyResultCallback2 implements IResultCallback {
    @Override // com.fenrofen.sdk.callback.IResultCallback
    public final void onError(int i, String str) {
    }

    @Override // com.fenrofen.sdk.callback.IResultCallback
    public final void onSuccess() {
    }
}
