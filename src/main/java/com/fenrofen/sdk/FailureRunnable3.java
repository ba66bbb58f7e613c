package com.fenrofen.sdk;

/**
 * Delivers a failure message to the source's listener when run.
 */
public final class FailureRunnable3 implements Runnable {
    public final PlaybackPauseListener source;
    public final String message;
    public FailureRunnable3(PlaybackPauseListener source, String message) {
        this.source = source;
        this.message = message;
    }
    @Override
    public void run() {
        source.listener.onFailed(message);
    }
}
