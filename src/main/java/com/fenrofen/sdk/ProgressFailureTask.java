/*
 * A Runnable that, when run, reports the stored message to the owner's callback as a failure with
 * code -1.
 */
package com.fenrofen.sdk;

public final class ProgressFailureTask implements Runnable {
    public final ProgressCallbackHolder owner;
    public final String message;

    public ProgressFailureTask(ProgressCallbackHolder owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        this.owner.callback.onFailed(-1, this.message);
    }
}
