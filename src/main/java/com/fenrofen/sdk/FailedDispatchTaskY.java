package com.fenrofen.sdk;

/** Forwarder: delivers a failure; posted on the main thread. */
public final class FailedDispatchTaskY implements Runnable {
    public final MainThreadListenerBridge owner;
    public final String message;
    public FailedDispatchTaskY(MainThreadListenerBridge owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    /**
     * Executed on the main thread so the listener may update UI.
     */
    @Override
    public void run() {
        owner.listener.onFailed(message);
    }
}
