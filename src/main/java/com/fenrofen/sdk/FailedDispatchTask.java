package com.fenrofen.sdk;

/** Forwarder: delivers a snapshot failure; posted on the main thread. */
public final class FailedDispatchTask implements Runnable {
    public final SnapshotMultiListener owner;
    public final String message;
    public FailedDispatchTask(SnapshotMultiListener owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    /**
     * Runs on the main thread; the message is passed through unmodified.
     */
    @Override
    public void run() {
        owner.listener.onFailed(message);
    }
}
