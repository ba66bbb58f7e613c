/*
 * When run, logs the snapshot path under the controller's TAG, reached through the playback
 * listener, and then reports that path to the listener's success callback.
 */
package com.fenrofen.sdk;

public final class SnapshotSuccessRunnable implements Runnable {
    public final String path;
    public final MainThreadPlaybackListener playbackListener;

    public SnapshotSuccessRunnable(MainThreadPlaybackListener playbackListener, String path) {
        this.playbackListener = playbackListener;
        this.path = path;
    }

    @Override
    public void run() {
        BuilderLogUtils.logAppend(new StringBuilder("--->snapshot--playback--success: "), this.path, this.playbackListener.controller.TAG);
        this.playbackListener.listener.onSuccess(this.path);
    }
}
