/*
 * Posted for event 2 with its code as state. A non-zero state clears both stored record paths
 * before reporting, so the callback receives "" and null. State 0 reports the paths from the last
 * successful recordMp4Start, through both the single-path and the array overload.
 */
package com.dormelin.weeye.widget.media;

public final class RecordStopRunnable implements Runnable {
    public final FfplayMediaPlayer owner;
    public final int state;

    public RecordStopRunnable(FfplayMediaPlayer owner, int state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public final void run() {
        if (this.state != 0) {
            this.owner.recordPath = "";
            this.owner.recordPaths = null;
        }

        IjkVideoView.MediaCallback callback = this.owner.mediaCallback;
        if (callback != null) {
            callback.showStopRecordVideoView(this.owner.recordPath);
            this.owner.mediaCallback.showStopRecordVideoView(this.owner.recordPaths);
        }

    }
}
