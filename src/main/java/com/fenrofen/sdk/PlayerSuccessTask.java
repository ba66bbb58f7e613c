/*
 * Runnable that hands a success message to the listener of a MainThreadListenerBridge when run, so
 * the call can be deferred to another thread.
 */
package com.fenrofen.sdk;

public final class PlayerSuccessTask implements Runnable {
    public final MainThreadListenerBridge owner;
    public final String message;

    public PlayerSuccessTask(MainThreadListenerBridge owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        owner.listener.onSuccess(message);
    }
}
