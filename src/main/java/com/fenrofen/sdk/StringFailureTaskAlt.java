/*
 * Runnable that holds a failure message and, when run, hands it to the owning
 * StartRecordPlaybackListener's listener through onFailed.
 */
package com.fenrofen.sdk;

public final class StringFailureTaskAlt implements Runnable {
    public final StartRecordPlaybackListener owner;
    public final String message;

    public StringFailureTaskAlt(StartRecordPlaybackListener owner, String message) { this.owner = owner; this.message = message; }

    @Override
    public final void run() {
        owner.listener.onFailed(message);
    }
}
