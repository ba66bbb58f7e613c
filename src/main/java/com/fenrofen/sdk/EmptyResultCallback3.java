package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IResultCallback;

/**
 * Ignores both outcomes. Use it only where the result of a call is not needed.
 */
public final class EmptyResultCallback3 implements IResultCallback {
    public EmptyResultCallback3() {
    }

    @Override // com.fenrofen.sdk.callback.IResultCallback
    public final void onError(int i, String str) {
    }

    @Override // com.fenrofen.sdk.callback.IResultCallback
    public final void onSuccess() {
    }
}
