package com.fenrofen.sdk;

/** Runnable that delivers a success message to the owner's listener. */
public final class SuccessNotifier implements Runnable {
    public final PlayerMainThreadListener owner;
    public final String msg;

    public SuccessNotifier(PlayerMainThreadListener owner, String msg) {
        this.owner = owner;
        this.msg = msg;
    }

    /**
     * Posted as a Runnable so the listener is called on whichever thread runs it, such as the main
     * thread.
     */
    @Override
    public void run() {
        owner.listener.onSuccess(msg);
    }
}
