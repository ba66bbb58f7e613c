package com.fenrofen.sdk;

/** Failure listener for no-eat detection settings that forwards errors to the wrapped callback with code {@code -1}. */
public final class NoEatDetFailureListener implements FailureCallback {
    public final NoEatDetCallback target;

    public NoEatDetFailureListener(NoEatDetCallback target) {
        this.target = target;
    }

    /**
     * Always reports -1 because only a message string is available.
     */
    @Override
    public void onFailure(String msg) {
        this.target.callback.onFailed(-1, msg);
    }
}
