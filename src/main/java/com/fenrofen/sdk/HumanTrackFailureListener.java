package com.fenrofen.sdk;

/** Failure listener for human-tracking settings that forwards errors to the wrapped callback with code {@code -1}. */
public final class HumanTrackFailureListener implements FailureCallback {
    public final HumanTrackParamsCallback target;

    public HumanTrackFailureListener(HumanTrackParamsCallback target) {
        this.target = target;
    }

    /**
     * Any failure text is passed through unchanged with the fixed code -1.
     */
    @Override
    public void onFailure(String msg) {
        this.target.callback.onFailed(-1, msg);
    }
}
