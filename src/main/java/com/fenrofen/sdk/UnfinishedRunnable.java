/*
 * When run, reports the fixed text "unfinished!" as a success through the callback of the playback
 * listener's owner.
 */
package com.fenrofen.sdk;

public final class UnfinishedRunnable implements Runnable {
    public final PlaybackSpeedListener playbackListener;

    public UnfinishedRunnable(PlaybackSpeedListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    @Override
    public void run() {
        this.playbackListener.owner.callback.onSuccess("unfinished!");
    }
}
