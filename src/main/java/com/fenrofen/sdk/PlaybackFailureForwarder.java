/*
 * Passes a failure message to the callback inside the wrapped UserCloudUploadCallback, always with
 * error code -1.
 */
package com.fenrofen.sdk;

public final class PlaybackFailureForwarder implements FailureCallback {
    public final UserCloudUploadCallback target;
    public PlaybackFailureForwarder(UserCloudUploadCallback target) { this.target = target; }
    @Override public final void onFailure(String errorMessage) { target.callback.onFailed(-1, errorMessage); }
}
