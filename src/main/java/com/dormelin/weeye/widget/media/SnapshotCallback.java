/*
 * Handles the snapshot result for one view of a multi-path snapshot. index ties the result to the
 * matching entry of paths and surfaceViews.
 */
package com.dormelin.weeye.widget.media;

import android.util.Log;

import com.dormelin.ppsplayer.CameraPlayerListener;

public final class SnapshotCallback implements CameraPlayerListener {
    public final FfplayMediaPlayer owner;
    public final int index;
    public final String[] paths;

    public SnapshotCallback(FfplayMediaPlayer owner, int i, String[] mPaths) {
        this.owner = owner;
        this.index = i;
        this.paths = mPaths;
    }

    @Override
    public final void PPFailureError(String errStr) {
        IjkVideoView.MediaCallback callback = this.owner.mediaCallback;
        if (callback != null) {
            Log.e("G", "PPFailureError: snapshot error!");
        }

    }

    @Override
    public final void PPSuccessHandler(String result) {
        IjkVideoView.MediaCallback callback = this.owner.mediaCallback;
        if (callback != null) {
            callback.screenshotSuccess(this.index, this.paths[this.index]);
        }

    }
}
