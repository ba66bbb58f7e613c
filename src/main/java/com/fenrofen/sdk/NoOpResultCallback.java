/*
 * IResultCallback that ignores both success and error, for use where a callback is required but
 * its outcome is not acted on.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IResultCallback;

public final class NoOpResultCallback implements IResultCallback {
    @Override // com.fenrofen.sdk.callback.IResultCallback
    public final void onSuccess() {
    }

    @Override // com.fenrofen.sdk.callback.IResultCallback
    public final void onError(int code, String msg) {
    }
}
