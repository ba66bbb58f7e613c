/*
 * Result callback that ignores both outcomes, for calls whose result needs no handling.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IResultCallback;

public final class EmptyResultCallback implements IResultCallback {

    public EmptyResultCallback() {}

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(int code, String msg) {
    }
}
