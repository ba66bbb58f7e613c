/*
 * Runnable that holds a success message and, when run, hands it to the owning
 * StopPlaybackSdcardListener's listener through onSuccess.
 */
package com.fenrofen.sdk;

public final class StringSuccessTask implements Runnable {
    public final StopPlaybackSdcardListener owner;
    public final String message;

    public StringSuccessTask(StopPlaybackSdcardListener owner, String message) { this.owner = owner; this.message = message; }

    @Override
    public final void run() {
        owner.listener.onSuccess(message);
    }
}
