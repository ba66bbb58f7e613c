/*
 * Runnable that holds a success message and, when run, hands it to the owning
 * StartRecordPlaybackListener's listener through onSuccess.
 */
package com.fenrofen.sdk;

public final class StringSuccessTaskAlt implements Runnable {
    public final StartRecordPlaybackListener owner;
    public final String message;

    public StringSuccessTaskAlt(StartRecordPlaybackListener owner, String message) { this.owner = owner; this.message = message; }

    @Override
    public final void run() {
        owner.listener.onSuccess(message);
    }
}
