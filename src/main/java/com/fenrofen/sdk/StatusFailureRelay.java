/*
 * Routes a failure message to the callback held by the given PetThrowSoundCallback, always with
 * error code -1.
 */
package com.fenrofen.sdk;

public final class StatusFailureRelay implements FailureCallback {
    public final PetThrowSoundCallback holder;

    public StatusFailureRelay(PetThrowSoundCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String msg) {
        holder.callback.onFailed(-1, msg);
    }
}
