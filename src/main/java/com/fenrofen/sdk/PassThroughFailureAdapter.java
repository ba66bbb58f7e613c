package com.fenrofen.sdk;

/**
 * Turns a bare error string into onFailed with code -1 on the wrapped callback.
 */
public final class PassThroughFailureAdapter implements ErrorCallback {
    public final PassThroughStringCallback2 passThroughCallback;

    public PassThroughFailureAdapter(PassThroughStringCallback2 passThroughCallback) {
        this.passThroughCallback = passThroughCallback;
    }

    @Override
    public void onFailure(String error) {
        this.passThroughCallback.callback.onFailed(-1, error);
    }
}
