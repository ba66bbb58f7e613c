/*
 * Runnable that reports a playback-speed failure with error code -1 to the callback reached
 * through PlaybackSpeedListener, then SpeedSetListener.
 */
package com.fenrofen.sdk;

public final class PlaybackSpeedErrorTask implements Runnable {
    public final PlaybackSpeedListener owner;
    public final String errorMsg;

    public PlaybackSpeedErrorTask(PlaybackSpeedListener owner, String errorMsg) {
        this.owner = owner;
        this.errorMsg = errorMsg;
    }

    @Override
    public void run() {
        owner.owner.callback.onError(-1, errorMsg);
    }
}
