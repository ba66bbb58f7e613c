package com.fenrofen.sdk;

/** Forwarder: delivers a failure; posted on the main thread. */
public final class FailedNotifyTask implements Runnable {
    public final AlternateMainThreadListenerBridge owner;
    public final String message;
    public FailedNotifyTask(AlternateMainThreadListenerBridge owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    /**
     * Posted to the main thread; the listener sees the message unchanged.
     */
    @Override
    public void run() {
        owner.listener.onFailed(message);
    }
}
