package com.fenrofen.sdk;

/**
 * Posted to the main thread by SeekPlaybackListener2; delivers the seek failure message to that
 * listener's listener.
 */
public final class PlaybackFailureRunnable implements Runnable {
    public final String errorMsg;
    public final SeekPlaybackListener2 playbackListener;

    public PlaybackFailureRunnable(SeekPlaybackListener2 seekPlaybackListener2, String errorMsg) {
        this.playbackListener = seekPlaybackListener2;
        this.errorMsg = errorMsg;
    }

    @Override
    public final void run() {
        this.playbackListener.listener.onFailed(this.errorMsg);
    }
}
