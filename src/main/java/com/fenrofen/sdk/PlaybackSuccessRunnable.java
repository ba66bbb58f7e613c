/*
 * Carries a message to the held object's listener: when run, it passes the stored message to that
 * listener's onSuccess.
 */
package com.fenrofen.sdk;

public final class PlaybackSuccessRunnable implements Runnable {
    public final MainThreadSeekPlaybackListener holder;
    public final String message;

    public PlaybackSuccessRunnable(MainThreadSeekPlaybackListener holder, String message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public final void run() {
        this.holder.listener.onSuccess(this.message);
    }
}
