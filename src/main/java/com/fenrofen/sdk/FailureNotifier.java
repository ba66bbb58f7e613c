package com.fenrofen.sdk;

/** Runnable that delivers a failure message to the owner's listener. */
public final class FailureNotifier implements Runnable {
    public final PlayerMainThreadListener owner;
    public final String msg;

    public FailureNotifier(PlayerMainThreadListener owner, String msg) {
        this.owner = owner;
        this.msg = msg;
    }

    /**
     * Posting this Runnable lets the failure reach the listener on the thread that runs it.
     */
    @Override
    public void run() {
        owner.listener.onFailed(msg);
    }
}
