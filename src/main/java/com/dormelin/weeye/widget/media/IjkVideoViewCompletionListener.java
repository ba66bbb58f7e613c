package com.dormelin.weeye.widget.media;

/**
 * End of playback for an IjkVideoView: the view leaves the playing state.
 */
public final class IjkVideoViewCompletionListener implements CompletionListener {
    public final IjkVideoView videoView;

    public IjkVideoViewCompletionListener(IjkVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onCompletion() {
        videoView.setPasue(false);
    }
}
