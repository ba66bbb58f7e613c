package com.dormelin.weeye.widget.media;

import android.util.Log;

import com.dormelin.ppsplayer.CameraPlayerListener;

/**
 * Result of a single-view snapshot; reported as view 0 with its path.
 */
public final class PhotoCallback implements CameraPlayerListener {
    public final FfplayMediaPlayer owner;
    public final String path;

    public PhotoCallback(FfplayMediaPlayer owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void PPFailureError(String msg) {
        Log.e("G", "PPFailureError: snapshot error! " + msg);
    }

    @Override
    public void PPSuccessHandler(String msg) {
        IjkVideoView.MediaCallback callback = owner.mediaCallback;
        if (callback != null) {
            callback.screenshotSuccess(0, path);
        }
    }
}
