/*
 * Runnable that holds a failure message and, when run, hands it to the owning
 * StopPlaybackSdcardListener's listener through onFailed.
 */
package com.fenrofen.sdk;

public final class StringFailureTask implements Runnable {
    public final StopPlaybackSdcardListener owner;
    public final String message;

    public StringFailureTask(StopPlaybackSdcardListener owner, String message) { this.owner = owner; this.message = message; }

    @Override
    public final void run() {
        owner.listener.onFailed(message);
    }
}
