package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IResultCallback;

/** Forwarder: an empty result callback (no-op error/success). */
public final class EmptyResultCallback4 implements IResultCallback {
    /**
     * Used where a callback is required but its result is ignored.
     */
    public EmptyResultCallback4() {
    }

    @Override public void onError(int code, String msg) {
    }

    @Override public void onSuccess() {
    }
}
