package com.fenrofen.sdk;

/** Failure listener that forwards errors to the wrapped callback with code {@code -1}. */
public final class ForwardingFailureListener implements FailureCallback {
    public final ForwardingStringCallback target;

    public ForwardingFailureListener(ForwardingStringCallback target) {
        this.target = target;
    }

    /**
     * The original failure code is not carried by a string message, so -1 is always reported.
     */
    @Override
    public void onFailure(String msg) {
        this.target.callback.onFailed(-1, msg);
    }
}
