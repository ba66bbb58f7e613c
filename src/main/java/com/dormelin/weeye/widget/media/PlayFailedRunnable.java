/*
 * Posted for a non-zero event-0 code. It reads mediaCallback again at run time, so a destroy
 * between posting and running drops the failure report.
 */
package com.dormelin.weeye.widget.media;

public final class PlayFailedRunnable implements Runnable {
    public final FfplayMediaPlayer owner;
    public final int errorCode;

    public PlayFailedRunnable(FfplayMediaPlayer owner, int errCode) {
        this.owner = owner;
        this.errorCode = errCode;
    }

    @Override
    public final void run() {
        IjkVideoView.MediaCallback callback = this.owner.mediaCallback;
        if (callback != null) {
            callback.mediaPlayFailedCallback(this.errorCode);
        }

    }
}
