/*
 * Turns a message-only music-control failure into the owner's callback.onFailed, using -1 because
 * FailureCallback carries no code.
 */
package com.fenrofen.sdk;

/** Forwarder: forwards music control failures. */
public final class ControlErrorForwarder implements FailureCallback {
    public final MusicResultCallback owner;

    public ControlErrorForwarder(MusicResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(String errorMsg) {
        owner.callback.onFailed(-1, errorMsg);
    }
}
