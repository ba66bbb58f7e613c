/*
 * Converts a string-only error into onFailed with code -1 on the callback field of the given
 * PassThroughStringCallback.
 */
package com.fenrofen.sdk;

public final class PassThroughFailureAdapter implements ErrorCallback {
    public final PassThroughStringCallback passThroughCallback;

    public PassThroughFailureAdapter(PassThroughStringCallback passThroughCallback) {
        this.passThroughCallback = passThroughCallback;
    }

    @Override
    public void onFailure(String error) {
        this.passThroughCallback.callback.onFailed(-1, error);
    }
}
