/*
 * Posted when event 0 reports code 0. It skips mediaPlayingCallback if mediaCallback was cleared
 * after posting.
 */
package com.dormelin.weeye.widget.media;

public final class PlayingRunnable implements Runnable {
    public final FfplayMediaPlayer owner;

    public PlayingRunnable(FfplayMediaPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        IjkVideoView.MediaCallback callback = this.owner.mediaCallback;
        if (callback != null) {
            callback.mediaPlayingCallback();
        }

    }
}
