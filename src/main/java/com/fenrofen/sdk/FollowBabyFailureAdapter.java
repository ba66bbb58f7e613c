/*
 * Turns a string-only error from an ErrorCallback into an onFailed call with code -1 on the
 * callback field of the given FollowBabyCallback.
 */
package com.fenrofen.sdk;

public final class FollowBabyFailureAdapter implements ErrorCallback {
    public final FollowBabyCallback followBabyCallback;

    public FollowBabyFailureAdapter(FollowBabyCallback followBabyCallback) {
        this.followBabyCallback = followBabyCallback;
    }

    @Override
    public void onFailure(String error) {
        this.followBabyCallback.callback.onFailed(-1, error);
    }
}
