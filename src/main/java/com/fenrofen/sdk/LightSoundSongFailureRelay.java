package com.fenrofen.sdk;

/** P2P failure relay; delivers a generic {@code -1} code. */
public final class LightSoundSongFailureRelay implements FailureCallback {
    public final LightSoundSongCallback owner;

    public LightSoundSongFailureRelay(LightSoundSongCallback owner) { this.owner = owner; }

    /**
     * Failure goes to the owner's outer callback with -1.
     */
    @Override
    public final void onFailure(String errorMsg) { owner.callback.onFailed(-1, errorMsg); }
}
