package com.dormelin.weeye.widget.media;

public final class VideoSizeRunnable implements Runnable {
    public final FfplayMediaPlayer owner;

    /**
     * width and height are accepted but not kept.
     */
    public VideoSizeRunnable(FfplayMediaPlayer owner, int width, int height) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        VideoSizeListener listener = this.owner.videoSizeListener;
        if (listener != null) {
            IjkVideoViewSizeListener sizeListener = ((IjkVideoViewSizeListener) listener);
            IjkVideoView videoView = sizeListener.videoView;
            // All four dimensions are set to zero just before the check below, so that branch
            // never runs and only the zeros take effect.
            videoView.mVideoWidth = 0;
            sizeListener.videoView.mVideoHeight = 0;
            sizeListener.videoView.mVideoSarNum = 0;
            sizeListener.videoView.mVideoSarDen = 0;

            if (sizeListener.videoView.mVideoWidth != 0 && sizeListener.videoView.mVideoHeight != 0) {
                if (sizeListener.videoView.mRenderView != null) {
                    sizeListener.videoView.mRenderView.setVideoSize(sizeListener.videoView.mVideoWidth, sizeListener.videoView.mVideoHeight);
                    sizeListener.videoView.mRenderView.setVideoSampleAspectRatio(sizeListener.videoView.mVideoSarNum, sizeListener.videoView.mVideoSarDen);
                }

                sizeListener.videoView.requestLayout();
            }
        }


    }
}
