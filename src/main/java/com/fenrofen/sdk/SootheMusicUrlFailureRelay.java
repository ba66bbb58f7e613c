package com.fenrofen.sdk;

/** P2P failure relay; delivers a generic {@code -1} code. */
public final class SootheMusicUrlFailureRelay implements FailureCallback {
    public final SootheMusicUrlCallback owner;

    public SootheMusicUrlFailureRelay(SootheMusicUrlCallback owner) { this.owner = owner; }

    /**
     * Failure goes to the owner's outer callback with -1.
     */
    @Override
    public final void onFailure(String errorMsg) { owner.callback.onFailed(-1, errorMsg); }
}
