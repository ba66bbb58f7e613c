/*
 * Delivers a failure message to the device listener held by a PlaybackSdCardListener when run, so
 * the call happens on whichever thread executes it.
 */
package com.fenrofen.sdk;

public final class FailureNotifyRunnable implements Runnable {
    public final PlaybackSdCardListener playbackListener;
    public final String message;

    public FailureNotifyRunnable(PlaybackSdCardListener playbackListener, String message) {
        this.playbackListener = playbackListener;
        this.message = message;
    }

    @Override
    public void run() {
        this.playbackListener.listener.onFailed(this.message);
    }
}
