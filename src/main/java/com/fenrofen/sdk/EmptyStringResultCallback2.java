package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * No-op callback for calls whose result and error are both ignored.
 */
public final class EmptyStringResultCallback2 implements IStringResultCallback {
    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String response) {
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int errCode, String errorMessage) {
    }
}
