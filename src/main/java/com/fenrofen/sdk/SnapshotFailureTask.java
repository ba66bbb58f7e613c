/*
 * Runnable for a failed playback snapshot. When run, it logs the error under the controller's TAG
 * and then passes the message to the listener's onFailed, logging first.
 */
package com.fenrofen.sdk;

public final class SnapshotFailureTask implements Runnable {
    public final MainThreadPlaybackListener owner;
    public final String errorMsg;

    public SnapshotFailureTask(MainThreadPlaybackListener owner, String errorMsg) {
        this.owner = owner;
        this.errorMsg = errorMsg;
    }

    @Override
    public void run() {
        String logTag = owner.controller.TAG;
        LogAppender.appendAndLog(new StringBuilder("--->snapshot--playback--failed: "), errorMsg, logTag);
        owner.listener.onFailed(errorMsg);
    }
}
