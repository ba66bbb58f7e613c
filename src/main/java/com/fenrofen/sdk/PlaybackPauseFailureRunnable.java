package com.fenrofen.sdk;

/**
 * Delivers a failure message to the source's listener when run.
 */
public final class PlaybackPauseFailureRunnable implements Runnable {
    public final PlaybackPauseListener source;
    public final String message;
    public PlaybackPauseFailureRunnable(PlaybackPauseListener source, String message) {
        this.source = source;
        this.message = message;
    }
    @Override
    public void run() {
        source.listener.onFailed(message);
    }
}
