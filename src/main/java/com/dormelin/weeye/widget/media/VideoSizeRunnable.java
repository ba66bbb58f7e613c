/*
 * Posted by FfplayMediaPlayer.onVideoSizeChanged. On the main thread it copies the reported size
 * into the IjkVideoView of the registered listener and resets that view's sample aspect ratio to
 * 0/0. When both sizes are non-zero it pushes the size and ratio to the render view, if there is
 * one, and requests layout. The listener must be an IjkVideoViewSizeListener, or the cast throws
 * ClassCastException.
 */
package com.dormelin.weeye.widget.media;

public final class VideoSizeRunnable implements Runnable {
    public final FfplayMediaPlayer owner;
    private final int width;
    private final int height;

    /**
     * width and height are kept for the view update.
     */
    public VideoSizeRunnable(FfplayMediaPlayer owner, int width, int height) {
        this.owner = owner;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        VideoSizeListener listener = this.owner.videoSizeListener;
        if (listener != null) {
            IjkVideoViewSizeListener sizeListener = ((IjkVideoViewSizeListener) listener);
            IjkVideoView videoView = sizeListener.videoView;
            // Width and height come from the player; the sample aspect ratio is not known here.
            videoView.mVideoWidth = this.width;
            sizeListener.videoView.mVideoHeight = this.height;
            sizeListener.videoView.mVideoSarNum = 0;
            sizeListener.videoView.mVideoSarDen = 0;

            // A zero dimension, e.g. 1920x0, still stores the values but skips the render update
            // and the layout request.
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
