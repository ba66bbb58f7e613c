package com.fenrofen.sdk;

/** Runnable that triggers onFailed with the carried message. */
public final class FailureRunnable implements Runnable {
    public final StopPlaybackP2pListener holder;
    public final String msg;

    public FailureRunnable(StopPlaybackP2pListener holder, String msg) {
        this.holder = holder;
        this.msg    = msg;
    }

    @Override
    public void run() {
        // The holder's listener must be set before this runs, for example when posted to a
        // handler.
        holder.listener.onFailed(msg);
    }
}
