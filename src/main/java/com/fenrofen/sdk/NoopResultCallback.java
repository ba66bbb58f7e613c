/*
 * Accepts a result and ignores it, whether success or error, and keeps no state.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IResultCallback;

/** No-op IResultCallback. */
public final class NoopResultCallback implements IResultCallback {
    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
    }
}
