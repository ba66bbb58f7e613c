package com.fenrofen.sdk;

/**
 * Reports a failure message to the listener of a PlaybackSdCardByRecordIdListener as a Runnable,
 * so the report can be posted to run later.
 */
public final class FailureTask implements Runnable {

    public final String message;
    public final PlaybackSdCardByRecordIdListener owner;

    public FailureTask(PlaybackSdCardByRecordIdListener owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        // The listener is read from owner when run executes, not when the task is created.
        owner.listener.onFailed(message);
    }
}
