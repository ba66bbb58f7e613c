package com.fenrofen.sdk;

/**
 * A Runnable that reports a success message to the listener of a PlaybackSdCardByRecordIdListener,
 * so the report can be posted to run later.
 */
public final class NotifySuccessTask implements Runnable {

    public final String message;
    public final PlaybackSdCardByRecordIdListener owner;

    public NotifySuccessTask(PlaybackSdCardByRecordIdListener owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        // The owner's listener is looked up when run executes.
        owner.listener.onSuccess(message);
    }
}
