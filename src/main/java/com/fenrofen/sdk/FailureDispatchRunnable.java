/*
 * Runnable that hands a failure message to the device listener of the owning record listener.
 * StartRecordPlayerListener posts it so that onFailed runs on the main thread.
 */
package com.fenrofen.sdk;

public final class FailureDispatchRunnable implements Runnable {
    public final StartRecordPlayerListener owner;
    public final String message;

    public FailureDispatchRunnable(StartRecordPlayerListener owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        owner.listener.onFailed(message);
    }
}
