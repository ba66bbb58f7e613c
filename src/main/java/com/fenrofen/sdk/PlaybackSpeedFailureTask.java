package com.fenrofen.sdk;

/**
 * Main-thread failure task for the playback-speed P2P listener. Forwards
 * the original {@code errorMsg} with code {@code -1}.
 */
public final class PlaybackSpeedFailureTask implements Runnable {
    public final PlaybackSpeedCallbackListener owner;
    public final String message;

    public PlaybackSpeedFailureTask(PlaybackSpeedCallbackListener owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        // Runs on the main thread; the message passes through unchanged, with code -1.
        owner.callback.onError(-1, message);
    }
}
