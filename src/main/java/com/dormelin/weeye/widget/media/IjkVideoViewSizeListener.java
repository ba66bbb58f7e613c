package com.dormelin.weeye.widget.media;

/**
 * Size changes of an IjkVideoView's player; VideoSizeRunnable applies them to the view.
 */
public final class IjkVideoViewSizeListener implements VideoSizeListener {
    public final IjkVideoView videoView;

    public IjkVideoViewSizeListener(IjkVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        videoView.mVideoWidth = width;
        videoView.mVideoHeight = height;
    }
}
