/*
 * Sends a message-only failure to the callback held by a VideoPasswordRequest, calling onFailed
 * with code -1 and the given message.
 */
package com.fenrofen.sdk;

public final class VideoPasswordFailureRelay implements FailureCallback {
    public final VideoPasswordRequest videoPasswordRequest;

    public VideoPasswordFailureRelay(VideoPasswordRequest videoPasswordRequest) {
        this.videoPasswordRequest = videoPasswordRequest;
    }

    @Override // com.fenrofen.sdk.FailureCallback
    public final void onFailure(String msg) {
        this.videoPasswordRequest.callback.onFailed(-1, msg);
    }
}
