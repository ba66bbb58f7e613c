package com.fenrofen.sdk;

/**
 * Posted to the main thread by MainThreadSeekPlaybackListener; delivers the seek failure message to that
 * listener's listener.
 */
public final class PlaybackFailureRunnable implements Runnable {
    public final String errorMsg;
    public final MainThreadSeekPlaybackListener playbackListener;

    public PlaybackFailureRunnable(MainThreadSeekPlaybackListener playbackListener, String errorMsg) {
        this.playbackListener = playbackListener;
        this.errorMsg = errorMsg;
    }

    @Override
    public final void run() {
        this.playbackListener.listener.onFailed(this.errorMsg);
    }
}
