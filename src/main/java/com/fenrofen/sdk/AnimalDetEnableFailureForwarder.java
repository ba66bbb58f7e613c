/*
 * Turns a message-only failure into onFailed with code -1 on the wrapped AnimalDetEnableCallback's
 * callback, since FailureCallback carries no code of its own.
 */
package com.fenrofen.sdk;

// Failure forwarder for animal detection enable settings

public final class AnimalDetEnableFailureForwarder implements FailureCallback {
    public final AnimalDetEnableCallback delegate;

    public AnimalDetEnableFailureForwarder(AnimalDetEnableCallback animalDetEnableCallback) {
        this.delegate = animalDetEnableCallback;
    }

    @Override // com.fenrofen.sdk.FailureCallback
    public final void onFailure(String msg) {
        this.delegate.callback.onFailed(-1, msg);
    }
}
